/*
 * Wraps Picasso to show images from URLs, resources and files in an ImageView, using one drawable
 * as both the placeholder and the error image, and keeps a small cache of resource drawables. The
 * URL methods skip empty URLs, and the thumbnail URL variants append a fixed suffix. The file
 * methods first read only the image bounds, then pick a target size for resize.
 */
package com.drasato.ucan.api.network.Bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.drasato.ucan.api.BaseApplication;
import com.drasato.ucan.api.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

    /**
     * With weak keys, entries can vanish after garbage collection; getDrawable then just loads the
     * resource again.
     */
    private static Map<Integer, Drawable> defaultDrawables =
            Collections.synchronizedMap(new WeakHashMap<Integer, Drawable>());
    /*
     * 根据ReasourceId获取Drawable
     */
    public Drawable getDrawable(int drawableId) {
        Drawable drawable;
        // A cached id returns its drawable. A positive id that is not cached is loaded from
        // resources and stored. Zero or negative ids give null and are never cached.
        if (defaultDrawables.containsKey(drawableId)) {
            drawable = defaultDrawables.get(drawableId);
        } else if (drawableId > 0) {
            drawable = BaseApplication.getApplication().getResources()
                    .getDrawable(drawableId);
            defaultDrawables.put(drawableId, drawable);
        } else {
            drawable = null;
        }
        return drawable;
    }
    /**
     * 根据ReasourceId获取Bitmap
     * 
     * @param resourceId ReasourceId
     * @return Bitmap
     */
    public Bitmap getBitmap(int resourceId) {
    	Bitmap map = null;
		try {
			// get() loads synchronously on the calling thread; on an IOException the trace is
			// printed and null is returned.
			map = Picasso.with(BaseApplication.getContext()).load(resourceId)
					.get();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return map;
    }
    /**
     * 显示图片（Url）
     * 
     * @param url 网络图片
     * @param imageView
     * @param drawableId 资源id
     */
    public void displayImage(String url, ImageView imageView, int drawableId) {
        // An empty URL leaves the ImageView untouched, so not even the placeholder is shown.
        if (!StringUtil.isEmpty(url)) {
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(drawableId).error(drawableId).into(imageView);
        }
    }
    /**
     * 显示图片（Url、Size）
     * 
     * @param url 网络图片
     * @param imageView
     * @param drawableId 默认图片
     * @param width 图片宽度
     * @param height 图片高度
     */
    public void displayImage(String url, ImageView imageView, int drawableId,
            int width, int height) {
        if (!StringUtil.isEmpty(url)) {
            // resize sets the target size in pixels, whatever the view's own bounds are.
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(drawableId).error(drawableId)
                    .resize(width, height).into(imageView);
        }
    }
    /**
     * 显示缩略图片（Url）
     * 
     * @param url 网络图片
     * @param imageView
     * @param drawableId
     */
    public void displayThumbImage(String url, ImageView imageView,
            int drawableId) {
        if (!StringUtil.isEmpty(url)) {
            // For example, "a.jpg" becomes "a.jpg!thumb50" before loading.
            url += "!thumb50";
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(drawableId).error(drawableId)
                    .transform(new CropSquareTransformation()).into(imageView);
        }
    }
    /**
     * 显示圆角图片
     * 
     * @param url 网络图片
     * @param imageView
     * @param drawableId
     */
    public void displayCricleImage(String url, ImageView imageView,
            int drawableId) {
        if (!StringUtil.isEmpty(url)) {
            // fit() waits until the view is measured and sizes the image to its bounds before the
            // transformation runs.
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(drawableId).error(drawableId).fit()
                    .transform(new CricleTransformation()).into(imageView);
        }
    }
    /**
     * 显示缩略圆角图片
     * 
     * @param url
     * @param imageView
     * @param drawableId
     */
    public void displayThumbCricleImage(String url, ImageView imageView,
            int drawableId) {
        if (!StringUtil.isEmpty(url)) {
            url += "!thumb50";
            Picasso.with(BaseApplication.getContext()).load(url)
                    .placeholder(drawableId).error(drawableId).fit()
                    .transform(new CricleTransformation()).into(imageView);
        }
    }
    /**
     * 显示图片(本地)
     * 
     * @param id 资源id
     * @param imageView
     */
    public void displayImage(int id, ImageView imageView) {
        // The resource id also serves as the error image, and no placeholder is set.
        Picasso.with(BaseApplication.getContext()).load(id).error(id).fit()
                .into(imageView);
    }
    /**
     * 显示图片(File)
     * 
     * @param file
     * @param imageView
     * @param drawableId
     */
    public void displayImage(File file, ImageView imageView, int drawableId) {
        // Default target of 640x960, kept for square images and for images that already fit.
        float w = 640f, h = 960f;
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int bitmapW = newOpts.outWidth, bitmapH = newOpts.outHeight;
        // 整数缩放倍数
        int r;
        // A landscape image wider than 640, e.g. 2000x1000, gives r = (int)(2000/640) = 3 and h =
        // 1000/3 = 333 by integer division, so resize(640, 333). A portrait image taller than 960,
        // e.g. 1000x3000, gives r = 3 and w = 333, so resize(333, 960).
        if ((bitmapW > bitmapH) && (bitmapW > w)) {
            r = (int) (bitmapW / w);
            h = bitmapH / r;
        } else if ((bitmapW < bitmapH) && (bitmapH > h)) {
            r = (int) (bitmapH / h);
            w = bitmapW / r;
        }
        // If decoding failed, both bounds are -1, neither branch runs, and the 640x960 default is
        // used.
        Picasso.with(BaseApplication.getContext()).load(file)
                .resize((int) w, (int) h).placeholder(drawableId)
                .error(drawableId).into(imageView);
    }
    /**
     * 显示缩略图(File)
     * 
     * @param file
     * @param imageView
     * @param drawableId
     */
    public void displayThumbImage(File file, ImageView imageView,
            int drawableId) {
        float w = 200f, h = 200f;// 想要显示的图片的宽度，高度
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 此段代码不加载图片到内存中
        BitmapFactory.decodeFile(file.getPath(), newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int bitmapW = newOpts.outWidth, bitmapH = newOpts.outHeight;// 图片实际宽度，高度
        // 整数缩放倍数
        int r;
        // The same rule against a 200x200 box: 800x400 gives r = 4 and h = 100, so resize(200,
        // 100); 300x900 gives r = 4 and w = 75, so resize(75, 200).
        if ((bitmapW > bitmapH) && (bitmapW > w)) {
            r = (int) (bitmapW / w);
            h = bitmapH / r;
        } // 如果为宽图
        else if ((bitmapW < bitmapH) && (bitmapH > h)) {
            r = (int) (bitmapH / h);
            w = bitmapW / r;
        } // 如果为长图
        // centerInside is applied in the resize step, before CropSquareTransformation runs.
        Picasso.with(BaseApplication.getContext()).load(file)
                .resize((int) w, (int) h).placeholder(drawableId)
                .error(drawableId).transform(new CropSquareTransformation())
                .centerInside().into(imageView);
    }
}
