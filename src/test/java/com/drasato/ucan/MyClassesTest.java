/*
 * Robolectric tests for the class-related screens opened from the Me tab: my classes, one class's
 * page, teachers, classmates, the collection and search. List contents are read straight from
 * adapters through getView with no convertView, so rows need not be laid out. The helpers fall
 * into three groups: fromMe reaches a screen, adapter and its readers unwrap the list and read it,
 * and pull and search replay gestures and the search round trip. The tests change StandInServer's
 * JSON state before or during a run and wait with await until the screens show the change.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.bean.ClassResResult;
import com.drasato.ucan.bean.MyCollection;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.material.MaterialActivity;
import com.drasato.ucan.ui.me.MyClassActivity;
import com.drasato.ucan.ui.me.MyClassListActivity;
import com.drasato.ucan.ui.me.MyClassmates;
import com.drasato.ucan.ui.me.MyCollectionActivity;
import com.drasato.ucan.ui.me.MyTeacherDetailsActivity;
import com.drasato.ucan.ui.me.MyTeachers;
import com.drasato.ucan.ui.me.SearchActivity;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestReportActivity;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.VideoPlayerActivity;
import com.drasato.ucan.views.CircleProgress;
import com.drasato.ucan.views.QuickIndexBar;
import com.drasato.ucan.views.SwipeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Me tab's second part: my classes, a class's page, teachers, classmates, collection, search. */
public class MyClassesTest extends StandInTest {

	/** Logged in as the bound student, on the Me tab; taps its row and brings up the screen it opens. */
	private static <T extends Activity> T fromMe(int row, Class<T> screen) {
		// This follows the same path as reaching the Me tab, but always with the bound account. It
		// then clicks the given row and brings up the screen that row launched.
		login(BOUND, PASSWORD);
		MainActivity main = next(MainActivity.class);
		((FragmentTabHost) view(main, android.R.id.tabhost)).setCurrentTabByTag("我");
		main.getSupportFragmentManager().executePendingTransactions();
		view(main, row).performClick();
		return next(screen);
	}

