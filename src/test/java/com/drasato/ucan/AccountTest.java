/*
 * Robolectric tests that drive registration and password reset from LoginActivity, reading the
 * codes the server issues from StandInServer.state() instead of from a phone or mailbox. Each test
 * starts with fromLogin, fills fields by id and clicks buttons. It then checks toasts, the next
 * started screen, and the server's user and code lists. sendCode joins the UI to the server: it
 * clicks the send button, waits for the button to disable, then looks up that account's code.
 */
package com.drasato.ucan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.standin.StandInServer;
import com.drasato.ucan.ui.login.LoginActivity;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.view.user.login.FindPwdOneActivity;
import com.drasato.ucan.view.user.login.FindPwdTwoActivity;
import com.drasato.ucan.view.user.register.RegisterOneActivity;
import com.evtevia.utils.Tool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's registration and password reset, from the login screen. */
public class AccountTest extends StandInTest {

	private static final String NEW_PHONE = "13800000099";

	/** The login screen, past the first-run guide, with its link clicked. */
	private static <T extends Activity> T fromLogin(int link, Class<T> screen) {
		// Stores isFirst=false in ucan_prefs, Tool's file, before LoginActivity is built; this is
		// what takes the screen past the first-run guide.
		Tool.getSharePreferenceUtil(RuntimeEnvironment.getApplication()).saveBoolean("isFirst", false);
		view(Robolectric.buildActivity(LoginActivity.class).setup().get(), link).performClick();
		return next(screen);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) view(a, id)).setText(text);
	}

	/** Clicks a code button and waits for its countdown; the code as the user receives it. */
	private static String sendCode(Activity a, int button, String list, String account) {
		view(a, button).performClick();
		// A disabled button shows the countdown has started, and only then is the server's code
		// list read.
		await(() -> !view(a, button).isEnabled());
		return code(list, account);
	}

	private static String code(String list, String account) {
		// Null means the account has no code, which the tests read as a code never sent or already
		// used up.
		JSONObject c = find(list, "user", account);
		return c == null ? null : c.getString("code");
	}

	private static JSONObject find(String list, String field, String value) {
		// Scans a JSON array in the server state, casting every element to JSONObject; the first
		// match wins, and it returns null when nothing matches.
		return (JSONObject) StandInServer.state().getJSONArray(list).stream()
				.filter(o -> value.equals(((JSONObject) o).getString(field))).findFirst().orElse(null);
	}

	/** Waits for a toast: ToastManager's plain ones and ToastUtil's own view. */
	private static void awaitToast(String text) {
		// Both branches of the ternary run only after the latest toast is known to be non-null.
		await(() -> ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getLatestToast().getView() == null
				? ShadowToast.getTextOfLatestToast() : toast()));
	}

	@Test
	public void registerByPhoneThenEnterSignedIn() {
		RegisterOneActivity reg = fromLogin(R.id.tv_register, RegisterOneActivity.class);
		type(reg, R.id.register_phone_et, NEW_PHONE);
		String code = sendCode(reg, R.id.register_code_bt, "smsCodes", NEW_PHONE);
		type(reg, R.id.register_code_et, code);
		type(reg, R.id.register_nickname_et, "新同学");
		type(reg, R.id.register_passwd_et, "654321");
		type(reg, R.id.register_reppasswd_et, "654321");
		view(reg, R.id.register_phonego_bt).performClick();
		// Success shows a dialog with popw_button, so the wait is for that button rather than for
		// any dialog.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.popw_button) != null);
		// both stores hold the new user
		String userId = UserUtil.getLoginUser().getUserId();
		assertEquals(NEW_PHONE, UserUtil.getLoginUser().getMobile());
		assertEquals(userId, SharedPreferencesUtil.getInstance().getUserId());
		assertEquals("新同学", SharedPreferencesUtil.getInstance().getUserNickName());
		// the older store keeps no password, plain or Base64
		SharedPreferencesUtil older = SharedPreferencesUtil.getInstance();
		// Concatenating both reads lets one assertion cover the password key and the lpwd key: it
		// passes only if both are empty.
		assertEquals("", older.getUserPassword() + older.getString("lpwd", ""));
		// The log222 entry is phone:nickname:phone, here 13800000099:新同学:13800000099.
		assertEquals(NEW_PHONE + ":新同学:" + NEW_PHONE, older.getLocalCache("log222"));
		ShadowDialog.getLatestDialog().findViewById(R.id.popw_button).performClick();
		next(MainActivity.class);
		// Checked after MainActivity opens: registration must have consumed the code on the
		// server.
		assertNull("the code is used up", code("smsCodes", NEW_PHONE));
	}

	@Test
	public void registrationChecksAndRefusals() {
		RegisterOneActivity reg = fromLogin(R.id.tv_register, RegisterOneActivity.class);
		View phone = view(reg, R.id.register_phone_et);
		type(reg, R.id.register_phone_et, BOUND);
		// Calls the focus listener directly to simulate leaving the phone field, which runs the
		// already-registered check for BOUND.
		phone.getOnFocusChangeListener().onFocusChange(phone, false);
		awaitToast("该用户已经被注册,请直接登录");
		type(reg, R.id.register_phone_et, NEW_PHONE);
		sendCode(reg, R.id.register_code_bt, "smsCodes", NEW_PHONE);
		// Chooses a code certain to differ from the issued one: 111111 if the server issued
		// 000000, otherwise 000000.
		type(reg, R.id.register_code_et, "000000".equals(code("smsCodes", NEW_PHONE)) ? "111111" : "000000");
		type(reg, R.id.register_nickname_et, "新同学");
		type(reg, R.id.register_passwd_et, "654321");
		// The mismatched repeat password is reported first; the wrong code is reported only once
		// the passwords agree.
		type(reg, R.id.register_reppasswd_et, "654320");
		view(reg, R.id.register_phonego_bt).performClick();
		awaitToast("两次密码不一致");
		type(reg, R.id.register_reppasswd_et, "654321");
		view(reg, R.id.register_phonego_bt).performClick();
		awaitToast("验证码错误");
		// Neither refusal may create a user with the new phone number.
		assertNull(find("users", "mobile", NEW_PHONE));
	}

	@Test
	public void resetPasswordByPhoneThenLogInWithIt() {
		FindPwdOneActivity one = fromLogin(R.id.tv_find_pwd, FindPwdOneActivity.class);
		type(one, R.id.findpwd_phone_cet, BOUND);
		type(one, R.id.findpwd_code_cet, sendCode(one, R.id.findpwd_code_bt, "resetCodes", BOUND));
		view(one, R.id.findpwd_find_bt).performClick();
		FindPwdTwoActivity two = next(FindPwdTwoActivity.class);
		type(two, R.id.findpwdtwo_pwd_cet, "abcdef");
		type(two, R.id.findpwdtwo_reppwd_cet, "abcdef");
		view(two, R.id.findpwdtwo_find_bt).performClick();
		next(LoginActivity.class);
		// The old PASSWORD must now fail, which shows the reset really changed it.
		login(BOUND, PASSWORD);
		awaitToast("用户名或密码错误");
		login(BOUND, "abcdef");
		next(MainActivity.class);
		// a login fills the older store too
		assertEquals("10001", SharedPreferencesUtil.getInstance().getUserId());
		assertEquals("S2016001", SharedPreferencesUtil.getInstance().getUserStudentCode());
	}

	@Test
	public void resetByEmailHasItsOwnTimerAndRefusesAWrongCode() {
		FindPwdOneActivity one = fromLogin(R.id.tv_find_pwd, FindPwdOneActivity.class);
		type(one, R.id.findpwd_phone_cet, BOUND);
		// A phone code is sent first; the email button must still disable on its own click, so its
		// countdown runs separately from the phone one.
		sendCode(one, R.id.findpwd_code_bt, "resetCodes", BOUND);
		one.findViewById(R.id.findpwd_email_rdoBtn).performClick();
		String email = "liming@example.com";
		type(one, R.id.findpwd_phone_cet, email);
		String code = sendCode(one, R.id.find_email_code_bt, "resetCodes", email);
		// Same trick as in registration: a code guaranteed to differ from the one issued.
		type(one, R.id.findpwd_code_cet, code.equals("000000") ? "111111" : "000000");
		view(one, R.id.findpwd_find_bt).performClick();
		awaitToast("验证码错误");
		// The wrong code must start no screen, so FindPwdTwoActivity is never reached.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
