/*
 * Drives the launcher's splash ad under Robolectric with every HTTP request the app makes recorded
 * by a StandInServer, then checks the exact URLs the splash sent. The config answer lists rations,
 * each ration is requested in turn, S2S rations fetch an ad, and a shown ad reports its show and
 * its click. When no ration shows, a blank report goes out instead. setUp makes a fresh server for
 * each test and tearDown stops it, so recorded requests never carry over between tests.
 */
package com.valnorix.flydoumangguo.splash;

import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valnorix.flydoumangguo.util.FlydoumangguoUtilTool;
import com.valnorix.flydoumangguo.util.GetUserInfo;
import com.valnorix.flydouquestions.MainActivity;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlydoumangguoSplashTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Every request the app makes during a test lands in this server's requests list, which
		// sent() searches.
		server = new StandInServer().asProxy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The one request sent to this host and path, or null. */
	public static StandInServer.Request sent(StandInServer server, String prefix) {
		StandInServer.Request found = null;
		for (StandInServer.Request request : server.requests) {
			if (request.uri.startsWith("http://" + prefix)) {
				assertNull(prefix, found);
				found = request;
			}
		}
		return found;
	}

	@Test
	public void launcherSplashFailsOverEachRationAndSendsBlankWhenNoneShows() throws Exception {
		// Three rations: a type-21 one and two S2S ones of type 2000; key e gets no registered
		// answer and key u's answer stops after "<ad sid=", so none of them can show an ad.
		server.answer("cfg.flydoumangguo.example/config.ashx", "{\"rations\":[{\"nid\":\"n1\",\"type\":21},"
				+ "{\"nid\":\"n2\",\"type\":2000,\"key\":\"e\"},{\"nid\":\"n3\",\"type\":2000,\"key\":\"u\"}]}");
		server.answer("s2s.flydoumangguo.example/s2s.ashx?appid=flydouquestions&key=u&", "<ad sid=");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The wait ends once the blank report is sent and the splash layout is gone, leaving
		// content with its one original child; waitFor fails after about five seconds.
		waitFor(() -> sent(server, "blk.") != null && content.getChildCount() == 1);

		assertTrue(sent(server, "cfg.").uri.contains("?appid=flydouquestions&adtype=32&adps=1&country=US&png="));
		// Each ration is asked for through exrequest with its nid, appver 332, country and type,
		// which shows that all three were tried in turn.
		for (String nid : new String[] { "n1&appver=332&country=US&type=21", "n2&appver=332&country=US&type=2000",
				"n3&appver=332&country=US&type=2000" }) {
			assertTrue(sent(server, "req.flydoumangguo.example/exrequest.ashx?appid=flydouquestions&nid=" + nid) != null);
		}
		assertTrue(sent(server, "s2s.flydoumangguo.example/s2s.ashx?appid=flydouquestions&key=e&adtype=32&") != null);
		// The blank report names the last ration tried, n3, and carries adtype 12 rather than the
		// config's 32.
		assertTrue(sent(server, "blk.flydoumangguo.example/blank.ashx?appid=flydouquestions&nid=n3&type=2000&")
				.uri.endsWith("&adtype=12&sdkver=332&country=US"));
	}

	@Test
	public void launcherSplashShowsTheS2sAdCountsItsShowAndTapOpensItsLinkAndCloses() throws Exception {
		server.answer("cfg.flydoumangguo.example/config.ashx", "{\"rations\":[{\"nid\":\"n1\",\"type\":2000,"
				+ "\"key\":\"s1\",\"tag\":\"3\",\"imp\":[\"http://trk.example/imp1\"],"
				// a click URL that can't be sent does not keep back the next one
				+ "\"clk\":[\"bad url\",\"http://trk.example/clk2\"]}]}");
		server.answer("s2s.flydoumangguo.example/s2s.ashx?appid=flydouquestions&key=s1&adtype=32&country=US&",
				"<ad sid='s1' type='2' clk='http://shop.example/s'><html><![CDATA[<img src='http://img.example/a.jpg'>]]>"
						+ "</html><img>http://img.example/a.jpg</img></ad>");
		server.answer("img.example/a.jpg", "image/jpeg", new byte[] { 1, 2, 3 });
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The splash layout is already content's second child when setupActivity returns, so it
		// can be taken before waiting.
		ViewGroup layout = (ViewGroup) content.getChildAt(1);
		waitFor(() -> layout.getChildCount() == 1 && sent(server, "trk.example/imp1") != null);
		WebView ad = (WebView) layout.getChildAt(0);
		// The ad's img src is replaced by a data URI holding the served bytes in base64 under the
		// served type, so the WebView needs no request for the image.
		assertEquals("<img src='data:image/jpeg;base64,AQID\n'>", shadowOf(ad).getLastLoadDataWithBaseURL().data);
		assertTrue(sent(server, "imp.flydoumangguo.example/exmet.ashx?appid=flydouquestions&nid=n1&appver=332&country=US"
				+ "&type=2000&adtype=12&download=0&favorite=0&uuid=") != null);

		ad.performClick();
		assertEquals("http://shop.example/s", shadowOf(activity).getNextStartedActivity().getDataString());
		waitFor(() -> sent(server, "trk.example/clk2") != null);
		StandInServer.Request click = sent(server, "imp.flydoumangguo.example/exclick.ashx?appid=flydouquestions&country=US"
				+ "&nid=n1&type=2000&adtype=12&download=0&tag=3&ext=?&uuid=");
		// Worked example of the header: "us" (the country in lower case) + appid "flydouquestions"
		// + nid "n1" + type "2000" + adtype "12" + the device ID + the signing key, passed through
		// convertToHex.
		assertEquals(FlydoumangguoUtilTool.convertToHex("usflydouquestionsn1200012" + GetUserInfo.getDeviceID(activity)
				+ "CLICK_SIGN_KEY_PLACEHOLDER"), click.header("c"));
		// Three seconds of main-looper time after the tap are enough for the splash to remove
		// itself, bringing content back to one child.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(1, content.getChildCount());
	}
}
