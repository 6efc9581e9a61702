package com.drasato.ucan.standin;

/** The stand-in backend's endpoints for the older version (business.*, view.*): its user API at "@UCAN_USER_URL@" and the rest. */
final class OlderEndpoints {

	private OlderEndpoints() {
	}

	static void register() {
	}
}
