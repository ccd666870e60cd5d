package com.valnorix.flydoumangguo.splash;

import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.valnorix.flydoumangguo.model.obj.Ration;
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

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlydoumangguoSplashTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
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
	public void launcherSplashDeliversEachRationAndSendsBlankWhenNoneShows() throws Exception {
		server.answer("cfg.flydoumangguo.example/config.ashx",
				"{\"rations\":[{\"nid\":\"n1\",\"type\":21},{\"nid\":\"n2\",\"type\":2000}]}");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		waitFor(() -> sent(server, "blk.") != null && content.getChildCount() == 1);

		assertTrue(sent(server, "cfg.").uri.contains("?appid=flydouquestions&adtype=32&adps=1&country=US&png="));
		assertTrue(sent(server, "req.flydoumangguo.example/exrequest.ashx?appid=flydouquestions&nid=n1&").uri
				.contains("&type=21&adtype=12"));
		assertTrue(sent(server, "req.flydoumangguo.example/exrequest.ashx?appid=flydouquestions&nid=n2&").uri
				.contains("&type=2000&adtype=12"));
		assertTrue(sent(server, "blk.flydoumangguo.example/blank.ashx?appid=flydouquestions&nid=n2&type=2000&")
				.uri.endsWith("&adtype=12&sdkver=332&country=US"));
	}

	@Test
	public void shownRationSendsExmetAndImpressionsAndItsClickSendsSignedCountAndClicks() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		FlydoumangguoSplash splash = new FlydoumangguoSplash(activity, "key1");
		waitFor(() -> splash.configCenter != null);
		FlydoumangguoSplashCore core = new FlydoumangguoSplashCore(splash, new ArrayList<Ration>());
		core.adsCount.setNid("n1");
		core.adsCount.setType(21);
		core.adsCount.setImpList(Arrays.asList("http://trk.example/imp1"));
		// a click URL that can't be sent does not keep back the next one
		core.adsCount.setClickList(Arrays.asList("bad url", "http://trk.example/clk2"));

		new SplashShowTask(core, null, activity).run();
		waitFor(() -> sent(server, "trk.example/imp1") != null);
		assertTrue(sent(server, "imp.flydoumangguo.example/exmet.ashx?appid=key1&nid=n1&appver=332&country=US&type=21"
				+ "&adtype=12&download=0&favorite=0&uuid=") != null);

		splash.configCenter.getView().performClick();
		waitFor(() -> sent(server, "trk.example/clk2") != null);
		StandInServer.Request click = sent(server, "imp.flydoumangguo.example/exclick.ashx?appid=key1&country=US&nid=n1"
				+ "&type=21&adtype=12&download=0&tag=0&ext=?&uuid=");
		assertEquals(FlydoumangguoUtilTool.convertToHex("uskey1n12112" + GetUserInfo.getDeviceID(activity)
				+ "CLICK_SIGN_KEY_PLACEHOLDER"), click.header("c"));
	}
}
