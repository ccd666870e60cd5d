/*
 * Exercises the other flydouIAlemi screens and the download path behind them: a splash with action
 * buttons, a detail panel, a list, two JSON-fed panels and a loading dialog. The tests also run
 * DownloadWorker directly and check the manifest channel lookup. Downloads leave the activity as a
 * started ActivityResolver service, which the tests build and run by hand. The tests then check
 * the saved file under wareDir, the name list at LocalStore.ipPath and the notifications. Each
 * test starts on Wi‑Fi with a StandInServer proxy that is stopped afterwards.
 */
package com.valnorix.flydoulemi.util;

import static com.valnorix.flydoulemi.util.BrowserPageTest.layout;
import static com.valnorix.flydoumangguo.splash.FlydoumangguoSplashTest.sent;
import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorix.flydoulemi.flydouIAlemi;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PromoScreenTest {
	static final String APP = "http://file.flydoulemi.example/game.apk";
	StandInServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().asProxy();
		app = RuntimeEnvironment.getApplication();
		BrowserPageTest.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Each screen reads its data from a different extra, so the key is passed alongside the screen
	 * number.
	 */
	static flydouIAlemi start(int screen, String key, java.io.Serializable value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), flydouIAlemi.class);
		intent.putExtra(MetaDataReader.noText, screen);
		intent.putExtra(key, value);
		return Robolectric.buildActivity(flydouIAlemi.class, intent).setup().get();
	}

	private void touch(android.view.View view, int action) {
		// A single-pointer event at (1, 1), with its down time taken as 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void splashDownloadsThroughTheServiceAndItsOtherButtonsWork() throws Exception {
		// Serves real archive bytes with the package-archive content type, so the download can be
		// saved and counted as an archive.
		server.answer("file.flydoulemi.example/game.apk", "application/vnd.android.package-archive",
				Files.readAllBytes(new File("target/resources.ap_").toPath()));
		server.answer("flydoulemi.example/", "<html>home</html>");
		flydouIAlemi splash = start(MetaDataReader.codeFour, MetaDataReader.staticTextCo, APP);
		ViewGroup actions = (ViewGroup) layout(splash).getChildAt(2);
		// The title text shows the address after two leading spaces.
		assertEquals("  " + APP, ((TextView) ((ViewGroup) layout(splash).getChildAt(0)).getChildAt(0)).getText());

		// The button is pressed and released before the click. Its click opens a codeOne page
		// screen with the app address under staticTextBUpperV.
		touch(actions.getChildAt(0), MotionEvent.ACTION_DOWN);
		touch(actions.getChildAt(0), MotionEvent.ACTION_UP);
		actions.getChildAt(0).performClick();
		Intent more = shadowOf(splash).getNextStartedActivity();
		assertEquals(MetaDataReader.codeOne.intValue(), more.getIntExtra(MetaDataReader.noText, 0));
		assertEquals(APP, more.getStringExtra(MetaDataReader.staticTextBUpperV));

		// The second action finishes the splash, opens the codeMinusFive loading screen and starts
		// the download service.
		actions.getChildAt(1).performClick();
		assertTrue(splash.isFinishing());
		assertEquals(MetaDataReader.codeMinusFive.intValue(),
				shadowOf(splash).getNextStartedActivity().getIntExtra(MetaDataReader.noText, 0));
		Intent download = shadowOf(app).getNextStartedService();
		// Robolectric records started services without running them, so the recorded intent is
		// given to a built service and startCommand runs the download.
		Robolectric.buildService(ActivityResolver.class, download).create().startCommand(0, 1);
		File saved = new File(ResourceManager.wareDir + "/game.apk");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The single notification marks the end of the download. By then the archive is saved, and
		// ipPath lists its name followed by listSeparator.
		waitFor(() -> shadowOf(notifications).size() == 1);
		assertTrue(saved.isFile());
		assertEquals("game.apk" + MetaDataReader.listSeparator, LocalStore.readFile(LocalStore.ipPath));
		// The home page is kept in the cache as a side effect of the download.
		waitFor(() -> new File(ResourceManager.jspDir + MetaDataReader.slashText + MetaDataReader.cachedPageName).isFile());
		// The archive request asks for images first in its Accept header.
		assertTrue(sent(server, "file.flydoulemi.example/game.apk").header("Accept").startsWith("image/gif"));
	}

	@Test
	public void failedDownloadKeepsNothing() throws Exception {
		// No answer is registered for the archive in this test. Child 5 of the detail panel starts
		// the download.
		flydouIAlemi detail = start(MetaDataReader.codeSix, MetaDataReader.staticTextBUpperF, APP);
		((ViewGroup) layout(detail).getChildAt(0)).getChildAt(5).performClick();
		Robolectric.buildService(ActivityResolver.class, shadowOf(app).getNextStartedService()).create()
				.startCommand(0, 1);
		waitFor(() -> sent(server, "file.flydoulemi.example/game.apk") != null);
		// The failed download gets time to clean up before the checks, which expect no file, an
		// empty list and no notification.
		Thread.sleep(1500);
		assertFalse(new File(ResourceManager.wareDir + "/game.apk").exists());
		assertEquals("", LocalStore.readFile(LocalStore.ipPath));
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void listImageAndWebScreensShowAndClose() throws Exception {
		// The same item appears twice, so the list adapter reports 2 rows.
		HashMap<String, String> item = new HashMap<String, String>();
		item.put(MetaDataReader.staticTextBv, "game");
		ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		items.add(item);
		items.add(item);
		flydouIAlemi list = start(MetaDataReader.codeFive, MetaDataReader.staticTextR, items);
		assertEquals(2, ((ListView) layout(list).getChildAt(1)).getAdapter().getCount());
		// On the list, as on the remote page, the first back press is held and the second
		// finishes.
		list.onBackPressed();
		assertFalse(list.isFinishing());
		list.onBackPressed();
		assertTrue(list.isFinishing());

		// A one-entry JSON object whose value is the app address.
		String json = "{\"\":\"" + APP + "\"}";
		// Both the codeSeven and the codeMinusFour panels close through child 2, and both finish
		// at start when given text that isn't JSON.
		for (int screen : new int[] { MetaDataReader.codeSeven, MetaDataReader.codeMinusFour }) {
			flydouIAlemi shown = start(screen, MetaDataReader.staticTextBUpperQ, json);
			ViewGroup panel = (ViewGroup) layout(shown).getChildAt(0);
			panel.getChildAt(2).performClick();
			assertTrue(shown.isFinishing());
			assertTrue(start(screen, MetaDataReader.staticTextBUpperQ, "not json").isFinishing());
		}
	}

	@Test
	public void stalledDownloadEnds() throws Exception {
		// Port 0 lets the system pick a free port.
		java.net.ServerSocket stalled = new java.net.ServerSocket(0);
		Thread worker = new DownloadWorker(null, new String[] { "http://127.0.0.1:" + stalled.getLocalPort() + "/s.apk" }, 0,
				new File(ResourceManager.wareDir + "/s.apk"), app);
		worker.start();
		java.net.Socket client = stalled.accept();
		// The header promises 9 bytes but only one arrives, and the connection stays open. The
		// worker must give up on its own, and join waits up to 20 seconds for that.
		client.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 9\r\n\r\nx".getBytes());
		worker.join(20000);
		assertFalse(worker.isAlive());
		client.close();
		stalled.close();
	}

	@Test
	public void loadingScreenMovesItsBarUntilFullOrCancelled() throws Exception {
		// Started for an item named game, the bar fills on its own, and the screen then finishes.
		flydouIAlemi loading = start(MetaDataReader.codeMinusFive, MetaDataReader.staticTextAY, "game");
		ViewGroup dialog = (ViewGroup) layout(loading).getChildAt(0);
		TextView hint = (TextView) dialog.getChildAt(3);
		int track = dialog.getChildAt(1).getLayoutParams().width;
		// When the hint reads decodedTextCUpperZ followed by 50%, the filled bar is half the
		// track's width; for example, a 300-pixel track gives 150.
		waitFor(() -> hint.getText().toString().equals(MetaDataReader.decodedTextCUpperZ + "50%"));
		assertEquals(track / 2, dialog.getChildAt(2).getLayoutParams().width);
		// After finishing on its own, the screen leaves loadingState at 0.
		waitFor(loading::isFinishing);
		assertEquals(0, PromoScreen.loadingState);

		flydouIAlemi cancelled = start(MetaDataReader.codeMinusFive, MetaDataReader.staticTextAY, "game");
		((ViewGroup) layout(cancelled).getChildAt(0)).getChildAt(4).performClick();
		// Child 4 cancels the dialog. Progress must then stop, so progressPercent is still 0 after
		// 700 ms.
		assertTrue(cancelled.isFinishing());
		assertEquals(0, PromoScreen.loadingState);
		Thread.sleep(700);
		assertEquals(0, PromoScreen.progressPercent);
	}

	@Test
	public void channelsAreReadFromTheManifest() {
		// The test app's manifest gives flydouquestions as both the main and the secondary
		// channel.
		assertEquals("flydouquestions", MetaDataReader.getChannel(app));
		assertEquals("flydouquestions", MetaDataReader.getSecondaryChannel(app));
	}
}
