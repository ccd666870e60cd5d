package com.talrelor.ad;

import static com.talrelor.ad.HostExample.GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.talrelor.ad.util.PrefsStore;
import com.valnorix.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Install tracking and the trial alarm, through the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class APPReceiverTest {
	/**
	 * appApkTimeout of 60000 ms is the delay the trial alarm is expected to be set at.
	 */
	static final String APP_JSON = "{\"packageName\":\"" + GAME + "\",\"appName\":\"Game\",\"appApkTimeout\":60000}";
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	private StandInServer standIn;
	private String callback;

	@Before
	public void setUp() throws Exception {
		standIn = new StandInServer();
		// Reports append their own act_type to this id=7 query.
		callback = "http://127.0.0.1:" + standIn.port() + "/cb?id=7";
		HostExample.installApp(app, GAME);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** Waits until the stand-in has been sent count requests, lets stray ones arrive, gives their paths. */
	static List<String> sent(StandInServer standIn, int count) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about 5 s, then waits 200 ms more so that extra requests
		// also arrive and make size checks fail.
		for (int i = 0; i < 500 && standIn.requests.size() < count; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(200);
		List<String> paths = new ArrayList<String>();
		for (StandInServer.Request request : standIn.requests) {
			// Scheme and host are stripped so paths match whatever port the server got, and
			// sorting removes arrival order.
			paths.add(request.uri.replaceFirst("^http://[^/]*", ""));
		}
		Collections.sort(paths);
		return paths;
	}

	private void install(String appJson) {
		// With null, no description is stored, so the install has nothing to act on.
		if (appJson != null) {
			PrefsStore.putString(app, GAME, "o2o://||" + callback + "||" + appJson);
		}
		HostExample.deliverInstall(app, GAME);
	}

	private void fireAlarm() throws Exception {
		// Sends the next alarm's pending intent and then runs the main looper so work posted to it
		// finishes before the asserts.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void installReportsLaunchesAndSetsTheTrialAlarm() throws Exception {
		long before = System.currentTimeMillis();
		install(APP_JSON);
		assertEquals(GAME + ".Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(List.of("/cb?id=7&act_type=130", "/cb?id=7&act_type=131"), sent(standIn, 2));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The trigger must fall between the install start plus 60000 and now plus 60000.
		assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);
		assertEquals(callback, PrefsStore.getString(app, GAME + "_ad_alarm", ""));
		// The description is emptied once the install is handled.
		assertEquals("", PrefsStore.getString(app, GAME, ""));
	}

	@Test
	public void trialAlarmReportsOnlyWhenTheAppIsOnTopAndIsRemovedEitherWay() throws Exception {
		install(APP_JSON);
		sent(standIn, 2);
		fireAlarm();
		// With no task on top the alarm adds no request, so the count stays at the 130 and 131
		// reports.
		assertEquals(2, sent(standIn, 2).size());
		assertEquals("", PrefsStore.getString(app, GAME + "_ad_alarm", ""));

		install(APP_JSON);
		sent(standIn, 4);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(GAME, GAME + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
		fireAlarm();
		// The second install adds 130 and 131 for 4, and the alarm with the app on top adds 132
		// for 5.
		List<String> paths = sent(standIn, 5);
		assertEquals(5, paths.size());
		assertTrue(paths.contains("/cb?id=7&act_type=132"));
		assertEquals("", PrefsStore.getString(app, GAME + "_ad_alarm", ""));
	}

	@Test
	public void noDescriptionSendsNothingAndMalformedAppJsonReports130Only() throws Exception {
		install(null);
		// A count of 0 returns after the 200 ms wait, which still catches any stray request.
		assertEquals(0, sent(standIn, 0).size());
		install("{not json");
		// Unparseable app JSON still gives the 130 report but no 131 and no launch.
		assertEquals(List.of("/cb?id=7&act_type=130"), sent(standIn, 1));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
