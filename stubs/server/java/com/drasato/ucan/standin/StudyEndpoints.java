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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The stand-in backend's endpoints for studying: videos, materials, tests, comments, praise and
 * store (ui.video, ui.material, ui.test), from stubs/seed/study.json.
 * <ul>
 * <li>"files": one per material (type 1), video (2) or test (3): id (the file id: VideoId, FileId,
 * ResourceId, ExamId), linkId (its class or subscriber file id: ClassVideoId, SubScriberFileId,
 * SourceId), name, subject, classCode (a class file) or subscribCode (a subscription file), day
 * (created, days from today); materials ext, path, systemName (the file is served as
 * files.example/Resources/files{path}{systemName}.{ext}), downloads; videos ccId, limit (class: views
 * allowed), views (views before the seed); tests begin, end (days from today).</li>
 * <li>"subscriptions" (code, name, keyWord, keyColor, recommended, description) and
 * "userSubscriptions" (userId, codes): the subscriptions a user follows.</li>
 * <li>"praises" (userId, fileId), "stores" (id, userId, fileId, from, code, time), "comments" (id,
 * sourceId = file id, sourceType, sourceAttr, parentId, userId, userName, comment, time) and
 * "viewHistory" (id, userId, fileId, duration): one record per view, read or taken test.</li>
 * </ul>
 * Counts and the user's flags in every list are worked out from these lists.
 */
final class StudyEndpoints {

	private StudyEndpoints() {
	}

	static void register() {
		route("/index#GetSubjectByStudent", StudyEndpoints::subjects);
		route("/index#GetStudentResourceListFromClassAndSubscriptionWithTimeStamp", r -> studentFiles(r, 1));
		route("/index#GetStudentVideoListFromClassAndSubscriptionWithTimeStamp", r -> studentFiles(r, 2));
		route("/index#GetExamListByStudentFromClassAndSubscriptionWithTimeStamp", r -> studentFiles(r, 3));
		route("/Subscrib#GetSubscriberFileListByUserIdWithTimeStamp", StudyEndpoints::subscriberFiles);
		route("/index#GetVideoDetailInfoByVideoId", StudyEndpoints::videoDetail);
		route("/index#AddPraise", StudyEndpoints::addPraise);
		route("/index#DeletePraise", StudyEndpoints::deletePraise);
		route("/index#AddFileStore", StudyEndpoints::addStore);
		route("/index#DeleteFileStore", StudyEndpoints::deleteStore);
		route("/index#GetFileStoreListByUserId", StudyEndpoints::stores);
		route("/index#GetCommentList", StudyEndpoints::comments);
		route("/index#AddComment", StudyEndpoints::addComment);
		route("/ClassVideo#AddViewHistory", StudyEndpoints::addViewHistory);
		route("/ClassVideo#UpdateViewHistory", StudyEndpoints::updateViewHistory);
		route("/Subscrib#AddSubScriberFileViewHistory", StudyEndpoints::addSubscriberView);
		route("/Resource#AddResourceReadStatusLog", StudyEndpoints::addReadLog);
		// video.example: the share link of a video
		route("/videov.php#", StudyEndpoints::shareLink);
		// download.example and files.example: a material's file, by its id or its stored name
		route("/ixue/Resource/DownloadUrl/*#", StudyEndpoints::download);
		route("/Resources/files/*#", StudyEndpoints::fileBytes);
	}

	// ---- lists ----

	/** The subjects of the files of the student's classes. */
	private static Object subjects(Req r) {
		Set<String> out = new LinkedHashSet<>();
		for (JSONObject c : classesOf(r.str("studentcode"))) {
			for (JSONObject f : list("files")) {
				if (c.getString("code").equals(f.getString("classCode"))) {
					out.add(s(f, "subject"));
				}
			}
		}
		return ok(new ArrayList<>(out));
	}