	/** The list's own adapter (the pull-to-refresh list wraps it with its loading headers). */
	private static Adapter adapter(ListView list) {
		Adapter a = list.getAdapter();
		// Once headers are added, the pull-to-refresh list wraps its adapter in a
		// HeaderViewListAdapter. Unwrapping it gives positions counted on the screen's own
		// adapter, whose position 0 holds the search header.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text of view id in each row the adapter draws, from row first on. */
	private static List<String> texts(ListView list, int first, int id) {
		Adapter a = adapter(list);
		List<String> out = new ArrayList<>();
		// Each getView call with a null convertView inflates a fresh row, so the data can be read
		// without layout. Rows before first are skipped.
		for (int i = first; i < a.getCount(); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	private static List<String> classNames(PullToRefreshListView list) {
		// Position 0 is the search header, so class names start at position 1. For example, an
		// adapter count of 3 yields two names.
		return texts(list.getRefreshableView(), 1, R.id.classname_textview);
	}

	/**
	 * A pull down (or up) on the list, as a finger drags it once the list is scrolled to that end:
	 * a touch near the edge, a start, a short pull, a long pull, a release.
	 */
	private static void pull(PullToRefreshListView list, boolean down) {
		ListView rows = list.getRefreshableView();
		// Scrolling ten list heights toward the chosen end makes sure the list sits at that end.
		// Only then is the drag taken as a pull instead of a scroll.
		for (int i = 0; i < 10; i++) {
			rows.scrollListBy(down ? -rows.getHeight() : rows.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		int edge = down ? 10 : list.getHeight() - 10;
		int sign = down ? 1 : -1;
		// For a pull down the y values are 10, 60, 80 and 1210. For a pull up they are height-10,
		// height-60, height-80 and height-1210. Moves are 20 ms apart, and the release comes at
		// 100 ms at the last y.
		float[] ys = { edge, edge + sign * 50, edge + sign * 70, edge + sign * 1200 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	/** Taps the list's search header, types the text into the search screen, sends it and hands its result back. */
	private static void search(Activity caller, ListView list, String text) {
		adapter(list).getView(0, null, list).findViewById(R.id.iv_search).performClick();
		// The click first starts the header's slide animation. Advancing the clock by one second
		// lets the launch happen before the queue is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the header slides up first
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
		// SearchActivity is built from the launched intent itself. Pressing enter submits the text
		// and must finish the screen, and its result code and data are then delivered to the
		// caller as an activity result.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
		((EditText) view(search, R.id.et_search)).setText(text);
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(search.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	/** The file names the list holds, from its adapter's items. */
	private static List<String> fileNames(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 1; i < adapter(list).getCount(); i++) {
			// The items from position 1 onward are class resources on a class page and collection
			// entries in my collection. Any other item type would throw a ClassCastException.
			Object item = adapter(list).getItem(i);
			out.add(item instanceof ClassResResult.ClassResource ? ((ClassResResult.ClassResource) item).getFileName()
					: ((MyCollection.Collection) item).getFileName());
		}
		return out;
	}

	/** Whether the stand-in keeps the file in the bound student's collection. */
	private static boolean stored(String fileId) {
		// A file counts as stored only if some store record has both user 10001 and this file id.
		return StandInServer.state().getJSONArray("stores").stream().map(o -> (JSONObject) o)
				.anyMatch(o -> "10001".equals(o.getString("userId")) && fileId.equals(o.getString("fileId")));
	}

	private static int progress(Activity screen, int ring) {
		try {
			// The ring's progress is read from its private field by reflection. Any reflection
			// failure becomes an AssertionError, so the test fails with a clear cause.
			Field progress = CircleProgress.class.getDeclaredField("progress");
			progress.setAccessible(true);
			return progress.getInt(view(screen, ring));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void myClassesByStatusTabPullToRefreshAndOpenOne() {
		MyClassActivity classes = fromMe(R.id.wodebanji_layout, MyClassActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) view(classes, R.id.listview);
		// Each of the three status buttons reloads the list, and the left one brings back the
		// first list of two classes.
		await(() -> classNames(list).equals(List.of("高一数学提高班", "高一英语精读班")));
		view(classes, R.id.center_button).performClick();
		await(() -> classNames(list).equals(List.of("高一化学先修班")));
		view(classes, R.id.right_button).performClick();
		await(() -> classNames(list).equals(List.of("初三英语总复习班")));
		view(classes, R.id.left_button).performClick();
		await(() -> classNames(list).size() == 2);
		// The chemistry class has begun meanwhile: a pull down shows it.
		StandInServer.state().getJSONArray("classes").stream().map(c -> (JSONObject) c)
				.filter(c -> "C104".equals(c.getString("code"))).findFirst().get().put("beginDay", -1);
		pull(list, true);
		await(() -> classNames(list).size() == 3);

		// Adapter position 1 is the first class. Its page shows the class code, the lessons done
		// out of the total, the capacity and the schedule.
		adapter(list.getRefreshableView()).getView(1, null, list.getRefreshableView()).findViewById(R.id.layout_all).performClick();
		MyClassListActivity page = next(MyClassListActivity.class);
		assertEquals("C101", text(page, R.id.tv_class_code));
		assertEquals("4/12", text(page, R.id.tv_lesson_count));
		assertEquals("30人", text(page, R.id.tv_class_capacity));
		assertEquals("每周一、三 08:30-10:00", text(page, R.id.tv_print_time));
	}

	@Test
	public void aClassPageShowsTeachersClassmatesAndTheVenue() {
		MyClassActivity classes = fromMe(R.id.wodebanji_layout, MyClassActivity.class);
		ListView list = ((PullToRefreshListView) view(classes, R.id.listview)).getRefreshableView();
		// A count of 3 is the search header plus the two classes of the first tab.
		await(() -> adapter(list).getCount() == 3);
		adapter(list).getView(1, null, list).findViewById(R.id.layout_all).performClick();
		MyClassListActivity page = next(MyClassListActivity.class);
		LinearLayout teachers = (LinearLayout) view(page, R.id.ll_teacher);
		LinearLayout classmates = (LinearLayout) view(page, R.id.ll_classmate);
		// The teacher and classmate rows are added to their containers after loading, so the test
		// waits for one teacher and two classmates.
		await(() -> teachers.getChildCount() == 1 && classmates.getChildCount() == 2);

		view(page, R.id.layout_shangkedidian).performClick();
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The venue row opens a geo: URI that starts with the venue's latitude and longitude.
		assertTrue(map.getDataString().startsWith("geo:39.992907,116.310316"));

		view(page, R.id.rl_teacher).performClick();
		MyTeachers classTeachers = next(MyTeachers.class);
		ListView teacherList = (ListView) view(classTeachers, R.id.listview);
		await(() -> texts(teacherList, 0, R.id.name).equals(List.of("王建国")));
		view(page, R.id.rl_classmate).performClick();
		MyClassmates mates = next(MyClassmates.class);
		ListView mateList = (ListView) view(mates, R.id.listview);
		await(() -> texts(mateList, 0, R.id.name).equals(List.of("王芳", "张伟")));
	}

	@Test
	public void aClassPageListsItsFilesToOpenPraiseCollectAndSearch() throws Exception {
		MyClassActivity classes = fromMe(R.id.wodebanji_layout, MyClassActivity.class);
		ListView classList = ((PullToRefreshListView) view(classes, R.id.listview)).getRefreshableView();
		await(() -> adapter(classList).getCount() == 3);
		adapter(classList).getView(1, null, classList).findViewById(R.id.layout_all).performClick();
		MyClassListActivity page = next(MyClassListActivity.class);
		ListView list = ((PullToRefreshListView) view(page, R.id.lv_reslist)).getRefreshableView();
		// The class has six files. One of the two materials has been read, one of the two videos
		// seen and one of the two tests taken, so each ring reads 50.
		await(() -> fileNames(list).equals(List.of("函数练习题", "函数的单调性", "课堂板书", "函数单元测试", "二次函数的图像", "期中模拟考试")));
		// one of the two materials read, one of the two videos seen, one of the two tests taken
		await(() -> progress(page, R.id.cp_ziliaochakanlv) == 50);
		assertEquals(50, progress(page, R.id.cp_shipinchakanlv));
		assertEquals(50, progress(page, R.id.cp_ceshiwanchenglv));

		// Position 1 is a material. The same detached row view is checked after each click:
		// praising raises its count to 2, collecting adds store 101, opening passes the file URL,
		// and discussing passes the file id as sourceid.
		View material = adapter(list).getView(1, null, list);
		material.findViewById(R.id.ll_video_praise).performClick();
		await(() -> "2".equals(((TextView) material.findViewById(R.id.tv_video_praise)).getText().toString()));
		material.findViewById(R.id.ll_video_collect).performClick();
		await(() -> stored("101"));
		material.findViewById(R.id.item_video_res).performClick();
		assertEquals("http://files.example/Resources/files/f101.pdf", started(MaterialActivity.class).getStringExtra("url"));
		material.findViewById(R.id.ll_video_discuss).performClick();
		assertEquals("101", started(CommentListActivity.class).getStringExtra("sourceid"));
		View video = adapter(list).getView(2, null, list);
		// Position 2 is a video with 3 plays left, and the player is started with times 3.
		// Position 4 is a test, which opens the confirm screen with test_id 301.
		assertEquals("剩余观看3次", ((TextView) video.findViewById(R.id.tv_look_num)).getText().toString());
		video.findViewById(R.id.item_video_res).performClick();
		Intent player = started(VideoPlayerActivity.class);
		assertEquals(3, player.getIntExtra("times", 0));
		adapter(list).getView(4, null, list).findViewById(R.id.item_test).performClick();
		assertEquals("301", started(MyTestConfirmActivity.class).getExtras().get("test_id").toString());

		// Back from the player (it always sends its remaining plays): unplayed, then after one play.
		shadowOf(page).receiveResult(player, 501, new Intent().putExtra("times", 3).putExtra("position", 1));
		assertEquals("剩余观看3次", ((TextView) adapter(list).getView(2, null, list).findViewById(R.id.tv_look_num)).getText().toString());
		shadowOf(page).receiveResult(player, 501, new Intent().putExtra("times", 2).putExtra("position", 1));
		assertEquals("剩余观看2次", ((TextView) adapter(list).getView(2, null, list).findViewById(R.id.tv_look_num)).getText().toString());

		search(page, list, "函数");
		// Searching keeps only the file names that contain the query, so four of the six remain.
		await(() -> fileNames(list).equals(List.of("函数练习题", "函数的单调性", "函数单元测试", "二次函数的图像")));
	}

	@Test
	public void myCollectionSearchOpenAndSwipeToDelete() {
		MyCollectionActivity collection = fromMe(R.id.wodeshoucang_layout, MyCollectionActivity.class);
		ListView list = ((PullToRefreshListView) view(collection, R.id.listview)).getRefreshableView();
		await(() -> fileNames(list).equals(List.of("期中模拟考试", "英语听力训练", "数学公式汇总")));
		search(collection, list, "期中");
		await(() -> fileNames(list).equals(List.of("期中模拟考试")));
		// An empty search restores all three collected items.
		search(collection, list, "");
		await(() -> fileNames(list).size() == 3);

		// The collection's rows open by type: row 3 is a document opened in MaterialActivity, row
		// 2 a video started in the player under its name, and row 1 a test, which opens its
		// report.
		adapter(list).getView(3, null, list).findViewById(R.id.ll_video).performClick();
		assertEquals("http://files.example/Resources/files/f104.doc", started(MaterialActivity.class).getStringExtra("url"));
		adapter(list).getView(2, null, list).findViewById(R.id.ll_video).performClick();
		assertEquals("英语听力训练", started(VideoPlayerActivity.class).getStringExtra("videoName"));
		adapter(list).getView(1, null, list).findViewById(R.id.item_test).performClick();
		assertEquals("302", started(MyTestReportActivity.class).getStringExtra("test_id"));

		// Swipe the video row open and delete it.
		View row = adapter(list).getView(2, null, list);
		// The row is measured at 480 px wide with its natural height and then laid out, so the
		// SwipeView has a real size before it receives touches.
		row.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		SwipeView swipe = (SwipeView) row.findViewById(R.id.swipeView);
		// The drag runs left from x 400 to 100 in steps 50 ms apart, with the release at 300 ms.
		// Any status other than Close means the delete button is exposed.
		float[] xs = { 400, 380, 300, 150, 100 };
		for (int i = 0; i < xs.length; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 20, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, 20, 0));
		assertTrue(swipe.getCurrentStatuse() != SwipeView.SwipeStatus.Close);
		row.findViewById(R.id.delete).performClick();
		// Deleting removes the video row from the list and store 206 from the server.
		await(() -> fileNames(list).equals(List.of("期中模拟考试", "数学公式汇总")));
		assertFalse(stored("206"));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfTheCollectionAndOfAClassesFiles() {
		// eight more class materials, all in the student's collection: 11 stored, 14 in the class
		JSONArray files = StandInServer.state().getJSONArray("files");
		JSONArray stores = StandInServer.state().getJSONArray("stores");
		for (int i = 0; i < 8; i++) {
			files.add(JSON.parseObject("{id:'90" + i + "',linkId:'99" + i + "',type:1,name:'讲义" + i + "',ext:'pdf',classCode:'C101',"
					+ "subject:'数学',day:" + (-30 - i) + ",path:'/2016/09/',systemName:'g" + i + "'}"));
			stores.add(JSON.parseObject("{id:'1" + i + "',userId:'10001',fileId:'90" + i + "',from:'class',code:'C101',time:'2016-10-0" + (i + 1) + " 10:00:00'}"));
		}
		MyCollectionActivity collection = fromMe(R.id.wodeshoucang_layout, MyCollectionActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) view(collection, R.id.listview);
		// The first load shows ten items. One pull up adds the eleventh, and a second pull up
		// finds nothing left and shows a toast.
		await(() -> fileNames(list.getRefreshableView()).size() == 10);
		pull(list, false);
		await(() -> fileNames(list.getRefreshableView()).size() == 11);
		pull(list, false);
		await(() -> "没有更多内容".equals(toast()));

		// The class page is built directly from its name and code extras. It loads ten files
		// first, and a pull up brings in the remaining four.
		MyClassListActivity page = Robolectric.buildActivity(MyClassListActivity.class,
				new Intent().putExtra("className", "高一数学提高班").putExtra("classCode", "C101")).setup().get();
		PullToRefreshListView res = (PullToRefreshListView) view(page, R.id.lv_reslist);
		await(() -> fileNames(res.getRefreshableView()).size() == 10);
		pull(res, false);
		await(() -> fileNames(res.getRefreshableView()).size() == 14);
	}

	@Test
	public void myTeachersJumpByLetterAndShowATeachersClassesByTab() {
		MyTeachers teachers = fromMe(R.id.wodelaoshi_layout, MyTeachers.class);
		ListView list = (ListView) view(teachers, R.id.listview);
		await(() -> texts(list, 0, R.id.name).equals(List.of("李雪", "孙强", "王建国")));
		QuickIndexBar bar = (QuickIndexBar) view(teachers, R.id.quickIndexBar);
		// The bar is split into 26 equal slots. Height/26 × 22.5 is the middle of the 23rd slot,
		// W, and touching it shows W and selects the teacher at position 2.
		float w = bar.getHeight() / 26f * 22.5f; // the 23rd letter, W
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, w, 0));
		assertEquals("W", text(teachers, R.id.currentIndex));
		assertEquals(2, list.getSelectedItemPosition());

		// Clicking position 2 opens that teacher's details. Its list first shows one class, and
		// the tv_class_start tab switches it to two.
		list.performItemClick(null, 2, 2);
		MyTeacherDetailsActivity details = next(MyTeacherDetailsActivity.class);
		assertEquals("王建国", text(details, R.id.tv_teacher_name));
		PullToRefreshListView classes = (PullToRefreshListView) view(details, R.id.listview);
		await(() -> classNames(classes).equals(List.of("高一化学先修班")));
		view(details, R.id.tv_class_start).performClick();
		await(() -> classNames(classes).equals(List.of("高一数学提高班", "物理竞赛班")));
	}

	@Test
	public void myClassmatesFilterByNameJumpByLetterAndChat() {
		MyClassmates mates = fromMe(R.id.wodetongxue_layout, MyClassmates.class);
		ListView list = (ListView) view(mates, R.id.listview);
		await(() -> texts(list, 0, R.id.name).equals(List.of("陈静", "王芳", "张伟")));
		QuickIndexBar bar = (QuickIndexBar) view(mates, R.id.quickIndexBar);
		// Height/26 × 25.5 is the middle of the 26th slot, Z, which selects the classmate at
		// position 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 26f * 25.5f, 0));
		assertEquals(2, list.getSelectedItemPosition());

		EditText search = (EditText) view(mates, R.id.et_search);
		search.setText("王");
		// Typing filters the list at once, with no wait. The delete icon clears the filter and
		// restores all three rows.
		assertEquals(List.of("王芳"), texts(list, 0, R.id.name));
		view(mates, R.id.iv_delete).performClick();
		assertEquals(3, list.getAdapter().getCount());

		list.getAdapter().getView(1, null, list).findViewById(R.id.all_layout).performClick();
		// Tapping a classmate starts a chat whose data URI carries that classmate's id as targetId
		// and name as title.
		Uri chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
		assertEquals("10003", chat.getQueryParameter("targetId"));
		assertEquals("王芳", chat.getQueryParameter("title"));
	}
}
