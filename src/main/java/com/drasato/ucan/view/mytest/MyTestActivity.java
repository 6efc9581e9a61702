/*
 * Shows the signed-in student's list of tests, filtered by keyword through a popup menu. Each
 * onResume checks the stored school id and student code; if both are present it builds a fresh
 * list and adapter, fills them from the local HomeDao cache, and hands the popup the distinct
 * keywords. Network loads go through requestMyTest, and onBusinessSucc or onBusinessFail handle
 * the result, replacing or appending to tList before the categories are rebuilt. A popup choice
 * comes back as a WHATBACKRECHARE message on testHandler, and screeningData then narrows what the
 * adapter shows without changing tList.
 */
package com.drasato.ucan.view.mytest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.CommonTypeBean;
import com.drasato.ucan.adapter.entity.UserInfo;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.mytest.MyTestListAdapter;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringHelper;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.api.view.refresh.PullToRefreshBase;
import com.drasato.ucan.api.view.refresh.PullToRefreshListView;
import com.drasato.ucan.business.mytest.MyTestBusiness;
import com.drasato.ucan.database.table.HomeDao;
import com.drasato.ucan.util.StringKeywordUtils;
import com.drasato.ucan.util.custom.CustomPopupWindow;
import com.drasato.ucan.util.custom.CustomTypePopupWindow;
import com.drasato.ucan.view.myvideo.MyVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class MyTestActivity extends BaseActivity implements View.OnClickListener {
	private TextView commonTitleMore = null;
	private CustomTypePopupWindow popupWindow = null;
	private List<CommonTypeBean> cTypeList = null;
	private CustomPopupWindow customPopupWindow = null;
	private PullToRefreshListView mytest_testlist_lv = null;
	private MyTestListAdapter adapter = null;
	private RelativeLayout mytest_null_layout = null;
	private ListView lvl_mytest = null;
	private List<MyTestListBean> tList = null;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	// Read from shared preferences in onRestart and applied in onResume as the list selection;
	// onDestroy stores 0 so a new launch starts at the top.
	private int		clickPos;
	private int positionClick = 0;
	// Request code for the next load: 1 for pull-down (replace) and 2 for pull-up (append);
	// onBusinessSucc and setAllMyTestListData branch on it.
	private int index_code = 0;
	// One-based page number sent as Start; pull-down resets it to 1 and each pull-up adds one.
	private int index = 1;
	// Sent as Limit, so one page can hold up to 1000 tests.
	private int pageCount = 1000;
	protected static final int WHATBACKRECHARE = 1;

	// Created with the activity and passed to CustomTypePopupWindow in initView, which lets a
	// popup choice reach screeningData on this handler's thread.
	private Handler testHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHATBACKRECHARE) {
				Bundle bundle = msg.getData();
				// The chosen keyword is stored in the bundle under this key; an empty or missing
				// value makes screeningData return without changing the list.
				screeningData(bundle.getString("com.drasato.ucan.util.custom.COURSE_TYPE"));
			}
		}
	};

	private HomeDao	homeDao	= null;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_mytest_layout);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleMore = (TextView) commonTitleBar
				.findViewById(R.id.title_right_btn);
		commonTitleMore
				.setBackgroundDrawable(imageLoader
						.getDrawable(R.drawable.activity_myvideo_more));
		commonTitleMore.setVisibility(View.VISIBLE);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("我的测试");
		customPopupWindow = new CustomPopupWindow(this, imageLoader);
		customPopupWindow.setLinearLayoutGone();
		// The popup shows only a message; its layout and all buttons are hidden by the calls
		// around it.
		customPopupWindow.setMessageVisibility().setMessage(getResources().getString(R.string.myvideo_issee_text));
		customPopupWindow.setButtonOkGone();
		customPopupWindow.setButtonCancelGone();
		customPopupWindow.setButtonGone();
		
		popupWindow = new CustomTypePopupWindow(this, imageLoader, testHandler);
		mytest_testlist_lv = (PullToRefreshListView) findViewById(R.id.mytest_testlist_lv);
		mytest_testlist_lv.setVisibility(View.VISIBLE);
		// Pull-down and pull-up are both turned off here, yet the listener in setListener is still
		// registered.
		mytest_testlist_lv.setPullRefreshEnabled(false);
		mytest_testlist_lv.setPullLoadEnabled(false);
		lvl_mytest = mytest_testlist_lv.getRefreshableView();

		mytest_null_layout = (RelativeLayout) findViewById(R.id.mytest_null_layout);
		mytest_null_layout.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		commonTitleMore.setOnClickListener(this);
		mytest_testlist_lv
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						index_code = 1;
						index = 1;
						requestMyTest(index, index_code);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						index = index + 1;
						index_code = 2;
						requestMyTest(index, index_code);
					}
				});
		// Gives the refresh header a timestamp before any load has finished.
		setLastUpdateTime();
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		clickPos = SharedPreferencesUtil.getInstance().getClickPos();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String id = SharedPreferencesUtil.getInstance().getUserSchoolId();
		String code = SharedPreferencesUtil.getInstance().getUserStudentCode();
		// Without both a school id and a student code, tList, adapter and homeDao stay as they
		// were (null on first resume) and only the empty layout is shown.
		if (StringUtils.isEmpty(id) || StringUtil.isEmpty(code)) {
			mytest_testlist_lv.setVisibility(View.GONE);
			mytest_null_layout.setVisibility(View.VISIBLE);
		} else {
			homeDao = new HomeDao(this);
			// New lists and a new adapter on every resume, so cached rows replace anything shown
			// before instead of being added to it.
			tList = new ArrayList<>();
			cTypeList = new ArrayList<>();
			adapter = new MyTestListAdapter(this, tList);
			adapter.setImageLoader(imageLoader);
			lvl_mytest.setAdapter(adapter);
			// The saved position is applied before rows are added; with an empty adapter it has no
			// row to land on.
			lvl_mytest.setSelection(clickPos);
			
			List<MyTestListBean> list = homeDao.readMyTestData();
			if (list.size() != 0) {
				tList.addAll(list);
				cTypeList.clear();
				// filterVideoType returns a new list, so the clear above only empties the old one.
				cTypeList = filterVideoType(tList);
				popupWindow.setData(cTypeList);
				mytest_testlist_lv.setVisibility(View.VISIBLE);
				mytest_null_layout.setVisibility(View.GONE);
			} else {
				tList.clear();
				adapter.updateData(tList);
				cTypeList.clear();
				cTypeList = filterVideoType(tList);
				popupWindow.setData(cTypeList);
				mytest_testlist_lv.setVisibility(View.GONE);
				mytest_null_layout.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferencesUtil.getInstance().saveClickPos(0);
	}

	private void requestMyTest(int index, int BCode) {
		showProgressDialog(false);
		MyTestBusiness business = new MyTestBusiness(this);
		// This code is returned as requestCode in onBusinessSucc and as bCode in onBusinessFail.
		business.setRequestCode(BCode);
		Map<String, String> map = new HashMap<String, String>();
		map.put("method", "Exam_myTest");
		map.put("ucanAppId", "YOUR_UCAN_APP_ID");
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(mSharedPreferencesUtil.getUserStudentCode());
		userInfo.setUserName(mSharedPreferencesUtil.getUserNickName());
		userInfo.setUserCode(mSharedPreferencesUtil.getUserId());
		List<String> mList = new ArrayList<>();
		// Each class entry is read as a string; with no stored class info the request sends an
		// empty class list.
		JSONArray classInfos = mSharedPreferencesUtil.getUserClassInfo();
		if (classInfos != null) {
			for (int i = 0; i < classInfos.size(); i++) {
				mList.add(classInfos.getString(i));
			}
		}
		userInfo.setClassNo(mList);

		map.put("UserInfo", userInfo.toJsonString());
		map.put("Start", String.valueOf(index));
		map.put("Limit", String.valueOf(pageCount));

		business.setMap(map);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}

	@Override
	public void onBusinessSucc(int requestCode, Object result) {
		// The response text is parsed as a JSON object whose Data field holds the array of tests.
		JSONObject jsonObject = JSON.parseObject(String.valueOf(result));
		String data = jsonObject.getString("Data");
		if (data == null || TextUtils.isEmpty(String.valueOf(data))) {
			closeProgressDialog();
			mytest_testlist_lv.setVisibility(View.GONE);
			mytest_null_layout.setVisibility(View.VISIBLE);
		} else {
			List<MyTestListBean> list = JSON.parseArray(data,
					MyTestListBean.class);
			if (list != null) {
				// Codes 1 and 99 replace the list; any other code appends. Example: 5 rows shown
				// and a pull-up (code 2) returning 3 rows leaves 8 rows.
				if (requestCode == 1 || requestCode == 99) {
					tList.clear();
				}
				tList.addAll(list);
				cTypeList.clear();
				cTypeList = filterVideoType(tList);
				popupWindow.setData(cTypeList);
				String totalCount = "";
				// TotalCount is read, but no branch depends on its value.
				if (jsonObject.getString("TotalCount") != null) {
					totalCount = jsonObject.getString("TotalCount");
					if (totalCount.equals("0")) {
					}
				}
				mytest_testlist_lv.setVisibility(View.VISIBLE);
				mytest_null_layout.setVisibility(View.GONE);
				// Passes the whole tList, so an append still redraws every row, not just the new
				// page.
				setAllMyTestListData(tList, requestCode);
			} else {
				tList.clear();
				adapter.updateData(tList);
				cTypeList.clear();
				cTypeList = filterVideoType(tList);
				popupWindow.setData(cTypeList);
				mytest_testlist_lv.setVisibility(View.GONE);
				mytest_null_layout.setVisibility(View.VISIBLE);
			}

		}
	}

	// Ends the pull-down or pull-up animation that matches the request code, then updates the
	// timestamp and closes the progress dialog opened in requestMyTest.
	private void setAllMyTestListData(List<MyTestListBean> subTypeList,
			int requestCode) {
		adapter.updateData(subTypeList);
		if (requestCode == 1) {
			mytest_testlist_lv.onPullDownRefreshComplete();
		}
		if (requestCode == 2) {
			mytest_testlist_lv.onPullUpRefreshComplete();
		}
		setLastUpdateTime();
		closeProgressDialog();
	}

	@Override
	public void onBusinessFail(int bCode, Object result) {
		// Any failure hides the list and shows the empty layout, even when rows were already
		// loaded.
		mytest_testlist_lv.setVisibility(View.GONE);
		mytest_null_layout.setVisibility(View.VISIBLE);
		closeProgressDialog();
		if (result != null) {
			showMessage(String.valueOf(result));
		}
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mytest_testlist_lv.setLastUpdatedLabel(text);
	}

	// A time of 0 yields an empty label; otherwise the format is month-day hour:minute, e.g.
	// "03-07 14:05".
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onClick(View v) {
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		} else if (v.equals(commonTitleBar.getRightButton())) {
			// Opens the keyword popup anchored to the title bar.
			popupWindow.shopView(commonTitleBar);
		}

	}
	
	// Builds the popup entries: a fixed "全部" entry first, then one entry per distinct keyword in
	// pinyin order. Example: keywords B, A, B give [全部, A, B]. The "全部" entry carries
	// MyVideoActivity as its source class and the others carry this class.
	private List<CommonTypeBean> filterVideoType(List<MyTestListBean> list) {
		Set<String> sType = new HashSet<>();
		List<CommonTypeBean> tList = new ArrayList<>();
		for (MyTestListBean vb : list) {
			sType.add(vb.getKeyword());
			
		}
		CommonTypeBean vb = new CommonTypeBean();
		vb.setFromClass(MyVideoActivity.class.getName());
		vb.setType("全部");
		vb.setImageType(StringKeywordUtils.getImageByType("全部"));
		tList.add(vb);
		
		String[] arr = sortIndex(sType);
		for (String type : arr) {
			CommonTypeBean vb1 = new CommonTypeBean();
			vb1.setFromClass(MyTestActivity.class.getName());
			vb1.setType(type);
			vb1.setImageType(StringKeywordUtils.getImageByType(type));
			tList.add(vb1);
		}		
		return tList;
	}
	
	// Orders the keywords by their pinyin, case-insensitively.
	public String[] sortIndex(Set<String> types) {
		// Keys are pinyin and values are the original keywords, so two keywords with the same
		// pinyin fold into one entry, and the last one put wins.
		Map<String, String> typeMap = new HashMap<String, String>();
		for (String type : types) {
			String pingyin = StringHelper.getPingYin(type);
			typeMap.put(pingyin, type);
		}
		String[] newIndexs = new String[typeMap.size()];
		int i = 0;
		for (Map.Entry<String, String> me : typeMap.entrySet()) {
			newIndexs[i] = me.getKey();
			i++;
		}
		// Case-insensitive sorting of the pinyin keys decides the order of the popup entries after
		// "全部".
		Arrays.sort(newIndexs, String.CASE_INSENSITIVE_ORDER);

		String[] indexs = new String[newIndexs.length];
		for (int j = 0; j < newIndexs.length; j++) {
			indexs[j] = typeMap.get(newIndexs[j]);
		}
		return indexs;
	}
	
	// Filters the rows shown by the adapter while tList itself stays whole, so choosing "全部" later
	// can restore every row.
	private void screeningData(String cType){
		if (tList==null || tList.size() <= 0 || TextUtils.isEmpty(cType) || adapter == null) {
			return;
		}
		List<MyTestListBean> list = new ArrayList<MyTestListBean>();
		// "全部" copies all rows; any other value keeps only rows whose keyword matches exactly.
		if (cType.equals("全部")) {
			list.addAll(tList);
		}else{
			for (MyTestListBean vb : tList) {
				if (vb.getKeyword().equals(cType)) {
					list.add(vb);
				}
			}
		}
		adapter.updateData(list);
	}
	
}
