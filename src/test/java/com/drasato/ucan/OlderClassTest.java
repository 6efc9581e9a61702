/*
 * Robolectric tests that sign in as the bound student and drive the class detail screen, its
 * materials, its classmates list and the letters screen. Each test checks what a screen shows, or
 * which screen it starts and with what extras, against the data StandInServer holds. The helpers
 * build the detail screen from an intent and flatten its expandable list into strings. They also
 * tap a row by group and child, and read names out of list adapters. unread reads back the server
 * state of one letter. Each chat controller a test brings up is destroyed before the test ends,
 * and download files are deleted before each test.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.adapter.entity.mychat.ChatMsgBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.bean.XClassDetailBean;
import com.drasato.ucan.database.table.MyStudentTable;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.view.main.mine.MyClassMaterialsActivity;
import com.drasato.ucan.view.main.mine.MyStudentActivity;
import com.drasato.ucan.view.main.mine.myclass.MyClassDetailBean;
import com.drasato.ucan.view.main.mine.myclass.MyClassDetailsActivity;
import com.drasato.ucan.view.main.mine.mystudent.MyStudentbean;
import com.drasato.ucan.view.map.BaiDuMapRoutePlanActivity;
import com.drasato.ucan.view.mychat.ChatBackgroundActivity;
import com.drasato.ucan.view.mychat.MyChatActivity;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;
import com.drasato.ucan.view.webview.WebViewVideoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** The older version's class detail, class materials, classmates and letters. */
public class OlderClassTest extends StandInTest {

	/** MyClassMaterialsActivity keeps downloads in /sdcard/download/ when its folder has a "0". */
	@Before
	public void forgetDownloads() {
		// File.delete only returns false when the file is absent, so this costs nothing on a fresh
		// run; the names are the files the material tests below download, such as f102.jpg in the
		// picture test.
		for (String name : new String[] { "f101.pdf", "f102.jpg", "f103.mp3" }) {
			new java.io.File("/sdcard/download/" + name).delete();
		}
	}


