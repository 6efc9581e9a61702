package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for the home screen and the timetable (MainActivity, the Study tab, ui.course). */
final class HomeEndpoints {

	private HomeEndpoints() {
	}

	static void register() {
	}
}
