package com.valnorix.flydouquestions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valnorix.flydoulemi.flydouIAlemi;
import com.valnorix.flydoulemi.util.MetaDataReader;
import com.valnorix.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README: the start command). It launches the
 * launcher against the stand-in, asks a typed question and one picked from the help list, and
 * prints what the screen shows and what the stand-in was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		StandInServer standIn = new StandInServer().asProxy();
		standIn.answer("robot.example/api?info=" + java.net.URLEncoder.encode("你好", "UTF-8"),
				MainActivityTest.TEXT_REPLY);
		standIn.answer("robot.example/api?info=" + java.net.URLEncoder.encode("体育新闻", "UTF-8"),
				MainActivityTest.NEWS_REPLY);
		// winadsbanner: a sample ad for the launcher's banner, and the report server taking its shows
		standIn.answer("request.example/adreq/", "{\"result\":\"1\",\"adId\":\"A1\",\"clickType\":\"1\","
				+ "\"clickUrl\":\"http://page.example/\",\"title\":\"飞豆问答\",\"content\":\"广告示例\"}");
		standIn.answer("report.example/", "{\"result\":\"1\"}");
		// flydoumangguo's splash: a sample config (a platform whose adapter the app lacks, then the S2S one)
		standIn.answer("cfg.flydoumangguo.example/", "{\"rations\":[{\"nid\":\"n1\",\"type\":21},"
				+ "{\"nid\":\"n2\",\"type\":2000,\"key\":\"s2\",\"tag\":\"1\"}]}");
		// and a sample S2S answer for the splash and the interstitial, an image ad
		standIn.answer("s2s.flydoumangguo.example/", "<ad sid='s1' type='2' clk='http://shop.example/'><html><![CDATA["
				+ "<img src='http://img.flydoumangguo.example/ad.jpg'>]]></html><img>http://img.flydoumangguo.example/ad.jpg</img></ad>");
		standIn.answer("img.flydoumangguo.example/", "image/jpeg", new byte[] { 1, 2, 3 });
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((TextView) activity.findViewById(R.id.question)).setText("你好");
		activity.findViewById(R.id.send).performClick();
		MainActivityTest.waitForRows(activity.findViewById(R.id.chat_list), 1);
		((AdapterView<?>) activity.findViewById(R.id.help_list)).performItemClick(null, 10, 10);
		MainActivityTest.waitForRows(activity.findViewById(R.id.chat_list), 4);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== screen");
		print(activity.getWindow().getDecorView(), "");
		com.talrelor.ad.HostExample.run(activity.getApplication(), standIn);
		if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null) {
			System.out.println("== dialog");
			print(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
		}
		// flydoulemi: the promotion activity on its splash screen, as a host app opens it
		System.out.println("== com.valnorix.flydoulemi");
		print(Robolectric.buildActivity(flydouIAlemi.class, new android.content.Intent(activity, flydouIAlemi.class)
				.putExtra(MetaDataReader.noText, MetaDataReader.codeFour)
				.putExtra(MetaDataReader.staticTextCo, "http://file.flydoulemi.example/game.apk")).setup().get()
				.getWindow().getDecorView(), "");
		System.out.println("== sent to the stand-in");
		for (StandInServer.Request request : standIn.requests) {
			System.out.println(request);
		}
		standIn.stop();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f
				? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text.replace("\n", " / "));
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				System.out.println(indent + "  [" + i + "] " + String.valueOf(adapter.getItem(i)).replace("\n", " / "));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
