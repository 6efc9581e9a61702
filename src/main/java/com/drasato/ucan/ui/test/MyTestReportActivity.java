/*
 * Acts as a pass-through with no layout. It builds a MyTestListBean from the extras, starts
 * MyTestWebViewActivity with is_flag "2" and is_end "3", and finishes at once, so back from the
 * report returns to the caller.
 */
package com.drasato.ucan.ui.test;

import android.content.Intent;
import android.os.Bundle;

import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;

/**
 * 测试报告：已作答且已过截止时间的测试从这里进入。<br>
 * 报告由旧版的测试页 MyTestWebViewActivity 显示(Exam_report、Exam_analyses，本地网页)：这里把测试交给它
 * (is_flag "2"，is_end "3"：已批阅)后结束。<br>
 * extras: test_id、test_name(String；个别调用方以 int 传 test_id)
 */
public class MyTestReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.get accepts test_id as either String or int; a missing id becomes "".
		Object id = getIntent().getExtras() == null ? null : getIntent().getExtras().get("test_id");
		MyTestListBean bean = new MyTestListBean();
		bean.setId(id == null ? "" : String.valueOf(id));
		// The exam id mirrors the id, whatever form test_id arrived in.
		bean.setExam_id(bean.getId());
		// Read only as a String, so a missing test_name leaves the name null.
		bean.setTest_name(getIntent().getStringExtra("test_name"));

		Intent page = new Intent(this, MyTestWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MyTestWebViewActivity.EXAM_ITEM_BEAN, bean);
		bundle.putString("is_flag", "2");
		bundle.putString("is_end", "3");
		page.putExtras(bundle);
		startActivity(page);
		finish();
	}
}
