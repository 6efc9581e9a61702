/*
 * Robolectric tests that log in with the inherited helpers, open the main screen's Me tab, and
 * follow each of its rows into the screen it opens. Each test checks both the widgets and the JSON
 * state that StandInServer keeps. The helpers here do four jobs: meTab brings up the tab for an
 * account, user reads one user record from the server state, started takes the next launch from
 * the application's queue, and button searches a dialog's view tree for a label. Launched intents
 * are read one at a time in launch order, so a test must read each launch before it checks the
 * next.
 */
package com.drasato.ucan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.splash.SplashActivity;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.ui.me.BigImageActivity;
import com.drasato.ucan.ui.me.BindingResultActivity;
import com.drasato.ucan.ui.me.CodeActivity;
import com.drasato.ucan.ui.me.HelpFeedbackActivity;
import com.drasato.ucan.ui.me.MyAppsActivity;
import com.drasato.ucan.ui.me.MyClassActivity;
import com.drasato.ucan.ui.me.MyClassmates;
import com.drasato.ucan.ui.me.MyCollectionActivity;
import com.drasato.ucan.ui.me.MyInfoActivity;
import com.drasato.ucan.ui.me.MyOrderActivity;
import com.drasato.ucan.ui.me.MyTeachers;
import com.drasato.ucan.ui.me.SettingActivity;
import com.drasato.ucan.ui.me.ToBindingActivity;
import com.drasato.ucan.ui.me.WebViewActivity;
import com.drasato.ucan.ui.subscript.MySubscriptionActivity;
import com.drasato.ucan.utils.UserUtil;
import com.evtevia.utils.Tool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import uk.co.senab.photoview.PhotoView;

/** The Me tab's first part: profile, avatar, binding, settings, my apps, my orders. */
public class MeTabTest extends StandInTest {

	/** Logged in, on the main screen's tab "我". */
	private static MainActivity meTab(String account) {
		// An UNBOUND account is first sent to the login package's binding screen. Clicking its
		// skip layout lets the flow go on, so that the next screen to come up is MainActivity.
		login(account, PASSWORD);
		if (UNBOUND.equals(account)) {
			view(next(com.drasato.ucan.ui.login.ToBindingActivity.class), R.id.layout_skip).performClick();
		}
		MainActivity main = next(MainActivity.class);
		((FragmentTabHost) view(main, android.R.id.tabhost)).setCurrentTabByTag("我");
		// setCurrentTabByTag only queues the fragment transaction. Running pending transactions
		// here creates the tab's views now, so callers can look them up by id straight away.
		main.getSupportFragmentManager().executePendingTransactions();
		return main;
	}

	/** The stand-in's user with this id. */
	private static JSONObject user(String userId) {
		// This is a linear scan of the server state's users array that returns the first record
		// whose userId matches. An unknown id fails the test with an AssertionError carrying that
		// id, instead of returning null.
		JSONArray users = StandInServer.state().getJSONArray("users");
		for (int i = 0; i < users.size(); i++) {
			if (userId.equals(users.getJSONObject(i).getString("userId"))) {
				return users.getJSONObject(i);
			}
		}
		throw new AssertionError(userId);
	}

