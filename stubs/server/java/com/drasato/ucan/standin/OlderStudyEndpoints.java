package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.Endpoints.classesOf;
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
import static com.drasato.ucan.standin.StudyEndpoints.subscriptionsOf;
import static com.drasato.ucan.standin.StudyEndpoints.viewsOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The stand-in backend's endpoints for the older version's study screens (view.mysubscription
 * SubscriptionDetails, view.mytest, view.myvideo, view.webview): its subscription file lists at
 * /api/Subscrib/ and its user API ("@UCAN_USER_URL@", /User) for videos and tests. Files and views
 * are study.json's (StudyEndpoints); older-study.json adds "examPapers" (id, tests: the test file
 * ids, name, time in minutes, groups of SINGLE_SELECT / MULTIPLE_SELECT questions: id, content,
 * options, answer as option indexes "0" or "0,2", score, analysis) and "examSittings" (id, testId,
 * userId, seconds, answers: question id -> {answer, time}): one per user and test, added by a
 * submit. A test's report is out once the test has ended. Exam ids sent as myExamId or Test_id are
 * a test's file id (or its linkId); the user is UserInfo's UserCode.
 */
final class OlderStudyEndpoints {

	private OlderStudyEndpoints() {
	}

	static void register() {
		// The older SubscriptionFileBean also reads Id and, for a video, FileUrl: the address its
		// playable URL is fetched from (a GET, CommonBusenise). These host keys go before the
		// path-only /api/Subscrib/ routes of SubscriptionEndpoints, whose rows lack both.
		route("api.example/api/Subscrib/#GetSubscriberFileListBySubscriberCode", OlderStudyEndpoints::subscriptionFiles);
		route("api.example/api/Subscrib/#GetSubscriberFileListByUserId", OlderStudyEndpoints::unreadFiles);
		route("/api/Subscrib/#AddSubScriberFileViewHistory", OlderStudyEndpoints::subscriberView);
		route("video.example/play#", OlderStudyEndpoints::playAddress);
		route("/User#GetStudentVideoListFilter", OlderStudyEndpoints::classVideos);
		route("/User#AddViewHistory", OlderStudyEndpoints::classVideoView);
		route("/User#Exam_myPaper", r -> encoded(paper(r)));
		route("/User#Exam_analyses", r -> encoded(analyses(r)));
		route("/User#Exam_report", OlderStudyEndpoints::report);
		route("/User#Exam_submit", OlderStudyEndpoints::submit);
	}

	// ---- subscription files ----

