/*
 * Lets a student enter one or more class codes, typed or filled in by scanning, checks them, and
 * opens the enrollment web screen with them joined by commas. Each input row gets an integer key
 * from the counter index. That key is the tag on the row's EditText and ImageView, and it keys the
 * four maps, so a row's entries are added and removed together. The row icon scans or deletes
 * depending on stateMap, which the text watcher keeps in step with whether the row is empty. A
 * scan uses the row key as its request code, so onActivityResult can write the result back into
 * the right row.
 */
package com.drasato.ucan.view.user.apply;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.util.zbar.CaptureActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 报班
 *
 */
public class UserApplyActivity extends BaseActivity implements OnClickListener {
	private Button commit_btn;
	private CommonTitleBar commonTitleBar;
	private TextView add_tv;
	private TextView commonTitleMore = null;
	/**
	 * Per-row maps keyed by row key; keys are never reused because index only grows, so a removed
	 * row's key simply stays absent.
	 */
	private Map<Integer, EditText> editMap = new HashMap<Integer, EditText>();
	private Map<Integer, ImageView> imageviewMap = new HashMap<Integer, ImageView>();
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	/**
	 * True when the row's text is non-empty, which turns its icon click into delete instead of
	 * scan.
	 */
	private Map<Integer, Boolean> stateMap = new HashMap<Integer, Boolean>();
	private ViewGroup layout;
	/**
	 * Next row key; incremented at the end of addEditeItem, so keys run 0, 1, 2 in creation order.
	 */
	private int index;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_user_apply);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		add_tv = (TextView) findViewById(R.id.add_tv);
		add_tv.setOnClickListener(this);
		layout = (ViewGroup) findViewById(R.id.linearLayout1);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("报班");
		commonTitleMore = (TextView) commonTitleBar
				.findViewById(R.id.title_right_btn);
		commonTitleMore.setText("编辑");
		commonTitleMore.setTextColor(getResources().getColor(
				android.R.color.white));
		// Hidden, and onClick has no case for title_right_btn, so this listener leads to no
		// action.
		commonTitleMore.setVisibility(View.INVISIBLE);
		commonTitleMore.setOnClickListener(this);
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		// The screen starts with one empty row, key 0.
		addEditeItem();
	}

	/**
	 * 在线中增加一个输入框
	 */
	@SuppressLint("InflateParams")
	private void addEditeItem() {
		View view = View.inflate(context, R.layout.item_user_apply, null);
		final EditText editText = (EditText) view.findViewById(R.id.editText1);
		ImageView imageView = (ImageView) view.findViewById(R.id.scan_iv);
		// The tag carries the row key because the listeners run later, after index has already
		// moved on to the next row's value.
		imageView.setTag(index);
		editText.setTag(index);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final int i = (Integer) v.getTag();
				// Every live row has a stateMap entry, put when the row is created and removed
				// only together with the row.
				if (stateMap.get(i)) {
					System.out.println("删除");
					// 剩余一个，删除。设置为“”
					if (editMap.keySet().size() == 1) {
						editMap.get(i).setText("");
					} else {
						layout.removeView(viewMap.get(i));
						editMap.remove(i);
						stateMap.remove(i);
						imageviewMap.remove(i);
					}
				} else {
					// 扫描
					System.out.println("扫描");
					Intent intent = new Intent(context, CaptureActivity.class);
					// The row key doubles as the request code, e.g. a scan from row 2 returns with
					// requestCode 2.
					startActivityForResult(intent, i);
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the key from the tag, so each watcher updates only its own row's state and
				// icon.
				int i = (Integer) editText.getTag();// 内容发生变化的那个组件
				if (TextUtils.isEmpty(s.toString())) {
					stateMap.put(i, false);
					imageviewMap.get(i).setBackgroundResource(
							R.drawable.take_class_scan);
				} else {
					stateMap.put(i, true);
					imageviewMap.get(i).setBackgroundResource(
							R.drawable.take_class_delete_sel);
				}
			}
		});

		// A new row is empty, so its first icon click starts a scan.
		stateMap.put(index, false);
		viewMap.put(index, view);
		layout.addView(view);
		editMap.put(index, editText);
		imageviewMap.put(index, imageView);
		index++;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			int requestKey = requestCode;
			// The scanned text arrives in the "info" extra, and setText fires the row's watcher,
			// switching its icon to delete.
			editMap.get(requestKey).setText(data.getStringExtra("info"));
		}
	}

	@Override
	public void onClick(View v) {
		// There is no return after onBackPressed, so the switch below still runs on the left
		// button's id.
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
		switch (v.getId()) {
		case R.id.add_tv:
			addEditeItem();
			break;
		case R.id.commit_btn:
			/**
			 * 校验输入的班级编码。 1.判断学号；2.判断长度；3.判断班级
			 */
			String studentCode = SharedPreferencesUtil.getInstance().getUserStudentCode();
			if (TextUtils.isEmpty(studentCode)) {
				ToastUtil.show(context, "尚未绑定学员号，请先绑定学员号");
				return;
			}
			String classcode = "";
			Set<Integer> keySet = editMap.keySet();
			// Iteration follows HashMap order rather than the order rows were added; empty rows
			// are skipped.
			for (Integer integer : keySet) {
				System.out.println(editMap.get(integer).getText());
				String etext = editMap.get(integer).getText().toString();
				if (!TextUtils.isEmpty(etext)) {
					// For example, "A123" (4 characters) is rejected here, while "A1234" goes on
					// to the pattern check.
					if (etext.length() <= 4) {
						// 班级编码过短
						ToastUtil.show(context, "班级编码过短");
						return;
					}
					boolean result = Pattern.matches("[a-zA-Z0-9]+", etext);
					if (!result) {
						// 班级编码格式不正确
						ToastUtil.show(context, "班级编码" + etext + "不正确");
						return;
					}
					// Builds a comma-terminated list, e.g. "ABC12," then "ABC12,XYZ34,".
					classcode = classcode + etext + ",";
				}
			}
			if (TextUtils.isEmpty(classcode)) {
				// 请输入班级编号或扫描报名二维码
				ToastUtil.show(context, "请输入班级编号或扫描报名二维码");
				return;
			}else{
				// 校验通过了，跳转到webview中展示。
				classcode = classcode.substring(0, classcode.length()-1);
				Intent intent = new Intent(context, UserApplyWebviewActivity.class);
				intent.putExtra("schoolId", SharedPreferencesUtil.getInstance().getUserSchoolId());
				intent.putExtra("classCodes", classcode);
				intent.putExtra("studentCode", studentCode);
				startActivity(intent);
			}
			break;
		}
	}
}
