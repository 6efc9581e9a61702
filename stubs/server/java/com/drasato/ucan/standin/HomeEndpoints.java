package com.drasato.ucan.standin;

import static com.drasato.ucan.standin.Endpoints.s;
import static com.drasato.ucan.standin.StandInServer.find;
import static com.drasato.ucan.standin.StandInServer.imFail;
import static com.drasato.ucan.standin.StandInServer.imOk;
import static com.drasato.ucan.standin.StandInServer.obj;
import static com.drasato.ucan.standin.StandInServer.route;

import com.alibaba.fastjson.JSONObject;

/** The stand-in backend's endpoints for the home screen and the timetable (MainActivity, the Study tab, ui.course). */
final class HomeEndpoints {

	private HomeEndpoints() {
	}

	static void register() {
		// classinfo.example
		route("/imserver/class/getclassinfo.do#", HomeEndpoints::classInfo);
	}

	/** classCode: the class with its place (printAddress, latitude, longitude). */
	private static Object classInfo(Req r) {
		JSONObject c = find("classes", "code", r.get("classCode"));
		if (c == null) {
			return imFail("班级不存在");
		}
		return imOk(obj("code", c.getString("code"), "name", c.getString("name"), "printAddress", s(c, "address"),
				"latitude", c.getString("latitude"), "longitude", c.getString("longitude")), "");
	}
}
