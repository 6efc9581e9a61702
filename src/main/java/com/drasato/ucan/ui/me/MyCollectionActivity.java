/*
 * Shows the signed-in user's saved items (materials, videos and tests) in a pull-to-refresh list
 * that loads one page at a time, with a search header as the first row. requestData posts a signed
 * query, and onNetSuccess either replaces the list (page 1) or appends to it, then rebinds the
 * adapter or just notifies it. Each row's ViewHolder draws one of three layouts by file type,
 * opens the matching detail screen, and can send an unsave request. Results from the search,
 * detail and test screens come back through onActivityResult, which filters, removes or marks
 * entries in the shared list.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MyCollection;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.dao.MyTestDao;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.material.MaterialActivity;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestPendingActivity;
import com.drasato.ucan.ui.test.MyTestReportActivity;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.ui.video.VideoPlayerActivity;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.views.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list, page counters, filter fields and adapter are shared by the activity and its inner
 * holders, so any holder edits show up in the next adapter refresh.
 */
public class MyCollectionActivity extends BaseActivity {
	private CommonTitleBar commonTitleBar;
	private PullToRefreshListView pullListView;
	private ListView listview;
	/**
	 * Request id for the collection page query, matched in onNetSuccess and onNetErr.
	 */
	private final int GETFILESTORELISTBYUSERID = 201;
	private List<MyCollection.Collection> list = new ArrayList<MyCollection.Collection>();
	private MyAdapter myAdapter;
	/**
	 * Search text; while null, requestData leaves the name filter out of the query.
	 */
	private String filename;
	/**
	 * Current page, starting at 1; pull-down resets it and pull-up advances it before each
	 * request.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	/**
	 * Category filter sent as fileType and also used as an index into the class_resource_type
	 * string array in the search header.
	 */
	private int filetype = 0;
	private BitmapUtils bitmapUtils;
	private RelativeLayout layoutAll;
	/**
	 * Set by each requestData call and read when the reply arrives, to pick between rebuilding the
	 * adapter and only notifying it.
	 */
	private boolean refashAll;
	private MyTestDao myTestDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		 commonTitleBar= (CommonTitleBar) findViewById(R.id.common_title_bar);
		 commonTitleBar.setTitleText("我的收藏");
		 layoutAll=(RelativeLayout) findViewById(R.id.layout_all);
		 pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		 // BOTH enables pull-down (reload page 1) and pull-up (next page).
		 pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		 pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
					// Going back to page 1 makes onNetSuccess clear the list before adding the
					// reply.
					pageindex = 1;
					requestData(false);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
					// The increment is undone in onNetSuccess or onNetErr if the page fails, so
					// the next pull-up asks for the same page again.
					pageindex++;
					requestData(false);
				}

			});
			 listview = pullListView.getRefreshableView();
			 list = new ArrayList<MyCollection.Collection>();
			 // The adapter holds the same list instance that onNetSuccess and onActivityResult
			 // change, so notifyDataSetChanged sees their edits.
			 myAdapter = new MyAdapter(list, listview);
			 listview.setAdapter(myAdapter);
			 setScorl2back(false);
		initData();
	}

	private void initData(){
		 myTestDao = new MyTestDao(context);
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		}
		showLoadingDialog();
		// The first load passes true, so the reply installs a fresh adapter.
		requestData(true);
		
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyCollectionActivity.this.finish();
			}
		});
	}
	
	/**
	 * Builds the page query from the current filetype, filename, pageindex and pagesize, signs it
	 * over all parameters added so far, and posts it under GETFILESTORELISTBYUSERID. The sign must
	 * be added last, because it is computed from the parameters already in param.
	 */
	private void requestData(boolean refashAll){
		this.refashAll=refashAll;
		LoginUserDao dao = new LoginUserDao(this);
		// getLoginUser is used without a null check, so this needs a stored login.
		LoginUser loginUser = dao.getLoginUser();
		WebParam param = new WebParam("http://service.example/index");
		param.put("method", "GetFileStoreListByUserId");
		param.put("appid", "YOUR_APP_ID");
		param.put("userId", loginUser.getUserId());
		param.put("fileType", filetype+"");
		if(filename!=null){
			param.put("name", filename);
		}
		param.put("pageIndex", pageindex+"");
		param.put("pageSize", pagesize+"");
		// Any parameter put after this line would not be covered by the signature.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(GETFILESTORELISTBYUSERID, param, null);
	}

	
	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		dismissLoadingDialog();
		switch (requestId) {
		case GETFILESTORELISTBYUSERID:
			MyCollection myCollection = JSON.parseObject(response,MyCollection.class);
			// State 1 means success; any other state shows the server error and rolls back a
			// pull-up page.
			if(myCollection.getState()==1){
				List<MyCollection.Collection> resList = myCollection.getData();
				// Page 1 replaces the list even when the reply is empty, so an empty search leaves
				// an empty list and a "no content" toast. Later pages only append, and an empty
				// page shows "no more content".
				if(pageindex == 1){
					list.clear();
					if(resList==null||resList.size()==0){
						UIUtils.showToastSafe("没有相关内容");
					}else{
						list.addAll(resList);
					}
				}else{
					if(resList==null||resList.size()==0){
						UIUtils.showToastSafe("没有更多内容");
					}else{
						list.addAll(resList);
					}
				}
				// A full refresh sets a new adapter, which also recreates the header row so it
				// reflects the current filter and no-data state.
				if (refashAll) {
					 myAdapter = new MyAdapter(list, listview);
					listview.setAdapter(myAdapter);
				}else{
					myAdapter.notifyDataSetChanged();
				}
			}else{
				UIUtils.showToastSafe("错误："+myCollection.getError());
				// Example: at page 3 a pull-up asks for page 4; an error brings pageindex back to
				// 3. Page 1 is never lowered.
				if (pageindex > 1) {
					pageindex--;
				}
			}
			// Ends the pull animation on both the success and error branches.
			pullListView.onRefreshComplete();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
		case GETFILESTORELISTBYUSERID:
			// Same page rollback as a failed State, so the failed page is asked for again next
			// time.
			if (pageindex > 1) {
				pageindex--;
			}
			pullListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
	/**
	 * Adapter whose first row uses SearchHolder and whose other rows use ViewHolder.
	 */
	class MyAdapter extends DefaultAdapter<MyCollection.Collection>{

		public MyAdapter(List<MyCollection.Collection> datas, AbsListView absListView) {
			super(datas, absListView);
		}

		@Override
		public BaseHolder<MyCollection.Collection> getOtherHolder() {
			 return new SearchHolder();
		}
		@Override
		public BaseHolder<MyCollection.Collection> getHolder() {
			 return new ViewHolder();
		}
		@Override
		public int getItemViewType(int position) {
			// Row 0 always reports view type 0; every other row defers to getItemViewTypeInner.
			return position == 0 ? 0:getItemViewTypeInner(position);
		}
	}
	/**
	 * Header row: it shows either a plain search icon or the active filter (type label plus search
	 * text), and a no-data panel.
	 */
	class SearchHolder extends BaseHolder<MyCollection.Collection> implements View.OnClickListener{
		private ImageView ivSearch;
		private LinearLayout layoutSearch;
		private RelativeLayout layoutNoData;
		private TextView tvType,tvSearch;

		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_search_image, null);
			 ivSearch = (ImageView) convertView.findViewById(R.id.iv_search);
			 layoutSearch = (LinearLayout) convertView.findViewById(R.id.layout_search);
			 layoutNoData=(RelativeLayout) convertView.findViewById(R.id.layout_no_data);
			 tvType=(TextView) convertView.findViewById(R.id.tv_type);
			 tvSearch=(TextView) convertView.findViewById(R.id.tv_search);
			// With no search text only the icon shows. Otherwise the chip shows
			// classResType[filetype], so filetype must be a valid index into that array.
			if(TextUtils.isEmpty(filename)){
				layoutSearch.setVisibility(View.GONE);
				ivSearch.setVisibility(View.VISIBLE);
			}else{
				layoutSearch.setVisibility(View.VISIBLE);
				ivSearch.setVisibility(View.INVISIBLE);
				String [] classResType=UIUtils.getResources().getStringArray(R.array.class_resource_type);
				tvType.setText(classResType[filetype]);
				tvSearch.setText(filename);
			}
			 ivSearch.setOnClickListener(this);
			 layoutSearch.setOnClickListener(this);
				// The no-data panel shows only when loading has finished and the list is empty, so
				// it does not flash during the first request.
				if (!isShowLoading()) {
					if (list == null || list.size() == 0) {
						layoutNoData.setVisibility(View.VISIBLE);
					} else {
						layoutNoData.setVisibility(View.GONE);
					}
				}else{
					layoutNoData.setVisibility(View.GONE);
				}
			return convertView;
		}

		@Override
		protected void refreshView() {
		}
		/**
		 * Slides the whole layout up by the title bar height and opens SearchActivity when the
		 * slide ends; onActivityResult slides it back for result code 100.
		 */
		@Override
		public void onClick(View arg0) {
			// Example: a 48 px title bar gives a move from 0 to -48 px over 500 ms. setFillAfter
			// keeps the layout shifted until the reverse animation runs.
			TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, 0, -commonTitleBar.getHeight());
			myAnimation_Translate.setDuration(500);
			myAnimation_Translate.setFillAfter(true);
			myAnimation_Translate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(MyCollectionActivity.this, SearchActivity.class);
					intent.putExtra("searchType", filetype);
					intent.putExtra("searchText", filename);
					intent.putExtra("showType", false);
					// Request code 100; onActivityResult switches on the result code, not this
					// request code.
					UIUtils.startActivityForResoult(intent, 100);
					overridePendingTransition(0, 0);// 关闭动画
				}
			});
			layoutAll.startAnimation(myAnimation_Translate);
		}
	}

	/**
	 * Row for one saved item. It switches between a material/video layout and a test layout,
	 * tracks swipe-to-delete panels, and launches detail screens.
	 */
	class ViewHolder extends BaseHolder<MyCollection.Collection> implements SwipeView.OnSwipeStatusChangeListener,View.OnClickListener {
		private RelativeLayout itemAll;
		private ImageView iv_video,iv_video_preview,ivTestType,iv_push,ivTestPush,delete;
		private LinearLayout ll_video,llCollect,llTest;
		private TextView title, times, xueke, className,tv_look_num;
		/**
		 * Swipe panels this holder currently sees as open or being swiped; created fresh in each
		 * initView.
		 */
		private ArrayList<SwipeView> unclosedSwipeViews;
		private SwipeView swipeView ;// 滑动框
		// 测试
		private TextView tvTestName,tvTestDate,tvShichang,tvRanking,tvMark,tvRankingDisplay,tvShichangDisplay;
		private MyCollection.Collection itemData;// Item对应的数据
		private int position;// Item所在的位置
		/**
		 * Cleared while an unsave request is in flight and set back in onNetSuccess, so repeated
		 * taps on delete send only one request.
		 */
		private boolean filesStoreFlag = true;// true表示可以发起取消收藏请求
		/**
		 * Request id used by deleteFileStore for the unsave request.
		 */
		private final int DELETEFILESTORE = 201;
		
		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_mycollection, null);
			unclosedSwipeViews = new ArrayList<SwipeView>();
			 swipeView = (SwipeView) convertView.findViewById(R.id.swipeView);
			 itemAll=(RelativeLayout) convertView.findViewById(R.id.item_all);
			 ll_video = (LinearLayout) convertView.findViewById(R.id.ll_video);
			 title = (TextView) convertView.findViewById(R.id.tv_video_title);
			 className = (TextView) convertView.findViewById(R.id.tv_video_class_name);
			 times = (TextView) convertView.findViewById(R.id.tv_video_last_time);
			 tv_look_num=(TextView) convertView.findViewById(R.id.tv_look_num);
			 xueke = (TextView) convertView.findViewById(R.id.tv_video_mark);
			 delete=(ImageView) convertView.findViewById(R.id.delete);
			 iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
			 iv_video_preview = (ImageView) convertView.findViewById(R.id.iv_video_preview);
			 llCollect = (LinearLayout) convertView.findViewById(R.id.ll_video_collect);
			// The save button is hidden for both the video and test layouts; llCollect is
			// reassigned below, so only the test one stays referenced.
			llCollect.setVisibility(View.INVISIBLE);
			//测试
			llTest = (LinearLayout) convertView.findViewById(R.id.item_test);
			ivTestType = (ImageView) convertView.findViewById(R.id.iv_test_type);
			iv_push = (ImageView) convertView.findViewById(R.id.iv_push);
			ivTestPush =  (ImageView) convertView.findViewById(R.id.iv_test_push);
			llCollect = (LinearLayout) convertView.findViewById(R.id.ll_test_collect);
			llCollect.setVisibility(View.INVISIBLE);
			tvTestName = (TextView) convertView.findViewById(R.id.tv_test_name);
			tvTestDate = (TextView) convertView.findViewById(R.id.tv_test_date);
			tvShichangDisplay = (TextView) convertView.findViewById(R.id.tv_shichang);
			tvShichang = (TextView) convertView.findViewById(R.id.tv_test_time);
			tvRankingDisplay = (TextView) convertView.findViewById(R.id.tv_paiming);
			tvRanking =  (TextView) convertView.findViewById(R.id.tv_ranking);
			tvMark = (TextView) convertView.findViewById(R.id.tv_mark);
			
				swipeView.setOnSwipeStatusChangeListener(this);
				// A recycled row starts with its swipe panel shut.
				swipeView.fastClose();
				itemAll.setOnClickListener(this);
				delete.setOnClickListener(this);
				ll_video.setOnClickListener(this);
				llTest.setOnClickListener(this);
			return convertView;
		}

		@Override
		protected void refreshView() {
			itemData = getData();
			// position is the index in list, not the ListView position (the header row takes
			// ListView position 0). Result code 501 uses it to remove the entry.
			position=list.indexOf(itemData);
		// fileType is parsed as an integer here and in onClick, so a non-numeric value throws. 1
		// is material, 2 is video and 3 is a test; other values leave the row as it was last
		// bound.
		if(Integer.parseInt(itemData.getFileType())==1){
			ll_video.setVisibility(View.VISIBLE);
			llTest.setVisibility(View.GONE);
			iv_video.setVisibility(View.GONE);
			title.setText(itemData.getFileName());
			tv_look_num.setText("查看"+itemData.getViewCount()+"次");
			// isView 0 means not yet opened, which shows the unread marker.
			iv_push.setVisibility(itemData.getIsView()==0?View.VISIBLE:View.GONE);
			
			// Class items take their label and badge colour from the class name and get 10 dp top
			// and 13 dp right margins. Other items use the keyword and keyColor.
			if("class".equals(itemData.getAttribute())){
				className.setText(itemData.getClassName());
				xueke.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
				xueke.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));
				times.setText(""+Utils.showTime(itemData.getCreatedDate()));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)xueke.getLayoutParams();
				lp.setMargins(0, UIUtils.dip2px(10),UIUtils.dip2px(13),0);
				xueke.setLayoutParams(lp);
			}else{
				xueke.setText(itemData.getKeyWord());
				className.setText(itemData.getSubscribedName());
				if(itemData.getKeyColor()!=null){
					// keyColor is a 1-based colour index; for example "3" selects colorIds[2].
					xueke.setBackgroundResource(Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1]);
					xueke.setPadding(5, 5, 5, 5);
				}else{
					xueke.setBackgroundResource(Constants.circle_bg[1]);
					xueke.setPadding(5, 5, 5, 5);
				}
				times.setText(""+Utils.showTime(itemData.getCreatedDate()));
			}
			String extension = itemData.getFileExt();
			// The checks run in order and use contains, so "docx" picks the word icon and "pptx"
			// the ppt icon. Any extension that matches none falls back to the xls icon.
			if (extension.contains("mp3")) {
				iv_video_preview.setImageResource(R.drawable.mp3);
			} else if (extension.contains("mp4")) {
				iv_video_preview.setImageResource(R.drawable.mp4);
			} else if (extension.contains("png")) {
				iv_video_preview.setImageResource(R.drawable.png);
			} else if (extension.contains("jpg")) {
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
			} else if (extension.contains("ppt")) {
				iv_video_preview.setImageResource(R.drawable.ppt);
			} else if (extension.contains("doc")) {
				iv_video_preview.setImageResource(R.drawable.word);
			} else if (extension.contains("xls")) {
				iv_video_preview.setImageResource(R.drawable.xls);
			} else {
				iv_video_preview.setImageResource(R.drawable.xls);
			}
			
		}else if(Integer.parseInt(itemData.getFileType())==2){
			ll_video.setVisibility(View.VISIBLE);
			llTest.setVisibility(View.GONE);
			iv_video.setVisibility(View.VISIBLE);
			title.setText(itemData.getFileName());
			
		
			tvShichangDisplay.setVisibility(View.INVISIBLE);
			tvShichang.setVisibility(View.INVISIBLE);
			tvRankingDisplay.setVisibility(View.INVISIBLE);
			tvRanking.setVisibility(View.INVISIBLE);
		
			iv_push.setVisibility(itemData.getIsView()==0?View.VISIBLE:View.GONE);
			// The placeholder is set first so a recycled row never shows the previous item's
			// thumbnail while the lookup runs.
			iv_video_preview.setImageResource(R.drawable.video_preview);

				// With no cached thumbnail URL the video detail is fetched, and the reply stores
				// the URL on the item so later binds display it directly.
				if (itemData.getCc_image_0() == null) {
					requsetVideoid(itemData.getVideoId(), position);
				} else {
					bitmapUtils.display(iv_video_preview, itemData.getCc_image_0());
				}
			
			
			if("class".equals(itemData.getAttribute())){
				times.setText(""+Utils.showTime(itemData.getCreatedDate()));
				tv_look_num.setText("观看"+itemData.getViewCount()+"次");
				className.setText(itemData.getClassName());
				xueke.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
				xueke.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)xueke.getLayoutParams();
				lp.setMargins(0, UIUtils.dip2px(10),UIUtils.dip2px(13),0);
				xueke.setLayoutParams(lp);
			}else{
				times.setText(""+Utils.showTime(itemData.getCreatedDate()));
				tv_look_num.setText("观看"+itemData.getViewCount()+"次");
				xueke.setText(itemData.getKeyWord());
				className.setText(itemData.getSubscribedName());
				if(itemData.getKeyColor()!=null){
					xueke.setBackgroundResource(Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1]);
					xueke.setPadding(5, 5, 5, 5);
				}else{
					// Non-class videos without keyColor get no badge background, unlike materials,
					// which use circle_bg[1].
					xueke.setBackgroundDrawable(null);
					xueke.setPadding(5, 5, 5, 5);
				}
				
			}
		
			}else if(Integer.parseInt(itemData.getFileType())==3){//习题
				ll_video.setVisibility(View.GONE);
				llTest.setVisibility(View.VISIBLE);
				tvTestName.setText(itemData.getFileName());
				// Dates are reformatted from yyyy-MM-dd HH:mm:ss to yyyy/MM/dd; a missing date
				// becomes an empty string, leaving just the dash.
				String beginDate =  itemData.getBeginDate()==null?"":DateUtil.getDateStr(itemData.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
				String endDate = itemData.getEndDate()==null?"":DateUtil.getDateStr(itemData.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
				tvTestDate.setText(beginDate+"-"+endDate);
				tvShichang.setText("");
				tvRanking.setText("");
				tvShichangDisplay.setVisibility(View.INVISIBLE);
				tvShichang.setVisibility(View.INVISIBLE);
				tvRankingDisplay.setVisibility(View.INVISIBLE);
				tvRanking.setVisibility(View.INVISIBLE);
				// Two flags pick one of four icons: isView (opened or not) and isOver (past
				// endDate, per the existing comments). onClick uses the same pair to choose where
				// the tap leads.
				int isView =itemData.getIsView();
				String  endDateStr = itemData.getEndDate();
				boolean isOver = DateUtil.compareDate(DateUtil.getToday(), endDateStr);
				if(isView == 0){//未点击查看的习题
					if(isOver){//习题已经过期
						//已经过期未做，推送为消失，习题图片为已过期
						ivTestPush.setVisibility(View.GONE);
						ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yiguoqi_test));
						tvShichang.setText("0分钟");
					}else{//习题没有过期
						//未做推送为可见，图片为请做答
						ivTestPush.setVisibility(View.VISIBLE);
						 ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.qingzuoda_test));
						 tvShichangDisplay.setVisibility(View.INVISIBLE);
							tvShichang.setVisibility(View.INVISIBLE);
							tvRankingDisplay.setVisibility(View.INVISIBLE);
							tvRanking.setVisibility(View.INVISIBLE);
					}
				}else{//已经点击查看
					if(isOver){//过期习题
						//不显示推送图片，显示已评估图片
						ivTestPush.setVisibility(View.GONE);
						 ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yipinggu_test));
					}else{//没有过期习题
						//不显示推送图片，显示待评估图片
						ivTestPush.setVisibility(View.GONE);
						 ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.daipinggu_test));
					}
				
				}
				
				//标签
				if("class".equals(itemData.getAttribute())){
					tvMark.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
					tvMark.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));
					// Tests use a 5 dp top margin for the badge instead of the 10 dp used in the
					// video layout.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tvMark.getLayoutParams();
					lp.setMargins(0, UIUtils.dip2px(5),UIUtils.dip2px(13),0);
					tvMark.setLayoutParams(lp);
				}else{
					tvMark.setText(itemData.getKeyWord());
					if(itemData.getKeyColor()!=null){
						tvMark.setBackgroundResource(Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1]);
						tvMark.setPadding(5, 5, 5, 5);
					}else{
						tvMark.setBackgroundResource(Constants.circle_bg[1]);
						tvMark.setPadding(5, 5, 5, 5);
					}
				}
				
			}
		}

		//打开滑动框的监听事件
		@Override
		public void onOpen(SwipeView openedSwipeView) {
			// Only one panel stays open: opening one closes every other tracked panel before
			// recording this one.
			for (int i = 0; i < unclosedSwipeViews.size(); i++) {
				if (unclosedSwipeViews.get(i) != openedSwipeView) {// 当没关闭的View和打开的View不是同一个View的时候就转换为关的状态
					unclosedSwipeViews.get(i).close();
				}
			}
			if (!unclosedSwipeViews.contains(openedSwipeView)) {
				unclosedSwipeViews.add(openedSwipeView);
			}
		}
		//关闭滑动框监听事件
		@Override
		public void onClose(SwipeView closedSwipeView) {
			unclosedSwipeViews.remove(closedSwipeView);
		}
		//滑动的时候的监听事件
		@Override
		public void onSwiping(SwipeView swipingSwipeView) {
			// Swiping an untracked panel closes all tracked ones first. The panel is added on
			// every call, so the list may hold it more than once until onClose removes an entry.
			if (!unclosedSwipeViews.contains(swipingSwipeView)) {
				closeAllSwipeView();
			}
			unclosedSwipeViews.add(swipingSwipeView);
		}
		//关闭所有打开的滑动框
		private void closeAllSwipeView() {
			for (int i = 0; i < unclosedSwipeViews.size(); i++) {
				// Skips panels already closed so close() runs only on open or moving ones.
				if (unclosedSwipeViews.get(i).getCurrentStatuse() != SwipeView.SwipeStatus.Close) {
					unclosedSwipeViews.get(i).close();
				}
			}
		}
		@Override
		public void onClick(View item) {
			// getData gives the item currently bound to this row, which is the one the tap refers
			// to.
			MyCollection.Collection itemData = getData();
			
			
			if (item.getId() == R.id.item_all) {
				// 当存在打开的滑动框的时候
				if (unclosedSwipeViews.size() > 0) {
					closeAllSwipeView();
				}
			}else if(item.getId() == R.id.delete){
				deleteFileStore();
			}else if (item.getId() == R.id.ll_video) {
				if(Integer.parseInt(itemData.getFileType())==1){
					//调用资料界面，并传入如下参数
					Intent intent = new Intent(MyCollectionActivity.this, MaterialActivity.class);
				 	intent.putExtra("sourceattr", itemData.getAttribute());
				 	intent.putExtra("hasPraised", itemData.getHasPraised());
				 	// hasStored 2 is passed as the starting value; when the detail screen returns
				 	// hasStored 0 under result 501, onActivityResult removes the entry at
				 	// position.
				 	intent.putExtra("hasStored", 2);
				 	// Class items pass the class code and their own file id as sourceId;
				 	// subscription items pass the subscriber code and the subscribed file id.
				 	if(itemData.getAttribute().equals("class")){
				 		intent.putExtra("classCode", itemData.getClassCode());
				 		intent.putExtra("sourceId",itemData.getFileId()+"" );
				 		intent.putExtra("fileId", itemData.getFileId());
				 		intent.putExtra("className", itemData.getClassName());
					}else{
						intent.putExtra("fileId", itemData.getFileId());
						intent.putExtra("classCode", itemData.getSubscriberCode());
						intent.putExtra("sourceId", itemData.getSubscribedFileId()+"");
				 		intent.putExtra("className", itemData.getSubscribedName());
					}
				 	intent.putExtra("praisedCount",itemData.getPraiseCount());
				 	intent.putExtra("storedCount", itemData.getStoredCount());
				 	intent.putExtra("commentedCount", itemData.getCommentedCount());
				 	intent.putExtra("position", position);
				 	intent.putExtra("fileEx", itemData.getFileExt());
				 	intent.putExtra("fileName", itemData.getFileName());
				 	intent.putExtra("createTime", itemData.getCreatedDate());
				 	// The file URL is the resource path, system name and extension appended to a
				 	// fixed base.
				 	intent.putExtra("url","http://files.example/Resources/files"+itemData.getResourcePath()+itemData.getSystemName()+"."+itemData.getFileExt());
				 	// Hides the unread marker right away; the item's isView is not changed here,
				 	// so a later rebind draws the marker from isView again.
				 	iv_push.setVisibility(View.GONE);
				 	UIUtils.startActivityForResoult(intent,501);
				}else if(Integer.parseInt(itemData.getFileType())==2){
					
				
					//调用视频播放界面，并传入如下参数
					Intent intent = new Intent(context, VideoPlayerActivity.class);
					intent.putExtra("hasPraised", itemData.getHasPraised());
					intent.putExtra("hasStored", 2);
					
					intent.putExtra("subscriptionName", itemData.getClassName());
					intent.putExtra("praisedCount",itemData.getPraiseCount());
					String videoUrl = "http://video.example/videov.php?do=playerCode&playerType=CC&vid=" + itemData.getVideoId();
					intent.putExtra("videoUrl", videoUrl);
					
					intent.putExtra("storedCount", itemData.getStoredCount());
					intent.putExtra("videoId", itemData.getFileId()+"");
					intent.putExtra("ccVideoId",itemData.getCc_id());
					intent.putExtra("sourceattr", itemData.getAttribute());
					intent.putExtra("videoName", itemData.getFileName());
					intent.putExtra("cc_image", itemData.getCc_image_0());
					intent.putExtra("commentedCount", itemData.getCommentedCount());
					intent.putExtra("keyColor", itemData.getKeyColor());
					intent.putExtra("keyWord", itemData.getKeyWord());
					intent.putExtra("fileid", itemData.getVideoId());
					  
				    intent.putExtra("classCode",itemData.getSubscriberCode());
				    intent.putExtra("sourceId",itemData.getSubscribedFileId()+"");
					intent.putExtra("className", itemData.getSubscribedName());
				    
					// The count is raised locally before launch. Example: 41 becomes 42 and the
					// label reads "观看42次". Once the count plus one reaches 1000000 the label is
					// capped.
					itemData.setViewCount(itemData.getViewCount()+1);
					tv_look_num.setText(itemData.getViewCount()+1<1000000?"观看"+itemData.getViewCount()+"次":"观看1000000+");
					intent.putExtra("viewCount", itemData.getViewCount());
					intent.putExtra("position", position);
					intent.putExtra("isView", itemData.getIsView());
					// Remaining views, computed as the limit minus the user's own views.
					intent.putExtra("times", itemData.getLimitViewCount() - itemData.getMyViewCount());
					UIUtils.startActivityForResoult(intent,501);
					iv_push.setVisibility(View.GONE);
				
				}
			}else if(item.getId() == R.id.item_test){
				//跳转到做题界面或者报告界面
				String endDate = itemData.getEndDate();
				int isView = itemData.getIsView();
				boolean isOver = DateUtil.compareDate(DateUtil.getToday(), endDate);
				if(isView == 0){//未点击查看的习题
					if(isOver){//已经过期的习题
						Intent intent = new Intent(context, MyTestPendingActivity.class);
						intent.putExtra("type", 1);//已过期
						UIUtils.startActivity(intent);
					}else{//没有过期的习题
						Intent intent = new Intent(context, MyTestConfirmActivity.class);
						intent.putExtra("source_id", itemData.getSubscribedFileId());
						intent.putExtra("Attribute",itemData.getAttribute());
						intent.putExtra("class_code",itemData.getClassCode());
						intent.putExtra("test_id",itemData.getFileId()+"");
						intent.putExtra("test_name",itemData.getFileName());
						// Uses getPosition rather than the list-index field; result code 110 then
						// indexes list with this value.
						intent.putExtra("position", getPosition());
						UIUtils.startActivityForResoult(intent,110);
					}
				}else{//已经点击查看发布的报告
					if(isOver){//跳转到已经过期的报告
						Intent intent = new Intent(context, MyTestReportActivity.class);
						intent.putExtra("test_id",itemData.getFileId()+"");
						intent.putExtra("test_name",itemData.getFileName());
						UIUtils.startActivity(intent);
					}else{//跳转到待评估的界面
						Intent intent = new Intent(context, MyTestPendingActivity.class);
						intent.putExtra("type", 0);//等待评估
						UIUtils.startActivity(intent);
					}
				}
				
			}
		}
		
		//网络请求错误后的回调
		@Override
		protected void onNetErr(int requestId, String err, Object transmitObject) {
			
		}
		//网络请求成功后得到的数据
		@Override
		protected void onNetSuccess(int requestId, String response, Object transmitObject) {
			// Handles replies to the unsave request sent by deleteFileStore.
			switch (requestId) {
			case DELETEFILESTORE:
				// Server keys are capitalised State and Data; a reply without them would give null
				// here.
				JSONObject jsonObject2 = JSONObject.parseObject(response);
				Integer state2 = jsonObject2.getInteger("State");
				String data1 = jsonObject2.getString("Data");
				// The entry is removed only when State is 1 and Data is the text "true". The entry
				// is the one the request was sent for.
				if (state2 == 1 && data1.equals("true")) {
					//数据改变，刷新界面  
					list.remove(transmitObject);
					myAdapter.notifyDataSetChanged();
				}
				// The delete flag is reset whatever the outcome, so another unsave can be sent.
				filesStoreFlag = true;
				break;
			default:
				break;
			}
		}
		/**
		 * Fetches the video's thumbnail and id by videoId through a separate HttpRequest2 whose
		 * request id is the row position. The reply is handled in the listener below, not in
		 * onNetSuccess.
		 */
		private void requsetVideoid(String video, final int position) {		
			
			
			WebParam param = new WebParam("http://service.example/index");
			param.put("method","GetVideoDetailInfoByVideoId" );
			param.put("appid","YOUR_APP_ID" );
			param.put("videoId", video);
			 param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			// Captured before the request, because the ListView may rebind this holder to another
			// item before the reply arrives.
			final MyCollection.Collection target = itemData;
			HttpRequest2 request = new HttpRequest2(MyCollectionActivity.this, param);
				request.setTransmitObject(null);
				request.setRequestId(position);
			request.post(new HttpRequest.HttpRequestListener() {
				
				@Override
				public void onSuccess(int requestId, String response, Object transmitObject) {
					 JSONObject jsonArr = JSONObject.parseObject(response);
					// Three nested checks (State 1, Data present, status 1) must all pass; any
					// other outcome shows the generic preview image.
					Integer integer = jsonArr.getInteger("State");
				   if(integer==1){
					   JSONObject object = jsonArr.getJSONObject("Data");
					   if(object!=null){
						   Integer status =object.getInteger("status");
						   if(status==1){
							    JSONObject data1 = object.getJSONObject("data");
							    String cc_id= data1.getString("cc_id");
							    // The URL comes from the cc_image_1 field but is stored as
							    // cc_image_0.
							    String cc_image_0= data1.getString("cc_image_1");
							    // The reply updates the entry the request was made for, and the
							    // row shows it only while still bound to that entry.
							    target.setCc_id(cc_id);
							    target.setCc_image_0(cc_image_0);
							    if (itemData == target) {
							       bitmapUtils.display(iv_video_preview, cc_image_0);
							    }
								     }else{
								    	 iv_video_preview.setImageResource(R.drawable.preview);
							     }
					   			}else{
					   				iv_video_preview.setImageResource(R.drawable.preview);
							    }
				   		}else{
				   			iv_video_preview.setImageResource(R.drawable.preview);
						    }
				
				}
				// Failures are ignored, so the row keeps the video placeholder set in refreshView.
				@Override
				public void onErr(int requestId, String err, Object transmitObject) {
					
				}
			});
		}
		
		/**
		 * Builds and sends the unsave request for the bound item, passing the item as the transmit
		 * object so the success handler removes exactly that entry.
		 */
		private void deleteFileStore() {
			LoginUserDao dao = new LoginUserDao(MyCollectionActivity.this);
			LoginUser loginUser = dao.getLoginUser();
			WebParam param = new WebParam("http://service.example/index");
			param.put("method", "DeleteFileStore");
			param.put("appid", "YOUR_APP_ID");
			// Videos (type "2") are identified by videoId; every other type uses fileId.
			if(itemData.getFileType().equals("1")){
				param.put("id", itemData.getFileId());
			}else if(itemData.getFileType().equals("2")){
				param.put("id", itemData.getVideoId());
			}else{
				param.put("id", itemData.getFileId());
			}
			param.put("filetype", itemData.getFileType());
			param.put("userid", loginUser.getUserId());
			// Any attribute other than "class" is sent as "subscription".
			if(itemData.getAttribute().equals("class")){
				 param.put("attribute", itemData.getAttribute());
			}else{
				param.put("attribute", "subscription");
			}
			param.put("sign", RequestDataUtil2.getSign(param.getParams()));
			// The parameters are built even when the flag blocks sending; only the post is
			// skipped.
			if (filesStoreFlag) {
				filesStoreFlag = false;
				requestByPost(DELETEFILESTORE, param, itemData);
			}
		}
	}
	
	
	
	
	/**
	 * 更新指定position位置的view
	 * 
	 * @param position
	 * @param type
	 */
	public void updateView(int position,int type) {
		// 1.得到第一个可见条目位置
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		// 2.得到position对应的view对象
		LogUtils.e("position=="+position+"-----当前显示第一个条目是"+firstVisiblePosition);
		
		// 子View索引需要加上2调整
		View view;
		// The child index is the list index minus the first visible position, plus 2 for rows
		// ahead of the data. Example: position 5 with first visible 3 gives child 4.
		int indexOfChild = position - firstVisiblePosition;
		LogUtils.e("offset="+indexOfChild);
		if (indexOfChild >= 0) {
			view = listview.getChildAt(indexOfChild + 2);
			if(view != null){
				// The row's tag is cast to ViewHolder, so this expects the adapter to store
				// holders as view tags.
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				if (viewHolder != null) {
					bitmapUtils.display(viewHolder.iv_video_preview, list.get(position).getCc_image_0());
				}
			}
		} 
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.arg1 carries the list position whose thumbnail should be redrawn.
			int position = msg.arg1;
			updateView(position,0);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing happens when a screen returns no data, whatever the codes. The switch is on
		// resultCode, so callers signal their case through the result code.
		if(data!=null){
			switch (resultCode) {
			case 100:
				// Reverses the upward slide started in SearchHolder.onClick.
				TranslateAnimation myAnimation_Translate = new TranslateAnimation(0, 0, -commonTitleBar.getHeight(), 0);
				myAnimation_Translate.setDuration(500);
				myAnimation_Translate.setFillAfter(true);
				layoutAll.startAnimation(myAnimation_Translate);
				
				filetype = data.getIntExtra("searchType", 0);
				String searchText = data.getStringExtra("searchText");
				// When both the old and new search text are empty, no reload happens, but filetype
				// has still been updated.
				if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(filename)) {
				} else {
					// isCancel defaults to true, so a reply without that extra still applies the
					// search.
					boolean isCancel = data.getBooleanExtra("isCancel", true);
					if (isCancel) {
						filename = searchText;
						pageindex=1;
						showLoadingDialog();
						// Reloads page 1 with a full refresh. The adapter is also rebuilt at once
						// so the header shows the new filter before the reply arrives.
						requestData(true);
						myAdapter = new MyAdapter(list, listview);
						listview.setAdapter(myAdapter);
					} else {
					}
				}
					break;
			case 501:
				int hasStored = data.getIntExtra("hasStored",-1);
				int position = data.getIntExtra("position", -1);
				if(position!=-1){
					// hasStored 0 means the item was unsaved on the detail screen, so it is
					// dropped by its list index.
					if(hasStored==0){
						list.remove(position);
						myAdapter.notifyDataSetChanged();
					}
				}
				
				break;
			case 110:
				boolean isRead = data.getBooleanExtra("result_is_read", false);
				int isReadPosition = data.getIntExtra("position", -1);
				 AppLog.d("devtag", "设置已读 isRead:" + isRead+" position:"+isReadPosition);
				if(isRead){
					if(isReadPosition!=-1){
						// Marks the test read both in memory, for the row icon, and in the local
						// test store, if that store has a row for the same file id.
						MyCollection.Collection info  = list.get(isReadPosition);
						info.setIsView(1);
						myAdapter.notifyDataSetChanged();
						MyTestListResult.MyTest myTest = myTestDao.getById(info.getFileId());
						if(myTest!=null){
							myTest.setIsView(1);
							myTestDao.update(myTest);
						}
					}
				}
				break;
			
			}
		}
	}
}
