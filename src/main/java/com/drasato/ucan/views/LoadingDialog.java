/*
 * Loading dialog that can be dismissed with Back but not by touching outside it, optionally
 * drawing a background behind its content. Its button closes the dialog and also finishes the host
 * activity when that activity is a BaseActivity.
 */
package com.drasato.ucan.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;

public class LoadingDialog extends Dialog {
    private Context context;
    /**
     * False unless the two-argument constructor sets it; it is read only in onCreate.
     */
    private boolean isShowBg;

    public LoadingDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public LoadingDialog(Context context, boolean isShowBg) {
        super(context, R.style.Translucent_NoTitle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.isShowBg = isShowBg;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        Button button = (Button) findViewById(R.id.button1);
        if (isShowBg) {
            findViewById(R.id.layout).setBackgroundResource(R.drawable.loading_bg);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With any other kind of context the button does nothing, not even dismiss the
                // dialog.
                if (context instanceof BaseActivity) {
                    LoadingDialog.this.dismiss();
                    ((BaseActivity) context).finish();
                }
            }
        });
    }
}
