/*
 * Opens a RongIM conversation whose target and title come from query parameters of the launch Uri,
 * connecting to RongIM first if no client exists. The IM token is cached in shared preferences
 * under "token" plus the user id, with "0" meaning none. A missing token is fetched with request
 * 103; onNetSuccess stores it and connects, and a token that RongIM rejects triggers a new fetch.
 * A "system" target hides the settings button and the message input.
 */
package com.drasato.ucan.ui.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.RongCloudEvent;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationActivity extends BaseActivity {

    /**
     * Static so other code can read the open conversation's target; set to "0" in onDestroy.
     */
    public static String targetId;
    private CommonTitleBar commonTitleBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A connection is attempted only when RongIM has no instance or no client.
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            String token = Tool.getSharePreferenceUtil(context).getString("token" + UserUtil.getLoginUser().getUserId(), "0");
            if (token.equals("0"))
                gettoken();
            else
                login2Rong(token);
        }
        AppLog.d("long", "ConversationActivity onCreate");
        setContentView(R.layout.conversation);
        // The launch intent must carry a data Uri with a targetId parameter; targetId is
        // dereferenced below.
        targetId = getIntent().getData().getQueryParameter("targetId");
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        commonTitleBar = (CommonTitleBar) this.findViewById(R.id.common_title_bar);
        String title = getIntent().getData().getQueryParameter("title");
        commonTitleBar.setTitleText(title);
        // The comparison ignores case, so "System" is also treated as the read-only system
        // conversation.
        if (targetId.equalsIgnoreCase("system")) {
            commonTitleBar.getRightButton().setVisibility(View.GONE);
            fragment.setInputLayoutVisible(false);
        } else {
            commonTitleBar.getRightButton().setVisibility(View.VISIBLE);
            commonTitleBar.getRightButton().setText("设置");
            fragment.setInputLayoutVisible(true);
        }
        commonTitleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversationSetting").appendPath(Conversation.ConversationType.PRIVATE.getName())
                        .appendQueryParameter("targetId", getIntent().getData().getQueryParameter("targetId")).build();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        targetId = "0";
        super.onDestroy();
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        // 103 is the id used by gettoken. Status 1 carries the token in "data"; other statuses are
        // ignored without a message.
        if (requestId == 103) {
            JSONObject object = JSON.parseObject(response);
            if (object.getIntValue("status") == 1) {
                String token = object.getString("data");
                Tool.getSharePreferenceUtil(context).saveString("token" + UserUtil.getLoginUser().getUserId(), token);
                login2Rong(token);
            }
        }
    }

    private void gettoken() {
        WebParam param = new WebParam("http://im.example/imserver/student/gettoken.do");
        param.put("userId", UserUtil.getLoginUser().getUserId());
        param.put("mobile", UserUtil.getLoginUser().getMobile());
        param.put("appCode", "YOUR_APP_CODE");
        // Sent to the token server as a fixed value along with the user id, mobile and app code.
        param.put("osType", "2");

        requestByPost(103, param, null);
    }

    private void login2Rong(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                dismissLoadingDialog();
                Log.d("LoginActivity", "--------- onSuccess userId----------:" + userId);
                // After connecting, further RongIM listeners are registered through
                // RongCloudEvent.
                RongCloudEvent.getInstance().setOtherListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dismissLoadingDialog();
                Log.d("LoginActivity", "--------- onError ----------:" + errorCode);
                Toast.makeText(ConversationActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTokenIncorrect() {
                Log.d("long", "---------onTokenIncorrect ----------");
                // Fetches a new token; when it arrives, onNetSuccess replaces the cached one and
                // connects again.
                gettoken();
            }
        });
    }
}
