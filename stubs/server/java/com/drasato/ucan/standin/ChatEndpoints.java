package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.imFail;
import static com.drasato.ucan.standin.StandInServer.imOk;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's chat service (rongcloud.example), the server of the io.rong stand-in's
 * RongIMClient. connect takes the user's latest token from gettoken.do ("userId:random", kept on
 * the user as "chatToken") and makes it the user's session ("chatSession"); every other request
 * carries its session's token, and a token that is no longer the session gets status -1 (the user
 * connected from another client). "chatMessages" (stubs/seed/chat.json): from, to (user ids or
 * "System"), text, time, delivered (false until the receiver has been told; seeded ones are old).
 * Each reply to a session carries the messages not yet delivered to it as "received".
 */
final class ChatEndpoints {

	private ChatEndpoints() {
	}

	static void register() {
		route("/chat/connect#", ChatEndpoints::connect);
		route("/chat/conversations#", ChatEndpoints::conversations);
		route("/chat/history#", ChatEndpoints::history);
		route("/chat/send#", ChatEndpoints::send);
	}

	private static Object connect(Req r) {
		String token = r.str("token");
		JSONObject u = userOf(token);
		if (u == null || !token.equals(u.getString("chatToken"))) {
			return imFail("token incorrect");
		}
		u.put("chatSession", token);
		return reply(u, u.getString("userId"));
	}

	/** The other side of each conversation with its latest message, the latest first. */
	private static Object conversations(Req r) {
		JSONObject u = userOf(r.str("token"));
		Object refused = refused(u, r);
		if (refused != null) {
			return refused;
		}
		String me = u.getString("userId");
		Map<String, JSONObject> latest = new LinkedHashMap<>();
		for (JSONObject m : list("chatMessages")) {
			String other = me.equals(m.getString("from")) ? m.getString("to")
					: me.equals(m.getString("to")) ? m.getString("from") : null;
			if (other != null) {
				latest.remove(other);
				latest.put(other, obj("targetId", other, "latestMessage", message(m, other)));
			}
		}
		List<JSONObject> out = new ArrayList<>(latest.values());
		Collections.reverse(out);
		return reply(u, out);
	}

	/** The messages between the user and targetId, the oldest first. */
	private static Object history(Req r) {
		JSONObject u = userOf(r.str("token"));
		Object refused = refused(u, r);
		if (refused != null) {
			return refused;
		}
		String me = u.getString("userId");
		String other = r.str("targetId");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject m : list("chatMessages")) {
			if (me.equals(m.getString("from")) && other.equals(m.getString("to"))
					|| other.equals(m.getString("from")) && me.equals(m.getString("to"))) {
				out.add(message(m, other));
			}
		}
		return reply(u, out);
	}

	private static Object send(Req r) {
		JSONObject u = userOf(r.str("token"));
		Object refused = refused(u, r);
		if (refused != null) {
			return refused;
		}
		String to = r.str("targetId");
		if (find("users", "userId", to) == null) {
			return imFail("用户不存在");
		}
		if (r.str("text").trim().isEmpty()) {
			return imFail("消息为空");
		}
		JSONObject m = obj("from", u.getString("userId"), "to", to, "text", r.str("text"), "time",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "delivered", false);
		JSONArray all = StandInServer.state().getJSONArray("chatMessages");
		if (all == null) {
			StandInServer.state().put("chatMessages", all = new JSONArray());
		}
		all.add(m);
		return reply(u, message(m, to));
	}

	// ---- helpers ----

	/** The user named by a token "userId:random", or null. */
	private static JSONObject userOf(String token) {
		int colon = token.indexOf(':');
		return colon < 0 ? null : find("users", "userId", token.substring(0, colon));
	}

	/** null when the token is the user's session; else the refusal (-1: connected elsewhere). */
	private static Object refused(JSONObject u, Req r) {
		if (u == null || u.getString("chatSession") == null) {
			return imFail("未连接");
		}
		if (!r.str("token").equals(u.getString("chatSession"))) {
			return obj("status", -1, "data", null, "message", "已在其他设备登录");
		}
		return null;
	}

	/** A message as the client reads it, in the conversation with other. */
	private static JSONObject message(JSONObject m, String other) {
		return obj("senderUserId", m.getString("from"), "targetId", other, "text", m.getString("text"),
				"sentTime", m.getString("time"));
	}

	/** imOk(data) with the messages to u not yet delivered, now delivered. */
	private static JSONObject reply(JSONObject u, Object data) {
		String me = u.getString("userId");
		List<JSONObject> received = new ArrayList<>();
		for (JSONObject m : list("chatMessages")) {
			if (me.equals(m.getString("to")) && Boolean.FALSE.equals(m.getBoolean("delivered"))) {
				m.put("delivered", true);
				received.add(message(m, m.getString("from")));
			}
		}
		JSONObject out = imOk(data, "");
		out.put("received", received);
		return out;
	}
}
