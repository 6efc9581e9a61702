/*
 * Robolectric tests for MyVideoActivity, WebViewVideoActivity, SubscriptionDetails,
 * MyTestWebViewActivity and TestEndActivity, all after signing in as the bound student. Screens
 * are built from the intents the app starts, or from intents assembled the way the list adapters
 * build them. Results are checked against StandInServer's state, SharedPreferencesUtil and the
 * view counts VideoTest reads. Long waits such as the five-minute watch mark are run by moving the
 * main looper's clock forward. The test page's JavaScript bridge is called through reflection, and
 * the looper is idled after each call so the work it posts has run.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.CommonTypeBean;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestPendingActivity;
import com.drasato.ucan.view.main.mine.MyClassMaterialsActivity;
import com.drasato.ucan.view.mysubscription.SubscriptionDetails;
import com.drasato.ucan.view.mysubscription.SubscriptionGRoupBean;
import com.drasato.ucan.view.mytest.ImagePagerActivity;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;
import com.drasato.ucan.view.mytest.TestEndActivity;
import com.drasato.ucan.view.myvideo.MyVideoActivity;
import com.drasato.ucan.view.webview.WebViewVideoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's subscription details, test pages and videos. */
public class OlderStudyTest extends StandInTest {

	/** Signed in as the bound student; the login fills the older store too. */
	private static void signIn() {
		login(BOUND, PASSWORD);
		// MainActivity's start is only taken, not built; the check that follows shows the login
		// also wrote user 10001 into SharedPreferencesUtil.
		intent(MainActivity.class);
		assertEquals("10001", SharedPreferencesUtil.getInstance().getUserId());
	}

	/** The intent of the next screen the app starts (not brought up). */
	private static Intent intent(Class<?> expected) {
		Intent[] started = new Intent[1];
		// The one-slot array lets the lambda hand out the intent it found, since a lambda can only
		// capture effectively final locals. Each poll takes the next started intent, and the first
		// non-null one is kept and its class checked.
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	private static String title(Activity a) {
		return ((TextView) view(a, R.id.tv_title)).getText().toString();
	}

	// ---- videos ----

	private static List<String> videoNames(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Rows that hold no MyVideoListBean, such as the pull list's header, are skipped.
			if (adapter.getItem(i) instanceof MyVideoListBean) {
				names.add(((MyVideoListBean) adapter.getItem(i)).getVideoName());
			}
		}
		return names;
	}

	private static void clickVideo(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof MyVideoListBean
					&& name.equals(((MyVideoListBean) list.getAdapter().getItem(i)).getVideoName())) {
				// The index is the adapter's own, header rows included, so it is passed as the
				// list position unchanged.
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no video " + name);
	}

	/** 我的视频 with its list loaded. */
	private static MyVideoActivity myVideos() {
		MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		// The list is ready once its three videos have loaded from the server.
		await(() -> videoNames(videoList(videos)).size() == 3);
		return videos;
	}

	private static ListView videoList(Activity videos) {
		return ((PullToRefreshBase<ListView>) view(videos, R.id.myvideo_videolist_lv)).getRefreshableView();
	}

