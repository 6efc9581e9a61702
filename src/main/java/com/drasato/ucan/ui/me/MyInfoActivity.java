/*
 * Shows the logged-in user's name, code, bind date and avatar. The screen switches between an
 * unbound layout and a bound layout depending on whether the user's code is empty. Tapping the
 * avatar opens a large image view. Tapping the avatar row offers a choice of taking a photo or
 * picking one, both through SelectPhotoTool. The chosen path is shown at once and uploaded as a
 * signed POST under id 201. On success the returned avatar URL is stored back into the logged-in
 * user. The bind button starts ToBindingActivity, and a matching result reruns initData.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.lidroid.xutils.BitmapUtils;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.Md5utils2;
import com.drasato.ucan.utils.SelectPhotoTool;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.io.File;

@SuppressLint("DefaultLocale")
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code passed when starting the binding screen. onActivityResult compares against it
	 * together with RESULT_SUCCESS.
	 */
	public static int REQUEST_BINDING = 0;// 去绑定界面时的请求码
	public static int RESULT_SUCCESS = 0;// 绑定界面返回来的成功标示

	private LoginUser loginUser;
	private CommonTitleBar commonTitleBar = null;
	private RelativeLayout layoutXuehao, layoutBinding;
	private Button btnBinding;
	private BitmapUtils imageLoader;
	private ImageView faceImageView;
	private View faceItemView;

	private TextView tv_username, tv_code, tv_bingDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("个人信息");
		layoutXuehao = (RelativeLayout) findViewById(R.id.xuehao_layout);
		layoutBinding = (RelativeLayout) findViewById(R.id.binding_layout);
		btnBinding = (Button) findViewById(R.id.btn_binding);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_bingDate = (TextView) findViewById(R.id.tv_bindingDate);

		// 实例化xutlis
		imageLoader = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		// 设置图片加载时显示的图片
		imageLoader.configDefaultLoadingImage(R.drawable.morentouxiang);
		// 设置图片加载失败时显示的图片
		imageLoader.configDefaultLoadFailedImage(R.drawable.morentouxiang);
		layoutXuehao = (RelativeLayout) findViewById(R.id.xuehao_layout);
		layoutBinding = (RelativeLayout) findViewById(R.id.binding_layout);
		btnBinding = (Button) findViewById(R.id.btn_binding);
		faceImageView = (ImageView) findViewById(R.id.touxiang_icon);
		faceItemView = findViewById(R.id.touxiang_layout);
		// Created before the listeners are attached, since the action sheet and onActivityResult
		// both call into it.
		selectPhotoTool = new SelectPhotoTool(this);

		initData();
		faceImageView.setOnClickListener(this);
		faceItemView.setOnClickListener(this);
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyInfoActivity.this.finish();
			}
		});
		btnBinding.setOnClickListener(this);
	}

	/**
	 * Reads the user from UserUtil on each call, so running it again after binding shows fresh
	 * values.
	 */
	private void initData() {
		ImageLoaderUtil.Load(UserUtil.getLoginUser().getStudentFace(),
				faceImageView, R.drawable.morentouxiang);
		loginUser = UserUtil.getLoginUser();
		// TextUtils.isEmpty treats both null and "" as having no code. That selects the unbound
		// layout: code and bind rows hidden, bind button shown, placeholders "未绑定", and the phone
		// row hidden.
		if (TextUtils.isEmpty(loginUser.getCode())) {
			layoutXuehao.setVisibility(View.GONE);
			layoutBinding.setVisibility(View.GONE);
			btnBinding.setVisibility(View.VISIBLE);
			tv_username.setText(loginUser.getStudentName());
			tv_code.setText("未绑定");
			tv_bingDate.setText("未绑定");
			findViewById(R.id.phone).setVisibility(View.GONE);

		} else {
			layoutXuehao.setVisibility(View.VISIBLE);
			layoutBinding.setVisibility(View.VISIBLE);
			btnBinding.setVisibility(View.GONE);
			tv_username.setText(loginUser.getStudentName());
			tv_code.setText(loginUser.getCode());
			tv_bingDate.setText(loginUser.getBindDate());
			// The dial listener is attached only in the bound branch, where the phone row is left
			// visible.
			findViewById(R.id.phone).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.startPhone(context, "01055550100");
						}
					});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.touxiang_icon:
			Intent touxiangIntent = new Intent(context, BigImageActivity.class);
			UIUtils.startActivity(touxiangIntent);
			// Called right after starting the activity, so the scale and alpha animations replace
			// the default transition.
			overridePendingTransition(R.anim.my_scale_action,
					R.anim.my_alpha_action);
			break;
		case R.id.touxiang_layout:
			showActionSheet();
			break;
		case R.id.btn_binding:
			Intent toBinding = new Intent(context, ToBindingActivity.class);
			UIUtils.startActivityForResoult(toBinding, REQUEST_BINDING);
			break;
		default:
			break;
		}
	}

	// 显示选择框
	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "选择照片")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// Indexes follow the order given to setOtherButtonTitles: 0 is "拍照" (take
						// photo) and 1 is "选择照片" (choose photo).
						if (index == 0) {
							selectPhotoTool.takePhoto();
						} else if (index == 1) {
							selectPhotoTool.fromAlbum();
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {

					}
				}).show();
	}

	SelectPhotoTool selectPhotoTool;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The binding check and the photo step below both run for every result. Only a non-empty
		// path from SelectPhotoTool triggers display and upload.
		if (requestCode == REQUEST_BINDING && resultCode == RESULT_SUCCESS) {
			// 绑定成功
			layoutXuehao.setVisibility(View.VISIBLE);
			layoutBinding.setVisibility(View.VISIBLE);
			btnBinding.setVisibility(View.GONE);
			initData();
		}
		String path = selectPhotoTool.onActivityResult(requestCode, resultCode,
				data);
		AppLog.d("long", "path:" + path);
		if (!TextUtils.isEmpty(path)) {
			// The local file is shown immediately, before the upload finishes.
			ImageLoaderUtil.Load("file:/" + path, faceImageView,
					R.drawable.morentouxiang);
			upImage(path);
		}
	}

	private void upImage(String path) {
		WebParam webParam = new WebParam("http://my.example/API_App/uploadAvatar");
		webParam.put("userId", UserUtil.getLoginUser().getUserId());
		String userId = UserUtil.getLoginUser().getUserId();
		String secretKey = "YOUR_SECRET_KEY";
		// The signature is Md5utils2.MD5 of userId plus the key, lowercased as a whole, with the
		// result then uppercased. For example, userId "AB12" is hashed as "ab12" followed by the
		// lowercased key.
		String sign = Md5utils2
				.MD5((userId + secretKey).toLowerCase()).toUpperCase();
		webParam.put("sign", sign);
		// The image goes in the multipart field "file1" next to userId and sign.
		webParam.put("file1", new File(path));
		// The response is handled in onNetSuccess under id 201.
		requestByPost(201, webParam, null);
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		super.onNetSuccess(requestId, response, transmitObject);
		if (requestId == 201) {
			dismissLoadingDialog();
			JSONObject jsonObject = JSON.parseObject(response);
			// On status 1 the "message" field carries the new avatar URL. It is loaded into the
			// view and saved into the logged-in user through setLoginUser. On any other status,
			// message is shown as an error toast.
			if (jsonObject.getIntValue("status") == 1) {
				ImageLoaderUtil.Load(jsonObject.getString("message"),
						faceImageView, R.drawable.morentouxiang);
				LoginUser loginUser = UserUtil.getLoginUser();
				loginUser.setStudentFace(jsonObject.getString("message"));
				UserUtil.setLoginUser(loginUser);
				ToastUtil.show(context, "上传成功!");
			} else {
				ToastUtil.show(context, jsonObject.getString("message"));
			}
		}
	}
}
