/*
 * Shows the user's classmates as a list grouped under alphabetical header rows, with a touchable
 * letter strip along the side. With tag 1 the students of one class are requested over the
 * network. Otherwise a local table is read first, and only when it is empty are all of the user's
 * class codes requested. Both paths end in handleData, which drops the user's own entry, applies
 * stored chat-message status, sorts by pinyin and fills the adapter while recording each header's
 * position in selector for the letter strip. Tapping a student marks their stored messages status
 * "1" and opens the chat screen.
 */
package com.drasato.ucan.view.main.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mychat.ChatMsgBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.CommonUtil;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringHelper;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.home.HomeBusiness;
import com.drasato.ucan.database.table.MyStudentTable;
import com.drasato.ucan.view.main.mine.mystudent.MyStudentAdapter;
import com.drasato.ucan.view.main.mine.mystudent.MyStudentbean;
import com.drasato.ucan.view.mychat.MyChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * 我的同班同学页面
 *
 */
@SuppressLint("HandlerLeak")
public class MyStudentActivity extends BaseActivity implements View.OnClickListener {

	private String mClassCode;
	/**
	 * Read from the "tag" extra (default 0): 1 means a single class by mClassCode, any other value
	 * means all the user's classes. It is checked again in requestGetClassEntity and
	 * onBusinessSucc, so the request, caching and storage paths all follow it.
	 */
	private int tag;

	/**
	 * Letters of the side strip from top to bottom; a touch's band number, y divided by height,
	 * indexes into this array.
	 */
	private String[] indexStr = {"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };
	/**
	 * Filled only in handleData; letters with no header row are absent, so touching them does
	 * nothing.
	 */
	private HashMap<String, Integer> selector;// 存放含有索引字母的位置
	/**
	 * Pixel height of one letter band: the strip's measured height divided by 27, e.g. 540 px
	 * gives 20 px per letter.
	 */
	private int height;
	/**
	 * Set after the first window focus so the letter views are built once; focus changes repeat,
	 * and each build would add 27 more views.
	 */
	private boolean flag = false;
	private TextView tv_show;
	private MyStudentAdapter adapter = null;
	private String myUserId = null;

	/**
	 * Students in arrival order without the user's own entry; mNewStudentList below is the sorted
	 * display list with single-letter header beans between them, and the adapter shares that list.
	 */
	private ArrayList<MyStudentbean> mStudentList;
	private ArrayList<MyStudentbean> mNewStudentList;
	private ListView mStudentListView;
	private LinearLayout layoutIndex;
	private ImageView mDataNoneView;

	/**
	 * Message code that routes the local table result to handleMessage.
	 */
	private int allStudent = 99;

	/**
	 * Bound to the thread that creates the activity. It receives the rows read in initData, uses
	 * the "student_json" column of the first row, and falls back to the network only when school
	 * id and student code are both set.
	 */
	private Handler sHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == allStudent) {
				// 获得本地数据库中的同学数据
				List<Map<String, String>> sData = (List<Map<String, String>>)msg.obj;
				if (sData != null && sData.size() > 0) {
					// 解析数据
					String sJson = sData.get(0).get("student_json");
					// The stored value is the same "Data" string that onBusinessSucc writes to the
					// table, so cached and fresh data reach handleData in the same form.
					JSONArray studentArr = JSON.parseArray(sJson);
					Logger.e("从数据库中读取到我的同学数据=="+studentArr);
					handleData(studentArr);
				}else {
					String schoolId = SharedPreferencesUtil.getInstance().getUserSchoolId();
					String studentCode = SharedPreferencesUtil.getInstance().getUserStudentCode();
					if (!StringUtil.isEmpty(schoolId) && !StringUtil.isEmpty(studentCode)) {
						// The empty code is not sent, because with tag 0 the request takes its
						// codes from the stored class info.
						requestGetClassEntity("");
					}else {
						mDataNoneView.setVisibility(View.VISIBLE);
						layoutIndex.setVisibility(View.GONE);
					}
				}
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_teacher);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("我的同学");
		
		// 获取intent数据
		Intent intent = getIntent();
		if(intent != null) {
			mClassCode = intent.getStringExtra("code");
			tag = intent.getIntExtra("tag", 0);
		}
		
