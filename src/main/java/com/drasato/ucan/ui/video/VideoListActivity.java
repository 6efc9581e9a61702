/*
 * Shows a paged, pull-to-refresh list of videos for the logged-in user, backed by a local cache in
 * VideoInfoDao that groups rows by save timestamp. onCreate shows up to ten rows of the newest
 * cached group. initData then resets paging and calls requestData, which either serves the next
 * ten rows from localDataList or posts a list request; onNetSuccess merges the reply into list,
 * stamps it with currentTimestamp and writes it back to the cache. The fields list, localDataList,
 * timestampList, isReadLocal, pageindex and refashAll are shared by these steps and must stay in
 * step with one another. A subject popup, a search header and per-row praise, store and play
 * actions change the query or single rows, and filtered or searched list results are not written
 * to the cache.
 */
package com.drasato.ucan.ui.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.FrameLayout;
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
import com.lidroid.xutils.BitmapUtils;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.ClassResResult;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.dao.VideoInfoDao;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.me.SearchActivity;
import com.drasato.ucan.ui.me.ToBindingActivity;
import com.drasato.ucan.ui.subscript.AddSubscriptionActivity;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * One Activity holds the list, the filter popup and the row holders; the inner holder classes read
 * and write its fields (list, myDao, bitmapUtils, subject, filename) directly.
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener  {

	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView listview;
	private VideoAdapter adapter;
	/**
	 * Backing rows for VideoAdapter. Every adapter built here wraps this one list object, and all
	 * loads change it in place.
	 */
	private List<MyVideoBean.VideoInfo> list;
	/**
	 * Index into the class_resource_type string array for the search header label, also passed to
	 * SearchActivity as searchType; nothing here assigns it besides its initial 0.
	 */
	private int filetype = 0;
	private String subject;
	/**
	 * Current search text; requestData may page from the cache only while this is null.
	 */
	public String filename;
	/**
	 * Request ids that onNetSuccess and onNetErr switch on. VIDEOLISTACTIVITY is also the code
	 * used to open the player and the result code onActivityResult expects back.
	 */
	private final int GETSTUDENTVIDEOLISTFROMCLASSANDSUBSCRIPTION=1;
	private final int VIDEOLISTACTIVITY=501;
	private final int GETSUBJECTBYSTUDENT=503;
	/**
	 * Filter labels: "全部" first, "订阅" last and the deduplicated subjects in between; MyAdapter
	 * renders them and position 0 clears the subject.
	 */
	private String [] tabs;
	private ListView videoListView;
	private ScaleAnimation animation;
	/**
	 * True until the first list response is handled, so the empty placeholder page is added to
	 * layoutAll at most once.
	 */
	private boolean hasWelcomePage=true;
	/**
	 * Keeps a single GetSubjectByStudent request in flight; both onNetSuccess and onNetErr set it
	 * back to true.
	 */
	private boolean getSubjectFlag=true;
	/**
	 * 1-based page number sent with each list request; pull-up increments it before requesting,
	 * and failures or empty pages take the increment back.
	 */
	private int pageindex=1;
	public LinearLayout layoutAll;
	/**
	 * Redraws one row's preview image through updateView, taking the list position from msg.arg1.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int pos=msg.arg1;
			updateView(pos);
		}
	};
	private ScaleAnimation mAnimation;
	/**
	 * Set by every requestData call. When true, onNetSuccess builds a fresh adapter instead of
	 * notifying the old one, and cache paging is blocked.
	 */
	private boolean refashAll;
	protected BitmapUtils bitmapUtils;
	private int pagesize=10;
	/**
	 * Time of the latest initData. Network rows are stamped with it, and onNetErr may replace it
	 * with the cached group's own timestamp.
	 */
	private long currentTimestamp;
	/**
	 * When true, requestData may take the next page from localDataList instead of the network. It
	 * is set when a response overlaps the cached group or when a list request fails.
	 */
	private boolean isReadLocal;
	private VideoInfoDao myDao;
	/**
	 * Cached timestamp groups from getTimestampGroup, with the group to read next at index 0;
	 * requestData drops index 0 when that group runs low.
	 */
	private List<MyVideoBean.VideoInfo> timestampList;
	/**
	 * Rows of the first timestamp group that are not yet shown. Rows are taken from the front as
	 * pages are served, and removed when network rows match them.
	 */
	private List<MyVideoBean.VideoInfo> localDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		listview = (PullToRefreshListView) findViewById(R.id.ptr_video);
		layoutAll = (LinearLayout) findViewById(R.id.layout_all);

		commonTitleBar.setTitleText("视频");
		commonTitleBar.setLeftButtonVisable();

		// The filter button appears only for users with a school id.
		String schoolId = UserUtil.getLoginUser().getSchoolId();

		if(!TextUtils.isEmpty(schoolId)){
			commonTitleBar.setRigheButtonVisable();
			commonTitleBar.setRightButtonText("筛选");
			commonTitleBar.setRightButtonListener(this);
		}

		videoListView = listview.getRefreshableView();
		list = new ArrayList<MyVideoBean.VideoInfo>();
		adapter =new VideoAdapter(list,videoListView);
		videoListView.setAdapter(adapter);
		setScorl2back(false);

		initAnimation();
		// BOTH enables pull-down, which is a full refresh through initData, and pull-up, which
		// loads the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; if that page comes back empty or fails
				// it is stepped back, so the next pull-up asks for the same page.
				pageindex++;
				requestData(false);
			}
		});

		if(bitmapUtils==null){
			// One shared loader draws the preview images for every row holder.
			bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		}
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//本地

		//获取本地时间最近的一条
		myDao = new VideoInfoDao(context);
		myDao.delBy7DaysAgo();
		// Starting false makes the first requestData go to the network.
		isReadLocal=false;
		timestampList = myDao.getTimestampGroup();
		// Rows older than 7 days were just deleted. Group 0 is shown at once, at most 10 rows, and
		// initData then fetches fresh data under the refresh indicator.
		if(timestampList!=null &&timestampList.size()>0){
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
			// i stays 0, so each pass moves the head row of localDataList into list and removes
			// it, and j stops the loop after ten rows. Example: 23 cached rows put 10 on screen
			// and leave 13.
			for(int i=0,j=0;i<localDataList.size() && j!=10;j++){
				list.add(localDataList.get(i));
				localDataList.remove(i);
			}
			adapter.notifyDataSetChanged();
			// The refresh indicator shows while the request runs; onRefreshComplete in the net
			// callbacks hides it.
			listview.setRefreshing();
			// The served pull-to-refresh (2.1.1) calls no listener from setRefreshing.
			initData();
		}else{
			localDataList =new ArrayList<MyVideoBean.VideoInfo>();
			//显示加载页
			showLoadingDialog();
			initData();
		}
	}



	/**
	 * Restarts from page 1. It reloads the newest cached group into localDataList, including rows
	 * onCreate already moved to list, records the refresh time and asks requestData for a full
	 * refresh.
	 */
	private void initData() {

		//本地

		//获取本地时间最近的一条
		myDao = new VideoInfoDao(context);
		//删除一周前的数据
		myDao.delBy7DaysAgo();
		timestampList = myDao.getTimestampGroup();

		// Taken before the request, so every row of this refresh gets the same stamp and forms one
		// cache group.
		currentTimestamp = System.currentTimeMillis();
		if(timestampList!=null &&timestampList.size()>0){
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
		}else{
			localDataList =new ArrayList<MyVideoBean.VideoInfo>();
		}

		AppLog.d("liang","initData");

		pageindex=1;

		requestData(true);

		Tool.getSharePreferenceUtil(context).saveLong("last_time_video", currentTimestamp);
	}

	/**
	 * 访问网络
	 * @param refash 刷新全部
	 */
	private void requestData(boolean refash) {
		// Kept for onNetSuccess, which runs later and uses it to decide whether to rebuild the
		// adapter.
		this.refashAll = refash;
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param;
		// "订阅" picks the subscriber file list even for school users. Otherwise users with a school
		// id get the class-and-subscription list and all others the subscriber list.
		if("订阅".equals(subject)){
			param= new WebParam("http://service.example/Subscrib");
			param.put("method", "GetSubscriberFileListByUserIdWithTimeStamp");
			param.put("showall", "1");
		}else if(!TextUtils.isEmpty(loginUser.getSchoolId())){
			param= new WebParam("http://service.example/index");
			param.put("method", "GetStudentVideoListFromClassAndSubscriptionWithTimeStamp");
		}else{ 
			param= new WebParam("http://service.example/Subscrib");
			param.put("method", "GetSubscriberFileListByUserIdWithTimeStamp");
			param.put("showall", "1");
		}
		param.put("fileType", "2");
		param.put("appid", "5004");
		// Only users with a school id send schoolid and studentcode.
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", loginUser.getSchoolId());
			param.put("studentcode", loginUser.getCode());
		}
		param.put("userId", loginUser.getUserId());
		param.put("orderbydatedes", "1");

		// The "订阅" label chooses the endpoint but is not sent as a subject.
		if (subject != null && !"订阅".equals(subject)) {
			param.put("subject", subject);
		}
		if (filename != null) {
			param.put("filename", filename);
		}
		param.put("isview", "2");
		param.put("pageindex", pageindex + "");
		param.put("pagesize", pagesize + "");
		// The signature is computed from the parameters put so far, so it has to stay after every
		// other put.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));

		//判断是否刷新全部：刷新全部时请求网络
		if(filename==null&&subject==null&&isReadLocal&& !this.refashAll&&(localDataList.size()>=pagesize||timestampList.size()>=2)){
			// Under the outer test this is false only when fewer than pagesize rows remain and at
			// least two groups exist.
			if(localDataList.size()>=pagesize||timestampList.size()<=1){
				int j=0;
				// Same head-removal loop as in onCreate: up to ten rows move from localDataList to
				// list.
				for(int i=0;i<localDataList.size()&&j!=10;j++){
					list.add(localDataList.get(i));
					localDataList.remove(i);
				}
				// Posted, so the adapter update and onRefreshComplete run after the pull-up
				// callback that started this call has returned.
				listview.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
				});
				// No request is sent here. pageindex was still advanced, so a later network page
				// is numbered after the cached ones.
				return;
			}else{
				// Example: 4 rows left and 3 groups. The current group and its 4 rows are dropped,
				// and localDataList becomes the next group. Because isReadLocal is now false, the
				// recursive call posts a network request for this pageindex.
				timestampList.remove(0);
				localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
				isReadLocal=false;
				requestData(refashAll);
			}
		}
		else
		{
			// Any network fetch ends cache paging until a reply turns it back on.
			isReadLocal=false;
			requestByPost(GETSTUDENTVIDEOLISTFROMCLASSANDSUBSCRIPTION, param,null);
		}
	}



	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		// The loading dialog is dismissed for every response id.
		dismissLoadingDialog();
		switch (requestId) {
		case GETSUBJECTBYSTUDENT:

			// Lets the filter button send a new request.
			getSubjectFlag = true;
			JSONObject jsonObject = JSONObject.parseObject(response);
			Integer state = jsonObject.getInteger("State");
			if(state==1){
				JSONArray tab = jsonObject.getJSONArray("Data");
				JSONArray json = new JSONArray();
				// Duplicates are dropped and first-seen order is kept. Example: Data
				// ["数学","英语","数学"] gives tabs ["全部","数学","英语","订阅"].
				for (int i = 0; i < tab.size(); i++) {
					String o = (String)tab.get(i);
					if(!json.contains(o)){
						json.add(o);
					}
				}
				tabs=new String[json.size()+2];
				tabs[0]="全部";
				for (int i = 0; i < json.size(); i++) {
					tabs[i+1]=(String)json.get(i);
				}
				tabs[json.size()+1] = "订阅";
				//显示筛选框
				show();
			}
			break;
		case GETSTUDENTVIDEOLISTFROMCLASSANDSUBSCRIPTION:
			//请求的结果进行解析
			MyVideoBean myCollection = JSON.parseObject(response, MyVideoBean.class);
			Integer resultCode = myCollection.getState();

			if(resultCode==1){//成功
				List<MyVideoBean.VideoInfo> resList = myCollection.getData();//所有的数据
				String schoolId = UserUtil.getLoginUser().getSchoolId();
				// With a null school id every row is marked "subscription", so holders use the
				// subscription layout and send subscription attributes.
				if(schoolId == null && resList != null){
					for (MyVideoBean.VideoInfo videoInfo : resList) {
						videoInfo.setAttribute("subscription");
					}
				}
				// Page 1 replaces the list, including the cached rows shown in onCreate.
				if(pageindex==1){
					list.clear();
					if(resList==null||resList.size()==0){
						//暂时无内容
						if(hasWelcomePage){
							// The pull-to-refresh view is removed from layoutAll, and the empty
							// page is added in its place.
							layoutAll.removeView(listview);
							layoutAll.setBackgroundColor(Color.parseColor("#ffffff"));

							View view = UIUtils.inflate(R.layout.activity_empty);
							TextView tv_showType = (TextView) view.findViewById(R.id.tv_showType);
							TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
							TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
							Button bt_bing = (Button) view.findViewById(R.id.bt_bing);
							Button bt_dingyue = (Button) view.findViewById(R.id.bt_dingyue);
							bt_bing.setOnClickListener(this);
							bt_dingyue.setOnClickListener(this);
							LoginUser loginUser = UserUtil.getLoginUser();
							String schooltId = loginUser.getSchoolId();
							// School users see only the subscribe button; the bind button and its
							// text are hidden.
							if(!TextUtils.isEmpty(schooltId)){
								bt_bing.setVisibility(View.GONE);
								tv_no.setVisibility(View.GONE);
							}
							tv_showType.setText("暂时无内容哦~");

							layoutAll.addView(view);
						}
					}else{
						list.addAll(resList);
					}
				}else{
					//加载更多
					if(resList==null||resList.size()==0){
						// An empty later page takes back the pull-up's increment.
						UIUtils.showToastSafe("没有更多内容");
						pageindex--;
					}else{
						list.addAll(resList);
					}
				}
				//更新ui
				if(refashAll){
					adapter = new VideoAdapter(list,videoListView);
					videoListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}

				//处理网络数据
				if(TextUtils.isEmpty(subject)&&TextUtils.isEmpty(filename)){
					// Every shown row is stamped with this refresh's time. Any row also found in
					// the latest cached group is removed from localDataList, and isReadLocal is
					// set so later pages can come from the cache. Items without a video id are
					// not matched.
					for(MyVideoBean.VideoInfo item : list){
						item.setTimeStamp(currentTimestamp);
						for (int i=0;i<localDataList.size();i++) {
							if(item.getVideoId()!=null&&item.getVideoId().equals(localDataList.get(i).getVideoId())){
								isReadLocal=true;
								localDataList.remove(i--);
								break;
							}
						}
					}
					//保存网络加载的内容
					myDao.add(resList);
					// When the response overlapped the cache, the cached rows not yet shown are
					// restamped and written as well, so they join the new group that later
					// pull-ups page through.
					if(isReadLocal){
						for(MyVideoBean.VideoInfo item : localDataList){
							item.setTimeStamp(currentTimestamp);
						}
						myDao.add(localDataList);
					}
				}
			}else{
				// A State other than 1 shows the server error and takes back the page increment.
				UIUtils.showToastSafe("错误："+myCollection.getError());
				listview.onRefreshComplete();
				if(pageindex>1){
					pageindex--;
				}
			}
			listview.onRefreshComplete();

			// Cleared after any list response, whatever its State.
			hasWelcomePage = false;

			break;
		}
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);

		switch (requestId) {
		case GETSUBJECTBYSTUDENT:
			// On failure the popup still opens, offering only "全部" and "订阅".
			getSubjectFlag = true;
			tabs=new String[2];
			tabs[0]="全部";
			tabs[1] = "订阅";
			//显示筛选框
			show();
			break;
		case GETSTUDENTVIDEOLISTFROMCLASSANDSUBSCRIPTION:
			listview.onRefreshComplete();
			// After a failed list request, the next pull-up may page from localDataList instead of
			// retrying the network.
			isReadLocal=true;
			// When the first page fails and cached rows exist, the cached group's timestamp is
			// adopted; the list keeps the cached rows onCreate showed, and later pages may come
			// from the cache.
			if(pageindex==1&&localDataList.size()>0){
				currentTimestamp=localDataList.get(0).getTimeStamp();
			}
			if(pageindex>1){
				pageindex--;
			}
			break;
		}
	}

	/**
	 * 筛选填充
	 */
	private void show() {
		View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
		// The popup fills the screen and is anchored below the title bar.
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		GridView gd_filter = (GridView) view.findViewById(R.id.gd_filter);
		gd_filter.setSelector(R.drawable.nothing);
		gd_filter.setAdapter(new MyAdapter());

		pop.setFocusable(true);
		// A background drawable together with outside touch lets a tap outside the grid dismiss
		// the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		pop.showAsDropDown(commonTitleBar);
		gd_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 ("全部") clears the subject. Any other position uses its label, so "订阅"
				// switches requestData to the subscriber endpoint.
				if(position==0){
					pageindex=1;
					subject=null;
				}else {
					pageindex=1;
					subject=tabs[position];
				}
				showLoadingDialog();
				// A full refresh from page 1. With a subject set, results skip cache paging and
				// are not written to the cache.
				requestData(true);
				pop.dismiss();
			}
		});
	}

	/**
	 * Grid adapter over tabs. getCount reads tabs, so tabs must be filled before show() builds it;
	 * getItem returns null and clicks use the position.
	 */
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return tabs.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewTag tag = null;
			if (convertView == null) {
				convertView = UIUtils.inflate(R.layout.item_gridview);
				tag = new ItemViewTag((ImageView) convertView.findViewById(R.id.iv_xueke), (TextView) convertView.findViewById(R.id.tv_xueke));
				convertView.setTag(tag);
			} else {
				tag = (ItemViewTag) convertView.getTag();
			}
			tag.mName.setText(tabs[position]);
			// ClassUtil picks the icon from the label text, and every bound cell replays the
			// 0.2-to-1.2 scale.
			tag.mIcon.setBackgroundResource(ClassUtil.getIconBySub(tabs[position]));
			convertView.startAnimation(mAnimation);
			return convertView;
		}
	}

	/**
	 * Child views of one grid cell, kept as the view's tag so convertView reuse skips
	 * findViewById.
	 */
	class ItemViewTag {
		protected TextView mName;
		protected ImageView mIcon;

		public ItemViewTag(ImageView icon, TextView name) {
			mName = name;
			mIcon = icon;
		}
	}

	/**
	 * Handles the two empty-page buttons and the title bar's filter button, which is wired only
	 * for school users.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_dingyue:
			Intent intent_dingyue = new Intent(context,AddSubscriptionActivity.class);
			startActivity(intent_dingyue);
			break;
		case R.id.bt_bing:
			Intent intent_bing = new Intent(context,ToBindingActivity.class);
			startActivity(intent_bing);
			break;
		case R.id.title_right_btn:

			getSubjectByStudent();

			break;
		}
	}

	/**
	 * Sends GetSubjectByStudent, with "0" as schoolid when the user has none.
	 */
	private void getSubjectByStudent() {
		showLoadingDialog();
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam("http://service.example/index");
		param.put("method", "GetSubjectByStudent");
		param.put("appid", "5004");
		param.put("userid", loginUser.getUserId());
		if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", loginUser.getSchoolId());
		}else{
			param.put("schoolid", "0");
		}
		param.put("studentcode", loginUser.getCode());
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// The dialog is already shown at this point; the flag only blocks a second concurrent
		// request.
		if(getSubjectFlag){
			getSubjectFlag=false;
			requestByPost(GETSUBJECTBYSTUDENT, param,null);
		}
	}

	private void initAnimation() {
		// Praise icon pulse: scales from 0.5 to 1.5 about the view centre over 300 ms, played
		// once.
		animation = new ScaleAnimation(0.5f,1.5f,0.5f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setRepeatCount(0);

		// Grid cell entry: scales from 0.2 to 1.2 about the centre over 300 ms, played once.
		mAnimation = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setFillAfter(false);
		mAnimation.setDuration(300);
		mAnimation.setRepeatCount(0);
	}

	/**
	 * List adapter over list. getOtherHolder supplies the search header holder, and getHolder
	 * supplies video row holders.
	 */
	class VideoAdapter extends DefaultAdapter<MyVideoBean.VideoInfo>{

		public VideoAdapter(List<MyVideoBean.VideoInfo> datas,AbsListView absListView) {
			super(datas,absListView);
		}

		@Override
		public BaseHolder getOtherHolder() {
			return new SearchHolder();
		}

		@Override
		public BaseHolder<MyVideoBean.VideoInfo> getHolder() {
			return new VideoHolder();
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 always reports view type 0; other positions use getItemViewTypeInner.
			return position==0?0:getItemViewTypeInner(position);
		}
	}

	/**
	 * Header row with the search entry and the no-data notice. Its state is set once in initView,
	 * and refreshView leaves it unchanged.
	 */
	class SearchHolder extends BaseHolder<ClassResResult.ClassResource> implements View.OnClickListener{

		private ImageView ivSearch;
		private LinearLayout layoutSearch;
		private RelativeLayout layoutNoData;
		private TextView tvType;
		private TextView tvSearch;

		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_search_image, null);
			ivSearch = (ImageView) convertView.findViewById(R.id.iv_search);
			layoutSearch = (LinearLayout) convertView.findViewById(R.id.layout_search);
			layoutNoData = (RelativeLayout) convertView.findViewById(R.id.layout_no_data);
			tvType = (TextView) convertView.findViewById(R.id.tv_type);
			tvSearch = (TextView) convertView.findViewById(R.id.tv_search);
			// Without a search text only the search icon shows. With one, the type label and the
			// text are shown, the label being class_resource_type at filetype.
			if(TextUtils.isEmpty(filename)){
				layoutSearch.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
			}else{
				layoutSearch.setVisibility(View.VISIBLE);
				ivSearch.setVisibility(View.INVISIBLE);
				String[] classResType = UIUtils.getResources().getStringArray(R.array.class_resource_type);

				tvType.setText(classResType[filetype]);

				tvSearch.setText(filename);
			}
			ivSearch.setOnClickListener(this);
			layoutSearch.setOnClickListener(this);
			// The no-data notice shows only when no loading dialog is up and list is empty.
			if(!VideoListActivity.this.isShowLoading() && (list == null || list.size() == 0)){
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
		public void onClick(View v) {
			// Slides layoutAll up by the title bar's height over 500 ms and holds it there, then
			// opens the search page when the slide ends.
			TranslateAnimation animation = new TranslateAnimation(0,0,0,-commonTitleBar.getHeight());
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					Intent intent = new Intent(VideoListActivity.this, SearchActivity.class);
					intent.putExtra("searchType", filetype);
					intent.putExtra("searchText", filename);
					// Request code 100. onActivityResult reacts to result code 100 by sliding the
					// layout back.
					UIUtils.startActivityForResoult(intent, 100);
					overridePendingTransition(0, 0);
				}
			});

			layoutAll.startAnimation(animation);
		}
	}
	/**
	 * Holder for one video row. It sends the row's detail, praise and store requests and keeps the
	 * row it currently shows in videoInfo.
	 */
	class VideoHolder extends BaseHolder<MyVideoBean.VideoInfo> implements View.OnClickListener{


		private ImageView iv_video_preview;
		private FrameLayout fl_video_preview;
		private TextView tv_video_title;
		private TextView tv_video_class_name;
		private TextView tv_video_last_time;
		private TextView tv_look_num;
		private TextView tv_video_mark;
		private TextView tv_video_discuss;
		private LinearLayout ll_video_discuss;
		private ImageView iv_video_collect;
		private LinearLayout ll_video_praise;
		private ImageView iv_video_praise;
		private LinearLayout ll_video_collect;
		private ImageView iv_push;
		private TextView tv_video_praise;
		private MyVideoBean.VideoInfo  videoInfo;
		private LinearLayout item_video;

		/**
		 * Row index from list.indexOf, or -1 when the row is not in list; it is sent to the player
		 * so the result can find the row.
		 */
		private int position;
		/**
		 * Request ids for the holder's own onNetSuccess; each praise or store request carries the
		 * row's VideoInfo as its transmit object.
		 */
		private final int ADDPRAISE=201;
		private final int ADDFILESTORE=202;
		private final int DELETEPRAISE=203;
		private final int DELETEFILESTORE=304;
		/**
		 * One praise and one store request at a time per holder; each flag is set false on send
		 * and true on any reply or error.
		 */
		private boolean praiseFlag=true;
		private boolean filesStoreFlag=true;

		@Override
		protected View initView() {
			View view = UIUtils.inflate(R.layout.item_video_tool);
			iv_video_preview = (ImageView) view.findViewById(R.id.iv_video_preview);
			item_video = (LinearLayout) view.findViewById(R.id.item_video);
			fl_video_preview = (FrameLayout) view.findViewById(R.id.fl_video_preview);
			tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
			tv_video_class_name = (TextView) view.findViewById(R.id.tv_video_class_name);
			tv_video_last_time = (TextView) view.findViewById(R.id.tv_video_last_time);
			tv_look_num = (TextView) view.findViewById(R.id.tv_look_num);
			tv_video_mark = (TextView) view.findViewById(R.id.tv_video_mark);
			ll_video_discuss = (LinearLayout) view.findViewById(R.id.ll_video_discuss);
			tv_video_discuss = (TextView) view.findViewById(R.id.tv_video_discuss);
			ll_video_collect = (LinearLayout) view.findViewById(R.id.ll_video_collect);
			iv_video_collect = (ImageView) view.findViewById(R.id.iv_video_collect);
			ll_video_praise = (LinearLayout) view.findViewById(R.id.ll_video_praise);
			iv_video_praise = (ImageView) view.findViewById(R.id.iv_video_praise);
			iv_push = (ImageView) view.findViewById(R.id.iv_push);
			tv_video_praise = (TextView) view.findViewById(R.id.tv_video_praise);

			ll_video_collect.setOnClickListener(this);
			ll_video_discuss.setOnClickListener(this);
			ll_video_praise.setOnClickListener(this);
			item_video.setOnClickListener(this);

			return view;
		}
		@SuppressLint("NewApi")
		@Override
		protected void refreshView() {
			videoInfo = getData();

			// indexOf relies on VideoInfo equality, and -1 disables the detail fetch below.
			position = list.indexOf(videoInfo);

			tv_video_title.setText(videoInfo.getVideoName());
			tv_video_class_name.setText(videoInfo.getClassName());
			// The push marker shows for rows with isView 0 and is hidden once the row is opened.
			iv_push.setVisibility(videoInfo.getIsView()==0?View.VISIBLE:View.GONE);
			// Any nonzero hasPraised or hasStored counts as set; this class writes 2 for set and 0
			// for cleared.
			if( videoInfo.getHasPraised()!=0){
				iv_video_praise.setBackgroundResource(R.drawable.praise_select);
			}else{
				iv_video_praise.setBackgroundResource(R.drawable.praise);
			}
			// Zero counts show the labels "评论" and "赞" instead of a number.
			tv_video_discuss.setText(videoInfo.getCommentedCount()==0?"评论":videoInfo.getCommentedCount()+"");
			tv_video_praise.setText(videoInfo.getPraisedCount()==0?"赞":videoInfo.getPraisedCount()+"");
			if(videoInfo.getHasStored()!=0){
				iv_video_collect.setBackgroundResource(R.drawable.collect_select);
			}else{
				iv_video_collect.setBackgroundResource(R.drawable.collect);
			}
			// The placeholder is set first, so a reused holder does not keep the previous row's
			// image while a fetch runs.
			iv_video_preview.setImageResource(R.drawable.video_preview);
			// Rows in list with no preview URL fetch it from the detail API; all others load the
			// stored URL.
			if(videoInfo.getCc_image_0()==null&&position!=-1){
				requsetVideoid(videoInfo.getVideoId(),position);
			}else{
				bitmapUtils.display(iv_video_preview, videoInfo.getCc_image_0());
			}

			// "class" rows hide the store button, take their mark from the class name and show
			// remaining views.
			if("class".equals(videoInfo.getAttribute())){
				//老师推送的
				tv_video_last_time.setText((""+Utils.showTime(videoInfo.getCreateTime())));//最后更新时间
				ll_video_collect.setVisibility(View.GONE);

				tv_video_mark.setText(ClassUtil.getKeywordExtract(videoInfo.getClassName()));
				tv_video_mark.setBackgroundResource(ClassUtil.getIconByClassName(videoInfo.getClassName()));
				// Remaining views are the limit minus own views, floored at 0, and shown exactly
				// only up to 3. Example: limit 5 and 1 viewed gives 4, shown as "剩余观看3+次"; limit 2
				// and 3 viewed gives 0, shown as "剩余观看0次".
				int times=videoInfo.getLimitViewCount()-videoInfo.getMyViewCount();
				times = times<0?0:times;
				tv_look_num.setText(times<=3?"剩余观看"+times+"次":"剩余观看3+次");//观看次数（剩余观看次数）
				RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) tv_video_mark.getLayoutParams();
				// Top and right margins are 10 dp and 13 dp, converted to pixels with dip2px.
				lp.setMargins(0, UIUtils.dip2px(10), UIUtils.dip2px(13), 0);
				tv_video_mark.setLayoutParams(lp);
			}else{
				tv_video_last_time.setText((""+Utils.showTime(videoInfo.getCreateTime())));//最后更新时间
				// Counts of 1000000 or more show as "观看1000000+".
				tv_look_num.setText(videoInfo.getViewCount()<1000000?"观看"+videoInfo.getViewCount()+"次":"观看1000000+");//观看次数
				ll_video_collect.setVisibility(View.VISIBLE);

				tv_video_mark.setText(videoInfo.getKeyWord());
				if(videoInfo.getKeyColor()!=null){
					// keyColor is a 1-based number string indexing Constants.colorIds, so "1"
					// selects colorIds[0]; without it circle_bg[1] is used.
					tv_video_mark.setBackgroundResource(Constants.colorIds[Integer.parseInt(videoInfo.getKeyColor())-1]);
					tv_video_mark.setPadding(5, 5, 5, 5);
				}else{
					tv_video_mark.setBackgroundResource(Constants.circle_bg[1]);
					tv_video_mark.setPadding(5, 5, 5, 5);
				}
			}
		}

		/**
		 * Fetches video detail for one row. position serves only as the request id and as the
		 * index of the row that is captured.
		 */
		private void requsetVideoid(String video, int position) {
			WebParam param = new WebParam("http://service.example/index");
			param.put("method", "GetVideoDetailInfoByVideoId");
			param.put("appid", "5004");
			param.put("videoId", video);
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			HttpRequest2 request = new HttpRequest2(VideoListActivity.this,param);
			request.setTransmitObject(null);
			// The row's video travels with the request, so the reply writes the video id and image
			// back to that video and to the DAO even if the list changed meanwhile.
			final MyVideoBean.VideoInfo videoInfo = list.get(position);
			request.setRequestId(position);
			request.post(new HttpRequest.HttpRequestListener() {
				@Override
				public void onSuccess(int requestId, String response,
						Object transmitObject) {
					JSONObject jsonArr = JSONObject.parseObject(response);
					Integer integer = jsonArr.getInteger("State");
					if(integer == 1){
						JSONObject object = jsonArr.getJSONObject("Data");
						if(object!=null){
							Integer status = object.getInteger("status");
							if(status == 1){
								JSONObject data1 = object.getJSONObject("data");
								String cc_id = data1.getString("cc_id");
								// The reply's cc_image_1 field is stored as the row's cc_image_0
								// preview.
								String cc_image_0 = data1.getString("cc_image_1");
								videoInfo.setCcVideoId(cc_id);
								videoInfo.setCc_image_0(cc_image_0);
								// Holders are reused while scrolling, so the image is drawn only
								// when this holder still shows the same VideoInfo; the row object
								// and the cache are updated either way.
								if(VideoHolder.this.getData()==videoInfo){
									bitmapUtils.display(iv_video_preview, cc_image_0);
								}
								myDao.update(videoInfo);
							}else if(VideoHolder.this.getData()==videoInfo){
								iv_video_preview.setImageResource(R.drawable.preview);
							}
						}else if(VideoHolder.this.getData()==videoInfo){
							iv_video_preview.setImageResource(R.drawable.preview);
						}
					}else if(VideoHolder.this.getData()==videoInfo){
						iv_video_preview.setImageResource(R.drawable.preview);
					}
				}
				@Override
				public void onErr(int requestId, String err, Object transmitObject) {
					if(VideoHolder.this.getData()==videoInfo){
						iv_video_preview.setImageResource(R.drawable.preview);
					}
				}
			});
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_video_discuss:
			// Clicks on the comment area and on the row body both open the player with request
			// code VIDEOLISTACTIVITY.
			case R.id.item_video:
				Intent intent = new Intent(context,VideoPlayerActivity.class);
				intent.putExtra("subscriptionName", videoInfo.getClassName());
				intent.putExtra("videoName", videoInfo.getVideoName());
				intent.putExtra("commentedCount", videoInfo.getCommentedCount());
				intent.putExtra("keyColor", videoInfo.getKeyColor());
				if("class".equals(videoInfo.getAttribute())){
					intent.putExtra("keyWord", ClassUtil.getKeywordExtract(videoInfo.getClassName()));
					intent.putExtra("sourceattr", "class");
				}else{
					intent.putExtra("keyWord", videoInfo.getKeyWord());
					intent.putExtra("sourceattr", "subscription");
				}

				// School users send videoId, or fileId when the video id is null; other users send
				// fileId as a string.
				if(!TextUtils.isEmpty(UserUtil.getLoginUser(VideoListActivity.this).getSchoolId())){//学员
					//如果schoolid不为空
					if(videoInfo.getVideoId()!=null){
						intent.putExtra("fileid", videoInfo.getVideoId());
					}else{
						intent.putExtra("fileid", videoInfo.getFileId());
					}
				}else{
					intent.putExtra("fileid", videoInfo.getFileId()+"");
				}
				// times is the limit minus own views. It is sent only for "class" rows, and its
				// presence in the result tells onActivityResult to count one more view.
				int times=videoInfo.getLimitViewCount()-videoInfo.getMyViewCount();
				if(!TextUtils.isEmpty(UserUtil.getLoginUser(VideoListActivity.this).getSchoolId())){//学员
					//如果schoolid不为空
					if ("class".equals(videoInfo.getAttribute())) {
						intent.putExtra("sourceId", videoInfo.getClassVideoId()+"");
						intent.putExtra("times", times);
					}else{
						// Non-class rows raise the shown view count at once, before the player
						// reports back.
						intent.putExtra("sourceId", videoInfo.getClassVideoId());
						videoInfo.setViewCount(videoInfo.getViewCount()+1);
						tv_look_num.setText(videoInfo.getViewCount()<1000000?"观看"+videoInfo.getViewCount()+"次":"观看1000000+");
					}
				}else{
					intent.putExtra("sourceId", videoInfo.getSubScriberFileId()+"");
					videoInfo.setViewCount(videoInfo.getViewCount()+1);
					tv_look_num.setText(videoInfo.getViewCount()<1000000?"观看"+videoInfo.getViewCount()+"次":"观看1000000+");
				}
				intent.putExtra("cc_image", videoInfo.getCc_image_0());
				intent.putExtra("classCode", videoInfo.getClassCode());
				intent.putExtra("className", videoInfo.getClassName());
				intent.putExtra("videoId", videoInfo.getVideoId());
				intent.putExtra("ccVideoId", videoInfo.getCcVideoId());
				intent.putExtra("hasPraised", videoInfo.getHasPraised());
				intent.putExtra("hasStored", videoInfo.getHasStored());
				intent.putExtra("classCode", videoInfo.getClassCode());
				intent.putExtra("isView", videoInfo.getIsView());
				intent.putExtra("praisedCount", videoInfo.getPraisedCount());
				intent.putExtra("viewCount", videoInfo.getViewCount());
				intent.putExtra("storedCount", videoInfo.getStoredCount());
				intent.putExtra("commentedCount", videoInfo.getCommentedCount());
				String videoUrl = "http://video.example/videov.php?do=playerCode&playerType=CC&vid=" + videoInfo.getVideoId();

				intent.putExtra("videoUrl", videoUrl);
				// position comes from the last refreshView and is -1 when the row was not in list.
				intent.putExtra("position", position);
				UIUtils.startActivityForResoult(intent,VIDEOLISTACTIVITY);
				iv_push.setVisibility(View.GONE);
				break;
			case R.id.ll_video_praise:
				// Praise toggles on the row's current hasPraised, and store toggles the same way
				// on hasStored.
				if(videoInfo.getHasPraised()==0){
					addPraise();
				}else{
					deletePraise();
				}
				break;
			case R.id.ll_video_collect:
				if(videoInfo.getHasStored()==0){
					addFileStore();
				}else{
					deleteFileStore();
				}
				break;
			}
		}

		@Override
		protected void onNetSuccess(int requestId, String response,
				Object transmitObject) {
			// item is the VideoInfo sent with the request, which may no longer be the row this
			// holder shows. The model and cache are updated from item, and the views only when
			// item is still videoInfo.
			MyVideoBean.VideoInfo item = (MyVideoBean.VideoInfo) transmitObject;
			switch (requestId) {
			case ADDPRAISE://添加点赞
				JSONObject jsonObject = JSONObject.parseObject(response);
				Integer state = jsonObject.getInteger("State");
				String data = jsonObject.getString("Data");
				// Success needs State 1 and Data "true". Example: praisedCount 4 becomes 5 and the
				// text shows "5".
				if(state==1 && data.equals("true")){
					item.setHasPraised(2);
					int count = item.getPraisedCount()+1;
					item.setPraisedCount(count);
					if(item==videoInfo){
						iv_video_praise.setBackgroundResource(R.drawable.praise_select);
						iv_video_praise.startAnimation(animation);
						tv_video_praise.setText(count+"");
					}
					// Cache updates are skipped while a subject or a search is active.
					if(TextUtils.isEmpty(subject)&&TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}

				praiseFlag = true;
				break;
			case ADDFILESTORE://添加收藏
				jsonObject = JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if(state == 1 && data.equals("true")){
					if(item==videoInfo){
						iv_video_collect.setBackgroundResource(R.drawable.collect_select);
					}
					item.setHasStored(2);
					int count = item.getStoredCount()+1;
					item.setStoredCount(count);
					if(TextUtils.isEmpty(subject)&&TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				filesStoreFlag = true;
				break;
			case DELETEPRAISE://取消点赞
				jsonObject = JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if(state==1 && data.equals("true")){
					item.setHasPraised(0);
					// Example: praisedCount 1 becomes 0, and the text goes back to "赞".
					int praised = item.getPraisedCount()-1;
					if(item==videoInfo){
						iv_video_praise.setBackgroundResource(R.drawable.praise);
						tv_video_praise.setText(praised==0?"赞":praised+"");
					}
					item.setPraisedCount(praised);
					if(TextUtils.isEmpty(subject)&&TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				praiseFlag = true;
				break;
			case DELETEFILESTORE://取消收藏
				jsonObject = JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if(state == 1 && data.equals("true")){
					if(item==videoInfo){
						iv_video_collect.setBackgroundResource(R.drawable.collect);
					}
					item.setHasStored(0);
					int count = item.getStoredCount()-1;
					item.setStoredCount(count);
					if(TextUtils.isEmpty(subject)&&TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				filesStoreFlag = true;
				break;
			}
		}

		@Override
		protected void onNetErr(int requestId, String err, Object transmitObject) {
			// Any error clears both request guards and dismisses the Activity's loading dialog.
			UIUtils.showToastSafe("联网失败");
			VideoListActivity.this.dismissLoadingDialog();
			praiseFlag = true;
			filesStoreFlag = true;
		}

		/**
		 * 取消点赞
		 */
		private void deletePraise() {
			// Praise and store requests take the user from LoginUserDao, while the list requests
			// use UserUtil.
			LoginUserDao dao = new LoginUserDao(VideoListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			WebParam param = new WebParam("http://service.example/index");
			param.put("method", "DeletePraise");
			param.put("appid", "5004");
			// id is videoId with fileId as fallback; attribute is "class" for class rows and
			// "subscription" for every other row.
			if(videoInfo.getVideoId()!=null){
				param.put("id", videoInfo.getVideoId());
			}else{
				param.put("id", videoInfo.getFileId());
			}
			param.put("filetype", "2");
			param.put("userid", loginUser.getUserId());
			if("class".equals(videoInfo.getAttribute())){
				param.put("attribute", videoInfo.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			// A click made while a praise request is pending sends nothing.
			if(praiseFlag){
				praiseFlag = false;
				requestByPost(DELETEPRAISE,param,videoInfo);
			}
		}
		/**
		 * 取消收藏
		 */
		private void deleteFileStore() {
			LoginUserDao dao = new LoginUserDao(VideoListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			WebParam param = new WebParam("http://service.example/index");
			param.put("method", "DeleteFileStore");
			param.put("appid", "5004");
			if(videoInfo.getVideoId()!=null){
				param.put("id", videoInfo.getVideoId());
			}else{
				param.put("id", videoInfo.getFileId());
			}
			param.put("filetype", "2");
			param.put("userid", loginUser.getUserId());
			if("class".equals(videoInfo.getAttribute())){
				param.put("attribute", videoInfo.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if(filesStoreFlag){
				filesStoreFlag = false;
				requestByPost(DELETEFILESTORE,param,videoInfo);
			}
		}
		/**
		 * 添加点赞
		 */
		private void addPraise() {
			WebParam param = new WebParam("http://service.example/index");
			LoginUserDao dao = new LoginUserDao(VideoListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			param.put("method", "AddPraise");
			param.put("appid", "5004");
			param.put("userId", loginUser.getUserId());
			// usertype defaults to "5" when the stored user has no type, and schoolid defaults to
			// "0".
			if(loginUser.getType()==null){
				param.put("usertype", "5");
			}else{
				param.put("usertype", loginUser.getType());
			}
			String schoolId = loginUser.getSchoolId();
			if(!TextUtils.isEmpty(schoolId)){
				param.put("schoolid", loginUser.getSchoolId());
			}else{
				param.put("schoolid", "0");
			}

			if(videoInfo.getVideoId()!=null){
				param.put("sourceid", videoInfo.getVideoId());
			}else{
				param.put("sourceid", videoInfo.getFileId());
			}
			param.put("sourcefiletype", "2");	

			if("class".equals(videoInfo.getAttribute())){
				param.put("attribute", videoInfo.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if(praiseFlag){
				praiseFlag = false;
				requestByPost(ADDPRAISE,param,videoInfo);
			}
		}
		/**
		 * 添加收藏
		 */
		private void addFileStore() {
			WebParam param = new WebParam("http://service.example/index");
			LoginUserDao dao = new LoginUserDao(VideoListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			param.put("method", "AddFileStore");
			param.put("appid", "5004");
			param.put("userid", loginUser.getUserId());
			// The store request also carries the class code, and the row's source in "from".
			param.put("code", videoInfo.getClassCode());
			if("class".equals(videoInfo.getAttribute())){
				param.put("from", videoInfo.getAttribute());
			}else{
				param.put("from", "subscription");
			}
			String schoolId = loginUser.getSchoolId();

			if(!TextUtils.isEmpty(schoolId)){
				param.put("schoolid", loginUser.getSchoolId());
			}else{
				param.put("schoolid", "0");
			}

			if(videoInfo.getVideoId()!=null){
				param.put("fileid", videoInfo.getVideoId());
			}else{
				param.put("fileid", videoInfo.getFileId());
			}
			param.put("filetype", "2");
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if(filesStoreFlag){
				filesStoreFlag = false;
				requestByPost(ADDFILESTORE,param,videoInfo);
			}
		}
	}
	/**
	 * Repaints a visible row's preview from list, ignoring positions above the first visible one.
	 * The child index is the offset plus 2, so position 5 with first visible 3 uses child 4.
	 */
	public void updateView(int position) {
		int visiblePos = videoListView.getFirstVisiblePosition();
		int offset = position-visiblePos;
		if (offset<0) {
			return;
		}
		View view = videoListView.getChildAt(offset+2);
		if(view!=null){
			VideoHolder viewHolder=(VideoHolder) view.getTag();
			if(viewHolder!=null){
				bitmapUtils.display(viewHolder.iv_video_preview, list.get(position).getCc_image_0());
			}
		}
	}
	/**
	 * Same lookup as updateView, but rebinds the whole row through refreshView.
	 */
	public void update2View(int position) {
		int visiblePos = videoListView.getFirstVisiblePosition();
		int offset = position-visiblePos;
		if (offset<0) {
			return;
		}
		View view = videoListView.getChildAt(offset+2);
		if(view!=null){
			VideoHolder viewHolder=(VideoHolder) view.getTag();
			if(viewHolder!=null){
				viewHolder.refreshView();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Switches on resultCode, not requestCode, so the returning page must set 100 or
		// VIDEOLISTACTIVITY; a null intent is ignored.
		if(intent!=null){
			switch (resultCode) {
			case 100:{//搜索页面返回
				// Slides layoutAll back down from the title bar's height, undoing SearchHolder's
				// slide.
				TranslateAnimation animation = new TranslateAnimation(0,0,-commonTitleBar.getHeight(),0);
				animation.setDuration(500);
				animation.setFillAfter(true);
				layoutAll.startAnimation(animation);

				String searchText = intent.getStringExtra("searchText");
				// Reloads when there is a new search text or an earlier search is being cleared,
				// and the isCancel extra is true or absent.
				if((!TextUtils.isEmpty(searchText)||!TextUtils.isEmpty(filename))&&intent.getBooleanExtra("isCancel",true)){
					// An empty text counts as no search for the cache-writing checks, which use
					// isEmpty, but requestData's cache paging needs filename to be null.
					VideoListActivity.this.filename=searchText;
					pageindex=1;
					showLoadingDialog();
					requestData(true);
					// A new adapter replaces the old one right after the request is posted.
					adapter = new VideoAdapter(list,videoListView);
					videoListView.setAdapter(adapter);
				}
			}
			break;
			case VIDEOLISTACTIVITY:{
				//返回内容点赞、收藏、评论动作的结果
				int commentedCount = intent.getIntExtra("commentedCount", -1);
				int praisedCount = intent.getIntExtra("praisedCount", -1);
				int storedCount = intent.getIntExtra("storedCount", -1);
				int hasPraised = intent.getIntExtra("hasPraised", -1);
				int hasStored = intent.getIntExtra("hasStored", -1);
				int times = intent.getIntExtra("times", -1);

				int position = intent.getIntExtra("position", -1);
				if(position!=-1){
					MyVideoBean.VideoInfo info = list.get(position);
					info.setCommentedCount(commentedCount);
					info.setPraisedCount(praisedCount);
					info.setStoredCount(storedCount);
					info.setHasPraised(hasPraised);
					info.setHasStored(hasStored);
					// times comes back only for "class" rows, so only those rows count one more
					// own view.
					if(times!=-1){
						info.setMyViewCount(info.getMyViewCount()+1);
					}
					adapter.notifyDataSetChanged();
					if(TextUtils.isEmpty(subject)&&TextUtils.isEmpty(filename)){
						// The updated row is written to the cache unless a subject or a search is
						// active.
						myDao.add(info);
					}
				}
			}
			break;
			}

		}
	}
}
