/*
 * Shows the logged-in student's test list as a paged pull-to-refresh list, backed by a local cache
 * in MyTestDao whose rows are grouped by fetch timestamp. onCreate fills the first rows from the
 * cached group at index 0, then initData asks the server for page 1. Later pull-ups are served
 * from that cache while it still overlaps what the server returned, and from the server otherwise.
 * Each unfiltered server page is stamped with the current fetch time and written back, and
 * leftover cached rows are merged into the same time. A subject filter popup and a search row at
 * the top of the list set subject and filename, which change the request and turn off cache reads
 * and writes. Row holders toggle praise and store through their own requests, and counts and the
 * read flag come back through onActivityResult.
 */
package com.drasato.ucan.ui.test;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.dao.MyTestDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.me.SearchActivity;
import com.drasato.ucan.ui.me.ToBindingActivity;
import com.drasato.ucan.ui.subscript.AddSubscriptionActivity;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.ErrLogUtils;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for the title-bar filter button and for the two buttons of the empty-state view added
 * when the first load returns no rows.
 */
public class MyTestActivity extends BaseActivity implements View.OnClickListener {

	private MyAdapter adapter;
	/**
	 * Rows behind the adapter. Cache reads and server pages append to it, and a page 1 response
	 * clears it first; every adapter built here wraps this same list object.
	 */
	private List<MyTestListResult.MyTest> list;
	private PullToRefreshListView listview;
	/**
	 * Request id for the list fetch, whichever of the three list endpoints getTestList chooses.
	 */
	private final int GET_EXAM_LIST_BY_STUDENT_FROM_CLASS_AND_SUBSCRIPTION = 201;

	private MyTestDao myDao;
	/**
	 * Fetch time of the current refresh. It is sent as TimeStamp and stamped onto rows saved to
	 * the cache, and onNetErr may replace it with the time of the cached group.
	 */
	private long currentTimestamp;
	/**
	 * When true, the next unfiltered pull-up may be served from localDataList instead of the
	 * server. onNetSuccess sets it when a server page overlaps cached rows, and onNetErr sets it
	 * on failure.
	 */
	private boolean isReadLocal;
	/**
	 * Cached timestamp groups; index 0 is the group whose rows are loaded into localDataList.
	 */
	private List<MyTestListResult.MyTest> timestampList;
	/**
	 * Rows of that group not yet shown. Rows leave it from the front as they are displayed, or by
	 * exam id when a server page or the displayed list already holds them.
	 */
	private List<MyTestListResult.MyTest> localDataList;
	
	/**
	 * Pop played on the praise or store icon after a successful add.
	 */
	private ScaleAnimation animation;
	/**
	 * Copy of getTestList's argument, read by onNetSuccess to choose between building a new
	 * adapter and notifying the old one.
	 */
	private boolean refashAll;
	/**
	 * Pop played on each filter grid cell as it is bound.
	 */
	private ScaleAnimation mAnimation;
	
