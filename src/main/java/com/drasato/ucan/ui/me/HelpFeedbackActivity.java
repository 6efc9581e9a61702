/*
 * Sends the trimmed feedback text, together with the cached user's school id and user id, as a
 * signed AddFeedBack post, then toasts the outcome. onClick shows the loading dialog before
 * posting, and onNetSuccess dismisses it when the reply with the matching id arrives.
 */
package com.drasato.ucan.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.BaseBooleanResult;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

public class HelpFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 0x00C9 is 201; it is the id passed to requestByPost and matched in onNetSuccess.
	 */
	private final int ADD_FEED_BACK = 0x00C9; // 请求方法标识符
	private CommonTitleBar commonTitleBar = null; // 标题栏
	private EditText etFeedback; // 反馈内容
	private Button btnSubmit; // 提交按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_feedback);
		commonTitleBar = (CommonTitleBar) this
				.findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("帮助反馈");
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpFeedbackActivity.this.onBackPressed();
			}
		});

		etFeedback = (EditText) this.findViewById(R.id.et_feedback);
		btnSubmit = (Button) this.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button has this listener, so the view id is not checked.
		String content = etFeedback.getText().toString().trim();
		// Text that is empty or only whitespace shows a toast and sends nothing.
		if (!TextUtils.isEmpty(content)) {
			showLoadingDialog();
			LoginUser loginUser = UserUtil.getLoginUser();
			WebParam params = new WebParam("http://user-api.example/index");
			params.put("method", "AddFeedBack");
			params.put("appid", "APP_ID_PLACEHOLDER");
			params.put("schoolid", loginUser.getSchoolId());
			params.put("userid", loginUser.getUserId());
			params.put("content", content);
			// The value includes its leading space and is signed as it stands.
			params.put("client", " android APP");
			// The sign covers the params put above it, so it must stay the last put.
			params.put("sign", RequestDataUtil2.getSign(params.getParams()));
			requestByPost(ADD_FEED_BACK, params, null);
		} else {
			UIUtils.showToastSafe("请填写反馈意见！");
		}
	}

	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		dismissLoadingDialog();
		switch (requestId) {
		case ADD_FEED_BACK:
			BaseBooleanResult resultRes = JSON.parseObject(response, BaseBooleanResult.class);
			// Success needs State 1 and Data true; in any other case the server's Error text is
			// toasted. After success the text field is not cleared and the screen stays open.
			if (resultRes.getState() == 1 && resultRes.getData()) {
				UIUtils.showToastSafe("反馈成功！");
			} else {
				UIUtils.showToastSafe(resultRes.getError());
			}
			break;

		default:
			break;
		}

	}

}
