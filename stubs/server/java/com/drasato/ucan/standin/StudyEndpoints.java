package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for studying: videos, materials, tests, comments, praise and store (ui.video, ui.material, ui.test). */
final class StudyEndpoints {

	private StudyEndpoints() {
	}

	static void register() {
	}
}
