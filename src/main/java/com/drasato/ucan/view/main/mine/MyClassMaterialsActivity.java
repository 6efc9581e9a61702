/*
 * Shows one course material described by Intent extras. It reads the material's URL, name and
 * extension and picks an audio, image or generic layout. When the isRead extra is "0" it reports
 * the material as read to the server, and it downloads the file into the download directory unless
 * an already-read copy is on disk. Once the file is local (isDownloadingOver is set by initData or
 * DownloadCallBack.onSuccess), openFile shows images, plays mp3/wma through a MediaPlayer
 * refreshed by updateThread, or hands other types to an external viewer. The title bar's right
 * button shares the file through ShareSDK, and onDestroy stops the refresh loop and releases the
 * player.
 */
package com.drasato.ucan.view.main.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.AppUtils;
import com.drasato.ucan.api.util.CommonUtil;
import com.drasato.ucan.utils.FileUtils;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.ToastManager;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.mine.MatrailsBusiness;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;
import com.drasato.ucan.util.StringKeywordUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的课程课件详情
 * 
 */
public class MyClassMaterialsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_resource;
	private TextView iv_course_des;
	private TextView iv_tag;
	private ImageView iv_course_type;
	/**
	 * Download address from the Intent; also sent as the music or web URL when sharing to Moments.
	 */
	private String resourceUrl;
	private TextView commonTitleMore = null;
	/**
	 * Thread pool size given to the xUtils HttpUtils instance created for each download.
	 */
	private int maxDownloadThread = 3;
	/**
	 * Last path segment of resourceUrl, slash included, e.g. "x/y/a.mp3" gives "/a.mp3"; joined
	 * under the save directory to name the local file.
	 */
	private String fileName;
	/**
	 * Created with the activity, so the runnables it posts, including updateThread, run on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Extension from the Intent; initData and openFile test it with contains(), while share()
	 * compares it with equals().
	 */
	private String resourceExtension;
	/**
	 * mp3类型课件
	 */
	private SeekBar sb_time_progres;
	private TextView tv_total_time;
	private TextView tv_current_time;
	private SeekBar sb_volume_progres;
	private ImageView iv_volume_decrease;
	private ImageView iv_volume_increase;

	private ImageView iv_pause;

	/**
	 * Cached STREAM_MUSIC volume; the +/- buttons step it by one and push it into the volume seek
	 * bar, whose listener applies it to the system.
	 */
	private int currentVolume;

	private AudioManager mAudioManager;
	private int maxVolume;
	/**
	 * Created only by openFile for mp3/wma and set back to null when setup throws, which is why
	 * the code here checks it for null before use.
	 */
	private MediaPlayer mp;
	/**
	 * True once the file is on disk; it gates sharing in onClick and the player readings in
	 * updateThread.
	 */
	private boolean isDownloadingOver = false;
	/**
	 * Save directory plus fileName. It stays null when no download directory is found, but
	 * isDownloadingOver then stays false, so onClick returns before getFileSize reads it.
	 */
	private File openPath;
	private String resourceName;
	/**
	 * 显示图片的布局
	 */
	private LinearLayout sl_png_content;
	private RelativeLayout rl_main_content;
	/**
	 * 显示mp3布局
	 */
	private RelativeLayout rl_radio_content;
	private LinearLayout ll_matrial_title;

	@Override
	public void initView() {
		// The layout must be set before the findViewById lookups below; setListener later relies
		// on the views found here.
		setContentView(R.layout.activity_my_class_materials);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleMore = (TextView) commonTitleBar
				.findViewById(R.id.title_right_btn);
		// The right title button becomes the share entry, shown with the share icon.
		commonTitleMore.setBackgroundDrawable(imageLoader
				.getDrawable(R.drawable.share));
		commonTitleMore.setVisibility(View.VISIBLE);

		ll_matrial_title = (LinearLayout) findViewById(R.id.ll_matrial_title);
		sl_png_content = (LinearLayout) findViewById(R.id.sl_png_content);
		rl_main_content = (RelativeLayout) findViewById(R.id.rl_main_content);
		rl_radio_content = (RelativeLayout) findViewById(R.id.rl_radio_content);
		iv_course_type = (ImageView) findViewById(R.id.iv_course_type);
		iv_course_des = (TextView) findViewById(R.id.iv_course_des);
		iv_resource = (ImageView) findViewById(R.id.iv_resource);
		iv_tag = (TextView) findViewById(R.id.iv_tag);

		sb_time_progres = (SeekBar) findViewById(R.id.sb_time_progres);
		tv_total_time = (TextView) findViewById(R.id.tv_total_time);
		tv_current_time = (TextView) findViewById(R.id.tv_current_time);
		sb_volume_progres = (SeekBar) findViewById(R.id.sb_volume_progres);
		iv_volume_decrease = (ImageView) findViewById(R.id.iv_volume_decrease);
		iv_volume_increase = (ImageView) findViewById(R.id.iv_volume_increase);
		iv_pause = (ImageView) findViewById(R.id.iv_pause);

	}
	
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		super.initData();

		Intent intent = getIntent();

		String classCode = intent.getStringExtra("classCode");
		String className = intent.getStringExtra("className");
		String resourceId = intent.getStringExtra("resourceId");
		resourceUrl = intent.getStringExtra("resourceUrl");
		String isRead = intent.getStringExtra("isRead");
		resourceName = intent.getStringExtra("resourceName");
		resourceExtension = intent.getStringExtra("resourceExtension");
		String keyword = intent.getStringExtra("keyword");
		// resourceUrl must be present; a null extra throws here before any view is filled.
		fileName = resourceUrl.substring(resourceUrl.lastIndexOf("/"));

		String schoolId = SharedPreferencesUtil.getInstance().getUserSchoolId();
		String studentCode = SharedPreferencesUtil.getInstance()
				.getUserStudentCode();

		int imageId = StringKeywordUtils.getImageByKey(keyword);

		commonTitleBar.setTitleText(className);
		
		//订阅消息来的就没有内容标题,用标签替换
		if ("subscription".equals(intent.getStringExtra("from"))) {
			iv_course_type.setVisibility(View.GONE);
			iv_tag.setVisibility(View.VISIBLE);

			// keyColor is a 1-based index, so "3" selects UCanApplication.colorIds[2]; a
			// non-numeric value throws NumberFormatException.
			int colorid = Integer.valueOf(getIntent().getStringExtra("keyColor")) - 1;
			iv_tag.setBackgroundResource(UCanApplication.colorIds[colorid]);
			iv_tag.setText(keyword);
		} else {
			iv_course_type.setImageResource(imageId);
		}
		
		iv_course_des.setText(resourceName);

		// Without a download directory nothing is downloaded or opened; the method returns after
		// the toast and openPath stays null.
		if (CommonUtil.getDowFilePath() == null) {
			ToastManager
					.getInstance()
					.showToast(getApplicationContext(), "没有检测到SD卡,无法下载", 0);
			return;
		}
		String sourcePath = CommonUtil.getDowFilePath();

		// Any path containing the character 0 is replaced by the fixed /sdcard/download/
		// directory.
		if(sourcePath.contains("0")){
			sourcePath = "/sdcard/download/";
		}
		File savePath = new File(sourcePath);
		openPath = new File(savePath, fileName);
		// The directory must exist before the download writes into it.
		if (!savePath.exists()) {
			savePath.mkdirs();
		}
		
		// Audio shows the player layout and seeds the volume bar from STREAM_MUSIC: the stream's
		// maximum becomes the bar's range and its current volume the position.
		if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {
			
			rl_radio_content.setVisibility(View.VISIBLE);
			sl_png_content.setVisibility(View.GONE);
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			sb_volume_progres.setMax(maxVolume);
			sb_volume_progres.setProgress(currentVolume);

		} else if (resourceExtension.contains("png") || resourceExtension.contains("jpg")) {

			sl_png_content.setVisibility(View.VISIBLE);
			rl_radio_content.setVisibility(View.GONE);
		} else {
			// Other types keep the content area visible; their file is later opened in an external
			// app.
			sl_png_content.setVisibility(View.VISIBLE);
		}

		// Unread materials are downloaded again even if a local copy exists; the read-status call
		// goes to the subscription or the class API depending on the from extra.
		if ("0".equals(isRead)) { // 0:未读，需要请求服务器更改状态

			if ("subscription".equals(intent.getStringExtra("from"))) {
				requestChangeVideo4Sub();
			} else {
				requestAlterMatrailsSate(resourceId, schoolId,
						studentCode, classCode);
			}
			downloadFile(savePath, resourceUrl);

		} else {

			// 检查本地是否已存在该文件
			if (openPath.exists()) {


				isDownloadingOver = true;
				openFile(openPath, resourceExtension);
			} else {
				// Read materials reuse the local file when present, so no progress dialog appears
				// in that case.
				downloadFile(savePath, resourceUrl);
			}

		}

	}

	@SuppressLint("NewApi")
	private void openFile(File file,String resourceExtension) {

		if (resourceExtension.contains("png") || resourceExtension.contains("jpg") ) {

			// Decodes the image straight from the local path.
			Drawable drawable = Drawable.createFromPath(file.getPath());
			iv_resource.setImageDrawable(drawable);
		} else if (resourceExtension.contains("mp3") || resourceExtension.contains("wma")) {

			try {
				// A new player is built per call; setup exceptions are caught below.
				mp = new MediaPlayer();
				Logger.d("long", "file.getPath():"+file.getPath());
				mp.setDataSource(file.getPath());
				// Starts the 500 ms refresh loop; it reads the player only once isDownloadingOver
				// is true, which both callers set before calling openFile.
				handler.post(updateThread);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

				// Prepares in the background; nothing here starts playback, so sound begins when
				// the user presses iv_pause.
				mp.prepareAsync();

				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

						iv_pause.setImageResource(R.drawable.myvideo_play);
						// Rewinds and shows the play icon so the next press replays from the
						// start.
						mp.seekTo(0);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				ToastManager.getInstance().showToast(MyClassMaterialsActivity.this, "您的手机不支持WMA格式");
				// With mp null the pause, seek and refresh code do nothing with the player.
				mp = null;
			}

		} else {
			// Types other than image and audio go to an external viewer.
			openFiles(new File(file.getPath()));
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param path
	 *            文件存储目录
	 * @param resourceUrl
	 *            下载请求地址
	 */
	private void downloadFile(File path, String resourceUrl) {
		HttpUtils http = new HttpUtils();
		http.configRequestThreadPoolSize(maxDownloadThread);

		File mPath = new File(path, fileName);
		// The dialog is closed by DownloadCallBack on both success and failure.
		showProgressDialog(false);
		// Completion goes to DownloadCallBack, which opens the File reported in
		// responseInfo.result.
		http.download(resourceUrl, mPath.getPath(), false, true,
				new DownloadCallBack());

	}

	/**
	 * 请求更改课件服务器状态
	 * 
	 * @param resourceId
	 * @param schoolId
	 * @param studentCode
	 * @param classCode
	 */
	private void requestAlterMatrailsSate(String resourceId, String schoolId,
			String studentCode, String classCode) {
		MatrailsBusiness business = new MatrailsBusiness(this);
		Map<String, String> requestMap = new HashMap<String, String>();
		// Request code 32 tags this call; the success and failure hooks in this class only
		// delegate to BaseActivity.
		business.setRequestCode(32);
		// The method entry selects the server operation; the other keys carry the material,
		// school, student and class.
		requestMap.put("method", "AddResourceReadStatusLog");
		requestMap.put("ucanAppId", "YOUR_UCAN_APP_ID");
		requestMap.put("resid", resourceId);
		requestMap.put("schoolId", schoolId);
		requestMap.put("studentCode", studentCode);
		requestMap.put("classCode", classCode);
		business.setMap(requestMap);
		business.setRequestKey("YOUR_REQUEST_KEY");
		business.startRequest();
	}

	@Override
	public void setListener() {

		// Every click goes to onClick, which tells the title buttons apart by view identity and
		// the rest by id.
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		commonTitleMore.setOnClickListener(this);
		iv_pause.setOnClickListener(this);
		iv_volume_decrease.setOnClickListener(this);
		iv_volume_increase.setOnClickListener(this);

		sb_volume_progres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Runs for user drags and for setProgress calls from the +/- buttons and
				// updateThread alike; the volume read back from AudioManager is written to the bar
				// so it shows what the system applied.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(progress), 0);

				currentVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);

				sb_volume_progres.setProgress(currentVolume);

			}
		});

		sb_time_progres.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only user drags seek the player; updateThread's setProgress calls arrive with
				// fromUser false and are ignored, so the two do not fight.
				if (fromUser) {
					if (mp != null) {
						mp.seekTo(progress);
					}
					sb_time_progres.setProgress(progress);
				}
			}
		});
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj) {
		super.onBusinessSucc(bCode, obj);

	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
	}

	/**
	 * Ends the download started in downloadFile: both outcomes close the progress dialog, and only
	 * success marks the file ready and opens it.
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

			closeProgressDialog();
			showMessage("文件下载完毕");
			isDownloadingOver = true;
			openFile(responseInfo.result, resourceExtension);

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			closeProgressDialog();
			showMessage("下载文件失败");

		}

		@Override
		public void onCancelled() {

		}

	}

	/**
	 * Copies src to dest in 1 KB chunks and returns true only after all writes and both closes
	 * succeed; any exception is printed and reported as false.
	 */
	private boolean copyFile(File src, File dest) {
		boolean flag = false;
		try {
			FileInputStream fis = new FileInputStream(src);
			FileOutputStream fos = new FileOutputStream(dest);
			byte[] buff = new byte[1024];// 每次读取1K的内容
			int len = 0;
			while ((len = fis.read(buff)) != -1) {
				fos.write(buff, 0, len);
			}
			fis.close();
			fos.close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private void showShare() {

		// Shares a renamed copy straight to the WeChat client's image-share activity when that
		// package is installed.
		boolean result = AppUtils.isAppInstalleds(this, "com.tencent.mm");
		if (!result) {
			ToastManager.getInstance().showToast(this, "微信客户端未安装，请确认");
		} else {
			// e.g. resourceName "lesson" and extension "pdf" give 来自优播课__lesson.pdf, placed beside
			// the downloaded file.
			String destFile = "来自优播课__" + resourceName + "." + resourceExtension;
			File dest = new File(openPath.getParent(), destFile);
			boolean is = copyFile(openPath, dest);
			Logger.e("src==" + openPath.getParent() + "dest==" + dest.getPath()
					+ "flag===" + is);

			if (is) {
				Intent intent = new Intent();
				ComponentName comp = new ComponentName("com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareImgUI");
				intent.setComponent(comp);
				intent.setAction("android.intent.action.SEND");
				// The MIME type is the Word document type for every extension.
				intent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dest));
				startActivity(intent);

			}

		}
	}

	/**
	 * 分享到第三方
	 */
	private void share() {

		// Builds a one-key share dialog; the customize callback fills the parameters for whichever
		// platform the user picks.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.setDialogMode();

		
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {

				System.out.println("openPath.getPath():"+openPath.getPath());
				System.out.println("resourceExtension:"+resourceExtension);
				System.out.println("resourceUrl:"+resourceUrl);
				
				// WeChat chats receive the local file itself, with the link drawable as thumbnail.
				if (Wechat.NAME.equals(platform.getName())) {

					paramsToShare
							.setImageData(BitmapFactory.decodeResource(
									getResources(),
									R.drawable.link));

					paramsToShare.setTitle(resourceName);
					paramsToShare.setFilePath(openPath.getPath());
					paramsToShare.setShareType(Platform.SHARE_FILE);
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(resourceName);

					// Moments gets images as a local image, audio as a music card pointing at
					// resourceUrl, and anything else as a web link to resourceUrl; these equals
					// checks need the exact lowercase extension.
					if(resourceExtension.equals("jpg")||resourceExtension.equals("png")){
						paramsToShare.setShareType(Platform.SHARE_IMAGE);
						paramsToShare.setImagePath(openPath.getPath());
					}else if(resourceExtension.equals("wma") || resourceExtension.equals("mp3")){
						paramsToShare.setShareType(Platform.SHARE_MUSIC);
						paramsToShare.setTitle(resourceName);
						paramsToShare.setText(resourceName);
						paramsToShare.setImageUrl("http://p18.qhimg.com/t01b4f9444f8452864d.png");
						paramsToShare.setMusicUrl(resourceUrl);
					}else{
						paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
						paramsToShare.setTitleUrl(resourceUrl);
						paramsToShare.setUrl(resourceUrl);
					}
				}
			}
		});
		// 点击分享按钮时,切换为播放图标
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			
			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				
				// Only the icon changes here; onClick has already paused any playing audio before
				// showing the dialog.
				iv_pause.setImageResource(R.drawable.myvideo_play);
				
			}
		});
		

		// Only errors are logged; completion and cancel do nothing.
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Logger.e("share error");
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				
			}

			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		// 启动分享GUI
		oks.show(this);

	}

	/**
	 * Returns the size in whole megabytes from available(), truncating: 10.9 MB gives 10 and 9.9
	 * MB gives 9; any error yields 0.
	 */
	private long getFileSize(File openPath) {
		long size = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(openPath);
			size = fis.available()/(1024*1024);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return size;
	}

	
	
	@Override
	public void onClick(View v) {
		// Back button.
		if (v.equals(commonTitleBar.getLeftButton())) { // 返回
			onBackPressed();
		}
		if (v.equals(commonTitleBar.getRightButton())) { // 分享到微信
			// Sharing needs the downloaded file, a size under the limit and an installed WeChat
			// client, checked in that order.
			if (!isDownloadingOver) {
				ToastManager.getInstance().showToast(this, "文件尚未下载完成");
				return;
			}
			long fileSize = getFileSize(openPath);
			// Because the size is truncated, the check rejects 10 MB and above; 9.99 MB gives 9
			// and passes.
			if(fileSize>=10){
				ToastManager.getInstance().showToast(this, "分享文件不能大于10M");
				return;
			}
			boolean result = AppUtils.isAppInstalleds(this, "com.tencent.mm");
			if (!result) {
				ToastManager.getInstance().showToast(this, "微信客户端未安装，请确认");
			} else {

				share();
				if (mp != null) {
					if (mp.isPlaying()) {
						mp.pause();
						// The position is recorded when sharing interrupts playback.
						currentPosition = mp.getCurrentPosition();
					}

					iv_pause.setImageResource(R.drawable.myvideo_play);
				}
			}

		}

		switch (v.getId()) {
		// Toggles playback and swaps the icon to match the new state.
		case R.id.iv_pause:
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.pause();

					iv_pause.setImageResource(R.drawable.myvideo_play);
				} else {
					mp.start();
					iv_pause.setImageResource(R.drawable.myvideo_pause);
				}
			}
			break;
		case R.id.iv_volume_increase:
			// Steps the cached volume by one; the seek bar clamps progress to its range and its
			// listener applies the value.
			sb_volume_progres.setProgress(++currentVolume);
			break;

		case R.id.iv_volume_decrease:
			sb_volume_progres.setProgress(--currentVolume);
			break;

		}
	}

	@Override
	public void setNetWork() {
		closeProgressDialog();
	}

	/**
	 * Opens the file in another app with ACTION_VIEW and the MIME type from FileUtils; if no app
	 * handles it, a dialog explains, and its button closes this activity.
	 */
	private void openFiles(File file) {

		Intent intent = new Intent();
		// Required because the viewer is launched as a separate task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		String type = FileUtils.getMIMEType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("打开文件失败，请安装能打开" + type + "类型文件的相关应用");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback ends the self-rescheduling loop before the player is released.
		handler.removeCallbacks(updateThread);
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	/**
	 * 更新进度条的线程，相当于线程每次run一次，Hanlder就发送一次请求，从而更新UI
	 */
	Runnable updateThread = new Runnable() {
		@Override
		public void run() {
			// Every 500 ms updates the seek bar range and position in milliseconds and the time
			// labels, then reloads the volume so hardware-key changes show; it reschedules itself
			// until onDestroy removes it.
			if (mp != null && isDownloadingOver) {
				Logger.e("mp.getDuration()==" + mp.getDuration()
						+ "mp.getCurrentPosition()" + mp.getCurrentPosition());
				sb_time_progres.setMax(mp.getDuration());
				sb_time_progres.setProgress(mp.getCurrentPosition());

				tv_total_time.setText(formatTime(mp.getDuration()));
				tv_current_time.setText(formatTime(mp.getCurrentPosition()));
			}
			currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			sb_volume_progres.setProgress(currentVolume);
			// 500毫秒后再次执行
			handler.postDelayed(updateThread, 500);
		}

	};

	/**
	 * Playback position saved when sharing pauses the audio.
	 */
	private int currentPosition = 0;

	/**
	 * 格式化时间
	 * 
	 * @param time
	 * @return
	 */
	public String formatTime(int time) {
		// 先总的秒数
		int secondSum = time / 1000;
		// 算出分钟
		int minute = secondSum / 60;
		// 算出剩下的秒钟数
		int second = secondSum % 60;
		// 分钟不足两位时补0
		String result = "";
		// Example: 125000 ms gives 125 s, minute 2 and second 5, so the result is 02:05; minutes
		// past 99 print in full, so 6000000 ms gives 100:00.
		if (minute < 10) {
			result = "0";
		}
		// 加上 :
		result += minute + ":";
		// 对秒数进行处理
		if (second < 10) {
			result += "0";
		}
		result += second;
		// 返回
		return result;

	}

	/**
	 * Reports a subscription file as viewed, sending the user id, student code, the subFileId
	 * extra and userType "1"; request code 104 tags the call.
	 */
	private void requestChangeVideo4Sub() {
		Logger.d("123", "请求更改视频状态:已读、未读");
		SubscriptionBusiness business = new SubscriptionBusiness(this,
				"AddSubScriberFileViewHistory");
		business.getMap().put("userid",
				SharedPreferencesUtil.getInstance().getUserId());
		business.getMap().put("code",
				SharedPreferencesUtil.getInstance().getUserStudentCode());
		business.getMap().put("userType", "1");
		business.getMap().put("subFileId", getIntent().getStringExtra("subFileId"));
		business.setApiAddr("api/Subscrib/");
		business.setRequestCode(104);
		business.startRequest();
	}
}
