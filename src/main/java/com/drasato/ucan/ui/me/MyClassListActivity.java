/*
 * Shows one class's page: header text taken from the launching Intent, three completion-rate
 * rings, rows of teacher and classmate avatars, and a pull-to-refresh list of class resources
 * (materials, videos and tests) under a search row. initData sends four requests through
 * requestByPost, and onNetSuccess and onNetErr route each answer by its request id to the views it
 * fills. List rows are ViewHolder objects that send their own praise and favourite requests and
 * open player, material, comment or test screens. Those screens report back through
 * onActivityResult, which updates the shared list and refreshes the adapter. A draggable ring
 * opens and closes a sliding details panel through showDetails.
 */
package com.drasato.ucan.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.ClassResResult;
import com.drasato.ucan.bean.ClassStatistics;
import com.drasato.ucan.bean.ClassStatisticsResult;
import com.drasato.ucan.bean.ClassUserResult;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MyTeacher;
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
import com.drasato.ucan.ui.video.CommentListActivity;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.ui.video.VideoPlayerActivity;
import com.drasato.ucan.utils.BitmapHelper;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CircleProgress;
import com.drasato.ucan.views.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity and its inner holders share one ArrayList of resources, the search filter
 * (filetype, filename) and the paging state. Holders read and change these fields directly, so the
 * adapter, the network callbacks and onActivityResult all see the same item objects.
 */
public class MyClassListActivity extends BaseActivity {

    private LinearLayout titleBar;
    private TextView tvLeftButton;
    private MarqueeTextView tvTitle;
    private TextView tvClassCode;
    private TextView tvLessonCount;
    private TextView tvClassCapacity;
    private TextView tvPrintTime;
    private TextView tvPrintAddress;
    private ImageView ivChakanditu;
    private RelativeLayout layoutXialahuan;
    private View vMark;
    private TextView tvXueke;
    private TextView tvClassName;
    private LinearLayout layoutTop;
    private LinearLayout layoutBottom;
    private LinearLayout layoutZiliao;
    private LinearLayout layoutShipin;
    private LinearLayout layoutCeshi;
    private CircleProgress cpZiliao;
    private CircleProgress cpShipin;
    private CircleProgress cpCeshi;
    private RelativeLayout layoutAll;
    private ScrollView layoutDetails;
    private LinearLayout layoutShowDetails;
    private RelativeLayout layoutShangkedidian;
    private RelativeLayout rlTeacher;
    private LinearLayout llTeacher;
    private View vTeacherClassmate;
    private RelativeLayout rlClassmate;
    private LinearLayout llClassmate;
    /**
     * The pull-to-refresh wrapper; its inner ListView is kept in listView, and each list response
     * ends with onRefreshComplete so the spinner stops.
     */
    private PullToRefreshListView resourceList;
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Created once in onCreate and never replaced; every MyAdapter is built on this same instance,
     * so a new adapter still shows the accumulated pages.
     */
    private ArrayList<ClassResResult.ClassResource> list;
    private MyTestDao myTestDao;
    private LoginUserDao userDao;
    private String className;
    private String classCode;
    private String printAddress;
    private String longitude;
    private String latitude;

