/*
 * Shows one learning material and lets the user react to it, choosing the viewer from the file
 * extension: mp3/wma go to a bound remote player service with a seek bar and spinning-disc
 * animations, png/jpg load from the URL into a zoomable PhotoView, and any other type is
 * downloaded into the app's download folder and handed to an outside app through ACTION_VIEW.
 * onCreate must call initData before initView, because initView reads the extras, extension and
 * file name that initData stores. Praise and collect taps send signed POST requests, and a flag
 * per action allows only one request in flight. Replies arrive in onNetSuccess, which updates both
 * the audio and the document button sets, the local MyMaterialDao record, and the counts that are
 * returned to the caller when any of them changed.
 */
package com.drasato.ucan.ui.material;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MaterialList;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.dao.MyMaterialDao;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.FileUtils;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * One onClick switch below serves every clickable view that is registered with this.
 */
public class MaterialActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Message code for the playback progress tick that the handler posts to itself.
	 */
	protected static final int PROGRESS = 0;
	/**
	 * Used as the result code in setResult, as the request code for the comment list, and as the
	 * case in onActivityResult, so all three must keep the same value.
	 */
	private final int VIDEOLISTACTIVITY = 501;
	private final int ADDRESOURCEREADSTATUSLOG = 503;
	private PhotoView iv_resource;
	private RelativeLayout ll_other;
	private ImageView iv_play;
	private SeekBar sb_progres;
	private TextView tv_time,tv_name,tv_open,
					tv_res_name,tv_res_last_time;
			 
	private LinearLayout sl_png_content;
	private RelativeLayout rl_radio_content;
	/**
	 * File named fileName inside the download folder. It is set only when
	 * FileUtils.getDownloadDir() is not empty and stays null otherwise; share, tv_open and the
	 * play fallback read it.
	 */
	private File openPath;
	private ImageView iv_play_background,iv_kaishihuan,
		iv_qianjin, iv_houtui;
	
	/**
	 * Proxy to the bound player, set in onServiceConnected and cleared in onServiceDisconnected.
	 * Click handlers test it for null because taps can arrive before the connection is made.
	 */
	private IMusicPlayerService service;
	/**
	 * Set when bindService is called, so that onDestroy unbinds exactly once.
	 */
	private boolean serviceBound = false;
	private String url;
	private RotateAnimation rotateAnimation,ksishihuanAnimation;
	private RotateAnimation backAnimation;
	/**
	 * Step in milliseconds for the back and forward buttons; 6000 ms is the 6 seconds named in
	 * their comments.
	 */
	private final int seekSecond = 6000;
	private String sourcePath;
	private String resourceExtension;
	/**
	 * fileName is the cache name on disk: name + fileId + "." + extension, so "Notes", "42" and
	 * "pdf" give "Notes42.pdf".
	 */
	private String name,fileName;
	private MyMaterialDao myDao;
	private MaterialList.Material currentData;
	private String fileId;
	private AudioBroadcastReceiver receiver;
	/**
	 * Track length taken from the service in setViewState. It is the seek bar maximum and the
	 * second argument to formatTime.
	 */
	private int duration;
	private CommonTitleBar commonTitleBar;
	private ImageView iv_res_collect,iv_video_collect,iv_video_praise,iv_res_praise;
	private LinearLayout ll_res_discuss, ll_res_praise, ll_res_collect,
		ll_video_discuss, ll_video_collect, ll_video_praise;
	private TextView tv_video_praise, tv_video_collect, tv_video_discuss,
		tv_res_praise, tv_res_collect, tv_res_discuss;
	private BitmapUtils imageLoader;
	private ScaleAnimation animation;
	private String className;
	/**
	 * sourceattr decides the class or subscription branch of every request; ResourcePreviewUrl
	 * falls back to a URL built from fileId.
	 */
	private String sourceId, createTime,sourceattr,classCode,ResourcePreviewUrl;
	/**
	 * The m-prefixed counts are snapshots of the incoming values and never change. The plain
	 * counts follow server replies and comment-list results, and the two sets are compared on
	 * leave.
	 */
	private int position,mCommentedCount,mPraisedCount,mStoredCount,
			commentedCount,praisedCount,storedCount,hasPraised,hasStored;
	/**
	 * Request ids that tell onNetSuccess which reply it is handling.
	 */
	private final int ADDFILESTORE = 102,ADDPRAISE=201,DELETEPRAISE=203,
			DELETEFILESTORE=304;
	
	/**
	 * praiseFlag and filesStoreFlag are true when no request of that kind is pending. Clicks made
	 * while a request is pending build the params but send nothing.
	 */
	private boolean isDestroyed = false,praiseFlag=true,filesStoreFlag=true;
	/**
	 * Posts the PROGRESS tick once a second to move the seek bar and time label. setViewState(0)
	 * starts it, and it stops when isDestroyed is set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PROGRESS:
				try {
					
					// With no service the tick skips the update but still reposts itself below.
					if(service != null){
						int curr = service.getCurrentPosition();
						sb_progres.setProgress(curr);
						tv_time.setText(DateUtil.formatTime(curr, duration));
					}
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
				// onDestroy also removes pending PROGRESS messages; this check stops a tick that
				// is already running from posting again.
				if(!isDestroyed){
					handler.sendEmptyMessageDelayed(PROGRESS, 1000);
				}
				
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material);

		// Builds the animations before any playback callback can start them.
		initAnin();
		// Must come before initView, which reads resourceExtension, fileName and the counts set
		// here.
		initData();
		initView();
		// Sends the viewed log once per creation; onNetSuccess then marks the local record as
		// viewed.
		AddResourceReadStatusLog();
	}


	/**请求接口AddResourceReadStatusLog   记录阅读历史*/
	 
	private void AddResourceReadStatusLog() {
		// On success, onNetSuccess marks the local record as viewed.
		requestByPost(ADDRESOURCEREADSTATUSLOG, readLogParam(sourceattr, sourceId, classCode), null);
	}

	/** 记录阅读历史的请求; MyTestConfirmActivity 也用它记录测试的查看 */
	public static WebParam readLogParam(String sourceattr, String sourceId, String classCode) {
		// Records that the resource was viewed. Only the exact value "class" uses the class
		// endpoint. Anything else, null included, logs subscription history instead.
		LoginUser loginUser = UserUtil.getLoginUser();
		
		// Stays null only until one of the two branches below assigns it.
		WebParam param = null;
		if("class".equals(sourceattr)){		// 班级资料
			param = new WebParam("http://api.example/Resource");
			
			param.put("method",  "AddResourceReadStatusLog");
			param.put("appid",  "YOUR_APP_ID");
			param.put("resid",  sourceId);				// 资料id
			// An empty school id is sent as "0".
			if (TextUtils.isEmpty(loginUser.getSchoolId())) {
				param.put("schoolId",  "0");
			} else {
				param.put("schoolId",  loginUser.getSchoolId());	// 学校id
			}
			param.put("studentcode",  loginUser.getCode());		// 学生code
			param.put("classCode",  classCode);				// 班级code
			param.put("fromSource",  "upoc");		
		}else{	// 文件资料
			param = new WebParam("http://api.example/Subscrib");
			
			param.put("method",  "AddSubScriberFileViewHistory");
			param.put("appid",  "YOUR_APP_ID");
			param.put("userId",  loginUser.getUserId());			// 用户id
			// An empty user type is sent as "5".
			if (TextUtils.isEmpty(loginUser.getType())) {
				param.put("userType",  "5");
			} else {
				param.put("userType",  loginUser.getType());		// 用户类型
			}
			param.put("subFileId",  sourceId);				// 资料id
		}
		
		// The signature covers only the keys put so far, so any key added after this line would
		// not be signed.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		return param;
	}

	private void initData() {
		myDao = new MyMaterialDao(context);
		
		// Listens for the completion broadcast from the player; its "completion" extra drives
		// setViewState. The receiver is unregistered in onDestroy.
		receiver = new AudioBroadcastReceiver();
		
		IntentFilter filter = new  IntentFilter();
		filter.addAction("com.drasato.ucan.ui.material.OPENFILE_COMPLETION"); 
		registerReceiver(receiver, filter);
		
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("资料");
		commonTitleBar.setLeftButtonVisable();
		commonTitleBar.setRigheButtonVisable();
		// Sets a placeholder image for both loading and failure. initView displays images through
		// its own BitmapHelper instance.
		if (imageLoader == null) {
			imageLoader = BitmapHelper.getBitmapUtils(UIUtils.getContext());
			imageLoader.configDefaultLoadingImage(R.drawable.tupian);
			imageLoader.configDefaultLoadFailedImage(R.drawable.tupian);
		}
		// The right button becomes an icon-only share button that calls share().
		commonTitleBar.setRightButtonText("");
		commonTitleBar.setRigheButtonVisable();
		commonTitleBar.setRightButtonIcon(R.drawable.share);
		commonTitleBar.setRightButtonListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				share();
			}
		});

		
		
		setScorl2back(false);
		
		isDestroyed = false;		
		Intent intent2 = getIntent();
		fileId = intent2.getStringExtra("fileId");
		// May be null when the DAO holds no record for fileId; every later DAO update checks for
		// null first.
		currentData = myDao.getById(fileId);
		
		resourceExtension = intent2.getStringExtra("fileEx");
		url = intent2.getStringExtra("url");
		name = intent2.getStringExtra("fileName");
		
		className = intent2.getStringExtra("className");
		AppLog.d("long", "className:" + className);
		
		createTime = intent2.getStringExtra("createTime");
		sourceId = intent2.getStringExtra("sourceId");
		// Missing extras default to 0 for counts and flags and -1 for position.
		sourceattr = getIntent().getStringExtra("sourceattr");
		commentedCount = getIntent().getIntExtra("commentedCount", 0);
		hasPraised = getIntent().getIntExtra("hasPraised", 0);
		hasStored = getIntent().getIntExtra("hasStored", 0);
		praisedCount = getIntent().getIntExtra("praisedCount", 0);
		storedCount = getIntent().getIntExtra("storedCount", 0);
		position = getIntent().getIntExtra("position", -1);
		classCode = getIntent().getStringExtra("classCode");
		ResourcePreviewUrl = getIntent().getStringExtra("ResourcePreviewUrl");
		
		// With no preview URL in the intent, one is built from fileId, and share uses it for
		// document pages.
		if(ResourcePreviewUrl == null){
			ResourcePreviewUrl = "http://preview.example/resource/iframePreviewUrl/" + fileId;
		}
		
		// Snapshots compared with the live counts when the screen closes.
		mPraisedCount = praisedCount;
		mStoredCount = storedCount;
		mCommentedCount = commentedCount;
		// Reads the name extra again and appends the id and extension, so files with the same
		// title but different ids get different cache names.
		fileName = intent2.getStringExtra("fileName") + fileId+"."+resourceExtension;
		
		// Same result logic as onBackPressed. The caller gets updated counts only when one of the
		// three differs from its snapshot; otherwise no result is set.
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mCommentedCount != commentedCount || 
						mPraisedCount != praisedCount ||
						mStoredCount != storedCount){
					Intent intent = new Intent();
					intent.putExtra("commentedCount", commentedCount);
					intent.putExtra("praisedCount", praisedCount);
					intent.putExtra("storedCount", storedCount);
					intent.putExtra("hasPraised", hasPraised);
					intent.putExtra("hasStored", hasStored);
					intent.putExtra("position", position);
					setResult(VIDEOLISTACTIVITY, intent);
				}
				finish();
			}
		});
		
	}
	
	/**
	 * 分享
	 */
	protected void share() {
		// Initialises ShareSDK on every share before building the one-key share dialog.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//以对话框形式显示分享界面
		oks.setDialogMode();
		// 标题的内容在qq空间分享使用，标题的名称在qq好友分享中可以修改
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		//将文本设为课程名字
		oks.setText(className);
		// These defaults apply unless the callback below overrides them for a platform.
		oks.setUrl(url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// Picks the share type per platform. jpg/png share the image URL, wma/mp3 share music with
		// a preview page built from fileId, Moments and QQ share ResourcePreviewUrl as a web page,
		// Wechat friends sends the local file, and any other platform gets a web page.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// openPath is read here for every platform and extension.
				System.out.println("openPath.getPath():" + openPath.getPath());
				System.out.println("resourceExtension:" + resourceExtension);
				System.out.println("resourceUrl:" + url);
				
				//参数依次为：资料名字，课程名字
				paramsToShare.setTitle(name);
				// Exact, case-sensitive comparisons, unlike the contains checks in initView, so an
				// extension such as "JPG" falls through to the document branch.
				if(resourceExtension.equals("jpg")||resourceExtension.equals("png")){
					
					paramsToShare.setShareType(Platform.SHARE_IMAGE);
					paramsToShare.setText(className);
					paramsToShare.setImageUrl(url);//设置图片路径，分享大图时就能看到
				}else if(resourceExtension.equals("wma")||resourceExtension.equals("mp3")){
					
					paramsToShare.setShareType(Platform.SHARE_MUSIC);
					paramsToShare.setTitle(name);
					paramsToShare.setText(className);
					// The thumbnail is the icon drawable that Utils.getIconByExtents maps to this
					// extension.
					paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(),Utils.getIconByExtents(resourceExtension)));
					paramsToShare.setMusicUrl(url);
					
					String musicWebUrl = "http://preview.example/resource/previewUrl/" + fileId;
					
					AppLog.d("long", "musicWebUrl:" + musicWebUrl);
					paramsToShare.setUrl(musicWebUrl);
					paramsToShare.setSiteUrl(musicWebUrl);
					paramsToShare.setAddress(musicWebUrl);
					paramsToShare.setSite(musicWebUrl);
					
					paramsToShare.setTitleUrl(musicWebUrl);
				}else {
					
					AppLog.d("long", "platform.getName():" + platform.getName());
					AppLog.d("long", "ResourcePreviewUrl:" + ResourcePreviewUrl);
					
					if(WechatMoments.NAME.equals(platform.getName())){
						paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(),Utils.getIconByExtents(resourceExtension)));
						
						//参数依次为：资料名字，课程名字
						paramsToShare.setTitle(name);
						paramsToShare.setText(className);
						
						//分享文档和网页时用，分享资料预览地址
						paramsToShare.setUrl(ResourcePreviewUrl);
						paramsToShare.setSiteUrl(ResourcePreviewUrl);
						paramsToShare.setTitleUrl(ResourcePreviewUrl);
						
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					}else if(QQ.NAME.equals(platform.getName())){
						paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(),Utils.getIconByExtents(resourceExtension)));
						
						paramsToShare.setTitle(name);
						paramsToShare.setText(className);
						
						//分享文档和网页时用，分享资料预览地址
						paramsToShare.setUrl(ResourcePreviewUrl);
						paramsToShare.setSiteUrl(ResourcePreviewUrl);
						paramsToShare.setTitleUrl(ResourcePreviewUrl);
						
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					}else if(Wechat.NAME.equals(platform.getName())){
						//使用文档转发
						paramsToShare.setImageData(BitmapFactory.decodeResource(getResources(),Utils.getIconByExtents(resourceExtension)));
						
						//参数依次为：资料名字，课程名字
						paramsToShare.setTitle(name);
						paramsToShare.setText(className);
						// Sends the cached file, so it relies on the download having written
						// openPath.
						paramsToShare.setFilePath(openPath.getPath());
						paramsToShare.setShareType(Platform.SHARE_FILE);
					}else{
						//参数依次为：资料名字，课程名字
						paramsToShare.setTitle(name);
						paramsToShare.setText(className);
						
						//分享文档和网页时用，分享资料预览地址
						paramsToShare.setUrl(ResourcePreviewUrl);
						
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					}
				}
			}
		});
		oks.show(this);
		
	}

	/**
	 * The disc spins 0→360° every 2000 ms without end. The arm turns 0→25° in 500 ms around a
	 * pivot at 47%/13% of its own size and holds there through fillAfter, and backAnimation runs
	 * the reverse. The 300 ms scale pulse from 0.5 to 1.5 is not held.
	 */
	private void initAnin() {
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
		
		ksishihuanAnimation = new RotateAnimation(0, 25, Animation.RELATIVE_TO_SELF, 0.47f, 
				Animation.RELATIVE_TO_SELF, 0.13f);
		ksishihuanAnimation.setInterpolator(new LinearInterpolator());
		ksishihuanAnimation.setRepeatCount(0);
		ksishihuanAnimation.setFillAfter(true);
		ksishihuanAnimation.setDuration(500);
		
		backAnimation = new RotateAnimation(25, 0, Animation.RELATIVE_TO_SELF, 0.47f, 
				Animation.RELATIVE_TO_SELF, 0.13f);
		backAnimation.setInterpolator(new LinearInterpolator());
		backAnimation.setRepeatCount(0);
		backAnimation.setFillAfter(true);
		backAnimation.setDuration(500);
		
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, 
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(false);
		animation.setDuration(300);
		animation.setRepeatCount(0);
	}

	private void initView() {

		iv_resource = (PhotoView) findViewById(R.id.iv_resource);
		iv_play = (ImageView) findViewById(R.id.iv_play);
		iv_play.setImageResource(R.drawable.kaishi);
		sb_progres = (SeekBar) findViewById(R.id.sb_progres);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_res_name = (TextView) findViewById(R.id.tv_res_name);
		tv_res_last_time = (TextView) findViewById(R.id.tv_res_last_time);
		tv_open = (TextView) findViewById(R.id.tv_open);
		
		rl_radio_content = (RelativeLayout) findViewById(R.id.rl_radio_content);
		sl_png_content = (LinearLayout) findViewById(R.id.sl_png_content);
		
		iv_play_background = (ImageView) findViewById(R.id.iv_play_background);
		iv_kaishihuan = (ImageView) findViewById(R.id.iv_kaishihuan);
		iv_qianjin = (ImageView) findViewById(R.id.iv_qianjin);
		iv_houtui = (ImageView) findViewById(R.id.iv_houtui);
		
		ll_other = (RelativeLayout) findViewById(R.id.ll_other);
		
		iv_play.setOnClickListener(this);
		
		ll_video_discuss = (LinearLayout) findViewById(R.id.ll_video_discuss);
		ll_video_collect = (LinearLayout) findViewById(R.id.ll_video_collect);
		ll_video_praise = (LinearLayout) findViewById(R.id.ll_video_praise);

		iv_video_collect = (ImageView) findViewById(R.id.iv_video_collect);
		iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);
		tv_video_praise = (TextView) findViewById(R.id.tv_video_praise);
		tv_video_collect = (TextView) findViewById(R.id.tv_video_collect);
		tv_video_discuss = (TextView) findViewById(R.id.tv_video_discuss);
		
		ll_video_collect.setOnClickListener(this);
		ll_video_discuss.setOnClickListener(this);
		ll_video_praise.setOnClickListener(this);

		// 文档和 pdf
		ll_res_discuss = (LinearLayout) findViewById(R.id.ll_res_discuss);
		ll_res_collect = (LinearLayout) findViewById(R.id.ll_res_collect);
		ll_res_praise = (LinearLayout) findViewById(R.id.ll_res_praise);

		iv_res_collect = (ImageView) findViewById(R.id.iv_res_collect);
		iv_res_praise = (ImageView) findViewById(R.id.iv_res_praise);
		tv_res_praise = (TextView) findViewById(R.id.tv_res_praise);
		tv_res_collect = (TextView) findViewById(R.id.tv_res_collect);
		tv_res_discuss = (TextView) findViewById(R.id.tv_res_discuss);

		ll_res_collect.setOnClickListener(this);
		ll_res_discuss.setOnClickListener(this);
		ll_res_praise.setOnClickListener(this);

		tv_open.setOnClickListener(this);
		// Every path below must dismiss this dialog: the cached and image paths do it directly,
		// downloads do it in DownloadCallBack, and audio does it when the receiver gets the
		// completion broadcast.
		showLoadingDialog();
		// Substring matching picks the panel. "mp3" shows the audio panel, "png" or "jpg" the
		// image panel, and anything else, even "jpeg", the document panel.
		if(resourceExtension.contains("mp3") || resourceExtension.contains("wma")){
			rl_radio_content.setVisibility(View.VISIBLE);
			sl_png_content.setVisibility(View.GONE);
			ll_other.setVisibility(View.GONE);
			
			// Any non-zero flag means already praised or stored; successful requests store 2.
			iv_video_praise
					.setBackgroundResource(hasPraised != 0 ? R.drawable.dianzan_music
							: R.drawable.dianzan2_music);
			iv_video_collect
					.setBackgroundResource(hasStored != 0 ? R.drawable.shoucsng_music
							: R.drawable.shoucang_music);
		}else{
			if (resourceExtension.contains("png")
					|| resourceExtension.contains("jpg")){
				sl_png_content.setVisibility(View.VISIBLE);
				rl_radio_content.setVisibility(View.GONE);
				ll_other.setVisibility(View.GONE);
			} else {
				sl_png_content.setVisibility(View.GONE);
				rl_radio_content.setVisibility(View.GONE);
				ll_other.setVisibility(View.VISIBLE);
				
				tv_res_name.setText(name);
				tv_res_last_time.setText(Utils.showTime(createTime));
				iv_res_praise.setBackgroundResource(hasPraised != 0 ? R.drawable.praise_select
						: R.drawable.praise);
				iv_res_collect.setBackgroundResource(hasStored != 0 ? R.drawable.collect_select
						: R.drawable.collect);
			}
		}
		
		// Both label sets are filled even though only one panel is visible. A count of 0 shows the
		// word, so 3 shows "3" and 0 shows "收藏".
		tv_video_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
		tv_video_discuss.setText(commentedCount == 0 ? "评论" : (commentedCount+""));
		tv_video_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));

		tv_res_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
		tv_res_discuss.setText(commentedCount == 0 ? "评论" : (commentedCount+""));
		tv_res_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));
		sourcePath = FileUtils.getDownloadDir();
		tv_name.setText(name);
		
		//创建文件夹并打开
		if(!TextUtils.isEmpty(sourcePath)){
			File savePath = new File(sourcePath);
			openPath = new File(savePath, fileName);
			// A file from an earlier download is reused. For audio, the service is still given
			// url, not this file.
			if (openPath.exists()) {
				dismissLoadingDialog();
				openFile(openPath,resourceExtension);
			}else{
				LogUtils.e(url);
				// Audio with a URL binds the player service; openFile ignores its File argument on
				// this path.
				if (url != null
						&& (resourceExtension.contains("mp3") ||
								resourceExtension.contains("wma"))) {
					openFile(null,resourceExtension);
				} else if(url != null && (resourceExtension.contains("png")
						|| resourceExtension.contains("jpg"))){
					// Images are shown straight from the URL and are not saved to openPath.
					BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(this);
					bitmapUtils.display(iv_resource, url);
					dismissLoadingDialog();
				}else {
					// Everything else is downloaded from an address built from fileId to
					// savePath/fileName, the same path that openPath checks on a later visit.
					downloadFile(savePath, "http://download.example/ixue/Resource/DownloadUrl/" + fileId);
				}
			}
		}else{
			dismissLoadingDialog();
		}
	}

	/**
	 * Mirrors the title bar's back button, so the caller gets counts the same way on both exits.
	 */
	@Override
	public void onBackPressed() {
		if(mCommentedCount != commentedCount || 
				mPraisedCount != praisedCount ||
				mStoredCount != storedCount){
			Intent intent = new Intent();
			intent.putExtra("commentedCount", commentedCount);
			intent.putExtra("praisedCount", praisedCount);
			intent.putExtra("storedCount", storedCount);
			intent.putExtra("hasPraised", hasPraised);
			intent.putExtra("hasStored", hasStored);
			intent.putExtra("position", position);
			setResult(VIDEOLISTACTIVITY, intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
				
		// Set first so that a tick that is already running does not post itself again.
		isDestroyed = true;
		handler.removeMessages(PROGRESS);
		try {
			if(service != null){
				// Pauses playback before unbinding, because startService keeps the service alive
				// after the binding ends.
				if (service.isPlaying()) {
					service.pasue();
					iv_play.setImageResource(R.drawable.kaishi);
					iv_play_background.clearAnimation();
					iv_kaishihuan.startAnimation(backAnimation);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if(serviceBound){
			serviceBound = false;
			unbindService(mConnection);
		}
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		
	}
	
	/**
	 * Writes to the same path that openPath names, so the next visit finds the cache. In xUtils
	 * the two false flags turn off resume and automatic renaming.
	 */
	private void downloadFile(File path, String resourceUrl) {
		
		HttpUtils http = new HttpUtils();
		File mPath = new File(path,fileName);
		AppLog.d("long", "download url:" + resourceUrl);
		AppLog.d("long", "mPath.getPath():" + mPath.getPath());
		
		http.download(resourceUrl, mPath.getPath(), false, false, new DownloadCallBack());
	}

	/**
	 * Only success and failure do any work, and both close the loading dialog.
	 */
	private class DownloadCallBack extends RequestCallBack<File> {

		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			dismissLoadingDialog();
			// responseInfo.result is the saved file; for a non-audio extension openFile passes it
			// to an outside viewer.
			openFile(responseInfo.result,resourceExtension);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			dismissLoadingDialog();
			// On failure nothing is opened and the user is asked to reopen the screen.
			UIUtils.showToastSafe("下载失败，请退出该界面重新下载");
		}


		@Override
		public void onCancelled() {
			
		}
	}
	
	/**
	 * Re-arms both toggles whatever the request id, including a failed read log.
	 */
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		// 请求失败后按钮可以再点
		praiseFlag = filesStoreFlag = true;
	}
	
	/**
	 * Each toggle reply is JSON whose State must be 1 and whose Data must be the string "true".
	 * Only then do the icons, counts and DAO record change, but the matching flag is re-armed
	 * either way.
	 */
	@Override
	protected void onNetSuccess(int reqeustId, String responsString,
			Object transmitObject) {
		JSONObject jsonObject;
		Integer state;
		String data;
		switch (reqeustId) {
		case ADDFILESTORE:
			jsonObject = JSONObject.parseObject(responsString);
			state = jsonObject.getInteger("State");
			data = jsonObject.getString("Data");
			
			if (state == 1 && data.equals("true")) {
				iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
				iv_video_collect.startAnimation(animation);
				
				iv_res_collect.setBackgroundResource(R.drawable.collect_select);
				iv_res_collect.startAnimation(animation);
				
				// Storing 2 makes the next collect tap call deleteFileStore, since onClick only
				// tests for 0. A count of 4 becomes 5, and both labels show "5".
				hasStored = 2;
				storedCount += 1;
				tv_video_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
				tv_res_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
				if(currentData != null){
					currentData.setStoredCount(storedCount);
					myDao.update(currentData);
				}
			}
			
			filesStoreFlag = true;
			break;
		case ADDPRAISE:
			jsonObject = JSONObject.parseObject(responsString);
			state = jsonObject.getInteger("State");
			data = jsonObject.getString("Data");
			
			if (state == 1 && data.equals("true")) {
				iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
				iv_video_praise.startAnimation(animation);
				
				iv_res_praise.setBackgroundResource(R.drawable.praise_select);
				iv_res_praise.startAnimation(animation);
				
				// Same pattern as the store case: flag 2, count +1, icons switched, and the scale
				// pulse played.
				hasPraised = 2;
				praisedCount += 1;
				tv_video_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));
				tv_res_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));
				
				if(currentData != null){
					currentData.setPraisedCount(praisedCount);
					myDao.update(currentData);
				}
			}
			
			praiseFlag = true;
			break;
		case DELETEFILESTORE:
			jsonObject = JSONObject.parseObject(responsString);
			state = jsonObject.getInteger("State");
			data = jsonObject.getString("Data");
			
			if (state == 1 && data.equals("true")) {
				iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
				iv_res_collect.setBackgroundResource(R.drawable.collect);
				
				hasStored = 0;
				// A count of 1 drops to 0, and both labels go back to the word.
				storedCount -= 1;
				tv_video_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
				tv_res_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
				
				if(currentData != null){
					currentData.setStoredCount(storedCount);
					myDao.update(currentData);
				}
			}
			
			filesStoreFlag = true;
			break;
		case DELETEPRAISE:
			jsonObject = JSONObject.parseObject(responsString);
			state = jsonObject.getInteger("State");
			data = jsonObject.getString("Data");
			
			if (state == 1 && data.equals("true")) {
				iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
				iv_res_praise.setBackgroundResource(R.drawable.praise);
				
				hasPraised = 0;
				praisedCount -= 1;
				tv_video_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));
				tv_res_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));
				if(currentData != null){
					currentData.setPraisedCount(praisedCount);
					myDao.update(currentData);
				}
			}
			
			praiseFlag = true;
			break;
		// Needs no parsing: any success marks the local record as viewed.
		case ADDRESOURCEREADSTATUSLOG:
			if(currentData != null){
				currentData.setIsView(1);
				myDao.update(currentData);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The audio branch binds the service and wires the seek controls, leaving the dialog for the
	 * completion broadcast to close. Other types close the dialog and need a non-null file for the
	 * outside viewer.
	 */
	private void openFile(File file, String resourceExtension) {
		if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {
			try {
				startService();
				
				iv_houtui.setOnClickListener(this);
				iv_qianjin.setOnClickListener(this);
				
				
				// The label follows every change, including ticks from the handler. Only a drag by
				// the user (arg2 true) seeks the service.
				sb_progres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						try {
							tv_time.setText(DateUtil.formatTime(arg1, duration));
							if (arg2) {
								service.seekTo(arg1);
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}} );
				
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.e(e.toString());
				dismissLoadingDialog();
			}
		}else{
			dismissLoadingDialog();
			openFiles(new File(file.getPath()));
		}
	}
	
	/**
	 * Binding with BIND_AUTO_CREATE gives a proxy, and also starting the service keeps it running
	 * past unbind. Setting the package makes the action resolve only inside this app.
	 */
	private void startService(){
		Bundle args = new Bundle();
		Intent intent = new Intent();
		intent.setAction("com.drasato.ucan.ui.material.MusicPlayerService");
		intent.putExtras(args);
		intent.setPackage(getPackageName());
		
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		serviceBound = true;
		startService(intent);
	}
	
	private void openFiles(File file){
		// ---------------调用系统软件打开文档---------------
		Intent intent = new Intent();
		// NEW_TASK lets the outside viewer open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// 获取文件file的MIME类型
		String type = FileUtils.getMIMEType(file);
		// 设置intent的data和Type属性。
		intent.setDataAndType(Uri.fromFile(file), type);
		// 跳转
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("打开文件失败，请安装能打开" + type + "类型文件的相关应用");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		//资料评论项的监听，点击后带参数进入评论界面，同视频
		case R.id.ll_video_discuss:
		case R.id.ll_res_discuss:
			// Passes the current counts and flags to the comment list; its result comes back to
			// onActivityResult under VIDEOLISTACTIVITY.
			intent = new Intent(context, CommentListActivity.class);
			intent.putExtra("sourceid", fileId);
			intent.putExtra("sourceattr", sourceattr);
			intent.putExtra("titleName", fileName);
			intent.putExtra("sourcetype", "1");
			intent.putExtra("hasPraised", hasPraised);
			intent.putExtra("hasStored", hasStored);
			intent.putExtra("classCode", classCode);
			
			intent.putExtra("praisedCount", praisedCount);
			intent.putExtra("storedCount", storedCount);
			intent.putExtra("commentedCount", commentedCount);
			intent.putExtra("position", position);
			UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
			break;
		//资料收藏项的监听
		case R.id.ll_video_collect:
		case R.id.ll_res_collect:
			// 0 means not stored; any other value sends the delete request.
			if(hasStored == 0){
				addFileStore();
			}else{
				deleteFileStore();
			}
			break;
		//资料点赞项的监听
		case R.id.ll_video_praise:
		case R.id.ll_res_praise:
			if(hasPraised == 0){
				addPraise();
			}else{
				deletePraise();
			}
			break;
		//此为打开按钮
		case R.id.tv_open:
			// Reopens the cached file; for non-audio this needs openPath to exist.
			openFile(openPath,resourceExtension);
			break;
		//此为音频的播放键
		case R.id.iv_play:
			try {
				if(service != null){
					if (service.isPlaying()) {
						service.pasue();
						iv_play.setImageResource(R.drawable.kaishi);
						iv_play_background.clearAnimation();
						iv_kaishihuan.startAnimation(backAnimation);
					}else{
						service.start();
						
						iv_play.setImageResource(R.drawable.myvideo_pause);
						iv_play_background.startAnimation(rotateAnimation);
						
						iv_kaishihuan.startAnimation(ksishihuanAnimation);
					}
				}else{		//服务未连接时交给外部应用播放
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse("file://" + openPath), "audio/wma");
					
					startActivity(it); 
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		//此为音频后退键，实现后退6秒
		case R.id.iv_houtui:
			try {
				if(service != null){
					// Clamps at the start: from 4000 ms, 4000 - 6000 is negative, so it seeks to
					// 0; from 10000 ms it seeks to 4000.
					if(service.getCurrentPosition() - seekSecond > 0){
						service.seekTo(service.getCurrentPosition() - seekSecond);
					}else{
						service.seekTo(0);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		//此为音频前进键，实现前进6秒
		case R.id.iv_qianjin:
			try {
				if(service != null){
					// Clamps at the end: at 10000 ms of a 12000 ms track, 16000 is not below
					// 12000, so it seeks to 12000.
					if(service.getCurrentPosition() + seekSecond < service.getDuration()){
						service.seekTo(service.getCurrentPosition() + seekSecond);
						LogUtils.e("mp.getCurrentPosition()="+service.getCurrentPosition() +
								"seekSecond"+seekSecond);
					}else{
						service.seekTo(service.getDuration());
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 删除点赞
	 */
	private void deletePraise(){
		// The params are built and signed on every tap, but the request goes out only when no
		// praise request is pending.
		LoginUserDao dao = new LoginUserDao(this);
		LoginUser loginUser = dao.getLoginUser();
		
		WebParam param = new WebParam("http://api.example/index");
		
		param.put("method", "DeletePraise");
		param.put("appid", "YOUR_APP_ID");
		param.put("id", fileId);
		param.put("filetype", "1");
		param.put("userid", loginUser.getUserId());
		
		// Only the exact value "class" keeps its attribute; any other value is sent as
		// "subscription".
		if(sourceattr.equals("class")){
			param.put("attribute", sourceattr);
		}else{	//为其他任何都认为是订阅项
			param.put("attribute", "subscription");
		}
		
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		
		if(praiseFlag){
			praiseFlag = false;
			requestByPost(DELETEPRAISE, param, null);
		}
	}
	
	/**
	 * 删除文档、资料收藏
	 */
	private void deleteFileStore(){
		LoginUserDao dao = new LoginUserDao(this);
		LoginUser loginUser = dao.getLoginUser();
		
		WebParam param = new WebParam("http://api.example/index");
		
		param.put("method", "DeleteFileStore");
		param.put("appid", "YOUR_APP_ID");
		param.put("id", fileId);
		param.put("filetype", "1");//此为资料类型，如果此activity用于非文档、资料则此处需要进行参数修改
		param.put("userid", loginUser.getUserId());
		
		if(sourceattr.equals("class")){
			param.put("attribute", sourceattr);
		}else{	//为其他任何都认为是订阅项
			param.put("attribute", "subscription");
		}
		
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		
		if(filesStoreFlag){
			filesStoreFlag = false;
			requestByPost(DELETEFILESTORE, param, null);
		}
	}
	
	//此为点赞接口
	private void addPraise() {
		// The user type defaults to "5" as in readLogParam; the school id is sent as it is, with
		// no "0" substitute.
		WebParam param = new WebParam("http://api.example/index");
		
		LoginUserDao dao = new LoginUserDao(this);
		LoginUser loginUser = dao.getLoginUser();
		param.put("method", "AddPraise");
		param.put("appid", "YOUR_APP_ID");
		param.put("userId", loginUser.getUserId());		//用户登录后的id
		if (TextUtils.isEmpty(loginUser.getType())) {
			param.put("usertype", "5");
		} else {
			param.put("usertype", loginUser.getType());
		}
		param.put("schoolid", loginUser.getSchoolId());	//用户登录后的学校id
		param.put("sourceid", fileId);	//资料id
		param.put("sourcefiletype", "1");//资料类型为一，如果用于别的类型，此参数需要修改
		
		// Same class-or-subscription mapping as the delete requests.
		if(sourceattr.equals("class")){
			param.put("attribute", sourceattr);
		}else{
			param.put("attribute", "subscription");
		}

		param.put("sign",RequestDataUtil2.getSign(param.getParams()));

		if(praiseFlag){
			praiseFlag = false;
			requestByPost(ADDPRAISE, param, null);
		}
	}
	
	/**
	 * 增加文档、资料收藏
	 */
	private void addFileStore(){
		// Uses the key "from" where the other toggles use "attribute", and sends the class code
		// with it.
		WebParam param = new WebParam("http://api.example/index");
		
		LoginUserDao dao = new LoginUserDao(this);
		LoginUser loginUser = dao.getLoginUser();
		param.put("method", "AddFileStore");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", loginUser.getUserId());	//用户登录后的id
		param.put("code", classCode);			//班级code
		if(sourceattr.equals("class")){
			param.put("from", sourceattr);
		}else{
			param.put("from", "subscription");
		}
		// An empty school id is sent as "0", as in readLogParam.
		if (TextUtils.isEmpty(loginUser.getSchoolId())) {
			param.put("schoolid", "0");
		} else {
			param.put("schoolid", loginUser.getSchoolId());	//用户登录后的学校id
		}
		param.put("fileid", fileId);//资料id
		param.put("filetype", "1");	//资料类型为1，如果用于别的类型此参数需要修改
		param.put("sign",RequestDataUtil2.getSign(param.getParams()));
		
		if(filesStoreFlag){
			filesStoreFlag = false;
			requestByPost(ADDFILESTORE, param, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with data and the comment-list request code are handled.
		if(data != null){
			switch (requestCode) {
			case VIDEOLISTACTIVITY:
				// These locals hide the fields, so the fields below are set through this.
				int commentedCount = data.getIntExtra("commentedCount", -1);
				int praisedCount = data.getIntExtra("praisedCount", -1);
				int storedCount = data.getIntExtra("storedCount", -1);
				int hasPraised = data.getIntExtra("hasPraised", -1);
				int hasStored = data.getIntExtra("hasStored", -1);
				int position = data.getIntExtra("position", -1);
				
				// Position -1, the default for a missing extra, means the result carries no counts
				// and nothing changes. The snapshots stay as they were, so changes made in the
				// comment list reach the caller on exit.
				if(position != -1){
					this.commentedCount = commentedCount;
					this.praisedCount = praisedCount;
					this.storedCount = storedCount;
					this.hasPraised = hasPraised;
					this.hasStored = hasStored;
					
					if(this.hasPraised != 0){
						iv_video_praise.setBackgroundResource(R.drawable.dianzan_music);
						iv_res_praise.setBackgroundResource(R.drawable.praise_select);
					}else{
						iv_video_praise.setBackgroundResource(R.drawable.dianzan2_music);
						iv_res_praise.setBackgroundResource(R.drawable.praise);
					}
					
					if(this.hasStored != 0){
						iv_video_collect.setBackgroundResource(R.drawable.shoucsng_music);
						iv_res_collect.setBackgroundResource(R.drawable.collect_select);
					}else{
						iv_video_collect.setBackgroundResource(R.drawable.shoucang_music);
						iv_res_collect.setBackgroundResource(R.drawable.collect);
					}
					
					// These lines read the locals, which now hold the same values as the fields.
					tv_video_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
					tv_video_discuss.setText(commentedCount == 0 ? "评论" : (commentedCount+""));
					tv_video_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));

					tv_res_collect.setText(storedCount == 0 ? "收藏" : (storedCount+""));
					tv_res_discuss.setText(commentedCount == 0 ? "评论" : (commentedCount+""));
					tv_res_praise.setText(praisedCount ==0 ? "赞" : (praisedCount+""));
				}
				
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 0 means playback has started: it reads the duration, sets the seek bar maximum, starts the
	 * animations and starts the tick. Any other value restores the idle icon and shows the full
	 * duration, for example 3:00/3:00.
	 */
	public void setViewState(int whichCompletion) {
		try {
			if(whichCompletion == 0){
				if(service != null){
					int currentPosition = service.getCurrentPosition();
					duration = service.getDuration();
					
					iv_play.setImageResource(R.drawable.myvideo_pause);
					iv_play_background.startAnimation(rotateAnimation);
					
					iv_kaishihuan.startAnimation(ksishihuanAnimation);
					
					sb_progres.setMax(duration);
					tv_time.setText(DateUtil.formatTime(currentPosition, duration));
					
					handler.sendEmptyMessage(PROGRESS);
				}
			}else{
				// Unlike the 0 branch, this branch does not check service for null.
				duration = service.getDuration();
				iv_play.setImageResource(R.drawable.kaishi);
				iv_play_background.clearAnimation();
				iv_kaishihuan.startAnimation(backAnimation);
				
				tv_time.setText(DateUtil.formatTime(duration, duration));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A broadcast with no "completion" extra reads as 0 and is treated as playback started.
	 */
	class AudioBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int completion = intent.getIntExtra("completion",0);
			setViewState(completion);
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Links the bind made in startService to the service field that the handlers read.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Tries to pause, and the finally block clears the proxy even if the call fails.
			try {
				if(service != null){
					service.pasue();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				service = null;
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder iBinder) {
			// Hands the service the remote url as soon as it connects, even when a cached file
			// exists.
			service = IMusicPlayerService.Stub.asInterface(iBinder);
			
			try {
				service.openFile(url);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
}
