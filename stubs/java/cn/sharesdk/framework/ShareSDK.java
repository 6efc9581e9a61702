// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/** Nothing to set up: no platform is reachable. */
	public static void initSDK(Context context) {
	}
}
