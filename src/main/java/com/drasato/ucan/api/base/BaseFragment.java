/*
 * Base for the app's fragments: it sets up image loading in onCreate, shows and closes one shared
 * progress dialog, and registers an optional broadcast receiver whose messages are passed to
 * onMyReceive. The business callbacks are empty hooks for subclasses to override. On detach, it
 * clears the child FragmentManager by reflection and unregisters the receiver if one was set.
 */
package com.drasato.ucan.api.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.drasato.ucan.api.BaseApplication;
import com.drasato.ucan.R;
import com.drasato.ucan.api.bitmap.BitmapHelp;
import com.drasato.ucan.api.business.IBaseBusiness;
import com.drasato.ucan.api.network.Bitmap.ImageLoader;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.ToastManager;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.api.view.dialog.ProgressDialogUtils;
import com.drasato.ucan.api.view.dialog.ProgressDlg;

import java.lang.reflect.Field;

/**
 * 基础容器实现接口，用来规范Fragment的结构,增加可读性
 */
@SuppressLint("ValidFragment")
public abstract class BaseFragment extends Fragment implements BaseContainer, IBaseBusiness {

	// 图片库
	protected ImageLoader imageLoader = null;
	// xutils图片加载工具
	protected BitmapUtils bitmapUtils = null;

	// 标题
	protected CommonTitleBar commonTitleBar;
	
	/**
	 * Set only by regReceiver; onDetach uses it to know whether there is anything to unregister.
	 */
	private MyReceiver receiver;
	
	/**
	 * Kept between calls so showProgressDialog reuses one dialog; closeProgressDialog sets it back
	 * to null.
	 */
	protected ProgressDlg mBaseProgressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化图片库
		imageLoader = new ImageLoader();
		// Loading defaults are set on the BitmapUtils from BitmapHelp each time a fragment is
		// created.
		bitmapUtils = BitmapHelp.getBitmapUtils(BaseApplication.getContext());
		// 设置默认加载中和失败时的图片
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_empty);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_error);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, with no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Limits decoded bitmaps to the screen size scaled down by 3.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getActivity()).scaleDown(3));
	
	}
	
	//显示进度条
		public void showProgressDialog(boolean isCancelable) {

			// The dialog is created and shown only on first use; after that it is only shown again
			// if hidden, so repeated calls do not stack dialogs.
			if (mBaseProgressDialog == null) {
				Logger.d("aa", "create showProgressDialog");

				mBaseProgressDialog = ProgressDialogUtils.showDialog(getActivity(),
						isCancelable);				
				mBaseProgressDialog.show();
			} else if (!mBaseProgressDialog.isShowing()) {				
				mBaseProgressDialog.show();			
			}

		}

		//关闭进度条
		public void closeProgressDialog() {

			if (mBaseProgressDialog != null) {
				mBaseProgressDialog.dismiss();
				// Setting it to null means the next showProgressDialog builds a new dialog, which
				// picks up its isCancelable argument again.
				mBaseProgressDialog = null;
			}

		}
		

	@Override
	public void onResume() {
		super.onResume();
	};

	public void upDataStop(){
		
	}

	public abstract void upDataInit();


	@Override
	public void onDetach() {
		super.onDetach();

		// 通过反射清空子FragmentManager
		try {
			// Depends on the support Fragment having a private field with exactly this name; if it
			// does not, detaching throws a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// 注销广播接受者
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/** 获取BitmapUtils */
	public BitmapUtils getBitmapUtils() {
		return bitmapUtils;
	}

	/** 获取ImageLoader */
	@Deprecated
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		
	}
	
	@Deprecated
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		// The old two-argument form passes a null transmitObj to the three-argument hook.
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
	
	/** 显示消息 */
	public void showMessage(String message) {
		// A null message is ignored instead of being shown.
		if (message != null) {
			ToastManager.getInstance().showToast(getActivity(), message);
		}
	}
	
	protected void regReceiver(String action) {
		// Only the receiver from the latest call is kept, and that is the one onDetach
		// unregisters.
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		getActivity().registerReceiver(receiver, intentFilter);

	}

	protected void onMyReceive(Intent intent) {
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Passes every broadcast that matches the registered action to onMyReceive, which does
			// nothing unless a subclass overrides it.
			onMyReceive(intent);
		}
	}
	
	
}
