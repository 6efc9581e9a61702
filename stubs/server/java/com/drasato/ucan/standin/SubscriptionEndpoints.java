package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for subscriptions (ui.subscript and the older view.mysubscription). */
final class SubscriptionEndpoints {

	private SubscriptionEndpoints() {
	}

	static void register() {
	}
}