	/** A student's files of one type from the classes and the subscriptions, newest first. */
	private static Object studentFiles(Req r, int type) {
		String userId = userId(r);
		List<String> classes = new ArrayList<>();
		for (JSONObject c : classesOf(r.str("studentcode"))) {
			classes.add(c.getString("code"));
		}
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : matching(r, type)) {
			if (classes.contains(f.getString("classCode")) || subscriptionsOf(userId).contains(f.getString("subscribCode"))) {
				out.add(row(f, userId, true));
			}
		}
		return page(r, out);
	}

	/** The files of one type (fileType) from the subscriptions the user follows, newest first. */
	private static Object subscriberFiles(Req r) {
		String userId = userId(r);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : matching(r, Integer.parseInt(r.str("fileType")))) {
			if (subscriptionsOf(userId).contains(f.getString("subscribCode"))) {
				out.add(row(f, userId, false));
			}
		}
		return page(r, out);
	}

	/** Files of the type, subject and name asked for, made before TimeStamp when sent, newest first. */
	private static List<JSONObject> matching(Req r, int type) {
		String subject = r.str("subject");
		String name = r.str("filename");
		String stamp = r.str("TimeStamp");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : list("files")) {
			if (f.getIntValue("type") == type && (subject.isEmpty() || subject.equals(f.getString("subject")))
					&& f.getString("name").contains(name)
					&& (stamp.isEmpty() || created(f).compareTo(stamp) <= 0)) {
				out.add(f);
			}
		}
		// newest first; of one day, the later file first
		out.sort((a, b) -> created(b).equals(created(a)) ? b.getString("id").compareTo(a.getString("id"))
				: created(b).compareTo(created(a)));
		return out;
	}

	/** One page (pageindex or pageIndex from 1, pagesize or pageSize) with DataCount, the whole count. */
	private static JSONObject page(Req r, List<JSONObject> all) {
		String index = r.has("pageIndex") ? r.str("pageIndex") : r.str("pageindex");
		String size = r.has("pageSize") ? r.str("pageSize") : r.str("pagesize");
		List<JSONObject> out = all;
		if (!index.isEmpty() && !size.isEmpty()) {
			int n = Integer.parseInt(size);
			int from = Math.min(all.size(), (Integer.parseInt(index) - 1) * n);
			out = all.subList(from, Math.min(all.size(), from + n));
		}
		JSONObject result = ok(new ArrayList<>(out));
		result.put("DataCount", all.size());
		return result;
	}

	/**
	 * A file as the lists give it, with the user's counts and flags. Class files carry the class
	 * names (VideoId, ClassName, ClassCode, CreateTime...); subscription files the subscription
	 * names (FileId, Name, SubscribCode, ShareTime...), and only those when classNames is false.
	 */
	static JSONObject row(JSONObject f, String userId, boolean classNames) {
		String id = f.getString("id");
		String link = f.getString("linkId");
		int type = f.getIntValue("type");
		boolean ofClass = f.containsKey("classCode");
		JSONObject o = obj("Attribute", ofClass ? "class" : "subscription", "Subject", s(f, "subject"),
				"FileType", String.valueOf(type));
		String idKey = type == 1 ? "ResourceId" : type == 2 ? "VideoId" : "ExamId";
		String nameKey = type == 1 ? "ResourceName" : type == 2 ? "VideoName" : "ExamName";
		if (ofClass && classNames) {
			JSONObject c = find("classes", "code", f.getString("classCode"));
			o.put(idKey, id);
			o.put(nameKey, f.getString("name"));
			o.put("ClassName", c.getString("name"));
			o.put("ClassCode", c.getString("code"));
			o.put("CreateTime", created(f));
			o.put(type == 2 ? "ClassVideoId" : "SourceId", type == 1 ? id : link);
		} else {
			JSONObject sub = find("subscriptions", "code", f.getString("subscribCode"));
			o.put("FileId", id);
			o.put("FileName", f.getString("name"));
			o.put("Name", sub.getString("name"));
			o.put("SubscribCode", sub.getString("code"));
			o.put("KeyWord", sub.getString("keyWord"));
			o.put("KeyColor", sub.getString("keyColor"));
			o.put("ShareTime", created(f));
			o.put("SubScriberFileId", link);
			if (type == 1) {
				o.put("SourceId", link);
			}
		}
		if (type == 1) {
			String url = "http://files.example/Resources/files" + f.getString("path") + f.getString("systemName") + "."
					+ f.getString("ext");
			o.put(ofClass && classNames ? "ResourceExtension" : "ExtenName", f.getString("ext"));
			o.put(ofClass && classNames ? "ResourceUrl" : "FileUrl", url);
			o.put("ResourcePreviewUrl", "http://preview.example/resource/previewUrl/" + id);
			o.put("SystemName", f.getString("systemName"));
			o.put("DownLoadCount", f.getIntValue("downloads"));
		} else if (type == 2) {
			o.put("LimitViewCount", f.getIntValue("limit"));
			o.put("MyViewCount", viewsOf(id, userId));
		} else {
			o.put("BeginDate", dayFromToday(f.getIntValue("begin")) + " 08:00:00");
			o.put("EndDate", dayFromToday(f.getIntValue("end")) + " 22:00:00");
		}
		o.putAll(counts(f, userId));
		o.put(type == 2 || !(ofClass && classNames) ? "IsView" : "IsRead", viewsOf(id, userId) > 0 ? 1 : 0);
		return o;
	}

	/** The counts and the user's flags: PraisedCount, HasPraised, StoredCount, HasStored, CommentedCount, ViewCount. */
	static JSONObject counts(JSONObject f, String userId) {
		String id = f.getString("id");
		int praised = 0;
		boolean hasPraised = false;
		for (JSONObject p : list("praises")) {
			if (id.equals(p.getString("fileId"))) {
				praised++;
				hasPraised |= p.getString("userId").equals(userId);
			}
		}
		int stored = 0;
		boolean hasStored = false;
		for (JSONObject p : list("stores")) {
			if (id.equals(p.getString("fileId"))) {
				stored++;
				hasStored |= p.getString("userId").equals(userId);
			}
		}
		int commented = 0;
		for (JSONObject c : list("comments")) {
			if (id.equals(c.getString("sourceId"))) {
				commented++;
			}
		}
		int views = f.getIntValue("views");
		for (JSONObject v : list("viewHistory")) {
			if (id.equals(v.getString("fileId"))) {
				views++;
			}
		}
		return obj("PraisedCount", praised, "HasPraised", hasPraised ? 2 : 0, "StoredCount", stored,
				"HasStored", hasStored ? 2 : 0, "CommentedCount", commented, "ViewCount", views);
	}

	private static Object videoDetail(Req r) {
		JSONObject f = file(r.get("videoId"));
		if (f == null || f.getIntValue("type") != 2) {
			return ok(obj("status", 0, "data", null));
		}
		String cc = f.getString("ccId");
		return ok(obj("status", 1, "data", obj("cc_id", cc, "cc_image_1", "http://video.example/cc/" + cc + ".jpg")));
	}

	/** The text of a video's share link; vid is its file id. */
	private static Object shareLink(Req r) {
		JSONObject f = file(r.get("vid"));
		return f == null ? "" : "http://video.example/videov.php?do=share&vid=" + f.getString("id");
	}

	/** A material's file (the last path segment is its id), counted as a download. */
	private static Object download(Req r) throws IOException {
		JSONObject f = file(r.path.substring(r.path.lastIndexOf('/') + 1));
		if (f == null || f.getIntValue("type") != 1) {
			return fail("资料不存在");
		}
		f.put("downloads", f.getIntValue("downloads") + 1);
		return bytes(f);
	}

	/** A material's file by its stored name: systemName.ext. */
	private static Object fileBytes(Req r) throws IOException {
		String name = r.path.substring(r.path.lastIndexOf('/') + 1);
		for (JSONObject f : list("files")) {
			if (name.equals(f.getString("systemName") + "." + f.getString("ext"))) {
				return bytes(f);
			}
		}
		return fail("文件不存在");
	}

	/** The file's content: a small picture for png and jpg, otherwise its name as text. */
	private static byte[] bytes(JSONObject f) throws IOException {
		String ext = f.getString("ext");
		if (ext.equals("png") || ext.equals("jpg")) {
			BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(0x19c1a1));
			g.fillRect(8, 8, 48, 32);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, ext, out);
			return out.toByteArray();
		}
		return (f.getString("name") + "\n").getBytes(StandardCharsets.UTF_8);
	}

	// ---- praise and store ----

	private static Object addPraise(Req r) {
		String userId = r.str("userId");
		JSONObject f = file(r.get("sourceid"));
		if (f == null) {
			return fail("资源不存在");
		}
		if (record("praises", userId, f) != null) {
			return fail("已经赞过了");
		}
		add("praises", obj("userId", userId, "fileId", f.getString("id")));
		return ok("true");
	}

	private static Object deletePraise(Req r) {
		JSONObject p = record("praises", r.str("userid"), file(r.get("id")));
		if (p == null) {
			return fail("还没有赞过");
		}
		StandInServer.state().getJSONArray("praises").remove(p);
		return ok("true");
	}

	private static Object addStore(Req r) {
		String userId = r.str("userid");
		JSONObject f = file(r.get("fileid"));
		if (f == null) {
			return fail("资源不存在");
		}
		if (record("stores", userId, f) != null) {
			return fail("已经收藏过了");
		}
		add("stores", obj("id", String.valueOf(nextId("stores")), "userId", userId, "fileId", f.getString("id"),
				"from", r.str("from"), "code", r.str("code"), "time", now()));
		return ok("true");
	}

	private static Object deleteStore(Req r) {
		JSONObject p = record("stores", r.str("userid"), file(r.get("id")));
		if (p == null) {
			return fail("还没有收藏");
		}
		StandInServer.state().getJSONArray("stores").remove(p);
		return ok("true");
	}

	/** The user's stored files (fileType 0 = all types; name: part of the file name), newest store first. */
	private static Object stores(Req r) {
		String userId = r.str("userId");
		int type = r.str("fileType").isEmpty() ? 0 : Integer.parseInt(r.str("fileType"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject st : list("stores")) {
			JSONObject f = file(st.getString("fileId"));
			if (!userId.equals(st.getString("userId")) || f == null || type != 0 && type != f.getIntValue("type")
					|| !f.getString("name").contains(r.str("name"))) {
				continue;
			}
			JSONObject row = row(f, userId, true);
			JSONObject o = obj("FileStoreId", st.getIntValue("id"), "FileId", f.getString("id"),
					"FileType", row.getString("FileType"), "FileName", f.getString("name"),
					"Attribute", row.getString("Attribute"), "CreatedDate", created(f),
					"ViewCount", row.get("ViewCount"), "CommentedCount", row.get("CommentedCount"),
					"PraiseCount", row.get("PraisedCount"), "HasPraised", row.get("HasPraised"),
					"StoredCount", row.get("StoredCount"), "IsView", viewsOf(f.getString("id"), userId) > 0 ? 1 : 0);
			if (f.containsKey("classCode")) {
				o.put("ClassCode", row.getString("ClassCode"));
				o.put("ClassName", row.getString("ClassName"));
			} else {
				o.put("SubscriberCode", row.getString("SubscribCode"));
				o.put("SubscribedName", row.getString("Name"));
				o.put("SubscribedFileId", f.getString("linkId"));
				o.put("KeyWord", row.getString("KeyWord"));
				o.put("KeyColor", row.getString("KeyColor"));
			}
			if (f.getIntValue("type") == 1) {
				o.put("FileExt", f.getString("ext"));
				o.put("ResourcePath", f.getString("path"));
				o.put("SystemName", f.getString("systemName"));
			} else if (f.getIntValue("type") == 2) {
				o.put("VideoId", f.getString("id"));
				o.put("cc_id", f.getString("ccId"));
				o.put("Cc_image_0", "http://video.example/cc/" + f.getString("ccId") + ".jpg");
				o.put("LimitViewCount", row.get("LimitViewCount"));
				o.put("MyViewCount", row.get("MyViewCount"));
			} else {
				o.put("BeginDate", row.getString("BeginDate"));
				o.put("EndDate", row.getString("EndDate"));
			}
			o.put("time", st.getString("time"));
			out.add(o);
		}
		out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
		out.forEach(o -> o.remove("time"));
		return page(r, out);
	}

	// ---- comments ----

	/** The comments of a file (sourceid), newest first; a reply names the one it answers (ReplyTo). */
	private static Object comments(Req r) {
		String id = r.str("sourceid");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : list("comments")) {
			if (!id.equals(c.getString("sourceId"))) {
				continue;
			}
			JSONObject parent = find("comments", "id", c.getString("parentId"));
			out.add(obj("Id", c.getIntValue("id"), "ParentId", c.getIntValue("parentId"), "UserId", c.getString("userId"),
					"UserName", c.getString("userName"), "UserType", c.getIntValue("userType"), "UserCode", s(c, "userCode"),
					"SourceId", c.getIntValue("sourceId"), "SourceType", c.getIntValue("sourceType"),
					"SourceAttribute", s(c, "sourceAttr"), "Comment", c.getString("comment"), "CreateTime", c.getString("time"),
					"ReplyTo", parent == null ? null : parent.getString("userName"),
					"ReplyToUserId", parent == null ? null : parent.getString("userId")));
		}
		out.sort((a, b) -> b.getIntValue("Id") - a.getIntValue("Id"));
		return page(r, out);
	}

	private static Object addComment(Req r) {
		String text = r.str("comment").trim();
		if (text.isEmpty()) {
			return fail("评论内容不能为空");
		}
		if (file(r.get("sourceId")) == null) {
			return fail("资源不存在");
		}
		String parentId = r.str("parentId").isEmpty() ? "0" : r.str("parentId");
		if (!"0".equals(parentId) && find("comments", "id", parentId) == null) {
			return fail("回复的评论不存在");
		}
		add("comments", obj("id", nextId("comments"), "sourceId", r.str("sourceId"), "sourceType", r.str("sourceType"),
				"sourceAttr", r.str("sourceAttribute"), "parentId", Integer.parseInt(parentId), "userId", r.str("userId"),
				"userName", r.str("username"), "userType", r.str("usertype"), "userCode", r.str("usercode"),
				"comment", text, "time", now()));
		return ok("true");
	}

	// ---- views and reads ----

	/** A class video viewed by the student (studentCode): Data is the new record's id. */
	private static Object addViewHistory(Req r) {
		JSONObject u = find("users", "code", r.get("studentCode"));
		JSONObject f = file(r.get("classVideoId"));
		if (u == null || f == null) {
			return fail("视频或学员不存在");
		}
		return ok(view(u.getString("userId"), f));
	}

	/** How long the view (viewHistoryId) lasted, in viewDuration. */
	private static Object updateViewHistory(Req r) {
		JSONObject v = find("viewHistory", "id", r.get("viewHistoryId"));
		if (v == null) {
			return fail("观看记录不存在");
		}
		v.put("duration", Integer.parseInt(r.str("viewDuration")));
		return ok("true");
	}

	/** A subscription file (subFileId) viewed by the user. */
	private static Object addSubscriberView(Req r) {
		JSONObject f = file(r.get("subFileId"));
		if (find("users", "userId", r.get("userId")) == null || f == null) {
			return fail("文件或用户不存在");
		}
		view(r.get("userId"), f);
		return ok("true");
	}

	/** A class material or test (resid) read by the student (studentcode). */
	private static Object addReadLog(Req r) {
		JSONObject u = find("users", "code", r.get("studentcode"));
		JSONObject f = file(r.get("resid"));
		if (u == null || f == null) {
			return fail("资源或学员不存在");
		}
		view(u.getString("userId"), f);
		return ok("true");
	}

	private static int view(String userId, JSONObject f) {
		int id = nextId("viewHistory");
		add("viewHistory", obj("id", id, "userId", userId, "fileId", f.getString("id"), "duration", 0));
		return id;
	}

	// ---- helpers, also for the other areas' file lists ----

	/** A file by its id or its class or subscriber file id (linkId), or null. */
	static JSONObject file(String id) {
		JSONObject f = find("files", "id", id);
		return f != null ? f : find("files", "linkId", id);
	}

	/** The live list of the subscription codes the user follows (kept in "userSubscriptions"). */
	static JSONArray subscriptionsOf(String userId) {
		JSONObject o = find("userSubscriptions", "userId", userId);
		if (o == null) {
			o = obj("userId", userId, "codes", new JSONArray());
			add("userSubscriptions", o);
		}
		return o.getJSONArray("codes");
	}

	/** yyyy-MM-dd HH:mm:ss the file was made. */
	static String created(JSONObject f) {
		return dayFromToday(f.getIntValue("day")) + " 08:00:00";
	}

	/** The user's views (reads) of the file. */
	static int viewsOf(String fileId, String userId) {
		int n = 0;
		for (JSONObject v : list("viewHistory")) {
			if (fileId.equals(v.getString("fileId")) && v.getString("userId").equals(userId)) {
				n++;
			}
		}
		return n;
	}

	/** userId or userid. */
	private static String userId(Req r) {
		return r.has("userId") ? r.str("userId") : r.str("userid");
	}

	/** The user's record of the file in a list (praises, stores), or null. */
	private static JSONObject record(String name, String userId, JSONObject f) {
		if (f == null) {
			return null;
		}
		for (JSONObject p : list(name)) {
			if (p.getString("userId").equals(userId) && p.getString("fileId").equals(f.getString("id"))) {
				return p;
			}
		}
		return null;
	}

	private static void add(String name, JSONObject o) {
		JSONArray a = StandInServer.state().getJSONArray(name);
		if (a == null) {
			StandInServer.state().put(name, a = new JSONArray());
		}
		a.add(o);
	}

	private static int nextId(String name) {
		int max = 0;
		for (JSONObject o : list(name)) {
			max = Math.max(max, o.getIntValue("id"));
		}
		return max + 1;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