	private LinearLayout layoutAll;
	private final int VIDEOLISTACTIVITY = 501;
	private String filename;//资源名称
	private int filetype;//资源类型
	private String subject;//学科
	/**
	 * Filter labels: "全部" at 0, the deduplicated server subjects, then "订阅" last. FilterAdapter
	 * and the item click both read it.
	 */
	private String[] tabs;//所有学科
	private final int GETSUBJECTBYSTUDENT = 509; // 根据学生id获取对应的学科
	private CommonTitleBar titleBar = null;
	/**
	 * Cleared after the first list response, so the empty-state view can be added only on that
	 * first response.
	 */
	private boolean hasWelcomePage = true; //设置初次加载该地view是否显示
	/**
	 * 1-based page number. A pull-up advances it before requesting, and it steps back when that
	 * page fails or comes back empty, so the next pull-up asks for the same page again.
	 */
	private int pageindex=1;
	private int pagesize=10;
	/**
	 * Guards the subject request: it is cleared when the request is sent and set again by either
	 * callback, so taps in between send nothing.
	 */
	private boolean getSubjectFlag= true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_list);
		titleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		titleBar.setTitleText("测试");
		titleBar.setLeftButtonVisable();
		if (!TextUtils.isEmpty(UserUtil.getLoginUser().getSchoolId())){
			// 如果是订阅用户，则把筛选按钮隐藏；否则展示
			titleBar.setRigheButtonVisable();     // 筛选
			titleBar.setRightButtonText("筛选");
			titleBar.setRightButtonListener(this);
		}
		layoutAll = (LinearLayout) findViewById(R.id.layout_all);
		listview = (PullToRefreshListView) findViewById(R.id.test_list);
		list = new ArrayList<MyTestListResult.MyTest>();
		// The list view is handed to the adapter and also given that adapter.
		adapter = new MyAdapter(list, ((AbsListView) listview.getRefreshableView()));
		((AbsListView) listview.getRefreshableView()).setAdapter(adapter);
		// BOTH enables pull-down, which is a full reload, and pull-up, which loads the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down goes through initData, which resets to page 1 and re-reads the cache
				// group.
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page advances before the call; getTestList(false) may fill it from the cache
				// instead of the network.
				pageindex++;
				getTestList(false);
			}
		});
		myDao = new MyTestDao(context);
		// The cache is pruned before any group is read from it.
		myDao.delBy7DaysAgo();
		// Cache reads start off; only a server response that overlaps cached rows, or a network
		// failure, turns them on.
		isReadLocal = false;
		timestampList = myDao.getTimestampGroup();
		if(timestampList != null && timestampList.size() > 0){
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
			// 从本地缓存中取出前10条
			for (int num = 0; localDataList.size() > 0 && num != 10; num++) {
				list.add(localDataList.get(0));
				localDataList.remove(0);
			}
			adapter.notifyDataSetChanged();
			// This shows the refresh indicator over the cached rows; the served pull-to-refresh
			// (2.1.1) calls no listener from it.
			listview.setRefreshing();
			// initData loads this group from the DAO again, so the new localDataList again holds
			// the rows just shown until a server page or onNetErr removes them by exam id.
			initData();
		}else{
			localDataList = new ArrayList<MyTestListResult.MyTest>();
			// With nothing cached, a loading dialog covers the first fetch instead.
			showLoadingDialog();
			initData();
		}
		setScorl2back(false);
		initAnimation();
	}

	/**
	 * Starts a full reload. It re-reads group 0 into localDataList and takes a new fetch time,
	 * then requests page 1 with refashAll true, which rules out a cache read for this call.
	 */
	private void initData(){
		timestampList = myDao.getTimestampGroup();
		currentTimestamp = System.currentTimeMillis();
		if(timestampList != null && timestampList.size() > 0){
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
		}else{
			localDataList = new ArrayList<MyTestListResult.MyTest>();
		}
		pageindex=1;
		getTestList(true);
		// The fetch time is saved under last_time_test as soon as the request is sent, not when it
		// succeeds.
		Tool.getSharePreferenceUtil(context).saveLong("last_time_test", currentTimestamp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.d("liang", "requestCode:" + requestCode + " resultCode:" + resultCode);
		if(data != null){
			boolean isRead;
			int position;
			switch (resultCode) {
			case VIDEOLISTACTIVITY:
				// Counts returned from the comment screen are copied onto the row at position; a
				// missing extra writes -1.
				int commentedCount = data.getIntExtra("commentedCount", -1);//评论
				int praisedCount = data.getIntExtra("praisedCount", -1);//点赞
				int storedCount = data.getIntExtra("storedCount", -1);//收藏
				int hasPraised = data.getIntExtra("hasPraised", -1);//判断是否点过赞
				int hasStored = data.getIntExtra("hasStored", -1);//判断是否收藏
				position = data.getIntExtra("position", -1);
				if (position != -1) {
					MyTestListResult.MyTest info = list.get(position);
					info.setCommentedCount(commentedCount);
					info.setPraisedCount(praisedCount);
					info.setStoredCount(storedCount);
					info.setHasPraised(hasPraised);
					info.setHasStored(hasStored);
					adapter.notifyDataSetChanged();
				}
				break;
			case 110: // 修改已读未读
				isRead = data.getBooleanExtra("result_is_read", false);
				position = data.getIntExtra("position", -1);
				AppLog.d("liang", "设置已读 isRead:"+isRead+" position:"+position);
				// The read flag is also written through the DAO, so the cached copy of the row
				// keeps it.
				if(isRead && position != -1){
					MyTestListResult.MyTest info = list.get(position);
					info.setIsView(1);
					adapter.notifyDataSetChanged();
					myDao.update(info);
				}
				break;
			case 100:
				// Slides layoutAll back down by the title bar height, the reverse of the upward
				// slide SearchHolder plays before opening search.
				TranslateAnimation animation = new TranslateAnimation(0, 0, - titleBar.getHeight(), 0);//下来
				animation.setDuration(500);
				animation.setFillAfter(true);
				layoutAll.startAnimation(animation);
				String searchText = data.getStringExtra("searchText");
				// filetype changes even when no reload follows; SearchHolder uses it as an index
				// into class_resource_type.
				filetype = data.getIntExtra("searchType", 0);
				// Reloads when new text is given or an earlier search is being cleared, and
				// isCancel is true or absent. Example: filename "x" with an empty searchText still
				// reloads, now with filename empty.
				if((!TextUtils.isEmpty(searchText) || !TextUtils.isEmpty(filename)) && data.getBooleanExtra("isCancel", true)){
					// filename can become "" or null here. An empty string is still sent as the
					// filename parameter and still blocks cache reads, which need filename null,
					// whereas null drops the parameter.
					filename = searchText;
					pageindex = 1;
					showLoadingDialog();
					getTestList(true);
					// The new adapter wraps the same list; the request is already sent, and its
					// onNetSuccess fills list.
					adapter = new MyAdapter(list, ((AbsListView) listview.getRefreshableView()));
					listview.setAdapter(adapter);
				}
				break;
			}
		}
	}

	/**
	 * Both animations scale around the view's centre, run once for 300 ms and do not keep their
	 * end state.
	 */
	private void initAnimation() {
		// 筛选项的动画
		mAnimation = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setFillAfter(false);
		mAnimation.setDuration(300);
		mAnimation.setRepeatCount(0);
		// 点赞、收藏图标的动画
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setRepeatCount(0);
	}

	private void getTestList(boolean refashAll) {
		// Stored for onNetSuccess; inside this method the parameter shadows the field.
		this.refashAll = refashAll;
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param;
		// The "订阅" tab goes to the subscriber file list with isview 2. Users without a school id
		// use the same endpoint without isview, and school users get the class and subscription
		// exam list.
		if ("订阅".equals(subject)){
			param = new WebParam("http://api.example/Subscrib");
			param.put("method", "GetSubscriberFileListByUserIdWithTimeStamp");
			param.put("showall", "1");
			param.put("fileType", "3");
			param.put("isview", "2");
		} else if(!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param = new WebParam("http://api.example/index");
			param.put("method", "GetExamListByStudentFromClassAndSubscriptionWithTimeStamp");
			param.put("schoolid", loginUser.getSchoolId());
			param.put("studentcode", loginUser.getCode());
		} else {
			param = new WebParam("http://api.example/Subscrib");
			param.put("method", "GetSubscriberFileListByUserIdWithTimeStamp");
			param.put("showall", "1");
			param.put("fileType", "3");
		}
		// The same currentTimestamp is sent for every page of one refresh, formatted down to
		// fractions of a second.
		param.put("TimeStamp", DateUtil.getDateStr(currentTimestamp, "yyyy-MM-dd HH:mm:ss.S"));
		param.put("userid", loginUser.getUserId());
		param.put("appid", "YOUR_APP_ID");
		param.put("pageindex", pageindex + "");
		param.put("pagesize", pagesize+"");
		// A null filename omits the parameter. "订阅" is never sent as a subject because it already
		// chose the endpoint.
		if(filename != null){
			param.put("filename", filename);
		}
		if(subject != null && !"订阅".equals(subject)){
			param.put("subject", subject);
		}

		// The sign is computed over the parameters present at this point, so it covers every field
		// put above; any field put after it would not be covered.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// Reads from cache only for an unfiltered pull-up once cache reads are on, and only if the
		// group still holds a full page or another group exists. Example with pagesize 10 and one
		// group of 25 rows: two pull-ups take 10 rows each, then 5 remain, the test fails and the
		// server is asked.
		if(filename == null && subject == null && isReadLocal && !this.refashAll && (localDataList.size()>=pagesize || timestampList.size()>=2) ){
			// Given the outer test, this holds exactly when localDataList still has at least
			// pagesize rows; otherwise the code moves on to the next group.
			if (localDataList.size()>=pagesize||timestampList.size()<=1) {
				for (int num = 0; localDataList.size() > 0 && num != 10; num++) {
					list.add(localDataList.get(0));
					localDataList.remove(0);
				}
				// Notify and onRefreshComplete are posted, so they run after the pull-up callback
				// has returned rather than inside it.
				listview.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				});
				return;
			}
			// The group has less than a page left: its remaining rows are dropped and the next
			// group is loaded. Clearing isReadLocal sends the recursive call down the network
			// branch.
			timestampList.remove(0);
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
			isReadLocal = false;
			getTestList(refashAll);
		}else{
            // Cleared before each server request; onNetSuccess sets it again only if the reply
            // overlaps cached rows.
            isReadLocal=false;
			requestByPost(GET_EXAM_LIST_BY_STUDENT_FROM_CLASS_AND_SUBSCRIPTION, param, null);
		}
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		// The loading dialog is dismissed for every request id, list or subject.
		dismissLoadingDialog();
		switch (requestId) {
		case GET_EXAM_LIST_BY_STUDENT_FROM_CLASS_AND_SUBSCRIPTION:
			MyTestListResult resultList = JSON.parseObject(response, MyTestListResult.class);
			if (resultList.getState() == 1) {
					List<MyTestListResult.MyTest> resList = resultList.getData();
					// Rows for users without a school id are tagged "subscription", which
					// ViewHolder later sends as the attribute or from parameter.
					if (TextUtils.isEmpty(UserUtil.getLoginUser().getSchoolId())&&resList!=null){
						for (MyTestListResult.MyTest item : resList) {
							item.setAttribute("subscription");
						}
					}

					if (pageindex == 1) {
						list.clear();
						if (resList==null || resList.size() == 0) {
							// 第一页的请求出来没有数据，显示没有数据的页面
							if (hasWelcomePage) {
								layoutAll.removeView(listview);
								layoutAll.setBackgroundColor(Color.parseColor("#ffffff"));
								View view = UIUtils.inflate(R.layout.activity_empty);
								TextView tv_showType = (TextView) view.findViewById(R.id.tv_showType);
								TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
								Button bt_bing = (Button) view.findViewById(R.id.bt_bing);
								Button bt_dingyue = (Button) view.findViewById(R.id.bt_dingyue);
								bt_bing.setOnClickListener(this);
								bt_dingyue.setOnClickListener(this);
								LoginUser loginUser = UserUtil.getLoginUser();
								// School users see only the subscribe button; the bind button and
								// the tv_no text are hidden.
								if (!TextUtils.isEmpty(loginUser.getSchoolId())){
									bt_bing.setVisibility(View.GONE);
									tv_no.setVisibility(View.GONE);
								}
								tv_showType.setText("暂时无内容哦~");
								layoutAll.addView(view);
							}
						} else {
							list.addAll(resList);
						}
					} else {
						// An empty later page steps the index back, so the next pull-up asks for
						// the same page again.
						if (resList == null || resList.size() == 0) {
							UIUtils.showToastSafe("没有更多内容");
							pageindex--;
						} else {
							list.addAll(resList);
						}
					}
				// refashAll here is the field set by getTestList: a full reload gets a new adapter
				// over list, a page just notifies.
				if(refashAll){
					adapter = new MyAdapter(list, ((AbsListView) listview.getRefreshableView()));
					listview.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Only unfiltered results are cached. Each server row gets currentTimestamp, and
				// its first exam-id match is removed from localDataList. Example: cached A, B, C
				// and server rows B, D leave A and C and set isReadLocal.
				if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename) && resList != null){
					boolean isIn = false;
					for (MyTestListResult.MyTest item : resList) {
						item.setTimeStamp(currentTimestamp);
						int pos2 = 0;
						isIn = false;
						for (MyTestListResult.MyTest item2 : localDataList) {
							if(item.getExamId().equals(item2.getExamId())){
								isIn = true;
								localDataList.remove(pos2);
								break;
							}
							pos2++;
						}
						// One overlapping row is enough to turn cache reads on.
						if(isIn){
							isReadLocal = true;
						}
					}
					myDao.add(resList);
					// The cached rows left over are restamped and saved under the same fetch time
					// as the server page; in the example, A and C are saved next to B and D.
					if(isReadLocal){
						for (MyTestListResult.MyTest item : localDataList) {
							item.setTimeStamp(currentTimestamp);
						}
						myDao.add(localDataList);
					}
				}
			} else {
				UIUtils.showToastSafe("错误：" + resultList.getError());
				if(pageindex > 1){
					pageindex--;
				}
			}
			// Ends the refresh indicator for both success and error states.
			listview.onRefreshComplete();
			hasWelcomePage = false;
			break;
		case GETSUBJECTBYSTUDENT:
			getSubjectFlag = true;
			JSONObject jsonObject = JSONObject.parseObject(response);
			if (jsonObject.getInteger("State") == 1) {
				JSONArray tab = jsonObject.getJSONArray("Data");
				JSONArray json = new JSONArray();
				// Removes duplicate subjects but keeps first-seen order. Example: Data [M, E, M]
				// gives tabs [全部, M, E, 订阅].
				for (int i = 0; i < tab.size(); i++) {
					String object = (String) tab.get(i);
					if (!json.contains(object)) {
						json.add(object);
					}
				}
				tabs = new String[json.size() + 2];
				tabs[0] = "全部";
				for (int i = 0; i < json.size(); i++) {
					tabs[i + 1] = (String) json.get(i);
				}
                tabs[json.size() + 1] = "订阅";
				show();
			}
			break;
		}
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
		case GET_EXAM_LIST_BY_STUDENT_FROM_CLASS_AND_SUBSCRIPTION:
			listview.onRefreshComplete();
			// Network failure falls back to the cache. On page 1 with cached rows, the cached
			// group's timestamp is reused and the list keeps the cached rows onCreate showed. On
			// later pages the index is stepped back so the same page is asked for again.
			isReadLocal = true;
			if(pageindex == 1 && localDataList.size() > 0){
				currentTimestamp = localDataList.get(0).getTimeStamp();
				// Each displayed row removes its first exam-id match from localDataList, so the
				// next cache read starts after what is already on screen.
				for (MyTestListResult.MyTest shown : list) {
					for (int i = 0; i < localDataList.size(); i++) {
						if (shown.getExamId().equals(localDataList.get(i).getExamId())) {
							localDataList.remove(i);
							break;
						}
					}
				}
			}
			if(pageindex > 1){
				pageindex--;
			}
			break;
		case GETSUBJECTBYSTUDENT:
			// When the subject request fails, the popup still opens with only the two fixed tabs.
			getSubjectFlag = true;
			tabs = new String[2];
			tabs[0] = "全部";
			tabs[1] = "订阅";
			show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn:
			// Only requests the subjects; the popup opens from the response callback.
			getSubjectByStudent();
			break;
		// These two buttons exist only in the empty-state view built in onNetSuccess.
		case R.id.bt_bing:
			Intent intent = new Intent(context, ToBindingActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_dingyue:
			intent = new Intent(context, AddSubscriptionActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void getSubjectByStudent() {
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam("http://api.example/index");
		param.put("method", "GetSubjectByStudent");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", loginUser.getUserId());
		// Users without a school id send schoolid "0".
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", loginUser.getSchoolId());
		} else {
			param.put("schoolid", "0");
		}
		param.put("studentcode", loginUser.getCode());
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// The parameters are built on every tap but sent only when no subject request is pending.
		if (getSubjectFlag) {
			getSubjectFlag = false;
			requestByPost(GETSUBJECTBYSTUDENT, param, null);
		}
	}

	private void show() {
		View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);//定义宽高大小
		GridView gd_filter = (GridView) view.findViewById(R.id.gd_filter);
		gd_filter.setSelector(R.drawable.nothing);
		FilterAdapter adapter = new FilterAdapter();
		gd_filter.setAdapter(adapter);
		pop.setFocusable(true);
		// Being focusable, having a background drawable and being outside-touchable together let a
		// tap outside the popup or the back key dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(titleBar);//总体位置
		gd_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position 0 clears the subject; any other position picks tabs[position],
				// including the trailing "订阅" that getTestList routes to the subscription
				// endpoint. The search filename is left unchanged.
				if (position == 0) {
					// 全部
					pageindex = 1;
					subject = null;
				} else {
					// 学科点选
					pageindex = 1;
					subject = tabs[position];
				}
				showLoadingDialog();
				// A full reload from page 1; the response builds a new adapter.
				getTestList(true);
				pop.dismiss();
			}
		});


	}

	/**
	 * Grid adapter over tabs; getItem returns null and item ids are the positions.
	 */
	public class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// tabs is assigned in both subject callbacks before show builds this adapter.
			return tabs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ItemViewTag viewTag;
			// 为view创建一个viewHolder
			if (convertView == null) {
				convertView = UIUtils.inflate(R.layout.item_gridview);
				viewTag = new ItemViewTag((ImageView) convertView.findViewById(R.id.iv_xueke), (TextView) convertView
						.findViewById(R.id.tv_xueke));
				// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
				convertView.setTag(viewTag);
			} else {
				viewTag = (ItemViewTag) convertView.getTag();
			}
			viewTag.mName.setText(tabs[position]);
			// Label and icon both come from the subject name, with ClassUtil choosing the icon.
			viewTag.mIcon.setBackgroundResource(ClassUtil.getIconBySub(tabs[position]));
			// Every bind restarts mAnimation, so cells pop when the grid first draws and when
			// recycled cells are bound again.
			convertView.startAnimation(mAnimation);
			return convertView;
		}
	}

	// View的宿主对象，将对象设置在View的Tag里，防止每次都要加载View对象
	class ItemViewTag {
		protected TextView mName;
		protected ImageView mIcon;

		public ItemViewTag(ImageView icon, TextView name) {
			this.mName = name;
			this.mIcon = icon;
		}
	}

	/**
	 * DefaultAdapter over list that supplies SearchHolder as the other holder and ViewHolder as
	 * the usual one.
	 */
	class MyAdapter extends DefaultAdapter<MyTestListResult.MyTest> {
		public MyAdapter(List<MyTestListResult.MyTest> datas, AbsListView absListView) {
			super(datas, absListView);
		}

		@Override
		public BaseHolder<MyTestListResult.MyTest> getOtherHolder() {
			return new SearchHolder();
		}

		@Override
		public BaseHolder<MyTestListResult.MyTest> getHolder() {
			return new ViewHolder();
		}

		@Override
		public int getItemViewType(int position) {
			// The first row is forced to view type 0; getItemViewTypeInner decides the type of
			// every other row.
			return position == 0 ? 0 : getItemViewTypeInner(position);
		}
	}

	/**
	 * Top row that opens the search screen and shows either a search icon or the current search
	 * type and text.
	 */
	class SearchHolder extends BaseHolder<MyTestListResult.MyTest> implements View.OnClickListener {

		private ImageView ivSearch;
		private LinearLayout layoutSearch;
		private RelativeLayout layoutNoData;
		private TextView tvType;
		private TextView tvSearch;

		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_search_image, null);
			this.ivSearch = (ImageView) convertView.findViewById(R.id.iv_search);
			this.layoutSearch = (LinearLayout) convertView.findViewById(R.id.layout_search);
			this.layoutNoData = (RelativeLayout) convertView.findViewById(R.id.layout_no_data);
			this.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			this.tvSearch = (TextView) convertView.findViewById(R.id.tv_search);
			if(TextUtils.isEmpty(filename)){
				this.layoutSearch.setVisibility(View.GONE);
				this.ivSearch.setVisibility(View.VISIBLE);
			}else{
				this.layoutSearch.setVisibility(View.VISIBLE);
				this.ivSearch.setVisibility(View.INVISIBLE);
				// filetype, 0 unless a search result set it, indexes the class_resource_type
				// array.
				String[] classResType = UIUtils.getResources().getStringArray(R.array.class_resource_type);
				tvType.setText(classResType[filetype]);
				tvSearch.setText(filename);
			}
			this.ivSearch.setOnClickListener(this);
			this.layoutSearch.setOnClickListener(this);
			// The no-data panel shows when nothing is loading and list is empty. refreshView is
			// empty, so this is decided only when the row view is built.
			if(!isShowLoading() && (list == null || list.size() == 0)){
				layoutNoData.setVisibility(View.VISIBLE);
			}else{
				layoutNoData.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		protected void refreshView() {
		}

		@Override
		public void onClick(View view) {
			// Slides layoutAll up by the title bar height over 500 ms and keeps it there. When the
			// slide ends, SearchActivity opens with request code 100, no transition, and the
			// current type and text filled in.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0 - titleBar.getHeight());//上去
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(MyTestActivity.this, SearchActivity.class);
					intent.putExtra("searchType", filetype);
					intent.putExtra("searchText", filename);
					intent.putExtra("showType", false);
					UIUtils.startActivityForResoult(intent, 100);
					overridePendingTransition(0, 0);
				}
			});
			layoutAll.startAnimation(animation);
		}
	}

	class ViewHolder extends BaseHolder<MyTestListResult.MyTest> implements View.OnClickListener {
		private LinearLayout llTest;
		/**
		 * Reset on each bind; the click handlers and the network responses compare against it.
		 */
		private MyTestListResult.MyTest itemData;// 当前item的数据

		private ImageView ivTestType;
		private ImageView ivTestPush;
		private LinearLayout llDiscuss;
		private TextView tvDiscuss;
		private LinearLayout llCollect;
		private ImageView ivCollect;
		private LinearLayout llPraise;
		private ImageView ivPraise;
		private TextView tvPraise;
		private TextView tvTestName;
		private TextView tvTestDate;
		private TextView tvShichangDisplay;
		private TextView tvShichang;
		private TextView tvRankingDisplay;
		private TextView tvRanking;
		private TextView tvMark;

		@Override
		protected View initView() {
			View convertView = UIUtils.inflate(R.layout.item_test_tool);
			this.llTest = (LinearLayout) convertView.findViewById(R.id.item_test);
			this.ivTestType = (ImageView) convertView.findViewById(R.id.iv_test_type);
			this.ivTestPush = (ImageView) convertView.findViewById(R.id.iv_test_push);

			this.llDiscuss = (LinearLayout) convertView.findViewById(R.id.ll_video_discuss);
			this.tvDiscuss = (TextView) convertView.findViewById(R.id.tv_video_discuss);

			this.llCollect = (LinearLayout) convertView.findViewById(R.id.ll_test_collect);
			this.ivCollect = (ImageView) convertView.findViewById(R.id.iv_video_collect);
			this.llPraise = (LinearLayout) convertView.findViewById(R.id.ll_video_praise);
			this.ivPraise = (ImageView) convertView.findViewById(R.id.iv_video_praise);
			this.tvPraise = (TextView) convertView.findViewById(R.id.tv_video_praise);

			this.tvTestName = (TextView) convertView.findViewById(R.id.tv_test_name);
			this.tvTestDate = (TextView) convertView.findViewById(R.id.tv_test_date);
			this.tvShichangDisplay = (TextView) convertView.findViewById(R.id.tv_shichang);
			this.tvShichang = (TextView) convertView.findViewById(R.id.tv_test_time);
			this.tvRankingDisplay = (TextView) convertView.findViewById(R.id.tv_paiming);
			this.tvRanking =  (TextView) convertView.findViewById(R.id.tv_ranking);
			this.tvMark = (TextView) convertView.findViewById(R.id.tv_mark);

			llTest.setOnClickListener(this);
			llDiscuss.setOnClickListener(this);
			llCollect.setOnClickListener(this);
			llPraise.setOnClickListener(this);
			return convertView;
		}

		@Override
		protected void refreshView() {
			itemData = getData();
			tvTestName.setText(itemData.getExamName());
			String beginDate = "";
			// Date strings are reformatted from yyyy-MM-dd HH:mm:ss to yyyy/MM/dd; a null date
			// gives "", so a row with no end date reads "start-".
			if(itemData.getBeginDate() == null){
				beginDate = "";
			}else{
				beginDate = DateUtil.getDateStr(itemData.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
			}
			String endDate = "";
			if(itemData.getEndDate() == null){
				endDate = "";
			}else{
				endDate = DateUtil.getDateStr(itemData.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
			}
			tvTestDate.setText(beginDate + "-" +endDate);
			// Cleared and hidden on every bind because holders are reused across rows.
			tvShichang.setText("");
			tvRanking.setText("");
			tvShichangDisplay.setVisibility(View.INVISIBLE);
			tvShichang.setVisibility(View.INVISIBLE);
			tvRankingDisplay.setVisibility(View.INVISIBLE);
			tvRanking.setVisibility(View.INVISIBLE);
			int isView = itemData.getIsRead();
			String endDateTemp = itemData.getEndDate();
			// isOver compares today with the end date; together with the read flag it picks one of
			// four badges, and only an unread row that is not expired shows the push icon.
			boolean isOver = DateUtil.compareDate(DateUtil.getToday(), endDateTemp);
			if(isView == 0){
				if(isOver){// 已过期
					ivTestPush.setVisibility(View.GONE);
					ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yiguoqi_test));
					tvShichang.setText("0分钟");
				}else{
					ivTestPush.setVisibility(View.VISIBLE);
					ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.qingzuoda_test));
					tvShichangDisplay.setVisibility(View.INVISIBLE);
					tvShichang.setVisibility(View.INVISIBLE);
					tvRankingDisplay.setVisibility(View.INVISIBLE);
					tvRanking.setVisibility(View.INVISIBLE);
				}
			}else{
				if(isOver){
					ivTestPush.setVisibility(View.GONE);
					ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yipinggu_test));
				}else{
					ivTestPush.setVisibility(View.GONE);
					ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.daipinggu_test));
				}
			}

			// Class rows take the mark and its icon from the class name and get margins of 5dp top
			// and 13dp right. Other rows show their keyword on a colour background.
			if("class".equals(itemData.getAttribute())){
				tvMark.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
				tvMark.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));
				//修改控件位置
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tvMark.getLayoutParams();
				lp.setMargins(0, UIUtils.dip2px(5), UIUtils.dip2px(13), 0);
				tvMark.setLayoutParams(lp);
			}else{
				tvMark.setText(itemData.getKeyWord());
				if(itemData.getKeyColor() != null){
					// KeyColor is 1-based: "3" selects Constants.colorIds[2]. A null colour uses
					// circle_bg[1]. The padding of 5 is in pixels.
					tvMark.setBackgroundResource(Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1]);
					tvMark.setPadding(5, 5, 5, 5);
				}else{
					tvMark.setBackgroundResource(Constants.circle_bg[1]);
					tvMark.setPadding(5, 5, 5, 5);
				}
			}

			// Any nonzero value counts as stored; the success handlers below set 2.
			if (itemData.getHasStored() == 0) {
				ivCollect.setBackgroundResource(R.drawable.collect);
			} else {
				ivCollect.setBackgroundResource(R.drawable.collect_select);
			}
			if (itemData.getHasPraised()== 0) {
				ivPraise.setBackgroundResource(R.drawable.praise);
			} else {
				ivPraise.setBackgroundResource(R.drawable.praise_select);
			}

			// A count of 0 shows the label instead of the number.
			tvDiscuss.setText(itemData.getCommentedCount() == 0 ? "评论" : itemData.getCommentedCount() + "");
			tvPraise.setText(itemData.getPraisedCount() == 0 ? "赞" : itemData.getPraisedCount() + "");
		}

		@Override
		public void onClick(View item) {
			switch (item.getId()) {
			// Routes by read flag and expiry. Unread and expired goes to the pending screen with
			// type 1; unread and open goes to the confirm screen with code 110, so
			// onActivityResult can mark it read. Read and expired goes to the report; read and
			// open goes to pending with type 0.
			case R.id.item_test:
				// 跳转
				String endDateTemp = itemData.getEndDate();
				int isView = itemData.getIsRead();
				boolean isOver = DateUtil.compareDate(DateUtil.getToday(), endDateTemp);
				if (isView == 0) { // 未读
					if (isOver) {// 已过期
						Intent intent = new Intent(context, MyTestPendingActivity.class);
						intent.putExtra("type", 1);
						UIUtils.startActivity(intent);
					} else {
						Intent intent = new Intent(context, MyTestConfirmActivity.class);
						intent.putExtra("source_id", itemData.getSourceId());
						intent.putExtra("Attribute", itemData.getAttribute());
						intent.putExtra("class_code", itemData.getClassCode());
						intent.putExtra("test_id", itemData.getExamId() + "");
						intent.putExtra("test_name", itemData.getExamName());
						intent.putExtra("position", getPosition());
						UIUtils.startActivityForResoult(intent, 110);
					}
				} else {
					if (isOver) { // 已过期
						Intent intent = new Intent(context, MyTestReportActivity.class);
						intent.putExtra("test_id", itemData.getExamId() + "");
						intent.putExtra("test_name", itemData.getExamName());
						UIUtils.startActivity(intent);
					} else {
						Intent intent = new Intent(context, MyTestPendingActivity.class);
						intent.putExtra("type", 0);
						UIUtils.startActivity(intent);
					}
				}
				break;
			case R.id.ll_video_discuss:
				// 进入评论
				Intent intent = new Intent(context, CommentListActivity.class);
				if (TextUtils.isEmpty(UserUtil.getLoginUser().getSchoolId())){
					// Users without a school id pass the row's file id as sourceid; school users
					// pass the exam id.
					intent.putExtra("sourceid", itemData.getFileId() + "");
				}else {
					intent.putExtra("sourceid", itemData.getExamId()+"");
				}

				// Both branches pass the row's own attribute.
				if("class".equals(itemData.getAttribute())){
					intent.putExtra("sourceattr", "class");
				}else{
					intent.putExtra("sourceattr", itemData.getAttribute());
				}
				intent.putExtra("titleName", itemData.getExamName());
				intent.putExtra("sourcetype", "3");
				intent.putExtra("hasPraised", itemData.getHasPraised());
				intent.putExtra("hasStored", itemData.getHasStored());
				intent.putExtra("classCode", itemData.getClassCode());
				intent.putExtra("praisedCount", itemData.getPraisedCount());
				intent.putExtra("storedCount", itemData.getStoredCount());
				intent.putExtra("commentedCount", itemData.getCommentedCount());
				intent.putExtra("position", getPosition());
				// Opened with VIDEOLISTACTIVITY so the counts the comment screen returns are
				// copied back onto this row.
				UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
				break;
			case R.id.ll_test_collect:
				// 收藏
				if (itemData.getHasStored() == 0) {
					addFileStore();
				} else {
					deleteFileStore();
				}
				break;
			case R.id.ll_video_praise:
				// 点赞
				if (itemData.getHasPraised() == 0) {
					addPraise();
				} else {
					deletePraise();
				}
				break;

			}
		}

		/**
		 * Request ids for this holder's own calls, matched in the holder's onNetSuccess below.
		 */
		private final int ADDPRAISE = 201;
		private final int ADDFILESTORE = 202;
		private final int DELETEPRAISE = 203;
		private final int DELETEFILESTORE = 304;

		/**
		 * praiseFlag is shared by add and delete praise, and filesStoreFlag by add and delete
		 * store. Each is cleared on send and restored by the response or by onNetErr, so repeat
		 * taps while a request is pending are dropped.
		 */
		private boolean praiseFlag = true;
		private boolean filesStoreFlag = true;

		/**
		 * Users without a school id send usertype "5" and schoolid "0". itemData goes along as the
		 * transmit object, so the reply updates that row even if the holder has been rebound
		 * since.
		 */
		private void addPraise() {
			LoginUser loginUser = UserUtil.getLoginUser();
			WebParam param = new WebParam("http://api.example/index");
			param.put("method", "AddPraise");
			param.put("appid", "YOUR_APP_ID");
			param.put("userId", loginUser.getUserId());
			if(TextUtils.isEmpty(loginUser.getSchoolId())){
				param.put("usertype", "5");
			}else{
				param.put("usertype", loginUser.getType());
			}
			param.put("schoolid", TextUtils.isEmpty(loginUser.getSchoolId()) ? "0" : loginUser.getSchoolId());
			param.put("sourceid", itemData.getExamId());
			param.put("sourcefiletype", "3");

			if("class".equals(itemData.getAttribute())){
				param.put("attribute", itemData.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if (praiseFlag) {
				praiseFlag = false;
				requestByPost(ADDPRAISE, param, itemData);
			}
		}

		/**
		 * Identifies the praise by the row's exam id; the attribute is "class" or "subscription",
		 * as in addPraise.
		 */
		private void deletePraise() {
			LoginUser loginUser = UserUtil.getLoginUser();
			WebParam param = new WebParam("http://api.example/index");
			param.put("method", "DeletePraise");
			param.put("appid", "YOUR_APP_ID");
			param.put("id", itemData.getExamId() + "");
			param.put("filetype", "3");
			param.put("userid", loginUser.getUserId());
			if("class".equals(itemData.getAttribute())){
				param.put("attribute", itemData.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if (praiseFlag) {
				praiseFlag = false;
				requestByPost(DELETEPRAISE, param, itemData);
			}
		}

		/**
		 * code is the row's class code, or "0" when it has none; the exam id is sent as fileid.
		 */
		private void addFileStore() {
			LoginUser loginUser = UserUtil.getLoginUser();
			WebParam param = new WebParam("http://api.example/index");
			param.put("method", "AddFileStore");
			param.put("appid", "YOUR_APP_ID");
			param.put("userid", loginUser.getUserId());
			param.put("code", TextUtils.isEmpty(itemData.getClassCode()) ? "0" : itemData.getClassCode());

			if("class".equals(itemData.getAttribute())){
				param.put("from", itemData.getAttribute());
			}else{
				param.put("from","subscription");
			}
			param.put("schoolid", TextUtils.isEmpty(loginUser.getSchoolId()) ? "0" : loginUser.getSchoolId());
			param.put("fileid", itemData.getExamId()+"");
			param.put("filetype", "3");
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if (filesStoreFlag) {
				filesStoreFlag = false;
				requestByPost(ADDFILESTORE, param, itemData);
			}
		}

		/**
		 * Identifies the stored entry by the row's exam id, with the same attribute rule as the
		 * praise calls.
		 */
		private void deleteFileStore() {
			LoginUser loginUser = UserUtil.getLoginUser();
			WebParam param = new WebParam("http://api.example/index");
			param.put("method", "DeleteFileStore");
			param.put("appid", "YOUR_APP_ID");
			param.put("id", itemData.getExamId() + "");
			param.put("filetype", "3");
			param.put("userid", loginUser.getUserId());
			if("class".equals(itemData.getAttribute())){
				param.put("attribute", itemData.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if (filesStoreFlag) {
				filesStoreFlag = false;
				requestByPost(DELETEFILESTORE, param, itemData);
			}
		}

		@Override
		protected void onNetSuccess(int requestId, String response, Object transmitObject) {
			// item is the row the request was made for. Views change only if this holder still
			// shows that row (item == itemData); the model and cache are updated in either case.
			MyTestListResult.MyTest item = (MyTestListResult.MyTest) transmitObject;
			switch (requestId) {
			case ADDPRAISE://点赞
				JSONObject jsonObject = JSONObject.parseObject(response);
				try {
					// State is read once inside try so that, when it cannot be read, the raw
					// response is passed to ErrLogUtils.
					jsonObject.getInteger("State");
				}catch (Exception e){
					ErrLogUtils.requestToEmai(context, "eeeMytest 834", response);
				}

				Integer state = jsonObject.getInteger("State");
				String data = jsonObject.getString("Data");

				// Only State 1 with Data "true" changes anything. hasPraised becomes 2 and the
				// count goes up by one. The cache is updated only in the unfiltered view, which is
				// the only view onNetSuccess caches.
				if (state == 1) {
					if (data.equals("true")) {
						item.setHasPraised(2);
						int count = item.getPraisedCount() + 1;
						item.setPraisedCount(count);
						if (item == itemData) {
							ivPraise.setBackgroundResource(R.drawable.praise_select);
							ivPraise.startAnimation(animation);
							tvPraise.setText(count + "");
						}
						if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename))
							myDao.update(item);
					}

				}
				praiseFlag = true;
				break;
			case ADDFILESTORE://收藏
				JSONObject jsonObject2 = JSONObject.parseObject(response);
				Integer state2 = jsonObject2.getInteger("State");
				String data2 = jsonObject2.getString("Data");

				if (state2 == 1) {
					if (data2.equals("true")) {
						if (item == itemData) {
							ivCollect.setBackgroundResource(R.drawable.collect_select);
							ivCollect.startAnimation(animation);
						}
						item.setHasStored(2);
						int count = item.getStoredCount() + 1;
						item.setStoredCount(count);
						if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename))
							myDao.update(item);
					}
				}
				filesStoreFlag = true;
				break;
			case DELETEPRAISE://取消点赞
				JSONObject jsonObject3 = JSONObject.parseObject(response);
				Integer state3 = jsonObject3.getInteger("State");
				String data3 = jsonObject3.getString("Data");

				if (state3 == 1) {
					if (data3.equals("true")) {
						item.setHasPraised(0);
						// The count goes down by one, and the label shows "赞" again when it
						// reaches 0.
						int count = item.getPraisedCount() - 1;
						if (item == itemData) {
							ivPraise.setBackgroundResource(R.drawable.praise);
							tvPraise.setText(count == 0 ? "赞" : count + "");
						}
						item.setPraisedCount(count);
						if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename))
							myDao.update(item);
					}
				}
				praiseFlag = true;
				break;
			case DELETEFILESTORE://取消收藏
				JSONObject jsonObject4 = JSONObject.parseObject(response);
				Integer state4 = jsonObject4.getInteger("State");
				String data4 = jsonObject4.getString("Data");

				if (state4 == 1) {
					if (data4.equals("true")) {
						if (item == itemData) {
							ivCollect.setBackgroundResource(R.drawable.collect);
						}
						item.setHasStored(0);
						int count = item.getStoredCount() - 1;
						item.setStoredCount(count);
						if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename))
							myDao.update(item);
					}
				}
				filesStoreFlag = true;
				break;
			}
		}

		@Override
		protected void onNetErr(int requestId, String err, Object transmitObject) {
			// Any failure shows a toast and reopens both guards, whichever request failed.
			UIUtils.showToastSafe("联网失败");
			praiseFlag = true;
			filesStoreFlag = true;
		}
	}
}
