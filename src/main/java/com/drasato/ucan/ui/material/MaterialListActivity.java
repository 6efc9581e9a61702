/*
 * Shows the signed-in student's material list: pages fetched from the server ten at a time, merged
 * with a local cache in MyMaterialDao that groups rows by the client timestamp of the pull that
 * stored them. onCreate shows the first cached page at once and starts a page-1 refresh. Pull-down
 * calls initData; pull-up raises pageindex and calls requestData, which either serves a page from
 * localDataList or posts a request that is answered in onNetSuccess or onNetErr. These steps share
 * list, localDataList, pageindex, currentTimestamp and isReadLocal, and the cache is written only
 * while neither subject nor filename filters the list. A subject filter popup, a search header
 * that opens SearchActivity, and per-row praise and store toggles complete the screen.
 */
package com.drasato.ucan.ui.material;

import android.annotation.SuppressLint;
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
import com.evtevia.utils.Tool;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.ClassResResult;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.dao.MyMaterialDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.me.SearchActivity;
import com.drasato.ucan.ui.me.ToBindingActivity;
import com.drasato.ucan.ui.subscript.AddSubscriptionActivity;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料列表
 */
public class MaterialListActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * Rows behind the adapter. Holders find their own index with indexOf, and onActivityResult
	 * writes counts back by that index, so every adapter built here wraps this same list instance.
	 */
	private List<MaterialList.Material> list;
	private VideoAdapter adapter;
	private ListView videoListView;
	/**
	 * Current search text, where null means no search. It is set from SearchActivity's result,
	 * sent as the filename parameter, and read by SearchHolder when it inflates.
	 */
	public String filename;
	private PullToRefreshListView ptrVideo;
	/**
	 * Index into the class_resource_type string array shown in the search header and passed to
	 * SearchActivity as searchType.
	 */
	private int filetype = 0;
	/**
	 * Chosen subject filter: null for all, "订阅" to switch requestData to the subscription
	 * endpoint, and any other value sent as the subject parameter.
	 */
	private String subject;
	// 下拉刷新时存一下客户端时间，上拉加载保持一致
	private long currentTimestamp;
	/**
	 * Popup labels built by the subject handlers, with "全部" first, "订阅" last and the student's
	 * subjects between. MyAdapter reads them, so they must be set before show() runs.
	 */
	private String[] tabs;
	/**
	 * animation pops the praise icon after a successful praise; mAnimation plays on each subject
	 * grid cell as it is bound.
	 */
	private ScaleAnimation animation,mAnimation;
	protected BitmapUtils bitmapUtils;
	/**
	 * Request id that routes material list pages back to onNetSuccess and onNetErr.
	 */
	private final int GETSTUDENTRESOURCELISTFROMCLASSANDSUBSCRIPTION = 1;
	/**
	 * Request code used when opening the comment or detail screens; onActivityResult matches it
	 * against the result code to copy counts back.
	 */
	private final int VIDEOLISTACTIVITY = 501;
	public LinearLayout layoutAll;
	/**
	 * Request id for the subject list that fills the filter popup.
	 */
	private final int GETSUBJECTBYSTUDENT = 509;
	/**
	 * True until the first list response is handled, so the empty-content view can replace the
	 * list at most once.
	 */
	private boolean hasWelcomePage = true;
	private CommonTitleBar commonTitleBar;
	/**
	 * Blocks a second subject request while one is pending. Both the success handler and the error
	 * handler clear it again.
	 */
	private boolean getSubjectFlag = true;
	private MyMaterialDao myDao;
	//本地没有资源所带的timestamp数值
	private List<MaterialList.Material> timestampList;
	/**
	 * Cached rows of one timestamp group that are not yet shown. Pull-up pages are taken from its
	 * front, and rows the server also returns are removed from it.
	 */
	private List<MaterialList.Material> localDataList;

	/**
	 * Mode of the last requestData call. When it is true, onNetSuccess installs a new adapter
	 * instead of only notifying the current one.
	 */
	private boolean refashAll;
	/**
	 * When true, a pull-up may be served from localDataList instead of the network. It is set
	 * after a network error or when a server page overlaps the cache, and it is cleared before
	 * each network request.
	 */
	private boolean isReadLocal;

	/**
	 * 1-based page number. It is lowered again when a later page comes back empty or fails, so the
	 * next pull-up retries the same page.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	
	/**
	 * Builds the list and wires pull-to-refresh. It then either shows up to one page of cached
	 * rows before refreshing, or shows a loading dialog and fetches page 1.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		ptrVideo = (PullToRefreshListView) findViewById(R.id.ptr_video);
		layoutAll = (LinearLayout)findViewById(R.id.layout_all);
		commonTitleBar.setTitleText("资料");
		commonTitleBar.setLeftButtonVisable();
		// The filter button appears only for users with a school id; users without one get only
		// the subscription endpoint.
		if(!TextUtils.isEmpty(UserUtil.getLoginUser().getSchoolId())){
			commonTitleBar.setRigheButtonVisable();
			commonTitleBar.setRightButtonText("筛选");
			commonTitleBar.setRightButtonListener(this);
		}
		videoListView = ptrVideo.getRefreshableView();
		list = new ArrayList<MaterialList.Material>();
		adapter = new VideoAdapter(list,videoListView);
		videoListView.setAdapter(adapter);
		setScorl2back(false);
		initAnimation();
		// BOTH enables pull-down, which refreshes from page 1, and pull-up, which loads the next
		// page.
		ptrVideo.setMode(PullToRefreshBase.Mode.BOTH);
		ptrVideo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				initData();
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// pageindex is raised before the request; the response handlers lower it again
				// when the page is empty or fails.
				pageindex ++;
				requestData(false);
			}
		});
		if(bitmapUtils == null){
			bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		}
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		

		myDao = new MyMaterialDao(context);
		// The cleanup runs before getTimestampGroup, so the groups read below already reflect it.
		myDao.delBy7DaysAgo();

		// Starting false keeps the first pull-up on the network until a response or an error says
		// the cache can be used.
		this.isReadLocal = false;
	
		timestampList = myDao.getTimestampGroup();
		if(timestampList != null && timestampList.size()>0){
			// Only the first group the DAO returns is loaded.
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
			// i stays 0 and each pass removes the head, so this moves the first pagesize rows from
			// localDataList into list. With 25 cached rows, 10 are shown and 15 remain.
			for(int i=0,num=0;i<localDataList.size()&&num != pagesize; num++){
				//先展示本地的数据
				list.add(localDataList.get(i));
				localDataList.remove(i);
			}
			// initData reloads localDataList from the DAO, so the rows just moved are back in it.
			// onNetErr strips the on-screen ones again if the refresh fails, and a successful page
			// 1 clears list anyway.
			adapter.notifyDataSetChanged();
			//刷新数据
			ptrVideo.setRefreshing();
			// The served pull-to-refresh (2.1.1) calls no listener from setRefreshing.
			initData();
		}else{
			// An empty list keeps the size checks in requestData and the response handlers away
			// from null.
			localDataList = new ArrayList<MaterialList.Material>();
			//数据库中没有数据
			showLoadingDialog();
			initData();
		}
	}

	/**
	 * 请求数据，下拉刷时新调用
	 */
	private void initData() {
	
		// Re-reads the cached groups so the overlap check in onNetSuccess compares against the
		// current cache.
		timestampList = myDao.getTimestampGroup();
		// One client time per refresh: every later page sends it as TimeStamp, and every row saved
		// from this refresh is stamped with it.
		currentTimestamp = System.currentTimeMillis();
		if(timestampList != null && timestampList.size()>0){
			localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
		}else{
			localDataList = new ArrayList<MaterialList.Material>();
		}
	
		// Passing true keeps requestData off the local branch, so a refresh always goes to the
		// server.
		pageindex = 1;
		requestData(true);
		Tool.getSharePreferenceUtil(context).saveLong("last_time_material", currentTimestamp);
	}

	/**
	 * 请求数据，本地缓存够用时直接取本地数据
	 */
	private void requestData(boolean refashAll) {
		// Stored so onNetSuccess knows whether to rebuild the adapter.
		this.refashAll = refashAll;
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param;
		// The 订阅 filter, or a user with no school id, uses the subscription endpoint. Otherwise a
		// user with a school id gets class plus subscription resources.
		if("订阅".equals(subject)){
			param = new WebParam("http://api.example/Subscrib");
			param.put("method", "GetSubscriberFileListByUserIdWithTimeStamp");
			param.put("showall", "1");
		}else if(!TextUtils.isEmpty(loginUser.getSchoolId())){
			param = new WebParam("http://api.example/index");
			param.put("method", "GetStudentResourceListFromClassAndSubscriptionWithTimeStamp");
			// A blank subject is the default; it is overwritten further down when a subject filter
			// is set.
			param.put("subject", "");
		}else{
			param = new WebParam("http://api.example/Subscrib");
			param.put("method", "GetSubscriberFileListByUserIdWithTimeStamp");
			param.put("showall", "1");
		}
		// Fixed across the pages of one refresh. onNetErr may reset it to a cached group's own
		// time.
		param.put("TimeStamp", DateUtil.getDateStr(currentTimestamp, "yyyy-MM-dd HH:mm:ss.S"));
		param.put("fileType", "1");
		param.put("appid", "YOUR_APP_ID");
		if(!TextUtils.isEmpty(loginUser.getSchoolId())){
			param.put("schoolid",loginUser.getSchoolId());
			param.put("studentcode", loginUser.getCode());
		}
		param.put("userId", loginUser.getUserId());
		param.put("orderbydatedes", "1");
		if(subject != null&&!"订阅".equals(subject)){
			param.put("subject", subject);
		}
		if(filename != null){
			param.put("filename", filename);
		}
		param.put("isread", "2");
		param.put("pageindex", pageindex + "");
		param.put("pagesize", pagesize + "");
		// The sign is computed last, over every parameter put so far; a parameter added after this
		// call would not be covered by it.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// The local path is taken only on an unfiltered pull-up after isReadLocal was set, and
		// only when the current group holds a full page or another group follows. Example: 12
		// cached rows give a local page of 10, while 4 rows with a second group present switch to
		// that group.
		if(filename == null&&subject == null&&isReadLocal&&!this.refashAll&&(localDataList.size() >= pagesize||timestampList.size()>=2)){
			//判断是否localDataList数据够不够10条,因为数据库也是分页取数据
			//不够判断localList是不是最后一个按时间取的本地数据
			if(localDataList.size() >= pagesize){
				//本地数据库存的数据大于一页，单直接取数据库的数据
				int num2 = 0;
				// Same head-removal loop as in onCreate: it moves at most pagesize rows and leaves
				// the rest for the next pull-up.
				for(int i = 0;i <localDataList.size()&&num2 != pagesize;){
					list.add(localDataList.get(i));
					localDataList.remove(i);
					num2++;
				}
				// Deferred with post because this branch finishes inside the pull listener itself;
				// the list update and onRefreshComplete run after that callback returns.
				ptrVideo.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
						ptrVideo.onRefreshComplete();
					}
				});
			}else{
				//本地数据比每页数量少，并且后边还有数据，换下一个时间分组再次调用本方法
				timestampList.remove(0);
				localDataList = myDao.getListByTimeStamp(timestampList.get(0).getTimeStamp());
				// With isReadLocal cleared, the recursive call takes the network branch and keeps
				// the newly loaded group in localDataList for the overlap check in onNetSuccess.
				isReadLocal = false;
				requestData(refashAll);
			}
		}else{
			isReadLocal = false;
			// The page arrives in onNetSuccess or onNetErr under this request id.
			requestByPost(GETSTUDENTRESOURCELISTFROMCLASSANDSUBSCRIPTION, param, null);
		}
	}

	/**
	 * Handles list pages and subject lists; the loading dialog is dismissed in either case.
	 */
	@Override
	protected void onNetSuccess(int requestId, String response,Object transmitObject) {
		dismissLoadingDialog();
		switch (requestId) {
		case GETSTUDENTRESOURCELISTFROMCLASSANDSUBSCRIPTION:
			MaterialList myCollection = JSON.parseObject(response,MaterialList.class);
			if(myCollection.getState() == 1){
				List<MaterialList.Material> resList = myCollection.getData();
				// Without a school id every row comes from a subscription. Tagging the rows steers
				// the holders' badge and the attribute sent by the praise and store requests.
				if(UserUtil.getLoginUser().getSchoolId() == null && resList != null){
					for (MaterialList.Material material: resList){
						material.setAttribute("subscription");
					}
				}
				// Page 1 replaces the list; later pages append to it.
				if(pageindex == 1){
					list.clear();
					if(resList == null || resList.size() == 0){
						//展示Empty信息
						if(hasWelcomePage){
							layoutAll.removeView(ptrVideo);
							layoutAll.setBackgroundColor(Color.parseColor("#ffffff"));
							View view = UIUtils.inflate(R.layout.activity_empty);
							TextView tv_showType = (TextView)view.findViewById(R.id.tv_showType);
							TextView view1 = (TextView)view.findViewById(R.id.tv_yes);
							TextView tv_no = (TextView)view.findViewById(R.id.tv_no);
							Button bt_bing = (Button)view.findViewById(R.id.bt_bing);
							Button bt_dingyue = (Button)view.findViewById(R.id.bt_dingyue);
							bt_bing.setOnClickListener(this);
							bt_dingyue.setOnClickListener(this);
							LoginUser loginUser = UserUtil.getLoginUser();
							if(!TextUtils.isEmpty(loginUser.getSchoolId())){
								//如果绑定了班级，只显示确定按钮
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
					// An empty later page ends paging. pageindex is lowered so the next pull-up
					// asks for the same page again.
					if(resList == null || resList.size() == 0){
						UIUtils.showToastSafe("没有更多内容");
						pageindex--;
					}else{
						list.addAll(resList);
					}
				}
				// A full refresh sets a new adapter on the list view; other pages only notify the
				// existing one.
				if(refashAll){
					adapter = new VideoAdapter(list,videoListView);
					videoListView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				ptrVideo.onRefreshComplete();
				// Cache writes happen only for the unfiltered list, so searches and subject
				// filters leave the stored groups as they are.
				if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename) && resList != null){
					// Each server row takes this refresh's timestamp, and a cached row with the
					// same resource id is dropped from localDataList, which marks an overlap.
					// Example: server ids 5,6,7 against cached 6,8,9 leave 8,9 in localDataList
					// and set isReadLocal.
					for(MaterialList.Material item: resList){
						//更新本地最后一次拉取数据的时间戳
						item.setTimeStamp(currentTimestamp);
						for(int i=0;i < localDataList.size();i++){
							//如果有重复的更新数据库，删除localDataList中重复的数据
							if(item.getResourceId() == localDataList.get(i).getResourceId()){
								isReadLocal = true;
								localDataList.remove(i);
								i--;
								break;
							}
						}
					}
					
					// Server rows are saved under currentTimestamp.
					this.myDao.add(resList);
					
					// On overlap, the leftover cached rows are re-stamped and saved too, so
					// pull-up can serve them next. In the example, rows 5,6,7,8,9 all carry the
					// new timestamp.
					if(isReadLocal){
						for(MaterialList.Material localItem:localDataList){
							localItem.setTimeStamp(currentTimestamp);
						}
						this.myDao.add(localDataList);
					}
			
				}
			}else{
				// A state other than 1 shows the server error and undoes the pull-up's page
				// increment.
				UIUtils.showToastSafe("错误："+myCollection.getError());
				ptrVideo.onRefreshComplete();
				if(pageindex > 1){
					pageindex--;
				}
			}
			// Cleared after any list response, successful or not.
			hasWelcomePage = false;
			break;
		case GETSUBJECTBYSTUDENT:
			// Re-enabled first, so the filter button works again even when State is not 1 and no
			// popup appears.
			getSubjectFlag = true;
			JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
			if(jsonObject.getInteger("State")==1){
				JSONArray tab = jsonObject.getJSONArray("Data");
				JSONArray json = new JSONArray();
				// Removes duplicate subjects and keeps their first order: Data [数学, 语文, 数学] gives
				// tabs [全部, 数学, 语文, 订阅].
				for(int i = 0; i<tab.size();i++){
					String object = (String)tab.get(i);
					if(!json.contains(object)){
						json.add(object);
					}
				}
				// Two extra slots hold the fixed 全部 and 订阅 entries at either end.
				this.tabs = new String[json.size()+2];
				tabs[0] = "全部";
				for (int i = 0; i < json.size() ; i++) {
					tabs[i+1] = (String)json.get(i);
				}
				tabs[json.size()+1] = "订阅";
				show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Base handling runs first. A failed list page then falls back to the cache, and a failed
	 * subject request still opens the popup with only 全部 and 订阅.
	 */
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
		case GETSTUDENTRESOURCELISTFROMCLASSANDSUBSCRIPTION:
			// The pull header is completed whichever page failed.
			ptrVideo.onRefreshComplete();
			//请求失败，改读本地数据，timestamp复原
			this.isReadLocal = true;
			// On failure the list falls back to the cache. currentTimestamp is reset to the cached
			// group's own time so later pages keep asking with that timestamp; the list keeps the
			// cached rows onCreate showed.
			if(pageindex == 1&&localDataList.size()>0){
				this.currentTimestamp = this.localDataList.get(0).getTimeStamp();
				// Cached rows already on screen are dropped so later local pages continue after them.
				for(MaterialList.Material shown: list){
					for(int i=0;i < localDataList.size();i++){
						// Because of the break, each shown row removes at most one cached row with
						// the same resource id.
						if(shown.getResourceId() == localDataList.get(i).getResourceId()){
							localDataList.remove(i);
							break;
						}
					}
				}
			}
			// A failed pull-up gives back its increment. The next pull-up raises it again and,
			// with isReadLocal now true, may be served from the cache.
			if(pageindex > 1){
				pageindex--;
			}
			break;
		case GETSUBJECTBYSTUDENT:
			getSubjectFlag = true;
			this.tabs = new String[2];
			tabs[0] = "全部";
			tabs[1] = "订阅";
			show();
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the empty view's bind and subscribe buttons and the title bar's filter button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_bing:
			Intent intent = new Intent(context, ToBindingActivity.class) ;
			startActivity(intent);
			break;
		case R.id.bt_dingyue:
			intent = new Intent(context, AddSubscriptionActivity.class) ;
			startActivity(intent);
			break;
		case R.id.title_right_btn:
			// The filter button fetches subjects first; the popup opens from the response
			// handlers.
			getSubjectByStudent();
			break;

		default:
			break;
		}
	}
	/**
	 * 获取学生的科目
	 */
	private void getSubjectByStudent() {
		LoginUser loginUser = UserUtil.getLoginUser();
		WebParam param = new WebParam("http://api.example/index");
		param.put("method", "GetSubjectByStudent");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", loginUser.getUserId());
		if(!TextUtils.isEmpty(loginUser.getSchoolId())){
			param.put("schoolid", loginUser.getSchoolId());
		}else{
			param.put("schoolid", "0");
		}
		param.put("studentcode", loginUser.getCode());
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		// The parameters are built on every tap, but the request is sent only while getSubjectFlag
		// allows it, so repeated taps send one request.
		if(getSubjectFlag){
			getSubjectFlag = false;
			requestByPost(GETSUBJECTBYSTUDENT, param, null);
		}
	}
	/**
	 * 初始化点赞和学科筛选的缩放动画
	 */
	private void initAnimation() {
		// Scales from half to one and a half times size around the view's centre over 300 ms. With
		// fillAfter false, the view returns to its normal size afterwards.
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setRepeatCount(0);
		// Grid-cell variant that starts smaller, at 0.2, and grows to 1.2.
		mAnimation = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setFillAfter(false);
		mAnimation.setDuration(300);
		mAnimation.setRepeatCount(0);
	}
	/**
	 * @param requestCode 对应的startActivityForResult的第二个参数requestCode
	 * @param resultCode ResultCode,100为搜索界面返回,501为详情或讨论界面返回
	 * @param intent 返回Intent
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results that carry no intent are ignored; the switch below is on resultCode, not
		// requestCode.
		if (intent != null) {
			//推出的时间更早，所以先复原平移动画
			switch (resultCode) {
			//模糊查询按钮返回判断
			case 100:
				// Slides layoutAll down from one title-bar height above back to rest, undoing the
				// upward slide SearchHolder played before opening the search.
				TranslateAnimation animation = new TranslateAnimation(0, 0, -commonTitleBar.getHeight(), 0);
				animation.setDuration(500);
				animation.setFillAfter(true);
				layoutAll.startAnimation(animation);
					// Nothing happens when there is no new search text and none was active.
					// Otherwise an isCancel extra of true, which is also the default when absent,
					// applies searchText as filename and reloads page 1.
					String searchText = intent.getStringExtra("searchText");
					//判断返回还是搜索
					if (TextUtils.isEmpty(searchText)&&TextUtils.isEmpty(filename)) {
					}else{
						if (intent.getBooleanExtra("isCancel", true)) {
							filename = searchText;
							pageindex = 1;
							showLoadingDialog();
							requestData(true);
							// A new adapter is set right after the request, so the rows are built
							// again, including the search header whose initView reads filename.
							adapter = new VideoAdapter(list,videoListView);
							videoListView.setAdapter(adapter);
						}
					}
				break;
			//跳转到讨论信息界面返回
			case VIDEOLISTACTIVITY:
				// Missing extras default to -1, and these values are copied into the row as they
				// are.
				int commentedCount = intent.getIntExtra("commentedCount", -1);
				int praisedCount = intent.getIntExtra("praisedCount", -1);
				int storedCount = intent.getIntExtra("storedCount", -1);
				int hasPraised = intent.getIntExtra("hasPraised", -1);
				int hasStored = intent.getIntExtra("hasStored", -1);
				int position = 	intent.getIntExtra("position",-1);
				if ( position!= -1) {
					// position is the row's index in list, taken when the holder was bound, not
					// the adapter position.
					MaterialList.Material info = list.get(position);
					info.setCommentedCount(commentedCount);
					info.setPraisedCount(praisedCount);
					info.setStoredCount(storedCount);
					info.setHasPraised(hasPraised);
					info.setHasStored(hasStored);
					adapter.notifyDataSetChanged();
					// Written to the cache only for the unfiltered list, which matches what
					// onNetSuccess stores.
					if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename)){
						myDao.update(info);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the subject grid as a full-size popup under the title bar; picking a cell sets subject
	 * and reloads page 1.
	 */
	private void show() {
		View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
		final PopupWindow pop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
		GridView gd_filter = (GridView)view.findViewById(R.id.gd_filter);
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				pageindex =1;
				// Cell 0 is 全部 and clears the filter. The last cell, 订阅, is matched by requestData
				// to pick the subscription endpoint.
				if(position == 0){
					subject = null;
				}else{
					subject = tabs[position];
				}
				showLoadingDialog();
				requestData(true);
				pop.dismiss();
			}
		});
	}
	

	/**
	 * DefaultAdapter over the shared list. getOtherHolder supplies the search header's
	 * SearchHolder, and getHolder supplies a VideoHolder for each material row.
	 */
	class VideoAdapter extends DefaultAdapter<MaterialList.Material> {

		public VideoAdapter(List<MaterialList.Material> datas, AbsListView absListView) {
			super(datas, absListView);
		}

		@Override
		public BaseHolder getOtherHolder() {
			return new SearchHolder();
		}

		@Override
		public BaseHolder<MaterialList.Material> getHolder() {
			return new VideoHolder();
		}
		@Override
		public int getItemViewType(int position) {
			// 第一项为搜索栏
			return position == 0 ? 0 : getItemViewTypeInner(position);
		}
	}

	/**
	 * Binds one material row and owns its praise and store toggles. Holders are reused across
	 * rows, so materialInfo and position follow the latest bind, while each request carries the
	 * row it was sent for as transmitObject.
	 */
	class VideoHolder extends BaseHolder<MaterialList.Material> implements View.OnClickListener {

		private ImageView iv_video_preview, iv_video;
		private TextView tv_video_title, tv_video_class_name,
				tv_video_last_time, tv_video_mark, tv_look_num,
				tv_video_discuss, tv_video_praise;
		private LinearLayout ll_video_collect, ll_video_discuss,
				ll_video_praise,item_video;
		private ImageView iv_video_discuss, iv_video_collect, iv_push,
				iv_video_praise;
		private FrameLayout fl_video_preview;
		/**
		 * The row bound last, replaced on every refreshView.
		 */
		private MaterialList.Material materialInfo;
		/**
		 * Index of materialInfo in list. It is passed to the opened screen and comes back in the
		 * result, so onActivityResult can find the row.
		 */
		private int position;
		private final int ADDPRAISE = 201;
		private final int ADDFILESTORE = 202;
		private final int DELETEPRAISE = 203;
		private final int DELETEFILESTORE = 304;
		/**
		 * Each flag blocks a second praise or store request while one is pending; both are reset
		 * on any response or error.
		 */
		private boolean praiseFlag = true;
		private boolean filesStoreFlag = true;

		@Override
		protected View initView() {
			View view = UIUtils.inflate(R.layout.item_video_tool);
			iv_video_preview = (ImageView) view
					.findViewById(R.id.iv_video_preview);
			iv_video = (ImageView) view.findViewById(R.id.iv_video);
			item_video = (LinearLayout)view.findViewById(R.id.item_video);
			fl_video_preview = (FrameLayout) view
					.findViewById(R.id.fl_video_preview);
			tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
			tv_video_class_name = (TextView) view
					.findViewById(R.id.tv_video_class_name);
			tv_video_last_time = (TextView) view
					.findViewById(R.id.tv_video_last_time);
			tv_video_mark = (TextView) view.findViewById(R.id.tv_video_mark);
			tv_look_num = (TextView) view.findViewById(R.id.tv_look_num);
			ll_video_discuss = (LinearLayout) view
					.findViewById(R.id.ll_video_discuss);
			iv_video_discuss = (ImageView) view
					.findViewById(R.id.iv_video_discuss);
			tv_video_discuss = (TextView) view
					.findViewById(R.id.tv_video_discuss);
			ll_video_collect = (LinearLayout) view
					.findViewById(R.id.ll_video_collect);
			iv_video_collect = (ImageView) view
					.findViewById(R.id.iv_video_collect);
			iv_push = (ImageView) view.findViewById(R.id.iv_push);
			ll_video_praise = (LinearLayout) view
					.findViewById(R.id.ll_video_praise);
			iv_video_praise = (ImageView) view
					.findViewById(R.id.iv_video_praise);
			tv_video_praise = (TextView) view
					.findViewById(R.id.tv_video_praise);
			ll_video_collect.setOnClickListener(this);
			ll_video_discuss.setOnClickListener(this);
			ll_video_praise.setOnClickListener(this);
			item_video.setOnClickListener(this);
			iv_video.setVisibility(View.GONE);
			return view;
		}

		@SuppressLint("NewApi")
		@Override
		protected void refreshView() {
			materialInfo = getData();
			// indexOf finds the first equal element, which gives the row's position within list.
			this.position = list.indexOf(materialInfo);
			tv_look_num.setText("查看"+materialInfo.getViewCount()+"次");
			tv_video_title.setText(materialInfo.getResourceName());
			tv_video_class_name.setText(materialInfo.getClassName());
			tv_video_last_time.setText(Utils.showTime(materialInfo.getCreateTime()));
			// The unread marker shows only when isRead is 0.
			iv_push.setVisibility((materialInfo.getIsRead() == 0) ? View.VISIBLE : View.GONE);
			if("class".equals(materialInfo.getAttribute())){
				//如果是自己的班级显示班级签名
				tv_video_mark.setText(ClassUtil.getKeywordExtract(materialInfo.getClassName()));
				tv_video_mark.setBackgroundResource(ClassUtil.getIconByClassName(materialInfo.getClassName()));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_video_mark.getLayoutParams();
				lp.setMargins(0, UIUtils.dip2px(10), UIUtils.dip2px(13), 0);
				tv_video_mark.setLayoutParams(lp);
			}else{
				//如果订阅的显示订阅的
				tv_video_mark.setText(materialInfo.getKeyWord());
				if(materialInfo.getKeyColor()!=null){
					// KeyColor is a 1-based index held as text: "3" picks colorIds[2].
					tv_video_mark.setBackgroundResource(Constants.colorIds[Integer.parseInt(materialInfo.getKeyColor())-1]);
					tv_video_mark.setPadding(5, 5, 5, 5);
				}else{
					// With no colour set, the badge falls back to circle_bg[1].
					tv_video_mark.setBackgroundResource(Constants.circle_bg[1]);
					tv_video_mark.setPadding(5, 5, 5, 5);
				}
			}
			// The checks run in order with contains, so the first match wins: "docx" gets the word
			// icon, "pptx" the ppt icon, and anything unmatched the xls icon.
			String extension = materialInfo.getResourceExtension();
			if (extension.contains("mp3")) {
				iv_video_preview.setImageResource(R.drawable.mp3);
			}else if (extension.contains("mp4")) {
				iv_video_preview.setImageResource(R.drawable.mp4);
			}else if (extension.contains("png")) {
				iv_video_preview.setImageResource(R.drawable.png);
			}else if (extension.contains("jpg")) {
				iv_video_preview.setImageResource(R.drawable.jpg);
			}else if (extension.contains("gif")) {
				iv_video_preview.setImageResource(R.drawable.gif);
			}else if (extension.contains("rar")) {
				iv_video_preview.setImageResource(R.drawable.rar);
			}else if (extension.contains("swf")) {
				iv_video_preview.setImageResource(R.drawable.swf);
			}else if (extension.contains("wma")) {
				iv_video_preview.setImageResource(R.drawable.wma);
			}else if (extension.contains("zip")) {
				iv_video_preview.setImageResource(R.drawable.zip);
			}else if (extension.contains("pdf")) {
				iv_video_preview.setImageResource(R.drawable.pdf);
			}else if (extension.contains("txt")) {
				iv_video_preview.setImageResource(R.drawable.txt);
			}else if (extension.contains("ppt")) {
				iv_video_preview.setImageResource(R.drawable.ppt);
			}else if (extension.contains("doc")) {
				iv_video_preview.setImageResource(R.drawable.word);
			}else if (extension.contains("xls")) {
				iv_video_preview.setImageResource(R.drawable.xls);
			}else {
				iv_video_preview.setImageResource(R.drawable.xls);
			}

			// Any non-zero hasPraised counts as praised; the success handlers store 2 for on and 0
			// for off.
			if (materialInfo.getHasPraised() != 0) {
				iv_video_praise.setBackgroundResource(R.drawable.praise_select);
			} else {
				iv_video_praise.setBackgroundResource(R.drawable.praise);
			}

			// A zero count shows the label instead of the number.
			tv_video_discuss.setText(materialInfo.getCommentedCount() == 0 ? "评论"
					: materialInfo.getCommentedCount() + "");// 讨论
			tv_video_praise.setText(materialInfo.getPraisedCount() == 0 ? "赞"
					: materialInfo.getPraisedCount() + "");// 赞

			if (materialInfo.getHasStored() != 0) {
				iv_video_collect
						.setBackgroundResource(R.drawable.collect_select);
			} else {
				iv_video_collect.setBackgroundResource(R.drawable.collect);
			}
		}

		/**
		 * Opens the comments or the material screen for a result, or toggles store and praise
		 * according to the row's current state.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_video_discuss:
				Intent intent = new Intent(context, CommentListActivity.class);
				intent.putExtra("sourceid", materialInfo.getResourceId() + "");
				// Anything other than a class row is sent as a subscription.
				if("class".equals(materialInfo.getAttribute())){
					intent.putExtra("sourceattr", materialInfo.getAttribute());
				}else{
					intent.putExtra("sourceattr", "subscription");
				}
				intent.putExtra("titleName",
						materialInfo.getResourceName());
				intent.putExtra("sourcetype", "1");
				intent.putExtra("hasPraised", materialInfo.getHasPraised());
				intent.putExtra("hasStored", materialInfo.getHasStored());
				intent.putExtra("classCode", materialInfo.getClassCode());
				intent.putExtra("praisedCount", materialInfo.getPraisedCount());
				intent.putExtra("storedCount", materialInfo.getStoredCount());
				intent.putExtra("commentedCount", materialInfo.getCommentedCount());
				intent.putExtra("position", position);
				// Opened with VIDEOLISTACTIVITY so the updated counts can come back to
				// onActivityResult.
				UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
				break;
			case R.id.ll_video_collect:
				// A stored state of 0 means add; any other value means delete.
				if (materialInfo.getHasStored() == 0) {
					addFileStore();
				} else {
					deleteFileStore();
				}
				break;
			case R.id.ll_video_praise:
				if (materialInfo.getHasPraised() == 0) {
					addPraise();
				} else {
					deletePraise();
				}
				break;
			case R.id.item_video:
				Intent newIntent = new Intent(MaterialListActivity.this,MaterialActivity.class);
				newIntent.putExtra("fileId", materialInfo.getResourceId()+"");
				newIntent.putExtra("fileEx", materialInfo.getResourceExtension());
				newIntent.putExtra("ResourcePreviewUrl", materialInfo.getResourcePreviewUrl());
				// The address falls back to fileUrl when resourceUrl is null.
				if(materialInfo.getResourceUrl() == null){
					newIntent.putExtra("url", materialInfo.getFileUrl());
				}else{
					newIntent.putExtra("url", materialInfo.getResourceUrl());
				}
				// sourceId depends on the row: class rows use the resource id, users without a
				// school use the subscriber file id, and other rows use sourceId.
				if("class".equals(materialInfo.getAttribute())){
					newIntent.putExtra("sourceId",materialInfo.getResourceId()+"");
				}else if(TextUtils.isEmpty(UserUtil.getLoginUser().getSchoolId())){
					newIntent.putExtra("sourceId",materialInfo.getSubScriberFileId()+"");
				}else{
					newIntent.putExtra("sourceId",materialInfo.getSourceId()+"");
				}
				newIntent.putExtra("fileName",materialInfo.getResourceName());
				newIntent.putExtra("className",materialInfo.getClassName());
				newIntent.putExtra("createTime",materialInfo.getCreateTime());
				// An empty attribute is sent as subscription; otherwise the row's own attribute is
				// passed.
				if(TextUtils.isEmpty(materialInfo.getAttribute())){
					newIntent.putExtra("sourceattr", "subscription");
				}else{
					newIntent.putExtra("sourceattr", materialInfo.getAttribute());
				}
				newIntent.putExtra("hasPraised", materialInfo.getHasPraised());
				newIntent.putExtra("hasStored", materialInfo.getHasStored());
				newIntent.putExtra("classCode", materialInfo.getClassCode());
				newIntent.putExtra("praisedCount", materialInfo.getPraisedCount());
				newIntent.putExtra("storedCount", materialInfo.getStoredCount());
				newIntent.putExtra("commentedCount", materialInfo.getCommentedCount());
				newIntent.putExtra("position", position);
				UIUtils.startActivityForResoult(newIntent, VIDEOLISTACTIVITY);
				// The unread marker is hidden at once on this view, while the row's isRead value
				// stays as it is.
				iv_push.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

		/**
		 * Each case acts only when State is 1 and Data is the text true. It updates the row sent
		 * with the request, and changes this holder's views only if the holder is still bound to
		 * that row.
		 */
		@Override
		protected void onNetSuccess(int requestId, String response,Object transmitObject) {
			JSONObject jsonObject;
			Integer state;
			String data;
			// The row captured when the request was sent, which may differ from materialInfo after
			// the holder is recycled.
			MaterialList.Material item = (MaterialList.Material) transmitObject;
			switch (requestId) {
			case ADDPRAISE:
				jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if (state == 1 && data.equals("true")) {
					item.setHasPraised(2);
					// Example: 4 praises become 5, and the new count is shown.
					int count = item.getPraisedCount()+1;
					item.setPraisedCount(count);
					if (item == materialInfo) {
						iv_video_praise.setBackgroundResource(R.drawable.praise_select);
						iv_video_praise.startAnimation(animation);
						tv_video_praise.setText(count+"");
					}
					// Counts are persisted only for the unfiltered list, as in onActivityResult.
					if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				praiseFlag = true;
				break;
			case ADDFILESTORE:
				jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if (state == 1 && data.equals("true")) {
					if (item == materialInfo) {
						iv_video_collect.setBackgroundResource(R.drawable.collect_select);
					}
					item.setHasStored(2);
					// The pre-increment stores the raised count: 2 becomes 3.
					int storedCount = item.getStoredCount();
					item.setStoredCount(++storedCount);
					if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				filesStoreFlag = true;
				break;
			case DELETEPRAISE:
				jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if (state == 1 && data.equals("true")) {
					item.setHasPraised(0);
					// The count is computed first so the label can show 赞 when it reaches 0, for
					// example when 1 praise becomes 0.
					int praisedCount = item.getPraisedCount()-1;
					if (item == materialInfo) {
						iv_video_praise.setBackgroundResource(R.drawable.praise);
						tv_video_praise.setText(praisedCount==0?"赞":(praisedCount+""));
					}
					item.setPraisedCount(praisedCount);
					if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				praiseFlag = true;
				break;
			case DELETEFILESTORE:
				jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
				state = jsonObject.getInteger("State");
				data = jsonObject.getString("Data");
				if (state == 1 && data.equals("true")) {
					if (item == materialInfo) {
						iv_video_collect.setBackgroundResource(R.drawable.collect);
					}
					item.setHasStored(0);
					int storedCount = item.getStoredCount();
					// The pre-decrement lowers the stored count by one.
					item.setStoredCount(--storedCount);
					if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename)){
						myDao.update(item);
					}
				}
				filesStoreFlag = true;
				break;
			default:
				break;
			}
		}
		@Override
		protected void onNetErr(int requestId, String err,Object transmitObject) {
			UIUtils.showToastSafe("联网失败");
			dismissLoadingDialog();
			praiseFlag = true;
			filesStoreFlag = true;
		}
		
		/**
		 * 取消点赞
		 */
		private void deletePraise() {
			// Sign is computed after every parameter is put. materialInfo goes along as the row
			// for the response handler to update.
			LoginUserDao dao = new LoginUserDao(MaterialListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			WebParam param = new WebParam("http://api.example/index");
			param.put("method", "DeletePraise");
			param.put("appid", "YOUR_APP_ID");
			param.put("id", materialInfo.getResourceId()+"");
			param.put("filetype", "1");
			param.put("userid", loginUser.getUserId());
			if("class".equals(materialInfo.getAttribute())){
				param.put("attribute", materialInfo.getAttribute());
			}else {
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			// Built on every tap but sent only when no praise request is pending.
			if(praiseFlag){
				praiseFlag = false;
				requestByPost(DELETEPRAISE, param, materialInfo);
			}
		}

		/**
		 * 删除收藏
		 */
		private void deleteFileStore() {
			LoginUserDao dao = new LoginUserDao(MaterialListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			WebParam param = new WebParam("http://api.example/index");
			param.put("method", "DeleteFileStore");
			param.put("appid", "YOUR_APP_ID");
			param.put("id", materialInfo.getResourceId()+"");
			param.put("filetype", "1");
			param.put("userid", loginUser.getUserId());
			if("class".equals(materialInfo.getAttribute())){
				param.put("attribute", materialInfo.getAttribute());
			}else {
				param.put("attribute","subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			// Sent only when no store request is pending; the response handler updates the row
			// passed here.
			if(filesStoreFlag){
				filesStoreFlag = false;
				requestByPost(DELETEFILESTORE, param, materialInfo);
			}
		}

		/**
		 * 添加赞
		 */
		private void addPraise() {
			WebParam param = new WebParam("http://api.example/index");
			LoginUserDao dao = new LoginUserDao(MaterialListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			param.put("method", "AddPraise");
			param.put("appid", "YOUR_APP_ID");
			param.put("userId", loginUser.getUserId());
			// A missing or empty user type is sent as an empty string.
			if(TextUtils.isEmpty(loginUser.getType())){
				param.put("usertype", "");
			}else{
				param.put("usertype", loginUser.getType());
			}
			// Users without a school send schoolid 0, as in the other requests.
			if(!TextUtils.isEmpty(loginUser.getSchoolId())){
			param.put("schoolid", loginUser.getSchoolId());
			}else{
				param.put("schoolid", "0");
			}
			// Praise uses sourceid and sourcefiletype, where DeletePraise uses id and filetype.
			param.put("sourceid", materialInfo.getResourceId()+"");
			param.put("sourcefiletype", "1");
			if("class".equals(materialInfo.getAttribute())){
				param.put("attribute", materialInfo.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if(praiseFlag){
				praiseFlag = false;
				requestByPost(ADDPRAISE, param, materialInfo);
			}
		}

		/**
		 * 添加收藏
		 */
		private void addFileStore() {
			WebParam param = new WebParam("http://api.example/index");
			LoginUserDao dao = new LoginUserDao(MaterialListActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			param.put("method", "AddFileStore");
			param.put("appid", "YOUR_APP_ID");
			param.put("userid", loginUser.getUserId());
			// The row's class code goes in code, and the class or subscription origin goes in from
			// rather than attribute.
			param.put("code", materialInfo.getClassCode());
			if("class".equals(materialInfo.getAttribute())){
				param.put("from", materialInfo.getAttribute());
			}else {
				param.put("from", "subscription");
			}
			if(!TextUtils.isEmpty(loginUser.getSchoolId())){
			param.put("schoolid", loginUser.getSchoolId());
			}else{
				param.put("schoolid", "0");
			}
			param.put("fileid", materialInfo.getResourceId()+"");
			param.put("filetype", "1");
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			if(filesStoreFlag){
				filesStoreFlag = false;
				requestByPost(ADDFILESTORE, param, materialInfo);
			}
		}
	}
	
	/**
	 * Header row at position 0. refreshView does nothing, so the header's state is set only in
	 * initView and reflects filename and list as they were when the view was inflated.
	 */
	class SearchHolder extends BaseHolder<ClassResResult.ClassResource> implements View.OnClickListener {
		private ImageView ivSearch;
		private TextView tvType;
		private TextView tvSearch;
		private LinearLayout layoutSearch;
		private RelativeLayout layoutNoData;
		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_search_image, null);
			ivSearch = (ImageView)convertView.findViewById(R.id.iv_search);
			layoutSearch = (LinearLayout)convertView.findViewById(R.id.layout_search);
			layoutNoData = (RelativeLayout)convertView.findViewById(R.id.layout_no_data);
			tvType = (TextView)convertView.findViewById(R.id.tv_type);
			tvSearch = (TextView)convertView.findViewById(R.id.tv_search);
			if(TextUtils.isEmpty(filename)){
				//搜索框为空，只显示图案
				layoutSearch.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
			}else{
				//搜索框内容不为空，显示搜索框和内容
				layoutSearch.setVisibility(View.VISIBLE);
				ivSearch.setVisibility(View.INVISIBLE);
				String[] classResType = UIUtils.getResources().getStringArray(R.array.class_resource_type);
				// filetype indexes class_resource_type; at its starting value of 0, the first type
				// name is shown.
				tvType.setText(classResType[filetype]);
				tvSearch.setText(filename);
			}
			ivSearch.setOnClickListener(this);
			layoutSearch.setOnClickListener(this);
			//判断显示没有数据的界面
			if(!isShowLoading()&&(list == null || list.size() == 0)){
				layoutNoData.setVisibility(View.VISIBLE);
			}else{
				layoutNoData.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		protected void refreshView() {
		}
		
		/**
		 * 点击搜索按钮，打开搜索界面
		 */
		@Override
		public void onClick(View view) {
			//启动搜索界面
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -commonTitleBar.getHeight());
			animation.setDuration(500);
			//动画完成之后保持当前位置
			animation.setFillAfter(true);
			// The search screen opens only when the slide ends. It uses request code 100, and
			// onActivityResult case 100 later slides the layout back.
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation arg0) {}
				public void onAnimationRepeat(Animation arg0) {}
				//等动画执行完毕之后才进行跳转
				public void onAnimationEnd(Animation arg0) {
					Intent intent = new Intent(MaterialListActivity.this, SearchActivity.class);
					intent.putExtra("searchType", filetype);
					intent.putExtra("searchText", filename);
					UIUtils.startActivityForResoult(intent, 100);
					//去掉跳转的动画
					overridePendingTransition(0, 0);
				}
			});
			layoutAll.startAnimation(animation);
		}
	}
	
	/**
	 * View holder for one subject grid cell, kept as the cell's tag so recycled cells skip
	 * findViewById.
	 */
	class ItemViewTag {
		protected TextView mName;
		protected ImageView mIcon;

		public ItemViewTag(ImageView icon,TextView name) {
			this.mName = name;
			this.mIcon = icon;
		}
	}

	/**
	 * Grid adapter over tabs. getItem returns null, so only the position and tabs identify a cell.
	 */
	public class MyAdapter extends BaseAdapter {
		public int getCount() {
			return tabs.length ;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewTag viewTag;
			if (convertView == null) {
				convertView = UIUtils.inflate(R.layout.item_gridview);
				viewTag = new ItemViewTag((ImageView) convertView.findViewById(R.id.iv_xueke),(TextView) convertView.findViewById(R.id.tv_xueke));
				convertView.setTag(viewTag);
			} else {
				viewTag = (ItemViewTag) convertView.getTag();
			}
			viewTag.mName.setText(tabs[position]);
			viewTag.mIcon.setBackgroundResource(ClassUtil.getIconBySub(tabs[position]));
			// The pop animation restarts each time a cell is bound, reused cells included.
			convertView.startAnimation(mAnimation);
			return convertView;
		}

	}
}
