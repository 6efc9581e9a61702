package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.Endpoints.dayFromToday;
import static com.drasato.ucan.standin.Endpoints.s;
import static com.drasato.ucan.standin.StandInServer.fail;
import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.ok;
import static com.drasato.ucan.standin.StandInServer.route;
import static com.drasato.ucan.standin.StandInServer.state;
import static com.drasato.ucan.standin.StudyEndpoints.created;
import static com.drasato.ucan.standin.StudyEndpoints.file;
import static com.drasato.ucan.standin.StudyEndpoints.viewsOf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in backend's endpoints for the older version's class screens (view.main.mine,
 * view.mychat) on its user API ("@UCAN_USER_URL@", /User): a class's files by day, the class, its
 * teachers and students, and letters. A class's files are study.json's "files" (classCode), read
 * and watched as its "viewHistory" records them; a test is handed in when older-study.json's
 * "examSittings" holds the user's sitting, and its report is out once it has ended. Teachers
 * write letters under their code. older-class.json holds "letters" (id, users: the two user ids,
 * unread: those of the two with letters not yet read) and "letterMessages" (id, letterId,
 * fromUserId, message, time).
 */
final class OlderClassEndpoints {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private OlderClassEndpoints() {
	}

	static void register() {
		route("/User#GetMyClassData", OlderClassEndpoints::classData);
		route("/User#GetClassEntity", OlderClassEndpoints::classEntity);
		route("/User#GetTeachersOfClass", OlderClassEndpoints::teachers);
		route("/User#GetStudentsOfClass", r -> students(r.str("classCode")));
		route("/User#GetStudentListOfClassCodes", r -> students(r.str("classCodes")));
		route("/User#AddResourceReadStatusLog", OlderClassEndpoints::readLog);
		route("/User#listLetter", OlderClassEndpoints::listLetters);
		route("/User#readLetter", OlderClassEndpoints::readLetter);
		route("/User#sendLetter", OlderClassEndpoints::sendLetter);
	}

	// ---- classes ----

	/** studentCode, classCode: the class's materials, videos and tests, grouped by the day made, newest first. */
	private static Object classData(Req r) {
		JSONObject u = find("users", "code", r.get("studentCode"));
		JSONObject c = find("classes", "code", r.get("classCode"));
		if (u == null || c == null || !c.getJSONArray("students").contains(r.str("studentCode"))) {
			return fail("班级不存在");
		}
		Map<String, List<JSONObject>> days = new TreeMap<>((a, b) -> b.compareTo(a));
		for (JSONObject f : list("files")) {
			if (c.getString("code").equals(f.getString("classCode"))) {
				days.computeIfAbsent(created(f).substring(0, 10), d -> new ArrayList<>()).add(resource(f, c, u));
			}
		}
		List<JSONObject> out = new ArrayList<>();
		days.forEach((day, resources) -> out.add(obj("timeSlot", day, "resources", resources)));
		return ok(out);
	}

