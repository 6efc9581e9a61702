package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.StandInServer.fail;
import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.imFail;
import static com.drasato.ucan.standin.StandInServer.imOk;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.ok;
import static com.drasato.ucan.standin.StandInServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in backend's endpoints for the Me tab (ui.me: profile, binding, settings, apps, orders,
 * classes, teachers, classmates, collection, search). Seed (me.json): "avatarSecret" (the upload's
 * sign secret), "avatarUploads" (userId, url, fileName, size) and "feedbacks" (id, userId,
 * schoolId, content, client, createTime).
 */
final class MeEndpoints {

	private MeEndpoints() {
	}

	static void register() {
		// my.example: a new avatar (multipart "file1"); the answer's message is its URL
		route("/API_App/uploadAvatar#", MeEndpoints::uploadAvatar);
		// user-api.example
		route("/index#AddFeedBack", MeEndpoints::addFeedBack);
	}

	/** Keeps the upload and makes its URL the user's face ("face" of the user). */
	private static Object uploadAvatar(Req r) {
		JSONObject u = find("users", "userId", r.get("userId"));
		if (u == null) {
			return imFail("用户不存在");
		}
		Req.Upload file = r.files.get("file1");
		if (file == null || file.bytes.length == 0) {
			return imFail("请选择图片");
		}
		JSONArray uploads = array("avatarUploads");
		int n = 1;
		for (int i = 0; i < uploads.size(); i++) {
			if (u.getString("userId").equals(uploads.getJSONObject(i).getString("userId"))) {
				n++;
			}
		}
		String url = "http://avatar.example/face/" + u.getString("userId") + "_" + n + ".jpg";
		uploads.add(obj("userId", u.getString("userId"), "url", url, "fileName", file.fileName,
				"size", file.bytes.length));
		u.put("face", url);
		return imOk(null, url);
	}

	private static Object addFeedBack(Req r) {
		JSONObject u = find("users", "userId", r.get("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String content = r.str("content").trim();
		if (content.isEmpty()) {
			return fail("反馈内容不能为空");
		}
		JSONArray feedbacks = array("feedbacks");
		feedbacks.add(obj("id", String.valueOf(feedbacks.size() + 1), "userId", u.getString("userId"),
				"schoolId", r.str("schoolid"), "content", content, "client", r.str("client").trim(),
				"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return ok(true);
	}

	/** A list of the state, made when the seed has none. */
	private static JSONArray array(String name) {
		JSONArray a = StandInServer.state().getJSONArray(name);
		if (a == null) {
			StandInServer.state().put(name, a = new JSONArray());
		}
		return a;
	}
}
