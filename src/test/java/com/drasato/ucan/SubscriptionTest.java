/*
 * Exercises the subscription screens reached from the 我 tab against StandInServer: the user's own
 * list with its letter index bar and filter, deleting by button and by swipe, following from the
 * recommend and search screens, and a subscription's detail page with paged files, file kinds,
 * praise and collect. Tests read and change StandInServer.state() directly, and follows returns
 * the live array of codes for user 10001, so adding to it before a screen loads changes what the
 * app receives. A click queues an intent, launched or next pops it and builds that activity, and
 * await idles the main looper until the replies land.
 */
package com.drasato.ucan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.bean.SubscriptionDetailBean;
import com.drasato.ucan.ui.material.MaterialActivity;
import com.drasato.ucan.ui.subscript.AddSubscriptionActivity;
import com.drasato.ucan.ui.subscript.MySubscriptionActivity;
import com.drasato.ucan.ui.subscript.SubscriptionDetailActivity;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.VideoPlayerActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drasato.ucan.view.mysubscription.search.SearchSubscriptionActivity;
import com.drasato.ucan.views.QuickIndexBar;
import com.drasato.ucan.views.SwipeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 我 → 我的订阅, adding and searching subscriptions, a subscription's files. */
public class SubscriptionTest extends StandInTest {

	/**
	 * Controller of the latest MySubscriptionActivity, set by mySubscriptions and by the filter
	 * test, so a test can pause, stop and restart that screen around a child screen.
	 */
	private ActivityController<MySubscriptionActivity> mine;

	@Test
	public void mySubscriptionsAreSortedIndexedAndFiltered() {
		// Two added codes on top of the seed's two give four rows. A letter header shows only on
		// the first row of each letter, so the fourth row, which shares Y with the third, gives
		// "".
		follows("10001").add("SUB03");
		follows("10001").add("SUB04");
		MySubscriptionActivity my = mySubscriptions();
		ListView list = (ListView) view(my, R.id.listview);
		assertEquals("高考资讯,物理实验室,英语角,优能数学", names(list));
		assertEquals("G,W,Y,", headers(list));

		QuickIndexBar bar = (QuickIndexBar) view(my, R.id.quickIndexBar);
		await(() -> bar.getHeight() > 0);
		// The bar is split into 26 equal cells, and a touch at (22 + 0.5) / 26 of its height lands
		// in the middle of cell 22, which is W. Selecting W must move the list to row 1, the first
		// W row.
		drag(bar, 0, bar.getHeight() * (22 + 0.5f) / 26, 0, 0);
		assertEquals("W", text(my, R.id.currentIndex));
		assertEquals(1, list.getSelectedItemPosition());

		((EditText) view(my, R.id.et_search)).setText("实验");
		assertEquals("物理实验室", names(list));
		// Clearing the filter restores all four rows and hides the clear button again.
		view(my, R.id.iv_delete).performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(View.GONE, view(my, R.id.iv_delete).getVisibility());
	}

