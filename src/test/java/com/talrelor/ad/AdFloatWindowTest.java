/*
 * Robolectric tests of AdFloatWindow as HostExample.addButton adds it. The report URL points at a
 * local StandInServer and the listener increments a click counter. One test drags the button and
 * checks its window y and its snap to the nearer edge. Another taps it and checks the AdActivity
 * intent extras, the report request, the listener call, a 50 ms vibration and the URL the page's
 * WebView loads. A third checks that the page sends its idn callbacks when shown and its clz
 * callbacks when closed.
 */
package com.talrelor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.talrelor.ad.model.Advert;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The floating ad button as the host adds it, and the ad page its tap opens. */
@RunWith(RobolectricTestRunner.class)
public class AdFloatWindowTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A one-element array, so the listener lambda can change it.
	 */
	private final int[] clicks = {0};
	private StandInServer standIn;
	private AdFloatWindow button;

	@Before
	public void setUp() throws Exception {
		standIn = new StandInServer();
		button = HostExample.addButton(app, "http://127.0.0.1:" + standIn.port() + "/click?ad=1", () -> clicks[0]++);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void dragMovesTheButtonAndReleaseSnapsItToTheNearerEdge() {
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		// Down at (20, 20), then a move and an up at (250, 220).
		HostExample.touch(button, 20, 20, 250, 220, 250, 220);
		int statusBar = app.getResources().getDimensionPixelSize(app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		// y is expected to be the raw touch y less the status bar height and the 20 px grab
		// offset: 220 − bar − 20.
		assertEquals(220 - statusBar - 20, params.y);
		// Released at x 250, the button snaps to the right edge, screenWidth − buttonWidth;
		// released at 100, it snaps to 0 below.
		assertEquals(AdFloatWindow.screenWidth - AdFloatWindow.buttonWidth, params.x);
		HostExample.touch(button, 20, 20, 100, 220, 100, 220);
		assertEquals(0, params.x);
		// A drag is not a tap, so no click is counted and no page is started.
		assertEquals(0, clicks[0]);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void tapOpensTheAdPageReportsAndCallsTheListenerAndHandler() throws Exception {
		// Moving only 2 px between down and up still counts as a tap.
		HostExample.touch(button, 10, 10, 12, 12);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://ad.example/landing?ad=1", page.getStringExtra("url"));
		assertEquals("ad-1", page.getStringExtra("advertId"));
		assertEquals("ad-1", ((Advert) page.getSerializableExtra("advertObj")).getAdvertId());
		assertEquals(List.of("/click?ad=1"), APPReceiverTest.sent(standIn, 1));
		assertEquals(1, clicks[0]);
		assertEquals(50, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The page shows the landing URL in a WebView that is the first child of its content view.
		ViewGroup content = Robolectric.buildActivity(AdActivity.class, page).setup().get().findViewById(android.R.id.content);
		assertEquals("http://ad.example/landing?ad=1", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void adPageSendsItsIdnCallbacksWhenShownAndItsClzCallbacksWhenClosed() throws Exception {
		String at = "http://127.0.0.1:" + standIn.port();
		Advert advert = new Advert();
		advert.setIdnCallbacks(new ArrayList<String>(List.of(at + "/idn?n=1", at + "/idn?n=2")));
		advert.setClzCallbacks(new ArrayList<String>(List.of(at + "/clz?n=1")));
		button.setAdvert(advert);
		HostExample.touch(button, 10, 10, 12, 12);
		ActivityController<AdActivity> page = Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals(List.of("/idn?n=1", "/idn?n=2"), APPReceiverTest.sent(standIn, 2));
		page.get().finish();
		page.pause().stop().destroy();
		// The list is sorted, so the clz path comes first, followed by the two idn paths sent
		// earlier, three in all.
		assertEquals(List.of("/clz?n=1", "/idn?n=1", "/idn?n=2"), APPReceiverTest.sent(standIn, 3));
	}
}