	/** A file of the class as GetMyClassData gives it, with the user's read, watch and test state. */
	private static JSONObject resource(JSONObject f, JSONObject c, JSONObject u) {
		String id = f.getString("id");
		int views = viewsOf(id, u.getString("userId"));
		JSONObject o = obj("id", id, "classCode", c.getString("code"), "className", c.getString("name"),
				"keyword", s(f, "subject").substring(0, 1), "createTime", created(f));
		int type = f.getIntValue("type");
		if (type == 1) {
			o.putAll(obj("type", "resource", "resourceId", id, "resourceName", f.getString("name"),
					"resourceExtension", f.getString("ext"), "isRead", views > 0 ? "1" : "0", "resourceUrl",
					"http://files.example/Resources/files" + f.getString("path") + f.getString("systemName") + "."
							+ f.getString("ext")));
		} else if (type == 2) {
			int limit = f.getIntValue("limit");
			o.putAll(obj("type", "video", "videoId", id, "classVideoId", f.getString("linkId"), "videoName",
					f.getString("name"), "videoUrl", "http://video.example/cc/" + f.getString("ccId") + ".mp4",
					"isView", views > 0 ? "1" : "0", "outOfCount", limit > 0 && views >= limit ? "1" : "0",
					"courseCode", c.getString("code"), "courseName", s(f, "subject")));
		} else {
			boolean handedIn = false;
			for (JSONObject e : list("examSittings")) {
				handedIn |= id.equals(e.getString("testId")) && u.getString("userId").equals(e.getString("userId"));
			}
			boolean ended = dayFromToday(f.getIntValue("end")).compareTo(dayFromToday(0)) < 0;
			o.putAll(obj("type", "test", "exam_id", f.getString("linkId"), "test_name", f.getString("name"),
					"start_time", dayFromToday(f.getIntValue("begin")) + " 08:00:00", "end_time",
					dayFromToday(f.getIntValue("end")) + " 22:00:00", "submit_state", handedIn ? "1" : "2",
					"answer_state", handedIn ? "1" : "0", "r_flag", handedIn && ended ? "1" : "0", "class_id",
					c.getString("code"), "class_name", c.getString("name"), "subject_name", s(f, "subject"),
					"user_id", u.getString("userId"), "user_name", s(u, "studentName")));
		}
		return o;
	}

	/** classCode: the class, its hours, dates, time and place (Address and coordinates when it has them). */
	private static Object classEntity(Req r) {
		JSONObject c = find("classes", "code", r.get("classCode"));
		if (c == null) {
			return fail("班级不存在");
		}
		boolean located = c.containsKey("longitude");
		return ok(obj("ClassCode", c.getString("code"), "ClassName", c.getString("name"),
				"TotalLessonCount", c.getIntValue("totalLessonCount"), "HasOutLessonCount",
				c.getIntValue("hasOutLessonCount"), "BeginDate", dayFromToday(c.getIntValue("beginDay")) + " 00:00:00",
				"EndDate", dayFromToday(c.getIntValue("endDay")) + " 00:00:00", "PrintTime", s(c, "printTime"),
				"Address", located ? s(c, "address") : "", "PrintAddress", s(c, "address"),
				"Longitude", c.getString("longitude"), "Latitude", c.getString("latitude")));
	}

	/** classCode: the class's teachers; a teacher's UserID is the teacher's code. */
	private static Object teachers(Req r) {
		JSONObject c = find("classes", "code", r.get("classCode"));
		if (c == null) {
			return fail("班级不存在");
		}
		List<JSONObject> out = new ArrayList<>();
		for (Object code : c.getJSONArray("teachers")) {
			JSONObject t = find("teachers", "code", String.valueOf(code));
			out.add(obj("UserID", t.getString("code"), "Sname", t.getString("name"), "AvatarUrlBig",
					s(t, "portrait"), "AvatarUrlSmall", s(t, "portrait")));
		}
		return ok(out);
	}

	/** The students of the classes (codes: one or a comma list), once each; UserId "" for a student with no account. */
	private static Object students(String codes) {
		Map<String, JSONObject> out = new LinkedHashMap<>();
		boolean found = codes.isEmpty();
		for (String code : codes.split(",")) {
			JSONObject c = find("classes", "code", code);
			if (c == null) {
				continue;
			}
			found = true;
			for (Object member : c.getJSONArray("students")) {
				JSONObject st = find("students", "code", String.valueOf(member));
				JSONObject u = find("users", "code", st.getString("code"));
				String face = u == null ? "" : s(u, "face");
				out.putIfAbsent(st.getString("code"), obj("UserId", u == null ? "" : u.getString("userId"),
						"Name", st.getString("name"), "Code", st.getString("code"), "SchoolId", st.getString("schoolId"),
						"Mobile", u == null ? "" : s(u, "mobile"), "Email", u == null ? "" : s(u, "email"),
						"AvatarUrlSmall", face, "AvatarUrlMiddle", face, "AvatarUrlBig", face));
			}
		}
		return found ? ok(new ArrayList<>(out.values())) : fail("班级不存在");
	}

