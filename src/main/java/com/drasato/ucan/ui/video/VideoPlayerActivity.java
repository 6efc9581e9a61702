/*
 * Plays one video in an activity, with a comment list, praise and collect toggles, sharing, and
 * view-history reporting to a remote API. Launch extras fill the fields first. onCreate then loads
 * comments, may record a view, and either plays from a known player id or looks that id up first.
 * Every server reply comes back through onNetSuccess, keyed by the request-id constants, and
 * updates the counters, the local VideoInfoDao row and the list adapter. One Handler runs the
 * one-second progress loop, six-second control hiding, the quarter-way view report and
 * sensor-driven rotation; two accelerometer listeners and the full button coordinate through
 * sensor_flag and stretch_flag.
 */
package com.drasato.ucan.ui.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.CommentList;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MyVideoBean;
import com.drasato.ucan.dao.LoginUserDao;
import com.drasato.ucan.dao.VideoInfoDao;
import com.drasato.ucan.net.HttpRequest;
import com.drasato.ucan.net.HttpRequest2;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.DensityUtils;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.views.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放类
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handler message ids: PROGRESS repeats every second while playing, and DELAYED_HIDE_MESSAGE
     * hides the control panel when sendHideMessage's six-second delay runs out.
     */
    protected static final int PROGRESS = 0;
    private static final int FINISH = 2;
    protected static final int DELAYED_HIDE_MESSAGE = 444;
    /**
     * Holds 501, the same value passed to setResult when the screen is left with changed counters.
     */
    public static final int VIDEOLISTACTIVITY = 501;
    /**
     * Used both as a Handler message id, posted by the quarter-way timer task, and as the request
     * id of the duration update, so handleMessage and onNetSuccess each have a case for it.
     */
    private final int UPDATEVIEWHISTORY = 523;
    /**
     * Set from how the device is physically held: true for portrait or upside-down, false for
     * either landscape. OrientationSensorListener2 updates it on every reading, and rotation
     * message 888 also sets it.
     */
    private boolean sensor_flag = true;//通过方向感应器改变的值
    /**
     * Records the orientation the UI was switched to: the full button flips it and message 888
     * sets it. OrientationSensorListener posts rotation messages only while this flag differs from
     * sensor_flag.
     */
    private boolean stretch_flag = true;//判断是否是点击放大的flag
    /**
     * Flipped only by toFullShow, where it chooses whether FLAG_FULLSCREEN and
     * FLAG_LAYOUT_NO_LIMITS are added to the window or cleared.
     */
    private boolean isFulllScreen = false; // 记录是否全屏
    private CommonTitleBar commonTitleBar;
    /**
     * Both values go to setVideoType, which handles them in the same case and sizes the video from
     * the current orientation alone.
     */
    protected static final int SCREEN_FULL = 0;
    protected static final int SCREEN_DEFAULT = 1;
    /**
     * 记录屏幕的宽
     */
    private int screenWidth;
    /**
     * 记录屏幕的高
     */
    private int screenHeight;
    /**
     * The player view; it takes a player video id through setVideoId rather than a URL, and it
     * reports position, duration and size in the calls below.
     */
    private VideoView videoview;
    /**
     * Video length in milliseconds, read from the player in onPrepared. It stays 0 before that,
     * and the quarter-way timer and seek bar max both derive from it.
     */
    private int duration;
    private SeekBar seekBar_video;
    private TextView tv_video_duration;
    private LinearLayout ll_bottom;
    private EditText et_comment;
    private PullToRefreshListView ptr_discuss;
    private ImageButton btn_play_pause;
    private ImageButton btn_full_default;
    private Utils utils;
    private FrameLayout fl_control;
    private MyBroadcastReceiver receiver;
    private AudioManager am; // 声音的管理者
    private RelativeLayout rl_video;

    private LinearLayout ll_loading;

    private String videoId;

    /**
     * Comment rows shared by the adapter, both holders and the avatar callback. GETCOMMENTLIST
     * clears or extends it in place; the list object is created once in getDataFromLocal and never
     * replaced.
     */
    private List<CommentList.Comment> data;

    private String subscriptionName;

    private String cc_image;

    private ListView discussListView;

    private String videoName;

    private DiscussAdapter discussAdapter;

    /**
     * Local store of video rows; currentData is the row for this video and may be null when the
     * store has none, so each write below checks for null first.
     */
    private VideoInfoDao myDao;

    /**
     * Starts from the launch extra and rises by one per accepted comment; it is returned to the
     * caller on exit, while the server total goes only to the local row.
     */
    private int commentedCount;

    private LinearLayout ll_video_discuss;

    private ImageView iv_video_discuss;

    private ImageView iv_send;

    private InputMethodManager imm;

    /**
     * 0 for a top-level comment, otherwise the id of the comment being answered. It is set
     * whenever the comment box opens and sent by AddComment.
     */
    private int parentId = 0;

    private LinearLayout ll_video_praise;

    private String classCode;

    private String className;

    private String sourceId;

    private ImageView iv_video_praise;

    private int praisedCount;

    /**
     * False while an add or delete praise request is in flight; onNetSuccess and onNetErr set it
     * back to true, so repeated taps send at most one request at a time.
     */
    private boolean praiseFlag = true;

    /**
     * Same one-at-a-time guard for collect requests, reset after the ADDFILESTORE or
     * DELETEFILESTORE reply or any network error.
     */
    private boolean filesStoreFlag = true;

    private String fileid;

    private LinearLayout ll;

    private View view;

    /**
     * Same guard for comment posts; reset after the ADDCOMMENT reply whether or not the server
     * accepted it, and after any network error.
     */
    private boolean AddCommentFlag = true;

    private RelativeLayout rl_comment;

    /**
     * The stored row for videoId; counters changed here are written back to it so other screens
     * reading the store see them.
     */
    private MyVideoBean.VideoInfo currentData;

    private int storedCount;

    private String sourceattr;

    private int viewCount;

    private TitalHolder titalHolder;

    private String keyWord;

    private String keyColor;

    /**
     * 0 means not praised; any other value (the code itself sets 2) means praised, and that
     * decides whether a tap on the praise button adds or deletes.
     */
    private int hasPraised;

    /**
     * Same convention for collected state, read by the header row's collect button.
     */
    private int hasStored;

    /**
     * Remaining allowed views of a class video. 0 or less blocks playback in onCreate, and each
     * accepted duration update subtracts one.
     */
    private int times;

    private boolean flag = true;

    private final int ADDCOMMENT = 202;

    private final int ADDPRAISE = 201;

    private final int DELETEPRAISE = 203;

    private final int DELETEFILESTORE = 304;

    private View video_layout_progressbar;

    private TextView video_layout_info;

    private LinearLayout ll_vido_buffering;

    /**
     * When 1, a comment reply replaces the whole list; any other value would append to it.
     * Pull-to-refresh sets it to 1.
     */
    private int pageindex = 1;

    /**
     * Row index in the caller's list, returned unchanged in the result intent; -1 when the extra
     * is absent.
     */
    private int position;

    private final int ADDRESOURCEREADSTATUSLOG = 503;

    private SensorManager sm;
    private Sensor sensor;
    private OrientationSensorListener listener;
    private SensorManager sm1;
    private Sensor sensor1;
    private OrientationSensorListener2 listener1;

    /**
     * mCommentedCount, mPraisedCount, mStoredCount and mTimes hold the launch values; leaving
     * compares them with the live counters and sets a result only when one of them differs.
     */
    private int mCommentedCount;

    private int mPraisedCount;

    private int mStoredCount;

    private String videoUrl;

    /**
     * Launch extra, -1 when absent; for class videos a view is recorded on open only when it is
     * exactly 0.
     */
    private int isView;

    private boolean isScreenFull = false;

    private boolean isPlaying = false;

    private boolean isStoped = false;
    private boolean isMute = false;
    private boolean isBuffering = false;
    /**
     * Chooses buffered secondary progress on the seek bar; while it is false the secondary
     * progress is reset to 0 on every tick.
     */
    private boolean isNewUrl = false;

    /**
     * Built during activity construction on the main thread, so its messages run there; the timer
     * task and the sensor listener post to it to reach views from that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 开始更新进度
            switch (msg.what) {
                case PROGRESS:
                    // Position in milliseconds drives both the time text and the seek bar, whose
                    // max was set to duration in onPrepared.
                    int currentPosition = videoview.getCurrentPosition(); // 当前时长
                    // 设置文本
                    tv_video_duration.setText(utils.stringForTime(currentPosition) + "/" + utils.stringForTime(duration));
                    // 设置seekbar进度
                    seekBar_video.setProgress(currentPosition);

                    if (isNewUrl) {// 网络播放
                        int bufferPercentage = videoview.getBufferPercentage();
                        // Multiply before dividing to keep integer precision: 40 percent buffered
                        // of a 200000 ms max gives 8000000 / 100 = 80000.
                        int buffer = bufferPercentage * seekBar_video.getMax(); // 0,100
                        // 总长度
                        int secondaryProgress = buffer / 100;
                        seekBar_video.setSecondaryProgress(secondaryProgress);
                    } else {// 本地播放
                        seekBar_video.setSecondaryProgress(0);
                    }
                    // onDestroy sets isStoped, so the loop ends at its next tick; onPrepared
                    // clears it so a prepared video starts the loop again.
                    if (!isStoped) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    }
                    break;

                case DELAYED_HIDE_MESSAGE:  // 延时隐藏控制面板
                    hideControl();
                    break;

                case FINISH:
                    videoview.stopPlayback();
                    finish();

                case 888:
                    // arg1 is an angle 0 to 359 from OrientationSensorListener, or -1 when the
                    // reading was too flat. -1, the exact boundaries 0, 45, 135, 225 and 315, and
                    // the upside-down band 135 to 225 change nothing.
                    int orientation = msg.arg1;
                    if (orientation > 45 && orientation < 135) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        // Setting both flags to the same value makes OrientationSensorListener
                        // ignore readings until OrientationSensorListener2 sees the device held
                        // the other way.
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if (orientation > 135 && orientation < 225) {

                    } else if (orientation > 225 && orientation < 315) {
                        System.out.println("切换成横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        sensor_flag = false;
                        stretch_flag = false;
                    } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                        System.out.println("切换成竖屏");
                        // Returning to portrait makes both flags true again, the same state as at
                        // launch.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        sensor_flag = true;
                        stretch_flag = true;
                    }
                    break;
                case UPDATEVIEWHISTORY:
                    // 看过四分之一时: 这次打开还没记过观看就记一次, 记过就记下观看时长(秒)
                    if (viewHistoryId == 0) {
                        AddViewHistory();
                    } else {
                        // getCurrentPosition is in milliseconds, so 61500 ms is sent as 61
                        // seconds.
                        UpdateViewHistory(videoview.getCurrentPosition() / 1000);
                    }
                    break;

                // Posted by DiscussHolder after avatar URLs are stored in data; redraws the rows
                // on the main thread.
                case 1:
                    int pos = msg.arg1;
                    discussAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private final int GETCOMMENTLIST = 101;
    private final int ADDFILESTORE = 102;
    private final int GETVIDEOURL = 505;
    private AudioManager audioManager;
    private int currentVolume;//当前音量
    private int maxVolume;//最大音量
    private GestureDetector detector;
    private boolean isShowControl = false;
    private float startY = 0;
    private int audioTouchRang;
    private int mVol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first because getDataFromLocal reads currentData through myDao.
        // initView needs sourceattr and hasPraised from the extras, and setListener attaches to
        // the views initView found.
        super.onCreate(savedInstanceState);
        initData();
        getDataFromLocal();
        initView();
        //请求评论列表
        requestCommentList();

        // Class videos record a view on open only when the launch says isView is 0, and they play
        // only while views remain; other sources always record and play.
        if ("class".equals(sourceattr)) {
            if (isView == 0) {
                AddViewHistory();//记录请求查看情况
            }
            // With no views left the player is never given a video, and the loading area shows the
            // used-up message instead.
            if (times <= 0) {
                video_layout_progressbar.setVisibility(View.INVISIBLE);
                video_layout_info.setText("视频观看次数已用尽！");
            } else {
                setPlayData();
            }
        } else {
            AddViewHistory();
            setPlayData();
        }

        setListener();
        // 获取手机的音量管理者
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void requestCommentList() {
        // Lists comments for this file as a video source type. The sign is computed from the
        // parameters present at that moment, so it is put last; the reply is handled in
        // onNetSuccess under GETCOMMENTLIST.
        WebParam param = new WebParam("http://api.example/index");
        param.put("method", "GetCommentList");
        param.put("appid", "YOUR_APP_ID");
        param.put("sourceid", fileid);
        //文件类型（1.文档 2.视频 ）
        param.put("sourcetype", "2");
        param.put("sourceattr", sourceattr);
        param.put("parentId", "0");
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        requestByPost(GETCOMMENTLIST, param, null);
    }

    /**
     * Single handler for replies to requestByPost and requestByGet, keyed by the id passed when
     * sending. Avatar requests from DiscussHolder are answered in that holder's own onNetSuccess
     * instead.
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        switch (requestId) {
            case GETCOMMENTLIST:
                // State 1 means success; any other state shows the server's error text and only
                // ends the refresh spinner.
                CommentList mCommentList = JSON.parseObject(response, CommentList.class);
                int state = mCommentList.getState();
                if (state == 1) {
                    List<CommentList.Comment> list = mCommentList.getData();

                    // A null or empty page leaves the list empty on page 1, which makes the header
                    // row show its no-comment panel.
                    if (pageindex == 1) {
                        data.clear();
                        if (list != null && list.size() != 0) {
                            data.addAll(list);
                        }
                    } else {
                        if (list != null && list.size() != 0) {
                            data.addAll(list);
                        }
                    }

                    // The adapter is rebuilt and reattached on every reply instead of being
                    // notified; the praise and collect replies below do the same so the header row
                    // shows their new counts.
                    discussAdapter = new DiscussAdapter(data, discussListView);
                    discussListView.setAdapter(discussAdapter);

                    ptr_discuss.onRefreshComplete();
                    if (currentData != null) {
                        // The server's total is written only to the stored row, so it does not
                        // change commentedCount or the result check on exit.
                        currentData.setCommentedCount(mCommentList.getDataCount());
                        myDao.update(currentData);
                    }
                } else {
                    UIUtils.showToastSafe(mCommentList.getError());
                    ptr_discuss.onRefreshComplete();
                }
                dismissLoadingDialog();
                break;

            // 视频观看时长
            case UPDATEVIEWHISTORY:
                // One accepted duration update uses up one view; since times then differs from
                // mTimes, leaving returns a result.
                times--;
                LogUtils.e("执行了" + times + "====" + mTimes);
                break;

            case ADDCOMMENT:
                // Success needs both State 1 and Data equal to the text true.
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer s = jsonObject.getInteger("State");
                String data1 = jsonObject.getString("Data");
                if (s == 1 && data1.equals("true")) {
                    // The list is reloaded from the server so the new comment appears with its
                    // server fields.
                    requestCommentList();
                    LogUtils.e("评论成功");
                    commentedCount++;
                    setToolVisable(View.VISIBLE);
                    imm.hideSoftInputFromWindow(commonTitleBar.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    UIUtils.showToastSafe(jsonObject.getString("Error"));
                }

                // The box is cleared and the guard reopened whatever the outcome, so a rejected
                // comment must be retyped.
                et_comment.setText("");
                AddCommentFlag = true;
                dismissLoadingDialog();

                break;
            case ADDPRAISE: // 点赞
                JSONObject jsonObject1 = JSONObject.parseObject(response);
                Integer s1 = jsonObject1.getInteger("State");
                String data2 = jsonObject1.getString("Data");

                if (s1 == 1 && data2.equals("true")) {
                    iv_video_praise.setBackgroundResource(R.drawable.praise_select);
                    // Counts locally after a success reply; the scale animation plays once from
                    // half to one and a half times size around the icon's center.
                    iv_video_praise.startAnimation(animation);
                    hasPraised = 2;
                    praisedCount++;

                    // Set on the shared animation after each success, replacing the previous
                    // listener; when the animation ends the adapter is rebuilt so the header shows
                    // the new praise count.
                    animation.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            discussAdapter = new DiscussAdapter(data, discussListView);
                            discussListView.setAdapter(discussAdapter);
                        }
                    });

                    if (currentData != null) {
                        currentData.setPraisedCount(praisedCount);
                        myDao.update(currentData);
                    }
                }
                // Reopened even when the server refused, so the next tap tries again.
                praiseFlag = true;
                break;
            case GETVIDEOURL:
                // The reply body is used directly as the link to share.
                String shareurl = response;
                dismissLoadingDialog();
                // Opens the one-key share dialog with the video name as title, subscriptionName as
                // text only when present, the app name as site, the cover image and the link.
                ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                oks.setDialogMode();

                oks.setTitleUrl(shareurl);

                AppLog.e("shareurl", shareurl);

                oks.setTitle(videoName);
                if (subscriptionName != null) {
                    oks.setText(subscriptionName);
                }


                // url在微信、微博，Facebook等平台中使用
                oks.setUrl(shareurl);
                // 启用分享的app名称
                oks.setSite(getString(R.string.app_name));
                // 启用分享的网址
                oks.setSiteUrl(shareurl);
                oks.setImageUrl(cc_image);


                // For the platforms named Wechat.NAME and WechatMoments.NAME the same title, text,
                // image and link are set again with share type 4; other platforms keep the
                // defaults set above.
                oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        if (Wechat.NAME.equals(platform.getName())) {
                            paramsToShare.setImageUrl(cc_image);
                            paramsToShare.setTitle(videoName);
                            AppLog.d("long", "subscriptionName:" + subscriptionName);
                            if (subscriptionName != null) {
                                paramsToShare.setText(subscriptionName);
                            }

                            paramsToShare.setShareType(4);
                            paramsToShare.setTitleUrl(shareurl);
                            paramsToShare.setSiteUrl(shareurl);


                            paramsToShare.setUrl(shareurl);
                        } else if (WechatMoments.NAME.equals(platform.getName())) {
                            paramsToShare.setTitle(videoName);
                            if (subscriptionName != null) {
                                paramsToShare.setText(subscriptionName);
                            }

                            paramsToShare.setImageUrl(cc_image);
                            paramsToShare.setShareType(4);
                            paramsToShare.setTitleUrl(shareurl);
                            paramsToShare.setSiteUrl(shareurl);
                            paramsToShare.setUrl(shareurl);
                        }
                    }
                });

                // 启动分享GUI
                oks.show(this);
                break;
            case DELETEPRAISE:
                JSONObject jsonObject2 = JSONObject.parseObject(response);
                Integer s2 = jsonObject2.getInteger("State");
                String data3 = jsonObject2.getString("Data");

                // Undo of a praise: icon back to unselected, hasPraised 0, count down by one, then
                // the header rebuilt and the stored row updated.
                if (s2 == 1 && data3.equals("true")) {
                    iv_video_praise.setBackgroundResource(R.drawable.praise);
                    hasPraised = 0;
                    praisedCount--;

                    discussAdapter = new DiscussAdapter(data, discussListView);
                    discussListView.setAdapter(discussAdapter);

                    if (currentData != null) {
                        currentData.setPraisedCount(praisedCount);
                        myDao.update(currentData);
                    }
                }
                praiseFlag = true;
                break;
            case ADDFILESTORE:
                JSONObject jsonObject3 = JSONObject.parseObject(response);
                Integer s3 = jsonObject3.getInteger("State");
                String data5 = jsonObject3.getString("Data");

                // Collect succeeded: hasStored becomes 2 (non-zero means collected) and the count
                // rises by one.
                if (s3 == 1 && data5.equals("true")) {
                    hasStored = 2;
                    storedCount++;
                    discussAdapter = new DiscussAdapter(data, discussListView);
                    discussListView.setAdapter(discussAdapter);

                    if (currentData != null) {
                        currentData.setStoredCount(storedCount);
                        myDao.update(currentData);
                    }
                }
                filesStoreFlag = true;
                break;

            case DELETEFILESTORE:
                JSONObject jsonObject4 = JSONObject.parseObject(response);
                Integer s4 = jsonObject4.getInteger("State");
                String data6 = jsonObject4.getString("Data");

                // Collect removed: hasStored back to 0 and the count drops by one.
                if (s4 == 1 && data6.equals("true")) {
                    hasStored = 0;
                    storedCount--;
                    discussAdapter = new DiscussAdapter(data, discussListView);
                    discussListView.setAdapter(discussAdapter);

                    if (currentData != null) {
                        currentData.setStoredCount(storedCount);
                        myDao.update(currentData);
                    }
                }
                filesStoreFlag = true;
                break;
            case ADDRESOURCEREADSTATUSLOG:// 观察
                // For class videos Data carries the server's view-history id; UpdateViewHistory
                // sends nothing while that id is 0.
                if ("class".equals(sourceattr)) {
                    JSONObject obj = JSONObject.parseObject(response);
                    viewHistoryId = obj.getInteger("Data");
                }
                if (currentData != null) {
                    currentData.setIsView(1);
                    // Subscription views are counted up locally, while class views only mark the
                    // row as viewed.
                    if (!"class".equals(sourceattr)) {
                        currentData.setViewCount(currentData.getViewCount() + 1);
                    }
                    myDao.update(currentData);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        // Reopens all three guards for any failed request, so a button is not left blocked by a
        // lost reply.
        super.onNetErr(requestId, err, transmitObject);
        // 请求失败后按钮可以再点
        AddCommentFlag = praiseFlag = filesStoreFlag = true;
    }

    private void setPlayData() {
        // A launch-supplied player id plays at once; otherwise requsetVideoid looks it up and
        // calls back here, which then takes this first branch.
        if (ccVideoId != null) {
            videoview.setVideoId(ccVideoId);
        } else {
            requsetVideoid(videoId);
        }
    }

    private void requsetVideoid(String video) {
        WebParam param = new WebParam("http://api.example/index");
        param.put("method", "GetVideoDetailInfoByVideoId");
        param.put("appid", "YOUR_APP_ID");
        param.put("videoId", video);
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        HttpRequest2 request = new HttpRequest2(VideoPlayerActivity.this, param);
        request.setTransmitObject(null);
        // Replies come to this listener, not to onNetSuccess. The id sits at Data.data.cc_id and
        // is used only when State is 1 and Data.status is 1; a missing Data object shows nothing.
        request.post(new HttpRequest.HttpRequestListener() {

            @Override
            public void onSuccess(int requestId, String response, Object transmitObject) {
                JSONObject jsonArr = JSONObject.parseObject(response);
                Integer s = jsonArr.getInteger("State");
                if (s == 1) {
                    JSONObject data = jsonArr.getJSONObject("Data");
                    if (data != null) {
                        Integer status = data.getInteger("status");
                        if (status == 1) {
                            JSONObject data1 = data.getJSONObject("data");
                            ccVideoId = data1.getString("cc_id");
                            setPlayData();
                        } else {
                            UIUtils.showToastSafe("视频初始化失败，请稍后重试");
                        }
                    }
                } else {
                    UIUtils.showToastSafe("网络连接失败！！！");
                }
            }

            @Override
            public void onErr(int requestId, String err, Object transmitObject) {
                // Failure hides the spinner and shows the network message; no retry is made, so
                // the video stays unplayed until the screen is reopened.
                video_layout_progressbar.setVisibility(View.INVISIBLE);
                video_layout_info.setText("网络连接失败！！！");
            }
        });
    }

    /**
     * Player-side video id, from the launch extras or from the lookup reply; setPlayData plays
     * only when it is set.
     */
    private String ccVideoId;

    private void getDataFromLocal() {


        // Missing string extras come back null; the int extras below fall back to the given
        // defaults.
        videoId = getIntent().getStringExtra("videoId");
        ccVideoId = getIntent().getStringExtra("ccVideoId");
        subscriptionName = getIntent().getStringExtra("subscriptionName");
        className = getIntent().getStringExtra("className");
        cc_image = getIntent().getStringExtra("cc_image");
        videoName = getIntent().getStringExtra("videoName");
        commentedCount = getIntent().getIntExtra("commentedCount", 0);
        keyColor = getIntent().getStringExtra("keyColor");
        keyWord = getIntent().getStringExtra("keyWord");
        sourceattr = getIntent().getStringExtra("sourceattr");
        viewCount = getIntent().getIntExtra("viewCount", 0);
        fileid = getIntent().getStringExtra("fileid");
        sourceId = getIntent().getStringExtra("sourceId");
        classCode = getIntent().getStringExtra("classCode");
        videoUrl = getIntent().getStringExtra("videoUrl");

        hasPraised = getIntent().getIntExtra("hasPraised", 0);
        hasStored = getIntent().getIntExtra("hasStored", 0);
        times = getIntent().getIntExtra("times", 0);
        praisedCount = getIntent().getIntExtra("praisedCount", 0);
        storedCount = getIntent().getIntExtra("storedCount", 0);
        position = getIntent().getIntExtra("position", -1);
        // -1 when absent, which is neither 0 nor a value onCreate treats as a recorded view.
        isView = getIntent().getIntExtra("isView", -1);

        //保存点赞、评论以及收藏的数量，来判断返回以后是否需要更新列表
        mPraisedCount = praisedCount;
        mStoredCount = storedCount;
        mCommentedCount = commentedCount;
        // The remaining-view count at launch, compared with times on exit.
        mTimes = times;
        data = new ArrayList<>();

        // May be null when the store has no row for this id.
        currentData = myDao.getById(videoId);

    }

    private void initData() {
        myDao = new VideoInfoDao(context);
        utils = new Utils();
        // 注册广播接受者 监听电量的变化 当电量变化时 会发出一个广播 所以我们就可以接受这个广播
        isPlaying = false;
        // Registered here and unregistered in onDestroy; onReceive only reads the battery level
        // into a local value.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED); // 监听电量改变的广播
        registerReceiver(receiver, filter);

        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取屏幕的宽高
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // These sizes are for the orientation at this moment; the landscape branch of
        // onConfigurationChanged reads them again.
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        // 得到音量的管理者
        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 得到手机的当前的音量
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 得到手机最大的音量
        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // 定义手势检测器
        detector = new GestureDetector(VideoPlayerActivity.this,
                new GestureDetector.SimpleOnGestureListener() {

                    // 长按
                    @Override
                    public void onLongPress(MotionEvent e) {
                        // A long press toggles playback the same way the play button does.
                        playAndPause();
                        super.onLongPress(e);
                    }

                    // 双击
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return super.onDoubleTap(e);
                    }

                    // 单击
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {

                        // Fires only for a tap that is not part of a double tap. It toggles the
                        // panel, and a shown panel hides itself after six seconds unless touched
                        // again.
                        if (isShowControl) {
                            hideControl();
                            removeHideMessage();
                        } else {
                            showControl();
                            sendHideMessage();
                        }
                        return super.onSingleTapConfirmed(e);
                    }
                });

    }

    /**
     * 显示控制面板
     */
    protected void showControl() {
        fl_control.setVisibility(View.VISIBLE);
        // isShowControl must follow the panel's visibility, since the single-tap handler reads it
        // to choose show or hide.
        isShowControl = true;
    }

    /**
     * 隐藏控制面板
     */
    protected void hideControl() {
        fl_control.setVisibility(View.GONE);
        isShowControl = false;
    }


    /**
     * 删除延时隐藏操作
     */
    private void removeHideMessage() {
        // Removing before sending, as the click handler does, restarts the six-second window
        // instead of stacking several hides.
        handler.removeMessages(DELAYED_HIDE_MESSAGE);
    }

    /**
     * 发送延时隐藏操作
     */
    private void sendHideMessage() {
        handler.sendEmptyMessageDelayed(DELAYED_HIDE_MESSAGE, 6000);
    }

    /**
     * 更改手机声音大小
     */
    private void updateVolume(int volume) {
        // Mute forces the stream to 0, but currentVolume still records the requested level.
        if (isMute) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }

        currentVolume = volume;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress loop at its next tick, and cancelling the timer drops a quarter-way
        // task that has not run yet.
        isStoped = true;
        if (timer != null) {
            timer.cancel();
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    /**
     * 横竖屏切换的监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs for configuration changes this activity handles itself instead of being recreated.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 重新初始化SeekBar
            seekBar_video.setMax(duration); // duration总时长, 在mediaplayer
            // 准备好视频的监听方法中
            // 1.设置SeekBar状态改变的监听
            seekBar_video
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // 停止拖动
                            sendHideMessage();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // 开始拖动
                            removeHideMessage();
                        }

                        // 发生改变的时候 主要是在人为拖动的时候才会调用该方法 自动更新的时候 也是更改了progress

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // 1.progress是当前视频的位置
                            // 2.如果是用户拖动的，改变视频的进度
                            if (fromUser) {
                                videoview.seekTo(progress);
                            }
                        }
                    });
            // 2.开始更新进度
            handler.sendEmptyMessage(PROGRESS);

            // 重新获取屏幕的宽高
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Read again after the rotation so setVideoType fits the landscape width and height.
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();

            // 重新定义手势检测器
            detector = new GestureDetector(VideoPlayerActivity.this,
                    new GestureDetector.SimpleOnGestureListener() {

                        // 长按
                        @Override
                        public void onLongPress(MotionEvent e) {
                            playAndPause();
                            super.onLongPress(e);
                        }

                        // 双击
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return super.onDoubleTap(e);
                        }

                        // 单击
                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {

                            if (isShowControl) {
                                hideControl();
                                removeHideMessage();
                            } else {
                                showControl();
                                sendHideMessage();
                            }
                            return super.onSingleTapConfirmed(e);
                        }
                    });

            // 隐藏标题栏
            ll_bottom.setVisibility(View.GONE);
            commonTitleBar.setVisibility(View.GONE);

            // 设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 视频全屏播放
            // 修改RelativeLayout布局的宽高
            ViewGroup.LayoutParams layoutParams = rl_video.getLayoutParams();
            // Container and player both fill the screen; setVideoType then picks a video size that
            // keeps the aspect ratio.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            ViewGroup.LayoutParams params = videoview.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            setVideoType(SCREEN_DEFAULT);

            // 切换全屏的图标
            btn_full_default.setBackgroundResource(R.drawable.smail720);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // Cleared so that the next tap shows the panel.
            isShowControl = false;
            // 展示标题栏
            ll_bottom.setVisibility(View.VISIBLE);
            commonTitleBar.setVisibility(View.VISIBLE);

            // 切换为全屏的图标
            btn_full_default.setBackgroundResource(R.drawable.full);

            // 取消全屏
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // 调整大小
            ViewGroup.LayoutParams layoutParams = rl_video.getLayoutParams();
            // The portrait container is 210 dp high; setVideoType's portrait path scales the video
            // to 208 dp inside it.
            layoutParams.height = UIUtils.dip2px(210);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            setVideoType(SCREEN_DEFAULT);
        }
    }

    /**
     * One timer for the quarter-way task; onDestroy cancels it, after which it accepts no more
     * tasks.
     */
    final Timer timer = new Timer();

    /**
     * Sends watched seconds for a class video. The request goes out only once viewHistoryId is
     * known, but the stored row's own view count rises on every call.
     */
    protected void UpdateViewHistory(int viewDuration) {
        LoginUser loginUser = UserUtil.getLoginUser();
        WebParam param = new WebParam("http://api.example/ClassVideo");
        param.put("method", "UpdateViewHistory");
        param.put("appid", "YOUR_APP_ID");
        param.put("classVideoId", sourceId);
        param.put("schoolId", loginUser.getSchoolId());
        param.put("studentCode", loginUser.getCode());
        param.put("classCode", classCode);
        param.put("viewDuration", viewDuration + "");
        param.put("studentname", loginUser.getStudentName());
        param.put("fromSource", "upoc");
        param.put("appid", "YOUR_APP_ID");
        param.put("viewHistoryId", viewHistoryId + "");
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        if (viewHistoryId != 0) {
            requestByPost(UPDATEVIEWHISTORY, param, null);
        }

        if (currentData != null) {
            currentData.setMyViewCount(currentData.getMyViewCount() + 1);
            myDao.update(currentData);
        }
    }

    public void timeVoid() {
        // run executes on the timer's background thread, so it only posts UPDATEVIEWHISTORY to the
        // handler and does the work on the main thread.
        TimerTask tt = new TimerTask() {
            public void run() {
                if ("class".equals(sourceattr)) {
                    handler.sendEmptyMessage(UPDATEVIEWHISTORY);
                }
            }
        };

        // One-shot at a quarter of the length: a 240000 ms video fires after 60000 ms, and a
        // duration of 0 fires at once.
        timer.schedule(tt, duration / 4);
        LogUtils.e(duration / 4 + "时间s");
    }

    private int mTimes;

    /**
     * 0 until the AddViewHistory reply for a class video supplies the server id; handleMessage
     * decides between adding and updating with it.
     */
    private Integer viewHistoryId = 0;

    private void setListener() {

        // Starts with the toolbar row shown and the comment box hidden.
        setToolVisable(View.VISIBLE);

        // 设置播放控制按钮的监听
        btn_play_pause.setOnClickListener(mOnClickListener);
        btn_full_default.setOnClickListener(mOnClickListener);

        seekBar_video.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖动
                sendHideMessage();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动
                removeHideMessage();
            }

            // 发生改变的时候 主要是在人为拖动的时候才会调用该方法 自动更新的时候 也是更改了progress

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // 1.progress是当前视频的位置
                // 2.如果是用户拖动的，改变视频的进度
                if (fromUser) {
                    videoview.seekTo(progress);
                }
            }
        });

        // Playback starts as soon as the source is ready; duration, seek range and the quarter-way
        // timer all need the length known only from this point.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // 3.开始播放
                videoview.start();
                ll_loading.setVisibility(View.GONE); // 隐藏加载中界面
                isPlaying = true;
                isStoped = false;
                // 3.1从mp中获取加载好的视频时长
                duration = videoview.getDuration();
                // 4.设置seekbar的最大值
                seekBar_video.setMax(duration);
                timeVoid();

                // 5.默认隐藏控制面板
                hideControl();

                // Needs the video's own width and height, which the player reports only once
                // prepared.
                setVideoType(SCREEN_DEFAULT);

                // 6.开始更新进度
                handler.sendEmptyMessage(PROGRESS);

            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
            }
        });

        // Shows the buffering overlay between the start and end of network buffering; returning
        // true marks the info as handled.
        videoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始网络加载
                        ll_vido_buffering.setVisibility(View.VISIBLE);
                        isBuffering = true;
                        break;

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 视频已经缓存结束
                        ll_vido_buffering.setVisibility(View.GONE);
                        isBuffering = false;
                }

                return true;
            }
        });

        videoview.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer arg0) {
                // Hides the overlay after a seek that finished while buffering; isBuffering itself
                // is left for the buffering-end info to clear.
                if (isBuffering) {
                    ll_vido_buffering.setVisibility(View.GONE);
                }
            }
        });

        //传感器
        sm = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Both listeners read the same accelerometer at UI rate. listener posts rotation messages
        // to the handler, while listener1 tracks how the device is held and registers listener
        // again.
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(handler);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);


        sm1 = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener1 = new OrientationSensorListener2();
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    protected void onPause() {
        // Both listeners stop while paused, and onResume registers both again.
        sm.unregisterListener(listener);
        sm1.unregisterListener(listener1);
        super.onPause();
    }

    @Override
    protected void onResume() {
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        sm1.registerListener(listener1, sensor1, SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_play_pause:
                    playAndPause();
                    break;
                case R.id.btn_full:
                    // 如果是全屏的话 点击，就改为默认，如果是默认 点击改为全屏
                    sm.unregisterListener(listener);
                    // Example: at launch both flags are true, so a tap makes stretch_flag false
                    // and asks for landscape; turning the device to landscape then makes
                    // sensor_flag false too.
                    if (stretch_flag) {
                        stretch_flag = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        stretch_flag = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    toFullShow();

                    break;
            }
            // Any button click restarts the six-second hide timer.
            removeHideMessage();
            sendHideMessage();


        }
    };


    /**
     * 切换屏幕大小
     */
    private void toFullShow() {
        // Full-screen state is flipped here, apart from the requested orientation; both the full
        // button and back in landscape call it once per switch.
        isFulllScreen = !isFulllScreen;
        if (isFulllScreen) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }

    }

    @Override
    public void onBackPressed() {
        // Back in portrait returns changed counters and closes. Back in either landscape goes back
        // to portrait and drops the full-screen flags instead of closing.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (mCommentedCount != commentedCount
                    || mPraisedCount != praisedCount
                    || mStoredCount != storedCount
                    || mTimes != times) {

                Intent intent = new Intent();
                intent.putExtra("commentedCount", commentedCount);
                intent.putExtra("praisedCount", praisedCount);
                intent.putExtra("storedCount", storedCount);
                intent.putExtra("hasPraised", hasPraised);
                intent.putExtra("hasStored", hasStored);
                intent.putExtra("times", times);
                intent.putExtra("position", position);
                // Passes 501, the value of VIDEOLISTACTIVITY, with the current counters, flags and
                // the caller's row position.
                setResult(501, intent);
            }
            super.onBackPressed();
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toFullShow();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        setContentView(R.layout.media_play);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.button_title_bar);
        commonTitleBar.setTitleText("视频");
        commonTitleBar.setLeftButtonVisable();

        // Only non-class videos get a share button in the title bar.
        if (!"class".equals(sourceattr)) {
            commonTitleBar.setRightButtonText("");
            commonTitleBar.setRigheButtonVisable();
            commonTitleBar.setRightButtonIcon(R.drawable.share);
            commonTitleBar.setRightButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    share();
                }
            });
        }

        // Same result check as back, but it always closes, whatever the orientation.
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCommentedCount != commentedCount
                        || mPraisedCount != praisedCount
                        || mStoredCount != storedCount
                        || mTimes != times) {

                    Intent intent = new Intent();
                    intent.putExtra("commentedCount", commentedCount);
                    intent.putExtra("praisedCount", praisedCount);
                    intent.putExtra("storedCount", storedCount);
                    intent.putExtra("hasPraised", hasPraised);
                    intent.putExtra("hasStored", hasStored);
                    intent.putExtra("times", times);
                    intent.putExtra("position", position);
                    setResult(501, intent);
                }

                finish();
            }

        });

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setScorl2back(false);

        initAnimation();

        // 1.
        videoview = (VideoView) findViewById(R.id.playerSurfaceView);

        // 2.--视频布局的加载中操作
        video_layout_progressbar = findViewById(R.id.video_layout_progressbar);
        video_layout_info = (TextView) findViewById(R.id.video_layout_info);

        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        // 3.--底部控制面板
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        seekBar_video = (SeekBar) findViewById(R.id.seekBar_video);
        tv_video_duration = (TextView) findViewById(R.id.tv_video_duration);
        // 4.--评论
        et_comment = (EditText) findViewById(R.id.et_comment);
        ptr_discuss = (PullToRefreshListView) findViewById(R.id.ptr_discuss);
        ptr_discuss.setDividerDrawable(null);

        // 5.--控制面板
        btn_play_pause = (ImageButton) findViewById(R.id.btn_play_pause);
        btn_full_default = (ImageButton) findViewById(R.id.btn_full);
        fl_control = (FrameLayout) findViewById(R.id.fl_control);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        // 7.视频缓冲中的操作
        ll_vido_buffering = (LinearLayout) findViewById(R.id.ll_vido_buffering);

        //评论
        discussListView = ptr_discuss.getRefreshableView();

        // A cache color hint of 0 lets the list's background show through while scrolling.
        discussListView.setCacheColorHint(0);
        discussListView.setDivider(UIUtils.getResources().getDrawable(R.drawable.nothing));

        ll_video_discuss = (LinearLayout) findViewById(R.id.ll_video_discuss);
        iv_send = (ImageView) findViewById(R.id.iv_send);

        ll_video_praise = (LinearLayout) findViewById(R.id.ll_video_praise);

        ll = (LinearLayout) findViewById(R.id.ll);

        view = findViewById(R.id.view);

        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        iv_video_praise = (ImageView) findViewById(R.id.iv_video_praise);

        ll_video_discuss.setOnClickListener(this);
        ll_video_praise.setOnClickListener(this);
        iv_send.setOnClickListener(this);

        et_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Switches the send icon between its empty and non-empty forms as the text
                // changes.
                if (s.toString().isEmpty()) {
                    iv_send.setImageResource(R.drawable.fasong);
                } else {
                    iv_send.setImageResource(R.drawable.fasong2);
                }
            }
        });


        ptr_discuss.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the reply replace the whole list.
                pageindex = 1;
                requestCommentList();
            }
        });

        // Any non-zero hasPraised shows the selected praise icon.
        if (hasPraised != 0) {
            iv_video_praise.setBackgroundResource(R.drawable.praise_select);
        } else {
            iv_video_praise.setBackgroundResource(R.drawable.praise);
        }

        // Every touch goes to the gesture detector first, then a vertical swipe sets the volume.
        // Returning true consumes the whole sequence, so the detector sees every event.
        rl_video.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The start point and the volume at finger-down are the base for every
                        // move, so the volume follows the total swipe rather than adding up steps.
                        startY = event.getRawY();
                        mVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        audioTouchRang = Math.min(screenHeight, screenWidth);
                        removeHideMessage();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 上下滑动调节音量
                        float endY = event.getRawY();
                        float distanceY = startY - endY;
                        // Example: a 540 px upward swipe over a 1080 px range gives 0.5, times a
                        // max of 15 gives 7.5; from volume 5 that is 12.5, clamped to 0 to 15 and
                        // truncated to 12.
                        float deta = distanceY / audioTouchRang;
                        float volume = deta * maxVolume;
                        int realVolume = (int) Math.min(Math.max(mVol + volume, 0), maxVolume);
                        if (deta != 0) {
                            updateVolume(realVolume);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        startY = event.getRawY();
                        // After the finger lifts the panel hides again six seconds later.
                        sendHideMessage();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Class videos are recorded against the class-video endpoint and others against the
     * subscription endpoint. Both replies are handled under ADDRESOURCEREADSTATUSLOG, where a
     * class reply yields viewHistoryId.
     */
    private void AddViewHistory() {
        LoginUser loginUser = UserUtil.getLoginUser();

        WebParam param;
        if ("class".equals(sourceattr)) {
            param = new WebParam("http://api.example/ClassVideo");
            param.put("method", "AddViewHistory");
            param.put("appid", "YOUR_APP_ID");
            param.put("classVideoId", sourceId);
            // An empty school id is sent as 0.
            if (TextUtils.isEmpty(loginUser.getSchoolId())) {
                param.put("schoolId", "0");
            } else {
                param.put("schoolId", loginUser.getSchoolId());
            }
            param.put("studentCode", loginUser.getCode());
            param.put("classCode", classCode);
            param.put("studentname", loginUser.getStudentName());
            param.put("fromSource", "upoc");
        } else {
            param = new WebParam("http://api.example/Subscrib");
            param.put("method", "AddSubScriberFileViewHistory");
            param.put("userId", loginUser.getUserId());
            // An empty user type is sent as 5.
            if (TextUtils.isEmpty(loginUser.getType())) {
                param.put("userType", "5");
            } else {
                param.put("userType", loginUser.getType());
            }
            param.put("subFileId", sourceId);
        }

        param.put("appid", "YOUR_APP_ID");

        // Common fields are added after the branch, and the sign is computed last over all of
        // them.
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        requestByPost(ADDRESOURCEREADSTATUSLOG, param, null);
    }


    /**
     * 初始化视频类型
     *
     * @param screenDefault 视频类型
     */
    protected void setVideoType(int screenDefault) {
        // Starts from the screen size; the cases below narrow one side to keep the video's aspect
        // ratio.
        int width = screenWidth;
        int height = screenHeight;

        switch (screenDefault) {
            case SCREEN_FULL:
            case SCREEN_DEFAULT:
                // Portrait uses a fixed 208 dp height and derives the width; with a height of 0,
                // before the player knows the size, nothing is set.
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // 竖屏时按固定高度等比计算视频宽度
                    int videoHeight = videoview.getVideoHeight();
                    int videoWidth = videoview.getVideoWidth();
                    int ht = DensityUtils.dp2px(VideoPlayerActivity.this, 208f);
                    if (videoHeight != 0) {
                        // Example: 208 dp at density 3 is 624 px, so a 1280 by 720 video becomes
                        // 624 * 1280 / 720 = 1109 px wide.
                        width = ht * videoWidth / videoHeight;
                        videoview.setVideoSize(width, ht);
                    }
                    isScreenFull = false;
                    LogUtils.e("这是什么平");
                    break;
                }

                // 获取视频真实宽高
                int mVideoWidth = videoview.getVideoWidth();
                int mVideoHeight = videoview.getVideoHeight();

                LogUtils.e("mVideoWidth-------" + mVideoWidth);
                LogUtils.e("mVideoHeight------" + mVideoHeight);
                LogUtils.e("screenWidth-------" + screenWidth);
                LogUtils.e("screenHeight------" + screenHeight);


                // Landscape fits the video inside the screen by cross-multiplying in integers. A
                // 640 by 480 video on 1920 by 1080 gives 691200 < 921600, so the width becomes
                // 1080 * 640 / 480 = 1440; equal ratios keep the screen size.
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if (mVideoWidth * height > width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                        LogUtils.e("第1");
                    } else if (mVideoWidth * height < width * mVideoHeight) {
                        width = height * mVideoWidth / mVideoHeight;
                        LogUtils.e("第2");

                    }
                }

                LogUtils.e("width-------" + width);
                LogUtils.e("height------" + height);

                videoview.setVideoSize(width, height);
                isScreenFull = false;
                break;
        }
    }

    /**
     * 点击播放与暂停
     */
    private void playAndPause() {
        // 如果是播放状态的话，改为暂停状态 如果是暂停状态 改为播放状态
        if (isPlaying) {
            // isPlaying and the button icon are changed together so the next toggle picks the
            // opposite action.
            isPlaying = false;
            videoview.pause();
            // 切换播放的图标
            btn_play_pause.setBackgroundResource(R.drawable.play_btn_bg);
        } else {
            isPlaying = true;
            videoview.start();
            btn_play_pause.setBackgroundResource(R.drawable.play);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // 监听回车键
            case KeyEvent.KEYCODE_ENTER:
                // 点击回车发布评论
                String commentS = et_comment.getText().toString().trim();
                // The key event passes this check on both key down and key up; AddCommentFlag lets
                // only one comment request be in flight at a time.
                if (!TextUtils.isEmpty(commentS)) {
                    AddComment(commentS);
                } else {
                    UIUtils.showToastSafe("内容不能为空！");
                }
                break;

            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    // 点击屏幕收起软键盘
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            // The band runs from 10 dp above the focused field to its bottom edge: a field at 1500
            // px with 120 px height and 10 dp = 30 px keeps the keyboard for touches between 1470
            // and 1620.
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            final int top = leftTop[1] - UIUtils.dip2px(10);
            final int bottom = top + v.getHeight() + UIUtils.dip2px(10);

            if (event.getY() > top && event.getY() < bottom) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger-down outside the focused input, the keyboard is hidden and the toolbar row
        // restored before the touch is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    setToolVisable(View.VISIBLE);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Receives clicks for the send button, the discuss button and the praise button, which
     * initView hooked to this activity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_send:
                String comment = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    AddComment(comment);
                } else {
                    UIUtils.showToastSafe("内容不能为空！");
                }
                break;
            case R.id.ll_video_discuss:
                // Opens a top-level comment: the toolbar row is hidden, the box is focused with no
                // hint and the keyboard shown, and parentId goes back to 0.
                setToolVisable(View.GONE);
                et_comment.setVisibility(View.VISIBLE);

                et_comment.requestFocus(); // 获取焦点 光标出现
                et_comment.setHint("");
                imm.showSoftInput(et_comment, 0);
                parentId = 0;
                break;
            case R.id.ll_video_praise:
                // hasPraised decides the direction: 0 adds a praise, anything else deletes it.
                if (hasPraised == 0) {
                    addPraise();
                } else {
                    deletePraise();
                }
                break;
        }
    }

    private void deletePraise() {
        LoginUserDao dao = new LoginUserDao(this);
        LoginUser loginUser = dao.getLoginUser();
        WebParam param = new WebParam("http://api.example/index");
        param.put("method", "DeletePraise");
        param.put("appid", "YOUR_APP_ID");
        param.put("id", fileid);
        param.put("filetype", "2");
        param.put("userid", loginUser.getUserId());
        // Class videos send their own attribute; all others are sent as subscription.
        if (sourceattr.equals("class")) {
            param.put("attribute", sourceattr);
        } else {
            param.put("attribute", "subscription");
        }
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        // The parameters are built on every tap, but they are sent only when no praise request is
        // in flight.
        if (praiseFlag) {
            praiseFlag = false; // 防止重复点击
            requestByPost(DELETEPRAISE, param, null);
        }
    }

    /**
     * Removes this video from the user's collection, mirroring addFileStore with the same guard
     * and attribute rule.
     */
    private void deleteFileStore() {
        LoginUserDao dao = new LoginUserDao(this);
        LoginUser loginUser = dao.getLoginUser();
        WebParam param = new WebParam("http://api.example/index");
        param.put("method", "DeleteFileStore");
        param.put("appid", "YOUR_APP_ID");
        param.put("id", fileid);
        param.put("filetype", "2");
        param.put("userid", loginUser.getUserId());
        if (sourceattr.equals("class")) {
            param.put("attribute", sourceattr);
        } else {
            param.put("attribute", "subscription");
        }

        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        if (filesStoreFlag) {
            filesStoreFlag = false; // 防止重复点击
            requestByPost(DELETEFILESTORE, param, null);
        }
    }

    private void addPraise() {
        WebParam param = new WebParam("http://api.example/index");
        LoginUserDao dao = new LoginUserDao(this);
        LoginUser loginUser = dao.getLoginUser();
        param.put("method", "AddPraise");
        param.put("appid", "YOUR_APP_ID");
        param.put("userId", loginUser.getUserId());
        param.put("usertype", loginUser.getType());
        // usertype is written twice; a null user type ends up as 5, and an empty school id is sent
        // as 0.
        if (loginUser.getType() == null) {
            param.put("usertype", "5");
        } else {
            param.put("usertype", loginUser.getType());
        }

        if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
            param.put("schoolid", loginUser.getSchoolId());
        } else {
            param.put("schoolid", "0");
        }

        param.put("sourceid", fileid);
        param.put("sourcefiletype", "2");// 文档1
        if (sourceattr.equals("class")) {
            param.put("attribute", sourceattr);
        } else {
            param.put("attribute", "subscription");
        }
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        if (praiseFlag) {
            praiseFlag = false; // 防止重复点击
            requestByPost(ADDPRAISE, param, null);
        }
    }

    /**
     * Adds this video to the user's collection, with the source recorded as class or subscription
     * and the class code attached.
     */
    private void addFileStore() {
        WebParam param = new WebParam("http://api.example/index");
        LoginUserDao dao = new LoginUserDao(this);
        LoginUser loginUser = dao.getLoginUser();
        param.put("method", "AddFileStore");
        param.put("appid", "YOUR_APP_ID");
        param.put("userid", loginUser.getUserId());
        param.put("code", classCode);
        // 收藏来源
        if (sourceattr.equals("class")) {
            param.put("from", sourceattr);
        } else {
            param.put("from", "subscription");
        }

        if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
            param.put("schoolid", loginUser.getSchoolId());
        } else {
            param.put("schoolid", "0");
        }
        param.put("fileid", fileid);
        param.put("filetype", "2");

        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        if (filesStoreFlag) {
            filesStoreFlag = false; // 防止重复点击
            requestByPost(ADDFILESTORE, param, null);
        }
    }

    private void AddComment(String comment) {
        // The loading dialog is shown before the guard check and is dismissed after the ADDCOMMENT
        // reply.
        showLoadingDialog();
        LoginUser loginUser = UserUtil.getLoginUser();
        WebParam param = new WebParam("http://api.example/index");
        param.put("method", "AddComment");
        param.put("appid", "YOUR_APP_ID");
        // 资料的来源
        param.put("sourceAttribute", sourceattr);
        param.put("sourceId", fileid);
        // 文件类型（1.文档 2.视频 ）
        param.put("sourceType", "2");
        param.put("comment", comment);
        param.put("parentId", parentId + "");
        param.put("userId", loginUser.getUserId());
        String username = loginUser.getStudentName();
        if (Utils.isMobileNO(username)) {
            // 手机号中间四位用*号隐藏
            int pos = username.length() - username.substring(3).length();
            String ss = username.substring(0, pos) + "****"
                    + username.substring(7);
            param.put("username", ss);
        } else {
            param.put("username", username);
        }
        if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
            param.put("schoolid", loginUser.getSchoolId());
        } else {
            param.put("schoolid", "0");
        }

        // The user type is fixed at 1, and a user without a code comments as GUEST.
        param.put("usertype", "1");
        if (TextUtils.isEmpty(loginUser.getCode())) {
            param.put("usercode", "GUEST");
        } else {
            param.put("usercode", loginUser.getCode());
        }
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        if (AddCommentFlag) { // 防止重复提交
            AddCommentFlag = false;
            requestByPost(ADDCOMMENT, param, null);
        }
    }

    private void initAnimation() {
        // Pulse for the praise icon: scales from half to one and a half times size around its
        // center in 300 ms and then returns to normal size.
        animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setRepeatCount(0);
    }

    /**
     * 设置讨论栏布局是否可见
     *
     * @param v
     */
    private void setToolVisable(int v) {
        // GONE opens the comment box and hides the toolbar row; any other value does the reverse.
        if (v == View.GONE) {
            rl_comment.setVisibility(View.VISIBLE);
            view.setVisibility(v);
            ll.setVisibility(v);
        } else {
            rl_comment.setVisibility(View.GONE);

            view.setVisibility(v);
            ll.setVisibility(v);
        }
    }


    /**
     * 监听实体按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // The volume keys adjust the music stream with the system volume UI and a sound, and
            // return true so the default key handling is skipped.
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享
     */
    private void share() {
        // Does nothing without a videoUrl extra; otherwise it GETs that URL, and the reply,
        // handled under GETVIDEOURL, is the link to share.
        if (videoUrl != null) {
            showLoadingDialog();
            WebParam param = new WebParam(videoUrl);
            requestByGet(GETVIDEOURL, param, null);
        }
    }


    /**
     * List adapter over the shared comment list; the row at position 0 is the title header, built
     * by getOtherHolder.
     */
    public class DiscussAdapter extends DefaultAdapter<CommentList.Comment> {

        public DiscussAdapter(List<CommentList.Comment> datas, AbsListView absListView) {
            super(datas, absListView);
        }

        @Override
        public BaseHolder getOtherHolder() {
            // Keeps the header holder in titalHolder as well as returning it.
            titalHolder = new TitalHolder();
            return titalHolder;
        }

        @Override
        public BaseHolder<CommentList.Comment> getHolder() {
            return new DiscussHolder();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 always reports view type 0; other rows take their type from
            // getItemViewTypeInner.
            return position == 0 ? 0 : getItemViewTypeInner(position);
        }
    }

    /**
     * One comment row: author, time, text with an optional reply prefix, and an avatar fetched on
     * demand. A tap on the row starts a reply to that comment.
     */
    class DiscussHolder extends BaseHolder<CommentList.Comment> implements View.OnClickListener {

        private TextView tv_user_title;
        private TextView tv_discuss_last_time;
        private TextView tv_contant;
        private CommentList.Comment commentData;
        private RoundedImageView touxiang_icon;
        private RelativeLayout rl_content;
        private int mPosition;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_discuss);
            touxiang_icon = (RoundedImageView) view.findViewById(R.id.touxiang_icon);
            tv_user_title = (TextView) view.findViewById(R.id.tv_user_title);
            tv_discuss_last_time = (TextView) view.findViewById(R.id.tv_discuss_last_time);
            tv_contant = (TextView) view.findViewById(R.id.tv_contant);
            rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

            return view;
        }

        @Override
        protected void refreshView() {
            commentData = getData();
            mPosition = getPosition();
            tv_user_title.setText(commentData.getUserName());
            tv_discuss_last_time.setText(commentData.getCreateTime());
            rl_content.setOnClickListener(this);
            if (commentData.getReplyTo() != null) {
                // The color covers the at sign and the name: after the two-character prefix, the
                // span runs from index 2 to the name length plus 3, so a name of 3 letters colors
                // indices 2 to 5.
                SpannableString ss = new SpannableString("回复@" + commentData.getReplyTo() + ": " + commentData.getComment());
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#19c1a1")), 2, commentData.getReplyTo().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_contant.setText(ss);
            } else {
                tv_contant.setText(commentData.getComment());
            }

            if (TextUtils.isEmpty(commentData.getTouxiangUrl())) {
                // A row without an avatar shows the default image and starts a fetch; the reply
                // fills data and redraws the row later.
                getTouxiang(commentData.getUserId(), mPosition);
                touxiang_icon.setImageResource(R.drawable.morentouxiang);
            } else {
                ImageLoaderUtil.Load(commentData.getTouxiangUrl(), touxiang_icon, R.drawable.morentouxiang);
            }


        }

        private void getTouxiang(String userId, int position) {
            WebParam param = new WebParam("http://avatar.example/API_User/avatar?userId=" + userId + "&size=middle");
            // The row position is the request id and the user id travels as the transmit object,
            // so the reply can find its row.
            requestByGet(position, param, userId);
        }

        @Override
        protected void onNetSuccess(int requestId, String response, Object transmitObject) {
            //此处判断一次是因为刷新列表的时候会发生异步，导致头像不能数据不匹配
            String userid = (String) transmitObject;
            List<CommentList.Comment> data = VideoPlayerActivity.this.data;
            // The row is checked again because the list may have been reloaded meanwhile; the URL
            // is then copied to every comment by the same user, so their rows need no separate
            // fetches.
            if (TextUtils.isEmpty(data.get(requestId).getTouxiangUrl())) {
                data.get(requestId).setTouxiangUrl(response);
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getUserId().equals(userid)) {
                        data.get(i).setTouxiangUrl(response);
                    }
                }
                // Redrawing is posted to the activity's handler as message 1.
                Message message = new Message();
                message.what = 1;
                message.arg1 = requestId;
                VideoPlayerActivity.this.handler.sendMessage(message);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_content:
                    setToolVisable(View.GONE);
                    et_comment.setVisibility(View.VISIBLE);

                    et_comment.requestFocus(); // 获取焦点 光标出现
                    et_comment.setHint("回复" + commentData.getUserName() + ":");
                    imm.showSoftInput(et_comment, 0);
                    // The reply is attached to this comment's id, and the hint names its author.
                    parentId = commentData.getId();
                    break;
            }
        }
    }

    /**
     * Header row of the list: video name, views or remaining views, praise, collect and comment
     * counts, tag label and the no-comment panel. It also owns the collect button.
     */
    class TitalHolder extends BaseHolder<String> implements View.OnClickListener {

        private RelativeLayout rl_no_comment;
        private ImageView iv_video_collect;
        private LinearLayout ll_video_collect;
        private TextView tv_video_name;
        private TextView tv_times;
        private TextView tv_video_mark;
        private TextView tv_shoucang;
        private TextView tv_zan;
        private TextView discuss;

        @Override
        protected View initView() {
            List<CommentList.Comment> data = VideoPlayerActivity.this.data;
            View view = UIUtils.inflate(R.layout.item_title);
            tv_video_name = (TextView) view.findViewById(R.id.tv_video_name);
            tv_times = (TextView) view.findViewById(R.id.tv_times);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_shoucang = (TextView) view.findViewById(R.id.tv_shoucang);
            tv_video_mark = (TextView) view.findViewById(R.id.tv_video_mark);
            discuss = (TextView) view.findViewById(R.id.discuss);

            if ("class".equals(sourceattr)) {
                // Remaining views are shown capped: 5 shows 3+, while 2 shows 2.
                tv_times.setText("剩余观看" + (times > 3 ? "3+" : times) + "次");
            } else {
                tv_times.setText(viewCount + "次查看");
            }
            rl_no_comment = (RelativeLayout) view.findViewById(R.id.rl_no_comment);

            tv_video_name.setText(videoName);

            // On first build the comment count is the loaded list size; refreshView shows
            // commentedCount instead.
            discuss.setText("评论" + data.size());

            ll_video_collect = (LinearLayout) view.findViewById(R.id.ll_video_collect);
            iv_video_collect = (ImageView) view.findViewById(R.id.iv_video_collect);
            ll_video_collect.setOnClickListener(this);

            // Class videos cannot be collected, so the button and its count are hidden.
            if (!sourceattr.equals("class")) {
                if (hasStored != 0) {
                    iv_video_collect.setBackgroundResource(R.drawable.collect_select);
                } else {
                    iv_video_collect.setBackgroundResource(R.drawable.collect);
                }
                tv_shoucang.setText("收藏" + storedCount);
            } else {
                ll_video_collect.setVisibility(View.GONE);
                tv_shoucang.setVisibility(View.GONE);
            }

            tv_zan.setText("赞" + praisedCount);


            if (data != null && data.size() == 0) {
                rl_no_comment.setVisibility(View.VISIBLE);
            } else {
                rl_no_comment.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        protected void refreshView() {
            List<CommentList.Comment> data = VideoPlayerActivity.this.data;
            tv_times.setText(viewCount + "次查看");

            tv_video_name.setText(videoName);

            discuss.setText("评论" + commentedCount);

            tv_zan.setText("赞" + praisedCount);


            if ("class".equals(sourceattr)) {
                tv_times.setText("剩余观看" + (times > 3 ? "3+" : times) + "次");
            } else {
                tv_times.setText(viewCount + "次查看");
            }

            // A keyword of at most one character gets the class icon as background; longer ones
            // get a color from Constants.colorIds.
            if (keyWord.length() <= 1) { // 没有标签
                tv_video_mark.setText(keyWord);
                tv_video_mark.setBackgroundResource(ClassUtil.getIconByClassName(className));
            } else {
                tv_video_mark.setText(keyWord);
                if (keyColor != null) {
                    // keyColor is 1-based: 3 picks colorIds[2]; without a keyColor, colorIds[1] is
                    // used.
                    tv_video_mark.setBackgroundResource(Constants.colorIds[Integer.parseInt(keyColor) - 1]);
                    tv_video_mark.setPadding(5, 5, 5, 5);
                } else {
                    tv_video_mark.setBackgroundResource(Constants.colorIds[1]);
                    tv_video_mark.setPadding(5, 5, 5, 5);
                }

            }

            if (!sourceattr.equals("class")) {
                if (hasStored != 0) {
                    iv_video_collect.setBackgroundResource(R.drawable.collect_select);
                } else {
                    iv_video_collect.setBackgroundResource(R.drawable.collect);
                }
                tv_shoucang.setText("收藏" + storedCount);
            } else {
                ll_video_collect.setVisibility(View.GONE);
                tv_shoucang.setVisibility(View.GONE);
            }


            if (data != null && data.size() == 0) {
                rl_no_comment.setVisibility(View.VISIBLE);
            } else {
                rl_no_comment.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_video_collect:
                    // hasStored 0 adds the video to the collection; any other value removes it.
                    if (hasStored == 0) {
                        addFileStore();
                    } else {
                        deleteFileStore();
                    }
                    break;
            }
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
        }

    }

    private ScaleAnimation animation;

    /**
     * Turns accelerometer readings into a screen angle and posts it as message 888, but only while
     * sensor_flag and stretch_flag differ, that is after the full button or the last rotation left
     * them apart.
     */
    public class OrientationSensorListener implements SensorEventListener {

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int ORIENTATION_UNKNOWN = -1;

        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        public void onSensorChanged(SensorEvent event) {
            if (sensor_flag == stretch_flag) {
            } else {
                float[] values = event.values;
                int orientation = ORIENTATION_UNKNOWN;
                float X = -values[_DATA_X];
                float Y = -values[_DATA_Y];
                float Z = -values[_DATA_Z];
                // Example: upright in portrait the reading is about (0, 9.8, 0), so X is 0 and Y
                // is -9.8.
                float magnitude = X * X + Y * Y;
                // Don't trust the angle if the magnitude is small compared to the z value
                if (magnitude * 4 >= Z * Z) {
                    float OneEightyOverPi = 57.29577957855f;
                    // Converts radians to degrees. Upright gives atan2(9.8, 0) = 90, so the angle
                    // is 0, portrait; turned on its side, (9.8, 0, 0) gives 180, so the angle is
                    // -90 and becomes 270, landscape.
                    float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                    orientation = 90 - Math.round(angle);
                    // normalize to 0 - 359 range
                    while (orientation >= 360) {
                        orientation -= 360;
                    }
                    while (orientation < 0) {
                        orientation += 360;
                    }
                }
                if (rotateHandler != null) {
                    // Sent on every reading while the flags differ; arg1 holds the angle, or -1
                    // when the reading was too flat.
                    rotateHandler.obtainMessage(888, orientation, 0).sendToTarget();
                }
            }
        }
    }

    /**
     * Always registered while the activity is resumed. It keeps sensor_flag in step with how the
     * device is held and registers the rotation listener again when the two flags match.
     */
    public class OrientationSensorListener2 implements SensorEventListener {

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int ORIENTATION_UNKNOWN = -1;

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // 根据当前方向设置sensor_flag
            if (orientation > 45 && orientation < 135) {

                sensor_flag = false;
            } else if (orientation > 135 && orientation < 225) {

                sensor_flag = true;
            } else if (orientation > 225 && orientation < 315) {

                sensor_flag = false;
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {

                sensor_flag = true;
            }

            //说明可以重新激活监听器
            if (stretch_flag == sensor_flag) {
                System.out.println("激活");
                sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

}
