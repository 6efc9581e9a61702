/*
 * Chat screen between the signed-in user and one student or teacher passed in the intent. On start
 * it requests the user's letter list (request code 90); on success, handler message 99 scans the
 * letter list kept in shared preferences for the letter from this user to the other one and, if
 * one is found, starts a timer that requests that letter's messages (code 91) every 20 seconds.
 * Each non-empty 91 response is posted as handler message 1, which rebuilds the whole message list
 * in time order and scrolls to the end. Sending (code 92) appends the text locally and, while no
 * letterId is known, asks for the letter list again so polling can begin.
 */
package com.drasato.ucan.view.mychat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mychat.ChatMsgBean;
import com.drasato.ucan.adapter.mychat.ChatListViewAdapter;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.DateUtil;
import com.drasato.ucan.api.util.KeyBoardUtils;
import com.drasato.ucan.api.util.NetWorkUtil;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.mychat.ChatBusiness;
import com.drasato.ucan.util.StringKeywordUtils;
import com.drasato.ucan.view.main.mine.mystudent.MyStudentbean;
import com.drasato.ucan.view.main.mine.myteacher.MyTeacherBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 与老师的聊天界面/每个聊天消息单播体是一封信件
 * 
 */
public class MyChatActivity extends BaseActivity implements View.OnClickListener {
	/** 会话列表定时器 **/
	public static Timer chatListTimer;
	/** 某信件定时器 **/
	public static Timer chatMsgTimer;
	// 聊天消息列表
	private ListView chatListView;
	private TextView commonTitleMore = null;// 更多
	private List<ChatMsgBean> cList = null;//消息列表bean
	private Button chat_send_bt = null;// 发送按钮
	private ChatListViewAdapter mAdapter;// 消息视图的Adapter
	/**
	 * Both list requests always ask for page 1 with a page size of 1000, and no other page is ever
	 * requested.
	 */
	private int indexNo = 1;// 分页查询起始
	private int indexNum = 1000;// 分页查询跨度
	private String chatFlag = null;
	private MyStudentbean studentbean = null;// 学生Bean
	private MyTeacherBean teacherBean = null;// 老师Bean
	private EditText mEditTextContent;
	private String letterId = null;//信件id
	private String myUserId = null;//我自己的UserId
	private String myNickName = null;//我自己的昵称
	private String myHeadUrl = null;//我自己的头像
	private String otherUserId = null;//发信对方
	private String otherNickName = null;//对方昵称
	private String otherHeadUrl = null;//对方头像

