/*
 * Static helpers with no shared state, used by the promotion screens, the listeners and the
 * download service. The bitmap loaders return null instead of throwing, so callers can fall back
 * to default images. The network and package checks ask the system services, and the launch and
 * report helpers start flydouIAlemi or a ReportTask thread.
 */
package com.valnorix.flydoulemi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.valnorix.flydoulemi.flydouIAlemi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 图片、网络、日期、安装与上报的工具方法
 */
public final class BitmapLoader {

	/**
	 * 文本原样返回（本模块的文本不在此解码）
	 */
	public static String decodeCharCodes(String text) {
		return text;
	}

	public static boolean isEmpty(String text) {
		// Text of only spaces counts as empty: "  " gives true.
		return text == null || text.trim().length() == 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, the info is null and the device is treated as offline.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// True only when the active network is connected and is of the Wi-Fi type.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 日期，格式 yyyyMMdd
	 */
	public static String getCurrentTime() {
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
	}

	public static String getYesterdayTime() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the first of a month this gives
		// the last day of the month before.
		calendar.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
	}

	public static int getStatusBarHeight(flydouIAlemi activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An id of 0 means the platform has no such dimension, and the height is then 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * assets 中的图片（文件名加 .png），没有时为 null
	 */
	public static Bitmap loadBitmapFromAssets(flydouIAlemi activity, String name) {
		try {
			// Any failure, such as an asset that does not exist, returns null.
			InputStream in = activity.getAssets().open(name + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap decodeBitmapFile(String path) {
		// Checking isFile first gives null for a missing path or a directory without trying to
		// decode it.
		return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
	}

	public static Bitmap fetchBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Gives up connecting after 5000 ms; any failure, or a body that does not decode,
			// gives null.
			conn.setConnectTimeout(5000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * 圆角图片
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		// ARGB_8888 keeps an alpha channel, so the corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Draws the rounded mask first; the bitmap drawn after it has to land on this mask.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		// SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
		// rounded rectangle stay clear.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * 弹出动画：0 渐显，1 缩放，其余 平移
	 */
	public static Animation createAnimation(int type) {
		Animation animation;
		if (type == 0) {
			animation = new AlphaAnimation(0.0F, 1.0F);
		} else if (type == 1) {
			// Grows from nothing to full size around the view's centre, at pivot 0.5, 0.5.
			animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
		} else {
			// Slides in from one parent width to the left: in a 720 px parent, it starts at x =
			// -720.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
					Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
		}
		// Each of the three kinds lasts 500 ms.
		animation.setDuration(500);
		return animation;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws for a package that is not installed, which is mapped to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package without a launcher activity gives a null Intent, and nothing is started.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static boolean isApkArchive(Context context, String path) {
		// A partial or non-APK file fails to parse and gives false, so this also serves as a
		// completeness check before installing.
		return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) != null;
	}

	public static Intent installApkIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the Intent start from a service or a notification, not only from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * 打开下载进度页面
	 */
	public static void launchActivity(flydouIAlemi activity, String title, int flags) {
		Intent intent = new Intent(activity, flydouIAlemi.class);
		intent.addFlags(flags);
		// The codeMinusFive screen number and the title under staticTextAY tell flydouIAlemi which
		// screen to show and what to show on it.
		intent.putExtra(MetaDataReader.noText, MetaDataReader.codeMinusFive);
		intent.putExtra(MetaDataReader.staticTextAY, title);
		activity.startActivity(intent);
	}

	/**
	 * 上报一次操作，code 为操作代码
	 */
	public static void report(flydouIAlemi activity, String fileKey, byte[] code) {
		// With an empty label, the report key is fileKey alone.
		reportWithLabel(activity, fileKey, "", code);
	}

	public static void reportWithLabel(flydouIAlemi activity, String fileKey, String label, byte[] code) {
		// The label is joined to fileKey: key "k" with label "&x=1" gives "k&x=1". ReportTask then
		// runs on a thread of its own.
		new ReportTask(activity, fileKey + label, code).start();
	}
}
