package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.Endpoints.classesOf;
import static com.drasato.ucan.standin.Endpoints.dayFromToday;
import static com.drasato.ucan.standin.Endpoints.s;
import static com.drasato.ucan.standin.StandInServer.fail;
import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.imFail;
import static com.drasato.ucan.standin.StandInServer.imOk;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.ok;
import static com.drasato.ucan.standin.StandInServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's endpoints for my classes, teachers and classmates (ui.me, the Me tab's
 * second part). Classes carry "beginDay"/"endDay" (days from today), so their status follows the
 * date: 2 not started, 0 in class, 1 finished.
 */
final class ClassEndpoints {

	private ClassEndpoints() {
	}

	static void register() {
		// IM server (ims.school.example, chat.example, ims.example)
		route("/imserver/class/getmyclass.do#", ClassEndpoints::myClasses);
		route("/imserver/teacher/getmyteacher.do#", ClassEndpoints::myTeachers);
		route("/imserver/teacher/getmyteacherforpage.do#", ClassEndpoints::classTeachersPage);
		route("/imserver/student/getmyclassmateforpage.do#", ClassEndpoints::classmatesPage);
		// upoc.example
		route("/Class#GetClassListFilterByTeacherCode", ClassEndpoints::teacherClasses);
		// res.example: a class's files (StudyEndpoints' "files") as the student sees them
		route("/index#GetClassStuffListByStudent", ClassEndpoints::classFiles);
		route("/index#GetClassStatisticsEntityByStudent", ClassEndpoints::classStatistics);
	}

	/** studentCode, status: the student's classes with that status. */
	private static Object myClasses(Req r) {
		String code = r.str("studentCode");
		if (find("students", "code", code) == null) {
			return imFail("学员号不存在");
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : classesOf(code)) {
			if (r.str("status").equals(String.valueOf(status(c)))) {
				out.add(obj("code", c.getString("code"), "name", c.getString("name"), "printTime", s(c, "printTime"),
						"printAddress", s(c, "address"), "classDate", date(c, "beginDay", "yyyy/MM/dd") + "-"
								+ date(c, "endDay", "yyyy/MM/dd"),
						"longitude", c.getString("longitude"), "latitude", c.getString("latitude"),
						"hasOutLessonCount", c.getIntValue("hasOutLessonCount"),
						"totalLessonCount", c.getIntValue("totalLessonCount"), "capacity", c.getIntValue("capacity")));
			}
		}
		return imOk(out, "");
	}

	/** studentCode, classCode (all the student's classes when absent): their teachers, once each. */
	private static Object myTeachers(Req r) {
		String code = r.str("studentCode");
		if (find("students", "code", code) == null) {
			return imFail("学员号不存在");
		}
		Map<String, JSONObject> teachers = new LinkedHashMap<>();
		for (JSONObject c : classesOf(code)) {
			if (r.str("classCode").isEmpty() || r.str("classCode").equals(c.getString("code"))) {
				for (JSONObject t : teachersOf(c)) {
					teachers.put(t.getString("code"), t);
				}
			}
		}
		return imOk(new ArrayList<>(teachers.values()), "");
	}

	/** studentCode, classCode, pageNo, pageSize: one page of the class's teachers. */
	private static Object classTeachersPage(Req r) {
		JSONObject c = classOf(r);
		return c == null ? imFail("不是该班学员") : imOk(page(teachersOf(c), r.str("pageNo"), r.str("pageSize")), "");
	}

	/** studentCode, classCode, pageNo, pageSize: one page of the class's other students that use the app. */
	private static Object classmatesPage(Req r) {
		JSONObject c = classOf(r);
		if (c == null) {
			return imFail("不是该班学员");
		}
		List<JSONObject> mates = new ArrayList<>();
		JSONArray members = c.getJSONArray("students");
		for (JSONObject u : list("users")) {
			String uc = s(u, "code");
			if (!uc.isEmpty() && !uc.equals(r.str("studentCode")) && members.contains(uc)) {
				mates.add(obj("userId", u.getString("userId"), "name", s(u, "studentName"), "portrait", s(u, "face")));
			}
		}
		return imOk(page(mates, r.str("pageNo"), r.str("pageSize")), "");
	}

	/** schoolid, teachercode, classstatus, pageindex, pagesize: the teacher's classes with that status. */
	private static Object teacherClasses(Req r) {
		String teacher = r.str("teachercode");
		if (find("teachers", "code", teacher) == null) {
			return fail("教师不存在");
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : list("classes")) {
			JSONArray teachers = c.getJSONArray("teachers");
			if (teachers != null && teachers.contains(teacher) && r.str("classstatus").equals(String.valueOf(status(c)))
					&& (r.str("schoolid").isEmpty() || r.str("schoolid").equals(c.getString("schoolId")))) {
				out.add(obj("ClassCode", c.getString("code"), "ClassName", c.getString("name"),
						"BeginDate", date(c, "beginDay", "yyyy-MM-dd") + " 00:00:00",
						"EndDate", date(c, "endDay", "yyyy-MM-dd") + " 00:00:00", "PrintTime", s(c, "printTime"),
						"PrintAddress", s(c, "address"), "ClassStatus", status(c), "SchoolId", c.getIntValue("schoolId")));
			}
		}
		return ok(page(out, r.str("pageindex"), r.str("pagesize")));
	}

