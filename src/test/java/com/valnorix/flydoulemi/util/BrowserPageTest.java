/*
 * Drives the flydouIAlemi activity under Robolectric. A StandInServer, set up as a proxy, answers
 * the activity's network calls, and shadowed connectivity decides which network type the activity
 * sees. Helpers build the start intent, reach the WebView and the tab bar by child position, and
 * write a file into the cache directory so that a page counts as kept. Each test starts a screen
 * and then checks loaded addresses, started intents and services, toasts, notifications and the
 * requests the server recorded. waitFor polls for work that finishes on other threads.
 */
package com.valnorix.flydoulemi.util;

import static com.valnorix.flydoumangguo.splash.FlydoumangguoSplashTest.sent;
import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valnorix.flydoulemi.flydouIAlemi;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest {
	/**
	 * The page address, which also serves as the cache file name under jspDir.
	 */
	static final String PAGE = "http://page.flydoulemi.example/p1";
	StandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// Responses come from the answer() registrations, and sent() looks up a recorded request
		// by address.
		server = new StandInServer().asProxy();
		app = RuntimeEnvironment.getApplication();
		// Every test starts on Wi‑Fi, and the tests switch the type later with network().
		network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type leaves no active network, so the app sees no connection. For example,
		// network(-1) makes the next start show the offline toast. Any other value installs a
		// connected network of that type.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	/** flydouIAlemi started on a screen, with the page's address under the keys the page reads. */
	static flydouIAlemi start(int screen, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), flydouIAlemi.class);
		// The screen number chooses what flydouIAlemi shows. These tests use codeOne, the page
		// with tabs, and codeTwo, which loads the page directly.
		intent.putExtra(MetaDataReader.noText, screen);
		intent.putExtra(MetaDataReader.staticTextBUpperV, url);
		// setup() runs create, start and resume, so the page has been loaded by the time the
		// caller inspects the WebView.
		return Robolectric.buildActivity(flydouIAlemi.class, intent).setup().get();
	}

	/** the screen's layout: its WebView is child 0, its tab bar the last child */
	static ViewGroup layout(flydouIAlemi activity) {
		// Child 0 of the content frame is the activity's own root layout.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static WebView webView(flydouIAlemi activity) {
		return (WebView) layout(activity).getChildAt(0);
	}

	static File cached(String name) throws Exception {
		// This is the same path the activity loads a kept page from: jspDir, then slashText, then
		// the name, then staticTextW.
		File file = new File(ResourceManager.jspDir + MetaDataReader.slashText + name + MetaDataReader.staticTextW);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// Only the file's existence matters to these tests. Its contents are never read back as a
		// page.
		out.write(new byte[200]);
		out.close();
		return file;
	}

	@Test
	public void cachedPageIsReadFromTheCacheElseLoadedOnWifiElseDownloaded() throws Exception {
		// Because the page is kept, the WebView loads the cache file with the staticTextNUpper
		// prefix instead of the remote address.
		File page = cached(PAGE);
		flydouIAlemi activity = start(MetaDataReader.codeOne, PAGE);
		assertEquals(MetaDataReader.staticTextNUpper + ResourceManager.jspDir + MetaDataReader.slashText + PAGE
				+ MetaDataReader.staticTextW, shadowOf(webView(activity)).getLastLoadedUrl());
		// Removing the file makes the next start find no kept page.
		page.delete();

		// On Wi‑Fi with no kept page, the remote address is loaded directly.
		assertEquals(PAGE, shadowOf(webView(start(MetaDataReader.codeOne, PAGE))).getLastLoadedUrl());

		// On mobile data, the activity finishes at once and the page is downloaded into the cache
		// file instead. Its length matches the 17-character answer.
		network(ConnectivityManager.TYPE_MOBILE);
		server.answer("page.flydoulemi.example/p1", "<html>page</html>");
		activity = start(MetaDataReader.codeOne, PAGE);
		assertTrue(activity.isFinishing());
		waitFor(page::exists);
		assertEquals("<html>page</html>".length(), page.length());
		// The download request carries the page address as its Referer.
		assertEquals(PAGE, sent(server, "page.flydoulemi.example/p1").header("Referer"));

		// With no network, the activity finishes and shows the offline toast.
		network(-1);
		assertTrue(start(MetaDataReader.codeOne, "http://page.flydoulemi.example/p2").isFinishing());
		assertEquals(MetaDataReader.decodedTextCUpperS, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabButtonsAndIconsWorkThroughTheirListeners() throws Exception {
		// An answer for the home address lets both the report POST and the home-page load succeed.
		server.answer("flydoulemi.example/", "<html>home</html>");
		flydouIAlemi activity = start(MetaDataReader.codeOne, PAGE);
		// Child 2 of the layout is the tab bar, holding the download button at 0, the thumb at 1
		// and the arrow at 3.
		ViewGroup tabs = (ViewGroup) layout(activity).getChildAt(2);
		// the tab button hands the download to the service and opens the download's progress page
		tabs.getChildAt(0).performClick();
		assertEquals(ActivityResolver.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(MetaDataReader.codeMinusFive.intValue(),
				shadowOf(activity).getNextStartedActivity().getIntExtra(MetaDataReader.noText, 0));
		assertTrue(activity.startedFileKeys.contains(PAGE));
		// The report is sent from another thread, so the test polls until the POST arrives, then
		// checks that its body is 0.
		waitFor(() -> sent(server, "flydoulemi.example/?") != null);
		StandInServer.Request report = sent(server, "flydoulemi.example/?");
		assertEquals("POST", report.method);
		assertEquals("0", report.body());

		// the arrow loads the home page and keeps it in the cache; the same day it reads the cache
		tabs.getChildAt(3).performClick();
		assertEquals(ReportTask.pageUrl, shadowOf(webView(activity)).getLastLoadedUrl());
		// The home page is kept under cachedPageName in jspDir, and it is written in the
		// background.
		File home = new File(ResourceManager.jspDir + MetaDataReader.slashText + MetaDataReader.cachedPageName);
		waitFor(home::isFile);
		// The second click comes once the file exists, so it loads the cache path instead of
		// pageUrl.
		tabs.getChildAt(3).performClick();
		assertEquals(MetaDataReader.staticTextNUpper + ResourceManager.jspDir + MetaDataReader.slashText
				+ MetaDataReader.cachedPageName, shadowOf(webView(activity)).getLastLoadedUrl());

		// the thumb toggles to the other kept page and back
		com.valnorix.flydoulemi.download.PrefsStore.putString(activity, MetaDataReader.staticTextCr
				+ MetaDataReader.staticTextCv, "alt");
		// The preference written just above names the other page. Keeping a file for it under
		// altPagePrefix gives the first thumb click a page to load.
		cached(MetaDataReader.altPagePrefix + "alt");
		tabs.getChildAt(1).performClick();
		assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().endsWith("/alt"));
		// Keeping PAGE again lets the second click return to it. substring(5) drops the leading
		// "http:", so the check matches the end of the cache path.
		cached(PAGE);
		tabs.getChildAt(1).performClick();
		assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().endsWith(PAGE.substring(5)));
	}

	@Test
	public void searchLinksLoadInsideTheCacheDirectoryOnly() throws Exception {
		// Only the search address is answered. The traversal query never produces a file outside
		// the cache.
		server.answer("page.flydoulemi.example/s", "<html>found</html>");
		flydouIAlemi activity = start(MetaDataReader.codeOne, PAGE);
		WebView view = webView(activity);
		// This query tries to climb out of the cache with ".." segments. The last two asserts show
		// it reached neither the server nor rootDir.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://page.flydoulemi.example/s?q=../../../x");
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://page.flydoulemi.example/s?q=abc");
		// The abc result is saved as a file named after the query, directly under jspDir.
		waitFor(() -> new File(ResourceManager.jspDir + "/abc").isFile());
		// the same day the kept page is shown in place of the link
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://page.flydoulemi.example/s?q=abc"));
		assertEquals(MetaDataReader.staticTextNUpper + ResourceManager.jspDir + "/abc", shadowOf(view).getLastLoadedUrl());
		// Of the three link calls, only the first abc query fetched from the server. The repeat
		// was served from the cache, and the traversal query was not sent at all.
		assertEquals(1, server.requests.stream().filter(r -> r.uri.contains("/s?")).count());
		assertFalse(new File(ResourceManager.rootDir + "/x").exists());
	}

	@Test
	public void savedArchiveInstallsWithANotificationElseNeedsNetwork() throws Exception {
		// The archive already sits in wareDir under the file name that appears in the download
		// address, so the listener finds it saved.
		File apk = new File(ResourceManager.wareDir + "/app.apk");
		apk.getParentFile().mkdirs();
		// Copies the build's resources.ap_ into place as the saved archive.
		java.nio.file.Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
		flydouIAlemi activity = start(MetaDataReader.codeOne, PAGE);
		WebView view = webView(activity);
		// A saved archive leads straight to an ACTION_VIEW install intent for that file. The
		// listener also posts a notification whose content intent carries the same data.
		shadowOf(view).getDownloadListener().onDownloadStart("http://file.example/app.apk?=com.demo", null, null, null, 0);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());

		// Without a network, the same download only shows the offline toast and starts no
		// activity, even though the archive is already saved.
		network(-1);
		shadowOf(view).getDownloadListener().onDownloadStart("http://file.example/app.apk?=com.demo", null, null, null, 0);
		assertEquals(MetaDataReader.decodedTextCUpperS, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backTwiceOnARemotePageClosesItWithANotificationThatOpensItAgain() throws Exception {
		// codeTwo loads the remote address directly, without looking in the cache.
		flydouIAlemi activity = start(MetaDataReader.codeTwo, PAGE);
		assertEquals(PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
		// The first back press keeps the activity open and shows a toast. The second one finishes
		// it.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(MetaDataReader.decodedTextCUpperX, ShadowToast.getTextOfLatestToast());
		// On finishing, the activity posts notification 2. Its saved intent rebuilds the same
		// screen and page.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		Notification message = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(2);
		assertNotNull(message);
		Intent again = shadowOf(message.contentIntent).getSavedIntent();
		flydouIAlemi reopened = Robolectric.buildActivity(flydouIAlemi.class, again).setup().get();
		assertEquals(PAGE, shadowOf(webView(reopened)).getLastLoadedUrl());
	}
}
