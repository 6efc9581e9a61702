package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in backend's enrolment site (ui.study.UserApplyWebviewActivity, ui.me.MyOrderActivity),
 * pages for the app's WebView: the sign-on with the login's token and sign, the enrolment site's
 * session (cookie "EnrollSession"), adding classes to the student's cart and the cart page.
 * Seed (enrol.json): "cartKeySalt" (the app's cart key salt), "enrolClasses" (code, name,
 * schoolId, price) and "enrolCart" (studentCode, code, addTime).
 */
final class EnrolEndpoints {

	private static final String SITE = "http://enroll.example";

	private EnrolEndpoints() {
	}

	static void register() {
		// auth.example: signs on and goes on to targetUrl
		route("/apis/usersv2.ashx#AppWebV5", EnrolEndpoints::signOn);
		// enroll.example
		route("/Account/AppSignOn#", EnrolEndpoints::appSignOn);
		route("/Cart/AddClass#", EnrolEndpoints::addClass);
		route("/Cart/ShoppingStu#", EnrolEndpoints::shoppingStu);
	}

	/** The sign-on's sign is the one the login gave with the token (StandInServer.signOk). */
	static boolean signOnOk(Req r) {
		JSONObject u = find("users", "loginToken", r.get("token"));
		return u != null && r.str("sign").equals(u.getString("sign"));
	}

	/** token, sign, appId, targetUrl: a session of the enrolment site for the user, then targetUrl. */
	private static Object signOn(Req r) {
		JSONObject u = find("users", "loginToken", r.get("token"));
		if (u == null || !r.has("sign") || r.str("appId").isEmpty()) {
			return page("登录失败", "<p>登录已失效，请重新登录</p>");
		}
		if (!r.str("targetUrl").startsWith(SITE + "/")) {
			return page("登录失败", "<p>目标地址不正确</p>");
		}
		String session = StandInServer.token();
		sessions().put(session, u.getString("userId"));
		return new StandInServer.Web("", SITE + "/Account/AppSignOn?ticket=" + session + "&returnUrl="
				+ URLEncoder.encode(r.str("targetUrl"), StandardCharsets.UTF_8), null);
	}

	/** The enrolment site takes the ticket as its session cookie. */
	private static Object appSignOn(Req r) {
		if (!sessions().containsKey(r.str("ticket"))) {
			return page("登录失败", "<p>登录已失效，请重新登录</p>");
		}
		return new StandInServer.Web("", r.str("returnUrl"), "EnrollSession=" + r.str("ticket"));
	}

	/**
	 * studentCode, schoolId, classCodes (comma-joined), cartKey: adds the school's classes to the
	 * student's cart, then shows the cart.
	 */
	private static Object addClass(Req r) {
		JSONObject u = user(r);
		if (u == null) {
			return page("报名", "<p>请先登录</p>");
		}
		String studentCode = r.str("studentCode");
		String classCodes = r.str("classCodes");
		if (!studentCode.equals(u.getString("code")) || classCodes.length() < 3 || studentCode.length() < 3) {
			return page("报名", "<p>学员信息不正确</p>");
		}
		String key = classCodes.substring(0, 3) + studentCode.substring(studentCode.length() - 3)
				+ StandInServer.state().getString("cartKeySalt");
		if (!StandInServer.md5(key).equals(r.str("cartKey"))) {
			return page("报名", "<p>参数校验失败</p>");
		}
		String[] codes = classCodes.split(",");
		for (String code : codes) {
			if (enrolClass(code, r.str("schoolId")) == null) {
				return page("报名", "<p>班级编码" + esc(code) + "不存在</p>");
			}
		}
		JSONArray cart = StandInServer.state().getJSONArray("enrolCart");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (String code : codes) {
			if (cartLine(studentCode, code) == null) {
				cart.add(obj("studentCode", studentCode, "code", code, "addTime", now));
			}
		}
		return new StandInServer.Web("", SITE + "/Cart/ShoppingStu", null);
	}

	/** The student's cart: each class with its price, and the total. */
	private static Object shoppingStu(Req r) {
		JSONObject u = user(r);
		if (u == null) {
			return page("我的购物车", "<p>请先登录</p>");
		}
		StringBuilder rows = new StringBuilder("<ul>");
		int total = 0;
		for (JSONObject line : list("enrolCart")) {
			if (line.getString("studentCode").equals(u.getString("code"))) {
				JSONObject c = find("enrolClasses", "code", line.getString("code"));
				rows.append("<li>").append(esc(c.getString("name"))).append(" (").append(esc(c.getString("code")))
						.append(") ¥").append(c.getIntValue("price")).append("</li>");
				total += c.getIntValue("price");
			}
		}
		rows.append("</ul><p>合计 ¥").append(total).append("</p><a id=\"riaGoBack\" href=\"#\">返回</a>");
		return page("我的购物车", rows.toString());
	}

	private static JSONObject user(Req r) {
		String session = r.cookie("EnrollSession");
		return session == null ? null : find("users", "userId", sessions().getString(session));
	}

	private static JSONObject sessions() {
		JSONObject s = StandInServer.state().getJSONObject("enrolSessions");
		if (s == null) {
			StandInServer.state().put("enrolSessions", s = new JSONObject());
		}
		return s;
	}

	private static JSONObject enrolClass(String code, String schoolId) {
		for (JSONObject c : list("enrolClasses")) {
			if (c.getString("code").equals(code) && c.getString("schoolId").equals(schoolId)) {
				return c;
			}
		}
		return null;
	}

	private static JSONObject cartLine(String studentCode, String code) {
		for (JSONObject line : list("enrolCart")) {
			if (line.getString("studentCode").equals(studentCode) && line.getString("code").equals(code)) {
				return line;
			}
		}
		return null;
	}

	private static StandInServer.Web page(String title, String body) {
		return new StandInServer.Web("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>", null, null);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