    /**
     * A pulse from half size to one and a half times size, played on the praise and favourite
     * icons when a request succeeds. fillAfter is false, so the icon returns to normal size
     * afterwards.
     */
    private ScaleAnimation animation;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.arg1;//收到传送来的position
            updateView(i, 0);

        }
    };


    /**
     * Set on ACTION_DOWN and cleared by showDetails. While true, ACTION_MOVE may stretch the ring;
     * after the panel toggles, moves are ignored until the next touch down.
     */
    private boolean isResize;
    /**
     * The ring's Y at touch down. The collapse animation's end listener restores it so the ring
     * returns to where the drag began.
     */
    private float defaultY;//布局的初始Y值
    /**
     * True while the details panel is open. showDetails reads it to choose the show or hide
     * animation, then inverts it.
     */
    private boolean isShow;//是否显示详情
    private BitmapUtils bitmapUtils;

    private ScaleAnimation mScaleAction;//百分比控件显示动画

    private TranslateAnimation mShowAction;//详情控件显示动画

    private TranslateAnimation mHiddenAction;
    /**
     * The four request ids below are the values onNetSuccess and onNetErr switch on, so each must
     * stay distinct from the others.
     */
    private final int GET_CLASS_STATISTICS = 201;//统计比率
    private final int GET_CLASS_LIST = 202;//获取班级资源
    private final int GET_MY_TEACHERS = 203;//获取老师
    private final int GET_MY_CLASSMATES = 204;//获取同学
    /**
     * Used as the request code when rows start player, material or comment screens.
     * onActivityResult compares it with the result code, so those screens must finish with 501 for
     * their counts to be copied back.
     */
    private final int VIDEOLISTACTIVITY = 501;// 播放视频按钮
    /**
     * Records the flag passed to the latest getResourceList call. When true, a successful list
     * answer installs a new adapter; when false, it only notifies the existing one.
     */
    private boolean refashAll;
    /**
     * 1-based page of the resource list. Pull-down resets it to 1, pull-up raises it before the
     * request, and onNetErr lowers it again so a failed page can be asked for once more.
     */
    private int pageindex = 1;
    /**
     * Search category returned by the search screen. It is sent as the filetype parameter and also
     * indexes the class_resource_type string array in SearchHolder, so it must stay inside that
     * array's bounds.
     */
    private int filetype = 0;
    /**
     * Current search text. Null means no filter: getResourceList adds the filename parameter only
     * when this is non-null, and SearchHolder shows the plain search icon while it is empty.
     */
    private String filename;
    /**
     * Page number and size for the teacher and classmate requests. Only this first page of five
     * people is fetched for the avatar rows; the full lists open in MyTeachers and MyClassmates.
     */
    private int pageNO = 1;
    private int pageSize = 5;
    /**
     * Collapsed height of the ring, 70dp converted to pixels. A drag changes the height only when
     * the finger's raw Y is past this value, and showDetails animates back to it.
     */
    private float defaultHeight = UIUtils.dip2px(70);//下拉环的默认高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclass_list);
        layoutAll = (RelativeLayout) findViewById(R.id.layout_all);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        tvLeftButton = (TextView) findViewById(R.id.title_back_btn);
        tvTitle = (MarqueeTextView) findViewById(R.id.tv_title);//标题
        tvClassCode = (TextView) findViewById(R.id.tv_class_code);//班级代码
        tvLessonCount = (TextView) findViewById(R.id.tv_lesson_count);//课次
        tvClassCapacity = (TextView) findViewById(R.id.tv_class_capacity);
        tvPrintTime = (TextView) findViewById(R.id.tv_print_time);//开课时间
        tvPrintAddress = (TextView) findViewById(R.id.tv_print_address);//上课地点
        layoutXialahuan = (RelativeLayout) findViewById(R.id.layout_xialahuan);//下拉环
        vMark = findViewById(R.id.view_mark);
        tvXueke = (TextView) findViewById(R.id.xueke_textview);//详情里的学科
        tvClassName = (TextView) findViewById(R.id.tv_class_name);//详情里的班级名称
        layoutDetails = (ScrollView) findViewById(R.id.layout_details);//详情
        layoutShowDetails = (LinearLayout) findViewById(R.id.layout_show_details);
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layoutZiliao = (LinearLayout) findViewById(R.id.layout_ziliao);//资料查看率
        layoutShipin = (LinearLayout) findViewById(R.id.layout_shipin);//视频查看率
        layoutCeshi = (LinearLayout) findViewById(R.id.layout_ceshi);//测试完成率
        layoutShangkedidian = (RelativeLayout) findViewById(R.id.layout_shangkedidian);
        ivChakanditu = (ImageView) findViewById(R.id.iv_chakanditu);//查看地图按钮
        cpZiliao = (CircleProgress) findViewById(R.id.cp_ziliaochakanlv);//资料查看率
        cpShipin = (CircleProgress) findViewById(R.id.cp_shipinchakanlv);//视频查看率
        cpCeshi = (CircleProgress) findViewById(R.id.cp_ceshiwanchenglv);//测试完成率
        rlTeacher = (RelativeLayout) findViewById(R.id.rl_teacher);//老师父布局
        llTeacher = (LinearLayout) findViewById(R.id.ll_teacher);//老师布局
        vTeacherClassmate = findViewById(R.id.v_teacher_classmate);//老师和同学间隔条
        rlClassmate = (RelativeLayout) findViewById(R.id.rl_classmate);//同学父布局
        llClassmate = (LinearLayout) findViewById(R.id.ll_classmate);//同学布局
        // The list must exist before the adapter is built, because the adapter holds this
        // reference and any later replacement adapter reuses it.
        resourceList = (PullToRefreshListView) findViewById(R.id.lv_reslist);
        list = new ArrayList<>();
        listView = resourceList.getRefreshableView();
        adapter = new MyAdapter(list, listView);
        listView.setAdapter(adapter);
        //刷新
        resourceList.setMode(PullToRefreshBase.Mode.BOTH);
        resourceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting page 1 before the request makes onNetSuccess clear the list and replace
                // its contents rather than append to them.
                pageindex = 1;
                getResourceList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before sending. If the request fails, onNetErr lowers it
                // again; for example, a failed page 3 leaves pageindex at 2.
                pageindex++;
                getResourceList(false);
            }
        });

        //初始化动画
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAction.setDuration(500);

        // The reverse of the show slide: moves the panel from its place up by its own height as it
        // closes.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f
        );
        mHiddenAction.setDuration(500);

        // Grows from 10% to full size around the centre in 300 ms. showDetails plays it on the
        // three rate blocks once the ring has collapsed.
        mScaleAction = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAction.setFillAfter(false);
        mScaleAction.setDuration(300);
        mScaleAction.setRepeatCount(0);
        //资源点赞和收藏动画
        animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setRepeatCount(0);

        // The helper is fetched from the application context only if it is not already set;
        // updateView and the row holders use it to load preview images from URLs.
        if (bitmapUtils == null) {
            bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
        }
        initData();
    }

    /**
     * Fills the header and details panel from Intent extras, starts the network loads and wires
     * the touch and click handlers. classCode must be stored before the requests are built,
     * because every request sends it.
     */
    private void initData() {
        myTestDao = new MyTestDao(context);
        userDao = new LoginUserDao(this);
        Intent data = getIntent();
        //设置标题
        className = data.getStringExtra("className");
        tvTitle.setText(className);
        classCode = data.getStringExtra("classCode");
        tvClassCode.setText(classCode);
        String lessonCount = data.getStringExtra("lessonCount");
        tvLessonCount.setText(lessonCount);
        String classCapacity = data.getStringExtra("classCapacity");
        tvClassCapacity.setText(classCapacity);
        String printTime = data.getStringExtra("printTime");
        tvPrintTime.setText(printTime);
        printAddress = data.getStringExtra("printAddress");
        tvPrintAddress.setText(printAddress);
        tvClassName.setText(className);
        // The subject tag text and its background both come from the class name, so the details
        // panel shares one tag style with the rows, which use the same two ClassUtil calls.
        tvXueke.setText(ClassUtil.getKeywordExtract(className));
        tvXueke.setBackgroundResource(ClassUtil.getIconByClassName(className));

        longitude = data.getStringExtra("longitude");
        latitude = data.getStringExtra("latitude");

        //获取网络数据
        showLoadingDialog();
        // The first load passes true, so its answer installs a new adapter.
        getResourceList(true);
        // The four requests run at the same time and may answer in any order; each answer is
        // matched by its request id alone, so none of them depends on another.
        getStatisticalRate();
        getTeachers();
        getClassmates();

        //点击返回按钮
        tvLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //点击下滑按钮
        layoutXialahuan.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The new height is the finger's raw screen Y, not a distance moved. For example,
                // with a collapsed height of 140px (70dp at density 2), a finger at raw Y 300 sets
                // the ring to 300px high; a finger at 120 leaves it unchanged.
                ViewGroup.LayoutParams params = layoutXialahuan.getLayoutParams();
                int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Arms resizing and remembers where the ring sits, so showDetails can put
                        // it back after the collapse animation.
                        isResize = true;
                        defaultY = layoutXialahuan.getY();//获取初始Y值
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isResize) {
                            if (Y > defaultHeight) {
                                params.height = Y;
                                layoutXialahuan.setLayoutParams(params);
                            }
                        }
                        break;
                    // Every release toggles the panel, so a plain tap without any drag also opens
                    // or closes it.
                    case MotionEvent.ACTION_UP:
                        showDetails();
                        break;
                }
                // Returning true claims the whole gesture; otherwise MOVE and UP would not reach
                // this listener after DOWN.
                return true;
            }
        });
        // Both avatar rows open full paged lists. Each list screen gets only the class code and
        // loads its own data.
        rlTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resListActivity = new Intent(context, MyTeachers.class);
                resListActivity.putExtra("classCode", classCode);
                UIUtils.startActivity(resListActivity);
            }
        });
        rlClassmate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resListActivity = new Intent(context, MyClassmates.class);
                resListActivity.putExtra("classCode", classCode);
                UIUtils.startActivity(resListActivity);
            }
        });
        // The open panel closes when tapped; while it is closed, isShow is false and the tap does
        // nothing.
        layoutShowDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    showDetails();
                }
            }
        });

        //有经纬度时点击上课地点打开地图，否则隐藏查看地图按钮
        if (longitude == null) {
            ivChakanditu.setVisibility(View.INVISIBLE);
        } else {
            layoutShangkedidian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.startDitu(context, latitude, longitude, printAddress);
                }
            });
        }
    }


    /**
     * 显示详情
     */

    public void showDetails() {
        TranslateAnimation animation;
        if (isShow) {
            // The mark view is shown behind the open panel and hidden with it. The visibility
            // change follows startAnimation, so the slide still plays on a view that is now gone
            // or visible.
            vMark.setVisibility(View.GONE);
            layoutDetails.startAnimation(mHiddenAction);
            layoutDetails.setVisibility(View.GONE);
        } else {
            vMark.setVisibility(View.VISIBLE);
            layoutDetails.startAnimation(mShowAction);
            layoutDetails.setVisibility(View.VISIBLE);
        }

        // The flag is flipped only after choosing the animation, so the branch above reads the
        // state from before this toggle.
        isShow = !isShow;

        // Stops a MOVE that is still being delivered from stretching the ring again while it
        // collapses.
        isResize = false;
        final ViewGroup.LayoutParams params = layoutXialahuan.getLayoutParams();
        // Fraction of the current height that the collapsed ring occupies. Example: height 300px
        // and collapsed height 140px give toY ≈ 0.467, so the ring moves up by 0.533 × 300 ≈ 160px
        // and its bottom edge ends 140px below its top, matching the collapsed size. When no drag
        // happened, toY is 1 and the ring does not move.
        float toY = defaultHeight / layoutXialahuan.getHeight();
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, toY - 1.0f
        );
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // A TranslateAnimation only moves the drawing. The real layout height and position
                // are reset here, after the motion ends, so the ring does not jump back before the
                // animation finishes.
                params.height = (int) defaultHeight;
                layoutXialahuan.setLayoutParams(params);
                layoutXialahuan.setY(defaultY);
                layoutZiliao.startAnimation(mScaleAction);
                layoutShipin.startAnimation(mScaleAction);
                layoutCeshi.startAnimation(mScaleAction);
            }
        });
        layoutXialahuan.startAnimation(animation);
    }


    /**
     * 根据传递进来的位置，更新相应条目
     *
     * @param position
     */

    public void updateView(int position, int type) {

        int visiblePos = listView.getFirstVisiblePosition();
        LogUtils.e("position==" + position + "-----当前显示第一个条目是" + visiblePos);
        // Negative offsets mean the row has scrolled above the screen and there is nothing to
        // update. The child index adds 2 to the offset; for example, position 5 with first visible
        // position 3 reads child 4.
        int offset = position - visiblePos;
        LogUtils.e("offset=" + offset);
        if (offset >= 0) {
            // 得到要更新的item的view
            View view = listView.getChildAt(offset+2);

            if (view != null) {
                // 调用adapter更新界面
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder != null) {
                    bitmapUtils.display(viewHolder.ivVideoPreview, list.get(position).getCc_image_0());//加载截图
                }
            }
        }
    }


    /**
     * 获取班级资源列表
     */
    private void getResourceList(boolean refashAll) {
        this.refashAll = refashAll;
        LoginUser loginUser = userDao.getLoginUser();
        WebParam param = new WebParam("http://res.example/index");
        param.put("method", "GetClassStuffListByStudent");
        param.put("appid", "YOUR_APP_ID");
        // A missing school id or student code is sent as "0" instead of being left out, so the
        // signed parameter set always has the same keys.
        param.put("schoolid", loginUser.getSchoolId() == null ? "0" : loginUser.getSchoolId());
        param.put("classcode", classCode);
        param.put("studentcode", loginUser.getCode() == null ? "0" : loginUser.getCode());
        param.put("userId", loginUser.getUserId());
        param.put("orderbydatedes", "1");
        param.put("pageindex", String.valueOf(pageindex));
        // The resource list asks for 10 items per page. The pageSize field affects only the
        // teacher and classmate requests.
        param.put("pagesize", "10");
        param.put("filetype", new StringBuilder(String.valueOf(filetype)).toString());
        // The filename parameter is added only for a non-null filter. An empty string is still
        // sent, because only null is checked here.
        if (filename != null) {
            param.put("filename", filename);
        }
        // The signature covers every parameter already added, so it must be computed after the
        // last put; any parameter added afterwards would not be included.
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        requestByPost(GET_CLASS_LIST, param, null);
    }


    /**
     * 获取班级统计比率
     */
    private void getStatisticalRate() {
        LoginUser loginUser = userDao.getLoginUser();
        WebParam param = new WebParam("http://res.example/index");
        param.put("method", "GetClassStatisticsEntityByStudent");
        param.put("appid", "YOUR_APP_ID");
        param.put("classcode", classCode);
        param.put("schoolid", loginUser.getSchoolId() == null ? "0" : loginUser.getSchoolId());
        param.put("studentcode", loginUser.getCode() == null ? "0" : loginUser.getCode());
        param.put("sign", RequestDataUtil2.getSign(param.getParams()));
        requestByPost(GET_CLASS_STATISTICS, param, null);
    }


    /**
     * 获取老师列表
     */
    private void getTeachers() {
        LoginUser loginUser = userDao.getLoginUser();
        WebParam param = new WebParam("http://chat.example/imserver/teacher/getmyteacherforpage.do");
        param.put("studentCode", loginUser.getCode());
        param.put("classCode", classCode);
        param.put("pageNo", String.valueOf(pageNO));
        param.put("pageSize", String.valueOf(pageSize));
        requestByPost(GET_MY_TEACHERS, param, null);
    }


    /**
     * 获取学生列表
     */
    private void getClassmates() {
        LoginUser loginUser = userDao.getLoginUser();
        WebParam param = new WebParam("http://chat.example/imserver/student/getmyclassmateforpage.do");
        param.put("studentCode", loginUser.getCode());
        param.put("classCode", classCode);
        param.put("pageNo", String.valueOf(pageNO));
        param.put("pageSize", String.valueOf(pageSize));
        requestByPost(GET_MY_CLASSMATES, param, null);
    }


    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        switch (requestId) {
            case GET_CLASS_STATISTICS:
                ClassStatisticsResult resultStatistics = JSON.parseObject(response, ClassStatisticsResult.class);
                if (resultStatistics.getState() == 1) {
                    ClassStatistics statistics = resultStatistics.getData();
                    // Integer percentages, rounded down. Example: 3 of 8 resources read gives 300
                    // / 8 = 37. A zero total, or no statistics object, gives 0 instead of a
                    // division by zero.
                    int percentRes = (statistics != null && statistics.getResCount() != 0) ? statistics.getResReadCount() * 100 / statistics.getResCount() : 0;
                    int percentVideo = (statistics != null && statistics.getVideoCount() != 0) ? statistics.getVideoViewCount() * 100 / statistics.getVideoCount() : 0;
                    // The exam rate arrives as text. Example: "45%" becomes "45" and then 45; a
                    // missing value becomes 0. parseInt accepts only whole numbers, so a value
                    // such as "45.5%" throws NumberFormatException.
                    int percentExam = Integer.parseInt((statistics != null && statistics.getExamPercent() != null) ? statistics.getExamPercent().replace("%", "") : "0");
                    //资源
                    cpZiliao.setProgress(percentRes);
                    //视频
                    cpShipin.setProgress(percentVideo);
                    //测试
                    cpCeshi.setProgress(percentExam);

                } else {
                    UIUtils.showToastSafe("错误：" + resultStatistics.getError());
                }
                break;
            case GET_CLASS_LIST:
                // Only the resource list closes the loading dialog on success, because it is the
                // list the dialog covers.
                dismissLoadingDialog();
                ClassResResult resultRes = JSON.parseObject(response, ClassResResult.class);
                if (resultRes.getState() == 1) {
                    List<ClassResResult.ClassResource> resList = resultRes.getData();
                    // On page 1 the list is always cleared, even when the page is empty, so a
                    // search with no hits leaves an empty list and a "no content" toast. Later
                    // pages only append, and an empty page shows a "no more" toast.
                    if (pageindex == 1) {
                        list.clear();
                        if (resList != null && resList.size() != 0) {
                            list.addAll(resList);
                        } else {
                            UIUtils.showToastSafe("没有相关内容");
                        }
                    } else {
                        if (resList != null && resList.size() != 0) {
                            list.addAll(resList);
                        } else {
                            UIUtils.showToastSafe("没有更多内容");
                        }
                    }

                    // A new adapter makes the search row inflate again and re-check filename and
                    // the empty state. Paging only needs a notify, because the list object is the
                    // same.
                    if (refashAll) {
                        adapter = new MyAdapter(list, listView);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    UIUtils.showToastSafe("错误：" + resultRes.getError());
                }
                // Called whether the answer's state was 1 or not, so the pull indicator always
                // stops after a list response.
                resourceList.onRefreshComplete();

                break;
            case GET_MY_TEACHERS:
                ClassUserResult resultTeacher = JSON.parseObject(response, ClassUserResult.class);
                if (resultTeacher.getStatus() == 1) {
                    if (resultTeacher.getData() != null && resultTeacher.getData().size() != 0) {
                        // Old avatars are removed first, so a repeated answer does not double the
                        // row.
                        llTeacher.removeAllViews();
                        for (MyTeacher user : resultTeacher.getData()) {
                            // Each avatar is a 35dp oval with a 10dp right gap; the image is
                            // loaded asynchronously with a default portrait as placeholder.
                            RoundedImageView image = new RoundedImageView(UIUtils.getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(35), UIUtils.dip2px(35));
                            params.setMargins(0, 0, UIUtils.dip2px(10), 0);
                            image.setLayoutParams(params);
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            image.setBorderWidth(0f);
                            image.setCornerRadius(35f);
                            image.mutateBackground(true);
                            image.setOval(true);
                            image.setTileModeX(Shader.TileMode.CLAMP);
                            image.setTileModeY(Shader.TileMode.CLAMP);
                            llTeacher.addView(image);

                            //设置老师头像
                            ImageLoaderUtil.Load(user.getPortrait(),image,R.drawable.morentouxiang);
                            AppLog.d("devlog", "老师头像：" + user.getPortrait());

                        }
                    } else {
                        // An empty or failed list hides the whole section and the shared divider.
                        // The divider is hidden when either list is missing, even if the other
                        // section is still shown.
                        rlTeacher.setVisibility(View.GONE);
                        vTeacherClassmate.setVisibility(View.GONE);
                    }
                } else {
                    rlTeacher.setVisibility(View.GONE);
                    vTeacherClassmate.setVisibility(View.GONE);
                    UIUtils.showToastSafe("错误：" + resultTeacher.getMessage());
                }
                break;
            case GET_MY_CLASSMATES:
                ClassUserResult resultClassmate = JSON.parseObject(response, ClassUserResult.class);
                if (resultClassmate.getStatus() == 1) {
                    if (resultClassmate.getData() != null && resultClassmate.getData().size() != 0) {
                        llClassmate.removeAllViews();
                        for (MyTeacher user : resultClassmate.getData()) {
                            RoundedImageView image = new RoundedImageView(UIUtils.getContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(35), UIUtils.dip2px(35));
                            params.setMargins(0, 0, UIUtils.dip2px(10), 0);
                            image.setLayoutParams(params);
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            image.setBorderWidth(0f);
                            image.setCornerRadius(35f);
                            image.mutateBackground(true);
                            image.setOval(true);
                            image.setTileModeX(Shader.TileMode.CLAMP);
                            image.setTileModeY(Shader.TileMode.CLAMP);
                            llClassmate.addView(image);

                            //设置同学头像
                            ImageLoaderUtil.Load(user.getPortrait(),image,R.drawable.morentouxiang);
                            AppLog.d("devlog", "同学头像：" + user.getPortrait());
                        }
                    } else {
                        rlClassmate.setVisibility(View.GONE);
                        vTeacherClassmate.setVisibility(View.GONE);
                    }
                } else {
                    rlClassmate.setVisibility(View.GONE);
                    vTeacherClassmate.setVisibility(View.GONE);
                    UIUtils.showToastSafe("错误：" + resultClassmate.getMessage());
                }
                break;
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        dismissLoadingDialog();
        switch (requestId) {
            case GET_CLASS_LIST:
                // Reverts the increment made by pull-up. Page 1 is never lowered, so a failed
                // first load stays at 1.
                if (pageindex > 1) {
                    pageindex--;
                }
                resourceList.onRefreshComplete();
                break;
            case GET_MY_TEACHERS:
                rlTeacher.setVisibility(View.GONE);
                vTeacherClassmate.setVisibility(View.GONE);
                break;
            case GET_MY_CLASSMATES:
                rlClassmate.setVisibility(View.GONE);
                vTeacherClassmate.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 100:
                    // Slides the whole layout back down by the title bar height, undoing the
                    // upward slide SearchHolder played before opening the search screen. fillAfter
                    // keeps the final position.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
                    animation.setDuration(500);
                    animation.setFillAfter(true);
                    layoutAll.startAnimation(animation);
                    filetype = data.getIntExtra("searchType", 0);
                    String searchText = data.getStringExtra("searchText");
                    // With no new search text and no current filter there is nothing to reload, so
                    // the method stops here; filetype has still been updated.
                    if (TextUtils.isEmpty(searchText) && TextUtils.isEmpty(filename)) {
                        break;
                    }
                    // A missing isCancel extra counts as true, so the search is applied unless the
                    // screen explicitly sends false.
                    if (data.getBooleanExtra("isCancel", true)) {
                        filename = searchText;
                        pageindex = 1;
                        showLoadingDialog();
                        // Reloads page 1 with refashAll set, and also swaps the adapter at once,
                        // so the search row inflates again with the new filter before the answer
                        // arrives.
                        getResourceList(true);
                        adapter = new MyAdapter(list, listView);
                        listView.setAdapter(adapter);
                    }
                    break;
                case 110:
                    boolean isRead = data.getBooleanExtra("result_is_read", false);
                    // -1 marks a missing position. Only a read flag together with a real position
                    // changes anything.
                    int isReadPosition = data.getIntExtra("position", -1);
                    AppLog.d("devlog", "设置已读 isRead:" + isRead + " position:" + isReadPosition);
                    if (isRead && isReadPosition != -1) {
                        // Marks the list item as viewed so its row changes state on refresh, then
                        // looks up the locally stored test with the same id so the separate test
                        // lists show the same status.
                        ClassResResult.ClassResource info = list.get(isReadPosition);
                        info.setIsView(1);
                        adapter.notifyDataSetChanged();

                        //考试列表、考试测试列表同时更新
                        MyTestListResult.MyTest myTest = myTestDao.getById(info.getFileId() + "");
                        if (myTest != null) {
                            myTest.setIsView(1);
                            myTestDao.update(myTest);
                        }
                    }
                    break;
                case VIDEOLISTACTIVITY:
                    int commentedCount = data.getIntExtra("commentedCount", -1);
                    int praisedCount = data.getIntExtra("praisedCount", -1);
                    int storedCount = data.getIntExtra("storedCount", -1);
                    int hasPraised = data.getIntExtra("hasPraised", -1);
                    int hasStored = data.getIntExtra("hasStored", -1);
                    // A missing count extra stores -1 in that field, but only a valid position
                    // lets any of them be written.
                    int position = data.getIntExtra("position", -1);
                    int time = data.getIntExtra("times", -1);
                    if (position != -1) {
                        ClassResResult.ClassResource info = list.get(position);
                        info.setCommentedCount(commentedCount);
                        info.setPraisedCount(praisedCount);
                        info.setStoredCount(storedCount);
                        info.setHasPraised(hasPraised);
                        info.setHasStored(hasStored);
                        LogUtils.e("ssss1");
                        // "times" is the player's remaining plays; refreshView shows
                        // LimitViewCount - MyViewCount.
                        if (time != -1) {
                            LogUtils.e("ssss");
                            // Example: a limit of 10 views with 4 plays left stores 6 as the
                            // viewer's count, so refreshView shows 10 - 6 = 4.
                            info.setMyViewCount(info.getLimitViewCount() - time);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    /**
     * 视频资料和考试资料的Adapter
     */

    class MyAdapter extends DefaultAdapter<ClassResResult.ClassResource> {

        public MyAdapter(List<ClassResResult.ClassResource> datas, AbsListView absListView) {
            super(datas, absListView);
        }

        @Override
        public BaseHolder<ClassResResult.ClassResource> getOtherHolder() {
            return new SearchHolder();
        }

        @Override
        public BaseHolder<ClassResResult.ClassResource> getHolder() {
            return new ViewHolder();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 always gets type 0, so the search row never reuses a resource row's view.
            return position == 0 ? 0 : getItemViewTypeInner(position);
        }
    }

    /**
     * 条目第一个搜索框的ViewHolder
     */

    class SearchHolder extends BaseHolder<ClassResResult.ClassResource> implements View.OnClickListener {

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

            // With no filter, only the search icon shows. With a filter, the chosen category name
            // and the search text are shown in place of the icon.
            if (TextUtils.isEmpty(filename)) {
                layoutSearch.setVisibility(View.GONE);
                ivSearch.setVisibility(View.VISIBLE);
            } else {
                layoutSearch.setVisibility(View.VISIBLE);
                ivSearch.setVisibility(View.INVISIBLE);
                String[] classResType = UIUtils.getResources().getStringArray(R.array.class_resource_type);
                // filetype is used directly as an array index; it comes from the search screen's
                // searchType extra, which defaults to 0.
                tvType.setText(classResType[filetype]);
                tvSearch.setText(filename);
            }

            ivSearch.setOnClickListener(this);
            layoutSearch.setOnClickListener(this);

            // The no-data panel appears only when nothing is loading and the list is empty, so it
            // does not flash during the first load.
            if (isShowLoading() || (list != null && list.size() != 0)) {
                layoutNoData.setVisibility(View.GONE);
            } else {
                layoutNoData.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        @Override
        protected void refreshView() {

        }

        @Override
        public void onClick(View v) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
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
                    Intent intent = new Intent(MyClassListActivity.this, SearchActivity.class);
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

    /**
     * 视频资料和考试列表的ViewHolder
     */

    class ViewHolder extends BaseHolder<ClassResResult.ClassResource> implements View.OnClickListener {

        private LinearLayout llVideo;
        private LinearLayout llTest;
        private TextView tvTitle;
        private TextView tvClassName;
        private TextView tvTime;
        private TextView tvSubject;
        private LinearLayout llVideoCollect; // 收藏
        private TextView tv_look_num; // 视频剩余观看次数
        private ImageView ivPlay; //播放按钮和转菊花的控制
        private ImageView iv_push; // 消息推送
        private ImageView ivVideoPreview;
        private LinearLayout llDiscuss;
        private TextView tvDiscuss;
        private LinearLayout llTestCollect;// 测试收藏
        private ImageView ivCollect;
        private LinearLayout llPraise;
        private ImageView ivPraise;
        private TextView tvPraise;
        private ImageView ivTestType;
        private ImageView ivTestPush;
        private TextView tvTestName;
        private TextView tvTestDate;
        private TextView tvShichang;
        private TextView tvShichangDisplay;
        private TextView tvRanking;
        private TextView tvRankingDisplay;
        private TextView tvMark;
        private ClassResResult.ClassResource itemData;
        /**
         * Request ids for this holder's own calls, matched in its onNetSuccess below.
         */
        private final int ADDPRAISE = 201;//点赞
        private final int ADDFILESTORE = 202;//收藏
        private final int DELETEPRAISE = 203;//删除赞
        private final int DELETEFILESTORE = 304;//删除收藏
        /**
         * Cleared just before a praise or unpraise request is sent and set again by either
         * callback. While it is false, further taps build parameters but send nothing.
         */
        private boolean praiseFlag = true;//多次点击控制
        private boolean filesStoreFlag = true;//多次点击控制

        @Override
        protected View initView() {
            // Binds all views of both layouts, video or material and test, once. refreshView shows
            // one layout and hides the other, depending on the item type.
            View convertView = UIUtils.inflate(R.layout.item_class_res_list_tool);
            llVideo = (LinearLayout) convertView.findViewById(R.id.item_video_res);
            llTest = (LinearLayout) convertView.findViewById(R.id.item_test);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
            tvClassName = (TextView) convertView.findViewById(R.id.tv_video_class_name);
            tvTime = (TextView) convertView.findViewById(R.id.tv_video_last_time);
            tvSubject = (TextView) convertView.findViewById(R.id.tv_video_mark);
            llVideoCollect = (LinearLayout) convertView.findViewById(R.id.ll_video_collect);
            tv_look_num = (TextView) convertView.findViewById(R.id.tv_look_num);
            ivPlay = (ImageView) convertView.findViewById(R.id.iv_video);
            iv_push = (ImageView) convertView.findViewById(R.id.iv_push);// 消息推送按钮
            ivVideoPreview = (ImageView) convertView.findViewById(R.id.iv_video_preview);
            llDiscuss = (LinearLayout) convertView.findViewById(R.id.ll_video_discuss);
            tvDiscuss = (TextView) convertView.findViewById(R.id.tv_video_discuss);
            llTestCollect = (LinearLayout) convertView.findViewById(R.id.ll_test_collect);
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

            // Listeners are attached once per view; onClick reads itemData at click time, so it
            // always acts on the item currently bound.
            llVideo.setOnClickListener(this);
            llTest.setOnClickListener(this);
            llDiscuss.setOnClickListener(this);
            llVideoCollect.setOnClickListener(this);
            llTestCollect.setOnClickListener(this);
            llPraise.setOnClickListener(this);

            return convertView;
        }

        @Override
        protected void refreshView() {
            // Chooses the layout by file type: 1 is a material with a file-type icon, 2 is a video
            // with a remaining-view count and thumbnail, 3 is a test with a status badge. The
            // favourite, praise and comment state below applies to every type.
            itemData = getData();
            if (itemData.getFileType() == 1) {
                llVideo.setVisibility(View.VISIBLE);
                llTest.setVisibility(View.GONE);

                ivPlay.setVisibility(View.GONE);//隐藏播放按钮

                llVideoCollect.setVisibility(View.VISIBLE);
                tvTitle.setText(itemData.getFileName());//标题
                tvClassName.setText(itemData.getClassName());//班级
                tvTime.setText(Utils.showTime(itemData.getCreateTime()));//上传时间
                tv_look_num.setText("查看" + itemData.getViewCount() + "次");//查看次数
                tvSubject.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
                tvSubject.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));
                // The unread marker shows while isView is 0; clicks hide it at once, before the
                // server or a result updates the item.
                iv_push.setVisibility(itemData.getIsView() == 0 ? View.VISIBLE : View.GONE);//未读就显示未读
                String extension = itemData.getExtenName();
                LogUtils.e(extension);
                // contains is checked in this order and the first match wins: "pptx" matches "ppt"
                // and "docx" matches "doc". An extension that matches none of them gets the
                // spreadsheet icon.
                if (extension.contains("mp3")) {
                    ivVideoPreview.setImageResource(R.drawable.mp3);
                } else if (extension.contains("mp4")) {
                    ivVideoPreview.setImageResource(R.drawable.mp4);
                } else if (extension.contains("png")) {
                    ivVideoPreview.setImageResource(R.drawable.png);
                } else if (extension.contains("jpg")) {
                    ivVideoPreview.setImageResource(R.drawable.jpg);
                } else if (extension.contains("gif")) {
                    ivVideoPreview.setImageResource(R.drawable.gif);
                } else if (extension.contains("rar")) {
                    ivVideoPreview.setImageResource(R.drawable.rar);
                } else if (extension.contains("swf")) {
                    ivVideoPreview.setImageResource(R.drawable.swf);
                } else if (extension.contains("wma")) {
                    ivVideoPreview.setImageResource(R.drawable.wma);
                } else if (extension.contains("zip")) {
                    ivVideoPreview.setImageResource(R.drawable.zip);
                } else if (extension.contains("pdf")) {
                    ivVideoPreview.setImageResource(R.drawable.pdf);
                } else if (extension.contains("txt")) {
                    ivVideoPreview.setImageResource(R.drawable.txt);
                } else if (extension.contains("ppt")) {
                    ivVideoPreview.setImageResource(R.drawable.ppt);
                } else if (extension.contains("doc")) {
                    ivVideoPreview.setImageResource(R.drawable.word);
                } else if (extension.contains("xls")) {
                    ivVideoPreview.setImageResource(R.drawable.xls);
                } else {
                    ivVideoPreview.setImageResource(R.drawable.xls);
                }
            } else if (itemData.getFileType() == 2) {

                llVideo.setVisibility(View.VISIBLE);
                llTest.setVisibility(View.GONE);
                llVideoCollect.setVisibility(View.GONE);

                ivPlay.setVisibility(View.VISIBLE);

                tvTitle.setText(itemData.getFileName());//标题
                tvClassName.setText(itemData.getClassName());//班级
                // Negative values are clamped to 0, and counts above 3 are shown as "3+". Example:
                // a limit of 5 with 7 views used shows 0; a limit of 10 with 2 used shows "3+".
                int times = itemData.getLimitViewCount() - itemData.getMyViewCount();
                if (times < 0) {
                    times = 0;
                }
                tv_look_num.setText(times <= 3 ? "剩余观看" + times + "次" : "剩余观看3+次");//剩余观看
                tvTime.setText(Utils.showTime(itemData.getCreateTime()) + "");//时间
                tvSubject.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
                tvSubject.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));//标签的图片
                ivVideoPreview.setImageResource(R.drawable.video_preview);
                // Until a thumbnail URL is stored on the item, each time the row is bound another
                // detail request is sent; once it is stored, the image loads straight from it.
                if (itemData.getCc_image_0() == null) {
                    // The list index doubles as the request id. indexOf compares with equals and
                    // returns the first match, or -1
                    // if the item is no longer in the list.
                    requsetVideoid(String.valueOf(itemData.getFileId()), MyClassListActivity.this.list.indexOf(itemData));//设置截屏缩略图
                } else {
                    bitmapUtils.display(ivVideoPreview, itemData.getCc_image_0());
                }
                iv_push.setVisibility(itemData.getIsView() == 0 ? View.VISIBLE : View.GONE);//未读就显示未读
            } else if (itemData.getFileType() == 3) {
                llVideo.setVisibility(View.GONE);
                llTest.setVisibility(View.VISIBLE);
                tvMark.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
                tvMark.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getClassName()));
                // The tag's margins are set in code on each bind: 5dp top and 13dp right.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvMark.getLayoutParams();
                lp.setMargins(0, UIUtils.dip2px(5), UIUtils.dip2px(13), 0);
                tvMark.setLayoutParams(lp);

                tvTestName.setText(itemData.getFileName());//获取名字
                //开始时间：结束时间
                String beginDateFormat = itemData.getBeginDate() == null ? "" : DateUtil.getDateStr(itemData.getBeginDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                String endDateFormat = itemData.getEndDate() == null ? "" : DateUtil.getDateStr(itemData.getEndDate(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
                tvTestDate.setText(beginDateFormat + "-" + endDateFormat);//设置考试时间
                tvShichang.setText("");//考试时长
                tvRanking.setText("");//排名
                // Duration and ranking are cleared and hidden first, because a recycled row may
                // carry values from another item.
                tvShichangDisplay.setVisibility(View.INVISIBLE);
                tvShichang.setVisibility(View.INVISIBLE);
                tvRankingDisplay.setVisibility(View.INVISIBLE);
                tvRanking.setVisibility(View.INVISIBLE);
                //是否做过（0未做）
                int isView = itemData.getIsView();
                //是否过期
                String endDate = itemData.getEndDate();
                // The branches below treat a true result as the test having passed its end date.
                boolean isOver = DateUtil.compareDate(DateUtil.getToday(), endDate);
                // Four states: not done and expired, not done and open (shows the to-do marker),
                // done and expired, done and open. onClick uses the same split to choose which
                // screen to open.
                if (isView == 0) {
                    if (isOver) {
                        //已过期，未做
                        ivTestPush.setVisibility(View.GONE);
                        ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yiguoqi_test));
                        tvShichang.setText("0分钟");
                    } else {
                        //待做
                        ivTestPush.setVisibility(View.VISIBLE);
                        ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.qingzuoda_test));
                        tvShichangDisplay.setVisibility(View.INVISIBLE);
                        tvShichang.setVisibility(View.INVISIBLE);
                        tvRankingDisplay.setVisibility(View.INVISIBLE);
                        tvRanking.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (isOver) {
                        ivTestPush.setVisibility(View.GONE);
                        ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.yipinggu_test));
                    } else {
                        ivTestPush.setVisibility(View.GONE);
                        ivTestType.setImageDrawable(UIUtils.getDrawable(R.drawable.daipinggu_test));
                    }
                }
            }

            //是否收藏
            if (itemData.getHasStored() != 0) {
                ivCollect.setBackgroundResource(R.drawable.collect_select);
                llTestCollect.setBackgroundResource(R.drawable.collect_select);
            } else {
                ivCollect.setBackgroundResource(R.drawable.collect);
                llTestCollect.setBackgroundResource(R.drawable.collect);
            }
            //是否点赞
            if (itemData.getHasPraised() != 0) {
                ivPraise.setBackgroundResource(R.drawable.praise_select);
            } else {
                ivPraise.setBackgroundResource(R.drawable.praise);
            }
            // A zero count shows the label word instead of "0".
            tvDiscuss.setText(itemData.getCommentedCount() == 0 ? "评论" : itemData.getCommentedCount() + "");
            tvPraise.setText(itemData.getPraisedCount() == 0 ? "赞" : itemData.getPraisedCount() + "");

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_video_discuss:
                    // Tapping the comment area of a video opens the player with the full state,
                    // like a tap on the row. Other file types open the comment list.
                    if (itemData.getFileType() == 2) { //视频
                        Intent intent = new Intent(MyClassListActivity.this.context, VideoPlayerActivity.class);
                        intent.putExtra("sourceattr", "class");
                        intent.putExtra("videoName", itemData.getFileName()); // 标题
                        intent.putExtra("cc_image", itemData.getCc_image_0());
                        intent.putExtra("keyWord", ClassUtil.getKeywordExtract(className)); //班级名字
                        intent.putExtra("viewCount", itemData.getViewCount() + ""); // 查看次数
                        intent.putExtra("fileid", itemData.getFileId() + "");
                        intent.putExtra("classCode", itemData.getClassCode());
                        intent.putExtra("videoId", itemData.getFileId() + "");
                        intent.putExtra("ccVideoId", itemData.getCc_id());
                        intent.putExtra("hasPraised", itemData.getHasPraised()); //是否点赞
                        intent.putExtra("hasStored", itemData.getHasStored()); // 是否收藏
                        intent.putExtra("classCode", itemData.getClassCode()); //班级码
                        intent.putExtra("praisedCount", itemData.getPraisedCount()); //点赞总数
                        intent.putExtra("storedCount", itemData.getStoredCount()); //收藏总数
                        intent.putExtra("commentedCount", itemData.getCommentedCount()); // 评论总数
                        intent.putExtra("sourceId", itemData.getSourceId() + "");//传递资源id
                        intent.putExtra("position", getPosition());//当前索引值
                        intent.putExtra("isView", itemData.getIsView());
                        intent.putExtra("className", itemData.getClassName());

                        //获取剩余观看次数
                        int times = itemData.getLimitViewCount() - itemData.getMyViewCount();
                        intent.putExtra("times", times);
                        UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
                        iv_push.setVisibility(View.GONE);//点击后隐藏未读标记
                    } else {
                        Intent intent = new Intent(MyClassListActivity.this.context, CommentListActivity.class);  // 资料
                        intent.putExtra("sourceid", itemData.getFileId() + "");
                        intent.putExtra("sourceattr", "class");
                        intent.putExtra("titleName", itemData.getFileName());
                        intent.putExtra("sourcetype", itemData.getFileType() + "");
                        intent.putExtra("hasPraised", itemData.getHasPraised()); //是否点赞
                        intent.putExtra("hasStored", itemData.getHasStored()); // 是否收藏
                        intent.putExtra("classCode", itemData.getClassCode()); //班级码
                        intent.putExtra("praisedCount", itemData.getPraisedCount()); //点赞总数
                        intent.putExtra("storedCount", itemData.getStoredCount()); //收藏总数
                        intent.putExtra("commentedCount", itemData.getCommentedCount()); // 评论总数
                        intent.putExtra("position", getPosition());//当前索引值
                        UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
                    }
                    break;
                case R.id.ll_video_collect:
                // Both favourite buttons toggle on the item's current stored state; the request
                // only goes out when no favourite request is already pending.
                case R.id.ll_test_collect: // 收藏
                    if (itemData.getHasStored() == 0) {        //收藏
                        addFileStore();
                    } else {                //不收藏
                        deleteFileStore();
                    }

                    break;
                case R.id.ll_video_praise:// 点赞
                    if (itemData.getHasPraised() == 0) {     //点赞
                        addPraise();
                    } else {     //不点赞
                        deletePraise();
                    }

                    break;
                case R.id.item_video_res:
                    if (itemData.getFileType() == 1) { // 资料
                        Intent intent = new Intent(MyClassListActivity.this, MaterialActivity.class);
                        intent.putExtra("fileId", itemData.getFileId() + "");//文件ID
                        intent.putExtra("fileEx", itemData.getExtenName());//扩展名 如 ppt
                        intent.putExtra("fileName", itemData.getFileName());//文件名
                        intent.putExtra("sourceattr", "class"); //标记资料类型classCircle  知识圈   class 课程班
                        // The file URL is built from a fixed base plus the item's path, system
                        // name and extension. Example: path "/a/" with system name "x" and
                        // extension "pdf" ends in "/a/x.pdf".
                        intent.putExtra("url", "http://files.example/Resources/files" + itemData.getFilePath() + itemData.getSystemName() + "." + itemData.getExtenName());//地址没有提供，需要拼接
                        intent.putExtra("hasPraised", itemData.getHasPraised()); //是否点赞
                        intent.putExtra("hasStored", itemData.getHasStored()); // 是否收藏
                        intent.putExtra("classCode", itemData.getClassCode()); //班级码
                        intent.putExtra("praisedCount", itemData.getPraisedCount()); //点赞总数
                        intent.putExtra("storedCount", itemData.getStoredCount()); //收藏总数
                        intent.putExtra("commentedCount", itemData.getCommentedCount()); // 评论总数
                        intent.putExtra("position", getPosition());//当前索引值
                        intent.putExtra("className", itemData.getClassName());
                        intent.putExtra("createTime", itemData.getCreateTime());
                        intent.putExtra("sourceId", itemData.getSourceId() + "");
                        UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
                        iv_push.setVisibility(View.GONE);//已读了，不再显示
                    } else if (itemData.getFileType() == 2) { //视频
                        Intent intent = new Intent(MyClassListActivity.this.context, VideoPlayerActivity.class);
                        intent.putExtra("sourceattr", "class");
                        intent.putExtra("videoName", itemData.getFileName()); // 标题
                        intent.putExtra("cc_image", itemData.getCc_image_0());
                        intent.putExtra("keyWord", ClassUtil.getKeywordExtract(className)); //班级名字
                        intent.putExtra("viewCount", itemData.getViewCount() + ""); // 查看次数
                        intent.putExtra("fileid", itemData.getFileId() + "");
                        intent.putExtra("classCode", itemData.getClassCode());//班级码
                        intent.putExtra("videoId", itemData.getFileId() + "");//资源ID
                        intent.putExtra("ccVideoId", itemData.getCc_id());//第三方视频ID
                        intent.putExtra("hasPraised", itemData.getHasPraised()); //是否点赞
                        intent.putExtra("hasStored", itemData.getHasStored()); // 是否收藏
                        intent.putExtra("classCode", itemData.getClassCode()); //班级码
                        intent.putExtra("className", itemData.getClassName());
                        intent.putExtra("praisedCount", itemData.getPraisedCount()); //点赞总数
                        intent.putExtra("storedCount", itemData.getStoredCount()); //收藏总数
                        intent.putExtra("commentedCount", itemData.getCommentedCount()); // 评论总数

                        intent.putExtra("sourceId", itemData.getSourceId() + "");//传递资源id
                        intent.putExtra("position", getPosition());//当前索引值
                        intent.putExtra("isView", itemData.getIsView());
                        //获取剩余观看次数
                        int times = itemData.getLimitViewCount() - itemData.getMyViewCount();
                        intent.putExtra("times", times);
                        UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);
                        iv_push.setVisibility(View.GONE);//点击后隐藏未读标记
                    }
                    break;
                case R.id.item_test:
                    String endDate = itemData.getEndDate();
                    int isView = itemData.getIsView();
                    // Only the open, not-done case uses startActivityForResoult, with code 110,
                    // which is the case onActivityResult handles to mark the test read. The other
                    // three cases start screens without asking for a result.
                    boolean isOver = DateUtil.compareDate(DateUtil.getToday(), endDate);
                    if (isView == 0) {
                        if (isOver) {
                            //已过期，未做
                            Intent intent = new Intent(MyClassListActivity.this.context, MyTestPendingActivity.class);
                            intent.putExtra("type", 1);
                            UIUtils.startActivity(intent);
                        } else {
                            //待做
                            Intent intent = new Intent(MyClassListActivity.this.context, MyTestConfirmActivity.class);
                            intent.putExtra("source_id", itemData.getSourceId());
                            intent.putExtra("Attribute", "class");
                            intent.putExtra("class_code", itemData.getClassCode());
                            intent.putExtra("test_id", itemData.getFileId());
                            intent.putExtra("test_name", itemData.getFileName());
                            intent.putExtra("position", getPosition());
                            UIUtils.startActivityForResoult(intent, 110);
                        }
                    } else {
                        if (isOver) {
                            //已过期，已做
                            Intent intent = new Intent(MyClassListActivity.this.context, MyTestReportActivity.class);
                            intent.putExtra("test_id", itemData.getFileId() + "");
                            intent.putExtra("test_name", itemData.getFileName());
                            UIUtils.startActivity(intent);
                        } else {
                            //未过期，已做
                            Intent intent = new Intent(MyClassListActivity.this.context, MyTestPendingActivity.class);
                            intent.putExtra("type", 0);
                            UIUtils.startActivity(intent);
                        }
                    }

                    break;
            }
        }

        /**
         * 点赞
         */
        private void addPraise() {
            LoginUser loginUser = userDao.getLoginUser();
            WebParam param = new WebParam("http://res.example/index");
            param.put("method", "AddPraise");
            param.put("appid", "YOUR_APP_ID");
            param.put("userId", loginUser.getUserId());
            param.put("usertype", loginUser.getType());
            param.put("schoolid", loginUser.getSchoolId() == null ? "0" : loginUser.getSchoolId());
            param.put("sourceid", itemData.getFileId() + "");
            param.put("sourcefiletype", itemData.getFileType() + "");//资源类型
            param.put("attribute", "class");
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));
            if (praiseFlag) {
                praiseFlag = false;
                requestByPost(ADDPRAISE, param, itemData);
            }
        }

        /**
         * 取消点赞
         */
        private void deletePraise() {
            LoginUser loginUser = userDao.getLoginUser();
            WebParam param = new WebParam("http://res.example/index");
            param.put("method", "DeletePraise");
            param.put("appid", "YOUR_APP_ID");
            param.put("id", itemData.getFileId() + "");
            param.put("filetype", itemData.getFileType() + "");//类型
            param.put("userid", loginUser.getUserId());
            param.put("attribute", "class");
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));
            if (praiseFlag) {
                praiseFlag = false;
                requestByPost(DELETEPRAISE, param, itemData);
            }
        }

        /**
         * 添加收藏
         */
        private void addFileStore() {
            LoginUser loginUser = userDao.getLoginUser();
            WebParam param = new WebParam("http://res.example/index");
            param.put("method", "AddFileStore");
            param.put("appid", "YOUR_APP_ID");
            param.put("userid", loginUser.getUserId());
            param.put("code", itemData.getClassCode() == null ? "0" : itemData.getClassCode());
            param.put("from", "class");
            param.put("schoolid", loginUser.getSchoolId() == null ? "0" : loginUser.getSchoolId());
            param.put("fileid", itemData.getFileId() + "");
            param.put("filetype", itemData.getFileType() + "");//文件类型
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));
            if (filesStoreFlag) {
                filesStoreFlag = false;
                requestByPost(ADDFILESTORE, param, itemData);
            }
        }

        /**
         * 删除收藏
         */
        private void deleteFileStore() {
            LoginUser loginUser = userDao.getLoginUser();
            WebParam param = new WebParam("http://res.example/index");
            param.put("method", "DeleteFileStore");
            param.put("appid", "YOUR_APP_ID");
            param.put("id", itemData.getFileId() + "");
            param.put("filetype", itemData.getFileType() + "");//文件类型
            param.put("userid", loginUser.getUserId());
            param.put("attribute", "class");
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));
            if (filesStoreFlag) {
                filesStoreFlag = false;
                requestByPost(DELETEFILESTORE, param, itemData);
            }
        }

        @Override
        protected void onNetSuccess(int requestId, String response, Object transmitObject) {
            ClassResResult.ClassResource item = (ClassResResult.ClassResource) transmitObject;
            switch (requestId) {
                case ADDPRAISE:
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    Integer state = jsonObject.getInteger("State");
                    String data = jsonObject.getString("Data");
                    // Success needs State 1 and the Data text "true"; any other answer leaves the
                    // item unchanged but still clears the pending flag.
                    if (state == 1 && data.equals("true")) {
                        item.setHasPraised(2);//设置已点赞
                        // Example: 4 praises become 5, and the label shows "5".
                        int count = item.getPraisedCount() + 1;
                        item.setPraisedCount(count);
                        if (item == itemData) {
                            ivPraise.setBackgroundResource(R.drawable.praise_select);
                            ivPraise.startAnimation(animation);
                            tvPraise.setText(count + "");
                        }
                    }
                    praiseFlag = true;
                    break;
                case ADDFILESTORE:
                    JSONObject jsonObject2 = JSONObject.parseObject(response);
                    Integer state2 = jsonObject2.getInteger("State");
                    String data2 = jsonObject2.getString("Data");
                    if (state2 == 1 && data2.equals("true")) {
                        if (item == itemData) {
                            ivCollect.setBackgroundResource(R.drawable.collect_select);
                            ivCollect.startAnimation(animation);
                            llTestCollect.setBackgroundResource(R.drawable.collect_select);
                            llTestCollect.startAnimation(animation);
                        }
                        // The stored count rises by one, for example from 2 to 3. The row has no
                        // label for this count; it is passed to the detail screens.
                        item.setHasStored(2);//设置已收藏
                        int count = item.getStoredCount() + 1;
                        item.setStoredCount(count);
                    }
                    filesStoreFlag = true;
                    break;
                case DELETEPRAISE:
                    JSONObject jsonObject3 = JSONObject.parseObject(response);
                    Integer state3 = jsonObject3.getInteger("State");
                    String data3 = jsonObject3.getString("Data");
                    if (state3 == 1 && data3.equals("true")) {
                        item.setHasPraised(0);//设置未点赞

                        // Example: 1 praise drops to 0, so the label reverts to the word instead
                        // of showing "0".
                        int count = item.getPraisedCount() - 1;
                        if (item == itemData) {
                            ivPraise.setBackgroundResource(R.drawable.praise);
                            if (count == 0) {
                                tvPraise.setText("赞");
                            } else {
                                tvPraise.setText(count + "");
                            }
                        }
                        item.setPraisedCount(count);
                    }

                    praiseFlag = true;
                    break;
                case DELETEFILESTORE:
                    JSONObject jsonObject4 = JSONObject.parseObject(response);
                    Integer state4 = jsonObject4.getInteger("State");
                    String data4 = jsonObject4.getString("Data");
                    if (state4 == 1 && data4.equals("true")) {
                        if (item == itemData) {
                            ivCollect.setBackgroundResource(R.drawable.collect);
                            llTestCollect.setBackgroundResource(R.drawable.collect);
                        }
                        item.setHasStored(0);//设置未收藏
                        // Decrements the stored count to match the removed favourite, for example
                        // from 3 to 2.
                        int count = item.getStoredCount() - 1;
                        item.setStoredCount(count);
                    }
                    filesStoreFlag = true;
                    break;
            }
        }

        @Override
        protected void onNetErr(int requestId, String err, Object transmitObject) {
            UIUtils.showToastSafe("联网失败");
            praiseFlag = true;
            filesStoreFlag = true;
        }

        //获取视频id和截图
        private void requsetVideoid(String video, final int position) {
            final ClassResResult.ClassResource item = itemData;
            WebParam param = new WebParam("http://res.example/index");
            param.put("method", "GetVideoDetailInfoByVideoId");
            param.put("appid", "YOUR_APP_ID");
            param.put("videoId", video);
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));
            HttpRequest2 request = new HttpRequest2(MyClassListActivity.this, param);
            request.setTransmitObject(null);
            request.setRequestId(position);
            request.post(new HttpRequest.HttpRequestListener() {
                @Override
                public void onSuccess(int requestId, String response, Object transmitObject) {
                    JSONObject jsonArr = JSONObject.parseObject(response);
                    Integer asInteger = jsonArr.getInteger("State");
                    // Only State 1, Data status 1 and a data object give a thumbnail. The
                    // cc_image_1 URL is stored in the item's cc_image_0 field, which refreshView
                    // and updateView read.
                    if (asInteger == 1) {
                        JSONObject dataObject = jsonArr.getJSONObject("Data");
                        if (dataObject != null) {
                            Integer status = dataObject.getInteger("status");
                            if (status == 1) {
                                JSONObject data = dataObject.getJSONObject("data");
                                String cc_id = data.getString("cc_id");
                                String cc_image_0 = data.getString("cc_image_1");
                                item.setCc_id(cc_id);
                                item.setCc_image_0(cc_image_0);
                                // This draws into the ivVideoPreview of the holder that issued the
                                // request, only while that holder still shows the same item.
                                if (item == itemData) {
                                    bitmapUtils.display(ivVideoPreview, cc_image_0);
                                }
                            } else {
                                // Failure answers draw the placeholder into this holder's preview
                                // without the same-item check used for success.
                                ivVideoPreview.setImageResource(R.drawable.preview);
                            }
                        } else {
                            ivVideoPreview.setImageResource(R.drawable.preview);
                        }
                    } else {
                        ivVideoPreview.setImageResource(R.drawable.preview);
                    }
                }

                @Override
                public void onErr(int requestId, String err, Object transmitObject) {

                }
            });

        }


    }
}