	/** subScriberCode, userId, pageindex, pagesize: the subscription's files, newest first. */
	private static Object subscriptionFiles(Req r) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject f : list("files")) {
			if (r.str("subScriberCode").equals(f.getString("subscribCode"))) {
				all.add(f);
			}
		}
		return ok(rows(all, r, r.str("userId")));
	}

	/** userid, fileType, pageindex, pagesize: the unread files of that type from the subscriptions followed. */
	private static Object unreadFiles(Req r) {
		String userId = r.str("userid");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject f : list("files")) {
			if (r.str("fileType").equals(f.getString("type")) && subscriptionsOf(userId).contains(f.getString("subscribCode"))
					&& viewsOf(f.getString("id"), userId) == 0) {
				all.add(f);
			}
		}
		return ok(rows(all, r, userId));
	}

	/** One page (pageindex from 1, pagesize), newest first, as StudyEndpoints.row gives them plus Id and FileUrl. */
	private static List<JSONObject> rows(List<JSONObject> all, Req r, String userId) {
		all.sort((a, b) -> created(b).compareTo(created(a)));
		int size = Integer.parseInt(r.str("pagesize"));
		int from = Math.min(all.size(), (Integer.parseInt(r.str("pageindex")) - 1) * size);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : all.subList(from, Math.min(all.size(), from + size))) {
			JSONObject o = StudyEndpoints.row(f, userId, false);
			o.put("Id", f.getString("id"));
			if (f.getIntValue("type") == 2) {
				o.put("FileUrl", "http://video.example/play?fileId=" + f.getString("linkId"));
			}
			out.add(o);
		}
		return out;
	}

	/** The body is the video's playable address. */
	private static Object playAddress(Req r) {
		JSONObject f = file(r.get("fileId"));
		return f == null ? "" : videoUrl(f);
	}

	/** userid, subFileId (code, userType): a subscription file viewed by the user. */
	private static Object subscriberView(Req r) {
		JSONObject f = file(r.get("subFileId"));
		if (find("users", "userId", r.get("userid")) == null || f == null) {
			return fail("文件或用户不存在");
		}
		view(r.get("userid"), f);
		return ok("true");
	}

	// ---- class videos (user API) ----

	/** schoolId, studentCode, isview (0 unseen, 1 seen, 2 all), pageIndex, pageSize: the videos of the student's classes. */
	private static Object classVideos(Req r) {
		JSONObject u = find("users", "code", r.get("studentCode"));
		if (u == null) {
			return fail("学员号不存在");
		}
		String userId = u.getString("userId");
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject c : classesOf(r.str("studentCode"))) {
			for (JSONObject f : list("files")) {
				int views = viewsOf(f.getString("id"), userId);
				String seen = views > 0 ? "1" : "0";
				if (f.getIntValue("type") == 2 && c.getString("code").equals(f.getString("classCode"))
						&& ("2".equals(r.str("isview")) || seen.equals(r.str("isview")))) {
					int limit = f.getIntValue("limit");
					all.add(obj("classCode", c.getString("code"), "className", c.getString("name"),
							"classKeyword", s(f, "subject").substring(0, 1), "courseCode", c.getString("code"),
							"courseName", s(f, "subject"), "outOfCount", limit > 0 && views >= limit ? "1" : "0",
							"isview", seen, "schoolId", c.getString("schoolId"), "videoUrl", videoUrl(f),
							"videoName", f.getString("name"), "videoId", f.getString("id"),
							"classVideoId", f.getString("linkId")));
				}
			}
		}
		int size = Integer.parseInt(r.str("pageSize"));
		int from = Math.min(all.size(), (Integer.parseInt(r.str("pageIndex")) - 1) * size);
		JSONObject out = ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		out.put("TotalCount", all.size());
		return out;
	}

	/** studentCode, classVideoId (schoolId, studentname): the video watched; Data is the record's id. */
	private static Object classVideoView(Req r) {
		JSONObject u = find("users", "code", r.get("studentCode"));
		JSONObject f = file(r.get("classVideoId"));
		if (u == null || f == null || f.getIntValue("type") != 2) {
			return fail("视频或学员不存在");
		}
		return ok(view(u.getString("userId"), f));
	}

	// ---- tests (user API) ----

	/** Test_id: the paper, with the user's sitting id as exam_id ("" before a submit). */
	private static JSONObject paper(Req r) {
		JSONObject test = file(r.get("Test_id"));
		JSONObject p = test == null ? null : paperOf(test);
		if (p == null) {
			return fail("试卷不存在");
		}
		JSONObject sitting = sitting(test, user(r));
		return ok(obj("exam_id", sitting == null ? "" : sitting.getString("id"),
				"paper", obj("name", p.getString("name"), "question_num", questions(p).size()), "list", groups(p, null, test)));
	}

	/** myExamId: the paper with the user's answers and each question's average time. */
	private static JSONObject analyses(Req r) {
		JSONObject test = file(r.get("myExamId"));
		String error = reportError(test, r);
		if (error != null) {
			return fail(error);
		}
		return ok(obj("list", groups(paperOf(test), sitting(test, user(r)), test)));
	}

	/** myExamId: the user's score against the other sittings of the test. */
	private static Object report(Req r) {
		JSONObject test = file(r.get("myExamId"));
		String error = reportError(test, r);
		if (error != null) {
			return fail(error);
		}
		JSONObject p = paperOf(test);
		JSONObject mine = sitting(test, user(r));
		List<JSONObject> all = sittings(test);
		int score = score(p, mine);
		double sum = 0;
		double seconds = 0;
		int below = 0;
		for (JSONObject o : all) {
			sum += score(p, o);
			seconds += o.getIntValue("seconds");
			below += score(p, o) < score ? 1 : 0;
		}
		int paperScore = 0;
		for (JSONObject q : questions(p)) {
			paperScore += q.getIntValue("score");
		}
		return ok(obj("score", score, "test_name", test.getString("name"), "averageScore",
				Math.round(sum * 10 / all.size()) / 10.0, "question_num", questions(p).size(), "defeatRate",
				all.size() > 1 ? below * 100 / (all.size() - 1) : 0, "finished_time_count", mine.getIntValue("seconds"),
				"test_time", p.getIntValue("time"), "paperScore", paperScore, "avgUseTime", seconds / all.size()));
	}

	/** Test_id, answer ({youSelect: [{key: question id, val: [letters], time: seconds}]}): one sitting per user, while the test is open. */
	private static Object submit(Req r) {
		JSONObject test = file(r.get("Test_id"));
		String userId = user(r);
		JSONObject p = test == null ? null : paperOf(test);
		if (p == null || find("users", "userId", userId) == null) {
			return fail("试卷或用户不存在");
		}
		String today = dayFromToday(0);
		if (today.compareTo(dayFromToday(test.getIntValue("begin"))) < 0 || today.compareTo(dayFromToday(test.getIntValue("end"))) > 0) {
			return fail("不在测试时间内");
		}
		if (sitting(test, userId) != null) {
			return fail("你已提交过该测试");
		}
		JSONObject answers = new JSONObject(true);
		int seconds = 0;
		for (Object o : JSON.parseObject(r.str("answer")).getJSONArray("youSelect")) {
			JSONObject sel = (JSONObject) o;
			StringBuilder picked = new StringBuilder();
			for (Object letter : sel.getJSONArray("val")) {
				if (!String.valueOf(letter).isEmpty()) {
					picked.append(picked.length() == 0 ? "" : ",").append(String.valueOf(letter).charAt(0) - 'A');
				}
			}
			int time = sel.getIntValue("time");
			seconds += time;
			answers.put(sel.getString("key"), obj("answer", picked.toString(), "time", time));
		}
		JSONObject sitting = obj("id", "E" + (list("examSittings").size() + 1), "testId", test.getString("id"),
				"userId", userId, "seconds", seconds, "answers", answers);
		state().getJSONArray("examSittings").add(sitting);
		view(userId, test);
		return ok(obj("exam_id", sitting.getString("id")));
	}

	/** Why the user's report can't be had yet, or null. */
	private static String reportError(JSONObject test, Req r) {
		if (test == null || paperOf(test) == null) {
			return "试卷不存在";
		}
		if (sitting(test, user(r)) == null) {
			return "没有你的作答记录";
		}
		return dayFromToday(test.getIntValue("end")).compareTo(dayFromToday(0)) >= 0 ? "测试截止后才能查看报告" : null;
	}

	/** The paper's groups as the older pages read them; with a sitting, each question carries myAnswer. */
	private static JSONArray groups(JSONObject p, JSONObject sitting, JSONObject test) {
		JSONArray out = new JSONArray();
		for (Object g : p.getJSONArray("groups")) {
			JSONObject group = (JSONObject) g;
			JSONArray items = new JSONArray();
			for (Object q : group.getJSONArray("questions")) {
				JSONObject question = (JSONObject) q;
				JSONArray options = new JSONArray();
				for (Object text : question.getJSONArray("options")) {
					options.add(obj("option_desc", text));
				}
				String id = question.getString("id");
				JSONObject item = obj("id", id, "question_type", group.getString("type"), "subject_content",
						question.getString("content"), "pic_type", "0", "options", options, "answer", obj("id", id,
								"question_id", id, "answer", question.getString("answer"), "analysis", question.getString("analysis")));
				if (sitting != null) {
					JSONObject a = sitting.getJSONObject("answers").getJSONObject(id);
					double time = 0;
					for (JSONObject o : sittings(test)) {
						JSONObject other = o.getJSONObject("answers").getJSONObject(id);
						time += other == null ? 0 : other.getIntValue("time");
					}
					item.put("myAnswer", a == null ? new JSONObject() : obj("answer", a.getString("answer"),
							"state_time", a.getString("time"), "avgUseTime", time / sittings(test).size()));
				}
				items.add(obj("question", item));
			}
			out.add(obj("question_type", group.getString("type"), "question_num", items.size(), "paperQuestions", items));
		}
		return out;
	}

	private static int score(JSONObject p, JSONObject sitting) {
		int score = 0;
		for (JSONObject q : questions(p)) {
			JSONObject a = sitting.getJSONObject("answers").getJSONObject(q.getString("id"));
			score += a != null && q.getString("answer").equals(a.getString("answer")) ? q.getIntValue("score") : 0;
		}
		return score;
	}

	private static List<JSONObject> questions(JSONObject p) {
		List<JSONObject> out = new ArrayList<>();
		for (Object g : p.getJSONArray("groups")) {
			for (Object q : ((JSONObject) g).getJSONArray("questions")) {
				out.add((JSONObject) q);
			}
		}
		return out;
	}

	private static JSONObject paperOf(JSONObject test) {
		for (JSONObject p : list("examPapers")) {
			if (p.getJSONArray("tests").contains(test.getString("id"))) {
				return p;
			}
		}
		return null;
	}

	private static List<JSONObject> sittings(JSONObject test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : list("examSittings")) {
			if (o.getString("testId").equals(test.getString("id"))) {
				out.add(o);
			}
		}
		return out;
	}

	private static JSONObject sitting(JSONObject test, String userId) {
		for (JSONObject o : sittings(test)) {
			if (o.getString("userId").equals(userId)) {
				return o;
			}
		}
		return null;
	}

	/** UserInfo's UserCode: the user id. */
	private static String user(Req r) {
		JSONObject info = JSON.parseObject(r.str("UserInfo"));
		return info == null ? "" : s(info, "UserCode");
	}

	/** The test API's paper and analyses bodies are Base64 text (TestDetailedBusiness decodes them). */
	private static String encoded(JSONObject reply) {
		return Base64.getEncoder().encodeToString(JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
	}

	// ---- helpers ----

	private static String videoUrl(JSONObject f) {
		return "http://video.example/cc/" + f.getString("ccId") + ".mp4";
	}

	/** A view (read, watch or taken test) of the file by the user, in study.json's "viewHistory"; its id. */
	private static int view(String userId, JSONObject f) {
		int id = 0;
		for (JSONObject v : list("viewHistory")) {
			id = Math.max(id, v.getIntValue("id"));
		}
		state().getJSONArray("viewHistory").add(obj("id", id + 1, "userId", userId, "fileId", f.getString("id"), "duration", 0));
		return id + 1;
	}
}
