// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Lets the caller change what is sent to the platform the user picked. */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
