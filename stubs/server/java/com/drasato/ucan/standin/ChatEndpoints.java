package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for chat and enrolment (ui.im, ui.study). */
final class ChatEndpoints {

	private ChatEndpoints() {
	}

	static void register() {
	}
}
