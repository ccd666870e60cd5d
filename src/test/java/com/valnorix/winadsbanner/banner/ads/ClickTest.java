/*
 * Tests what tapping the banner does for each click type, using BannerTest's launcher helper and a
 * StandInServer. Type 1 opens an in-app browser whose downloads are saved and reported, type 2
 * downloads directly, type 3 sends email, type 4 shows an image, type 5 plays a video, and type 0
 * does nothing. tap sends a touch down to the banner and runs the main looper, and clickDoes
 * rewrites the shown ad's click info, so one loaded ad can be retried as another type.
 */
package com.valnorix.winadsbanner.banner.ads;

import static com.valnorix.winadsbanner.banner.ads.BannerTest.FILE;
import static com.valnorix.winadsbanner.banner.ads.BannerTest.ad;
import static com.valnorix.winadsbanner.banner.ads.BannerTest.launcherWithAd;
import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valnorix.stubs.StandInServer;
import com.valnorix.winadsbanner.banner.gif.GifTest;
import com.valnorix.winadsbanner.banner.gif.GifView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickTest {
	/**
	 * Four bytes served as the downloaded file and compared byte for byte with what lands on disk.
	 */
	static final byte[] APK = { 'P', 'K', 3, 4 };
	StandInServer server;
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().asProxy();
		// The flag is static and tests wait for it to turn true, so it starts each test false.
		AdHttp.lastSubmitSucceeded = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void tap(AdView adView) {
		// A lone ACTION_DOWN at (1,1) is enough to trigger the click.
		adView.banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ad in the banner now acts so. */
	static void clickDoes(AdView adView, String clickType, String clickUrl) {
		// Changing the banner's own clickInfo avoids another ad request; the next tap uses these
		// values.
		adView.banner.clickInfo.clickType = clickType;
		adView.banner.clickInfo.clickUrl = clickUrl;
	}

	@Test
	public void pageOpensInTheBrowserWhoseDownloadLinkSavesAndReportsTheFile() throws Exception {
		AdView adView = launcherWithAd(server, ad("1", "http://page.example/ad"));
		tap(adView);
		AdBrowser browser = (AdBrowser) ShadowDialog.getLatestDialog();
		ShadowWebView web = shadowOf(browser.webView);
		assertEquals("http://page.example/ad", web.getLastLoadedUrl());
		// Page start shows the progress view, and page finish below hides it.
		web.getWebViewClient().onPageStarted(browser.webView, "http://page.example/ad", null);
		assertEquals(View.VISIBLE, browser.progressView.getVisibility());
		web.pushEntryToHistory("http://page.example/ad");
		// A link followed inside the page loads in the same WebView.
		web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, "http://page.example/next");
		web.pushEntryToHistory("http://page.example/next");
		web.getWebViewClient().onPageFinished(browser.webView, "http://page.example/next");
		assertEquals("http://page.example/next", web.getLastLoadedUrl());
		assertEquals(View.GONE, browser.progressView.getVisibility());
		// History now holds two entries with the newest current, so back is enabled and forward is
		// not.
		assertTrue(browser.backButton.isEnabled());
		assertFalse(browser.forwardButton.isEnabled());

		server.answer("file.example", "application/vnd.android.package-archive", APK);
		server.answer("report.example", BannerTest.OK);
		// The saved name app.apk matches the URL's last segment, and the saved bytes must equal
		// APK.
		web.getDownloadListener().onDownloadStart(FILE, "", "", "", APK.length);
		waitFor(() -> AdHttp.lastSubmitSucceeded && BannerTest.sent(server, "das.action", "act=s").size() == 1);
		// The progress dialog was shown during the download and closed after it.
		assertTrue(ShadowDialog.getShownDialogs().contains(adView.progressDialog));
		assertFalse(adView.progressDialog.isShowing());
		File saved = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
		assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
		assertTrue(BannerTest.sent(server, "das.action", "act=d").get(0).body().contains("adid=A7"));
		// Both reports got through, so nothing is held for boot.
		assertTrue(AdStore.getUnUploaded(ctx).isEmpty());
	}

	@Test
	public void downloadTapAfterAFailedRefreshSavesAndReportsTheShownAd() throws Exception {
		AdView adView = launcherWithAd(server, ad("2", FILE));
		server.answer("request.example", "{\"result\":\"0\"}");
		new AdRefreshTask(adView).run();
		// The failed refresh clears adInfo, yet the tap below still reports A7, so the click uses
		// the info kept on the banner.
		waitFor(() -> adView.adInfo == null);
		server.answer("file.example", "application/vnd.android.package-archive", APK);
		server.answer("report.example", BannerTest.OK);
		tap(adView);
		waitFor(() -> AdHttp.lastSubmitSucceeded && BannerTest.sent(server, "das.action", "act=s").size() == 1);
		assertTrue(BannerTest.sent(server, "das.action", "act=s").get(0).body().contains("adid=A7"));
		assertTrue(BannerTest.sent(server, "das.action", "act=d").get(0).body().contains("adid=A7"));
		File saved = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
		assertArrayEquals(APK, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void clickTypeZeroAndOfflineDoNothingEmailAndFailedDownloadReports() throws Exception {
		AdView adView = launcherWithAd(server, ad("0", FILE));
		Activity activity = (Activity) adView.getContext();
		tap(adView);
		// Type 0 opens no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		clickDoes(adView, "2", FILE);
		tap(adView);
		// Offline, a download tap only shows this toast.
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		// The clickUrl is split on '#': here the first two parts become the addresses, the third
		// the subject and the fourth the text.
		clickDoes(adView, "3", "a@x.example#b@x.example#飞豆#你好");
		tap(adView);
		// The started intent wraps the email intent under EXTRA_INTENT.
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "a@x.example", "b@x.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("飞豆", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("你好", email.getStringExtra(Intent.EXTRA_TEXT));

		// the report server fails: the download's "s" report is held for boot, its "d" tried three times
		server.answer("file.example", "application/octet-stream", APK);
		clickDoes(adView, "2", FILE);
		tap(adView);
		waitFor(() -> AdStore.getUnUploaded(ctx).size() == 1 && BannerTest.sent(server, "das.action", "act=d").size() == 3);
		assertEquals("A7", AdStore.getUnUploaded(ctx).get(0)[0]);
		// The "s" report fails three tries before it is held.
		assertEquals(3, BannerTest.sent(server, "das.action", "act=s").size());
		assertFalse(AdHttp.lastSubmitSucceeded);
		// Retries repeat only the reports; the file is fetched once.
		assertEquals(1, BannerTest.sent(server, "file.example/app.apk", "").size());
	}

	@Test
	public void imageShowsWhileLoadingThenInADialogThatReleasesItOnClose() throws Exception {
		// The .png address serves a one-frame GIF and the .gif address a three-frame one.
		server.answer("img.example/ad.png", "image/gif", GifTest.gif(1));
		server.answer("img.example/ad.gif", "image/gif", GifTest.gif(3));
		server.answer("img.example/empty.png", "image/png", new byte[0]);
		AdView adView = launcherWithAd(server, ad("4", "http://img.example/ad.png"));
		tap(adView);
		ProgressDialog loading = (ProgressDialog) adView.loadingDialog;
		// Waits on the static dialog; by then the loading dialog has been shown and closed.
		waitFor(() -> AdImageDialog.dialog != null && AdImageDialog.dialog.isShowing());
		assertTrue(ShadowDialog.getShownDialogs().contains(loading));
		assertFalse(loading.isShowing());
		ImageView image = (ImageView) AdImageDialog.contentView;
		assertTrue(image.getDrawable() != null);
		image.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AdImageDialog.dialog.isShowing());
		assertNull(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap());
		// Closing by a tap on the image clears the drawable's bitmap and recycles it.
		assertTrue(AdImageDialog.bitmap.isRecycled());

		clickDoes(adView, "4", "http://img.example/ad.gif");
		tap(adView);
		waitFor(() -> AdImageDialog.contentView instanceof GifView && AdImageDialog.dialog.isShowing());
		GifView gif = (GifView) AdImageDialog.contentView;
		AdImageDialog.dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the dialog stops the animation.
		assertFalse(GifTest.running(gif));

		clickDoes(adView, "4", "http://img.example/empty.png");
		tap(adView);
		// An empty body cannot be shown and ends in this toast.
		waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

		// the loading dialog's progress, shown longer than an image takes here, runs until it is full
		ProgressDialog progress = new LoadingDialog(adView.getContext()).createProgressDialog();
		progress.show();
		// Polled through waitFor, so the progress must fill within about five seconds.
		waitFor(() -> progress.getProgress() == 100);
	}

	@Test
	public void videoPlaysWithItsCountdownAndClosesAtTheEnd() throws Exception {
		String video = "http://video.example/ad.mp4";
		// The registered media lasts 2500 ms; the create listener counts each MediaPlayer made.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(video)), new ShadowMediaPlayer.MediaInfo(2500, 0));
		int[] opened = { 0 };
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> opened[0]++);
		AdView adView = launcherWithAd(server, ad("5", video));
		tap(adView);
		ViewGroup content = ((Activity) adView.getContext()).findViewById(android.R.id.content);
		// The video ad is added on top, as content's last child.
		VideoAdView ad = (VideoAdView) content.getChildAt(content.getChildCount() - 1);
		VideoPlayerView player = ad.videoView;
		SurfaceHolder holder = shadowOf(player).getFakeSurfaceHolder();
		// Each callback gets surfaceCreated by hand, which opens the video; state 3 is the value
		// the player then holds.
		for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) callback.surfaceCreated(holder);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, player.currentState);
		// 2500 ms counts as 3 seconds, which the countdown shows.
		assertEquals(3, ad.durationSeconds);
		assertEquals("3秒", ad.countdownText.getText().toString());
		assertEquals(View.GONE, ad.loadingView.getVisibility());
		assertNull(System.getProperty("proxySet")); // no WAP gateway
		// the app is left and come back to: the surface goes and returns, and the video is opened once more
		for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(holder);
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A second MediaPlayer was created for the returned surface.
		assertEquals(2, opened[0]);
		assertEquals(3, player.currentState);

		// Playing out the 2500 ms ends the video: the player is released and the ad view is hidden
		// and emptied.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(player.mediaPlayer);
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(0, ad.getChildCount());
	}
}
