// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private ShareSDK() {
	}

	/** The content of the latest share a platform received. */
	public static Platform.ShareParams lastShare;

	/** Nothing to set up: no platform is reachable. */
	public static void initSDK(Context context) {
	}
}