	private static Intent started() {
		// getNextStartedActivity removes the intent from the shadow application's queue. Each call
		// therefore returns the next launch, and null once the queue is empty; several tests use
		// that null to assert that nothing was launched.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The button with this text in a view tree, or null. */
	private static View button(View root, String label) {
		// This is a depth-first search. Any TextView whose text equals the label matches,
		// including Buttons, which extend TextView. Children are visited in index order, so the
		// first match in that order is returned.
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void meTabShowsTheUserAndEachRowOpensItsScreen() {
		// rows and screens are paired by index. rows has nine entries and screens eight, so the
		// loop covers only the first eight; the ninth row, my orders, is checked separately below
		// because it loads a WebView instead of being checked by class name.
		MainActivity main = meTab(BOUND);
		assertEquals("李明", text(main, R.id.username));
		assertEquals("S2016001", text(main, R.id.xuehao));
		int[] rows = { R.id.touxiang_layout, R.id.wodebanji_layout, R.id.wodedingyue_layout, R.id.wodelaoshi_layout,
				R.id.wodetongxue_layout, R.id.wodeshoucang_layout, R.id.wodeyingyong_layout, R.id.shezhi_layout,
				R.id.wodedingdan_layout };
		Class<?>[] screens = { MyInfoActivity.class, MyClassActivity.class, MySubscriptionActivity.class,
				MyTeachers.class, MyClassmates.class, MyCollectionActivity.class, MyAppsActivity.class,
				SettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// isShown is true only when the view and every ancestor are visible and attached, so a
			// row hidden by a collapsed parent would fail here.
			assertTrue(view(main, rows[i]).isShown());
			view(main, rows[i]).performClick();
			// Each click's launch is taken off the queue at once, so the next iteration reads its
			// own intent and not a leftover one.
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}
		// My orders: the enrolment site's order page, signed in with the login token
		view(main, R.id.wodedingdan_layout).performClick();
		MyOrderActivity orders = next(MyOrderActivity.class);
		// The order page's WebView must have loaded the auth endpoint with the current login
		// token, and it must end with the URL-encoded order page passed as targetUrl.
		String url = shadowOf((WebView) view(orders, R.id.webView1)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://auth.example/apis/usersv2.ashx?method=AppWebV5&token="
				+ UserUtil.getLoginUser().getLoginToken()));
		assertTrue(url, url.endsWith("targetUrl=http%3A%2F%2Fenroll.example%2FCart%2FShoppingStu"));
	}

	@Test
	public void meTabAsksTheServerForAMissingAvatar() {
		// The test logs in without meTab so that the server's face and the local one can both be
		// changed before the tab's fragment exists. An empty local face makes the tab fetch it,
		// and re-reading it through a new LoginUserDao shows the value was stored, not only kept
		// in memory.
		login(BOUND, PASSWORD);
		MainActivity main = next(MainActivity.class);
		String face = "http://avatar.example/face/10001_7.jpg";
		user("10001").put("face", face);
		UserUtil.getLoginUser().setStudentFace("");
		((FragmentTabHost) view(main, android.R.id.tabhost)).setCurrentTabByTag("我");
		main.getSupportFragmentManager().executePendingTransactions();
		await(() -> face.equals(UserUtil.getLoginUser().getStudentFace()));
		assertEquals(face, new LoginUserDao(main).getLoginUser().getStudentFace());
	}

	@Test
	public void profileShowsTheAvatarFullScreenAndCallsTheHelpLine() {
		view(meTab(BOUND), R.id.touxiang_layout).performClick();
		MyInfoActivity info = next(MyInfoActivity.class);
		assertEquals("S2016001", text(info, R.id.tv_code));
		assertEquals("2016-09-01", text(info, R.id.tv_bindingDate));
		// A bound user has no binding button on the profile.
		assertEquals(View.GONE, view(info, R.id.btn_binding).getVisibility());
		view(info, R.id.touxiang_icon).performClick();
		BigImageActivity big = next(BigImageActivity.class);
		PhotoView photo = (PhotoView) view(big, R.id.pv_big_image);
		// The tap listener is called directly with the view's centre, given as fractions of its
		// size, and the tap must finish the full-screen image.
		photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
		assertTrue(big.isFinishing());
		view(info, R.id.phone).performClick();
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01055550100", dial.getDataString());
	}

	@Test
	public void anAlbumPhotoBecomesTheNewAvatar() {
		view(meTab(BOUND), R.id.touxiang_layout).performClick();
		MyInfoActivity info = next(MyInfoActivity.class);
		view(info, R.id.touxiang_layout).performClick();
		// The avatar row opens a dialog sheet. Its two options are found by their labels through
		// button(), since they have no ids here.
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(button(sheet.getWindow().getDecorView(), "拍照") != null);
		button(sheet.getWindow().getDecorView(), "选择照片").performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The picked image is a 2048-byte buffer that starts with the two JPEG start-of-image
		// bytes, registered as the content of the picked URI. The upload record's size of 2048
		// then shows that the whole stream was sent.
		byte[] jpeg = new byte[2048];
		jpeg[0] = (byte) 0xFF;
		jpeg[1] = (byte) 0xD8;
		shadowOf(info.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		await(() -> "上传成功!".equals(toast()));
		String face = user("10001").getString("face");
		assertEquals("http://avatar.example/face/10001_2.jpg", face);
		assertEquals(face, UserUtil.getLoginUser().getStudentFace());
		JSONArray uploads = StandInServer.state().getJSONArray("avatarUploads");
		assertEquals(2048, uploads.getJSONObject(uploads.size() - 1).getIntValue("size"));
		// the camera's picture comes back as a bitmap in the extras
		view(info, R.id.touxiang_layout).performClick();
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		Intent take = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		// The camera path returns no URI. Its picture arrives as an 8x8 bitmap under the "data"
		// extra, and uploading it must move the face on to the next name.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(info).receiveResult(take, Activity.RESULT_OK, shot);
		await(() -> "http://avatar.example/face/10001_3.jpg".equals(UserUtil.getLoginUser().getStudentFace()));
	}

	@Test
	public void anUnboundUserBindsAStudentCodeFromTheProfile() {
		MainActivity main = meTab(UNBOUND);
		assertEquals("未绑定学号", text(main, R.id.xuehao));
		assertEquals(View.GONE, view(main, R.id.wodebanji_layout).getVisibility());
		view(main, R.id.touxiang_layout).performClick();
		MyInfoActivity info = next(MyInfoActivity.class);
		view(info, R.id.btn_binding).performClick();
		// peek leaves the intent in the queue so that next() can still bring up the binding
		// screen. The intent is also kept so the binding result can be handed back to the profile
		// later.
		Intent toBindingIntent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ToBindingActivity binding = next(ToBindingActivity.class);
		((EditText) view(binding, R.id.et_xueyuanxingming)).setText("赵磊");
		((EditText) view(binding, R.id.et_xueyuanhao)).setText("S2016005");
		view(binding, R.id.btn_binding).performClick();
		Intent[] resultIntent = new Intent[1];
		// await polls until a new launch appears. The intent goes into a one-element array because
		// a lambda can only capture effectively final locals.
		await(() -> (resultIntent[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
		BindingResultActivity result = next(BindingResultActivity.class);
		assertEquals("绑定成功", text(result, R.id.tv_success));
		await(() -> "1".equals(UserUtil.getLoginUser().getSchoolId()));
		view(result, R.id.btn_ok).performClick();
		assertTrue(result.isFinishing());
		// Results are passed back by hand, in reverse launch order: first from the result screen
		// to the binding screen, then from the binding screen to the profile. Each must finish its
		// screen and refresh the one below it.
		shadowOf(binding).receiveResult(resultIntent[0], shadowOf(result).getResultCode(), null);
		assertTrue(binding.isFinishing());
		shadowOf(info).receiveResult(toBindingIntent, shadowOf(binding).getResultCode(), null);
		assertEquals("S2016005", text(info, R.id.tv_code));
		assertEquals(View.GONE, view(info, R.id.btn_binding).getVisibility());
		// back on the tab, the class rows show
		FragmentTabHost tabs = (FragmentTabHost) view(main, android.R.id.tabhost);
		// Switching to another tab and back makes the Me tab show again, so it must now show the
		// new student code and the class row.
		tabs.setCurrentTabByTag("学习");
		tabs.setCurrentTabByTag("我");
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals("S2016005", text(main, R.id.xuehao));
		assertEquals(View.VISIBLE, view(main, R.id.wodebanji_layout).getVisibility());
	}

	@Test
	public void bindingChecksTheFieldsAndShowsTheServersError() {
		login(UNBOUND, PASSWORD);
		next(com.drasato.ucan.ui.login.ToBindingActivity.class);
		// The login package's binding screen is first taken off the queue with next. The Me
		// package's binding screen is then built directly, without going through the tab.
		ToBindingActivity binding = Robolectric.buildActivity(ToBindingActivity.class).setup().get();
		EditText name = (EditText) view(binding, R.id.et_xueyuanxingming);
		EditText code = (EditText) view(binding, R.id.et_xueyuanhao);
		code.setText("S2016005");
		view(binding, R.id.btn_binding).performClick();
		// An empty name must stop the request before anything is launched.
		assertNull("an empty name sends nothing", started());
		name.setText("赵磊");
		code.setText("S-2016005");
		view(binding, R.id.btn_binding).performClick();
		// A code with a hyphen is rejected with a toast, because only letters and digits are
		// allowed.
		assertEquals("学员号只能为数字和字母", toast());
		name.setText("李明");
		code.setText("S2016005");
		view(binding, R.id.btn_binding).performClick();
		BindingResultActivity result = next(BindingResultActivity.class);
		// A name that does not match the code gets the server's error on the result screen, and
		// user 10002's code stays empty.
		assertEquals("学员号与姓名不匹配", text(result, R.id.tv_success));
		assertEquals("", user("10002").getString("code"));
	}

	@Test
	public void settingsShowTheVersionAndOpenTheirPages() throws Exception {
		view(meTab(BOUND), R.id.shezhi_layout).performClick();
		SettingActivity settings = next(SettingActivity.class);
		assertEquals("1.0", text(settings, R.id.tv_version));
		view(settings, R.id.changjianwenti_layout).performClick();
		WebViewActivity faq = next(WebViewActivity.class);
		String faqUrl = shadowOf((WebView) view(faq, R.id.web_view)).getLastLoadedUrl();
		assertEquals("file:///android_asset/dist/setting/problem.html", faqUrl);
		// Opening the asset shows that the FAQ page really ships; open throws if the file is
		// missing, which fails the test.
		settings.getAssets().open("dist/setting/problem.html").close();
		// About: the page shows what the bridge's getData() gives it
		view(settings, R.id.guanyu_layout).performClick();
		WebViewActivity about = next(WebViewActivity.class);
		WebView page = (WebView) view(about, R.id.web_view);
		assertEquals("file:///android_asset/dist/setting/about.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream in = settings.getAssets().open("dist/setting/about.html")) {
			// The \A delimiter makes Scanner return the whole stream as one token, so the check
			// searches the entire page.
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Android.getData()"));
		}
		Object bridge = shadowOf(page).getJavascriptInterface("Android");
		// The bridge registered as "Android" returns the version name followed by the build number
		// in parentheses.
		assertEquals("1.0（build 1）", ((WebViewActivity.JavaScriptInterface) bridge).getData());
		// rate: the store's page of this app
		view(settings, R.id.qupingfen_layout).performClick();
		assertEquals("market://details?id=com.drasato.ucan", started().getDataString());
		// One more queued launch is dropped here, so the code row's screen is the next one read.
		started();
		view(settings, R.id.code_layout).performClick();
		next(CodeActivity.class);
		// the welcome guide replays and only closes
		view(settings, R.id.layout_welcome).performClick();
		SplashActivity guide = next(SplashActivity.class);
		((ViewPager) view(guide, R.id.guide_view_pager)).setCurrentItem(3, false);
		// Replayed from settings, the guide's button only finishes it. started() being null proves
		// that nothing else was launched.
		view(guide, R.id.guide_btn).performClick();
		assertTrue(guide.isFinishing());
		assertNull(started());
	}

	@Test
	public void feedbackIsSentAndKept() {
		view(meTab(BOUND), R.id.shezhi_layout).performClick();
		view(next(SettingActivity.class), R.id.help_layout).performClick();
		HelpFeedbackActivity help = next(HelpFeedbackActivity.class);
		view(help, R.id.btn_submit).performClick();
		assertEquals("请填写反馈意见！", toast());
		((EditText) view(help, R.id.et_feedback)).setText(" 希望增加夜间模式 ");
		view(help, R.id.btn_submit).performClick();
		await(() -> "反馈成功！".equals(toast()));
		JSONArray feedbacks = StandInServer.state().getJSONArray("feedbacks");
		JSONObject last = feedbacks.getJSONObject(feedbacks.size() - 1);
		assertEquals("10001", last.getString("userId"));
		assertEquals("希望增加夜间模式", last.getString("content"));
	}

	@Test
	public void logoutForgetsTheAccountAndBringsBackTheLogin() {
		MainActivity main = meTab(BOUND);
		view(main, R.id.shezhi_layout).performClick();
		SettingActivity settings = next(SettingActivity.class);
		view(settings, R.id.tv_tuichu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the tasks already queued on the main looper. idleFor then moves the clock on
		// by 200 ms so that delayed steps of the logout also run.
		shadowOf(getMainLooper()).idle();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
		// The "x" default tells a removed key apart from a stored one. Both keys must be present
		// and set to empty strings; a missing key would return "x" and fail.
		assertEquals("", Tool.getSharePreferenceUtil(settings).getString("uid", "x"));
		assertEquals("", Tool.getSharePreferenceUtil(settings).getString("pwd", "x"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		next(LoginActivity.class);
		assertNull("no automatic login", started());
	}

	@Test
	public void myAppsOpenAnInstalledAppOrDownloadIt() {
		// Registering a package with this name marks the list's second app as installed. Its open
		// button then starts that app's welcome activity, while the first app, which is not
		// installed, gets an ACTION_VIEW download link instead.
		PackageInfo leci = new PackageInfo();
		leci.packageName = "com.drasato.recite";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(leci);
		view(meTab(BOUND), R.id.wodeyingyong_layout).performClick();
		MyAppsActivity apps = next(MyAppsActivity.class);
		ListView list = (ListView) view(apps, R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(1, null, list).findViewById(R.id.open).performClick();
		assertEquals("com.drasato.recite.android.ui.activity.load.WelcomeActivity",
				started().getComponent().getClassName());
		View woxue = list.getAdapter().getView(0, null, list);
		assertEquals("我学一对一", ((TextView) woxue.findViewById(R.id.app_name)).getText().toString());
		woxue.findViewById(R.id.open).performClick();
		Intent download = started();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://fir.im/51b8", download.getDataString());
	}
}
