package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.StandInServer.fail;
import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.list;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.ok;
import static com.drasato.ucan.standin.StandInServer.route;
import static com.drasato.ucan.standin.StudyEndpoints.created;
import static com.drasato.ucan.standin.StudyEndpoints.subscriptionsOf;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's endpoints for subscriptions (ui.subscript, and the older
 * view.mysubscription whose SubscriptionBusiness posts to /api/Subscrib/). The state is study.json's:
 * "subscriptions" (code, name, keyWord, keyColor, recommended "1"/"0", description),
 * "userSubscriptions" (userId, codes: a follow adds the code, an unfollow removes it) and the
 * subscription files of "files" (subscribCode), given as StudyEndpoints.row gives them.
 */
final class SubscriptionEndpoints {

	private SubscriptionEndpoints() {
	}

	static void register() {
		for (String path : new String[] { "/Subscrib", "/api/Subscrib/" }) {
			route(path + "#GetSubscribtionListByUserId", SubscriptionEndpoints::mine);
			route(path + "#GetSubscribtionListByFuzzyQuery", SubscriptionEndpoints::query);
			route(path + "#AddAttention", SubscriptionEndpoints::follow);
			route(path + "#CancelAttention", SubscriptionEndpoints::unfollow);
		}
		// the older screens' file lists are OlderStudyEndpoints'
		route("/Subscrib#GetSubscriberFileListBySubscriberCode", SubscriptionEndpoints::files);
	}

	/** userid: the subscriptions the user follows. */
	private static Object mine(Req r) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject s : list("subscriptions")) {
			if (subscriptionsOf(r.str("userid")).contains(s.getString("code"))) {
				out.add(item(s, r.str("userid")));
			}
		}
		return ok(page(out, r));
	}

	/** isrecommendedflag "1": the recommended ones; "2": those whose name holds fuzzy. */
	private static Object query(Req r) {
		boolean recommended = "1".equals(r.get("isrecommendedflag"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject s : list("subscriptions")) {
			if (recommended ? "1".equals(s.getString("recommended")) : s.getString("name").contains(r.str("fuzzy"))) {
				out.add(item(s, r.str("userid")));
			}
		}
		return ok(page(out, r));
	}

	/** userid, subcribcode. */
	private static Object follow(Req r) {
		if (find("subscriptions", "code", r.get("subcribcode")) == null) {
			return fail("订阅号不存在");
		}
		if (!subscriptionsOf(r.str("userid")).contains(r.get("subcribcode"))) {
			subscriptionsOf(r.str("userid")).add(r.get("subcribcode"));
		}
		return ok("true");
	}

	private static Object unfollow(Req r) {
		return subscriptionsOf(r.str("userid")).remove(r.str("subcribcode")) ? ok("true") : fail("未关注该订阅号");
	}

	/** subScriberCode, userId: the subscription's files, newest first. */
	private static Object files(Req r) {
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject f : list("files")) {
			if (r.str("subScriberCode").equals(f.getString("subscribCode"))) {
				all.add(f);
			}
		}
		all.sort((a, b) -> created(b).compareTo(created(a)));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : page(all, r)) {
			out.add(StudyEndpoints.row(f, r.str("userId"), false));
		}
		return ok(out);
	}

	/** A subscription as RecommendSubscription reads it, for the user. */
	private static JSONObject item(JSONObject s, String userId) {
		int fans = 0;
		for (JSONObject u : list("userSubscriptions")) {
			fans += u.getJSONArray("codes").contains(s.getString("code")) ? 1 : 0;
		}
		return obj("Code", s.getString("code"), "Name", s.getString("name"), "KeyWord", s.getString("keyWord"),
				"KeyColor", s.getString("keyColor"), "Description", s.getString("description"), "FansNum", fans,
				"IsRecommended", "1".equals(s.getString("recommended")),
				"HasSubscribed", subscriptionsOf(userId).contains(s.getString("code")) ? "1" : "0");
	}

	/** pageindex (from 1), pagesize. */
	private static List<JSONObject> page(List<JSONObject> all, Req r) {
		int size = Integer.parseInt(r.str("pagesize"));
		int from = Math.min(all.size(), (Integer.parseInt(r.str("pageindex")) - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