	@Test
	public void theFilterHoldsBeforeTheListArrivesAndAfterADelete() {
		MainActivity main = meTab();
		MySubscriptionActivity my;
		// The filter text is in place before the list's reply is let through, so this checks that
		// a filter typed early still applies to a list that lands later.
		synchronized (StandInServer.class) { // the stand-in answers once the name is typed
			main.findViewById(R.id.wodedingyue_layout).performClick();
			my = (mine = launched(MySubscriptionActivity.class)).get();
			((EditText) view(my, R.id.et_search)).setText("英");
		}
		ListView list = (ListView) view(my, R.id.listview);
		await(() -> list.getAdapter() != null && "英语角".equals(names(list)));
		// A fresh row from getView is not attached to the list, but its delete button still runs
		// the adapter's listener.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.delete).performClick();
		await(() -> "取消成功".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		// The filtered list is now empty. Clearing the filter leaves only one row, which shows the
		// delete removed the row from the full list as well.
		assertEquals("", names(list));
		view(my, R.id.iv_delete).performClick();
		assertEquals("优能数学", names(list));
	}

	@Test
	public void aSwipedRowIsDeleted() {
		ListView list = (ListView) view(mySubscriptions(), R.id.listview);
		View row = list.getChildAt(1);
		SwipeView swipe = (SwipeView) row.findViewById(R.id.swipeView);
		// The drag starts 20 px from the right edge and moves 400 px left. It must settle in Open,
		// not closed, before the delete button can be clicked.
		drag(swipe, swipe.getWidth() - 20, swipe.getHeight() / 2f, -400, 0);
		await(() -> swipe.getCurrentStatuse() != SwipeView.SwipeStatus.Swiping);
		assertEquals(SwipeView.SwipeStatus.Open, swipe.getCurrentStatuse());
		row.findViewById(R.id.delete).performClick();
		await(() -> "取消成功".equals(toast()) && list.getAdapter().getCount() == 1);
		assertEquals("英语角", names(list));
		// The server's live list now holds only the code that was not deleted.
		assertEquals("[\"SUB02\"]", follows("10001").toString());
	}

	@Test
	public void addFollowsAndUnfollowsThenMyListReloadsOnce() {
		MySubscriptionActivity my = mySubscriptions();
		view(my, R.id.title_right_image_btn).performClick();
		// Pausing and stopping the list screen here is what later lets a restart trigger its
		// reload.
		mine.pause().stop();
		ActivityController<AddSubscriptionActivity> added = launched(AddSubscriptionActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) view(added.get(), R.id.lv_re_subsrciption);
		ListView list = ptr.getRefreshableView();
		// Each entry is a name followed by HasSubscribed, where 1 means followed and 0 means not.
		// Each follow button flips its own row once the reply arrives.
		await(() -> "优能数学 1,英语角 1,物理实验室 0".equals(rows(list)));

		button(list, "物理实验室").performClick();
		await(() -> rows(list).endsWith("物理实验室 1"));
		button(list, "优能数学").performClick();
		await(() -> rows(list).startsWith("优能数学 0"));
		assertEquals("[\"SUB02\",\"SUB03\"]", follows("10001").toString());

		// Pulling down reloads the first page and must keep the toggled states. Pulling up asks
		// for more and gets only the no-more-data toast.
		pull(ptr, 600);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("优能数学 0,英语角 1,物理实验室 1", rows(list));
		pull(ptr, -600);
		await(() -> "没有更多数据".equals(toast()));
		assertEquals("优能数学 0,英语角 1,物理实验室 1", rows(list));

		added.pause().stop().destroy();
		// Coming back to the list screen reloads it once, showing the two codes now followed. The
		// later pause and resume must not load again, which the test checks by seeing that no
		// loading dialog is showing.
		mine.restart().start().resume();
		ListView my2 = (ListView) view(my, R.id.listview);
		await(() -> "物理实验室,英语角".equals(names(my2)));
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		mine.pause().resume();
		assertFalse("a second return loads nothing", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void searchFindsByKeywordAndFollows() {
		mySubscriptions();
		view(mine.get(), R.id.title_right_image_btn).performClick();
		AddSubscriptionActivity added = launched(AddSubscriptionActivity.class).get();
		view(added, R.id.iv_search).performClick();
		SearchSubscriptionActivity search = launched(SearchSubscriptionActivity.class).get();
		((EditText) view(search, R.id.et_search)).setText(" 实验 ");
		TextView keyword = (TextView) view(search, R.id.tv_search);
		// The keyword label shows the typed text with its surrounding spaces trimmed.
		assertEquals("实验", keyword.getText().toString());
		keyword.performClick();
		ListView list = ((PullToRefreshListView) view(search, R.id.listView1)).getRefreshableView();
		await(() -> "物理实验室 0".equals(rows(list)));
		assertEquals(View.VISIBLE, view(search, R.id.result_title).getVisibility());
		// the searched word is coloured in the name
		android.text.Spanned name = (android.text.Spanned) ((TextView) button(list, "物理实验室").getRootView()
				.findViewById(R.id.tv_subscripyion_name)).getText();
		// The first ForegroundColorSpan in the name must cover just the searched word.
		Object red = name.getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class)[0];
		assertEquals("实验", name.subSequence(name.getSpanStart(red), name.getSpanEnd(red)).toString());

		button(list, "物理实验室").performClick();
		await(() -> "添加关注成功".equals(toast()) && "物理实验室 1".equals(rows(list)));
		// Following and unfollowing change both the server's list and
		// UCanApplication.myRecommendSubscriptionsCodes.
		assertTrue(follows("10001").contains("SUB03") && UCanApplication.myRecommendSubscriptionsCodes.contains("SUB03"));
		button(list, "物理实验室").performClick();
		await(() -> "取消关注成功".equals(toast()) && "物理实验室 0".equals(rows(list)));
		assertFalse(follows("10001").contains("SUB03") || UCanApplication.myRecommendSubscriptionsCodes.contains("SUB03"));
	}

	@Test
	public void detailsShowTheHeaderAndPagedFiles() {
		PullToRefreshListView ptr = details();
		SubscriptionDetailActivity detail = (SubscriptionDetailActivity) ptr.getContext();
		assertEquals("优能数学", text(detail, R.id.name_tv));
		assertEquals("粉丝  2", text(detail, R.id.fensi_tv));
		TextView info = (TextView) view(detail, R.id.info_tv);
		assertEquals("每周一道数学好题，讲透解题思路。", info.getText().toString());
		view(detail, R.id.expand_iv).performClick();
		// The expand icon switches the description between 100 lines and 3 lines.
		assertEquals(100, info.getMaxLines());
		view(detail, R.id.expand_iv).performClick();
		assertEquals(3, info.getMaxLines());

		ListView list = ptr.getRefreshableView();
		assertEquals("数学周测,数列解题技巧,数学公式汇总", files(list));
		// files of a subscription without a key colour show as well
		for (Object s : StandInServer.state().getJSONArray("subscriptions")) {
			((JSONObject) s).remove("keyColor");
		}
		StandInServer.state().getJSONArray("files").add(JSONObject.parseObject(
				"{'id':'208','linkId':'5208','type':2,'name':'函数图像动画','subscribCode':'SUB01','day':0,'ccId':'CC0208'}"));
		pull(ptr, 600);
		await(() -> files(list).startsWith("函数图像动画,"));
		assertNotNull(row(list, "函数图像动画", R.id.tv_video_mark));
		assertNotNull(row(list, "数学公式汇总", R.id.tv_video_mark));
		// This is the last data row, since footer rows at the end are left out, and it must be on
		// screen for a pull-up to ask for the next page.
		int last = list.getAdapter().getCount() - list.getFooterViewsCount() - 1;
		list.setSelection(last);
		await(() -> list.getLastVisiblePosition() >= last);
		pull(ptr, -600);
		// A refresh starts and then ends, and the list stays unchanged because there are no
		// further files.
		assertTrue(ptr.isRefreshing());
		await(() -> !ptr.isRefreshing());
		assertEquals("函数图像动画,数学周测,数列解题技巧,数学公式汇总", files(list));
	}

	@Test
	public void detailsOpenEachKindOfFileAndPraiseAndCollect() {
		ListView list = details().getRefreshableView();
		row(list, "数学公式汇总", R.id.item_video_res).performClick();
		Intent material = started(MaterialActivity.class);
		assertEquals("104 5104 doc", material.getStringExtra("fileId") + " " + material.getStringExtra("sourceId") + " "
				+ material.getStringExtra("fileEx"));
		row(list, "数学公式汇总", R.id.ll_video_discuss).performClick();
		assertEquals("104", started(CommentListActivity.class).getStringExtra("sourceid"));
		// The video's cc id arrives by a later request, and opening the file before that arrives
		// would not carry CC0205.
		await(() -> "CC0205".equals(item(list, "数列解题技巧").getCc_id())); // GetVideoDetailInfoByVideoId
		row(list, "数列解题技巧", R.id.item_video_res).performClick();
		Intent video = started(VideoPlayerActivity.class);
		assertEquals("205 CC0205 0", video.getStringExtra("videoId") + " " + video.getStringExtra("ccVideoId") + " "
				+ video.getIntExtra("isView", -1));
		row(list, "数学周测", R.id.item_test).performClick();
		assertEquals("304", started(MyTestConfirmActivity.class).getStringExtra("test_id"));

		SubscriptionDetailBean file = item(list, "数学公式汇总");
		row(list, "数学公式汇总", R.id.ll_video_praise).performClick();
		await(() -> "2".equals(file.getHasPraised()) && "2".equals(file.getPraisedCount()));
		row(list, "数学公式汇总", R.id.ll_video_collect).performClick();
		await(() -> "0".equals(file.getHasStored()) && "0".equals(file.getStoredCount()));
		// Two parents up from the inner list is the PullToRefreshListView. The await ends only
		// when a new bean object has replaced the old one, which proves the list really reloaded.
		pull((PullToRefreshListView) list.getParent().getParent(), 600);
		await(() -> item(list, "数学公式汇总") != file);
		SubscriptionDetailBean fresh = item(list, "数学公式汇总");
		// After the reload the values still match what the replies set, so the server kept the
		// praise and collect changes.
		assertEquals("2 2 0 0", fresh.getHasPraised() + " " + fresh.getPraisedCount() + " " + fresh.getHasStored() + " "
				+ fresh.getStoredCount());
	}

	// ---- helpers ----

	/** 我的订阅 → 优能数学, with its files loaded. */
	private PullToRefreshListView details() {
		ListView mineList = (ListView) view(mySubscriptions(), R.id.listview);
		// Row 1 of the sorted list is the second subscription, whose files these tests expect.
		mineList.getAdapter().getView(1, null, mineList).findViewById(R.id.item_mysub_all).performClick();
		SubscriptionDetailActivity detail = launched(SubscriptionDetailActivity.class).get();
		PullToRefreshListView ptr = (PullToRefreshListView) view(detail, R.id.listView1);
		await(() -> !files(ptr.getRefreshableView()).isEmpty());
		return ptr;
	}

	/** The file names of the rows. */
	private static String files(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives "", so this can be polled before the list arrives. Items that are
		// not file beans, such as header and footer items, are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof SubscriptionDetailBean) {
				sb.append(sb.length() == 0 ? "" : ",").append(((SubscriptionDetailBean) adapter.getItem(i)).getFileName());
			}
		}
		return sb.toString();
	}

