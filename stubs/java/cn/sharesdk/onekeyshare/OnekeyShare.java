// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The one-tap share panel: a list of the platforms (WeChat friends, Moments, QQ). The platform
 * picked receives the content (the customize callback may change it first); with no real
 * platform behind it, the share is kept in ShareSDK.lastShare and reported as done (a toast and
 * the callback's onComplete).
 */
public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformListFakeActivity.OnShareButtonClickListener shareButtonClickListener;
	private PlatformActionListener callback;

	public void setDialogMode() {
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

	public void show(final Context context) {
		final Platform[] platforms = { new Wechat(), new WechatMoments(), new QQ() };
		new AlertDialog.Builder(context).setItems(new String[] { "微信好友", "微信朋友圈", "QQ" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						share(context, platforms[which]);
					}
				}).show();
	}

	private void share(Context context, Platform platform) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle((String) params.get("title"));
		sp.setText((String) params.get("text"));
		sp.setTitleUrl((String) params.get("titleUrl"));
		sp.setUrl((String) params.get("url"));
		sp.setSite((String) params.get("site"));
		sp.setSiteUrl((String) params.get("siteUrl"));
		sp.setImageUrl((String) params.get("imageUrl"));
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, sp);
		}
		ShareSDK.lastShare = sp;
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		if (callback != null) {
			callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
