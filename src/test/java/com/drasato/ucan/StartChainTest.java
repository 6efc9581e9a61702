/*
 * Drives the app's start path against StandInServer: the first-run guide, login, binding or
 * skipping a student code, and the three-tab main screen. Each test builds LoginActivity, directly
 * or through login, and then pops each screen the app asks to start with next or started and
 * brings it up, so screens are checked in the order the app launches them. Within one test the app
 * carries state from screen to screen: the isFirst preference, the saved uid and
 * UserUtil.loginUser.
 */
package com.drasato.ucan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drasato.ucan.splash.SplashActivity;
import com.drasato.ucan.ui.course.CourseFragment;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.ui.login.ToBindingActivity;
import com.drasato.ucan.ui.me.MeFragment;
import com.drasato.ucan.ui.study.StudyFragment;
import com.drasato.ucan.utils.UserUtil;
import com.evtevia.utils.Tool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartChainTest extends StandInTest {

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		// This app has no isFirst saved yet, so building the login screen makes it start the
		// guide, which next then picks up and brings up.
		Robolectric.buildActivity(LoginActivity.class).setup();
		SplashActivity guide = next(SplashActivity.class);
		ViewPager pager = (ViewPager) view(guide, R.id.guide_view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		View start = view(guide, R.id.guide_btn);
		assertEquals(View.GONE, start.getVisibility());
		// Jumping without smooth scrolling applies the page change and the start button's
		// visibility at once. Index 3 is the last of the four pages, the only one that shows the
		// button.
		pager.setCurrentItem(3, false);
		assertEquals(View.VISIBLE, start.getVisibility());
		RelativeLayout.LayoutParams dot = (RelativeLayout.LayoutParams) view(guide, R.id.view_red_point).getLayoutParams();
		assertTrue("the red dot follows the pages", dot.leftMargin > 0);
		// Clicking start must finish the guide and then start the login screen, which is the
		// intent the next line expects.
		start.performClick();
		assertTrue(guide.isFinishing());
		next(LoginActivity.class);
		// The next start goes straight to the login screen.
		Robolectric.buildActivity(LoginActivity.class).setup();
		// No queued intent means the login screen stayed itself instead of sending the user to the
		// guide again.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void boundUserLogsInToTheMainScreen() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		assertEquals("S2016001", UserUtil.getLoginUser().getCode());
		// The account is saved under "uid" in the app's shared preferences once the login
		// succeeds.
		assertEquals(BOUND, Tool.getSharePreferenceUtil(RuntimeEnvironment.getApplication()).getString("uid", ""));
	}

	@Test
	public void loginChecksFieldsAndShowsTheServersError() {
		// The empty account is caught before any request is sent. The wrong password is sent, and
		// the toast carries the server's error text.
		Activity screen = login("", PASSWORD);
		await(() -> "请输入账号".equals(toast()));
		login(BOUND, "wrong");
		await(() -> "用户名或密码错误".equals(toast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aSecondStartLogsInWithoutTyping() {
		login(BOUND, PASSWORD);
		next(MainActivity.class);
		// Only the in-memory user is cleared, while the preferences keep what the first login
		// saved, so building the login screen again must reach MainActivity without any typing.
		UserUtil.loginUser = null;
		Robolectric.buildActivity(LoginActivity.class).setup();
		next(MainActivity.class);
	}

	@Test
	public void unboundUserBindsAStudentCode() {
		login(UNBOUND, PASSWORD);
		ToBindingActivity binding = next(ToBindingActivity.class);
		((EditText) view(binding, R.id.et_xueyuanxingming)).setText("赵磊");
		((EditText) view(binding, R.id.et_xueyuanhao)).setText("S2016005");
		view(binding, R.id.btn_binding).performClick();
		next(MainActivity.class);
		assertEquals("S2016005", UserUtil.getLoginUser().getCode());
	}

	@Test
	public void unboundUserMaySkipBinding() {
		login(UNBOUND, PASSWORD);
		ToBindingActivity binding = next(ToBindingActivity.class);
		view(binding, R.id.layout_skip).performClick();
		next(MainActivity.class);
		// no student code: no classmates, and no error
		await(() -> true);
		assertNotEquals("错误：学员号不存在", toast());
	}

	@Test
	public void theMainScreenHasThreeTabs() {
		login(BOUND, PASSWORD);
		MainActivity main = next(MainActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) view(main, android.R.id.tabhost);
		Class<?>[] first = { StudyFragment.class, CourseFragment.class, MeFragment.class };
		String[] tags = { "学习", "课表", "我" };
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTabByTag(tags[i]);
			assertEquals(tags[i], tabs.getCurrentTabTag());
			// FragmentTabHost commits its fragment changes later, so they are run here before the
			// fragment is looked up by its tag.
			main.getSupportFragmentManager().executePendingTransactions();
			assertTrue(first[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
			assertTrue(main.getSupportFragmentManager().findFragmentByTag(tags[i]).getView().isShown());
		}
	}
}
