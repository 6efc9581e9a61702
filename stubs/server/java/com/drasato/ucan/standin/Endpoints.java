package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.fail;
import static com.drasato.ucan.standin.StandInServer.imFail;
import static com.drasato.ucan.standin.StandInServer.imOk;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.ok;
import static com.drasato.ucan.standin.StandInServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's endpoints, one route each ("path#method" -> handler), answering from the
 * state loaded from the seed. Seed users: userId, mobile, userName, email, pwd, nickName, type,
 * code (student code, "" when unbound), schoolId, studentName, bindDate, face. Lessons are seeded
 * with "day" = days from today and "begin"/"end" = HH:mm.
 */
final class Endpoints {

	private Endpoints() {
	}

	static void register() {
		// user-api.example
		route("/User#Login", Endpoints::login);
		route("/User#GetUserTypeByUserId", Endpoints::getUserType);
		route("/User#BindStudentCodeByStudentName", Endpoints::bindStudentCode);
		// IM server (im.example, im-api.example, im-host.example, ims.example)
		route("/imserver/student/gettoken.do#", Endpoints::getChatToken);
		route("/imserver/student/sync.do#", Endpoints::syncStudent);
		route("/imserver/student/getmyclassmate.do#", Endpoints::getClassmates);
		route("/imserver/appversion/getversion.do#", Endpoints::getVersion);
		// user-host.example, avatar.example
		route("/API_User/avatar#", Endpoints::avatar);
		// calendar.example
		route("/calendar#GetStudentLessonEntityList", Endpoints::lessons);
		// the error-log mail (utils.ErrLogUtils, address set by -Ducan.errlog.host)
		route("/commonweb/sendEmail#", Endpoints::sendEmail);
		// each area's endpoints
		HomeEndpoints.register();
		MeEndpoints.register();
		ClassEndpoints.register();
		StudyEndpoints.register();
		SubscriptionEndpoints.register();
		ChatEndpoints.register();
		EnrolEndpoints.register();
		OlderEndpoints.register();
		OlderStudyEndpoints.register();
		OlderClassEndpoints.register();
	}

	/** Keeps the mail in the state's "mails" list. */
	private static Object sendEmail(Req r) {
		JSONArray mails = StandInServer.state().getJSONArray("mails");
		if (mails == null) {
			StandInServer.state().put("mails", mails = new JSONArray());
		}
		mails.add(obj("addrs", r.str("addrs"), "title", r.str("title"), "content", r.str("content")));
		return imOk(null, "ok");
	}

	// ---- user API ----

	/** user: mobile, user name or email; pwd. */
	private static Object login(Req r) {
		String account = r.str("user");
		JSONObject u = null;
		for (JSONObject o : list("users")) {
			if (!account.isEmpty() && (account.equals(o.getString("mobile"))
					|| account.equals(o.getString("userName")) || account.equals(o.getString("email")))) {
				u = o;
				break;
			}
		}
		if (u == null || !r.str("pwd").equals(u.getString("pwd"))) {
			return fail("用户名或密码错误");
		}
		String token = StandInServer.token();
		u.put("loginToken", token);
		u.put("sign", StandInServer.md5("userId=" + u.getString("userId") + "&loginToken=" + token));
		return ok(obj("UserId", u.getString("userId"), "Code", s(u, "code"), "schoolId", s(u, "schoolId"),
				"Type", s(u, "type"), "StudentName", s(u, "studentName"), "NickName", s(u, "nickName"),
				"Mobile", s(u, "mobile"), "Email", s(u, "email"), "BindDate", s(u, "bindDate"),
				"StudentFace", s(u, "face"), "LoginToken", token, "Sign", u.getString("sign")));
	}

	private static Object getUserType(Req r) {
		JSONObject u = find("users", "userId", r.get("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		return ok(obj("Type", s(u, "type"), "Code", s(u, "code"), "schoolId", s(u, "schoolId"),
				"BindDate", s(u, "bindDate"), "StudentName", s(u, "studentName")));
	}

	private static Object bindStudentCode(Req r) {
		JSONObject u = find("users", "userId", r.get("userId"));
		if (u == null) {
			return fail("用户不存在");
		}
		String code = r.str("studentcode");
		JSONObject student = find("students", "code", code);
		if (student == null || !r.str("studentName").equals(student.getString("name"))) {
			return fail("学员号与姓名不匹配");
		}
		for (JSONObject o : list("users")) {
			if (code.equals(o.getString("code")) && !o.getString("userId").equals(u.getString("userId"))) {
				return fail("该学员号已被绑定");
			}
		}
		String bindDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		u.put("code", code);
		u.put("studentName", student.getString("name"));
		u.put("schoolId", student.getString("schoolId"));
		u.put("bindDate", bindDate);
		if (!r.str("usertype").isEmpty()) {
			u.put("type", r.str("usertype"));
		}
		if (!r.str("email").isEmpty()) {
			u.put("email", r.str("email"));
		}
		return ok(obj("BindDate", bindDate));
	}

