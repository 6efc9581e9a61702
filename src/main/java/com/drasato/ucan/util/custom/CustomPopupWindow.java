/*
 * Shows a popup as wide as the display, built from one inflated layout holding a container for
 * custom views, a message text and three buttons. Each constructor that takes a context stores it
 * and runs createPopupWindow, which inflates the layout, sets the window's behaviour and size,
 * looks up the child views and then calls initData. Callers then fill in the content by chaining
 * the setters, each of which returns this, and open or close the popup with shopView. The context
 * must be an Activity, and the setters need one of the argument-taking constructors, because the
 * no-argument one leaves every view field unset.
 */
package com.drasato.ucan.util.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.TitileMoreBean;
import com.drasato.ucan.api.network.Bitmap.ImageLoader;

import java.util.List;

public class CustomPopupWindow extends PopupWindow {
	
	/**
	 * Set only by the argument-taking constructors, and later cast to Activity by shopView.
	 */
	private Context mContext = null;
	private View mView = null;
	private ImageLoader imageLoader = null;
	
	/**
	 * This is the container that setCustomView appends to and whose visibility the two
	 * LinearLayout setters switch.
	 */
	private LinearLayout popw_view_layout = null;
	private TextView popw_message_text = null; 
	private Button popw_button_ok = null; 
	private Button popw_button_cancel = null; 
	private Button popw_button = null; 
	
	public CustomPopupWindow() {
		
	}
	
	public CustomPopupWindow(Context context) {
		super(context);
		this.mContext = context;
		createPopupWindow(context);
	}

	public CustomPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		createPopupWindow(context);
	}
	
	public CustomPopupWindow(Context context, ImageLoader imageLoader) {
		super(context);
		this.mContext = context;
		this.imageLoader = imageLoader;
		createPopupWindow(context);
	}
	
	/**
	 * Inflating with a null parent means the layout's own root size is not applied, so the width
	 * and height set below decide the popup's size.
	 */
	private CustomPopupWindow createPopupWindow(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.common_popw_layout, null);

		setContentView(mView);
		
        // Outside touches and focus together let a tap outside the popup or the back key dismiss
        // it. On older Android releases this needs a non-null background drawable, which the empty
        // BitmapDrawable below provides.
        setOutsideTouchable(true);
        setFocusable(true);
        // The width is the full display width in pixels, read through the Activity's window
        // manager, and a context that is not an Activity makes this cast throw ClassCastException.
        setWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
        setHeight(LayoutParams.FILL_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.ModePopupAnimation);

		// getInitView looks views up in mView, so it has to follow the inflate and setContentView
		// above.
		getInitView();
		initData();
		return this;
	}
	
	private void getInitView() {
		popw_view_layout = (LinearLayout) mView.findViewById(R.id.popw_view_layout);
		popw_message_text = (TextView) mView.findViewById(R.id.popw_message_text);
		popw_button_ok = (Button) mView.findViewById(R.id.popw_button_ok);
		popw_button_cancel = (Button) mView.findViewById(R.id.popw_button_cancel);
		popw_button = (Button) mView.findViewById(R.id.popw_button);
	}

	public void initData() {
	}
	
	public void setData(List<TitileMoreBean> list) {
	}
	
	/**
	 * Toggles the popup: it closes it if it is open, and otherwise anchors it just below view, at
	 * view's left edge, with no offset.
	 */
	public void shopView(View view){
		int top = view.getTop();
		int width = ((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth()/1;
		if (this.isShowing()) {
			dismiss();
		}else {
			showAsDropDown(view);	
		}
	}
	
	/**
	 * Every setter from here on returns this so calls can chain, for example
	 * setMessage(text).setButtonOkGone().
	 */
	public CustomPopupWindow setLinearLayoutVisibility() {
		popw_view_layout.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * GONE, unlike INVISIBLE, also frees the space the container took, so the remaining views
	 * close up.
	 */
	public CustomPopupWindow setLinearLayoutGone() {
		popw_view_layout.setVisibility(View.GONE);
		return this;
	}
	
	/**
	 * Appends v as the container's last child, so repeated calls add more views instead of
	 * replacing one. A view that already has a parent makes addView throw IllegalStateException.
	 */
	public CustomPopupWindow setCustomView(View v) {
		popw_view_layout.addView(v);
		return this;
	}
	
	public CustomPopupWindow setMessage(String message) {
		popw_message_text.setText(message);
		return this;
	}

	public CustomPopupWindow setMessageVisibility() {
		popw_message_text.setVisibility(View.VISIBLE);
		return this;
	}
	
	public CustomPopupWindow setMessageGone() {
		popw_message_text.setVisibility(View.GONE);
		return this;
	}
	
	public CustomPopupWindow setButtonOkVisibility() {
		popw_button_ok.setVisibility(View.VISIBLE);
		return this;
	}
	
	public CustomPopupWindow setButtonOkGone() {
		popw_button_ok.setVisibility(View.GONE);
		return this;
	}
	
	public CustomPopupWindow setButtonCancelVisibility() {
		popw_button_cancel.setVisibility(View.VISIBLE);
		return this;
	}
	
	public CustomPopupWindow setButtonCancelGone() {
		popw_button_cancel.setVisibility(View.GONE);
		return this;
	}
	
	public CustomPopupWindow setButtonVisibility() {
		popw_button.setVisibility(View.VISIBLE);
		return this;
	}
	
	public CustomPopupWindow setButtonGone() {
		popw_button.setVisibility(View.GONE);
		return this;
	}
	
	public CustomPopupWindow setButtonOkText(String text) {
		popw_button_ok.setText(text);
		return this;
	}
	
	public CustomPopupWindow setButtonCancelText(String text) {
		popw_button_cancel.setText(text);
		return this;
	}
	
	public CustomPopupWindow setButtonText(String text) {
		popw_button.setText(text);
		return this;
	}
	
	public CustomPopupWindow setButtonOkOnClickListener(View.OnClickListener listener) {
		popw_button_ok.setOnClickListener(listener);
		return this;
	}
	
	public CustomPopupWindow setButtonCancelOnClickListener(View.OnClickListener listener) {
		popw_button_cancel.setOnClickListener(listener);
		return this;
	}
	
	public CustomPopupWindow setButtonOnClickListener(View.OnClickListener listener) {
		popw_button.setOnClickListener(listener);
		return this;
	}
	
	/**
	 * It has a return type, so this is an ordinary method despite matching the superclass name,
	 * and it only dismisses the popup.
	 */
	public void PopupWindow(){
		this.dismiss();
	}
}
