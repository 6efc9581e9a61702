/*
 * Picasso transformation that paints the centered square of the source through a clamped shader as
 * a circle on a new ARGB_8888 bitmap, then recycles the source.
 */
package com.drasato.ucan.api.network.Bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso 变换：居中裁成圆形，圆外透明
 */
public class CricleTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the shader so the centered square starts at the origin. For example, a 200x100
		// source gives size 100, x 50 and y 0.
		matrix.setTranslate(-x, -y);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		// The result is always a new bitmap, so the source is always recycled, as Picasso expects
		// when a different bitmap is returned.
		source.recycle();
		return result;
	}

	@Override
	public String key() {
		return "circle()";
	}
}
