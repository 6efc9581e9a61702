/*
 * Shows the IM conversation list under a titled bar whose right image button opens a drop-down
 * popup. The popup's "my class" entry opens MyClassmates through this activity's onClick. isOpen
 * is true from onCreate until onDestroy.
 */
package com.drasato.ucan.ui.im;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.ui.me.MyClassmates;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.views.CommonTitleBar;

public class ConversationListActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar commonTitleBar = null;
    /**
     * Static flag that other code can read to know whether this list screen is open.
     */
    public static boolean isOpen;
    private PopupWindow window;
    private ImageView commonTitleMore_Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpen = true;
        setContentView(R.layout.conversation_list);
        commonTitleBar = (CommonTitleBar) this.findViewById(R.id.common_title_bar);
        commonTitleMore_Image = (ImageView) commonTitleBar.findViewById(R.id.title_right_image_btn);
        commonTitleBar.setTitleText("学习沟通");
        commonTitleMore_Image.setVisibility(View.VISIBLE);
        commonTitleMore_Image.setImageResource(R.drawable.jiahao);
        commonTitleMore_Image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes any earlier popup before building a new one, so at most one is shown.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }

                View window_item = UIUtils.inflate(R.layout.window_item);
                window = new PopupWindow(window_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView btMyClass = (TextView) window_item.findViewById(R.id.bt_myClass);
                btMyClass.setOnClickListener(ConversationListActivity.this);

                // A background drawable with outside touch enabled lets a tap outside the popup
                // dismiss it.
                window.setBackgroundDrawable(new BitmapDrawable());
                window.setOutsideTouchable(true);
                window.setFocusable(true);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                window.showAsDropDown(v);

            }
        });

    }

    protected void onDestroy() {
        isOpen = false;
        super.onDestroy();
    }

    /**
     * Receives clicks from the popup's bt_myClass entry; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_myClass:
                Intent intent = new Intent(context, MyClassmates.class);
                startActivity(intent);
                break;
        }
    }
}