	private RelativeLayout rl_chat_background;//背景
	/**
	 * Pattern used to turn the server's createTime, given in epoch seconds, into readable text.
	 */
	private String dateFormatType = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Created during field initialisation with the no-argument constructor, so it is bound to the
	 * thread that builds the activity, and its messages run there even when the timer thread
	 * triggers the requests.
	 */
	private Handler chatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 99 does nothing when no letter list string is stored.
			if (msg.what == 99&&!TextUtils.isEmpty(mSharedPreferencesUtil.getChatMsgList())) {
				List<ChatMsgBean> cList = JSON.parseArray(mSharedPreferencesUtil.getChatMsgList(),ChatMsgBean.class);
				if(cList!=null&&cList.size()>0){
					for(ChatMsgBean cmBean:cList){
						// Only a letter whose userSelf is me and whose userTo is the other user
						// matches, and the first match wins.
						if(cmBean.getUserSelf().equals(myUserId)&&cmBean.getUserTo().equals(otherUserId)){
							//从本地信件列表中找到与对方的letterId
							letterId = cmBean.getId();
							break;
						}
					}
				}
				//有letterId时定时拉取消息
				if(!TextUtils.isEmpty(letterId)){
					// Delay 0 means the first fetch happens at once, and the 20,000 ms period
					// repeats it on the timer's own non-daemon thread; runs are skipped while the
					// network is unavailable.
					chatMsgTimer = new Timer(false);
					TimerTask timeTaskDO = new TimerTask() {

						@Override
						public void run() {
							if (NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
								getChatMessage();
							}
						}
					};
					chatMsgTimer.schedule(timeTaskDO, 0, 20 * 1000);// 每隔20秒执行任务
				
				}
			}
			if (msg.what == 1) {
				// This cList is the field, because the local list of the same name exists only
				// inside the 99 block.
				if (cList != null && mAdapter != null&& chatListView != null) {
					// Each poll replaces the whole list with the server's page instead of merging
					// it.
					cList.clear();
					String json = String.valueOf(msg.obj);
					List<ChatMsgBean> list = JSON.parseArray(json, ChatMsgBean.class);
					//时间正序
					Collections.reverse(list);
					for(ChatMsgBean chatMsgBean:list){
						if(!TextUtils.isEmpty(chatMsgBean.getCreateTime())){
							String oldDate = chatMsgBean.getCreateTime();
							// createTime arrives as seconds, so it is multiplied by 1000 for Date;
							// for example, "60" becomes 60000 ms and is then formatted with
							// dateFormatType.
							long oldTime =  Long.valueOf(oldDate);
							String newDate = DateUtil.getDateStr(new Date(oldTime*1000), dateFormatType);
							chatMsgBean.setCreateTime(newDate);
						}
						// false marks my own message and true the other side's, and the name and
						// avatar come from this screen's fields.
						if(chatMsgBean.getFromUserId().equals(myUserId)){
							chatMsgBean.setMsgType(false);
							chatMsgBean.setNickName(myNickName);
							chatMsgBean.setAvatarUrlSmall(myHeadUrl);
						}else{
							chatMsgBean.setMsgType(true);
							chatMsgBean.setNickName(otherNickName);
							chatMsgBean.setAvatarUrlSmall(otherHeadUrl);
						}
					}
					cList.addAll(list);
					mAdapter.updateData(cList);
					//聊天窗口移动到最下面
					chatListView.setSelection(mAdapter.getCount() - 1);;
				}
			}
		}
	};

	@Override
	public void initView() {
		// Must run before initData, which uses otherNickName and otherUserId for the title and the
		// chat check.
		initIntentValue();
		setContentView(R.layout.activity_mychat_layout);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //不自动弹出键盘
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("");
		commonTitleMore = (TextView)commonTitleBar.findViewById(R.id.title_right_btn);
		commonTitleMore.setBackgroundDrawable(imageLoader.getDrawable(R.drawable.message_img));
		commonTitleMore.setVisibility(View.VISIBLE);
		rl_chat_background = (RelativeLayout) findViewById(R.id.rl_chat_background);
		// The stored background index goes through the same lookup that ChatBackgroundActivity's
		// result uses.
		int backgroundId = SharedPreferencesUtil.getInstance().getBackgroundId();
		rl_chat_background.setBackgroundDrawable(imageLoader.getDrawable(StringKeywordUtils.getBackground(backgroundId)));
		chatListView = (ListView) findViewById(R.id.listview);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		chat_send_bt = (Button) findViewById(R.id.chat_send_bt);
		// The send button stays hidden until the text box has content; see afterTextChanged.
		chat_send_bt.setVisibility(View.GONE);
	}

	/**
	 * 获取上个页面传递的值
	 */
	private void initIntentValue() {
		myUserId = mSharedPreferencesUtil.getUserId();
		myNickName = mSharedPreferencesUtil.getUserNickName();
		myHeadUrl = mSharedPreferencesUtil.getUserIconUrl();
		Bundle bundle = getIntent().getExtras();
		// chatFlag "1" reads a student bean and "2" a teacher bean under "objectBean"; any other
		// value leaves the other user's fields null, and initData then disables input.
		if (bundle != null) {
			chatFlag = bundle.getString("chatFlag");
			//我的学生
			if(!TextUtils.isEmpty(chatFlag)&&chatFlag.equals("1")){
				studentbean = (MyStudentbean) bundle.getSerializable("objectBean");
				otherUserId = studentbean.getUserId();
				otherNickName = studentbean.getName();
				otherHeadUrl = studentbean.getAvatarUrlSmall();
			//我的老师
			}else if(!TextUtils.isEmpty(chatFlag)&&chatFlag.equals("2")){
				teacherBean = (MyTeacherBean) bundle.getSerializable("objectBean");
				otherUserId = teacherBean.getUserID();
				otherNickName = teacherBean.getSname();
				otherHeadUrl = teacherBean.getAvatarUrlSmall();
			}
		}
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		commonTitleMore.setOnClickListener(this);
		mEditTextContent.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					chat_send_bt.setVisibility(View.VISIBLE);
				}else{
					chat_send_bt.setVisibility(View.GONE);
				}
			}
		});
		chat_send_bt.setOnClickListener(this);
	}

	@Override
	public void initData() {
		cList = new ArrayList<ChatMsgBean>();
		mAdapter = new ChatListViewAdapter(this, cList);
		mAdapter.setImageLoader(imageLoader);
		chatListView.setAdapter(mAdapter);
		//给标题栏设置名称
		commonTitleBar.setTitleText(otherNickName);
		// Both ids are needed; without them the text box is disabled and no request is made.
		if(!TextUtils.isEmpty(otherUserId)&&!TextUtils.isEmpty(myUserId)){
			mEditTextContent.setEnabled(true);
			// 先取信件列表(存好后由 99 找到与对方的 letterId 并开始拉取)
			getMessageList();
		}else{
			showMessage("不能与对方私聊");
			mEditTextContent.setEnabled(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 获取信件列表，用于得到letterId
	 */
	private void getMessageList() {
		String userId = mSharedPreferencesUtil.getUserId();
		// Reads the user id again from preferences and returns without any request if it is empty.
		if(TextUtils.isEmpty(userId)) return;
		ChatBusiness chatBusiness = new ChatBusiness(this);
		// Request code 90 routes the success callback to case 90 of onBusinessSucc.
		chatBusiness.setRequestCode(90);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ucanAppId", "YOUR_APP_ID");
		map.put("method", "listLetter");
		map.put("userId", userId);
		map.put("pageNo", String.valueOf(indexNo));
		map.put("pageSize", String.valueOf(indexNum));
		chatBusiness.setRequestKey("YOUR_REQUEST_KEY");
		chatBusiness.setMap(map);
		chatBusiness.startRequest();
	}
	/**
	 * 获取message集合列表
	 */
	private void getChatMessage() {
		ChatBusiness chatBusiness = new ChatBusiness(this);
		// Called from the timer thread; code 91 sends the reply through case 91.
		chatBusiness.setRequestCode(91);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ucanAppId", "YOUR_APP_ID");
		map.put("method", "readLetter");
		map.put("userId", myUserId);
		map.put("letterId", letterId);
		map.put("pageNo", String.valueOf(indexNo));
		map.put("pageSize", String.valueOf(indexNum));
		chatBusiness.setRequestKey("YOUR_REQUEST_KEY");
		chatBusiness.setMap(map);
		chatBusiness.startRequest();
	}

	/**
	 * 给某人发消息
	 */
	private void sendMessage(String message) {
		// The dialog is closed in onBusinessSucc or onBusinessFail, for every request code.
		showProgressDialog(true);
		ChatBusiness chatBusiness = new ChatBusiness(this);
		chatBusiness.setRequestCode(92);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ucanAppId", "YOUR_APP_ID");
		map.put("method", "sendLetter");
		map.put("userId", myUserId);
		map.put("toUserId", otherUserId);
		map.put("message", message);
		chatBusiness.setRequestKey("YOUR_REQUEST_KEY");
		chatBusiness.setMap(map);
		chatBusiness.startRequest();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		closeProgressDialog();
		JSONObject json = (JSONObject) obj;
		switch (bCode) {
		//获取letterId 
		case 90:
			// Instead of acting here, case 90 hands off to the handler as message 99, which looks
			// up the letterId and starts polling.
			if (chatHandler != null) {
				Message message = new Message();
				message.what = 99;
				chatHandler.sendMessage(message);
			}
			break;
		//获取message集合列表
		case 91:
			// The "Data" field holds a JSON string whose "records" entry is the message array; if
			// records is empty, nothing is posted and the list keeps its previous contents.
			JSONObject chatData = JSON.parseObject(json.getString("Data"));
			String cjson = chatData.getString("records");
			if(!TextUtils.isEmpty(cjson)){
				//把信息传递到handler中做处理
				Message message = new Message();
				message.what = 1;
				message.obj = cjson;
				if (chatHandler != null) {
					chatHandler.sendMessage(message);
				}
			}
			break;
		//给某人发新消息
		case 92:
			//绘制本条聊天记录
			ChatMsgBean entity = new ChatMsgBean();
			entity.setMsgType(false);
			// The text is read from the box when the reply arrives and before it is cleared below,
			// so edits made while waiting are what gets shown.
			entity.setMessage(mEditTextContent.getText().toString());
			entity.setFromUserId(myUserId);
			entity.setNickName(myNickName);
			entity.setUserSelf(myUserId);
			entity.setUserTo(otherUserId);
			// Unlike server records, this time is the phone's current time, already formatted.
			entity.setCreateTime(DateUtil.getSysDateTimeStr());
			entity.setStatus("1");
			entity.setAvatarUrlSmall(myHeadUrl);
			cList.add(entity);
			mAdapter.updateData(cList);
			mEditTextContent.setText("");
			chatListView.smoothScrollToPosition(mAdapter.getCount() - 1);
			//第一次发的
			if(TextUtils.isEmpty(letterId)){
				//获取信件id
				getMessageList();
			}
			break;
		}
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		if (obj != null) {
			showMessage(String.valueOf(obj));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's result is handled; code 20 is set only alongside the bFlag extra, and
		// 0 is the fallback.
		if (requestCode==100&&resultCode==20) {
			int bFlag = data.getIntExtra("bFlag", 0);
			rl_chat_background.setBackgroundResource(StringKeywordUtils.getBackground(bFlag));
			// Saving the index lets initView apply the same background on the next visit.
			SharedPreferencesUtil.getInstance().saveBackgroundId(bFlag);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The send button is matched by id, and the title bar buttons are then compared by view,
		// so both checks run for every click.
		switch (v.getId()) {
		//发消息
		case R.id.chat_send_bt:
			send();
			break;
		default:
			break;
		}
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}else if (v.equals(commonTitleBar.getRightButton())) {
			//改变背景
			Intent intent = new Intent(MyChatActivity.this, ChatBackgroundActivity.class);
			// Request code 100 is what onActivityResult checks for the picker's result.
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * 向服务器发送消息
	 */
	private void send() {
		String contString = mEditTextContent.getText().toString();
		// Empty text only shows a notice; otherwise the keyboard is closed before the request goes
		// out.
		if (!TextUtils.isEmpty(contString)) {
			KeyBoardUtils.closeKeybord(mEditTextContent, MyChatActivity.this);
			sendMessage(contString);	
		}else{
			showMessage("发送信息不能为空");
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops polling, and clearing and nulling the handler means later
		// onBusinessSucc calls skip posting to it.
		if (chatMsgTimer != null) {
			chatMsgTimer.cancel();
			chatMsgTimer = null;
		}
		if (chatHandler != null) {
			chatHandler.removeCallbacksAndMessages(null);
			chatHandler = null;
		}
		super.onDestroy();
	}

}
