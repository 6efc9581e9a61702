/*
 * Robolectric tests for the home screen. Each one logs in and builds MainActivity from the Intent
 * the login starts, switches tabs with tab, drives views by id, and checks started Intents,
 * dialogs, toasts and cached chat users. Tests change the shared StandInServer.state() JSON
 * (appVersion, students, classes) before or during a run to steer the replies. The recursive
 * helpers texts, cell and selected walk a view tree depth-first, so their order and first match
 * follow child order. Timing uses two kinds of wait: settle and await spend real time on replies
 * in flight, and idleFor moves the main looper's clock for delayed work.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.dao.RongYunUserDao;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.course.CourseDetailActivity;
import com.drasato.ucan.ui.im.AlertActivity;
import com.drasato.ucan.ui.im.ConversationListActivity;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.ui.login.ToBindingActivity;
import com.drasato.ucan.ui.material.MaterialListActivity;
import com.drasato.ucan.ui.study.UserApplyActivity;
import com.drasato.ucan.ui.test.MyTestActivity;
import com.drasato.ucan.ui.video.EmptyActivity;
import com.drasato.ucan.ui.video.VideoListActivity;
import com.evtevia.utils.Tool;
import com.lib.newbie.date.CustomDate;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen (MainActivity), the Study tab and the timetable tab. */
public class HomeTest extends StandInTest {

	// ---- MainActivity ----