	private static SubscriptionDetailBean item(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof SubscriptionDetailBean && name.equals(((SubscriptionDetailBean) o).getFileName())) {
				return (SubscriptionDetailBean) o;
			}
		}
		throw new AssertionError("no file " + name);
	}

	/** A view of the row of that file. */
	private static View row(ListView list, String name, int id) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matching is by object identity with the bean that item finds, so a reload that
			// replaces the beans still finds the current row. A new row is built from the adapter
			// each time.
			if (adapter.getItem(i) == item(list, name)) {
				return adapter.getView(i, null, list).findViewById(id);
			}
		}
		throw new AssertionError();
	}

	/** Name and HasSubscribed of each row. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			RecommendSubscription s = (RecommendSubscription) adapter.getItem(i);
			// Null items are skipped, such as header and footer entries of the pull-to-refresh
			// list.
			if (s != null) {
				sb.append(sb.length() == 0 ? "" : ",").append(s.getName()).append(' ').append(s.getHasSubscribed());
			}
		}
		return sb.toString();
	}

	/** The follow button of the row with that name. */
	private static View button(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item != null && name.equals(((RecommendSubscription) item).getName())) {
				return adapter.getView(i, null, list).findViewById(R.id.ib_sub_add);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Logged in, 我 → 我的订阅, with the list loaded. */
	private MySubscriptionActivity mySubscriptions() {
		meTab().findViewById(R.id.wodedingyue_layout).performClick();
		ListView list = (ListView) view((mine = launched(MySubscriptionActivity.class)).get(), R.id.listview);
		// The wait lasts until rows are laid out as children, which aSwipedRowIsDeleted needs
		// because it reads getChildAt(1).
		await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		return mine.get();
	}

	/** Logged in, on the 我 tab. */
	private static MainActivity meTab() {
		login(BOUND, PASSWORD);
		MainActivity main = next(MainActivity.class);
		((FragmentTabHost) view(main, android.R.id.tabhost)).setCurrentTabByTag("我");
		// Running the pending transactions creates the 我 fragment's view, so that
		// wodedingyue_layout can be found.
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** The next screen the app starts, brought up, with its controller. */
	private static <T extends Activity> ActivityController<T> launched(Class<T> expected) {
		Intent intent = started(expected);
		// Unlike next, this returns the controller, so callers can drive the activity's lifecycle.
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** A finger pulling the list down (dy > 0) or up (dy < 0) and letting go. */
	private static void pull(View v, int dy) {
		drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, dy);
	}

	/** A finger put down at x, y, drawn by dx, dy in ten moves and lifted. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		// Events are spaced 10 ms apart and the finger lifts at 110 ms. A drag with dx -400, for
		// example, moves 40 px per step.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** The live list of the codes the user follows in the stand-in. */
	private static JSONArray follows(String userId) {
		// Editing the returned array changes what StandInServer answers next. A user with no entry
		// fails the test.
		for (Object o : StandInServer.state().getJSONArray("userSubscriptions")) {
			if (userId.equals(((JSONObject) o).getString("userId"))) {
				return ((JSONObject) o).getJSONArray("codes");
			}
		}
		throw new AssertionError("no follows of " + userId);
	}

	private static String names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(((RecommendSubscription) adapter.getItem(i)).getName());
		}
		return sb.toString();
	}

	/** The letter headers of the rows ("" where hidden). */
	private static String headers(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, so the header's visibility is the value
			// the adapter sets for that position.
			TextView index = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.index);
			sb.append(i == 0 ? "" : ",").append(index.getVisibility() == View.VISIBLE ? index.getText() : "");
		}
		return sb.toString();
	}
}