	@Test
	public void myVideosShowTheNoticeOfAUsedUpOneOpenOneAndFilterByKeyword() {
		signIn();
		MyVideoActivity videos = myVideos();
		ListView list = videoList(videos);
		assertEquals(List.of("函数的单调性", "二次函数的图像", "定语从句精讲"), videoNames(list));
		// 二次函数的图像: its two allowed views are used up
		clickVideo(list, "二次函数的图像");
		PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(notice.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		clickVideo(list, "函数的单调性");
		MyVideoListBean bean = (MyVideoListBean) intent(WebViewVideoActivity.class).getExtras()
				.getSerializable(WebViewVideoActivity.WEBVIEW_VIDEOBEAN);
		assertEquals("5201", bean.getClassVideoId());
		assertEquals("http://video.example/cc/CC0201.mp4", bean.getVideoUrl());

		view(videos, R.id.title_right_btn).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lVi_titilemore_pop_list);
		List<String> keywords = new ArrayList<>();
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			keywords.add(((CommonTypeBean) types.getAdapter().getItem(i)).getType());
		}
		assertEquals(List.of("全部", "数", "英"), keywords);
		// Position 2 of the type list is 英, leaving only the English video 定语从句精讲.
		types.performItemClick(null, 2, 0);
		await(() -> videoNames(list).equals(List.of("定语从句精讲")));
	}

	@Test
	public void aVideoPlaysGoesFullScreenAndIsMarkedWatchedAfterFiveMinutes() {
		signIn();
		clickVideo(videoList(myVideos()), "函数的单调性");
		ActivityController<WebViewVideoActivity> controller = Robolectric
				.buildActivity(WebViewVideoActivity.class, intent(WebViewVideoActivity.class)).setup();
		WebViewVideoActivity player = controller.get();
		WebView web = (WebView) view(player, R.id.webVi_common);
		assertEquals("高一数学提高班", title(player));
		assertEquals("函数的单调性", ((TextView) view(player, R.id.webvideo_class_text)).getText().toString());
		assertEquals("http://video.example/cc/CC0201.mp4", shadowOf(web).getLastLoadedUrl());

		// the page's player asks for full screen, and the phone turns
		View video = new View(player);
		// The empty callback is enough because the test only checks what the activity does when
		// full screen is asked for.
		shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(View.VISIBLE, view(player, R.id.video_fullView).getVisibility());
		// The new qualifier together with configurationChange() delivers a landscape configuration
		// to the player, which then hides its title bar.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, view(player, R.id.common_title_bar).getVisibility());
		// Back while in full screen leaves full screen and turns the phone upright instead of
		// finishing the screen.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(View.GONE, view(player, R.id.video_fullView).getVisibility());
		assertFalse(player.isFinishing());

		// The count before is kept so a history left over by the earlier tap does not matter. Four
		// minutes add nothing; the fifth minute, 5 min in all, adds exactly one view.
		int before = VideoTest.count("viewHistory", "10001", "201");
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertEquals(before, VideoTest.count("viewHistory", "10001", "201"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		await(() -> VideoTest.count("viewHistory", "10001", "201") == before + 1);
	}

	// ---- subscription details ----

	/** The header of the subscription as the older list gives it. */
	private static ActivityController<SubscriptionDetails> details() {
		RecommendSubscription s = new RecommendSubscription();
		// This is the data a list row would pass; a fans count of 2 is later shown as "粉丝数 2".
		s.setCode("SUB01");
		s.setName("优能数学");
		s.setKeyWord("数");
		s.setKeyColor("1");
		s.setFansNum(2);
		s.setDescription("每周一道数学好题，讲透解题思路。");
		return Robolectric.buildActivity(SubscriptionDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), SubscriptionDetails.class).putExtra("subscription", s)).setup();
	}

	private static ExpandableListView files(Activity details) {
		return ((PullToRefreshBase<ExpandableListView>) view(details, R.id.refresh_listview)).getRefreshableView();
	}

	/** The date slots listed. */
	private static List<String> slots(ExpandableListView list) {
		List<String> out = new ArrayList<>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			// The groups are SubscriptionGRoupBean objects, one per date slot.
			out.add(((SubscriptionGRoupBean) adapter.getGroup(g)).getTimeSlot());
		}
		return out;
	}

	/** The files listed, group after group. */
	private static List<String> names(ExpandableListView list) {
		List<String> out = new ArrayList<>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				out.add(((SubscriptionFileBean) adapter.getChild(g, c)).getFileName());
			}
		}
		return out;
	}

	private static int count(ExpandableListView list) {
		return names(list).size();
	}

	/** The packed position of the file with that name. */
	private static long position(ExpandableListView list, String name) {
		// Children are searched group by group, and the first file of that name is packed as
		// (group, child) for clickFile and file.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (name.equals(((SubscriptionFileBean) adapter.getChild(g, c)).getFileName())) {
					return ExpandableListView.getPackedPositionForChild(g, c);
				}
			}
		}
		throw new AssertionError("no file " + name);
	}

	private static SubscriptionFileBean file(ExpandableListView list, String name) {
		long p = position(list, name);
		// The bean returned is the adapter's own object, so changing its URL changes what a click
		// on that row fetches.
		return (SubscriptionFileBean) list.getExpandableListAdapter().getChild(
				ExpandableListView.getPackedPositionGroup(p), ExpandableListView.getPackedPositionChild(p));
	}

	private static void clickFile(ExpandableListView list, String name) {
		// The packed position is turned into the flat position that counts group headers and
		// children together, which performItemClick expects.
		list.performItemClick(new View(list.getContext()), list.getFlatListPosition(position(list, name)), 0);
	}

	/** A finger pulling the list down (dy > 0) or up (dy < 0) from its middle, and letting go. */
	private static void pull(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The gesture runs from the view's middle, so the view must already be laid out with a
		// size.
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 10 ms apart, each covering a tenth of dy; for dy -600, y falls by 60 per
			// step, and the up event comes 110 ms after the down.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void subscriptionDetailsGroupFilesByDatePageOnAndReloadOnTheBroadcast() {
		signIn();
		// 30 older files after the three seeded, a page (25) and more
		for (int i = 1; i <= 30; i++) {
			// For i = 1 the file gets id "9101", linkId "99101", name 讲义1 and day -5; by i = 30
			// the day is -34, so each new file falls on an earlier day than the three seeded
			// files.
			StandInServer.state().getJSONArray("files").add(JSON.parseObject("{\"id\":\"9" + (100 + i) + "\",\"linkId\":\"99"
					+ (100 + i) + "\",\"type\":1,\"name\":\"讲义" + i + "\",\"ext\":\"pdf\",\"subscribCode\":\"SUB01\","
					+ "\"subject\":\"数学\",\"day\":" + (-4 - i) + ",\"path\":\"/2016/12/\",\"systemName\":\"x" + i + "\"}"));
		}
		SubscriptionDetails details = details().get();
		ExpandableListView list = files(details);
		assertEquals("粉丝数 2", ((TextView) view(details, R.id.subdetail_fensi)).getText().toString());
		view(details, R.id.subdetail_expand_image).performClick();
		assertEquals(View.VISIBLE, view(details, R.id.subdetail_expand_tv).getVisibility());
		// The first page holds 25 files: the three seeded ones, then 讲义1 to 讲义22.
		await(() -> count(list) == 25);
		assertEquals(List.of("数学周测", "数列解题技巧", "数学公式汇总", "讲义1"), names(list).subList(0, 4));

		int last = list.getAdapter().getCount() - 1;
		// The list is moved to its last row first, so the upward pull on the refresh view, two
		// parents up, loads the next page.
		list.setSelection(last);
		await(() -> list.getLastVisiblePosition() >= last);
		pull((View) list.getParent().getParent(), -600);
		// The next page adds 讲义23 to 讲义30, giving 33.
		await(() -> count(list) == 33);
		// each date slot once, each file once
		assertEquals(slots(list).size(), slots(list).stream().distinct().count());
		// A date slot or file repeated by the paging would make the distinct counts fall short.
		assertEquals(33, names(list).stream().distinct().count());
		assertEquals("讲义30", names(list).get(32));

		// This broadcast action makes the screen reload from the first page, so the list drops
		// back to 25.
		details.sendBroadcast(new Intent("SubscriptionDetails.refresh"));
		await(() -> count(list) == 25);
	}

	@Test
	public void aSubscriptionFileOpensItsMaterialVideoOrTest() {
		signIn();
		ExpandableListView list = files(details().get());
		await(() -> count(list) == 3);

		clickFile(list, "数学公式汇总");
		Intent material = intent(MyClassMaterialsActivity.class);
		// A material file opens the materials screen by its subscription file id, marked as coming
		// from a subscription.
		assertEquals("5104", material.getStringExtra("subFileId"));
		assertEquals("subscription", material.getStringExtra("from"));

		clickFile(list, "数学周测"); // open, not taken
		Bundle test = intent(MyTestConfirmActivity.class).getExtras();
		// The open test 数学周测 goes to the confirm screen with its test id 304 and its subscription
		// file id 5304.
		assertEquals("304", test.getString("test_id"));
		assertEquals("5304", test.getString("source_id"));

		// a video whose address can't be fetched opens nothing
		SubscriptionFileBean video = file(list, "数列解题技巧");
		String url = video.getFileUrl();
		video.setFileUrl("http://video.example/gone");
		clickFile(list, "数列解题技巧");
		// The wait dialog shown while the address is fetched closes on failure, and no player is
		// started.
		Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> !wait.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The address is put back so the next click on the same row works.
		video.setFileUrl(url);

		clickFile(list, "数列解题技巧");
		Intent play = intent(WebViewVideoActivity.class);
		MyVideoListBean bean = (MyVideoListBean) play.getExtras().getSerializable(WebViewVideoActivity.WEBVIEW_VIDEOBEAN);
		assertEquals("http://video.example/cc/CC0205.mp4", bean.getVideoUrl());
		WebViewVideoActivity player = Robolectric.buildActivity(WebViewVideoActivity.class, play).setup().get();
		// The player shows the subscription's keyword 数 as its tag, and five minutes of playing
		// record one view of video 205.
		assertEquals("数", ((TextView) view(player, R.id.iv_tag)).getText().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
		await(() -> VideoTest.count("viewHistory", "10001", "205") == 1);
	}

	@Test
	public void anExpiredSubscriptionTestShowsItHasExpiredOrItsReport() {
		signIn();
		RecommendSubscription s = new RecommendSubscription();
		s.setCode("SUB02");
		s.setName("英语角");
		s.setKeyWord("英");
		s.setKeyColor("3");
		ExpandableListView list = files(Robolectric.buildActivity(SubscriptionDetails.class,
				new Intent().putExtra("subscription", s)).setup().get());
		await(() -> count(list) == 3);
		clickFile(list, "英语词汇测验");
		// The bound student never sat this expired test, so the pending screen opens with
		// TYPE_OVERTIME.
		assertEquals(MyTestPendingActivity.TYPE_OVERTIME, intent(MyTestPendingActivity.class).getIntExtra("type", -1));
		// 13800000003 sat it: its report opens
		login("13800000003", PASSWORD);
		intent(MainActivity.class);
		// The same subscription and test, seen by another account, opens the report screen
		// instead.
		ExpandableListView taken = files(Robolectric.buildActivity(SubscriptionDetails.class,
				new Intent().putExtra("subscription", s)).setup().get());
		await(() -> count(taken) == 3);
		clickFile(taken, "英语词汇测验");
		intent(com.drasato.ucan.ui.test.MyTestReportActivity.class);
	}

	// ---- the test page ----

	/** The test page for a test of the user's class list, as MyTestListAdapter opens it. */
	private static MyTestWebViewActivity testPage(String id, String name, String isEnd) {
		// id and exam_id are both set to the test's id, as the test page reads either one.
		MyTestListBean bean = new MyTestListBean();
		bean.setId(id);
		bean.setExam_id(id);
		bean.setTest_name(name);
		Bundle extras = new Bundle();
		extras.putSerializable(MyTestWebViewActivity.EXAM_ITEM_BEAN, bean);
		extras.putString("is_flag", "2");
		// is_end is the only extra that differs between calls: "2" gives the paper in the tests
		// below, "3" the report.
		extras.putString("is_end", isEnd);
		return Robolectric.buildActivity(MyTestWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyTestWebViewActivity.class).putExtras(extras)).setup().get();
	}

	/** Calls the page's bridge "contact" as the page's script does. */
	private static void js(MyTestWebViewActivity page, String method, Object... args) throws Exception {
		// The bridge object is the one the page added under the name "contact". Its first declared
		// method of that name is run with args, and the looper is idled so the work it posts has
		// run.
		Object contact = shadowOf((WebView) view(page, R.id.my_test_webview)).getJavascriptInterface("contact");
		for (Method m : contact.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(contact, args);
				shadowOf(getMainLooper()).idle();
				return;
			}
		}
		// A name with no bridge method fails the test here rather than silently doing nothing.
		throw new AssertionError("no " + method);
	}

	@Test
	public void theReportIsFetchedThoughThePaperWasCachedAndItsPageIsServed() throws Exception {
		signIn();
		// submitted, not yet marked: the paper
		MyTestWebViewActivity paper = testPage("302", "期中模拟考试", "2");
		await(() -> "高一数学单元卷".equals(title(paper)));
		// The paper page is finished once it has loaded, and the second page is opened with is_end
		// "3".
		paper.finish();
		// marked: the report, not the cached paper
		MyTestWebViewActivity report = testPage("302", "期中模拟考试", "3");
		// The report JSON is kept under the test's id in SharedPreferencesUtil; the wait is for it
		// to be non-empty because it is stored once fetched.
		await(() -> !SharedPreferencesUtil.getInstance().getTestReportJson("302").isEmpty());
		JSONObject tag = JSON.parseObject(SharedPreferencesUtil.getInstance().getTestReportJson("302"));
		assertEquals("期中模拟考试", title(report));
		assertEquals("60.0", tag.getString("yScroe"));
		assertEquals("21分0秒", tag.getString("youTotalTime"));
		assertEquals(3, tag.getJSONArray("list").size());

		WebView web = (WebView) view(report, R.id.my_test_webview);
		// The report page is the app's bundled HTML; showcontacts then sends the report to it as a
		// javascript: URL.
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		js(report, "showcontacts");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show({"));
		js(report, "saveHtmlData", "http://portal.example/pic/q11.png");
		Intent images = intent(ImagePagerActivity.class);
		// saveHtmlData opens the image pager with just the one picture's URL, and the pager shows
		// one page.
		assertArrayEquals(new String[] { "http://portal.example/pic/q11.png" }, images.getStringArrayExtra("image_urls"));
		Activity shown = Robolectric.buildActivity(ImagePagerActivity.class, images).setup().get();
		assertEquals(1, ((ViewPager) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
		// quit finishes the test page.
		js(report, "quit");
		assertTrue(report.isFinishing());
	}

	@Test
	public void answersAreHandedInOnceAndNotEmpty() throws Exception {
		signIn();
		MyTestWebViewActivity page = testPage("301", "函数单元测试", "2");
		await(() -> "高一数学单元卷".equals(title(page)));
		js(page, "submitTest", "{\"youSelect\":[]}");
		// An empty youSelect is refused on the phone with this toast.
		assertEquals("请至少选择一道题提交", ShadowToast.getTextOfLatestToast());
		String answers = "{\"youSelect\":[{\"key\":\"Q11\",\"val\":[\"A\"],\"time\":\"30\"},"
				+ "{\"key\":\"Q13\",\"val\":[\"A\",\"C\"],\"time\":\"50\"}]}";
		js(page, "submitTest", answers);
		Intent end = intent(TestEndActivity.class);
		TestEndActivity done = Robolectric.buildActivity(TestEndActivity.class, end).setup().get();
		await(() -> "测试已提交，等待评估".equals(((TextView) view(done, R.id.tv_test_state)).getText().toString()));
		JSONObject sitting = (JSONObject) StandInServer.state().getJSONArray("examSittings").stream()
				.filter(o -> "301".equals(((JSONObject) o).getString("testId"))).findFirst().get();
		assertEquals("0,2", sitting.getJSONObject("answers").getJSONObject("Q13").getString("answer"));
		assertEquals(80, sitting.getIntValue("seconds"));

		// A second TestEndActivity built from the same intent hands the same answers in again and
		// shows the failure, so a sitting is accepted only once.
		TestEndActivity again = Robolectric.buildActivity(TestEndActivity.class, end).setup().get();
		await(() -> "提交失败".equals(((TextView) view(again, R.id.tv_test_state)).getText().toString()));
	}
}
