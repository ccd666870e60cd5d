/*
 * Tests the launcher's banner ad: AdView asks the ad server, builds a BannerView from its JSON,
 * records each show and submits shows to a report server, and a boot broadcast resends held
 * download reports. AdView.current points at the view the launcher created, so tests drive it by
 * running AdRefreshTask directly and waiting on its children. DesCrypto's string and byte round
 * trips are checked on their own.
 */
package com.valnorix.winadsbanner.banner.ads;

import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.valnorix.flydouquestions.MainActivity;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	/**
	 * The report server's success answer, reused by ClickTest.
	 */
	static final String OK = "{\"result\":\"1\"}";
	static final String FILE = "http://file.example/app.apk";

	/**
	 * A full ad for ID A7 with the given click type and URL; its colors, font size 18 and
	 * synuptime 60 let one test check every styling field.
	 */
	static String ad(String clickType, String clickUrl) {
		return "{\"result\":\"1\",\"adId\":\"A7\",\"clickType\":\"" + clickType + "\",\"clickUrl\":\"" + clickUrl
				+ "\",\"title\":\"飞豆\",\"content\":\"新版上线\",\"bgColor\":\"#102030\",\"titleColor\":\"#FFEE00\","
				+ "\"contentColor\":\"#00FF00\",\"fontSize\":18,\"synuptime\":60}";
	}

	StandInServer server;
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().asProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	List<StandInServer.Request> sent(String uri, String body) {
		return sent(server, uri, body);
	}

	/** The requests whose URI and body hold these texts. */
	static List<StandInServer.Request> sent(StandInServer server, String uri, String body) {
		List<StandInServer.Request> list = new ArrayList<StandInServer.Request>();
		// Both checks are substring tests, so an empty body text matches every request.
		for (StandInServer.Request r : server.requests) if (r.uri.contains(uri) && r.body().contains(body)) list.add(r);
		return list;
	}

	/** The launcher with the ad server's answer shown in its banner. */
	static AdView launcherWithAd(StandInServer server, String ad) throws Exception {
		// The answer is registered before the activity starts, so the first refresh already gets
		// it; the wait ends when the banner is the view's one child.
		server.answer("request.example", ad);
		Robolectric.setupActivity(MainActivity.class);
		AdView adView = AdView.current;
		waitFor(() -> adView.getChildCount() == 1);
		return adView;
	}

	@Test
	public void bannerShowsTheAdRecordsAndSubmitsItsShows() throws Exception {
		// The stored location goes into the ad request URL-encoded: "116.4,39.9" becomes
		// loc=116.4%2C39.9.
		ctx.getSharedPreferences("location", 0).edit().putString("locationdataNew", "116.4,39.9").commit();
		Robolectric.setupActivity(MainActivity.class); // the ad server has no answer yet
		AdView adView = AdView.current;
		waitFor(() -> !sent("request.example/adreq/a/r/n/ban_ad.action", "loc=116.4%2C39.9").isEmpty());
		List<String> heard = new ArrayList<String>();
		adView.adListener = new AdListener() {
			public void onReceiveAd(AdView v) {
				heard.add("ad");
			}

			public void onFailedToReceiveAd(AdView v) {
				heard.add("none");
			}
		};
		// Result 0 means no ad: the listener hears onFailedToReceiveAd and the view stays empty.
		server.answer("request.example", "{\"result\":\"0\"}");
		new AdRefreshTask(adView).run();
		waitFor(() -> heard.contains("none"));
		assertEquals(0, adView.getChildCount());

		server.answer("request.example", ad("1", "http://page.example/ad"));
		server.answer("report.example", OK);
		new AdRefreshTask(adView).run();
		// A nonzero submitTime shows the show was submitted, not only recorded.
		waitFor(() -> adView.getChildCount() == 1 && ctx.getSharedPreferences("submitData", 0).getLong("submitTime", 0) > 0);
		assertEquals("ad", heard.get(heard.size() - 1));
		BannerView banner = (BannerView) adView.getChildAt(0);
		// #102030 has no alpha, so the color gains an opaque FF.
		assertEquals(0xFF102030, ((ColorDrawable) banner.getBackground()).getColor());
		assertEquals("飞豆", ((android.widget.TextView) banner.getChildAt(0)).getText().toString());
		assertEquals(0xFFFFEE00, ((android.widget.TextView) banner.getChildAt(0)).getCurrentTextColor());
		assertEquals("新版上线", banner.marqueeText.getText().toString());
		assertEquals(0xFF00FF00, banner.marqueeText.getCurrentTextColor());
		// Size 18 from the JSON is in sp while the view reports pixels.
		assertEquals(18f, banner.marqueeText.getTextSize() / ctx.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertEquals(TextUtils.TruncateAt.MARQUEE, banner.marqueeText.getEllipsize());
		assertEquals(View.VISIBLE, adView.getVisibility());
		// The show report's body begins with the ad ID followed by 1.
		assertTrue(sent("report.example/adreq/a/u/show.action", "").get(0).body().startsWith("A7,1,"));
		// A submitted show leaves no record behind.
		assertTrue(AdStore.getShowRecords(ctx).isEmpty());

		// synuptime (60 minutes) has not passed: the next show is recorded, not submitted
		new AdRefreshTask(adView).run();
		// Each refresh replaces the BannerView with a new one; within the 60 minutes the show is
		// only stored, so the report count stays at one.
		waitFor(() -> adView.getChildAt(0) != banner && AdStore.getShowRecords(ctx).size() == 1);
		assertEquals(1, adView.getChildCount());
		assertEquals(1, sent("show.action", "").size());

		// a debuggable build asks for test ads
		ctx.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		new AdRefreshTask(adView).run();
		// The debuggable flag switches the path from r/n/ban_ad.action to r/t/ban_ad_test.action.
		waitFor(() -> !sent("request.example/adreq/a/r/t/ban_ad_test.action", "loc=").isEmpty());
	}

	@Test
	public void hiddenAdViewStaysHiddenAndProgressDialogShowsAndHides() throws Exception {
		// The click URL "x" is never used here; only visibility matters.
		AdView adView = launcherWithAd(server, ad("1", "x"));
		View first = adView.getChildAt(0);
		adView.setVisibility(View.GONE);
		new AdRefreshTask(adView).run();
		waitFor(() -> adView.getChildAt(0) != first && adView.getChildCount() == 1);
		// A refresh keeps both the view and its new banner GONE rather than showing them.
		assertEquals(View.GONE, adView.getVisibility());
		assertEquals(View.GONE, adView.banner.getVisibility());
		// Message 4 shows the progress dialog and message 5 hides it.
		adView.handler.sendEmptyMessage(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adView.progressDialog.isShowing());
		adView.handler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(adView.progressDialog.isShowing());
		// With no stored location the helper returns the empty string.
		assertEquals("", LocationHelper.getLocation(ctx));
	}

	@Test
	public void bootSendsTheHeldReportsUntilTheServerTakesThem() throws Exception {
		AdInfo ad = new AdInfo();
		ad.adId = "A7";
		// One held download report for A7 with the file URL.
		AdStore.saveUnUploaded(ctx, ad, FILE);
		// offline, the report is not sent and stays held once; the submit fails three times
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		AdHttp.lastSubmitSucceeded = false;
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		waitFor(() -> sent("das.action", "act=d").size() == 3);
		assertEquals(1, AdStore.getUnUploaded(ctx).size());
		assertEquals(0, sent("das.action", "act=s").size());
		// The flag stays false after the failed tries, so the online wait below can rely on it
		// turning true.
		assertFalse(AdHttp.lastSubmitSucceeded);

		shadowOf(cm).setActiveNetworkInfo(online);
		server.answer("report.example/adreq/a/u/das.action", OK);
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The held list empties only once the server accepts the "s" report.
		waitFor(() -> AdStore.getUnUploaded(ctx).isEmpty() && AdHttp.lastSubmitSucceeded);
		assertEquals(1, sent("das.action", "act=s").size());
		// Both remark and param carry the file URL, URL-encoded.
		assertEquals("pkg=com.valnorix.flydouquestions&adid=A7&act=s&remark=http%3A%2F%2Ffile.example%2Fapp.apk"
				+ "&param=http%3A%2F%2Ffile.example%2Fapp.apk", sent("das.action", "act=s").get(0).body());
		// Index 3 is the first "d" request after the three offline ones, and it ends with param=1.
		assertTrue(sent("das.action", "act=d").get(3).body().endsWith("&param=1"));
	}

	@Test
	public void desCryptoRoundTrips() {
		String text = DesCrypto.encryptString("飞豆 ad", "key");
		assertEquals("飞豆 ad", DesCrypto.decryptString(text, "key"));
		// A wrong key yields the empty string instead of throwing.
		assertEquals("", DesCrypto.decryptString(text, "other"));
		// keys are cut or padded to eight characters
		assertEquals("飞豆 ad", DesCrypto.decryptBytes(DesCrypto.encryptBytes("飞豆 ad", "longer key"), "longer k"));
		// An empty key also gives an empty result.
		assertEquals("", DesCrypto.encryptString("飞豆 ad", ""));
	}
}
