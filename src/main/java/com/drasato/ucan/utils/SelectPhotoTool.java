/*
 * Starts either the camera or the gallery picker through the given activity, using fixed request
 * codes. The caller must forward its onActivityResult to this tool, which copies the returned
 * image into a new cache file and returns its path. Request codes 1001 and 1002 must not clash
 * with codes the caller uses itself.
 */
package com.drasato.ucan.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选一张图片；在调用者的 onActivityResult 里取得图片保存后的本地路径
 */
public class SelectPhotoTool {

	private static final int REQUEST_TAKE_PHOTO = 1001;
	private static final int REQUEST_FROM_ALBUM = 1002;

	private Activity activity;

	public SelectPhotoTool(Activity activity) {
		this.activity = activity;
	}

	/** 拍照 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/** 从相册选择 */
	public void fromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_FROM_ALBUM);
	}

	/**
	 * @return 选中图片存到本地后的路径；不是本工具的请求、取消或失败时返回 null
	 */
	public String onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancel or missing data returns null before any file is created.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		// A timestamped name gives each pick a new file; this class never deletes them.
		File out = new File(activity.getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
		try {
			if (requestCode == REQUEST_TAKE_PHOTO) {
				// 没有指定输出文件时，相机把照片放在 extras 的 "data" 里
				Bundle extras = data.getExtras();
				// Without an output file the camera returns only a small thumbnail, so the saved
				// JPEG is low-resolution.
				Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
				if (bitmap == null) {
					return null;
				}
				OutputStream os = new FileOutputStream(out);
				try {
					// JPEG quality 90.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
				} finally {
					os.close();
				}
				return out.getAbsolutePath();
			} else if (requestCode == REQUEST_FROM_ALBUM) {
				Uri uri = data.getData();
				if (uri == null) {
					return null;
				}
				// Copies the bytes as they are, so the file keeps the picked image's own format
				// despite the .jpg name.
				InputStream is = activity.getContentResolver().openInputStream(uri);
				if (is == null) {
					return null;
				}
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = is.read(buf)) != -1) {
						os.write(buf, 0, len);
					}
				} finally {
					is.close();
					os.close();
				}
				return out.getAbsolutePath();
			}
		} catch (IOException e) {
			// An I/O error is logged and null returned; a partly written file may remain in the
			// cache.
			e.printStackTrace();
		}
		// Any other request code also ends here with null.
		return null;
	}
}