		mStudentListView = (ListView) findViewById(R.id.my_teacher_listview);
		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		mDataNoneView = (ImageView) findViewById(R.id.my_test_none);
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
		// With no bind date, the adapter, lists and selector are never created, and initData
		// returns early on the null adapter.
		if ("".equals(SharedPreferencesUtil.getInstance().getUserBindDate())) {
			mDataNoneView.setVisibility(View.VISIBLE);
			layoutIndex.setVisibility(View.GONE);
		} else {
			myUserId = mSharedPreferencesUtil.getUserId();
			selector = new HashMap<String, Integer>();
			mStudentList = new ArrayList<MyStudentbean>();
			mNewStudentList = new ArrayList<MyStudentbean>();
			adapter = new MyStudentAdapter(this,mNewStudentList);
			adapter.setImageLoader(imageLoader);
		}
	}

	@Override
	public void initData() {
		// Without a bind date nothing is loaded. Otherwise tag 1 loads one class from the network
		// and tag 0 reads the local table first.
		if (adapter == null) {
			return;
		}
		if (tag == 1) {//tag=1:同班同学  tag=0:我的同学
			commonTitleBar.setTitleText("同班同学");
			requestGetClassEntity(mClassCode);
		}else {
			String path = CommonUtil.getCachePathForSd();
			// The table is read only when a cache path is available; otherwise no data is loaded
			// at all.
			if (sHandler != null && !TextUtils.isEmpty(path)) {
				// 从本地数据库读取数据
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						MyStudentTable sTable = new MyStudentTable();
						List<Map<String, String>> sData = sTable.query();

						Message msg = sHandler.obtainMessage();
						msg.what = allStudent;
						msg.obj = sData;
						msg.sendToTarget();
					}
				});
			}
		}
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		mStudentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String item = mNewStudentList.get(position).getName();
				// Header rows carry just one letter as their name, so a length of 1 means a header
				// row and the tap is ignored.
				if (item.length() != 1) {
					Intent intent = new Intent(MyStudentActivity.this, MyChatActivity.class);
					// 将信息保存在集合中，并传送到聊天界面
					MyStudentbean bean = (MyStudentbean) parent.getAdapter().getItem(position);
					// The row's mark is set to 1 and the adapter refreshed before leaving, while
					// updateJsonData saves the matching message status.
					bean.setMark(1);
					mNewStudentList.set(position, bean);
					adapter.updateData(mNewStudentList);
					updateJsonData(bean);
					MyStudentbean mustBean = bean;

					Bundle bundle = new Bundle();
					bundle.putString("chatFlag", "1");
					bundle.putSerializable("objectBean", (Serializable) mustBean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 判断当前对象数据是否存在于数据中，如果存在，标记改条对象为已读
	 * @param bean 条目对象
	 */
	private void updateJsonData(MyStudentbean bean) {
		// Every stored message with status "0" sent by the current user to this student's user id
		// is set to status "1". Other entries are kept, and the whole list is written back.
		if (!TextUtils.isEmpty(mSharedPreferencesUtil.getChatMsgList())) {
			List<ChatMsgBean> cList = JSON.parseArray(mSharedPreferencesUtil.getChatMsgList(), ChatMsgBean.class);
			if (cList != null && cList.size() > 0) {
				for (int i=0; i<cList.size(); i++) {
					if (cList.get(i).getUserTo().equals(bean.getUserId()) 
							&& cList.get(i).getStatus().equals("0")
							&& cList.get(i).getUserSelf().equals(myUserId)) {
						ChatMsgBean cBean = cList.get(i);
						cBean.setStatus("1");
						cList.set(i, cBean);
					}
				}
			}
			String listJson = JSON.toJSONString(cList);
			mSharedPreferencesUtil.saveChatMsgList(listJson);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
	}
	
	/**
	 * The strip's measured height is only known after layout, so the bands are sized on the first
	 * window focus rather than in initView.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!flag) {
			height = layoutIndex.getMeasuredHeight()/indexStr.length;
			getIndexView();
			flag = true;
		}
	}

	/**
	 * Sends request 87. Tag 1 asks GetStudentsOfClass for one classCode. Otherwise
	 * GetStudentListOfClassCodes gets the stored class codes joined with commas and a page size of
	 * 1000.
	 */
	private void requestGetClassEntity(String code) {
		showProgressDialog(false);
		HomeBusiness business = new HomeBusiness(this);
		business.setRequestCode(87);
		Map<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("ucanAppId", "YOUR_UCAN_APP_ID");
		// 获取同班同学方式
		if (tag == 1) {
			requestMap.put("method", "GetStudentsOfClass");
		} else {
			requestMap.put("method", "GetStudentListOfClassCodes");
		}
		requestMap.put("schoolId", SharedPreferencesUtil.getInstance().getUserSchoolId());
		if (tag != 1) {
			JSONArray classInfos = SharedPreferencesUtil.getInstance().getUserClassInfo();
			String classCodes = "";
			for (int i = 0; i < classInfos.size(); i++) {
				// The comma goes after every code except the last, so ["101","102","103"] becomes
				// "101,102,103"; an empty array gives "".
				if (classInfos.size() - 1 == i) {
					classCodes += classInfos.getString(i);
				} else {
					classCodes += classInfos.getString(i) + ",";
				}
			}
			requestMap.put("classCodes", classCodes);
			requestMap.put("pagesize","1000");
		} else {
			requestMap.put("classCode",code);
		}
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.setMap(requestMap);
		business.startRequest();
	}

	/**
	 * Success requires State "1". The Data array is then shown, and with tag 0 the table is
	 * cleared and refilled with the raw Data string after display, which is the value
	 * handleMessage reads later. Any other State shows the Error text.
	 */
	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		closeProgressDialog();
		JSONObject jsonObject = JSON.parseObject(String.valueOf(obj));
		if (!TextUtils.isEmpty(jsonObject.getString("State")) && jsonObject.getString("State").equals("1")) {
			JSONArray studentArr = JSON.parseArray(jsonObject.getString("Data"));
			//保存数据在本地
			if (tag == 1) {
				// Single-class results go to classstudent.txt in internal storage instead of the
				// table, so the tag 0 cache is left alone.
				try {
					FileOutputStream fos = new FileOutputStream(
							new File(getFilesDir(), "classstudent.txt"));
					fos.write(studentArr.toJSONString().getBytes());
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handleData(studentArr);
			if (tag != 1) {
				// 解析返回数据，并存储到本地数据库
				String sJson = jsonObject.getString("Data");
				MyStudentTable sTable = new MyStudentTable();
				sTable.clear();
				sTable.add(sJson);
			}
		} else {
			showMessage(jsonObject.getString("Error"));
		}
	}

	/**
	 * A null array shows the empty image; otherwise students are appended to mStudentList, then
	 * marked, sorted and indexed.
	 */
	private void handleData(JSONArray studentArr) {
		if (studentArr != null) {
			for (int i = 0; i < studentArr.size(); i++) {
		    	JSONObject json = studentArr.getJSONObject(i);
		    	// 将自己从列表中去掉
		    	if (!SharedPreferencesUtil.getInstance().getUserId().equals(json.getString("UserId")))
		    		mStudentList.add(new MyStudentbean(json));
			}
			// Each stored message with status "0" from the current user to a listed student sets
			// that student's mark to 0, before sorting copies the mark into the display beans.
			if (!TextUtils.isEmpty(mSharedPreferencesUtil.getChatMsgList())) {
				List<ChatMsgBean> cList = JSON.parseArray(mSharedPreferencesUtil.getChatMsgList(), ChatMsgBean.class);			
				if (cList != null && cList.size() > 0 
						&& mStudentList != null && mStudentList.size() > 0) {
					for (int i=0; i<cList.size(); i++) {
						for (int j=0; j<mStudentList.size(); j++) {
							if (cList.get(i).getUserTo().equals(mStudentList.get(j).getUserId()) 
									&& cList.get(i).getStatus().equals("0")
									&& cList.get(i).getUserSelf().equals(myUserId)) {
								MyStudentbean sBean = mStudentList.get(j);
								sBean.setMark(0);
								mStudentList.set(j, sBean);
							}
						}
					}
				}
			}		
			// sortIndex gives headers and "pinyin=name" entries in display order, and sortList
			// turns them into beans in mNewStudentList.
			String[] names = this.sortIndex(mStudentList);
			this.sortList(names);
			// 存放联系人名前字母和在listview中的位置
			for (int j = 0; j < indexStr.length; j++) {
				for (int i = 0; i < mNewStudentList.size(); i++) {
					if (mNewStudentList.get(i).getName().equals(indexStr[j])) {
						selector.put(indexStr[j], i);
					}
				}
				
			}

			mStudentListView.setAdapter(adapter);
			adapter.updateData(mNewStudentList);
		} else {
			mDataNoneView.setVisibility(View.VISIBLE);
			layoutIndex.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds 27 letter views, each height pixels tall. The touch listener is set on the strip itself
	 * on every pass, so the last one set handles all touches.
	 */
	public void getIndexView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexStr.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setTextColor(Color.parseColor("#456F96"));
			tv.setText(indexStr[i]);
			tv.setTextSize(12);
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
 

			layoutIndex.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// Band number from the touch height, e.g. y=65 with 20 px bands gives 3, which
					// is "D".
					int index = (int) (y / height); 
					if (index > -1 && index < indexStr.length) {// 防止越界
						String key = indexStr[index];
						if (selector.containsKey(key)) {
							int pos = selector.get(key);
							// Header views come before the data rows in ListView positions, so
							// their count is added to the recorded position.
							if (mStudentListView.getHeaderViewsCount() > 0) {// 防止ListView有标题栏
								mStudentListView.setSelectionFromTop(mStudentListView.getHeaderViewsCount() + pos,0);
							} else {
								mStudentListView.setSelectionFromTop(pos, 0);
							}
							tv_show.setVisibility(View.VISIBLE);
							tv_show.setText(indexStr[index]);
						}
					}

					// Returning true consumes the whole gesture, so moves keep scrolling the list
					// until ACTION_UP hides the letter bubble.
					switch (event.getAction()) { 
					case MotionEvent.ACTION_DOWN: 
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						break;
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						tv_show.setVisibility(View.GONE);
						break;
					}
					return true;
				}
			});
		}
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		closeProgressDialog();
		showMessage(String.valueOf(obj));
		mDataNoneView.setVisibility(View.VISIBLE);
		layoutIndex.setVisibility(View.GONE);
	}

	@Override
	public void setNetWork() {
		closeProgressDialog();
		mDataNoneView.setVisibility(View.VISIBLE);
		layoutIndex.setVisibility(View.GONE);
	}

	/**
	 * 给摘自到当前字母排序
	 * 
	 * @param persons
	 *            pojo集合
	 * @return 返回排序之后的结果
	 */
	public String[] sortIndex(List<MyStudentbean> persons) {
		// The TreeSet keeps one first head character per distinct value.
		TreeSet<String> set = new TreeSet<String>();
		for (MyStudentbean person : persons) {
			set.add(StringHelper.getPinYinHeadChar(person.getName()).substring(0, 1));
		}
		// Sized for the distinct letters plus one entry per student. Sorting all of them together
		// case-insensitively places a one-letter header just before entries starting with that
		// letter, e.g. L, li=李, W, wang=王.
		String[] names = new String[persons.size() + set.size()];
		int i = 0;
		for (String string : set) {
			names[i] = string;
			i++;
		}
		String[] pinYinNames = new String[persons.size()];
		for (int j = 0; j < persons.size(); j++) {
			// The pinyin is stored on the bean as pName so sortList can match entries back to
			// students.
			persons.get(j).setpName(StringHelper.getPingYin(persons.get(j).getName().toString()));
			pinYinNames[j] = StringHelper.getPingYin(persons.get(j).getName().toString()) + "=" + persons.get(j).getName();
		}
		System.arraycopy(pinYinNames, 0, names, set.size(),pinYinNames.length);
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		for (int ii = 0; ii < names.length; ii++) {
		}
		return names;
	}

	private void sortList(String[] allNames) {
		// Indices already copied, so two students with the same pinyin and name each take a
		// separate entry instead of the first one matching twice.
		List<Integer> used = new ArrayList<Integer>();
		for (int i = 0; i < allNames.length; i++) {
			// Length 1 marks a header letter. Any other entry is split on "=" into pinyin and
			// name, and the first student with that pair not yet copied goes into the display list.
			if (allNames[i].length() != 1) {
				for (int j = 0; j < mStudentList.size(); j++) {
					String[] names = allNames[i].split("=");
					if (!used.contains(j) && names[0].equals(mStudentList.get(j).getpName()) && names[1].equals(mStudentList.get(j).getName())) {
						used.add(j);
						// A copy of the bean goes into the display list, so mStudentList and
						// mNewStudentList hold separate objects.
						MyStudentbean p = new MyStudentbean();
						p.setAddress(mStudentList.get(j).getAddress());
						p.setCode(mStudentList.get(j).getCode());
						p.setDecodeMobile(mStudentList.get(j).getDecodeMobile());
						p.setEmail(mStudentList.get(j).getEmail());
						p.setGender(mStudentList.get(j).getGender());
						p.setIdCard(mStudentList.get(j).getIdCard());
						p.setMobile(mStudentList.get(j).getMobile());
						p.setName(mStudentList.get(j).getName());
						p.setnSeatNo(mStudentList.get(j).getnSeatNo());
						p.setPostcode(mStudentList.get(j).getPostcode());
						p.setsCardcode(mStudentList.get(j).getsCardcode());
						p.setSchoolId(mStudentList.get(j).getSchoolId());
						p.setAvatarUrlBig(mStudentList.get(j).getAvatarUrlBig());
						p.setAvatarUrlMiddle(mStudentList.get(j).getAvatarUrlMiddle());
						p.setAvatarUrlSmall(mStudentList.get(j).getAvatarUrlSmall());
						p.setUserId(mStudentList.get(j).getUserId());
						p.setMark(mStudentList.get(j).getMark());
						mNewStudentList.add(p);
						break;
					}
				}
			} else
				mNewStudentList.add(new MyStudentbean(allNames[i]));
		}
	}
}
