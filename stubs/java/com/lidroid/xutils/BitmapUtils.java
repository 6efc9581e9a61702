// Stand-in for xUtils 2 (com.lidroid.xutils), which no package registry serves: only the members
// this app calls. Image loading is handed on to Picasso 2.5.2, with the configured loading and
// failure images, bitmap config and largest size.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class BitmapUtils {

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig;
	private BitmapSize maxSize;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
		maxSize = size;
		return this;
	}

	/** Loads uri (http(s), file or content) into container; an empty uri shows the failure image. */
	public void display(ImageView container, String uri) {
		if (TextUtils.isEmpty(uri)) {
			Picasso.with(context).cancelRequest(container);
			if (loadFailedImage != 0) {
				container.setImageResource(loadFailedImage);
			}
			return;
		}
		RequestCreator request = Picasso.with(context).load(uri);
		if (loadingImage != 0) {
			request.placeholder(loadingImage);
		}
		if (loadFailedImage != 0) {
			request.error(loadFailedImage);
		}
		if (bitmapConfig != null) {
			request.config(bitmapConfig);
		}
		if (maxSize != null && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
			request.resize(maxSize.getWidth(), maxSize.getHeight()).centerInside().onlyScaleDown();
		}
		request.into(container);
	}
}
