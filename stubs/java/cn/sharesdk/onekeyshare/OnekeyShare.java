// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The one-tap share panel. The content is kept, but with no platform reachable show() shares
 * nothing: it says so in a toast and reports an error to the callback, if one is set.
 */
public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private boolean dialogMode;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;
	private PlatformActionListener callback;

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		shareButtonClickListener = listener;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Toast.makeText(context, "分享服务不可用", Toast.LENGTH_SHORT).show();
		if (callback != null) {
			callback.onError(null, Platform.ACTION_SHARE, new IllegalStateException("no share platform reachable"));
		}
	}
}
