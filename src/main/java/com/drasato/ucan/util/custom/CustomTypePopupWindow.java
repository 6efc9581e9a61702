/*
 * Shows a drop-down list of course types half the display wide, and reports the chosen type to a
 * Handler supplied by the caller. Setup mirrors the title menu popup: a constructor stores the
 * context, and createPopupWindow inflates the list layout, registers this class as the click
 * listener, binds the adapter to the shared vList and prepares a yes/no dialog. setData refills
 * vList in place. A tap dismisses the popup and posts a message carrying the item's type string.
 */
package com.drasato.ucan.util.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.common.CommonTypeAdapter;
import com.drasato.ucan.adapter.entity.CommonTypeBean;
import com.drasato.ucan.api.network.Bitmap.ImageLoader;
import com.drasato.ucan.util.dialog.CustomViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频-课程
 */
public class CustomTypePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	
	/**
	 * This is the Bundle key under which onItemClick stores the chosen bean's type, and the
	 * receiving Handler must read it back with the same key.
	 */
	public static final String COURSE_TYPE = "com.drasato.ucan.util.custom.COURSE_TYPE";
	
	private Context mContext = null;
	/**
	 * The adapter holds this list from initData onward, so setData changes it in place and never
	 * replaces it.
	 */
	private List<CommonTypeBean> vList = new ArrayList<CommonTypeBean>();
	private View mView = null;
	private ListView mVideoListView = null; 
	private CommonTypeAdapter adapter = null;
	private ImageLoader imageLoader = null;
	private CustomViewDialog outDialog = null;
	/**
	 * Only the three-argument constructor sets this. With the other constructors it stays null,
	 * and tapping an item just closes the popup.
	 */
	private Handler videoHandler = null;
	private View.OnClickListener outOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			outDialog.closeDialog();
			switch (v.getId()) {
			default:
				break;
			}
		}
	};
	
	public CustomTypePopupWindow() {
		
	}
	
	public CustomTypePopupWindow(Context context) {
		super(context);
		this.mContext = context;
		createPopupWindow(context);
	}

	public CustomTypePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		createPopupWindow(context);
	}

	
	public CustomTypePopupWindow(Context context, ImageLoader imageLoader, Handler handler) {
		super(context);
		
		this.mContext = context;
		this.imageLoader = imageLoader;
		this.videoHandler = handler;
		createPopupWindow(context);
	}
	
	private CustomTypePopupWindow createPopupWindow(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.common_typepopw_layout, null);

		setContentView(mView);
		
        setOutsideTouchable(true);
        setFocusable(true);
        // For example, a 720-pixel display gives a 360-pixel popup.
        setWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/2);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.ModePopupAnimation);

		getInitView();
		initData();
		outDialog = new CustomViewDialog(context,R.style.CustomPopupWindow);
		outDialog.setTitle("提示");
		outDialog.setMessage("提示信息");
		outDialog.setButtonVisibility1().setButtonText1("是").setButtonOnClickListener1(outOnClickListener);
		outDialog.setButtonVisibility2().setButtonText2("否").setButtonOnClickListener2(outOnClickListener);
		outDialog.setButtonGone3();
		return this;
	}
	
	private void getInitView() {
		mVideoListView = (ListView) mView.findViewById(R.id.lVi_titilemore_pop_list);
		mVideoListView.setOnItemClickListener(this);
	}

	/**
	 * This runs inside createPopupWindow after getInitView, which supplies mVideoListView.
	 * imageLoader is null here unless the three-argument constructor was used.
	 */
	public void initData() {
		adapter = new CommonTypeAdapter(mContext, vList);
		adapter.setImageLoader(imageLoader);
		mVideoListView.setAdapter(adapter);
	}
	
	/**
	 * A null list leaves the current entries unchanged, and an empty list clears them.
	 */
	public void setData(List<CommonTypeBean> list) {
		if (list != null) {
			this.vList.clear();
			this.vList.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The popup toggles, and when it opens it is offset from view's bottom-left corner by the
	 * display width in pixels across and 5 pixels down.
	 */
	public void shopView(View view){
		int top = view.getTop();
		int width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth()/1;
		if (this.isShowing()) {
			dismiss();
		}else {
			showAsDropDown(view,width,5);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.dismiss();
		// The bean is taken from the clicked ListView's adapter at the tapped position.
		CommonTypeBean vBean = (CommonTypeBean) parent.getAdapter().getItem(position);
		if(videoHandler != null) {
			Message msg = new Message();
			// The value 1 in what is the only code this popup sends, and the receiver can tell
			// this message apart by it.
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString(COURSE_TYPE, vBean.getType());
			msg.setData(bundle);
			// sendMessage queues the message, so the Handler handles it later on its own looper's
			// thread, not inside this click.
			videoHandler.sendMessage(msg);
		}
	}
}