	/** resid, studentCode: a class material read by the student. */
	private static Object readLog(Req r) {
		JSONObject u = find("users", "code", r.get("studentCode"));
		JSONObject f = file(r.get("resid"));
		if (u == null || f == null) {
			return fail("资源或学员不存在");
		}
		int id = 0;
		for (JSONObject v : list("viewHistory")) {
			id = Math.max(id, v.getIntValue("id"));
		}
		state().getJSONArray("viewHistory").add(obj("id", id + 1, "userId", u.getString("userId"), "fileId",
				f.getString("id"), "duration", 0));
		return ok("true");
	}

	// ---- letters ----

	/** userId: the user's letters, newest first: {id, userSelf, userTo, status "0" with unread messages, "1" read}. */
	private static Object listLetters(Req r) {
		String me = r.str("userId");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject l : list("letters")) {
			JSONArray users = l.getJSONArray("users");
			if (users.contains(me)) {
				out.add(0, obj("id", l.getString("id"), "userSelf", me, "userTo",
						users.getString(users.getString(0).equals(me) ? 1 : 0), "status",
						l.getJSONArray("unread").contains(me) ? "0" : "1"));
			}
		}
		return ok(page(r, out));
	}

	/** userId, letterId: the letter's messages, newest first (createTime in seconds); it is read by the user now. */
	private static Object readLetter(Req r) {
		JSONObject l = find("letters", "id", r.get("letterId"));
		if (l == null || !l.getJSONArray("users").contains(r.str("userId"))) {
			return fail("信件不存在");
		}
		l.getJSONArray("unread").remove(r.str("userId"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : list("letterMessages")) {
			if (l.getString("id").equals(m.getString("letterId"))) {
				long seconds = LocalDateTime.parse(m.getString("time"), TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
				out.add(0, obj("id", m.getString("id"), "letterId", l.getString("id"), "fromUserId",
						m.getString("fromUserId"), "message", m.getString("message"), "createTime", String.valueOf(seconds)));
			}
		}
		return ok(page(r, out));
	}

	/** userId, toUserId (a user or a teacher), message: added to their letter (one per two people), unread for toUserId. */
	private static Object sendLetter(Req r) {
		String me = r.str("userId");
		String to = r.str("toUserId");
		if (r.str("message").trim().isEmpty()) {
			return fail("信件内容不能为空");
		}
		if (find("users", "userId", me) == null || to.equals(me)
				|| (find("users", "userId", to) == null && find("teachers", "code", to) == null)) {
			return fail("收信人不存在");
		}
		JSONObject letter = null;
		for (JSONObject l : list("letters")) {
			if (l.getJSONArray("users").containsAll(Arrays.asList(me, to))) {
				letter = l;
			}
		}
		if (letter == null) {
			JSONArray users = new JSONArray();
			users.add(me);
			users.add(to);
			letter = obj("id", String.valueOf(list("letters").size() + 1), "users", users, "unread", new JSONArray());
			state().getJSONArray("letters").add(letter);
		}
		JSONArray unread = letter.getJSONArray("unread");
		unread.remove(me);
		if (!unread.contains(to)) {
			unread.add(to);
		}
		state().getJSONArray("letterMessages").add(obj("id", String.valueOf(list("letterMessages").size() + 1),
				"letterId", letter.getString("id"), "fromUserId", me, "message", r.str("message"), "time",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return ok(obj("letterId", letter.getString("id")));
	}

	/** {records: page pageNo (from 1) of pageSize, totalCount}. */
	private static JSONObject page(Req r, List<JSONObject> all) {
		int size = Integer.parseInt(r.str("pageSize"));
		int from = Math.min(all.size(), (Integer.parseInt(r.str("pageNo")) - 1) * size);
		return obj("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "totalCount",
				all.size());
	}
}