	// ---- IM server ----

	/** A fresh chat token "userId:random", kept on the user as "chatToken". */
	private static Object getChatToken(Req r) {
		JSONObject u = find("users", "userId", r.get("userId"));
		if (u == null) {
			return imFail("用户不存在");
		}
		String token = r.get("userId") + ":" + StandInServer.token();
		u.put("chatToken", token);
		return imOk(token, "");
	}

	/** Syncs the user's binding to the IM server: kept on the user as "imSyncedAt". */
	private static Object syncStudent(Req r) {
		JSONObject u = find("users", "userId", r.get("userId"));
		if (u == null) {
			return imFail("用户不存在");
		}
		u.put("imSyncedAt", System.currentTimeMillis());
		return imOk(null, "ok");
	}

	/** The other users sharing a class (classCode, when given, or any) with the student code. */
	private static Object getClassmates(Req r) {
		String code = r.str("studentCode");
		if (code.isEmpty()) { // no student code: no classmates
			return imOk(new ArrayList<>(), "");
		}
		if (find("students", "code", code) == null) {
			return imFail("学员号不存在");
		}
		String classCode = r.str("classCode");
		Map<String, JSONObject> mates = new LinkedHashMap<>();
		for (JSONObject c : classesOf(code)) {
			if (!classCode.isEmpty() && !classCode.equals(c.getString("code"))) {
				continue;
			}
			JSONArray members = c.getJSONArray("students");
			for (JSONObject u : list("users")) {
				String uc = s(u, "code");
				if (!uc.isEmpty() && !uc.equals(code) && members.contains(uc)) {
					JSONObject student = find("students", "code", uc);
					mates.put(u.getString("userId"), obj("userId", u.getString("userId"),
							"name", s(u, "studentName"), "portrait", s(u, "face"),
							"pinyin", student == null ? "" : s(student, "pinyin")));
				}
			}
		}
		return imOk(new ArrayList<>(mates.values()), "");
	}

	private static Object getVersion(Req r) {
		JSONObject v = StandInServer.state().getJSONObject("appVersion");
		return imOk(List.of(obj("buildCode", String.valueOf(v.getIntValue("buildCode")),
				"updateType", v.getIntValue("updateType"), "url", v.getString("url"))), "");
	}

	/** The body is the avatar URL as text. */
	private static Object avatar(Req r) {
		JSONObject u = find("users", "userId", r.get("userId"));
		return u == null ? "" : s(u, "face");
	}

	// ---- calendar ----

	private static Object lessons(Req r) {
		String schoolId = r.str("schoolId");
		if (find("students", "code", r.str("studentCode")) == null) {
			return fail("学员号不存在");
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : classesOf(r.str("studentCode"))) {
			if (!schoolId.isEmpty() && !schoolId.equals(c.getString("schoolId"))) {
				continue;
			}
			for (JSONObject l : list("lessons")) {
				if (c.getString("code").equals(l.getString("classCode"))) {
					String day = dayFromToday(l.getIntValue("day"));
					out.add(obj("Id", l.getString("id"), "SectBegin", day + " " + l.getString("begin") + ":00",
							"SectEnd", day + " " + l.getString("end") + ":00", "ClassName", c.getString("name"),
							"ClassCode", c.getString("code"), "PrintAddress", s(c, "address"),
							"LessonNo", l.getString("lessonNo")));
				}
			}
		}
		out.sort((a, b) -> a.getString("SectBegin").compareTo(b.getString("SectBegin")));
		return ok(out);
	}

	// ---- helpers ----

	/** The classes whose member list holds the student code. */
	static List<JSONObject> classesOf(String studentCode) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : list("classes")) {
			JSONArray members = c.getJSONArray("students");
			if (members != null && members.contains(studentCode)) {
				out.add(c);
			}
		}
		return out;
	}

	/** yyyy-MM-dd of today plus days. */
	static String dayFromToday(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/** A string field, "" when missing. */
	static String s(JSONObject o, String field) {
		String v = o.getString(field);
		return v == null ? "" : v;
	}
}
