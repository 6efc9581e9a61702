/*
 * Drives the video screens through Robolectric against the StandInServer state. Each test logs in
 * and walks from the main tabs to a list, player or comment screen. It taps and pulls as a user
 * would, then checks both what the screen shows and the records the state holds. The static
 * helpers do the steering: study reaches a screen, rows and row read a pulled list, pull calls its
 * refresh listeners, back returns a screen's result, and has and count inspect the state lists.
 * Screens that another screen starts are built by hand from the Intent that started returns, and
 * any seeding of the state arrays is done before a screen is opened.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.material.MaterialListActivity;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.VideoListActivity;
import com.drasato.ucan.ui.video.VideoPlayerActivity;
import com.drasato.ucan.views.VideoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video list, the player, comments, the empty screen. */
public class VideoTest extends StandInTest {

	/** Every seeded video plays, for 8 s. */
	@Before
	public void videos() {
		// Registers an 8000 ms duration for the play URL of each file that has a ccId, so the
		// shadowed MediaPlayer can prepare it. Files without a ccId get no media info.
		for (JSONObject f : StandInServer.state().getJSONArray("files").toJavaList(JSONObject.class)) {
			if (f.containsKey("ccId")) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VideoView.PLAY_URL + f.getString("ccId")),
						new ShadowMediaPlayer.MediaInfo(8000, 0));
			}
		}
	}

	// ---- helpers, also for MaterialTestTest ----

	/** Logs in, opens 学习 and taps one of its entries (R.id.shipin_layout, ...). */
	static <T extends Activity> T study(String account, int entry, Class<T> screen) {
		// For an unbound account the login first lands on a binding prompt, which is skipped
		// before the main screen appears.
		login(account, PASSWORD);
		if (UNBOUND.equals(account)) {
			view(next(com.drasato.ucan.ui.login.ToBindingActivity.class), R.id.layout_skip).performClick();
		}
		MainActivity main = next(MainActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) view(main, android.R.id.tabhost);
		tabs.setCurrentTabByTag("学习");
		// The tab switch only queues a fragment transaction. Running it now makes the 学习
		// fragment's entry views exist before they are looked up.
		main.getSupportFragmentManager().executePendingTransactions();
		view(main, entry).performClick();
		return next(screen);
	}

	static ListView listView(Activity screen, int ptrId) {
		// PullToRefreshListView wraps the real ListView, and getRefreshableView is the one that
		// holds the adapter and the row children.
		return ((PullToRefreshListView) view(screen, ptrId)).getRefreshableView();
	}

	/** The adapter of a pulled list (the pull header and footer left out). */
	static ListAdapter rows(Activity screen, int ptrId) {
		ListAdapter a = listView(screen, ptrId).getAdapter();
		if (a == null) { // no reply yet: no rows
			return new android.widget.ArrayAdapter<Object>(screen, 0);
		}
		// Adding header or footer views makes ListView wrap its adapter in a
		// HeaderViewListAdapter. Unwrapping gives the counts and items of the data adapter itself.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The row shown for data item index, or the header row for -1. */
	static View row(Activity screen, int ptrId, int index) {
		// Rows are matched by their holder, not by child position. Index -1 selects the holder
		// with no data; any other index selects the holder whose data is set and whose position
		// equals index.
		return shown(listView(screen, ptrId), h -> index < 0 ? h.getData() == null : h.getData() != null && h.getPosition() == index);
	}

	/** The shown row whose holder matches. */
	static View shown(ListView list, Predicate<BaseHolder<?>> which) {
		// A detached ListView has no children until it is measured and laid out. A 480 by 6000 px
		// frame gives room for many rows at once, so rows further down are created too. A row that
		// still does not fit is not found and ends in "no such row".
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only children tagged with a BaseHolder are tested. Children without such a tag are
			// passed over.
			Object tag = list.getChildAt(i).getTag();
			if (tag instanceof BaseHolder && which.test((BaseHolder<?>) tag)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no such row");
	}

	/** Pulls a list down (refresh) or up (next page), as the user's finger does. */
	@SuppressWarnings("unchecked")
	static void pull(Activity screen, int ptrId, boolean up) throws Exception {
		PullToRefreshListView ptr = (PullToRefreshListView) view(screen, ptrId);
		// The listener is read by reflection because the library keeps it in a private field. A
		// pull up reads the two-way listener; a pull down tries the one-way listener first.
		Field f = PullToRefreshBase.class.getDeclaredField(up ? "mOnRefreshListener2" : "mOnRefreshListener");
		f.setAccessible(true);
		Object l = f.get(ptr);
		// A screen that set only the two-way listener leaves the one-way field null, so a pull
		// down falls back to mOnRefreshListener2 as well.
		if (l == null) {
			f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			l = f.get(ptr);
		}
		// With the two-way listener the direction picks the callback. With the one-way listener
		// both directions end in onRefresh, which carries no direction.
		if (l instanceof PullToRefreshBase.OnRefreshListener2) {
			if (up) {
				((PullToRefreshBase.OnRefreshListener2<ListView>) l).onPullUpToRefresh(ptr);
			} else {
				((PullToRefreshBase.OnRefreshListener2<ListView>) l).onPullDownToRefresh(ptr);
			}
		} else {
			((PullToRefreshBase.OnRefreshListener<ListView>) l).onRefresh(ptr);
		}
	}

	/** Leaves a screen by the title's back button and hands its result to the screen below. */
	static void back(Activity from, Activity to, Intent startedWith, int titleBar) {
		// The back button is looked up inside the given title bar, so the bar id narrows the
		// search to that bar's button.
		from.findViewById(titleBar).findViewById(R.id.title_back_btn).performClick();
		assertTrue(from.isFinishing());
		// Robolectric does not deliver a finished screen's result on its own. Passing the same
		// Intent that started the screen lets the lower screen's onActivityResult match its
		// request.
		shadowOf(to).receiveResult(startedWith, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Whether a state list ("praises", "stores") holds the user's record of the file. */
	static boolean has(String list, String userId, String fileId) {
		return count(list, userId, fileId) > 0;
	}

	/**
	 * Counts the records in the named state array whose userId and fileId both equal the given
	 * ones. Duplicates count separately, so a second view record of the same file gives 2.
	 */
	static int count(String list, String userId, String fileId) {
		int n = 0;
		for (JSONObject o : StandInServer.state().getJSONArray(list).toJavaList(JSONObject.class)) {
			if (userId.equals(o.getString("userId")) && fileId.equals(o.getString("fileId"))) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Appends a file record to the state's files array, with fields derived from id:
	 * addFile("280", ...) gives linkId "9280", ccId "CC280" and systemName "f280". The media info
	 * set up in videos covers only files present when it ran, so files added in a test body have
	 * none registered.
	 */
	static void addFile(String id, int type, String name, String classCode, int day) {
		JSONObject f = new JSONObject();
		f.put("id", id);
		f.put("linkId", "9" + id);
		f.put("type", type);
		f.put("name", name);
		f.put("classCode", classCode);
		f.put("subject", "数学");
		f.put("day", day);
		f.put("ccId", "CC" + id);
		f.put("limit", 3);
		f.put("begin", day);
		f.put("end", 9);
		f.put("ext", "pdf");
		f.put("path", "/x/");
		f.put("systemName", "f" + id);
		StandInServer.state().getJSONArray("files").add(f);
	}

	static VideoListActivity videoList(String account) {
		VideoListActivity videos = study(account, R.id.shipin_layout, VideoListActivity.class);
		// Opening the list starts a request. A count above 1 means at least one row has come in
		// besides the first.
		await(() -> rows(videos, R.id.ptr_video).getCount() > 1);
		return videos;
	}

	// ---- the list ----

	@Test
	public void theListShowsClassAndSubscriptionVideosToPraiseAndStore() {
		// The seeded list holds six rows. A class video row shows its remaining views and hides
		// the store button, while a subscription row can be praised and stored. Each tap toggles
		// both the count on screen and the record in the state.
		VideoListActivity videos = videoList(BOUND);
		ListAdapter rows = rows(videos, R.id.ptr_video);
		assertEquals(6, rows.getCount());
		assertEquals("函数的单调性", ((MyVideoBean.VideoInfo) rows.getItem(1)).getVideoName());
		View classRow = row(videos, R.id.ptr_video, 0);
		assertEquals("剩余观看3次", text(classRow, R.id.tv_look_num));
		assertEquals(View.GONE, classRow.findViewById(R.id.ll_video_collect).getVisibility());
		View subRow = row(videos, R.id.ptr_video, 1);
		assertEquals("数列解题技巧", text(subRow, R.id.tv_video_title));
		assertEquals("1", text(subRow, R.id.tv_video_praise));
		subRow.findViewById(R.id.ll_video_praise).performClick();
		// Each praise tap flips the state: 1 becomes 2 and a praise record for user 10001 and file
		// 205 appears, and the second tap takes both back.
		await(() -> "2".equals(text(subRow, R.id.tv_video_praise)));
		assertTrue(has("praises", "10001", "205"));
		subRow.findViewById(R.id.ll_video_praise).performClick();
		await(() -> "1".equals(text(subRow, R.id.tv_video_praise)));
		assertFalse(has("praises", "10001", "205"));
		subRow.findViewById(R.id.ll_video_collect).performClick();
		await(() -> shadowOf(subRow.findViewById(R.id.iv_video_collect).getBackground()).getCreatedFromResId() == R.drawable.collect_select);
		assertTrue(has("stores", "10001", "205"));
		subRow.findViewById(R.id.ll_video_collect).performClick();
		await(() -> !has("stores", "10001", "205"));
	}

	@Test
	public void pullingUpShowsTheNextPageAndPullingDownTheNewest() throws Exception {
		// The six extra files get days -6 to -11 (i = 0 gives -6, i = 5 gives -11), so 练习课5 is the
		// oldest file and is expected last.
		for (int i = 0; i < 6; i++) {
			addFile("28" + i, 2, "练习课" + i, "C101", -6 - i);
		}
		VideoListActivity videos = videoList(BOUND);
		// The first page shows 11 rows. Pulling up fetches the rest, and a count of 12 means
		// exactly one more row arrived: 练习课5 at index 11.
		assertEquals(11, rows(videos, R.id.ptr_video).getCount());
		pull(videos, R.id.ptr_video, true);
		await(() -> rows(videos, R.id.ptr_video).getCount() == 12);
		assertEquals("练习课5", ((MyVideoBean.VideoInfo) rows(videos, R.id.ptr_video).getItem(11)).getVideoName());
		// A file of day 0 is newer than every other file. A pull down reloads the first page,
		// which puts it at index 1 and brings the count back to 11.
		addFile("290", 2, "新课", "C102", 0);
		pull(videos, R.id.ptr_video, false);
		await(() -> "新课".equals(((MyVideoBean.VideoInfo) rows(videos, R.id.ptr_video).getItem(1)).getVideoName()));
		assertEquals(11, rows(videos, R.id.ptr_video).getCount());
	}

	@Test
	public void theFirstPageStaysOfflineFromTheCache() {
		// The first run fills the cache. Replacing the files entry with a string then makes the
		// list request fail, so the second screen's 6 rows can only come from the cache.
		videoList(BOUND).finish();
		StandInServer.state().put("files", "broken");
		VideoListActivity again = Robolectric.buildActivity(VideoListActivity.class).setup().get();
		assertEquals(6, rows(again, R.id.ptr_video).getCount());
		await(() -> "网络不给力".equals(toast()));
		// After the failure toast the test waits 1.5 s of wall time while await keeps idling. An
		// unchanged toast count shows that the screen did not retry on its own.
		int toasts = ShadowToast.shownToastCount();
		long end = System.currentTimeMillis() + 1500;
		await(() -> System.currentTimeMillis() > end);
		assertEquals("no second try", toasts, ShadowToast.shownToastCount());
		assertEquals(6, rows(again, R.id.ptr_video).getCount());
	}

	@Test
	public void theFilterShowsOneSubject() {
		VideoListActivity videos = videoList(BOUND);
		// The title's right button opens a popup filter whose grid has four entries. Clicking
		// position 2 narrows the list to one subject, leaving 3 rows with 定语从句精讲 at index 1.
		view(videos, R.id.title_right_btn).performClick();
		android.widget.PopupWindow pop = await2(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		android.widget.GridView grid = pop.getContentView().findViewById(R.id.gd_filter);
		assertEquals(4, grid.getAdapter().getCount()); // 全部 数学 英语 订阅
		grid.performItemClick(null, 2, 2);
		await(() -> rows(videos, R.id.ptr_video).getCount() == 3);
		assertEquals("定语从句精讲", ((MyVideoBean.VideoInfo) rows(videos, R.id.ptr_video).getItem(1)).getVideoName());
	}

	@Test
	public void aSearchShowsTheMatchingNames() {
		VideoListActivity videos = videoList(BOUND);
		// The search icon lives in the header row, index -1. The test feeds a result back with
		// request code 100 and a searchText of 函数; the list then reloads to 3 rows and the header
		// shows the query.
		row(videos, R.id.ptr_video, -1).findViewById(R.id.iv_search).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent search = started(com.drasato.ucan.ui.me.SearchActivity.class);
		Intent result = new Intent().putExtra("searchText", "函数").putExtra("isCancel", true);
		shadowOf(videos).receiveResult(search, 100, result);
		await(() -> rows(videos, R.id.ptr_video).getCount() == 3);
		assertEquals("函数", text(row(videos, R.id.ptr_video, -1), R.id.tv_search));
	}

	@Test
	public void anEmptyListOffersBindingAndSubscribing() {
		// With no subscriptions and an unbound account the list has nothing to show, so the screen
		// shows an empty layout whose buttons start binding and subscribing. The wait lasts until
		// that layout's bind button exists.
		StandInServer.state().getJSONArray("userSubscriptions").clear();
		VideoListActivity videos = study(UNBOUND, R.id.shipin_layout, VideoListActivity.class);
		await(() -> videos.findViewById(R.id.bt_bing) != null);
		assertEquals("暂时无内容哦~", text(videos.layoutAll, R.id.tv_showType));
		view(videos, R.id.bt_bing).performClick();
		started(com.drasato.ucan.ui.me.ToBindingActivity.class);
		view(videos, R.id.bt_dingyue).performClick();
		started(com.drasato.ucan.ui.subscript.AddSubscriptionActivity.class);
	}

	@Test
	public void theEmptyScreenSaysWhatCannotBeSeen() {
		// For an unbound account the goutong_layout entry opens EmptyActivity, which offers the
		// same bind and subscribe buttons.
		com.drasato.ucan.ui.video.EmptyActivity empty = study(UNBOUND, R.id.goutong_layout,
				com.drasato.ucan.ui.video.EmptyActivity.class);
		assertEquals("暂时无法查看学习沟通哦~", text(empty.getWindow().getDecorView(), R.id.tv_showType));
		assertEquals(View.VISIBLE, view(empty, R.id.bt_bing).getVisibility());
		view(empty, R.id.bt_bing).performClick();
		started(com.drasato.ucan.ui.me.ToBindingActivity.class);
		view(empty, R.id.bt_dingyue).performClick();
		started(com.drasato.ucan.ui.subscript.AddSubscriptionActivity.class);
	}

	// ---- the player ----

	/** Opens row index of the video list in the player. */
	static VideoPlayerActivity play(VideoListActivity videos, int index, Intent[] startedWith) {
		// The tap lands on the row's item_video view. The player's Intent is kept in
		// startedWith[0] so back can later reuse it as the request Intent, and the player is built
		// from that Intent.
		row(videos, R.id.ptr_video, index).findViewById(R.id.item_video).performClick();
		startedWith[0] = started(VideoPlayerActivity.class);
		return Robolectric.buildActivity(VideoPlayerActivity.class, startedWith[0]).setup().get();
	}

	static MediaPlayer mediaPlayer(VideoPlayerActivity player) {
		// The MediaPlayer is private to the player's surface view and is read by its field name. A
		// null value means the player never created one.
		return (MediaPlayer) field(view(player, R.id.playerSurfaceView), "mediaPlayer");
	}

	/** A private field's value (state a screen shows nowhere). */
	static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the runtime class itself. A field inherited from a
			// superclass is not found, and the test fails with an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Row 1 is played, then paused and resumed with one button. The test seeks through the bar's
	 * listener and checks the player's reactions to taps, swipes, keys, the full-screen button and
	 * rotation.
	 */
	@Test
	public void thePlayerPlaysPausesSeeksAndGoesFullScreen() {
		Intent[] started = new Intent[1];
		VideoPlayerActivity player = play(videoList(BOUND), 1, started);
		await(() -> view(player, R.id.ll_loading).getVisibility() == View.GONE);
		MediaPlayer mp = mediaPlayer(player);
		assertTrue(mp.isPlaying());
		view(player, R.id.btn_play_pause).performClick();
		assertFalse(mp.isPlaying());
		view(player, R.id.btn_play_pause).performClick();
		assertTrue(mp.isPlaying());
		android.widget.SeekBar seek = (android.widget.SeekBar) view(player, R.id.seekBar_video);
		// The bar's maximum equals the 8000 ms duration registered in videos. Calling the listener
		// with 4000 and fromUser true seeks half way.
		assertEquals(8000, seek.getMax());
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 4000, true);
		await(() -> mp.getCurrentPosition() >= 4000);
		// a tap shows the controls, and they hide again after 6 s
		View video = view(player, R.id.rl_video);
		touch(video, MotionEvent.ACTION_DOWN, 300);
		touch(video, MotionEvent.ACTION_UP, 300);
		// Idling 400 ms lets the tap show the controls. The further 7 s idle passes the 6 s hide
		// delay.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.VISIBLE, view(player, R.id.fl_control).getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertEquals(View.GONE, view(player, R.id.fl_control).getVisibility());
		// volume: a swipe up and the volume keys
		AudioManager audio = (AudioManager) player.getSystemService(android.content.Context.AUDIO_SERVICE);
		// Volume starts at 2 on the music stream. A touch down at y 400 and a move to y 200 is a
		// 200 px swipe upward, which must raise it; the volume-down key then lowers it by exactly
		// one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		touch(video, MotionEvent.ACTION_DOWN, 400);
		touch(video, MotionEvent.ACTION_MOVE, 200);
		int swiped = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(swiped > 2);
		player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(swiped - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// full screen by the button, and back to portrait by the back key
		view(player, R.id.btn_full).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		// In full screen the back key only returns to portrait, and the screen stays open.
		player.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertFalse(player.isFinishing());
		// turning the device: the video fills the screen without the title and the comments
		RuntimeEnvironment.setQualifiers("+land");
		// Setting the "+land" qualifier changes the resource configuration, which is then handed
		// to onConfigurationChanged by hand.
		player.onConfigurationChanged(player.getResources().getConfiguration());
		assertEquals(View.GONE, view(player, R.id.button_title_bar).getVisibility());
		assertEquals(View.GONE, view(player, R.id.ll_bottom).getVisibility());
	}

	static void touch(View v, int action, float y) {
		// Every event uses x 200 and only y varies, so a down followed by a move makes a vertical
		// swipe. recycle returns the event to the pool once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, 200, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void thePlayerListsCommentsTakesOneAndReturnsTheCounts() throws Exception {
		VideoListActivity videos = videoList(BOUND);
		Intent[] started = new Intent[1];
		VideoPlayerActivity player = play(videos, 1, started);
		// On file 205's comment list, a pull, a new comment and a reply each add one row, taking
		// the count from 2 to 5.
		await(() -> rows(player, R.id.ptr_discuss).getCount() == 2);
		// another user's comment comes in with a pull
		JSONObject other = new JSONObject();
		// The new comment copies the third seeded comment and gets the fresh id 50, so it differs
		// from it only in id.
		other.putAll(StandInServer.state().getJSONArray("comments").getJSONObject(2));
		other.put("id", 50);
		StandInServer.state().getJSONArray("comments").add(other);
		pull(player, R.id.ptr_discuss, false);
		await(() -> rows(player, R.id.ptr_discuss).getCount() == 3);
		view(player, R.id.ll_video_discuss).performClick();
		view(player, R.id.iv_send).performClick();
		assertEquals("内容不能为空！", toast());
		((TextView) view(player, R.id.et_comment)).setText("讲得好");
		view(player, R.id.iv_send).performClick();
		await(() -> rows(player, R.id.ptr_discuss).getCount() == 4);
		// a reply to the older comment
		shown(listView(player, R.id.ptr_discuss), h -> h.getData() != null && h.getPosition() == 1)
				.findViewById(R.id.rl_content).performClick();
		((TextView) view(player, R.id.et_comment)).setText("我也想要");
		// Tapping a comment's content beforehand makes this send a reply. The newest row therefore
		// starts with 回复@ and the other user's masked name.
		view(player, R.id.iv_send).performClick();
		await(() -> rows(player, R.id.ptr_discuss).getCount() == 5);
		assertTrue(text(row(player, R.id.ptr_discuss, 0), R.id.tv_contant).startsWith("回复@138****0002"));
		view(player, R.id.ll_video_praise).performClick();
		await(() -> shadowOf(view(player, R.id.iv_video_praise).getBackground()).getCreatedFromResId() == R.drawable.praise_select);
		assertTrue(has("praises", "10001", "205"));
		// Back hands the player's result to the list, and row 1 then reads 3 comments and 2
		// praises.
		back(player, videos, started[0], R.id.button_title_bar);
		View subRow = row(videos, R.id.ptr_video, 1);
		assertEquals("3", text(subRow, R.id.tv_video_discuss));
		assertEquals("2", text(subRow, R.id.tv_video_praise));
	}

	@Test
	public void aClassVideoCountsItsViewsUntilTheyAreUsedUp() throws Exception {
		// Row 0 is a class video with three views. Playing past a quarter of it (2 s of 8 s)
		// records a view history entry with a duration and drops the player's times field from 3
		// to 2.
		VideoListActivity videos = videoList(BOUND);
		Intent[] started = new Intent[1];
		VideoPlayerActivity player = play(videos, 0, started);
		// the first view is recorded, and a quarter through (2 s) its duration
		await(() -> view(player, R.id.ll_loading).getVisibility() == View.GONE);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		JSONArray history = StandInServer.state().getJSONArray("viewHistory");
		// The last history entry is read again after each idle, because its duration is written
		// only once the quarter mark passes.
		await(() -> history.getJSONObject(history.size() - 1).getIntValue("duration") > 0);
		assertEquals("201", history.getJSONObject(history.size() - 1).getString("fileId"));
		await(() -> (int) field(player, "times") == 2);
		back(player, videos, started[0], R.id.button_title_bar);
		assertEquals("剩余观看2次", text(row(videos, R.id.ptr_video, 0), R.id.tv_look_num));
		assertEquals(1, count("viewHistory", "10001", "201"));
		// watched again after a refresh: past the quarter mark it uses up one more view
		pull(videos, R.id.ptr_video, false);
		await(() -> rows(videos, R.id.ptr_video).getCount() > 0);
		VideoPlayerActivity again = play(videos, 0, started);
		await(() -> view(again, R.id.ll_loading).getVisibility() == View.GONE);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		await(() -> count("viewHistory", "10001", "201") == 2);
		back(again, videos, started[0], R.id.button_title_bar);
		pull(videos, R.id.ptr_video, false);
		await(() -> "剩余观看1次".equals(text(row(videos, R.id.ptr_video, 0), R.id.tv_look_num)));
		// 二次函数的图像: its two views are used up
		VideoPlayerActivity used = play(videos, 3, started);
		assertEquals("视频观看次数已用尽！", text(used.getWindow().getDecorView(), R.id.video_layout_info));
		assertEquals(null, mediaPlayer(used));
	}

	@Test
	public void aSubscriptionVideoIsSharedAndItsViewCounted() {
		VideoListActivity videos = videoList(BOUND);
		Intent[] started = new Intent[1];
		VideoPlayerActivity player = play(videos, 1, started);
		// Opening subscription video 205 records one view without playing to the quarter mark.
		// Item 1 of the share dialog shares the video, and the recorded share holds its url and
		// title.
		await(() -> count("viewHistory", "10001", "205") == 1);
		view(player, R.id.title_right_btn).performClick();
		android.app.AlertDialog dialog = await2(() -> (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("http://video.example/videov.php?do=share&vid=205", cn.sharesdk.framework.ShareSDK.lastShare.get("url"));
		assertEquals("数列解题技巧", cn.sharesdk.framework.ShareSDK.lastShare.get("title"));
	}

	// ---- comments ----

	/** The comments of 函数练习题, from the material list: 12 (one seeded, and these). */
	static Intent materialComments(MaterialListActivity[] list) {
		// Eleven comments on material 101 from user 10004, ids 100 to 110, join the one seeded
		// comment, giving 12.
		for (int i = 0; i < 11; i++) {
			JSONObject c = new JSONObject();
			c.put("id", 100 + i);
			c.put("sourceId", "101");
			c.put("sourceType", "1");
			c.put("parentId", 0);
			c.put("userId", "10004");
			c.put("userName", "张伟");
			c.put("comment", "第" + i + "条");
			c.put("time", "2016-11-23 10:00:00");
			StandInServer.state().getJSONArray("comments").add(c);
		}
		MaterialListActivity materials = study(BOUND, R.id.ziliao_layout, MaterialListActivity.class);
		await(() -> rows(materials, R.id.ptr_video).getCount() > 1);
		// Row 0 of the material list is 函数练习题, and its comment button starts CommentListActivity.
		// The material screen is passed out through list[0] so the caller can later hand the
		// result back to it.
		row(materials, R.id.ptr_video, 0).findViewById(R.id.ll_video_discuss).performClick();
		list[0] = materials;
		return started(CommentListActivity.class);
	}

	@Test
	public void theCommentsArePagedTakenAndTheirCountsGoBack() throws Exception {
		MaterialListActivity[] materials = new MaterialListActivity[1];
		Intent started = materialComments(materials);
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, started).setup().get();
		// The 12 comments show as a first page of 11 rows, and as 13 rows after a pull up. The two
		// comments added here make 14 on the material row once the result returns.
		await(() -> rows(comments, R.id.ptr_comment).getCount() == 11);
		pull(comments, R.id.ptr_comment, true);
		await(() -> rows(comments, R.id.ptr_comment).getCount() == 13);
		view(comments, R.id.ll_video_discuss).performClick();
		// The 100 ms idle lets the comment bar lay out and the input take the focus before the
		// send tap.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out, the input takes the focus
		view(comments, R.id.iv_send).performClick();
		assertEquals("内容不能为空！", toast());
		((TextView) view(comments, R.id.et_comment)).setText("已订正");
		view(comments, R.id.iv_send).performClick();
		await(() -> "已订正".equals(text(row(comments, R.id.ptr_comment, 0), R.id.tv_contant)));
		row(comments, R.id.ptr_comment, 0).findViewById(R.id.rl_content).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		((TextView) view(comments, R.id.et_comment)).setText("谢谢");
		view(comments, R.id.iv_send).performClick();
		// Tapping the newest row's content makes the next comment a reply, shown as 回复@李明:
		// followed by its text.
		await(() -> text(row(comments, R.id.ptr_comment, 0), R.id.tv_contant).equals("回复@李明: 谢谢"));
		view(comments, R.id.ll_video_praise).performClick();
		await(() -> shadowOf(view(comments, R.id.iv_video_praise).getBackground()).getCreatedFromResId() == R.drawable.praise_select);
		// On a material's comment list the store button is visible, unlike on a class video's list
		// (see aClassVideosCommentsOfferNoStore).
		assertEquals(View.VISIBLE, view(comments, R.id.ll_video_collect).getVisibility());
		view(comments, R.id.ll_video_collect).performClick();
		await(() -> shadowOf(view(comments, R.id.iv_video_collect).getBackground()).getCreatedFromResId() == R.drawable.collect_select);
		assertTrue(has("stores", "10001", "101"));
		back(comments, materials[0], started, R.id.common_title_bar);
		View row = row(materials[0], R.id.ptr_video, 0);
		assertEquals("14", text(row, R.id.tv_video_discuss));
		assertEquals("2", text(row, R.id.tv_video_praise));
	}

	@Test
	public void aFailedPraiseCanBeTriedAgain() {
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				materialComments(new MaterialListActivity[1])).setup().get();
		await(() -> rows(comments, R.id.ptr_comment).getCount() == 11);
		// put returns the previous files value, so restoring it afterwards makes requests work
		// again. The first praise fails with a toast and the second must still go through, so a
		// failed tap must not leave the praise in its done state.
		Object files = StandInServer.state().put("files", "broken");
		view(comments, R.id.ll_video_praise).performClick();
		await(() -> "网络不给力".equals(toast()));
		StandInServer.state().put("files", files);
		view(comments, R.id.ll_video_praise).performClick();
		await(() -> has("praises", "10001", "101"));
	}

	@Test
	public void aClassVideosCommentsOfferNoStore() {
		// The screen is opened directly with an Intent carrying sourceid 201, sourceattr class and
		// sourcetype 2, after a login. The store button is already hidden before the 3 rows load.
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class)
				.putExtra("sourceid", "201").putExtra("sourceattr", "class").putExtra("sourcetype", "2");
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		assertEquals(View.GONE, view(comments, R.id.ll_video_collect).getVisibility());
		await(() -> rows(comments, R.id.ptr_comment).getCount() == 3);
	}

	/** Idles the main looper until the value is there. */
	static <T> T await2(java.util.function.Supplier<T> value) {
		// A lambda cannot assign a local variable, so a one-element array carries the value out of
		// the condition. The condition both fetches the value and tests it, and the first non-null
		// value is returned.
		Object[] v = new Object[1];
		await(() -> (v[0] = value.get()) != null);
		@SuppressWarnings("unchecked")
		T t = (T) v[0];
		return t;
	}
}
