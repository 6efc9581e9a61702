/*
 * Shows one subscription's shared files in a pull-to-refresh list, under a header with the
 * subscription's name, fan count, description and subject icon. The subscription comes in as a
 * serializable intent extra, and it must be present before setheader and request run because both
 * read it. Pages of 25 items are fetched as request 101 and merged into the shared list. The
 * adapter's holders render that list as file type "1" rows with an extension icon, type "2" rows
 * with a video preview, or type "3" test rows. Row taps open viewer, comment or test screens for a
 * result, and onActivityResult writes the counts and read flag they return back into the list item
 * at the returned position.
 */
package com.drasato.ucan.ui.subscript;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.bean.SubscriptionDetailBean;
import com.drasato.ucan.dao.MyTestDao;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.material.MaterialActivity;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestPendingActivity;
import com.drasato.ucan.ui.test.MyTestReportActivity;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.ui.video.VideoPlayerActivity;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Members used here but not declared, such as context, requestByPost and the network callbacks
 * this class overrides, come from BaseActivity. Fields are declared after the methods that use
 * them.
 */
public class SubscriptionDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_subscriptdetail);
		super.onCreate(savedInstanceState);
		// The launching screen must supply this extra. setheader, request and every row's binding
		// read it without a null check.
		subscription = (RecommendSubscription) getIntent().getSerializableExtra("subscription");
		
		lv_re_subsrciption = (PullToRefreshListView) findViewById(R.id.listView1);
		commonTitleBar =  (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("订阅详情");
		// BOTH enables pull-down and pull-up together, and each gesture goes to its own method of
		// the listener below.
		lv_re_subsrciption.setMode(PullToRefreshBase.Mode.BOTH);
		lv_re_subsrciption.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts at page 1. onNetSuccess treats page 1 as the signal to
				// clear the list before adding the reply.
				pageindex = 1;
				request();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up asks for the next page. If that request fails, onNetErr moves the
				// counter back, so the same page is asked for again on the next pull.
				pageindex++;
				request();
			}
		});
		// On older Android versions addHeaderView has to come before setAdapter, so the header is
		// built here, before the adapter is attached further down.
		setheader();
		request();
		
		// Grows the view from 10% to full size around its own centre in 300 ms, played once.
		mScaleAction = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);//在中间
		mScaleAction.setFillAfter(false);//setFillAfter 动画结束后是否返回初始位置 true为不允许
		mScaleAction.setDuration(300);//动画时间
		mScaleAction.setRepeatCount(0);//默认为0不循环
		// Scales from half size to one and a half times size around the centre in 300 ms. Because
		// fillAfter is false, the icon snaps back to normal size when it ends. Holders play it on
		// the praise and store icons after a successful add.
		animation = new ScaleAnimation(0.5f, 1.5f,0.5f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);//在中间
		animation.setFillAfter(false);//setFillAfter 动画结束后是否返回初始位置 true为不允许
		animation.setDuration(300);//动画时间
		// bitmapUtils is created here and shared by every holder and by updateView to load remote
		// preview images into rows.
		animation.setRepeatCount(0);		bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		// The adapter wraps the same list object that onNetSuccess and onActivityResult change in
		// place, so each change is followed by notifyDataSetChanged.
		adapter = new MyAdapter(list, lv_re_subsrciption.getRefreshableView());
		lv_re_subsrciption.getRefreshableView().setAdapter(adapter);
		// The DAO is only used when a test screen returns under request code 110, to mark the
		// stored test record as viewed.
		myTestDao = new MyTestDao(context);

	}
	
	private RecommendSubscription subscription;
	private PullToRefreshListView lv_re_subsrciption;
	/**
	 * Starts at 1. The refresh listener moves it, onNetErr rolls it back after a failed pull-up,
	 * and request sends it with each call.
	 */
	private int pageindex = 1;
	/**
	 * Request code for the player, comment and material screens. Their result carries updated
	 * counts for one row, found by its position.
	 */
	private final int VIDEOLISTACTIVITY = 501;
	/**
	 * 视频列表
	 */
	private ArrayList<SubscriptionDetailBean> list = new ArrayList<SubscriptionDetailBean>();
	private MyAdapter adapter;
	private CommonTitleBar commonTitleBar = null;
	private ImageView iconView;
	private TextView titleView;
	private TextView fensiView;
	private TextView infoView;
	private ImageView expandView;
	/**
	 * False at start, so the first tap on the expand icon opens the description to 100 lines.
	 */
	private boolean isExpand;

	
	/**
	 * Builds the header from the passed subscription: its name, its fan count with a prefix label,
	 * its description, and a subject icon chosen by its keyword.
	 */
	private void setheader(){
		View view = View.inflate(context, R.layout.header_subscriptiondetail, null);
		iconView = (ImageView) view.findViewById(R.id.imageView1);
		titleView = (TextView) view.findViewById(R.id.name_tv);
		fensiView = (TextView) view.findViewById(R.id.fensi_tv);
		infoView = (TextView) view.findViewById(R.id.info_tv);
		expandView = (ImageView) view.findViewById(R.id.expand_iv);
		
		// Added as a ListView header, so it scrolls together with the file rows.
		lv_re_subsrciption.getRefreshableView().addHeaderView(view);
		titleView.setText(subscription.getName());
		fensiView.setText("粉丝  "+subscription.getFansNum());
		infoView.setText(subscription.getDescription());
		// Keywords are compared by exact string match, in order. A keyword that matches none of
		// these branches leaves the icon as the header layout defines it.
		if ("初化".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chuhua);
		} else if ("初数".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chushu);
		} else if ("初物".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chuwu);
		} else if ("初英".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chuying);
		} else if ("初住".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chuzhu);
		} else if ("初语".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chuyu);
		} else if ("初专".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.chuzhuan);
		} else if ("高化".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaohua);
		} else if ("高物".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaowu);
		} else if ("生物".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.shengwu);
		} else if ("高化".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaohua);
		} else if ("高数".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaoshu);
		} else if ("文综".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.wenzong_dingyue);
		} else if ("高英".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaoying);
		} else if ("高住".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaozhu);
		} else if ("高语".equals(subscription.getKeyWord())) {
			iconView.setImageResource(R.drawable.gaoyu);
		}else if("优才".equals(subscription.getKeyWord())){
			iconView.setImageResource(R.drawable.youcai);
		}else if("自招".equals(subscription.getKeyWord())){
			iconView.setImageResource(R.drawable.zizhao);
		}else if("应试".equals(subscription.getKeyWord())){
			iconView.setImageResource(R.drawable.yingshi);
		}
		
		// Each tap flips isExpand. When expanded, the description is limited to 3 lines and gets
		// the expand icon; when collapsed, it is allowed 100 lines and gets the collapse icon.
		expandView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isExpand){
					AppLog.d("long", "setMaxLines(3);");
					infoView.setMaxLines(3);
					isExpand = false;
					expandView.setImageResource(R.drawable.zhankai);
				}else{
					infoView.setMaxLines(100);
					isExpand = true;
					expandView.setImageResource(R.drawable.shouqi);
				}
			}
		});
	}
	
	
	 /**
	  * Builds and posts a signed request for one page of this subscription's files, for the
	  * logged-in user.
	  */
	 private void request(){
		 WebParam webParam = new WebParam("http://service.example/Subscrib");
		 webParam.put("method", "GetSubscriberFileListBySubscriberCode");
		 webParam.put("appid","YOUR_APP_ID");
		 webParam.put("subScriberCode", subscription.getCode());
		 // A logged-in user is required here, because the returned user is dereferenced with no
		 // check.
		 LoginUser loginUser = UserUtil.getLoginUser(); 
		 webParam.put("userId", loginUser.getUserId());
		 webParam.put("pageindex", pageindex+"");
		 // Page size is fixed at 25, so with pull-up paging, page n covers items 25·(n−1)+1
		 // through 25·n.
		 webParam.put("pagesize", "25");
		 
		 // The sign is computed over every param put so far. Any new param must be put before this
		 // call, and sign itself goes in last.
		 String sign = RequestDataUtil2.getSign(webParam.getParams());
		 webParam.put("sign", sign);
		 // 101 is the id that onNetSuccess and onNetErr check to recognise this paging request.
		 // null means no transmit object rides along.
		 requestByPost(101,webParam,null);
	 }
	
	@Override
	protected void onNetSuccess(int requestId, String result,
			Object transmitObject) {
		super.onNetSuccess(requestId, result, transmitObject);
		dismissLoadingDialog();
		// The pull spinner is stopped on every reply, whatever its id, so it never stays stuck
		// after a load.
		lv_re_subsrciption.onRefreshComplete();
		if(requestId == 101){
			JSONObject jb = JSON.parseObject(result);
			int state = jb.getIntValue("State");
			// Only State 1 touches the list. Any other state leaves the current rows and pageindex
			// unchanged.
			if(state==1){
				
				List<SubscriptionDetailBean> cach = JSON.parseArray(jb.getString("Data"),SubscriptionDetailBean.class);
				// Page 1 replaces the list and later pages append to it. Example: after three
				// pull-ups the list holds 100 rows; a pull-down then sets pageindex to 1, and the
				// reply's 25 rows replace all 100.
				if(pageindex == 1){
					list.clear();
				}
				list.addAll(cach);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		lv_re_subsrciption.onRefreshComplete();
		// Undoes the increment from a failed pull-up so that page is asked for again. Page 1 is
		// never lowered to 0. Example: a pull-up sets 3, the request fails, and pageindex goes
		// back to 2.
		if (requestId == 101 && pageindex > 1) {
			pageindex--;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent changes nothing, for both request codes.
		if(data!=null){
		    switch (requestCode) {
				case VIDEOLISTACTIVITY:{
					int commentedCount=0;
					int praisedCount=0;
					int storedCount=0;
					int hasPraised=0;
					int hasStored=0;
					int position =0;
					// Each missing count or flag extra becomes -1 and is stored as "-1". Only a
					// missing position stops the update.
					commentedCount = data.getIntExtra("commentedCount", -1);  
					praisedCount = data.getIntExtra("praisedCount", -1);  
					storedCount = data.getIntExtra("storedCount", -1);  
					hasPraised = data.getIntExtra("hasPraised", -1);  
					hasStored = data.getIntExtra("hasStored", -1);  
			         position = data.getIntExtra("position", -1);
			         if(position == -1){
			        	 break;
			         }
			        // The position is the holder's getPosition() that was sent when the screen
			        // opened, and it is used directly as an index into list.
			        SubscriptionDetailBean info = list.get(position);
					info.setCommentedCount(commentedCount+"");
					info.setPraisedCount(praisedCount+"");
					info.setStoredCount(storedCount+"");
					info.setHasPraised(hasPraised+"");
					info.setHasStored(hasStored+"");
					// Redraws the rows so the returned counts and praise and store states show.
					adapter.notifyDataSetChanged();
					break;
				}
				// 110 is the request code used only when opening the test confirm screen for a
				// test that is not yet viewed and not yet over.
				case 110:
					boolean isRead = data.getBooleanExtra("result_is_read", false);
					int isReadPosition = data.getIntExtra("position", -1);
					AppLog.d("liang", "设置已读 isRead:"+isRead+" position:"+isReadPosition);
					// Both a true result_is_read and a real position are needed. The row is then
					// marked viewed in memory, which hides its unread marker on the next bind.
					if(isRead && isReadPosition != -1){
						SubscriptionDetailBean info = list.get(isReadPosition);
						info.setIsView("1");
						adapter.notifyDataSetChanged();
						// getById can return null when the test is not stored locally. In that
						// case only the list item changes, and the database is left alone.
						MyTestListResult.MyTest myTest = myTestDao.getById(info.getFileId());
						if(myTest != null){
							myTest.setIsView(1);
							myTestDao.update(myTest);
						}
					}
					break;
				default:
					break;
				}
		    }

	}
	
	
	/**
	 * Reads a list position from arg1 and reloads that row's preview through updateView. The 0
	 * passed as the second argument is not read there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.arg1;
			updateView(i, 0);
		}
	};
	/**
	 * Every row uses ViewHolder. getOtherHolder returns null, so the adapter is given no second
	 * holder kind.
	 */
	class MyAdapter extends DefaultAdapter<SubscriptionDetailBean>{

        public MyAdapter(List<SubscriptionDetailBean> datas, AbsListView absListView) {
               super(datas, absListView);
        }

        @Override
        public BaseHolder getOtherHolder() {
               return null;
        }


		@Override
		public BaseHolder<SubscriptionDetailBean> getHolder() {
			return new ViewHolder();
		}

  }
	/**
	 * Binds one list item to a row that shows either the file/video block or the test block. It
	 * also handles that row's taps and sends its praise and store requests, whose replies come
	 * back to this holder's onNetSuccess and onNetErr.
	 */
	class ViewHolder extends BaseHolder<SubscriptionDetailBean> implements View.OnClickListener{
		private LinearLayout llVideo;// 视频布局
		private LinearLayout llTest;
		private TextView tvTitle;// 视频标题
		private TextView tvClassName;// 班级名称
		private TextView tvTime;
		private TextView tvSubject;// 科目

		private View iv_push;
		private TextView tv_look_num;
		private LinearLayout llCollect;
		private ImageView ivCollect;
		private ImageView ivPlay;
		private ImageView ivVideoPreview;
		
		private LinearLayout llCollect_test;
		private LinearLayout llDiscuss;
		private TextView tvDiscuss;
		private LinearLayout llPraise;
		private ImageView ivPraise;
		private TextView tvPraise;
		
		/**
		 * Request ids for this row's own praise and store calls. They are distinct from each other
		 * and from the activity's 101, so the switch in onNetSuccess can tell them apart.
		 */
		private final int ADDPRAISE = 201;
		private final int ADDFILESTORE = 202;
		private final int DELETEPRAISE = 203;
		private final int DELETEFILESTORE = 304;
		/**
		 * Set on every refreshView. Click handlers and request builders read it, so they act on
		 * whatever item the row shows at that moment.
		 */
		private SubscriptionDetailBean itemData;
		
		private ImageView ivTestType;
		private ImageView ivTestPush;
		private TextView tvTestName;
		private TextView tvTestDate;
		private TextView tvShichangDisplay;
		private TextView tvShichang;
		private TextView tvRankingDisplay;
		private TextView tvRanking;
		
		private TextView tvMark;
		
		/**
		 * Cleared when a request is sent and set back to true when its reply or an error arrives.
		 * Repeat taps in between build a request but send nothing. Praise and store each have
		 * their own flag.
		 */
		private boolean praiseFlag = true;
		private boolean filesStoreFlag = true;
		@Override
		protected View initView() {
			View convertView = UIUtils.inflate(R.layout.item_class_res_list_tool);
			llVideo = (LinearLayout) convertView.findViewById(R.id.item_video_res);
			llTest = (LinearLayout) convertView.findViewById(R.id.item_test);
			tvTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
			tvClassName = (TextView) convertView.findViewById(R.id.tv_video_class_name);
			tvTime = (TextView) convertView.findViewById(R.id.tv_video_last_time);
			tvSubject = (TextView) convertView.findViewById(R.id.tv_video_mark);
			iv_push = convertView.findViewById(R.id.iv_push);
			
			ivPlay = (ImageView) convertView.findViewById(R.id.iv_video);
			ivVideoPreview = (ImageView) convertView.findViewById(R.id.iv_video_preview);
			
			llDiscuss = (LinearLayout) convertView.findViewById(R.id.ll_video_discuss);
			tv_look_num = (TextView) convertView.findViewById(R.id.tv_look_num);
			tvDiscuss = (TextView) convertView.findViewById(R.id.tv_video_discuss);
			llCollect = (LinearLayout) convertView.findViewById(R.id.ll_video_collect);
			ivCollect = (ImageView) convertView.findViewById(R.id.iv_video_collect);
			llPraise = (LinearLayout) convertView.findViewById(R.id.ll_video_praise);
			ivPraise = (ImageView) convertView.findViewById(R.id.iv_video_praise);
			tvPraise = (TextView) convertView.findViewById(R.id.tv_video_praise);
			
			ivTestType = (ImageView) convertView.findViewById(R.id.iv_test_type);
			ivTestPush = (ImageView) convertView.findViewById(R.id.iv_test_push);
			tvTestName = (TextView) convertView.findViewById(R.id.tv_test_name);
			tvTestDate = (TextView) convertView.findViewById(R.id.tv_test_date);
			tvShichangDisplay = (TextView) convertView.findViewById(R.id.tv_shichang);
			tvShichang = (TextView) convertView.findViewById(R.id.tv_test_time);
			tvRankingDisplay = (TextView) convertView.findViewById(R.id.tv_paiming);
			tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
			tvMark = (TextView) convertView.findViewById(R.id.tv_mark);
			
			llCollect_test = (LinearLayout) convertView.findViewById(R.id.ll_test_collect);
			
			llVideo.setOnClickListener(this);
			llTest.setOnClickListener(this);
			llDiscuss.setOnClickListener(this);
			llCollect.setOnClickListener(this);
			llPraise.setOnClickListener(this);
			llCollect_test.setOnClickListener(this);
			return convertView;
		}
		@Override
		protected void refreshView() {
			// File types "1", "2" and "3" each select a layout. The unread marker, store, praise
			// and comment parts below apply to every type.
			itemData= getData();
			if (itemData.getFileType().equals("1")) {
				llVideo.setVisibility(View.VISIBLE);
				llTest.setVisibility(View.GONE);
				ivPlay.setVisibility(View.GONE);
				tvTitle.setText(itemData.getFileName());
				tvTime.setText(Utils.showTime(itemData.getShareTime()));
				tv_look_num.setText("查看"+itemData.getViewCount()+"次");
				tvSubject.setText(itemData.getKeyWord());
				tvClassName.setText(subscription.getName());
				// keyColor is 1-based, so "1" picks colorIds[0]. Without one, the row gets the test
				// branch's plain background.
				tvSubject.setBackgroundResource(itemData.getKeyColor() != null ? Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1] : Constants.circle_bg[1]);
				
				String extension = itemData.getExtenName();
				LogUtils.e(extension);
				// Extensions are matched by substring in this order, and the first match wins.
				// Example: "docx" contains "doc" and gets the word icon, while "mp4" is tested
				// only after "mp3" fails.
				if (extension.contains("mp3")) {
					ivVideoPreview.setImageResource(R.drawable.mp3);
				}else if (extension.contains("mp4")) {
					ivVideoPreview.setImageResource(R.drawable.mp4);
				}else if (extension.contains("png")) {
					ivVideoPreview.setImageResource(R.drawable.png);
				}else if (extension.contains("jpg")) {
					ivVideoPreview.setImageResource(R.drawable.jpg);
				}else if (extension.contains("gif")) {
					ivVideoPreview.setImageResource(R.drawable.gif);
				}else if (extension.contains("rar")) {
					ivVideoPreview.setImageResource(R.drawable.rar);
				}else if (extension.contains("swf")) {
					ivVideoPreview.setImageResource(R.drawable.swf);
				}else if (extension.contains("wma")) {
					ivVideoPreview.setImageResource(R.drawable.wma);
				}else if (extension.contains("zip")) {
					ivVideoPreview.setImageResource(R.drawable.zip);
				}else if (extension.contains("pdf")) {
					ivVideoPreview.setImageResource(R.drawable.pdf);
				}else if (extension.contains("txt")) {
					ivVideoPreview.setImageResource(R.drawable.txt);
				}else if (extension.contains("ppt")) {
					ivVideoPreview.setImageResource(R.drawable.ppt);
				}else if (extension.contains("doc")) {
					ivVideoPreview.setImageResource(R.drawable.word);
				}else if (extension.contains("xls")) {
					ivVideoPreview.setImageResource(R.drawable.xls);
				}else {
					ivVideoPreview.setImageResource(R.drawable.xls);
				}
			}else if (itemData.getFileType().equals("2")) {
				llVideo.setVisibility(View.VISIBLE);
				llTest.setVisibility(View.GONE);
				ivPlay.setVisibility(View.VISIBLE);
				// View counts of 1000000 or more are shown with a capped label. Example: "999999"
				// shows as that full count, while "1000000" shows the capped text.
				tv_look_num.setText(Integer.parseInt(itemData.getViewCount())<1000000?("观看"+itemData.getViewCount()+"次"):"观看1000000+");
				tvTime.setText(Utils.showTime(itemData.getShareTime())+"");
				tvTitle.setText(itemData.getFileName());
				tvClassName.setText(subscription.getName());
				tvSubject.setText(itemData.getKeyWord());
				// Same 1-based keyColor lookup as in the type "1" branch.
				tvSubject.setBackgroundResource(itemData.getKeyColor() != null ? Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1] : Constants.circle_bg[1]);
				ivVideoPreview.setImageResource(R.drawable.video_preview);
				// With no cached image, the video details are fetched, and the preview drawable
				// set just above stays until the reply fills it in. A cached URL is loaded
				// straight away.
				if (itemData.getCc_image_0() == null) {
					// list.indexOf locates the bound item in the shared list, and that index
					// becomes the request id of the detail call.
					requsetVideoid(String.valueOf(itemData.getFileId()),list.indexOf(itemData));
				}else {
					bitmapUtils.display(ivVideoPreview, itemData.getCc_image_0());
				}
			}else if (itemData.getFileType().equals("3")) {
				llVideo.setVisibility(View.GONE);
				llTest.setVisibility(View.VISIBLE);
				
				tvTestName.setText(itemData.getFileName());
				// Dates arrive as yyyy-MM-dd HH:mm:ss and are shown as yyyy/MM/dd. A missing date
				// leaves its side empty, so a test with no begin date shows "-" followed by the
				// end date.
				String  beginDate = itemData.getBeginDate()==null?"":DateUtil.getDateStr(itemData.getBeginDate(),"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
				String endDate = itemData.getEndDate()==null?"":DateUtil.getDateStr(itemData.getEndDate(), "yyyy-MM-dd HH:mm:ss","yyyy/MM/dd");
				tvTestDate.setText(beginDate+"-"+endDate);
				// Duration and ranking are cleared and hidden first, so a recycled row never keeps
				// values from another test.
				tvShichang.setText("");
				tvRanking.setText("");
				tvShichangDisplay.setVisibility(View.INVISIBLE);
				tvShichang.setVisibility(View.INVISIBLE);
				tvRankingDisplay.setVisibility(View.INVISIBLE);
				tvRanking.setVisibility(View.INVISIBLE);
				
				// The four combinations of isView and the DateUtil.compareDate result pick among
				// four test-type drawables. Only the unviewed, not-over case shows the push
				// marker.
				int isView = Integer.parseInt(itemData.getIsView());
				String testEndDate= itemData.getEndDate();
				boolean isOver = DateUtil.compareDate(DateUtil.getToday(), testEndDate);
				if (isView == 0) {
					if (isOver) {
						ivTestPush.setVisibility(View.GONE);
						ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yiguoqi_test));
						// This text goes into a view that was just hidden, so it stays out of
						// sight unless something makes it visible.
						tvShichang.setText("0分钟");
					}else {
						ivTestPush.setVisibility(View.VISIBLE);
						ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.qingzuoda_test));
						tvShichangDisplay.setVisibility(View.INVISIBLE);
						tvShichang.setVisibility(View.INVISIBLE);
						tvRankingDisplay.setVisibility(View.INVISIBLE);
						tvRanking.setVisibility(View.INVISIBLE);
					}
				}else {
					if (isOver) {
						ivTestPush.setVisibility(View.GONE);
						ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yipinggu_test));
						
					}else {
						ivTestPush.setVisibility(View.GONE);
						ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.daipinggu_test));
					}
				}
				tvMark.setText(itemData.getKeyWord());
				// The test tag uses the same keyColor lookup, with the plain background as
				// fallback and 5px padding in both cases.
				if (itemData.getKeyColor() != null) {
					tvMark.setBackgroundResource(Constants.colorIds[Integer.parseInt(itemData.getKeyColor())-1]);
					tvMark.setPadding(5, 5, 5, 5);
				}else {
					tvMark.setBackgroundResource(Constants.circle_bg[1]);
					tvMark.setPadding(5, 5, 5, 5);
				}
			}

			// The unread marker follows isView for all three file types: "0" shows it and any
			// other value hides it.
			if("0".equals(itemData.getIsView())){
				iv_push.setVisibility(View.VISIBLE);
			}else{
				iv_push.setVisibility(View.GONE);
			}
			
			// Any stored value other than "0" counts as stored; a successful add sets it to "2".
			// Both collect icons are set because only one block is visible at a time.
			if (!(itemData.getHasStored().equals("0"))) {
				ivCollect.setBackgroundResource(R.drawable.collect_select);
				llCollect_test.setBackgroundResource(R.drawable.collect_select);
			}else {
				ivCollect.setBackgroundResource(R.drawable.collect);
				llCollect_test.setBackgroundResource(R.drawable.collect);
			}
			// A count of "0" shows the word label instead of a number, and any other count shows
			// as it is.
			tvDiscuss.setText(itemData.getCommentedCount().equals("0")?"评论":itemData.getCommentedCount()+"");
			tvPraise.setText(itemData.getPraisedCount().equals("0")?"赞":itemData.getPraisedCount()+"");;
			if (!(itemData.getHasPraised().equals("0"))) {
				ivPraise.setBackgroundResource(R.drawable.praise_select);
			}else {
				ivPraise.setBackgroundResource(R.drawable.praise);
			}
		}
		@Override
		public void onClick(View item) {
			Intent intent;
			switch (item.getId()) {
			// For videos the discuss area opens the player, and for other types it opens the
			// comment list. Both open for a result under VIDEOLISTACTIVITY, so the updated counts
			// come back through onActivityResult.
			case R.id.ll_video_discuss:
				if (itemData.getFileType().equals("2")) {
					intent = new Intent(context,VideoPlayerActivity.class);
					intent.putExtra("sourceattr", "subscription");
					intent.putExtra("videoName", itemData.getFileName());
					intent.putExtra("commentedCount", Integer.parseInt(itemData.getCommentedCount()));
					intent.putExtra("keyColor", itemData.getKeyColor());
					intent.putExtra("keyWord", itemData.getKeyWord());
					intent.putExtra("sourceId", itemData.getSubScriberFileId()+"");
					// The view count is raised locally and the label redrawn before the player
					// opens. Example: "41" becomes "42", and the row shows 42 at once.
					itemData.setViewCount(Integer.parseInt(itemData.getViewCount())+1+"");
					tv_look_num.setText(Integer.parseInt(itemData.getViewCount()) < 1000000 ?( "观看" + Integer.parseInt(itemData.getViewCount()) +  "次"):"观看1000000+");
					intent.putExtra("viewCount",Integer.parseInt(itemData.getViewCount()));
					intent.putExtra("cc_image", itemData.getCc_image_0());
					intent.putExtra("fileid", itemData.getFileId());
					intent.putExtra("classCode",subscription.getCode());
					intent.putExtra("videoId", itemData.getFileId()+"");
					intent.putExtra("ccVideoId", itemData.getCc_id());
					
					intent.putExtra("hasPraised",Integer.parseInt(itemData.getHasPraised()));
					intent.putExtra("hasStored",Integer.parseInt(itemData.getHasStored()));
					intent.putExtra("praisedCount",Integer.parseInt(itemData.getPraisedCount()));
					intent.putExtra("storedCount",Integer.parseInt(itemData.getStoredCount()));
					intent.putExtra("commentedCount",Integer.parseInt(itemData.getCommentedCount()));
					String videoUrl = "http://video.example/videov.php?do=playerCode&playerType=CC&vid="+itemData.getFileId();
					intent.putExtra("videoUrl", videoUrl);
					AppLog.d("long", "itemData.getFileUrl():"+itemData.getFileUrl());
					AppLog.d("long", "getResourcePreviewUrl:"+itemData.getResourcePreviewUrl());
					// Returned unchanged by the opened screen, so onActivityResult knows which
					// list item to update.
					intent.putExtra("position", getPosition());
					UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
					// The unread marker is hidden right away in this row. The item's isView is
					// only changed through the test result path.
					iv_push.setVisibility(View.GONE);
				}else {
					intent = new Intent(context,CommentListActivity.class);
					intent.putExtra("sourceid",itemData.getFileId()+"");
					intent.putExtra("sourceattr","subscription");
					intent.putExtra("titleName", itemData.getFileName());
					intent.putExtra("sourcetype", itemData.getFileType()+"");
					intent.putExtra("hasPraised", Integer.parseInt(itemData.getHasPraised()));
					intent.putExtra("hasStored", Integer.parseInt(itemData.getHasStored()));
					intent.putExtra("classCode", subscription.getCode());
					intent.putExtra("praisedCount", Integer.parseInt(itemData.getPraisedCount()));
					intent.putExtra("storedCount", Integer.parseInt(itemData.getStoredCount()));
					intent.putExtra("commentedCount", Integer.parseInt(itemData.getCommentedCount()));
					intent.putExtra("position", getPosition());
					UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
				}
				break;
			// Both store buttons share one toggle: "0" sends an add, and any other value sends a
			// delete.
			case R.id.ll_video_collect:
			case R.id.ll_test_collect:
				if (itemData.getHasStored().equals("0")) {
					addFileStore();
				}else {
					deleteFileStore();
				}
				break;
			// "0" sends a praise; any other value removes it.
			case R.id.ll_video_praise:
				if (itemData.getHasPraised().equals("0")) {
					addPraise();
				}else {
					deletePraise();
				}
				break;
			// Tapping the block opens the material viewer for type "1" and the player for type
			// "2". Type "3" rows hide this block, so those are the only cases.
			case R.id.item_video_res:
				if (itemData.getFileType().equals("1")) {
					intent = new Intent(context, MaterialActivity.class);
					if (itemData.getFileUrl()!=null) {
						intent.putExtra("url", itemData.getFileUrl());
					}
					intent.putExtra("sourceattr", "subscription");
					intent.putExtra("hasPraised",Integer.parseInt(itemData.getHasPraised()));
					intent.putExtra("hasStored",Integer.parseInt(itemData.getHasStored()));
					intent.putExtra("classCode", subscription.getCode());
					intent.putExtra("praisedCount",Integer.parseInt(itemData.getPraisedCount()));
					intent.putExtra("storedCount",Integer.parseInt(itemData.getStoredCount()));
					intent.putExtra("commentedCount",Integer.parseInt(itemData.getCommentedCount()));
					intent.putExtra("position", getPosition());
					intent.putExtra("sourceId", itemData.getSubScriberFileId());
					intent.putExtra("className", subscription.getName());
					intent.putExtra("createTime", itemData.getShareTime());
					intent.putExtra("fileId", itemData.getFileId());
					intent.putExtra("fileEx", itemData.getExtenName());
					intent.putExtra("fileName", itemData.getFileName());
					intent.putExtra("url", itemData.getFileUrl());
					UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
					iv_push.setVisibility(View.GONE);
				}else if (itemData.getFileType().equals("2")) {
					intent = new Intent(context,VideoPlayerActivity.class);
					intent.putExtra("sourceattr", "subscription");
					intent.putExtra("videoName", itemData.getFileName());
					intent.putExtra("commentedCount", Integer.parseInt(itemData.getCommentedCount()));
					intent.putExtra("keyColor", itemData.getKeyColor());
					intent.putExtra("keyWord", itemData.getKeyWord());
					intent.putExtra("sourceId", itemData.getSubScriberFileId()+"");
					itemData.setViewCount(Integer.parseInt(itemData.getViewCount())+1+"");
					tv_look_num.setText(Integer.parseInt(itemData.getViewCount()) < 1000000 ?( "观看" + Integer.parseInt(itemData.getViewCount()) +  "次"):"观看1000000+");
					intent.putExtra("viewCount",Integer.parseInt(itemData.getViewCount()));
					intent.putExtra("cc_image", itemData.getCc_image_0());
					intent.putExtra("fileid", itemData.getFileId());
					intent.putExtra("classCode",subscription.getCode());
					intent.putExtra("className", subscription.getName());
					intent.putExtra("subscriptionName", subscription.getName());
					intent.putExtra("videoId", itemData.getFileId()+"");
					intent.putExtra("ccVideoId", itemData.getCc_id());
					
					intent.putExtra("hasPraised",Integer.parseInt(itemData.getHasPraised()));
					intent.putExtra("hasStored",Integer.parseInt(itemData.getHasStored()));
					intent.putExtra("praisedCount",Integer.parseInt(itemData.getPraisedCount()));
					intent.putExtra("storedCount",Integer.parseInt(itemData.getStoredCount()));
					intent.putExtra("commentedCount",Integer.parseInt(itemData.getCommentedCount()));
					String videoUrl = "http://video.example/videov.php?do=playerCode&playerType=CC&vid="+itemData.getFileId();
					intent.putExtra("videoUrl", videoUrl);
					AppLog.d("long", "itemData.getFileUrl():"+itemData.getFileUrl());
					AppLog.d("long", "getResourcePreviewUrl:"+itemData.getResourcePreviewUrl());
					intent.putExtra("position", getPosition());
					// Unlike the discuss path, this path also passes isView and the subscription
					// name under two keys.
					intent.putExtra("isView", Integer.parseInt(itemData.getIsView()));
					UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
					iv_push.setVisibility(View.GONE);
				}
				break;
			// Uses the same four isView and end-date combinations as refreshView, and each opens a
			// different test screen. Only the unviewed, not-over case waits for a result, under
			// code 110.
			case R.id.item_test:
				String testEndDate = itemData.getEndDate();
				int isView = Integer.parseInt(itemData.getIsView());
				boolean isOver = DateUtil.compareDate(DateUtil.getToday(), testEndDate);
				if (isView == 0) {
					if (isOver) {
						// The pending screen gets type 1 here and type 0 for viewed tests that are
						// not over.
						intent = new Intent(context,MyTestPendingActivity.class );
						intent.putExtra("type", 1);
						UIUtils.startActivity(intent);
					}else {
						intent = new Intent(context,MyTestConfirmActivity.class );
						intent.putExtra("source_id", itemData.getSubScriberFileId());
						intent.putExtra("Attribute","subscription");
						intent.putExtra("class_code","");
						intent.putExtra("test_id",  itemData.getFileId());
						intent.putExtra("test_name", itemData.getFileName());
						intent.putExtra("position", getPosition());
						UIUtils.startActivityForResoult(intent, 110);
					}
				}else {
					if (isOver) {
						intent = new Intent(context,MyTestReportActivity.class );
						intent.putExtra("test_id", itemData.getFileId()+"");
						intent.putExtra("test_name", itemData.getFileName());
						UIUtils.startActivity(intent);
					}else {
						intent = new Intent(context,MyTestPendingActivity.class );
						intent.putExtra("type", 0);
						UIUtils.startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
		}
		/**
		 * Builds a signed AddPraise request for the bound item. A missing user type is sent as "5"
		 * and a missing school id as "0", and the request goes out only when no praise call is
		 * pending.
		 */
		private void addPraise() {
			LoginUser user = UserUtil.getLoginUser();
			WebParam webParam = new WebParam("http://service.example/index");
			webParam.put("method", "AddPraise");
			webParam.put("appid","YOUR_APP_ID");
			webParam.put("userId", user.getUserId());
			if (user.getType() == null) {
				webParam.put("usertype", "5");
			}else {
				webParam.put("usertype", user.getType() );
			}
			if (user.getSchoolId() != null) {
				webParam.put("schoolid", user.getSchoolId());
			}else {
				webParam.put("schoolid", "0");
			}
			webParam.put("sourceid", itemData.getFileId()+"");
			webParam.put("sourcefiletype", itemData.getFileType()+"");
			webParam.put("attribute", "subscription");
			String sign = RequestDataUtil2.getSign(webParam.getParams());
			webParam.put("sign", sign);
			// The item is passed as the transmit object, so the reply updates that item even if
			// the row has been rebound since.
			if (praiseFlag ) {
				praiseFlag = false;
				requestByPost(ADDPRAISE, webParam, itemData);
			}
		}
		/**
		 * Shares praiseFlag with addPraise, so an add and a delete for this row never overlap.
		 */
		private void deletePraise() {
			LoginUser user = UserUtil.getLoginUser();
			WebParam webParam = new WebParam("http://service.example/index");
			webParam.put("method", "DeletePraise");
			webParam.put("appid","YOUR_APP_ID");
			webParam.put("id", itemData.getFileId()+"");
			webParam.put("filetype", itemData.getFileType()+"");
			webParam.put("userid", user.getUserId());
			webParam.put("attribute", "subscription");
			String sign = RequestDataUtil2.getSign(webParam.getParams());
			webParam.put("sign", sign);
			if (praiseFlag) {
				praiseFlag = false;
				requestByPost(DELETEPRAISE, webParam, itemData);
			}
			
		}
		/**
		 * Asks the server to store the bound item under this subscription's code, with a missing
		 * school id sent as "0". It is sent only when no store call is pending.
		 */
		private void addFileStore(){
			LoginUser user = UserUtil.getLoginUser();
			WebParam webParam = new WebParam("http://service.example/index");
			webParam.put("method", "AddFileStore");
			webParam.put("appid","YOUR_APP_ID");
			webParam.put("userid", user.getUserId());
			webParam.put("code", subscription.getCode());
			webParam.put("from", "subscription");
			if (user.getSchoolId() != null) {
				webParam.put("schoolid", user.getSchoolId());
			}else {
				webParam.put("schoolid", "0");
			}
			webParam.put("fileid", itemData.getFileId()+"");
			webParam.put("filetype", itemData.getFileType()+"");
			String sign = RequestDataUtil2.getSign(webParam.getParams());
			webParam.put("sign", sign);
			if (filesStoreFlag) {
				filesStoreFlag = false;
				requestByPost(ADDFILESTORE, webParam, itemData);
			}
		}
		/**
		 * Shares filesStoreFlag with addFileStore. Its params name the item by id and file type,
		 * unlike the fileid key used by the add call.
		 */
		private void deleteFileStore(){
			LoginUser user = UserUtil.getLoginUser();
			WebParam webParam = new WebParam("http://service.example/index");
			webParam.put("method", "DeleteFileStore");
			webParam.put("appid","YOUR_APP_ID");
			webParam.put("id", itemData.getFileId()+"");
			webParam.put("filetype", itemData.getFileType()+"");
			webParam.put("userid", user.getUserId());
			webParam.put("attribute", "subscription");
			String sign = RequestDataUtil2.getSign(webParam.getParams());
			webParam.put("sign", sign);
			if (filesStoreFlag) {
				filesStoreFlag  = false;
				requestByPost(DELETEFILESTORE, webParam, itemData);
			}
		}
		@Override
		protected void onNetSuccess(int requestId, String result,Object transmitObject) {
			switch (requestId) {
			case ADDPRAISE:{
				SubscriptionDetailBean item = (SubscriptionDetailBean) transmitObject;
				JSONObject object = JSONObject.parseObject(result);
				Integer state = object.getInteger("State");
				String data = object.getString("Data");
				if (state == 1 && data.equals("true")) {
					// Example: praisedCount "4" becomes "5", and hasPraised becomes "2".
					item.setHasPraised("2");
					int count = Integer.parseInt(item.getPraisedCount())+1;
					item.setPraisedCount(count+"");
					if (item == getData()) {
						ivPraise.setBackgroundResource(R.drawable.praise_select);
						ivPraise.startAnimation(animation);
						tvPraise.setText(count+"");
					}
				}
				praiseFlag = true;
				break;
				}
			case ADDFILESTORE:{
				SubscriptionDetailBean item = (SubscriptionDetailBean) transmitObject;
				JSONObject object = JSONObject.parseObject(result);
				Integer state = object.getInteger("State");
				String data = object.getString("Data");
				if (state == 1 && data.equals("true")) {
					if (item == getData()) {
						ivCollect.setBackgroundResource(R.drawable.collect_select);
						ivCollect.startAnimation(animation);

						llCollect_test.setBackgroundResource(R.drawable.collect_select);
						llCollect_test.startAnimation(animation);
					}
					
					// The item is updated even when the row now shows another item, so the change
					// appears when that item is bound again.
					item.setHasStored("2");
					int count = Integer.parseInt(item.getStoredCount())+1;
					item.setStoredCount(count+"");
				}
				filesStoreFlag = true;
				break;
				}
			case DELETEPRAISE:{
				SubscriptionDetailBean item = (SubscriptionDetailBean) transmitObject;
				JSONObject object = JSONObject.parseObject(result);
				Integer state = object.getInteger("State");
				String data = object.getString("Data");
				if (state == 1 && data.equals("true")) {
					item.setHasPraised("0");
					int count = Integer.parseInt(item.getPraisedCount())-1;
					item.setPraisedCount(count+"");
					if (item == getData()) {
						ivPraise.setBackgroundResource(R.drawable.praise);
						// Example: a count of "1" drops to 0, and the label goes back to the word
						// label rather than showing 0.
						tvPraise.setText(count == 0?"赞":count+"");
					}
				}
				praiseFlag = true;
				break;
				}
			case DELETEFILESTORE:{
				SubscriptionDetailBean item = (SubscriptionDetailBean) transmitObject;
				JSONObject object = JSONObject.parseObject(result);
				Integer state = object.getInteger("State");
				String data = object.getString("Data");
				if (state == 1 && data.equals("true")) {
					if (item == getData()) {
						ivCollect.setBackgroundResource(R.drawable.collect);
						llCollect_test.setBackgroundResource(R.drawable.collect);
					}
					item.setHasStored("0");
					int count = Integer.parseInt(item.getStoredCount())-1;
					item.setStoredCount(count+"");
				}
				filesStoreFlag = true;
				break;
				}

			}
		}
		
		@Override
		protected void onNetErr(int requestId, String err, Object transmitObject) {
			// Both pending flags are released regardless of requestId, and a toast reports the
			// failure.
			super.onNetErr(requestId, err, transmitObject);
			UIUtils.showToastSafe("联网失败");
			praiseFlag = true;
			filesStoreFlag = true;
		}
		
		/**
		 * position is used as the request id; the reply updates the item bound when it was sent.
		 */
		private void requsetVideoid(String videoID,final int position){
			// Captures the item now, so the reply updates it even if this holder is bound to
			// another item by then.
			final SubscriptionDetailBean item = itemData;
			WebParam webParam = new WebParam("http://service.example/index");
			webParam.put("method", "GetVideoDetailInfoByVideoId");
			webParam.put("appid","YOUR_APP_ID");
			webParam.put("videoId",videoID);
			String sign = RequestDataUtil2.getSign(webParam.getParams());
			webParam.put("sign", sign);
			
			HttpRequest2 request = new HttpRequest2(context, webParam);
			// 带的参数,业务标识
			request.setTransmitObject(null);
			// 每个请求对应的id
			request.setRequestId(position);
			// Goes through its own listener rather than the holder's callbacks, so replies never
			// reach the praise and store switch.
			request.post(new HttpRequest.HttpRequestListener() {
				
				@Override
				public void onSuccess(int requestId, String result, Object transmitObject) {
					JSONObject jsonArr = JSONObject.parseObject(result);
					Integer integer = jsonArr.getInteger("State");
					// Only State 1 with a Data object whose status is 1 yields an image. The
					// cc_image_1 field is stored on the item as cc_image_0, together with cc_id.
					if (integer == 1) {
						JSONObject object = jsonArr.getJSONObject("Data");
						if (object!=null) {
							Integer integer2 = object.getInteger("status");
							if (integer2 == 1) {
								JSONObject dataObject = object.getJSONObject("data");
								String video_id = dataObject.getString("cc_id");
								String cc_image_0 = dataObject.getString("cc_image_1");
								item.setCc_id(video_id);
								item.setCc_image_0(cc_image_0);
								// The image is drawn only if this row still shows the captured
								// item; otherwise the stored URL is used the next time that item
								// is bound.
								if (item == getData()) {
									bitmapUtils.display(ivVideoPreview, cc_image_0);
								}
							}else if (item == getData()) {
								// A status other than 1, a missing Data object and a State other
								// than 1 all fall back to the preview drawable while the row still
								// shows this item.
								ivVideoPreview.setImageResource(R.drawable.preview);
							}
						}else if (item == getData()) {
							ivVideoPreview.setImageResource(R.drawable.preview);
						}
					}else if (item == getData()) {
						ivVideoPreview.setImageResource(R.drawable.preview);
					}
				}
				
				// An error leaves cc_image_0 unset, so the next refreshView of this item asks for
				// the details again.
				@Override
				public void onErr(int requestId, String err, Object transmitObject) {
					
				}
			});
			
		}
		
	}


	/**
	 * Created in onCreate before any row is bound. Holders and updateView both use it to draw
	 * preview URLs.
	 */
	private BitmapUtils bitmapUtils ;
	
	/**
	 * Finds the on-screen row for a list position and reloads its preview from the item's cached
	 * image URL. A position above the first visible one gives a negative offset and is skipped.
	 */
	public void updateView(int position, int productID) {
		int visiblePos = lv_re_subsrciption.getRefreshableView().getFirstVisiblePosition();
		LogUtils.e("position=="+position+"-----当前显示第一个条目是" + visiblePos);
		int offset = position - visiblePos;
		LogUtils.e("offset=" + visiblePos);
		if (offset >= 0) {
			View view = lv_re_subsrciption.getRefreshableView().getChildAt(offset+2);
			// getChildAt returns null for an index past the visible children, so rows off screen
			// are left for their next bind.
			if(view != null){
				ViewHolder holder = (ViewHolder) view.getTag();
				if(holder != null){
					bitmapUtils.display(holder.ivVideoPreview, list.get(position).getCc_image_0());
				}
			}
		}
	}

	private MyTestDao myTestDao;
	
	@Override
	protected void onDestroy() {
		// Set whenever this screen is destroyed, whether or not anything changed here.
		MySubscriptionActivity.isRefresh = true;
		super.onDestroy();
	}
	
	private ScaleAnimation mScaleAction;
	/**
	 * Shared by all holders for the success pulse on the praise and store icons.
	 */
	private ScaleAnimation animation;
}
