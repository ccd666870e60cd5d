/*
 * Tests interstitial ads. A FlydoumangguoInterstitial requests an answer for its app id and key,
 * and its core's adapter turns the tagged answer into an image, HTML or rich-media ad, or into a
 * list of networks to try next. The tests read the adapter's views and drive their WebViewClient
 * by hand with callback addresses. They check shown dialogs, opened links, log lines under the
 * flydoumangguo tag and tracking requests seen by the server. The launcher MainActivity runs the
 * same flow under its own app id, and idling the main looper runs the work posted to the UI
 * thread.
 */
package com.valnorix.flydoumangguo.itl;

import static com.valnorix.flydoumangguo.splash.FlydoumangguoSplashTest.sent;
import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnorix.flydoumangguo.adp.s2s.FlydoumangguoItlAdapter;
import com.valnorix.flydouquestions.MainActivity;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlydoumangguoInterstitialTest {
	/**
	 * request() appends the key twice, as the app id and as the key.
	 */
	private static final String S2S = "s2s.flydoumangguo.example/s2s.ashx?appid=";
	/**
	 * The ad page reports an image load or an image error by navigating to this address followed
	 * by the action.
	 */
	private static final String CALLBACK = "adsmogo://www.adsmogo.callback/?action=";
	/**
	 * An ad of type 2 with a click address and one image. The tests close it with </ad>, or append
	 * the network list first.
	 */
	private static final String IMAGE_AD = "<ad sid='s1' type='2' clk='http://shop.example/p'>"
			+ "<html><![CDATA[<img src='http://img.example/a.jpg'>]]></html><img>http://img.example/a.jpg</img>";
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().asProxy();
		server.answer("img.example/a.jpg", "image/jpeg", new byte[] { 1, 2, 3 });
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private FlydoumangguoItlAdapter request(String key, String answer) throws Exception {
		server.answer(S2S + key + "&key=" + key + "&", answer);
		FlydoumangguoInterstitial interstitial = new FlydoumangguoInterstitial(activity, key);
		// Idling runs the posted start of the request, after which the core holds its current
		// adapter.
		shadowOf(Looper.getMainLooper()).idle();
		return (FlydoumangguoItlAdapter) interstitial.core.adapter;
	}

	private static AlertDialog shownDialog() throws Exception {
		// Dialogs appear only after background work finishes, so the test polls for one that is
		// showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static int logged(String msg) {
		// Counts the log lines under the flydoumangguo tag that begin with the given text.
		return (int) ShadowLog.getLogsForTag("flydoumangguo").stream().filter(l -> l.msg.startsWith(msg)).count();
	}

	private static void touch(android.view.View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Touches land at (5, 7), which is why the tracking addresses carry x=5.0 and y=7.0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 7, 0));
	}

	@Test
	public void launcherShowsTheInlinedImageAdAndItsClickOpensTheClickUrl() throws Exception {
		// The launcher's request also carries adtype=128 and country=US.
		server.answer("s2s.flydoumangguo.example/s2s.ashx?appid=flydouquestions&key=flydouquestions&adtype=128&country=US&",
				IMAGE_AD + "</ad>");
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = shownDialog();
		WebView view = (WebView) shadowOf(dialog).getView();
		// The image is inlined as a data URI. The bytes 1, 2, 3 encode to AQID, followed by a line
		// break.
		assertEquals("<img src='data:image/jpeg;base64,AQID\n'>", shadowOf(view).getLastLoadDataWithBaseURL().data);

		// The positive button opens the click address, closes the dialog, and logs a click and a
		// close once each.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://shop.example/p", shadowOf(launcher).getNextStartedActivity().getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(1, logged("interstitial clicked"));
		assertEquals(1, logged("interstitial closed"));
	}

	@Test
	public void htmlAdSucceedsAfterItsLastImageAndReportsLinksAndTouches() throws Exception {
		// imgcount 2 means the ad succeeds only after two image-load callbacks.
		FlydoumangguoItlAdapter adapter = request("k1", "<ad sid='s1' type='1' imgcount='2'><html>page</html></ad>");
		waitFor(() -> adapter.adView != null);
		WebViewClient client = shadowOf(adapter.adView).getWebViewClient();
		// Finishing the page alone shows nothing. Neither does the first load callback, as the
		// next assert shows.
		client.onPageFinished(adapter.adView, null);
		client.shouldOverrideUrlLoading(adapter.adView, CALLBACK + "load");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		client.shouldOverrideUrlLoading(adapter.adView, CALLBACK + "load");
		assertEquals(adapter.adView, shadowOf(shownDialog()).getView());

		// A link inside the ad is opened as a view intent. The touches are reported with their
		// coordinates, sid and type, next to the event=1 report.
		client.shouldOverrideUrlLoading(adapter.adView, "http://shop.example/x");
		assertEquals("http://shop.example/x", shadowOf(activity).getNextStartedActivity().getDataString());
		touch(adapter.adView, MotionEvent.ACTION_DOWN);
		touch(adapter.adView, MotionEvent.ACTION_UP);
		waitFor(() -> sent(server, "imp.flydoumangguo.example/track.ashx?event=1") != null
				&& sent(server, "imp.flydoumangguo.example/track.ashx?event=down&x=5.0&y=7.0&sid=s1&type=1") != null
				&& sent(server, "imp.flydoumangguo.example/track.ashx?event=up&x=5.0&y=7.0&sid=s1&type=1") != null);
		// The link and the touches together count as a single click.
		assertEquals(1, logged("interstitial clicked"));
	}

	@Test
	public void emptyOrUnreadableAnswerAndImageErrorFailTheRequest() throws Exception {
		// An empty answer, a cut-off tag and an answer with no ad tag each fail the request.
		request("k2", "");
		request("k3", "<ad sid=");
		request("k4", "<none/>");
		FlydoumangguoItlAdapter images = request("k5", "<ad sid='s1' type='1' imgcount='2'><html>page</html></ad>");
		waitFor(() -> images.adView != null);
		WebViewClient client = shadowOf(images.adView).getWebViewClient();
		// An image error fails this request even though both loads follow, which makes 4 failures
		// in all and no dialog.
		client.shouldOverrideUrlLoading(images.adView, CALLBACK + "error");
		client.shouldOverrideUrlLoading(images.adView, CALLBACK + "load");
		client.shouldOverrideUrlLoading(images.adView, CALLBACK + "load");
		waitFor(() -> logged("interstitial request failed") == 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Templates for the impression and click reports, plus two networks. The type 2000 network's
	 * key, k7, becomes the key of a second request.
	 */
	private static final String NETWORKS = "<sdkimp>http://trk.example/imp?v=[m_sdkver]&amp;ad=[m_adid]&amp;nw=[m_nwid]"
			+ "&amp;ok=[m_succeed]</sdkimp><sdkclk>http://trk.example/clk?nw=[m_nwid]</sdkclk>"
			+ "<network nid='n1' type='2021' key='x'/><network nid='n2' type='2000' key='k7'/></ad>";

	private long trackings() {
		// Counts the requests sent to the tracking host.
		return server.requests.stream().filter(r -> r.uri.startsWith("http://trk.example/")).count();
	}

	@Test
	public void launcherAsksTheAnswersNetworkShowsItsAdAndReportsOnceWithPlaceholdersFilled() throws Exception {
		// The k7 answer clicks through to the /n address, so the opened link shows which ad was
		// shown.
		server.answer(S2S + "flydouquestions&key=k7&", IMAGE_AD.replace("/p'", "/n'") + "</ad>");
		server.answer(S2S + "flydouquestions&key=flydouquestions&", IMAGE_AD + NETWORKS);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		Thread.sleep(300); // time for an answer to come before the launcher's window is attached
		MainActivity launcher = controller.start().postCreate(null).resume().visible().get();
		AlertDialog dialog = shownDialog();
		// The network's impression goes out with ok=0 when its ad arrives and with ok=2 when it is
		// shown, each with the placeholders filled.
		waitFor(() -> sent(server, "trk.example/imp?v=332&ad=0&nw=2000&ok=0") != null
				&& sent(server, "trk.example/imp?v=332&ad=0&nw=2000&ok=2") != null);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> sent(server, "trk.example/clk?nw=2000") != null);
		assertEquals("http://shop.example/n", shadowOf(launcher).getNextStartedActivity().getDataString());
		Thread.sleep(200);
		// Exactly three tracking requests were sent: the two impressions and one click.
		assertEquals(3, trackings());
	}

	@Test
	public void networkAdGoneBeforeItsShowGivesWayToTheS2sAdAndEachReportGoesOnce() throws Exception {
		server.answer(S2S + "k6&key=k7&", IMAGE_AD + "</ad>");
		// The k6 answer lists the networks, and the type 2000 network's request, with key k7, is
		// answered just above.
		FlydoumangguoItlAdapter adapter = request("k6", IMAGE_AD + NETWORKS);
		// the core holds the network's adapter as its current one
		waitFor(() -> adapter.s2sCore != null && ((FlydoumangguoInterstitialCore) adapter.s2sCore).adapter != null
				&& ((FlydoumangguoItlAdapter) ((FlydoumangguoInterstitialCore) adapter.s2sCore).adapter).adView != null);
		// the network's ad came: its success impression goes out, its show waits on the main looper
		for (int i = 0; i < 500 && sent(server, "trk.example/imp?v=332&ad=0&nw=2000&ok=0") == null; i++) {
			Thread.sleep(10);
		}
		// Clears the core's weak reference to its current adapter before the posted show runs.
		adapter.s2sCore.weakAdapters.get(adapter.s2sCore.curReqKey).clear();
		AlertDialog dialog = shownDialog();
		assertEquals(adapter.adView, shadowOf(dialog).getView());
		// The dialog still shows the outer adapter's view, and that adapter's ration is of type
		// 2000.
		assertEquals(2000, adapter.getRation().type);

		// Show and click are each called twice, yet only one of each report is sent, for three
		// tracking requests in total.
		adapter.s2sCore.onInterstitialShowSucceed(adapter.getRation());
		adapter.s2sCore.onInterstitialShowSucceed(adapter.getRation());
		adapter.s2sCore.countClick(adapter.getRation());
		adapter.s2sCore.countClick(adapter.getRation());
		waitFor(() -> sent(server, "trk.example/imp?v=332&ad=0&nw=2000&ok=2") != null
				&& sent(server, "trk.example/clk?nw=2000") != null);
		Thread.sleep(200);
		assertEquals(3, trackings());
	}

	@Test
	public void richMediaAdShowsOverTheLayoutCountsTouchesAndClosesItself() throws Exception {
		FlydoumangguoItlAdapter adapter = request("k8", "<ad sid='s1' type='3'><html>rich</html></ad>");
		waitFor(() -> adapter.interstitialView != null);
		// A type 3 ad is added over the activity's content once its page finishes, and it logs a
		// single show.
		shadowOf(adapter.interstitialView).getWebViewClient().onPageFinished(adapter.interstitialView, null);
		ViewGroup content = activity.findViewById(android.R.id.content);
		waitFor(() -> adapter.interstitialView.getParent() == content);
		assertEquals(1, logged("interstitial shown"));
		// Each down touch counts as a click, so two presses log two clicks.
		touch(adapter.interstitialView, MotionEvent.ACTION_DOWN);
		touch(adapter.interstitialView, MotionEvent.ACTION_DOWN);
		assertEquals(2, logged("interstitial clicked"));
		// Closing posts the view's removal, so the main looper is idled before checking that the
		// view has no parent.
		adapter.interstitialView.closeAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(adapter.interstitialView.getParent());

		FlydoumangguoItlAdapter failing = request("k9", "<ad sid='s1' type='3'><html>rich</html></ad>");
		waitFor(() -> failing.interstitialView != null);
		// A page load error fails the request and logs it once.
		shadowOf(failing.interstitialView).getWebViewClient().onReceivedError(failing.interstitialView, -2, "down", null);
		assertEquals(1, logged("interstitial request failed"));
	}
}
