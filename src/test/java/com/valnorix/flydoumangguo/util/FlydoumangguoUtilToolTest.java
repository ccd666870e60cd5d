/*
 * Pins the behaviour of static helpers: the hourly mark check and its backup file, digest and JSON
 * checks, and a set of device, asset, WebView and platform-table lookups. Each test calls the
 * helpers directly against the Robolectric application or a set-up Activity.
 */
package com.valnorix.flydoumangguo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;

import com.valnorix.flydoumangguo.model.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FlydoumangguoUtilToolTest {

	/**
	 * Formats now plus offsetHours as yyMMddHH, the stamp that checkMark puts after "Delimiter";
	 * its first six characters name the day.
	 */
	private static String stamp(long offsetHours) {
		return new SimpleDateFormat("yyMMddHH").format(new Date(System.currentTimeMillis() + offsetHours * 3600000L));
	}

	@Test
	public void checkMarkTellsNewDayHourAndKeepsTheMarkFileOnExternalStorage() {
		// The mark file lives on external storage, so storage must read as mounted for checkMark
		// to write or read it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		String name = context.getPackageName() + "k" + GetUserInfo.getIDByMAC(context).replaceAll(":", "");
		SharedPreferences prefs = context.getSharedPreferences(name, 0);
		File dir = new File(GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE/" + name);

		// With no mark yet the result is 1 and a mark is written; asking again in the same hour
		// gives 0.
		assertEquals(1, FlydoumangguoUtilTool.checkMark(context, "k"));
		assertEquals(0, FlydoumangguoUtilTool.checkMark(context, "k"));
		String mark = prefs.getString("mark", "");
		assertEquals(name + "Delimiter" + stamp(0), mark);
		// The file's name is the mark itself, which is how the mark survives cleared preferences.
		assertEquals(mark, dir.list()[0]);
		// with the preferences lost, the mark comes back from the file
		prefs.edit().clear().commit();
		assertEquals(0, FlydoumangguoUtilTool.checkMark(context, "k"));
		assertEquals(mark, prefs.getString("mark", ""));

		String hourAgo = stamp(-1);
		prefs.edit().putString("mark", name + "Delimiter" + hourAgo).commit();
		// An hour ago is another hour of the same day (3) unless the hour crosses midnight: at
		// 00:30 the stamp is yesterday's 23 and the result is 2, as for any other day.
		assertEquals(hourAgo.substring(0, 6).equals(stamp(0).substring(0, 6)) ? 3 : 2,
				FlydoumangguoUtilTool.checkMark(context, "k"));
		prefs.edit().putString("mark", name + "Delimiter" + stamp(-24)).commit();
		assertEquals(2, FlydoumangguoUtilTool.checkMark(context, "k"));
		// a clock set back: the mark from tomorrow is rewritten to now
		prefs.edit().putString("mark", name + "Delimiter" + stamp(24)).commit();
		assertEquals(1, FlydoumangguoUtilTool.checkMark(context, "k"));
		mark = name + "Delimiter" + stamp(0);
		assertEquals(mark, prefs.getString("mark", ""));
		// Rewriting leaves exactly one file, so the old mark's file is replaced rather than kept
		// beside the new one.
		assertEquals(1, dir.list().length);
		assertEquals(mark, dir.list()[0]);
	}

	@Test
	public void digestsAndChecks() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FlydoumangguoUtilTool.md5Hex("abc"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", FlydoumangguoUtilTool.convertToHex("abc"));
		// convertToHex agrees with md5Hex on "abc", and the test also pins two fixed cases:
		// fifteen zeros give thirty-two zeros and the empty string stays empty.
		assertEquals("00000000000000000000000000000000", FlydoumangguoUtilTool.convertToHex("000000000000000"));
		assertEquals("", FlydoumangguoUtilTool.convertToHex(""));
		assertEquals("8990c983ea56d4295181e4b563f0b4b6", FlydoumangguoUtilTool.encrypt("abc"));
		assertTrue(FlydoumangguoUtilTool.hasRtsKey("{\"rts\":1}"));
		assertFalse(FlydoumangguoUtilTool.hasRtsKey("{\"x\":1}"));
		// Text that is not JSON gives false rather than throwing.
		assertFalse(FlydoumangguoUtilTool.hasRtsKey("not json"));
	}

	@Test
	public void deviceAndFileHelpers() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A missing asset and a missing APK path both give null instead of an exception.
		assertNull(FlydoumangguoUtilTool.openAssetStream(activity, "missing.png"));
		assertNull(FlydoumangguoUtilTool.getApkPackageName(activity, "/missing.apk"));
		assertFalse(FlydoumangguoUtilTool.isEmulator(activity));
		WebView webView = new WebView(activity);
		webView.getSettings().setDisplayZoomControls(true);
		FlydoumangguoUtilTool.disableZoomControls(webView.getSettings(), webView);
		assertFalse(webView.getSettings().getDisplayZoomControls());
		FlydoumangguoUtilTool.checkBaiduSdkVersion(activity);
		// Under Robolectric the version check opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// Type 21 maps to an interstitial of type 2 with a named adapter class; an unknown type
		// still returns an object, only with a null splash API adapter.
		PlatformInfo info = FlydoumangguoUtilTool.getPlatformInfo(21);
		assertEquals(2, info.interstitialType);
		assertEquals("com.valnorix.flydoumangguo.adp.sdk.AdChinaInterstitalAdapter", info.interstitialSdkAdapter);
		assertNull(FlydoumangguoUtilTool.getPlatformInfo(99999).splashApiAdapter);
	}
}
