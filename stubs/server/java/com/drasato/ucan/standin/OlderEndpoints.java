package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.StandInServer.fail;
import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.route;
import static com.drasato.ucan.standin.StandInServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

/**
 * The stand-in backend's endpoints for the older version (business.*, view.*): its user API at
 * "@UCAN_USER_URL@" (the setting ucan.user.url, by default the current user API's
 * http://user-api.example/User) and the rest. Its replies put the message of a success in "Error"
 * too. Codes sent by SMS or mail are kept in the state's "smsCodes" (registration) and
 * "resetCodes" (password reset): {user, code}, one per account, replaced by a new send.
 */
final class OlderEndpoints {

	private static final SecureRandom RANDOM = new SecureRandom();

	private OlderEndpoints() {
	}

	static void register() {
		// registration (RegisterBusiness)
		route("/User#SendSmsCode", OlderEndpoints::sendSmsCode);
		route("/User#CheckUserV2", OlderEndpoints::checkUser);
		route("/User#RegisterV2", OlderEndpoints::registerUser);
		// password reset (FindPassBusiness)
		route("/User#ResetPwdStep1SendCode", OlderEndpoints::sendResetCode);
		route("/User#ResetPwdStep2VerifyCode", OlderEndpoints::verifyResetCode);
		route("/User#ResetPwdStep3SetNewPwd", OlderEndpoints::setNewPwd);
	}

	// ---- registration ----

	private static Object sendSmsCode(Req r) {
		String mobile = r.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			return fail("手机号格式错误");
		}
		putCode("smsCodes", mobile);
		return done(null, "验证码已发送");
	}

	/** Data "2": the mobile or email is registered already, "1": it is free. */
	private static Object checkUser(Req r) {
		return done(user(r.str("user")) == null ? "1" : "2", "");
	}

	/** user: a mobile (with smsCode) or an email. The new user is unbound. */
	private static Object registerUser(Req r) {
		String account = r.str("user");
		boolean email = account.contains("@");
		if (!email && !takeCode("smsCodes", account, r.str("smsCode"))) {
			return fail("验证码错误");
		}
		if (user(account) != null) {
			return fail("该用户已经被注册,请直接登录");
		}
		if (r.str("nickName").isEmpty() || r.str("pwd").isEmpty()) {
			return fail("昵称和密码不能为空");
		}
		int id = 0;
		for (JSONObject u : list("users")) {
			id = Math.max(id, u.getIntValue("userId"));
		}
		JSONObject u = obj("userId", String.valueOf(id + 1), "mobile", email ? "" : account, "userName", "",
				"email", email ? account : "", "pwd", r.str("pwd"), "nickName", r.str("nickName"), "type", "5",
				"code", "", "schoolId", "", "studentName", "", "bindDate", "", "face", "");
		state().getJSONArray("users").add(u);
		return done(obj("UserId", u.getString("userId"), "NickName", u.getString("nickName"),
				"HideMobile", hide(u.getString("mobile")), "HideEmail", u.getString("email"), "SchoolId", "",
				"StudentCode", "", "BindDate", "", "Role", "5", "AvatarUrlMiddle", ""), "注册成功");
	}

	// ---- password reset ----

	/** user: the account's mobile or email. */
	private static Object sendResetCode(Req r) {
		String account = r.str("user");
		if (user(account) == null) {
			return fail("该账号未注册");
		}
		putCode("resetCodes", account);
		return done(null, account.contains("@") ? "验证码已发送至您的邮箱" : "验证码已发送至您的手机");
	}

	private static Object verifyResetCode(Req r) {
		if (!hasCode("resetCodes", r.str("user"), r.str("code"))) {
			return fail("验证码错误");
		}
		return done(null, "验证成功");
	}

	/** The code verified in step 2 sets the new password once. */
	private static Object setNewPwd(Req r) {
		JSONObject u = user(r.str("user"));
		if (u == null || !takeCode("resetCodes", r.str("user"), r.str("code"))) {
			return fail("验证码错误");
		}
		if (r.str("newPwd").trim().length() < 6) {
			return fail("密码长度不能少于6位");
		}
		u.put("pwd", r.str("newPwd"));
		return done(null, "密码重置成功，请重新登录");
	}

	// ---- helpers ----

	/** The older API's success: State 1, Data, and the message in Error. */
	private static JSONObject done(Object data, String message) {
		return obj("State", 1, "Data", data, "Error", message);
	}

	/** The user whose mobile or email is account, or null. */
	private static JSONObject user(String account) {
		if (account.isEmpty()) {
			return null;
		}
		JSONObject u = find("users", "mobile", account);
		return u != null ? u : find("users", "email", account);
	}

	/** A fresh 6-digit code for the account, replacing its earlier one. */
	private static void putCode(String name, String account) {
		JSONArray codes = state().getJSONArray(name);
		codes.removeIf(c -> account.equals(((JSONObject) c).getString("user")));
		codes.add(obj("user", account, "code", String.format("%06d", RANDOM.nextInt(1000000))));
	}

	private static boolean hasCode(String name, String account, String code) {
		JSONObject c = find(name, "user", account);
		return c != null && !code.isEmpty() && code.equals(c.getString("code"));
	}

	/** Checks the code and uses it up. */
	private static boolean takeCode(String name, String account, String code) {
		if (!hasCode(name, account, code)) {
			return false;
		}
		state().getJSONArray(name).remove(find(name, "user", account));
		return true;
	}

	/** 138****0001 */
	private static String hide(String mobile) {
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}
}