	/** Signed in as the bound student, the class's detail screen as Android starts it. */
	private static MyClassDetailsActivity details(String code, String name) {
		// The detail screen is built only after login has led to MainActivity, so its requests are
		// made as the signed-in bound student.
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyClassDetailsActivity.class);
		// The code extra picks the class, for example C101, whose four groups the tests below
		// check; className is passed alongside it as the screen's title data.
		intent.putExtra("code", code);
		intent.putExtra("className", name);
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// view lookups below find a laid-out screen.
		MyClassDetailsActivity a = Robolectric.buildActivity(MyClassDetailsActivity.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) view(a, R.id.my_class_ex_listview);
		// The adapter is set only after the class's data has come back, so returning earlier would
		// leave groups() and tap() reading a null adapter.
		await(() -> list.getExpandableListAdapter() != null);
		return a;
	}

	/** Each group's rows, as "type name, ...". */
	private static List<String> groups(ExpandableListView list) {
		List<String> out = new ArrayList<>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			// The adapter's groups are XClassDetailBean objects, each holding the resources of one
			// day of the class.
			XClassDetailBean group = (XClassDetailBean) list.getExpandableListAdapter().getGroup(g);
			StringBuilder sb = new StringBuilder();
			for (MyClassDetailBean b : group.getResources()) {
				// Each child is written as its type and then the first non-null of resource name,
				// video name and test name, so a group holding a resource and a video reads
				// "resource 函数练习题, video 函数的单调性".
				sb.append(sb.length() == 0 ? "" : ", ").append(b.getType()).append(' ')
						.append(b.getResourceName() != null ? b.getResourceName() : b.getVideoName() != null ? b.getVideoName() : b.getTest_name());
			}
			out.add(sb.toString());
		}
		return out;
	}

	/** Taps the row (group, child) of the class's list. */
	private static void tap(MyClassDetailsActivity a, int group, int child) {
		ExpandableListView list = (ExpandableListView) view(a, R.id.my_class_ex_listview);
		// performItemClick takes a flat position that counts group headers and children together,
		// so the (group, child) pair is packed and then turned into that flat index.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// No row view is passed and the id is 0; the list's click handling works from the position
		// alone.
		list.performItemClick(null, flat, 0);
	}

	/** The rows of a list adapter, by name. */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items that are not MyStudentbean are cast to ChatMsgBean, so this serves only the
			// classmates list and the letters list; in the classmates list the index rows give
			// letters such as W and Z between the names.
			Object item = list.getAdapter().getItem(i);
			sb.append(i == 0 ? "" : ",").append(item instanceof MyStudentbean ? ((MyStudentbean) item).getName()
					: ((ChatMsgBean) item).getMessage());
		}
		return sb.toString();
	}

	/** The letters screen brought up; destroy it to stop its polling. */
	private static ActivityController<MyChatActivity> chat(Intent intent) {
		return Robolectric.buildActivity(MyChatActivity.class, intent).setup();
	}

	private static List<String> unread(String letterId) {
		// Returns the ids of the users for whom the letter with that id is still unread;
		// findFirst().get() throws NoSuchElementException, failing the test, when no letter has
		// the id.
		return StandInServer.state().getJSONArray("letters").stream().map(o -> (JSONObject) o)
				.filter(l -> letterId.equals(l.getString("id"))).findFirst().get().getJSONArray("unread")
				.toJavaList(String.class);
	}

	@Test
	public void classDetailShowsItsDaysItsInfoAndTheRouteThere() {
		MyClassDetailsActivity a = details("C101", "高一数学提高班");
		ExpandableListView list = (ExpandableListView) view(a, R.id.my_class_ex_listview);
		// Groups come in adapter order, with one string per group, so a moved or merged day
		// changes the whole list rather than one entry.
		assertEquals(List.of("resource 函数练习题, video 函数的单调性", "resource 课堂板书, test 函数单元测试",
				"video 二次函数的图像", "test 期中模拟考试"), groups(list));

		view(a, R.id.my_class_handle).performClick();
		// The handle opens the class info in a PopupWindow rather than an activity, so it is
		// reached through the application shadow's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View info = popup.getContentView();
		assertEquals("班号：C101", text(info, R.id.my_class_details_no));
		assertEquals("4/12", text(info, R.id.progress_text));
		assertEquals("时间：每周一、三 08:30-10:00", text(info, R.id.my_class_details_hours));
		assertEquals("地点：一号教学楼301室", text(info, R.id.my_class_details_loc));
		ListView teachers = (ListView) info.findViewById(R.id.my_class_pop_teacher_listview);
		// The teachers list is filled by a later request, so the test waits until it holds its one
		// teacher before going on.
		await(() -> teachers.getAdapter() != null && teachers.getAdapter().getCount() == 1);

		info.findViewById(R.id.my_class_detail_loc_img).performClick();
		// Tapping the location image starts the route screen, whose end text carries the class's
		// place together with its longitude and latitude.
		BaiDuMapRoutePlanActivity route = next(BaiDuMapRoutePlanActivity.class);
		assertEquals("终点：一号教学楼301室\n经度 116.310316，纬度 39.992907", text(route, R.id.route_end_tv));
	}

	@Test
	public void classRowsOpenAMaterialATestItsReportOrAVideo() {
		MyClassDetailsActivity a = details("C101", "高一数学提高班");
		tap(a, 0, 0);
		// Row (0, 0) is the resource 函数练习题, which opens the materials screen with resourceId 101
		// and isRead "0".
		Intent material = started(MyClassMaterialsActivity.class);
		assertEquals("101", material.getStringExtra("resourceId"));
		assertEquals("0", material.getStringExtra("isRead"));
		// the material is marked read, downloaded, and a document opens in another app
		Robolectric.buildActivity(MyClassMaterialsActivity.class, material).setup();
		// The viewer intent names no activity class, only an action and a MIME type, so started is
		// given null rather than a class.
		Intent view = started(null);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The screen recorded the material as viewed by user 10001 in the server's viewHistory.
		assertTrue(VideoTest.has("viewHistory", "10001", "101"));

		// (1, 1) is the test 函数单元测试, which goes to the confirm screen with test_id 301; (3, 0) is
		// 期中模拟考试, which opens its page with is_flag "2".
		tap(a, 1, 1);
		assertEquals("301", started(MyTestConfirmActivity.class).getStringExtra("test_id"));
		tap(a, 3, 0);
		assertEquals("2", started(MyTestWebViewActivity.class).getStringExtra("is_flag"));
		// (2, 0) is the video 二次函数的图像, whose allowed views are used up. The earlier started()
		// calls have already taken their intents, so the null check shows this tap started
		// nothing.
		tap(a, 2, 0);
		assertEquals("视频观看次数已达到最大次数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// (0, 1) is 函数的单调性, which still has views left; its bean travels as a Serializable extra
		// under the key WebViewVideoActivity reads.
		tap(a, 0, 1);
		MyVideoListBean video = (MyVideoListBean) started(WebViewVideoActivity.class)
				.getSerializableExtra("com.drasato.ucan.view.webview.WEBVIEW_VIDEOBEAN");
		assertEquals("5201", video.getClassVideoId());
	}

	@Test
	public void materialPictureIsShownAndSharedToMoments() {
		MyClassDetailsActivity a = details("C101", "高一数学提高班");
		// Row (1, 0) is the picture material 课堂板书; its screen downloads the image before showing
		// it, hence the wait for a drawable.
		tap(a, 1, 0);
		MyClassMaterialsActivity m = Robolectric.buildActivity(MyClassMaterialsActivity.class,
				started(MyClassMaterialsActivity.class)).setup().get();
		ImageView picture = (ImageView) view(m, R.id.iv_resource);
		await(() -> picture.getDrawable() != null);
		assertEquals("文件下载完毕", ShadowToast.getTextOfLatestToast());
		assertTrue(VideoTest.has("viewHistory", "10001", "102"));

		view(m, R.id.title_right_btn).performClick();
		// With no package named com.tencent.mm the share button only shows this toast. Installing
		// a bare PackageInfo under that name in the shadow package manager makes the app find it
		// on the second tap.
		assertEquals("微信客户端未安装，请确认", ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		view(m, R.id.title_right_btn).performClick();
		// Item 1 of the share dialog shares the image; ShareSDK.lastShare holds the parameters of
		// the last share request, here the image type and the downloaded f102.jpg path.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals(Platform.SHARE_IMAGE, ShareSDK.lastShare.get("shareType"));
		assertTrue(((String) ShareSDK.lastShare.get("imagePath")).endsWith("f102.jpg"));
	}

	@Test
	public void materialAudioPlaysPausesSeeksAndChangesTheVolume() {
		// MediaInfo takes a duration and a preparation delay, so every source reports 95000 ms,
		// ready at once; 95000 ms is 1 min 35 s, shown as "01:35".
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95000, 0));
		// Class C102's first row is an audio material, so the same materials screen shows its
		// player controls.
		MyClassDetailsActivity a = details("C102", "高一英语精读班");
		tap(a, 0, 0);
		MyClassMaterialsActivity m = Robolectric.buildActivity(MyClassMaterialsActivity.class,
				started(MyClassMaterialsActivity.class)).setup().get();
		// The download-finished toast is the signal that the file is ready to play.
		await(() -> "文件下载完毕".equals(ShadowToast.getTextOfLatestToast()));
		ImageView play = (ImageView) view(m, R.id.iv_pause);
		play.performClick();
		assertEquals(R.drawable.myvideo_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		SeekBar time = (SeekBar) view(m, R.id.sb_time_progres);
		// The seek listener is driven directly at 30000 ms with fromUser true. Idling 500 ms of
		// main-looper time then runs the queued updates, so the current time reads "00:30".
		shadowOf(time).getOnSeekBarChangeListener().onProgressChanged(time, 30000, true);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("01:35", text(m, R.id.tv_total_time));
		assertEquals("00:30", text(m, R.id.tv_current_time));
		// A second tap pauses again, and the button goes back to the play drawable.
		play.performClick();
		assertEquals(R.drawable.myvideo_play, shadowOf(play.getDrawable()).getCreatedFromResId());

		AudioManager audio = (AudioManager) m.getSystemService(Context.AUDIO_SERVICE);
		// The starting volume is read rather than assumed, so the check holds whatever
		// STREAM_MUSIC began at; one tap raises both the stream and its seek bar by exactly one.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		view(m, R.id.iv_volume_increase).performClick();
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(volume + 1, ((SeekBar) view(m, R.id.sb_volume_progres)).getProgress());
	}

	@Test
	public void teacherAndClassmatesOpenTheirLettersAndUnreadOnesAreMarked() {
		MyClassDetailsActivity a = details("C101", "高一数学提高班");
		view(a, R.id.my_class_handle).performClick();
		View info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView teachers = (ListView) info.findViewById(R.id.my_class_pop_teacher_listview);
		// The teacher row's view is made fresh through getView, and its icon's listener opens a
		// chat with that teacher, 王建国.
		teachers.getAdapter().getView(0, null, teachers).findViewById(R.id.my_teacher_icon).performClick();
		ActivityController<MyChatActivity> teacher = chat(started(MyChatActivity.class));
		assertEquals("王建国", text(teacher.get(), R.id.tv_title));
		await(() -> "这周的函数练习题记得按时完成。,好的，王老师。".equals(names((ListView) view(teacher.get(), R.id.listview))));
		teacher.destroy();

		// the letters listed on opening a chat tell the classmates list who wrote unread ones
		info.findViewById(R.id.my_class_my_students).performClick();
		MyStudentActivity students = Robolectric.buildActivity(MyStudentActivity.class, started(MyStudentActivity.class))
				.setup().windowFocusChanged(true).get();
		ListView list = (ListView) view(students, R.id.my_teacher_listview);
		// Five rows means the two index letters W and Z and the three classmates.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("W,王芳,Z,张伟,赵磊", names(list));
		// Row 1, 王芳, wrote a letter still unread by this user and shows the mark; row 3, 张伟, did
		// not.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.my_student_mark).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.my_student_mark).getVisibility());

		LinearLayout index = (LinearLayout) view(students, R.id.layout);
		assertEquals(27, index.getChildCount());
		// One pixel below the top of child 25 lands inside that child rather than on its border
		// with the child above, and the tv overlay then shows its letter Z.
		float z = index.getChildAt(25).getTop() + 1;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
		assertEquals("Z", text(students, R.id.tv));

		// Tapping 王芳 opens her letters; once they are listed, letter 1's unread list is empty, so
		// opening a chat marks its letters read on the server.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(1, ((MyStudentbean) list.getAdapter().getItem(1)).getMark());
		ActivityController<MyChatActivity> chat = chat(started(MyChatActivity.class));
		await(() -> "明天的数学课要带练习册吗？,要带，还有草稿本。,好的，谢谢！".equals(names((ListView) view(chat.get(), R.id.listview))));
		assertEquals(List.of(), unread("1"));
		chat.destroy();
	}

	@Test
	public void classmatesOfTheSameNameAreEachListedOnce() {
		// A second 张伟 with its own code S2016008 joins the first class's students, so two
		// classmates share a name.
		StandInServer.state().getJSONArray("students").add(JSON.parseObject(
				"{\"code\": \"S2016008\", \"name\": \"张伟\", \"pinyin\": \"ZHANGWEI\", \"schoolId\": \"1\"}"));
		StandInServer.state().getJSONArray("classes").getJSONObject(0).getJSONArray("students").add("S2016008");
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		MyStudentActivity students = Robolectric.buildActivity(MyStudentActivity.class,
				new Intent().putExtra("code", "C101").putExtra("tag", 1)).setup().get();
		ListView list = (ListView) view(students, R.id.my_teacher_listview);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Both 张伟 appear, each once, under the one Z index row.
		assertEquals("W,王芳,Z,张伟,张伟,赵磊", names(list));
	}

	@Test
	public void aLetterIsSentToAClassmateAndTheBackgroundChanged() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		// The classmate's bean is passed as objectBean with chatFlag "1"; the letters loaded are
		// those exchanged with user 10004.
		MyStudentbean classmate = new MyStudentbean();
		classmate.setUserId("10004");
		classmate.setName("张伟");
		Bundle extras = new Bundle();
		extras.putString("chatFlag", "1");
		extras.putSerializable("objectBean", classmate);
		ActivityController<MyChatActivity> c = chat(new Intent(RuntimeEnvironment.getApplication(), MyChatActivity.class)
				.putExtras(extras));
		MyChatActivity chat = c.get();
		ListView letters = (ListView) view(chat, R.id.listview);
		await(() -> "周五的物理竞赛班你去吗？".equals(names(letters)));

		EditText text = (EditText) view(chat, R.id.et_sendmessage);
		view(chat, R.id.chat_send_bt).performClick();
		// An empty box is refused on the phone, with no request and a toast of its own.
		assertEquals("发送信息不能为空", ShadowToast.getTextOfLatestToast());
		// the stand-in refuses a blank letter: its message shows and the progress dialog closes
		text.setText("  ");
		// Two spaces get past the phone's check, since it does not trim, so the refusal comes back
		// from the server with a different message.
		view(chat, R.id.chat_send_bt).performClick();
		await(() -> "信件内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		text.setText("我去，一起吧！");
		view(chat, R.id.chat_send_bt).performClick();
		await(() -> "周五的物理竞赛班你去吗？,我去，一起吧！".equals(names(letters)));
		// After a letter is sent the input box is cleared.
		assertEquals("", text.getText().toString());
		// listed for both: unread for the classmate, read for me
		assertEquals(List.of("10004"), unread("2"));

		view(chat, R.id.title_right_btn).performClick();
		// The title button starts the background picker; its intent is kept so the result can be
		// handed back for it.
		Intent pick = started(ChatBackgroundActivity.class);
		ChatBackgroundActivity backgrounds = Robolectric.buildActivity(ChatBackgroundActivity.class, pick).setup().get();
		GridView grid = (GridView) view(backgrounds, R.id.background_gv);
		assertEquals(7, grid.getAdapter().getCount());
		// Item 2 of the seven backgrounds sets a result and finishes the picker.
		grid.performItemClick(null, 2, 2);
		assertTrue(backgrounds.isFinishing());
		// Activities built one by one do not pass results to each other, so the picker's code and
		// intent are delivered to the chat screen by hand.
		shadowOf(chat).receiveResult(pick, shadowOf(backgrounds).getResultCode(), shadowOf(backgrounds).getResultIntent());
		assertEquals(2, SharedPreferencesUtil.getInstance().getBackgroundId());
		// Choice 2 is stored as the background id and shown as message_bg2 behind the letters.
		assertEquals(R.drawable.message_bg2, shadowOf(view(chat, R.id.rl_chat_background).getBackground()).getCreatedFromResId());
		c.destroy();
	}

	@Test
	public void allMyClassmatesAreKeptInTheLocalTableAndReadFromItFirst() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		// The storage state is set before any MyStudentActivity is built, so whatever those
		// screens check of it finds it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the older login's class list
		SharedPreferencesUtil.getInstance().writeUserClassInfo(JSON.parseArray("[{\"ClassCode\":\"C101\"},{\"ClassCode\":\"C102\"}]"));
		// Built with no extras, the screen lists the classmates of every class in the stored class
		// list: 陈静 from C102 with the three from C101.
		MyStudentActivity first = Robolectric.buildActivity(MyStudentActivity.class).setup().get();
		ListView list = (ListView) view(first, R.id.my_teacher_listview);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("C,陈静,W,王芳,Z,张伟,赵磊", names(list));
		// The whole list is kept as a single row of MyStudentTable.
		assertEquals(1, new MyStudentTable().query().size());

		// a later open shows the table's list without asking (the class's change is not seen)
		StandInServer.state().getJSONArray("classes").getJSONObject(1).getJSONArray("students").remove("S2016004");
		MyStudentActivity again = Robolectric.buildActivity(MyStudentActivity.class).setup().get();
		ListView list2 = (ListView) view(again, R.id.my_teacher_listview);
		assertEquals("C,陈静,W,王芳,Z,张伟,赵磊", names(list2));
	}
}
