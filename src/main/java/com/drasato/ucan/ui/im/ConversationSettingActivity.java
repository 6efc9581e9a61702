/*
 * Shows a conversation settings screen built from the de_ac_setting layout with the title "设置".
 */
package com.drasato.ucan.ui.im;

import android.os.Bundle;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.views.CommonTitleBar;

public class ConversationSettingActivity extends BaseActivity {

    private CommonTitleBar commonTitleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_setting);
        commonTitleBar = (CommonTitleBar)this.findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("设置");
    }
}
