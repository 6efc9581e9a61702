package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for the Me tab (ui.me: profile, binding, settings, apps, orders, classes, teachers, classmates, collection, search). */
final class MeEndpoints {

	private MeEndpoints() {
	}

	static void register() {
	}
}
