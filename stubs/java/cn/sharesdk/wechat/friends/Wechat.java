// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
