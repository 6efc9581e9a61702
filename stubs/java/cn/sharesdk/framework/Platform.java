// Stand-in for ShareSDK (cn.sharesdk), a sharing service that no package registry serves and
// that is not rebuilt here: only the members this app calls, enough to let the code run.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/** A sharing target (WeChat, Moments, QQ). */
public abstract class Platform {

	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_MUSIC = 5;
	public static final int SHARE_FILE = 8;

	public static final int ACTION_SHARE = 9;

	public abstract String getName();

	/** What one share sends; each setter stores its value under the field's name. */
	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		/** A value set, by the field's name ("title", "url", ...). */
		public Object get(String name) {
			return params.get(name);
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setSite(String site) {
			params.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setAddress(String address) {
			params.put("address", address);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}

		public void setMusicUrl(String musicUrl) {
			params.put("musicUrl", musicUrl);
		}

		public void setFilePath(String filePath) {
			params.put("filePath", filePath);
		}
	}
}
