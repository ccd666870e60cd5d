/*
 * Tests FlydoumangguoUtilTool.startUpdateService, which sends a download link either to
 * UpdateService or, when that service isn't declared, to the system DownloadManager. The declared
 * path is run by building the started service with Robolectric. The file is then offered for
 * install, and a tracking address is requested. An empty link only produces a toast.
 */
package com.valnorix.flydoumangguo.controller.service;

import static com.valnorix.flydoumangguo.splash.FlydoumangguoSplashTest.sent;
import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.valnorix.flydoumangguo.util.FlydoumangguoUtilTool;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	private static final String LINK = "http://dl.flydoumangguo.example/apps/game.apk";
	private StandInServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().asProxy();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void declaredServiceDownloadsTheLinkAndOffersTheInstall() throws Exception {
		// The four bytes that open a zip entry. The installed file must hold exactly these bytes.
		byte[] apk = { 'P', 'K', 3, 4 };
		server.answer("dl.flydoumangguo.example/apps/game.apk", "application/vnd.android.package-archive", apk);
		// The app name "Game" is what the error toast quotes. The tracking address passed here is
		// requested during the service's download flow.
		FlydoumangguoUtilTool.startUpdateService(1, LINK, "Game", app, "com.game", null, null,
				"http://trk.example/downloaded", null);
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());

		// Robolectric doesn't run started services, so the recorded intent is handed to a built
		// service here.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		// The tracking request and the install activity come from other threads, so the test polls
		// until both are present.
		waitFor(() -> sent(server, "trk.example/downloaded") != null && shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the saved file, and that file holds the served bytes
		// unchanged.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void emptyLinkShowsToastAndStartsNothing() {
		// An empty link produces a toast quoting the name and starts no service.
		FlydoumangguoUtilTool.startUpdateService(1, "", "Game", app, null, null, null, null, null);
		assertEquals("\"Game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withoutTheServiceTheDownloadManagerGetsTheLink() throws Exception {
		// Removing UpdateService from the package manager makes the call fall back to
		// DownloadManager. DownloadManager gets exactly one request, for LINK, and the tracking
		// list is still requested.
		shadowOf(app.getPackageManager()).removeService(new ComponentName(app, UpdateService.class));
		FlydoumangguoUtilTool.startUpdateService(1, LINK, "Game", app, null, null, null, null,
				Arrays.asList("http://trk.example/track1"));
		waitFor(() -> sent(server, "trk.example/track1") != null);
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		assertEquals(LINK, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
