/*
 * Robolectric tests for the material list, single materials and the test list, each reached from
 * the Study tab through VideoTest.study. In these lists adapter position 0 comes before the first
 * row, so row index i reads adapter item i + 1, and row index -1 reaches the item holding the
 * search button. Tests shape replies by changing StandInServer.state() or adding files with
 * addFile, and check recorded praises, stores and view history with has and count. A started
 * screen is built from the exact Intent the list sent, so it sees the same extras.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static com.drasato.ucan.VideoTest.addFile;
import static com.drasato.ucan.VideoTest.await2;
import static com.drasato.ucan.VideoTest.back;
import static com.drasato.ucan.VideoTest.has;
import static com.drasato.ucan.VideoTest.pull;
import static com.drasato.ucan.VideoTest.row;
import static com.drasato.ucan.VideoTest.rows;
import static com.drasato.ucan.VideoTest.study;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.material.MaterialActivity;
import com.drasato.ucan.ui.material.MaterialListActivity;
import com.drasato.ucan.ui.material.MusicPlayerService;
import com.drasato.ucan.ui.me.SearchActivity;
import com.drasato.ucan.ui.test.MyTestActivity;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestPendingActivity;
import com.drasato.ucan.ui.test.MyTestReportActivity;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Materials and tests. */
public class MaterialTestTest extends StandInTest {

	static MaterialListActivity materials(String account) {
		MaterialListActivity list = study(account, R.id.ziliao_layout, MaterialListActivity.class);
		// A count above 1 means at least one material row has come in besides the leading item.
		await(() -> rows(list, R.id.ptr_video).getCount() > 1);
		return list;
	}

	static String name(MaterialListActivity list, int index) {
		// index + 1 skips the leading item; the cast holds only for material rows.
		return ((MaterialList.Material) rows(list, R.id.ptr_video).getItem(index + 1)).getResourceName();
	}

	/** Opens row index of the material list. */
	static MaterialActivity open(MaterialListActivity list, int index, Intent[] startedWith) {
		// The start Intent is handed back through startedWith so a caller can later pass it to
		// back, and the screen is built from that Intent.
		row(list, R.id.ptr_video, index).findViewById(R.id.item_video).performClick();
		startedWith[0] = started(MaterialActivity.class);
		return Robolectric.buildActivity(MaterialActivity.class, startedWith[0]).setup().get();
	}

	/** The next screen started: an app of another package (an ACTION_VIEW of a file). */
	static Intent viewer() {
		Intent[] next = new Intent[1];
		// The viewer is started only after a download, so the helper waits for the next started
		// Intent and requires ACTION_VIEW.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		return next[0];
	}

