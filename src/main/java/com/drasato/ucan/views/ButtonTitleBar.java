/*
 * Custom title bar that inflates a layout holding a back button and three title buttons, caches
 * the four TextViews, and offers chainable setters for their text, icon, visibility and click
 * listeners. Every constructor runs initView, so the cached fields are set before any setter can
 * be called. setSelectTitle styles the three title buttons as one tab group: it resets all three,
 * then highlights the one whose id is passed.
 */
package com.drasato.ucan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.utils.UIUtils;

public class ButtonTitleBar extends RelativeLayout {

    public ButtonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public ButtonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ButtonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private TextView titleBackBtn, leftTitleButton, centerTitleButton, rightTitleButton;

    /**
     * Inflates with a null root, so the layout's own root layout_ attributes are not applied;
     * addView then attaches it with this RelativeLayout's default params. The four lookups must
     * run before any other method, since every setter and getter relies on these fields.
     */
    @SuppressLint("InflateParams")
    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.button_title_bar_layout, null);
        this.addView(view);

        titleBackBtn = (TextView) view.findViewById(R.id.title_back_btn);
        leftTitleButton = (TextView) view.findViewById(R.id.left_button);
        centerTitleButton = (TextView) view.findViewById(R.id.center_button);
        rightTitleButton = (TextView) view.findViewById(R.id.right_button);
    }

    /**
     * 显示左侧按钮
     */
    public ButtonTitleBar setLeftButtonVisable() {
        titleBackBtn.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置左侧按钮监听
     */
    public ButtonTitleBar setLeftButtonListener(View.OnClickListener listener) {
        titleBackBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置左、中、右三个标题按钮监听
     */
    public ButtonTitleBar setButtonListener(View.OnClickListener listener) {
        // One shared listener serves all three buttons, so it has to tell them apart by the
        // clicked view's id, which are the same ids setSelectTitle accepts.
        leftTitleButton.setOnClickListener(listener);
        centerTitleButton.setOnClickListener(listener);
        rightTitleButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Resets all three title buttons to the unselected color and background, then gives only the
     * button matching id the highlight color and its selected background. For example, passing
     * R.id.center_button leaves left and right unselected and highlights center; any other id
     * leaves all three unselected.
     */
    public void setSelectTitle(int id) {
        leftTitleButton.setTextColor(UIUtils.getColor(R.color.color_5));
        leftTitleButton.setBackgroundResource(R.drawable.shangkezhong_unselect);
        centerTitleButton.setTextColor(UIUtils.getColor(R.color.color_5));
        centerTitleButton.setBackgroundResource(R.drawable.weikaike_unselect);
        rightTitleButton.setTextColor(UIUtils.getColor(R.color.color_5));
        rightTitleButton.setBackgroundResource(R.drawable.yijieke_unselect);
        // The right button keeps an 8dp left padding in both states, converted to pixels by
        // UIUtils.dip2px.
        rightTitleButton.setPadding(UIUtils.dip2px(8), 0, 0, 0);
        switch (id) {
            case R.id.left_button:
                leftTitleButton.setTextColor(UIUtils.getColor(R.color.app_bg_color));
                leftTitleButton.setBackgroundResource(R.drawable.shangkezhong_select);
                break;

            case R.id.center_button:
                centerTitleButton.setTextColor(UIUtils.getColor(R.color.app_bg_color));
                centerTitleButton.setBackgroundResource(R.drawable.weikaike_select);
                break;

            case R.id.right_button:
                rightTitleButton.setTextColor(UIUtils.getColor(R.color.app_bg_color));
                rightTitleButton.setBackgroundResource(R.drawable.yijieke_select);
                rightTitleButton.setPadding(UIUtils.dip2px(8), 0, 0, 0);
                break;

            default:
                break;
        }
    }

    /**
     * The getters hand out the cached views themselves, so a caller's changes show on the bar at
     * once.
     */
    public TextView getLeftTitle() {
        return leftTitleButton;
    }

    public TextView getCenterTitle() {
        return centerTitleButton;
    }

    public TextView getRightTitle() {
        return rightTitleButton;
    }

    /**
     * 设置左、中、右三个标题
     */
    public ButtonTitleBar setTitleText(String leftTitle, String centerTitle, String rightTitle) {
        leftTitleButton.setText(leftTitle);
        centerTitleButton.setText(centerTitle);
        rightTitleButton.setText(rightTitle);
        return this;
    }

    /**
     * 设置左侧按钮图标
     */
    public ButtonTitleBar setLeftButtonIcon(int res) {
        // Places the drawable on the left side at its intrinsic size; the 0 arguments clear any
        // drawable on the other three sides.
        titleBackBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        return this;
    }

    public TextView getLeftButton() {
        return titleBackBtn;
    }

}
