package com.talrelor.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talrelor.ad.listener.AdFloatListener;
import com.talrelor.ad.model.Advert;
import com.talrelor.ad.model.RequestParams;
import com.talrelor.ad.util.DeviceInfo;
import com.talrelor.ad.util.HttpRequests;
import com.talrelor.ad.util.PermissionChecker;
import com.talrelor.ad.util.PrefsStore;
import com.valnorix.stubs.StandInServer;

import org.apache.http.entity.mime.MultipartEntity;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The start's example of com.talrelor.ad (AppStart runs it): the package used the way a host app
 * uses it. It checks the manifest's permissions, puts the device info into request params, adds
 * the floating ad button with an advert to the window manager and taps it, uploads an image, and
 * delivers the install of a tracked app to the receiver the manifest registers.
 */
public class HostExample {
	static final String GAME = "com.demo.game";

	public static void run(Application app, StandInServer standIn) throws InterruptedException {
		int before = standIn.requests.size();
		System.out.println("== com.talrelor.ad");
		System.out.println("permissions declared: " + PermissionChecker.hasRequiredPermissions(app));
		DeviceInfo info = DeviceInfo.getInstance(app);
		System.out.println("request params: " + params(info));

		AdFloatWindow button = addButton(app, "http://ad.example/click?ad=1",
				() -> System.out.println("listener: ad clicked"));
		touch(button, 10, 10, 10, 10);
		Intent page = shadowOf(app).getNextStartedActivity();
		ViewGroup content = Robolectric.buildActivity(AdActivity.class, page).setup().get().findViewById(android.R.id.content);
		System.out.println("ad page shows " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());

		standIn.answer("127.0.0.1:" + standIn.port() + "/upload", "{\"id\":1}");
		HttpRequests.uploadImage("http://127.0.0.1:" + standIn.port() + "/upload", "shot.png", new byte[] {1, 2},
				new MultipartEntity(), (code, message, result) -> System.out.println("upload: " + code + " " + result));

		installApp(app, GAME);
		PrefsStore.putString(app, GAME, "o2o://||http://ad.example/act?id=7||{\"packageName\":\"" + GAME
				+ "\",\"appName\":\"Game\",\"appApkTimeout\":60000}");
		deliverInstall(app, GAME);
		System.out.println("install of " + GAME + ": launched " + shadowOf(app).getNextStartedActivity().getComponent().getClassName()
				+ ", trial alarms " + shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		for (int i = 0; i < 500 && standIn.requests.size() < before + 4; i++) {
			Thread.sleep(10);
		}
	}

	/** Request params as an ad request fills them from DeviceInfo. */
	static RequestParams params(DeviceInfo info) {
		RequestParams params = new RequestParams();
		params.setOpenudid(info.getOpenUdid());
		params.setNet(DeviceInfo.getNetworkType());
		params.setDeviceWidth(DeviceInfo.getScreenWidth());
		params.setDeviceHeight(DeviceInfo.getScreenHeight());
		params.setLanguage(info.getLanguage());
		params.setMcc(info.getMcc());
		params.setMnc(info.getMnc());
		params.setLac(info.getLac());
		params.setCid(info.getCid());
		return params;
	}

	/** The host's floating button: an advert with one report URL, added at the top left over other apps. */
	static AdFloatWindow addButton(Context context, String reportUrl, AdFloatListener listener) {
		Advert advert = new Advert();
		advert.setAdvertId("ad-1");
		advert.setTitle("Flydou game");
		advert.setLandingUrl("http://ad.example/landing?ad=1");
		advert.setReportUrls(new ArrayList<String>(List.of(reportUrl)));
		AdFloatWindow button = new AdFloatWindow(context, listener);
		button.setAdvert(advert);
		button.setUrl(advert.getLandingUrl());
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(AdFloatWindow.buttonWidth, AdFloatWindow.buttonHeight,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		button.setWindowParams(params);
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(button, params);
		return button;
	}

	/** A finger on the view: down at the first point, moved through the next ones, up at the last. */
	static void touch(View view, float... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
		}
	}

	/** An app on the device with a launcher activity. */
	static void installApp(Context context, String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/**
	 * The install broadcast as the system delivers it: to each receiver the manifest registers for it
	 * (Robolectric's own sendBroadcast drops the filter's data scheme, so it matches no "package:" intent).
	 */
	static void deliverInstall(Context context, String packageName) {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(added, 0)) {
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, added);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}
}