	/**
	 * classcode, studentcode, filetype (0 all), filename (part of the name), pageindex, pagesize:
	 * the class's files, newest first, with the student's counts and flags.
	 */
	private static Object classFiles(Req r) {
		JSONObject c = find("classes", "code", r.str("classcode"));
		JSONObject u = find("users", "code", r.str("studentcode"));
		if (c == null || u == null || !c.getJSONArray("students").contains(r.str("studentcode"))) {
			return fail("不是该班学员");
		}
		String userId = u.getString("userId");
		int type = Integer.parseInt(r.str("filetype"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : filesOf(c)) {
			if ((type == 0 || type == f.getIntValue("type")) && f.getString("name").contains(r.str("filename"))) {
				JSONObject o = obj("Id", f.getIntValue("linkId"), "FileId", f.getIntValue("id"),
						"SourceId", f.getIntValue("linkId"), "FileType", f.getIntValue("type"), "FileName", f.getString("name"),
						"ClassCode", c.getString("code"), "ClassName", c.getString("name"),
						"SchoolId", c.getIntValue("schoolId"), "CreateTime", StudyEndpoints.created(f),
						"IsView", StudyEndpoints.viewsOf(f.getString("id"), userId) > 0 ? 1 : 0);
				if (f.getIntValue("type") == 1) {
					o.put("ExtenName", f.getString("ext"));
					o.put("FilePath", f.getString("path"));
					o.put("SystemName", f.getString("systemName"));
				} else if (f.getIntValue("type") == 2) {
					o.put("LimitViewCount", f.getIntValue("limit"));
					o.put("MyViewCount", StudyEndpoints.viewsOf(f.getString("id"), userId));
				} else {
					o.put("BeginDate", dayFromToday(f.getIntValue("begin")) + " 08:00:00");
					o.put("EndDate", dayFromToday(f.getIntValue("end")) + " 22:00:00");
				}
				o.putAll(StudyEndpoints.counts(f, userId));
				out.add(o);
			}
		}
		out.sort((a, b) -> b.getString("CreateTime").compareTo(a.getString("CreateTime")));
		return ok(page(out, r.str("pageindex"), r.str("pagesize")));
	}

	/** classcode, studentcode: how many of the class's materials and videos the student opened, and the tests taken. */
	private static Object classStatistics(Req r) {
		JSONObject c = find("classes", "code", r.str("classcode"));
		JSONObject u = find("users", "code", r.str("studentcode"));
		if (c == null || u == null || !c.getJSONArray("students").contains(r.str("studentcode"))) {
			return fail("不是该班学员");
		}
		int[] count = new int[4];
		int[] seen = new int[4];
		for (JSONObject f : filesOf(c)) {
			int type = f.getIntValue("type");
			count[type]++;
			seen[type] += StudyEndpoints.viewsOf(f.getString("id"), u.getString("userId")) > 0 ? 1 : 0;
		}
		return ok(obj("SchoolId", c.getString("schoolId"), "ClassCode", c.getString("code"), "ClassName", c.getString("name"),
				"ResCount", count[1], "ResReadCount", seen[1], "VideoCount", count[2], "VideoViewCount", seen[2],
				"ExamCount", count[3], "ExamPercent", (count[3] == 0 ? 0 : seen[3] * 100 / count[3]) + "%"));
	}

	// ---- helpers ----

	/** The class's files (materials 1, videos 2, tests 3). */
	private static List<JSONObject> filesOf(JSONObject c) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : list("files")) {
			if (c.getString("code").equals(f.getString("classCode"))) {
				out.add(f);
			}
		}
		return out;
	}

	/** 2 not started, 0 in class, 1 finished, from the days the class begins and ends. */
	static int status(JSONObject c) {
		return c.getIntValue("beginDay") > 0 ? 2 : c.getIntValue("endDay") < 0 ? 1 : 0;
	}

	/** The class "classCode" when the student "studentCode" is in it, else null. */
	private static JSONObject classOf(Req r) {
		for (JSONObject c : classesOf(r.str("studentCode"))) {
			if (c.getString("code").equals(r.str("classCode"))) {
				return c;
			}
		}
		return null;
	}

	private static List<JSONObject> teachersOf(JSONObject c) {
		List<JSONObject> out = new ArrayList<>();
		for (Object code : c.getJSONArray("teachers")) {
			JSONObject t = find("teachers", "code", String.valueOf(code));
			if (t != null) {
				out.add(obj("code", t.getString("code"), "name", t.getString("name"),
						"schoolId", t.getString("schoolId"), "portrait", s(t, "portrait")));
			}
		}
		return out;
	}

	/** A day field of the class as a date in the pattern ("yyyy-MM-dd" or "yyyy/MM/dd"). */
	private static String date(JSONObject c, String field, String pattern) {
		String day = dayFromToday(c.getIntValue(field));
		return pattern.equals("yyyy-MM-dd") ? day : day.replace('-', '/');
	}

	/** Page pageNo (from 1) of pageSize items; the whole list when either is missing. */
	static List<JSONObject> page(List<JSONObject> items, String pageNo, String pageSize) {
		if (pageNo.isEmpty() || pageSize.isEmpty()) {
			return items;
		}
		int size = Integer.parseInt(pageSize);
		int from = (Integer.parseInt(pageNo) - 1) * size;
		return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
	}
}