	static int backgroundOf(View v) {
		// Gives the resource id the view's background was created from, which lets tests tell
		// which drawable an icon shows.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	// ---- the material list ----

	@Test
	public void theMaterialListShowsClassAndSubscriptionFilesToPraiseAndCollect() {
		MaterialListActivity list = materials(BOUND);
		// Six items are the leading item plus five materials.
		assertEquals(6, rows(list, R.id.ptr_video).getCount());
		assertEquals("函数练习题", name(list, 0));
		assertEquals("数学公式汇总", name(list, 3));
		View row = row(list, R.id.ptr_video, 3);
		assertEquals("优能数学", text(row, R.id.tv_video_class_name));
		// The shown praise count moves to 2 once the reply arrives, and has must then find the
		// praise for user 10001 on file 104.
		row.findViewById(R.id.ll_video_praise).performClick();
		await(() -> "2".equals(text(row, R.id.tv_video_praise)));
		assertTrue(has("praises", "10001", "104"));
		View other = row(list, R.id.ptr_video, 0);
		other.findViewById(R.id.ll_video_collect).performClick();
		// Collecting swaps the icon's background to collect_select after the reply.
		await(() -> backgroundOf(other.findViewById(R.id.iv_video_collect)) == R.drawable.collect_select);
		assertTrue(has("stores", "10001", "101"));
	}

	@Test
	public void theFilterTakesASubjectOrTheSubscriptionsAndAllStartsAgainAtPageOne() throws Exception {
		// Eight more C101 files make thirteen; the first page shows ten of them plus the leading
		// item, 11, and pulling with true loads the remaining three, 14.
		for (int i = 0; i < 8; i++) {
			addFile("18" + i, 1, "讲义" + i, "C101", -7 - i);
		}
		MaterialListActivity list = materials(BOUND);
		assertEquals(11, rows(list, R.id.ptr_video).getCount());
		pull(list, R.id.ptr_video, true);
		await(() -> rows(list, R.id.ptr_video).getCount() == 14);
		GridView grid = filter(list);
		assertEquals("[全部, 数学, 英语, 订阅]", tabs(grid));
		// Position 3 is the fourth tab in the order tabs prints; it leaves two materials, 3 items
		// with the leading one.
		grid.performItemClick(null, 3, 3);
		await(() -> rows(list, R.id.ptr_video).getCount() == 3);
		assertEquals("数学公式汇总", name(list, 0));
		assertEquals("英语美文三篇", name(list, 1));
		// Choosing the first tab reloads from page one, so the count returns to 11 instead of the
		// 14 loaded before.
		filter(list).performItemClick(null, 0, 0);
		await(() -> rows(list, R.id.ptr_video).getCount() == 11);
		assertEquals("函数练习题", name(list, 0));
	}

	static GridView filter(MaterialListActivity list) {
		view(list, R.id.title_right_btn).performClick();
		// The popup is taken only once one exists and is showing; an earlier, closed popup is
		// passed over.
		PopupWindow pop = await2(() -> {
			PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing() ? p : null;
		});
		return (GridView) pop.getContentView().findViewById(R.id.gd_filter);
	}

	static String tabs(GridView grid) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh cell for each position, whose
			// label is read.
			View cell = grid.getAdapter().getView(i, null, grid);
			sb.append(i == 0 ? "" : ", ").append(text(cell, R.id.tv_xueke));
		}
		return sb.append("]").toString();
	}

	@Test
	public void aSearchShowsTheMatchingMaterials() {
		MaterialListActivity list = materials(BOUND);
		row(list, R.id.ptr_video, -1).findViewById(R.id.iv_search).performClick();
		// A second of looper time runs the delayed start of SearchActivity before its Intent is
		// taken.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent search = started(SearchActivity.class);
		// receiveResult returns request code 100 with a search text as SearchActivity would; the
		// list reloads with the two matching items.
		shadowOf(list).receiveResult(search, 100, new Intent().putExtra("searchText", "英语").putExtra("isCancel", true));
		await(() -> rows(list, R.id.ptr_video).getCount() == 2);
		assertEquals("英语美文三篇", name(list, 0));
	}

	@Test
	public void theFirstPageComesFromTheCacheAtOnce() {
		// Finishing after a load leaves the first page cached; a new list shows six items straight
		// after setup, before any reply, and still six after its refresh ends.
		materials(BOUND).finish();
		MaterialListActivity again = Robolectric.buildActivity(MaterialListActivity.class).setup().get();
		assertEquals(6, rows(again, R.id.ptr_video).getCount());
		await(() -> !((com.handmark.pulltorefresh.library.PullToRefreshListView) view(again, R.id.ptr_video)).isRefreshing());
		assertEquals(6, rows(again, R.id.ptr_video).getCount());
	}

	@Test
	public void anEmptyMaterialListOffersSubscribing() {
		// With no subscriptions the UNBOUND user's list comes back empty and offers the subscribe
		// button.
		StandInServer.state().getJSONArray("userSubscriptions").clear();
		MaterialListActivity list = study(UNBOUND, R.id.ziliao_layout, MaterialListActivity.class);
		// The button exists only after the empty reply, so the test waits for it to appear in the
		// layout.
		await(() -> list.findViewById(R.id.bt_dingyue) != null);
		view(list, R.id.bt_dingyue).performClick();
		started(com.drasato.ucan.ui.subscript.AddSubscriptionActivity.class);
	}

	// ---- one material ----

	@Test
	public void anImageIsMarkedReadAndShownZoomable() {
		Intent[] started = new Intent[1];
		MaterialListActivity list = materials(BOUND);
		MaterialActivity image = open(list, 2, started); // 课堂板书.jpg, class C101
		assertEquals(View.VISIBLE, view(image, R.id.sl_png_content).getVisibility());
		// Opening the image adds a view-history row; the test waits until two rows for user 10001
		// and file 102 exist.
		await(() -> VideoTest.count("viewHistory", "10001", "102") == 2);
		uk.co.senab.photoview.PhotoView photo = (uk.co.senab.photoview.PhotoView) view(image, R.id.iv_resource);
		// Picasso hands its decoded pictures over in batches, 200 ms apart
		await(() -> {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
			return photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
		});
		assertTrue(photo.canZoom());
	}

	@Test
	public void anAudioPlaysThroughTheMusicService() {
		// The 60000 ms duration registered for the file's URL is what the player reports once
		// prepared, and the seek bar takes it as its max.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/Resources/files/f103.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		MusicPlayerService music = Robolectric.buildService(MusicPlayerService.class).create().get();
		// Any bind to MusicPlayerService.ACTION in the app's package returns this service's
		// binder, so the activity drives the instance created above.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(MusicPlayerService.ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName()),
				new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class), music.onBind(null));
		Intent[] started = new Intent[1];
		MaterialActivity audio = open(materials(BOUND), 1, started); // 听力原文.mp3
		assertEquals(View.VISIBLE, view(audio, R.id.rl_radio_content).getVisibility());
		SeekBar seek = (SeekBar) view(audio, R.id.sb_progres);
		await(() -> seek.getMax() == 60000);
		int before = seek.getProgress();
		view(audio, R.id.iv_qianjin).performClick();
		// Forward must move playback at least 6000 ms beyond the earlier progress once a second of
		// ticks has updated the bar.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the seek bar follows each second
		assertTrue(seek.getProgress() >= before + 6000);
		view(audio, R.id.iv_houtui).performClick();
		// Calling the listener with fromUser true stands for a user drag to 30000 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 30000, true);
		// The play button toggles: the first tap shows kaishi, the second myvideo_pause.
		view(audio, R.id.iv_play).performClick();
		assertEquals(R.drawable.kaishi, shadowOf(((ImageView) view(audio, R.id.iv_play)).getDrawable()).getCreatedFromResId());
		view(audio, R.id.iv_play).performClick();
		assertEquals(R.drawable.myvideo_pause, shadowOf(((ImageView) view(audio, R.id.iv_play)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void anotherFileDownloadsAndOpensInAnAppForItsType() throws Exception {
		Intent[] started = new Intent[1];
		MaterialActivity pdf = open(materials(BOUND), 0, started); // 函数练习题.pdf
		Intent viewer = viewer();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		File file = new File(viewer.getData().getPath());
		// The downloaded file the viewer opens must hold the file's text, and the screen keeps the
		// other-file layout visible.
		assertEquals("函数练习题\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(View.VISIBLE, view(pdf, R.id.ll_other).getVisibility());
	}

	@Test
	public void aMaterialIsSharedPraisedCollectedAndItsCountsGoBack() {
		Intent[] started = new Intent[1];
		MaterialListActivity list = materials(BOUND);
		MaterialActivity pdf = open(list, 0, started);
		viewer(); // the viewer
		view(pdf, R.id.title_right_btn).performClick();
		// The share picker is the latest dialog; its first item shares, shows a success toast and
		// records the material's title.
		AlertDialog platforms = await2(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(platforms).clickOnItem(0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("函数练习题", cn.sharesdk.framework.ShareSDK.lastShare.get("title"));
		// a failed praise leaves the button working
		Object files = StandInServer.state().put("files", "broken");
		view(pdf, R.id.ll_res_praise).performClick();
		long end = System.currentTimeMillis() + 500;
		await(() -> System.currentTimeMillis() > end);
		StandInServer.state().put("files", files);
		view(pdf, R.id.ll_res_praise).performClick();
		// After the restore a second tap must reach 2, so the failed praise left the button
		// usable.
		await(() -> "2".equals(text(pdf.getWindow().getDecorView(), R.id.tv_res_praise)));
		view(pdf, R.id.ll_res_collect).performClick();
		await(() -> "1".equals(text(pdf.getWindow().getDecorView(), R.id.tv_res_collect)));
		view(pdf, R.id.ll_res_discuss).performClick();
		started(CommentListActivity.class);
		back(pdf, list, started[0], R.id.common_title_bar);
		// Back on the list, row 0 must show the praise count the material screen reached.
		View row = row(list, R.id.ptr_video, 0);
		assertEquals("2", text(row, R.id.tv_video_praise));
		assertTrue(has("stores", "10001", "101"));
	}

	// ---- tests ----

	static MyTestActivity tests(String account) {
		MyTestActivity list = study(account, R.id.ceshi_layout, MyTestActivity.class);
		// More than one item means at least one test row besides the leading item.
		await(() -> rows(list, R.id.test_list).getCount() > 1);
		return list;
	}

	static int index(MyTestActivity list, String name) {
		// Starts at adapter position 1 to skip the leading item and returns the row index
		// (position minus one); throws AssertionError when no test has that name.
		for (int i = 1; i < rows(list, R.id.test_list).getCount(); i++) {
			if (name.equals(((MyTestListResult.MyTest) rows(list, R.id.test_list).getItem(i)).getExamName())) {
				return i - 1;
			}
		}
		throw new AssertionError("no " + name);
	}

	static Intent tap(MyTestActivity list, String name, Class<?> opens) {
		row(list, R.id.test_list, index(list, name)).findViewById(R.id.item_test).performClick();
		return started(opens);
	}

	@Test
	public void aTestOpensByItsState() {
		MyTestActivity list = tests(BOUND);
		assertEquals(6, rows(list, R.id.test_list).getCount());
		// Each test's state picks the screen it opens: open ones go to confirm with their id and
		// Attribute extra, expired or submitted ones to pending with type 1 or 0, finished ones to
		// the report.
		Intent confirm = tap(list, "函数单元测试", MyTestConfirmActivity.class);
		assertEquals("301", confirm.getStringExtra("test_id"));
		assertEquals("class", confirm.getStringExtra("Attribute"));
		assertEquals(1, tap(list, "英语词汇测验", MyTestPendingActivity.class).getIntExtra("type", -1));
		assertEquals(0, tap(list, "语法小测", MyTestPendingActivity.class).getIntExtra("type", -1));
		assertEquals("302", tap(list, "期中模拟考试", MyTestReportActivity.class).getStringExtra("test_id"));
		assertEquals("5304", tap(list, "数学周测", MyTestConfirmActivity.class).getStringExtra("source_id"));
	}

	@Test
	public void anOpenTestIsConfirmedStartedAndMarkedRead() {
		MyTestActivity list = tests(BOUND);
		Intent started = tap(list, "函数单元测试", MyTestConfirmActivity.class);
		MyTestConfirmActivity confirm = Robolectric.buildActivity(MyTestConfirmActivity.class, started).setup().get();
		// Start is enabled only after the paper has loaded, so the names are read after that.
		await(() -> view(confirm, R.id.btn_start).isEnabled());
		assertEquals("高一数学单元卷", text(confirm.getWindow().getDecorView(), R.id.tv_paper_name));
		assertEquals("共3题", text(confirm.getWindow().getDecorView(), R.id.tv_question_num));
		view(confirm, R.id.btn_start).performClick();
		Intent page = started(MyTestWebViewActivity.class);
		// Starting finishes the confirm screen, records the test in view history and stores the
		// paper JSON under the test's id plus name.
		assertTrue(confirm.isFinishing());
		assertTrue(VideoTest.has("viewHistory", "10001", "301"));
		MyTestListBean bean = (MyTestListBean) page.getSerializableExtra(MyTestWebViewActivity.EXAM_ITEM_BEAN);
		assertEquals("0", page.getStringExtra("is_flag"));
		String tag = SharedPreferencesUtil.getInstance().getTestJson(bean.getId() + bean.getTest_name());
		assertEquals(3, JSON.parseObject(tag).getJSONArray("list").size());
		// Passing the confirm screen's result code and Intent back as an activity result makes the
		// list mark the row read.
		shadowOf(list).receiveResult(started, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertEquals(1, ((MyTestListResult.MyTest) rows(list, R.id.test_list).getItem(index(list, "函数单元测试") + 1)).getIsRead());
		// and the page shows it
		MyTestWebViewActivity shown = Robolectric.buildActivity(MyTestWebViewActivity.class, page).setup().get();
		assertEquals("高一数学单元卷", ((android.widget.TextView) shown.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aFinishedTestShowsItsReport() {
		MyTestActivity list = tests(BOUND);
		Intent started = tap(list, "期中模拟考试", MyTestReportActivity.class);
		MyTestReportActivity report = Robolectric.buildActivity(MyTestReportActivity.class, started).setup().get();
		// The report screen finishes at once after starting the page with is_end 3.
		assertTrue(report.isFinishing());
		Intent page = started(MyTestWebViewActivity.class);
		assertEquals("3", page.getStringExtra("is_end"));
		MyTestWebViewActivity shown = Robolectric.buildActivity(MyTestWebViewActivity.class, page).setup().get();
		// The report JSON for 302 is stored once its reply arrives, and must carry a yScroe field.
		await(() -> !SharedPreferencesUtil.getInstance().getTestReportJson("302").isEmpty());
		assertNotNull(JSON.parseObject(SharedPreferencesUtil.getInstance().getTestReportJson("302")).getString("yScroe"));
		assertFalse(shown.isFinishing());
	}

	@Test
	public void thePendingScreenSaysWhy() {
		MyTestActivity list = tests(BOUND);
		MyTestPendingActivity expired = Robolectric.buildActivity(MyTestPendingActivity.class,
				tap(list, "英语词汇测验", MyTestPendingActivity.class)).setup().get();
		assertEquals("测试已过期", text(expired.getWindow().getDecorView(), R.id.tv_test_state));
		MyTestPendingActivity submitted = Robolectric.buildActivity(MyTestPendingActivity.class,
				tap(list, "语法小测", MyTestPendingActivity.class)).setup().get();
		// The submitted test explains that it is waiting for assessment, and its back button
		// finishes the screen.
		assertEquals("测试已提交，等待评估", text(submitted.getWindow().getDecorView(), R.id.tv_test_state));
		view(submitted, R.id.btn_back).performClick();
		assertTrue(submitted.isFinishing());
	}

	@Test
	public void aTestIsPraisedStoredAndCommented() {
		MyTestActivity list = tests(BOUND);
		View row = row(list, R.id.test_list, index(list, "数学周测"));
		row.findViewById(R.id.ll_video_praise).performClick();
		// The praise count goes from nothing to 1 once the reply arrives and the praise for test
		// 304 is recorded.
		await(() -> "1".equals(text(row, R.id.tv_video_praise)));
		assertTrue(has("praises", "10001", "304"));
		row.findViewById(R.id.ll_test_collect).performClick();
		await(() -> has("stores", "10001", "304"));
		row.findViewById(R.id.ll_video_discuss).performClick();
		Intent comments = started(CommentListActivity.class);
		assertEquals("304", comments.getStringExtra("sourceid"));
		// Comments open with the test's id and source type 3.
		assertEquals("3", comments.getStringExtra("sourcetype"));
	}

	@Test
	public void theTestsAreFilteredSearchedAndPaged() throws Exception {
		// Six more C101 tests make eleven; the first page shows ten plus the leading item, 11, and
		// pulling with true adds the last one, 12.
		for (int i = 0; i < 6; i++) {
			addFile("38" + i, 3, "练习" + i, "C101", -7 - i);
		}
		MyTestActivity list = tests(BOUND);
		assertEquals(11, rows(list, R.id.test_list).getCount());
		pull(list, R.id.test_list, true);
		await(() -> rows(list, R.id.test_list).getCount() == 12);
		view(list, R.id.title_right_btn).performClick();
		// Position 2 of the filter grid is the English tab, leaving two tests, 3 items with the
		// leading one; searching for the returned text then leaves one, 2 items.
		PopupWindow pop = await2(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		((GridView) pop.getContentView().findViewById(R.id.gd_filter)).performItemClick(null, 2, 2); // 英语
		await(() -> rows(list, R.id.test_list).getCount() == 3);
		row(list, R.id.test_list, -1).findViewById(R.id.iv_search).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent search = started(SearchActivity.class);
		shadowOf(list).receiveResult(search, 100, new Intent().putExtra("searchText", "词汇").putExtra("isCancel", true));
		await(() -> rows(list, R.id.test_list).getCount() == 2);
	}
}
