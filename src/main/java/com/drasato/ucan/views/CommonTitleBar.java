/*
 * Standard title bar for screens hosted by a BaseActivity: it inflates a layout with a back
 * button, a title, a text right button, two image right buttons and a badge, and keeps a reference
 * to each. Every constructor runs initView, which stores the host activity and wires the back
 * button to finish it by default. Chainable setters change text, icons, visibility and listeners;
 * setTitleText also switches the title's layout width by title length, and getters hand out the
 * views for anything else.
 */
package com.drasato.ucan.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;

public class CommonTitleBar extends RelativeLayout {

    /**
     * Host activity, cast from the constructor's context; the default back action finishes it.
     */
    private BaseActivity context;

    public CommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private TextView titleBackBtn, rightButton, redPoint;
    private ImageView rightButton2, rightButton3;
    private MarqueeTextView titleText;

    public void initView(Context context) {
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException and
        // the bar cannot be built.
        this.context = (BaseActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.common_title_bar_layout, null);
        this.addView(view);

        titleBackBtn = (TextView) view.findViewById(R.id.title_back_btn);
        rightButton = (TextView) view.findViewById(R.id.title_right_btn);
        redPoint = (TextView) view.findViewById(R.id.red_point);
        titleText = (MarqueeTextView) view.findViewById(R.id.tv_title);
        rightButton2 = (ImageView) view.findViewById(R.id.title_right_btn2);
        rightButton3 = (ImageView) view.findViewById(R.id.title_right_btn3);

        // Default back behavior; setLeftButtonListener replaces it, because a view holds only one
        // click listener.
        titleBackBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonTitleBar.this.context.finish();
            }
        });

    }

    /**
     * 显示左侧按钮
     */
    public CommonTitleBar setLeftButtonVisable() {
        titleBackBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 显示右侧按钮
     */
    public CommonTitleBar setRigheButtonVisable() {
        rightButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 显示右侧按钮2
     */
    public CommonTitleBar setRigheButton2Visable() {
        rightButton2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左侧按钮监听
     */
    public CommonTitleBar setLeftButtonListener(OnClickListener listener) {
        titleBackBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右侧按钮监听
     */
    public CommonTitleBar setRightButtonListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右侧按钮2监听
     */
    public CommonTitleBar setRightButton2Listener(OnClickListener listener) {
        rightButton2.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置标题，超过13个字符时限定标题宽度
     */
    public CommonTitleBar setTitleText(String titleName) {
        // A null or empty title skips the layout change, keeping whatever width the title had
        // before, and then only clears the text.
        if (!TextUtils.isEmpty(titleName)) {
            // Titles longer than 13 characters get a fixed width of 495 pixels so they are held to
            // that width, while shorter ones wrap their content. For example, a 14-character title
            // gets 495 px and a 13-character title wraps. Both branches build fresh params that
            // re-center the title in the bar.
            if (titleName.length() > 13) {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(495,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleText.setLayoutParams(ll);
            } else {
                RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                titleText.setLayoutParams(ll);
            }
        }
        titleText.setText(titleName);
        return this;
    }

    /**
     * 设置左侧按钮图标
     */
    public CommonTitleBar setLeftButtonIcon(int res) {
        titleBackBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        return this;
    }

    /**
     * 设置右侧按钮图标
     */
    public CommonTitleBar setRightButtonIcon(int res) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        return this;
    }

    /**
     * 设置右侧按钮2图标
     */
    public CommonTitleBar setRight2ButtonIcon(int res) {
        // Image buttons take the icon as their background, so it is stretched to the button's
        // bounds rather than drawn at its intrinsic size.
        rightButton2.setBackgroundResource(res);
        return this;
    }

    /**
     * 设置右侧按钮3图标
     */
    public CommonTitleBar setRight3ButtonIcon(int res) {
        // Right button 3 has no visibility setter here; callers change its visibility through
        // getRightButton3.
        rightButton3.setBackgroundResource(res);
        return this;
    }

    /**
     * 设置右侧按钮文字
     */
    public CommonTitleBar setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    /**
     * 设置右上角红点数字
     */
    public CommonTitleBar setRedPointText(String text) {
        // The badge text is set as given; its visibility is not changed here.
        redPoint.setText(text);
        return this;
    }

    public TextView getLeftButton() {
        return titleBackBtn;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ImageView getRightButton2() {
        return rightButton2;
    }

    public ImageView getRightButton3() {
        return rightButton3;
    }

}
