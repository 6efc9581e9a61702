/*
 * Shows the cached login user's student face image in a zoomable PhotoView and closes when the
 * photo is tapped.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.UserUtil;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@SuppressLint("ClickableViewAccessibility")
public class BigImageActivity extends BaseActivity {


    private PhotoView pvImage;
    private static final String IMAGE_URL = "image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        pvImage = (PhotoView) findViewById(R.id.pv_big_image);
        // The URL comes from the login user cached in UserUtil; morentouxiang is passed as the
        // default image.
        ImageLoaderUtil.Load(UserUtil.getLoginUser().getStudentFace(),pvImage,R.drawable.morentouxiang);
        // 设置点击事件监听器
        pvImage.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

}
