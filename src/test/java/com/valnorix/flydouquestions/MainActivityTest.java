/*
 * Tests the question-and-answer launcher: typed or help-list questions go to a robot API answered
 * by a StandInServer, replies become chat rows, and rows persist across restarts until cleared.
 * Replies reach the list from a background thread posting to the main looper, so tests wait with
 * waitFor or waitForRows, which the ad tests also reuse. The three reply constants cover the
 * shapes the list turns into rows: plain text, text with a link, and a news list.
 */
package com.valnorix.flydouquestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorix.stubs.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Code 100000 is a plain text answer; a question q gives the single row "q\ntext".
	 */
	static final String TEXT_REPLY = "{\"code\":100000,\"text\":\"你好\"}";
	/**
	 * Code 200000 adds a url, which tapping the row opens.
	 */
	static final String LINK_REPLY = "{\"code\":200000,\"text\":\"百度\",\"url\":\"http://www.baidu.com\"}";
	/**
	 * Code 302000 carries a list: one head row plus one "article source" row per entry, so two
	 * entries make three rows.
	 */
	static final String NEWS_REPLY = "{\"code\":302000,\"text\":\"体育新闻\",\"list\":["
			+ "{\"article\":\"A1\",\"source\":\"S1\",\"detailurl\":\"http://d/1\",\"icon\":\"\"},"
			+ "{\"article\":\"A2\",\"source\":\"S2\",\"detailurl\":\"http://d/2\",\"icon\":\"\"}]}";

	private StandInServer robot;

	@Before
	public void setUp() throws Exception {
		robot = new StandInServer().asProxy();
	}

	@After
	public void tearDown() {
		robot.stop();
	}

	/** Polls, running the main looper, until the condition holds (background threads post there). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of a 10 ms sleep and a looper idle, about five seconds, then a final
		// assert so a timeout fails the test.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the robot thread's reply to reach the chat list. */
	static void waitForRows(ListView chat, int count) throws InterruptedException {
		// Waits for at least count rows, then demands exactly count, so a late extra row fails
		// instead of passing.
		waitFor(() -> chat.getAdapter().getCount() >= count);
		assertEquals(count, chat.getAdapter().getCount());
	}

	static String row(ListView chat, int i) {
		// The chat adapter holds plain strings, one per row.
		return (String) chat.getAdapter().getItem(i);
	}

	@Test
	public void opensWithHelpListAndMenus() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView help = activity.findViewById(R.id.help_list);
		// Twenty help entries; each row view shows a name, a sample question and a picture.
		assertEquals(20, help.getAdapter().getCount());
		android.view.View first = help.getAdapter().getView(0, null, help);
		assertEquals("聊天", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("你好，你是美女么？", ((TextView) first.findViewById(R.id.content)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.pic)).getDrawable());

		activity.findViewById(R.id.fonts).performClick();
		AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
		// The fonts dialog offers three sizes and the more dialog two actions.
		assertEquals(3, fonts.getListView().getAdapter().getCount());
		activity.findViewById(R.id.more).performClick();
		AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, more.getListView().getAdapter().getCount());
	}

	@Test
	public void typedAndPickedQuestionsShowRepliesAsRows() throws Exception {
		robot.answer("robot.example/api?info=" + java.net.URLEncoder.encode("你好", "UTF-8"), TEXT_REPLY);
		robot.answer("robot.example/api?info=" + java.net.URLEncoder.encode("体育新闻", "UTF-8"), NEWS_REPLY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView chat = activity.findViewById(R.id.chat_list);

		((TextView) activity.findViewById(R.id.question)).setText("你好");
		activity.findViewById(R.id.send).performClick();
		waitForRows(chat, 1);
		assertEquals("你好\n你好", row(chat, 0));

		ListView help = activity.findViewById(R.id.help_list);
		// Position 10 asks the news question, so its reply adds a head row and two article rows,
		// four rows with the first answer.
		help.performItemClick(null, 10, 10); // 新闻: "体育新闻"
		waitForRows(chat, 4);
		assertEquals("体育新闻\n体育新闻[点击查看]", row(chat, 1));
		assertEquals("A1 S1", row(chat, 2));
		assertEquals("A2 S2", row(chat, 3));
		// One robot request per question; nothing is asked twice.
		assertEquals(2, robot.requests.stream().filter(r -> r.uri.startsWith("http://robot.example/")).count());
	}

	@Test
	public void repliesSurviveRestartAndClearEmptiesThem() throws Exception {
		// Registered without a query, this answer serves any question sent to the API.
		robot.answer("robot.example/api", TEXT_REPLY);
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		((TextView) first.get().findViewById(R.id.question)).setText("你好");
		first.get().findViewById(R.id.send).performClick();
		waitForRows((ListView) first.get().findViewById(R.id.chat_list), 1);
		// Destroying the first activity before starting another proves the rows come from stored
		// data, not memory.
		first.pause().stop().destroy();

		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		ListView chat = again.findViewById(R.id.chat_list);
		assertEquals(1, chat.getAdapter().getCount());
		assertEquals("你好\n你好", row(chat, 0));

		again.findViewById(R.id.more).performClick();
		AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
		// Entry 0 of the more dialog empties the list; a fresh activity also shows none, so
		// storage is cleared as well.
		more.getListView().performItemClick(null, 0, 0); // 清除
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, chat.getAdapter().getCount());
		assertEquals(0, Robolectric.setupActivity(MainActivity.class)
				.<ListView>findViewById(R.id.chat_list).getAdapter().getCount());
	}

	@Test
	public void tappedRowsOpenTheirLinksAlsoAfterRestart() throws Exception {
		robot.answer("robot.example/api?info=" + java.net.URLEncoder.encode("百度", "UTF-8"), LINK_REPLY);
		robot.answer("robot.example/api?info=" + java.net.URLEncoder.encode("体育新闻", "UTF-8"), NEWS_REPLY);
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		first.get().ask("百度");
		waitForRows((ListView) first.get().findViewById(R.id.chat_list), 1);
		first.get().ask("体育新闻");
		waitForRows((ListView) first.get().findViewById(R.id.chat_list), 4);
		for (MainActivity activity : new MainActivity[] { first.get(), Robolectric.setupActivity(MainActivity.class) }) {
			String v = Intent.ACTION_VIEW + " http://";
			// Row 1 is the news head row, which starts nothing; the same mapping must hold in a
			// restarted activity, so each row's link is stored with it.
			String[] views = { v + "www.baidu.com", null, v + "d/1", v + "d/2" }; // the list's head row has no link
			for (int i = 0; i < views.length; i++) {
				activity.<ListView>findViewById(R.id.chat_list).performItemClick(null, i, i);
				Intent view = shadowOf(activity).getNextStartedActivity();
				assertEquals(views[i], view == null ? null : view.getAction() + " " + view.getDataString());
			}
		}
	}

	@Test
	public void fontEntrySetsRowTextSize() throws Exception {
		robot.answer("robot.example/api", TEXT_REPLY);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView chat = activity.findViewById(R.id.chat_list);
		activity.ask("你好");
		waitForRows(chat, 1);
		activity.findViewById(R.id.fonts).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // 16号
		shadowOf(Looper.getMainLooper()).idle();
		TextView rowView = (TextView) chat.getAdapter().getView(0, null, chat);
		// getTextSize returns pixels; dividing by scaledDensity gives back the 16 sp the entry
		// sets.
		assertEquals(16f, rowView.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
	}

	@Test
	public void failedRobotAnswerShowsToastAndKeepsNothing() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.ask("没有回答");
		// The same polling as waitFor but on the toast, with no final assert; the next line checks
		// the text.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(activity.getString(R.string.robot_failed), ShadowToast.getTextOfLatestToast());
		// A failed answer leaves nothing stored for the next launch.
		assertEquals(0, Robolectric.setupActivity(MainActivity.class)
				.<ListView>findViewById(R.id.chat_list).getAdapter().getCount());
		// The request was still made; no answer was registered for it.
		assertTrue(robot.requests.stream().anyMatch(r -> r.uri.startsWith("http://robot.example/api?info=")));
	}
}
