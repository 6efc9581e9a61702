package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for my classes, teachers and classmates (ui.me, the Me tab's second part). */
final class ClassEndpoints {

	private ClassEndpoints() {
	}

	static void register() {
	}
}
