package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestPendingActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Issue 12, its screens: the older subscription details, test pages and videos. */
public class OlderStudyTest extends StandInTest {

	/** Signed in as the bound student; the login fills the older store too. */
	private static void signIn() {
		login(BOUND, PASSWORD);
		intent(MainActivity.class);
		assertEquals("10001", SharedPreferencesUtil.getInstance().getUserId());
	}

	/** The intent of the next screen the app starts (not brought up). */
	private static Intent intent(Class<?> expected) {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The user's views of a file in the stand-in. */
	private static long views(String userId, String fileId) {
		return StandInServer.state().getJSONArray("viewHistory").stream().map(o -> (JSONObject) o)
				.filter(v -> userId.equals(v.getString("userId")) && fileId.equals(v.getString("fileId"))).count();
	}

	private static String title(Activity a) {
		return ((TextView) view(a, R.id.tv_title)).getText().toString();
	}

	// ---- videos ----

	private static List<String> videoNames(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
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
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no video " + name);
	}

	/** 我的视频 with its list loaded. */
	private static MyVideoActivity myVideos() {
		MyVideoActivity videos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
		ListView list = ((PullToRefreshBase<ListView>) view(videos, R.id.myvideo_videolist_lv)).getRefreshableView();
		await(() -> videoNames(list).size() == 3);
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
			keywords.add(((com.drasato.ucan.adapter.entity.CommonTypeBean) types.getAdapter().getItem(i)).getType());
		}
		assertEquals(List.of("全部", "数", "英"), keywords);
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
		shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> { });
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(View.VISIBLE, view(player, R.id.video_fullView).getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.GONE, view(player, R.id.common_title_bar).getVisibility());
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(View.GONE, view(player, R.id.video_fullView).getVisibility());
		assertFalse(player.isFinishing());

		long before = views("10001", "201");
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertEquals(before, views("10001", "201"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
		await(() -> views("10001", "201") == before + 1);
	}

	// ---- the test page ----

	/** The test page for a test of the user's class list, as MyTestListAdapter opens it. */
	private static MyTestWebViewActivity testPage(String id, String name, String isEnd) {
		MyTestListBean bean = new MyTestListBean();
		bean.setId(id);
		bean.setExam_id(id);
		bean.setTest_name(name);
		Bundle extras = new Bundle();
		extras.putSerializable(MyTestWebViewActivity.EXAM_ITEM_BEAN, bean);
		extras.putString("is_flag", "2");
		extras.putString("is_end", isEnd);
		return Robolectric.buildActivity(MyTestWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyTestWebViewActivity.class).putExtras(extras)).setup().get();
	}

	/** Calls the page's bridge "contact" as the page's script does. */
	private static void js(MyTestWebViewActivity page, String method, Object... args) throws Exception {
		Object contact = shadowOf((WebView) view(page, R.id.my_test_webview)).getJavascriptInterface("contact");
		for (Method m : contact.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				m.invoke(contact, args);
				shadowOf(getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + method);
	}

	@Test
	public void theReportIsFetchedThoughThePaperWasCachedAndItsPageIsServed() throws Exception {
		signIn();
		// submitted, not yet marked: the paper
		MyTestWebViewActivity paper = testPage("302", "期中模拟考试", "2");
		await(() -> "高一数学单元卷".equals(title(paper)));
		paper.finish();
		// marked: the report, not the cached paper
		MyTestWebViewActivity report = testPage("302", "期中模拟考试", "3");
		await(() -> !SharedPreferencesUtil.getInstance().getTestReportJson("302").isEmpty());
		JSONObject tag = JSON.parseObject(SharedPreferencesUtil.getInstance().getTestReportJson("302"));
		assertEquals("期中模拟考试", title(report));
		assertEquals("60.0", tag.getString("yScroe"));
		assertEquals("21分0秒", tag.getString("youTotalTime"));
		assertEquals(3, tag.getJSONArray("list").size());

		WebView web = (WebView) view(report, R.id.my_test_webview);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		js(report, "showcontacts");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:show({"));
		js(report, "saveHtmlData", "http://portal.example/pic/q11.png");
		Intent images = intent(ImagePagerActivity.class);
		assertArrayEquals(new String[] { "http://portal.example/pic/q11.png" }, images.getStringArrayExtra("image_urls"));
		Activity shown = Robolectric.buildActivity(ImagePagerActivity.class, images).setup().get();
		assertEquals(1, ((ViewPager) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
		js(report, "quit");
		assertTrue(report.isFinishing());
	}

	@Test
	public void answersAreHandedInOnceAndNotEmpty() throws Exception {
		signIn();
		MyTestWebViewActivity page = testPage("301", "函数单元测试", "2");
		await(() -> "高一数学单元卷".equals(title(page)));
		js(page, "submitTest", "{\"youSelect\":[]}");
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

		TestEndActivity again = Robolectric.buildActivity(TestEndActivity.class, end).setup().get();
		await(() -> "提交失败".equals(((TextView) view(again, R.id.tv_test_state)).getText().toString()));
	}
}