	@Test
	public void theStartFillsTheChatCacheAndAnEqualVersionAsksNothing() {
		MainActivity main = home(BOUND).get();
		RongYunUserDao dao = new RongYunUserDao(main);
		// The chat user cache fills after the start rather than during setup, so both ids are
		// awaited before any entry is read; reading at once could meet null.
		await(() -> dao.getById("10003") != null && dao.getById("10001") != null);
		assertEquals("王芳", dao.getById("10003").getName());
		assertEquals("http://avatar.example/face/10001.jpg", dao.getById("10001").getPortraitUri());
		assertEquals("系统消息", dao.getById("System").getName());
		assertEquals("张伟", RongIM.getInstance().getUserInfo("10004").getName());
		assertEquals("李明", RongIM.getInstance().getUserInfo("10001").getName());
		// A second of real time gives a late version reply the chance to show a dialog, so the
		// null check that follows means no update prompt came while appVersion was left unchanged.
		settle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aNewerVersionAsksOnStartAndOnRestart() {
		// buildCode 2 with updateType 0 in the shared appVersion makes the start show an update
		// dialog that still has a working cancel button.
		version(2, 0);
		ActivityController<MainActivity> home = home(BOUND);
		AlertDialog dialog = awaitDialog();
		assertEquals("有新版本，确定要更新么？", shadowOf(dialog).getMessage().toString());
		// Cancel must dismiss the dialog and leave home running; idling the looper runs the queued
		// dismissal before the checks.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(home.get().isFinishing());
		// A forced update asks again on the way back, without cancel, and OK closes the screen.
		version(3, 1);
		// reset forgets the dialog already dismissed, so awaitDialog can only return one raised by
		// the restart.
		ShadowAlertDialog.reset();
		// Only the restart path re-runs the check here; with updateType 1 the dialog hides its
		// negative button, and OK starts the download view and finishes home.
		home.pause().stop().restart().start().resume();
		dialog = awaitDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://download.example/ucan.apk", open.getDataString());
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void signedInElsewhereAlertsAndLoggingOutClosesHome() {
		MainActivity main = home(BOUND).get();
		// A CommonAction broadcast whose type extra is xiaxian brings up AlertActivity; home stays
		// alive until the relogin button is pressed, then finishes and LoginActivity is started.
		main.sendBroadcast(new Intent(Constants.CommonAction).putExtra("type", "xiaxian"));
		AlertActivity alert = next(AlertActivity.class);
		assertFalse(main.isFinishing());
		view(alert, R.id.btn_relogin).performClick();
		await(main::isFinishing);
		next(LoginActivity.class);
	}

	@Test
	public void backGoesToThePhonesHomeScreen() {
		MainActivity main = home(BOUND).get();
		// Back starts an ACTION_MAIN Intent with CATEGORY_HOME instead of finishing, so the
		// activity is still alive afterwards.
		main.onBackPressed();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	// ---- the Study tab ----

	@Test
	public void theStudyTabOpensTheListsAndEnrolmentAndShowsTheLastRefresh() {
		ActivityController<MainActivity> home = home(BOUND);
		View tab = tab(home.get(), "学习");
		// Before the video list has stored LAST_TIME_VIDEO the label is empty.
		assertEquals("", ((TextView) tab.findViewById(R.id.tv_video_time)).getText().toString());
		// assertStarted takes one Intent off the started queue, so each click has to be followed
		// by its check in this order or the checks would read the wrong screen.
		tab.findViewById(R.id.ziliao_layout).performClick();
		assertStarted(MaterialListActivity.class);
		tab.findViewById(R.id.ceshi_layout).performClick();
		assertStarted(MyTestActivity.class);
		tab.findViewById(R.id.baoban_layout).performClick();
		assertStarted(UserApplyActivity.class);
		tab.findViewById(R.id.shipin_layout).performClick();
		// The video list stamps its refresh; back on the tab, the tab shows it.
		next(VideoListActivity.class);
		// Pausing and resuming makes the tab re-read LAST_TIME_VIDEO, which opening
		// VideoListActivity stored; the label is the prefix followed by the stamp in the MM-dd
		// HH:mm pattern, month-day then 24-hour time.
		home.pause().resume();
		long stamp = Tool.getSharePreferenceUtil(home.get()).getLong(Constants.LAST_TIME_VIDEO, 0);
		assertTrue(stamp > 0);
		assertEquals("更新于" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(stamp)),
				((TextView) tab.findViewById(R.id.tv_video_time)).getText().toString());
	}

	@Test
	public void aSectionTheUserCantViewYetOpensTheEmptyScreen() {
		login(UNBOUND, PASSWORD);
		// An UNBOUND login passes through ToBindingActivity; skipping there reaches home without a
		// school, and for that user the chat section opens EmptyActivity with its bind button
		// visible.
		view(next(ToBindingActivity.class), R.id.layout_skip).performClick();
		MainActivity main = next(MainActivity.class);
		tab(main, "学习").findViewById(R.id.goutong_layout).performClick();
		EmptyActivity empty = next(EmptyActivity.class);
		assertEquals("暂时无法查看学习沟通哦~", ((TextView) view(empty, R.id.tv_showType)).getText().toString());
		assertEquals(View.VISIBLE, view(empty, R.id.bt_bing).getVisibility());
	}

	@Test
	public void aBoundUserOpensTheChatList() {
		tab(home(BOUND).get(), "学习").findViewById(R.id.goutong_layout).performClick();
		assertStarted(ConversationListActivity.class);
	}

	// ---- the timetable tab ----

	@Test
	public void theLessonsShowInTheWeekAndTheMonth() {
		MainActivity main = home(BOUND).get();
		View tab = tab(main, "课表");
		View week = tab.findViewById(R.id.scroller_week);
		// The lessons arrive after the tab shows, so the test waits for the maths card's
		// three-line text before counting cards.
		await(() -> texts(week).contains("高一数学提高班\n08:30 - 10:00\n地点：一号教学楼301室"));
		// Today's lessons, by start time: the maths class, then English (19:00 physics is another student's).
		List<String> cards = texts(((ViewGroup) ((ViewGroup) week).getChildAt(1)));
		assertEquals(2, cards.size());
		assertTrue(cards.get(1).startsWith("高一英语精读班\n14:00 - 15:30"));
		// A month cell that has lessons reads the day number, a newline and a bullet, so today's
		// cell must carry that marker.
		assertTrue(texts(tab.findViewById(R.id.scroller_month)).contains(new CustomDate().day + "\n•"));
	}

	@Test
	public void theWeekAndTheMonthFollowEachOtherAndToday() {
		MainActivity main = home(BOUND).get();
		View tab = tab(main, "课表");
		ViewGroup week = (ViewGroup) tab.findViewById(R.id.scroller_week);
		ViewGroup month = (ViewGroup) tab.findViewById(R.id.scroller_month);
		int today = new CustomDate().day;
		// A day of the week strip: the month selects it.
		ViewGroup strip = (ViewGroup) week.getChildAt(0);
		// Index 1 is chosen when 0 is selected and 0 otherwise (including -1 for no selection), so
		// the click always moves the selection.
		int other = selectedIndex(strip) == 0 ? 1 : 0;
		strip.getChildAt(other).performClick();
		// A strip cell's text is two lines with the day number second; that number must equal the
		// first line of the month's selected cell.
		String day = ((TextView) strip.getChildAt(other)).getText().toString().split("\n")[1];
		assertEquals(day, selected(month).split("\n")[0]);
		// Week / month.
		tab.findViewById(R.id.iv_change).performClick();
		// The switch between week and month is checked only after 700 ms of looper time have run
		// its delayed work.
		idleFor(700);
		assertEquals(View.GONE, week.getVisibility());
		assertEquals(View.VISIBLE, month.getVisibility());
		// A date of the month: the week follows and comes back.
		int pick = today == 10 ? 11 : 10;
		// The newline in the prefix keeps "1\n" from matching cells such as "10\n" or "11\n".
		cell(month, pick + "\n").performClick();
		idleFor(700);
		assertEquals(View.VISIBLE, week.getVisibility());
		assertEquals(View.GONE, month.getVisibility());
		assertTrue(selected(week).endsWith("\n" + pick));
		// Today.
		tab.findViewById(R.id.iv_today).performClick();
		assertTrue(selected(week).endsWith("\n" + today));
		assertTrue(selected(month).startsWith(today + "\n"));
	}

	@Test
	public void withoutASchoolTheCalendarsStayEmpty() {
		login(UNBOUND, PASSWORD);
		view(next(ToBindingActivity.class), R.id.layout_skip).performClick();
		View tab = tab(next(MainActivity.class), "课表");
		// Half a second of real time lets the empty replies arrive before the strip is read for
		// the no-lesson text and the month for any bullet.
		settle(500);
		assertTrue(texts(tab.findViewById(R.id.scroller_week)).contains("今天没有课"));
		assertFalse(String.join("", texts(tab.findViewById(R.id.scroller_month))).contains("•"));
	}

	@Test
	public void theServersErrorShowsAsAToast() {
		MainActivity main = home(BOUND).get();
		RongYunUserDao dao = new RongYunUserDao(main);
		// Waiting for the chat cache first lets the start's requests finish before the student is
		// removed.
		await(() -> dao.getById("10003") != null);
		// Dropping student S2016001 from the shared students array makes the timetable request
		// fail; the server's error text must then show as the latest toast.
		StandInServer.state().getJSONArray("students").removeIf(o -> "S2016001".equals(((JSONObject) o).getString("code")));
		tab(main, "课表");
		await(() -> "错误：学员号不存在".equals(toast()));
	}

	@Test
	public void aLessonShowsItsDetailAndOpensItsMap() {
		MainActivity main = home(BOUND).get();
		View week = tab(main, "课表").findViewById(R.id.scroller_week);
		await(() -> texts(week).contains("高一数学提高班\n08:30 - 10:00\n地点：一号教学楼301室"));
		// Child 1 of the week scroller holds the cards; the first child of the first card is the
		// view that opens CourseDetailActivity.
		ViewGroup cards = (ViewGroup) ((ViewGroup) week).getChildAt(1);
		((ViewGroup) cards.getChildAt(0)).getChildAt(0).performClick();
		CourseDetailActivity detail = next(CourseDetailActivity.class);
		assertEquals("课表详情", ((TextView) view(detail, R.id.common_title_bar).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("高一数学提高班", text(detail, R.id.tv_title));
		assertEquals("地点：一号教学楼301室", text(detail, R.id.tv_site));
		assertEquals("课次：5", text(detail, R.id.tv_cause));
		// The date line is today's date in the pattern year, month, day and weekday, since the
		// lesson is today's.
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日 E").format(new Date()), text(detail, R.id.tv_date));
		assertEquals("开始时间：上午 8:30", text(detail, R.id.tv_start_time));
		assertEquals("结束时间：上午 10:00", text(detail, R.id.tv_end_time));
		// A class the server no longer knows: its error as a toast.
		List<Object> classes = StandInServer.state().getJSONArray("classes");
		// Class C101 is taken out of the shared classes so the map tap fails with the server's
		// error toast, then put back so the next tap can succeed.
		Object c101 = classes.stream().filter(o -> "C101".equals(((JSONObject) o).getString("code"))).findFirst().get();
		classes.remove(c101);
		view(detail, R.id.iv_goto_map).performClick();
		await(() -> "错误：班级不存在".equals(toast()));
		classes.add(c101);
		view(detail, R.id.iv_goto_map).performClick();
		// A one-element array lets the lambda pass the started Intent out, because captured locals
		// must be effectively final.
		Intent[] map = new Intent[1];
		await(() -> (map[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertTrue(map[0].getDataString().startsWith("geo:39.992907,116.310316"));
		// Once the class is known, a second tap opens the map at once.
		view(detail, R.id.iv_goto_map).performClick();
		assertEquals(map[0].getDataString(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	// ---- helpers ----

	/** Logs in and brings up the home screen the login starts, with its controller. */
	private static ActivityController<MainActivity> home(String account) {
		// The login reply arrives asynchronously, so the helper waits for the next started Intent
		// and checks it targets MainActivity before building it.
		login(account, PASSWORD);
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		// setup runs create, start and resume, and builds from the login's Intent so home sees the
		// extras the login sent.
		return Robolectric.buildActivity(MainActivity.class, started[0]).setup();
	}

	/** Shows the tab and returns its fragment's view. */
	private static View tab(MainActivity main, String tag) {
		FragmentTabHost tabs = (FragmentTabHost) view(main, android.R.id.tabhost);
		// Switching the tab only queues the fragment transaction; executePendingTransactions
		// commits it so findFragmentByTag finds the fragment and its view exists.
		tabs.setCurrentTabByTag(tag);
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private static void version(int buildCode, int updateType) {
		// The change is made to the shared appVersion object and stays for the rest of the test.
		JSONObject v = StandInServer.state().getJSONObject("appVersion");
		v.put("buildCode", buildCode);
		v.put("updateType", updateType);
	}

	private static AlertDialog awaitDialog() {
		// The dialog comes from a reply, so the helper waits for one to exist and then asserts it
		// is showing.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void assertStarted(Class<?> screen) {
		// Each call consumes one Intent from the application's started queue and fails when none
		// is there.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	/** Lets replies in flight arrive for ms of real time. */
	private static void settle(long ms) {
		// Wall-clock time is used, not looper time, because replies come from outside the main
		// looper.
		long end = System.currentTimeMillis() + ms;
		await(() -> System.currentTimeMillis() > end);
	}

	private static void idleFor(long ms) {
		// Advancing the main looper's clock runs the tasks due within ms at once, with no real
		// waiting.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The texts of the TextViews under view, in order. */
	private static List<String> texts(View view) {
		// Pre-order walk: a TextView adds its own text, a ViewGroup adds its children's texts in
		// child order, and any other view adds nothing.
		List<String> out = new ArrayList<>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The calendar cell whose text starts with prefix. */
	private static View cell(View view, String prefix) {
		// Returns the first TextView in depth-first order whose text starts with prefix, or null
		// when none does.
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = cell(((ViewGroup) view).getChildAt(i), prefix);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text of the calendar's selected (highlighted) cell. */
	private static String selected(View view) {
		// A cell counts as selected only when its background is a ColorDrawable of exactly
		// 0xFF2196F3; other drawables or colours are skipped, and null comes back when no cell
		// matches.
		if (view instanceof TextView && view.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) view.getBackground()).getColor() == 0xFF2196F3) {
			return ((TextView) view).getText().toString();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String found = selected(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int selectedIndex(ViewGroup strip) {
		// Returns the index of the first direct child containing a selected cell, or -1 when none
		// does.
		for (int i = 0; i < strip.getChildCount(); i++) {
			if (selected(strip.getChildAt(i)) != null) {
				return i;
			}
		}
		return -1;
	}
}
