/*
 * Scans a QR code from the camera preview. Once the preview surface exists, surfaceCreated opens
 * the camera and registers this activity for preview frames. Each frame passes through onFrame to
 * zxing's QRCodeReader until one decodes; that frame sets RESULT_OK with the trimmed text and
 * finishes. surfaceDestroyed detaches the callback and releases the camera. RESULT_CANCELED is set
 * first, so any other exit reports no scan.
 */
package com.drasato.ucan.util.zbar;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;
import com.evtevia.utils.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描报名二维码(报班页对空行点扫描图标时 startActivityForResult 打开，无 extras)。<br>
 * 摄像头预览帧(NV21，前 width*height 字节是亮度)交给 zxing 解码，解出内容以 RESULT_OK
 * 返回 String extra "info"；没有扫到东西就返回 RESULT_CANCELED(返回键或标题栏返回)。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/** 返回给调用方的扫描结果 key */
	public static final String RESULT_INFO = "info";

	private CommonTitleBar commonTitleBar;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// 默认结果：没有扫到
		setResult(RESULT_CANCELED);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("扫一扫");
		commonTitleBar.setLeftButtonVisable();
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back-facing camera; the following call
			// then throws and lands in the catch.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// After a failure no frames ever arrive; the page just shows the preview area until
			// the user backs out.
			ToastUtil.show(context, "无法打开摄像头");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The frame callback is cleared before stopping and releasing, so no frame is
			// delivered for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling makes a second destroy call a no-op.
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frame dimensions come from the camera's current preview size, which sets how many
		// leading bytes form the luminance plane.
		Camera.Size size = camera.getParameters().getPreviewSize();
		onFrame(data, size.width, size.height);
	}

	/**
	 * 解一帧预览：frame 以 width*height 个亮度字节开头。解出二维码就交回调用方并关闭。
	 */
	public void onFrame(byte[] frame, int width, int height) {
		// Frames can still arrive after finish() until the surface is destroyed; this keeps a
		// later frame from overwriting the result.
		if (isFinishing()) {
			return;
		}
		// Crops the full frame from (0,0) with no horizontal flip, reading only the first
		// width*height bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent();
			// Surrounding whitespace in the decoded text is trimmed before it is returned.
			intent.putExtra(RESULT_INFO, result.getText().trim());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧里没有可读的二维码，等下一帧
		}
	}
}
