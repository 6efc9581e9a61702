/*
 * Shows a drop-down list of menu entries half the display wide, and restarts the main screen with
 * the code of the entry that was tapped. Each argument-taking constructor stores the context, and
 * then createPopupWindow inflates the list layout, registers this class as the item click
 * listener, builds the adapter over the shared titileMoreBeans list and prepares a yes/no dialog.
 * setData refills that same list in place, so the adapter, which holds it from initData onward,
 * sees the change. A tap dismisses the popup and passes the position to doStartActivity, which
 * switches on that entry's code.
 */
package com.drasato.ucan.util.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.BitmapUtils;
import com.drasato.ucan.MainActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.common.TitileMoreAdapter;
import com.drasato.ucan.adapter.entity.TitileMoreBean;
import com.drasato.ucan.api.network.Bitmap.ImageLoader;
import com.drasato.ucan.api.util.AppManager;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.util.dialog.CustomViewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页-标题More
 */
public class CustomTitlePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	
	private int position;
	private Context mContext = null;
	/**
	 * This list is shared with the adapter created in initData, so it must be changed in place and
	 * never replaced, or the adapter keeps showing the old entries.
	 */
	private List<TitileMoreBean> titileMoreBeans = new ArrayList<TitileMoreBean>();
	private View mView = null;
	private ListView mModeListView = null; 
	private TitileMoreAdapter homeTitileMoreAdapter = null;
	private BitmapUtils bitmapUtils = null;
	private ImageLoader imageLoader = null;
	/**
	 * The dialog is built at the end of createPopupWindow.
	 */
	private CustomViewDialog outDialog = null;
	/**
	 * Both dialog buttons share this listener, which closes the dialog whichever button is
	 * pressed.
	 */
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
	
	public CustomTitlePopupWindow() {
		
	}
	
	public CustomTitlePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		createPopupWindow(context);
	}

	public CustomTitlePopupWindow(Context context, AttributeSet attrs, BitmapUtils bitmapUtils) {
		super(context, attrs);
		this.mContext = context;
		this.bitmapUtils = bitmapUtils;
		createPopupWindow(context);
	}
	
	public CustomTitlePopupWindow(Context context, BitmapUtils bitmapUtils) {
		super(context);
		this.mContext = context;
		this.bitmapUtils = bitmapUtils;
		createPopupWindow(context);
	}
	
	public CustomTitlePopupWindow(Context context, ImageLoader imageLoader) {
		super(context);
		
		this.mContext = context;
		this.imageLoader = imageLoader;
		createPopupWindow(context);
	}
	
	/**
	 * The setup is the same as the full-width popup, except that this one is half the display wide
	 * and only as tall as its list.
	 */
	private CustomTitlePopupWindow createPopupWindow(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.common_popw_titlemore_layout, null);

		setContentView(mView);
		
        setOutsideTouchable(true);
        setFocusable(true);
        // For example, a 1080-pixel display gives a 540-pixel popup, and integer division drops
        // the odd pixel of an odd width.
        setWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/2);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.ModePopupAnimation);

		getInitView();
		// initData must run after getInitView because it sets the adapter on the ListView found
		// there. With the BitmapUtils and AttributeSet constructors, imageLoader is still null
		// here, so the adapter is handed null.
		initData();
		outDialog = new CustomViewDialog(context,R.style.CustomPopupWindow);
		outDialog.setTitle("提示");
		outDialog.setMessage("提示信息");
		// The first two buttons are shown with fixed yes and no labels, and the third is hidden.
		outDialog.setButtonVisibility1().setButtonText1("是").setButtonOnClickListener1(outOnClickListener);
		outDialog.setButtonVisibility2().setButtonText2("否").setButtonOnClickListener2(outOnClickListener);
		outDialog.setButtonGone3();
		return this;
	}
	
	private void getInitView() {
		mModeListView = (ListView) mView.findViewById(R.id.lVi_titilemore_pop_list);
		mModeListView.setOnItemClickListener(this);
	}

	public void initData() {
		homeTitileMoreAdapter = new TitileMoreAdapter(mContext, titileMoreBeans);
		homeTitileMoreAdapter.setImageLoader(imageLoader);
		mModeListView.setAdapter(homeTitileMoreAdapter);
	}
	
	/**
	 * A null list is ignored and the current entries stay, while an empty list clears them.
	 * Because the entries are copied, later changes to the caller's list do not show until setData
	 * is called again.
	 */
	public void setData(List<TitileMoreBean> list) {
		if (list != null) {
			this.titileMoreBeans.clear();
			this.titileMoreBeans.addAll(list);
			homeTitileMoreAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * When the popup opens, the x offset is the full display width in pixels and the y offset is 5
	 * pixels, both measured from view's bottom-left corner.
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
		// The popup is dismissed before navigating, because doStartActivity finishes the host
		// Activity and then clears mContext.
		this.dismiss();
		doStartActivity(position);
	}
	
	/**
	 * 跳转到相应的界面-点击标题栏的More时的跳转
	 * @param position
	 */
	public void doStartActivity(int position) {
		// position indexes titileMoreBeans directly, so it must be below the list's size. A code
		// outside 0 to 3 matches no case, and nothing happens beyond the dismiss.
		switch (titileMoreBeans.get(position).getCode()) {
			case 0:
				// Each case finishes every Activity tracked by AppManager, starts MainActivity
				// with the code as the COME_FROM extra, and then finishes the host Activity.
				AppManager.getAppManager().finishAllActivity();
				Intent mIntent = new Intent(mContext, MainActivity.class);
				mIntent.putExtra("com.drasato.ucan.view.login.COME_FROM", 0);
				mContext.startActivity(mIntent);
				((Activity)mContext).finish();
				// After mContext is cleared, shopView and any further doStartActivity call on this
				// popup would dereference null, so the popup is spent once it has navigated.
				mContext = null;
				break;
			case 1:
				AppManager.getAppManager().finishAllActivity();
				Intent mIntent1 = new Intent(mContext, MainActivity.class);
				mIntent1.putExtra("com.drasato.ucan.view.login.COME_FROM", 1);
				mContext.startActivity(mIntent1);
				((Activity)mContext).finish();
				mContext = null;
				break;
			case 2:
				AppManager.getAppManager().finishAllActivity();
				Intent mIntent2 = new Intent(mContext, MainActivity.class);
				mIntent2.putExtra("com.drasato.ucan.view.login.COME_FROM", 2);
				mContext.startActivity(mIntent2);
				((Activity)mContext).finish();
				mContext = null;
				break;
			case 3:
				AppManager.getAppManager().finishAllActivity();
				Intent mIntent3 = new Intent(mContext, MainActivity.class);
				mIntent3.putExtra("com.drasato.ucan.view.login.COME_FROM", 3);
				mContext.startActivity(mIntent3);
				((Activity)mContext).finish();
				mContext = null;
				break;
			}
	}
	
	/**
	 * Counts as logged in only when both the stored user id and user name are non-empty according
	 * to StringUtil.isEmpty; if either is empty, the result is false.
	 */
	private boolean isLogin() {
		if (StringUtil.isEmpty(SharedPreferencesUtil.getInstance().getUserId())
				|| StringUtil.isEmpty(SharedPreferencesUtil.getInstance().getUserName())) {
			return false;
		}
		return true;
	}
 
}
