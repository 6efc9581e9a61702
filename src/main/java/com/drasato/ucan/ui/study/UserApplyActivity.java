/*
 * Shows a growing list of input rows where the user types or obtains class codes, then checks them
 * and opens UserApplyWebviewActivity with the joined codes. Each row gets a number from the index
 * counter, which is stored as the tag of its EditText and ImageView. That number is also the key
 * in four maps and the request code of a CaptureActivity launch. A TextWatcher sets stateMap for
 * the row, and the row's icon click reads it: an empty row launches CaptureActivity, and a filled
 * row is cleared or removed.
 */
package com.drasato.ucan.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtevia.utils.ToastUtil;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.util.zbar.CaptureActivity;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UserApplyActivity extends BaseActivity implements View.OnClickListener{
	
	private Button commit_btn;
	private TextView add_tv;
	private TextView commonTitleMore = null;
	private ViewGroup layout;
	
	private CommonTitleBar commonTitleBar;
	
    /**
     * Key for the next row; it only grows and is never reused, so keys stay unique after rows are
     * deleted.
     */
    private int index;
    
	private Map<Integer, EditText> editMap = new HashMap<Integer, EditText>();
	private Map<Integer, ImageView> imageviewMap = new HashMap<Integer, ImageView>();
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	//key 当前添加的编辑项的序号，value  是否是删除 true  删除  false 扫描
	private Map<Integer, Boolean> stateMap = new HashMap<Integer, Boolean>();
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	public void initView() {
		setContentView(R.layout.activity_user_apply);
		
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		
		add_tv = (TextView) findViewById(R.id.add_tv);
		add_tv.setOnClickListener(this);
		
		layout = (ViewGroup) findViewById(R.id.linearLayout1);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		
		commonTitleBar.setTitleText("报班");
		commonTitleMore = (TextView) commonTitleBar.findViewById(R.id.title_right_btn);
		commonTitleMore.setText("编辑");
		commonTitleMore.setTextColor(getResources().getColor(android.R.color.white));
		commonTitleMore.setVisibility(View.INVISIBLE);
		commonTitleMore.setOnClickListener(this);
		
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(UserApplyActivity.this);
		
		addEditeItem();
		
		
	}
	
	
	
	/**
	 * Inflates one row, tags both views with the current index, and registers the row in all four
	 * maps before index advances.
	 */
	private void addEditeItem(){
		
		View view = View.inflate(context, R.layout.item_user_apply, null);
		final EditText edittext = (EditText) view.findViewById(R.id.editText1);
		final ImageView imageview = (ImageView) view.findViewById(R.id.scan_iv);
		imageview.setTag(index);
		edittext.setTag(index);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag was set in addEditeItem, so it names this row's key in every map.
				int currentIndex = (Integer) v.getTag();
				Boolean state = stateMap.get(currentIndex);
				// True means the row holds text, so the icon acts as delete; false means it
				// launches CaptureActivity.
				if(state){
					System.out.println("删除");
					//已经是最后一项
					if(editMap.keySet().size()==1){
						editMap.get(currentIndex).setText("");
					}else{
						//不是最后一项 删除
						layout.removeView(viewMap.get(currentIndex));
						// Dropping the key from the maps keeps commit from reading a row that is
						// no longer on screen.
						editMap.remove(currentIndex);
						stateMap.remove(currentIndex);
						imageviewMap.remove(currentIndex);
					}
				}else{
					System.out.println("扫描");
					Intent intent = new Intent(context, CaptureActivity.class);
					// The row key is the request code, so onActivityResult can put the returned
					// text into the right row.
					startActivityForResult(intent, currentIndex);
				}
				
			}
		});
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 当前编辑项的序号保存在输入框的 tag 中
				int currentIndex  = (Integer) edittext.getTag();
				// Empty text switches the row to scan mode, and any text switches it to delete
				// mode, with the matching icon.
				if(TextUtils.isEmpty(s.toString())){
					stateMap.put(currentIndex, false);
					imageviewMap.get(currentIndex).setBackgroundResource(R.drawable.bianhao);
				}else{
					stateMap.put(currentIndex, true);
					imageviewMap.get(currentIndex).setBackgroundResource(R.drawable.cha);
				}
			}
		});
		
		// New rows start empty, so they start in scan mode.
		stateMap.put(index, false);
		viewMap.put(index, view);
		layout.addView(view);
		editMap.put(index, edittext);
		imageviewMap.put(index, imageview);
		index ++;
	}
	
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回成功
		if(resultCode==RESULT_OK){
			String info = data.getStringExtra("info");
			editMap.get(requestCode).setText(info);
		}
	}
	

	
	
	@Override
	public void onClick(View v) {
		// There is no return here, so the switch below still runs for this view.
		if(v.equals(commonTitleBar.getLeftButton())){
			this.onBackPressed();
		}
		
		switch(v.getId()) {
		
		case R.id.add_tv:
			addEditeItem();
			break;
			
		case R.id.commit_btn:
			 String studentCode = UserUtil.getLoginUser().getCode();
			 if(TextUtils.isEmpty(studentCode)){
			   ToastUtil.show(context, "尚未绑定学员号，请先绑定学员号");
			   break;
			 }
             String classCodes="";
		     Set<Integer> editSet = editMap.keySet();
		     // Rows are visited in the HashMap's iteration order, which need not match the order
		     // they appear on screen.
		     for (Integer integer : editSet) {
				System.out.println(editMap.get(integer).getText());
				String text = editMap.get(integer).getText().toString();
				// Empty rows are skipped, so blank rows never block a commit.
				if(TextUtils.isEmpty(text)){
					continue;
				}
			    // Any code of four or fewer characters aborts the whole commit: "AB12" is rejected
			    // and "AB123" passes.
			    if(text.length()<=4) {
			    	ToastUtil.show(context, "班级编码过短");
					return;
			    }
			    // Only ASCII letters and digits are accepted, and each accepted code is uppercased
			    // before joining.
			    boolean result = Pattern.matches("[a-zA-Z0-9]+", text);
				if(!result) {
					ToastUtil.show(context, "班级编码"+text+"不正确");
					return;
				}
			    classCodes+=(text.toUpperCase()+",");
			}
             // Reached when every row was empty.
             if(TextUtils.isEmpty(classCodes)){
            	 ToastUtil.show(context, "请输入班级编号或扫描报名二维码");
            	 break;
             }
             // Strips the trailing comma, e.g. "ABC12,XYZ34," becomes "ABC12,XYZ34".
             classCodes = classCodes.substring(0, classCodes.length()-1);
             Intent intent = new Intent(context, UserApplyWebviewActivity.class);
			 intent.putExtra("schoolId", UserUtil.getLoginUser().getSchoolId());
			 intent.putExtra("classCodes",classCodes);
			 intent.putExtra("studentCode", studentCode);
			 this.startActivity(intent);
			 
			break;
		}
	}
	
	
	
}
