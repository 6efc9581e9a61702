/*
 * Adds the old screen lifecycle on top of the newer BaseActivity. onCreate registers the screen in
 * AppManager, creates an ImageLoader and takes the shared-preferences helper, then calls the three
 * init hooks that subclasses override. Business callbacks are empty defaults. One progress dialog
 * per screen is created lazily and dropped when closed. onDestroy closes that dialog and removes
 * the screen from AppManager.
 */
package com.drasato.ucan.api.base;

import android.os.Bundle;
import android.view.WindowManager;

import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.network.Bitmap.ImageLoader;
import com.drasato.ucan.api.util.AppManager;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.ToastManager;
import com.drasato.ucan.api.view.dialog.ProgressDialogUtils;
import com.drasato.ucan.api.view.dialog.ProgressDlg;

/**
 * 旧版界面的基类：按 initView、setListener、initData 的顺序建立界面，接收业务类（IBaseBusiness）的回调。
 * 建在新版 com.drasato.ucan.BaseActivity 上，context、commonTitleBar、regReceiver/onMyReceive、
 * setScorl2back 都来自那里。
 */
public abstract class BaseActivity extends com.drasato.ucan.BaseActivity implements BaseContainer, IBaseBusiness {

	// 图片库
	protected ImageLoader imageLoader = null;
	// 共享资料
	protected SharedPreferencesUtil mSharedPreferencesUtil = null;

	protected ProgressDlg mBaseProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the init hooks, so AppManager can finish this screen even while it is
		// still being set up.
		AppManager.getAppManager().addActivity(this);
		imageLoader = new ImageLoader();
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance();
		// The order matters: views must exist before listeners are attached to them, and data is
		// loaded last so results land in ready views.
		initView();
		setListener();
		initData();
	}

	@Override
	public void initView() {
	}

	@Override
	public void setListener() {
	}

	@Override
	public void initData() {
	}

	/**
	 * 沉浸式状态栏：true 时状态栏透明、内容延伸到状态栏下
	 */
	public void setImmerse(boolean isImmerse) {
		if (isImmerse) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	// 显示进度条
	public void showProgressDialog(boolean isCancelable) {
		// 同一时间只有一个对话框，isCancelable 只在创建时生效
		if (mBaseProgressDialog == null) {
			Logger.d("aa", "create showProgressDialog");
			mBaseProgressDialog = ProgressDialogUtils.showDialog(this, isCancelable);
			mBaseProgressDialog.show();
		} else if (!mBaseProgressDialog.isShowing()) {
			mBaseProgressDialog.show();
		}
	}

	// 关闭进度条
	public void closeProgressDialog() {
		if (mBaseProgressDialog != null) {
			mBaseProgressDialog.dismiss();
			// Set to null after dismiss, so the next showProgressDialog builds a new dialog and
			// its isCancelable takes effect.
			mBaseProgressDialog = null;
		}
	}

	/** 显示消息 */
	public void showMessage(String message) {
		// A null message is dropped without a toast.
		if (message != null) {
			ToastManager.getInstance().showToast(this, message);
		}
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {

	}

	@Deprecated
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		// 两参数的形式转给三参数的，透传对象为 null
		onBusinessSucc(bCode, obj, null);
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj, Object transmitObj) {

	}

	@Override
	public void requestHandler(Object obj) {

	}

	/**
	 * 网络不可用的提示
	 */
	@Override
	public void setNetWork() {
		showMessage("无网络连接，请设置网络！");
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the dialog does not outlive the screen's window.
		closeProgressDialog();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}
}
