/*
 * Shows the logged-in student's lessons in a week view and a month view that swap with a fade.
 * When the view is created and the data is older than the reload window or is empty, initData
 * posts a signed request for the lesson list. onNetSuccess parses the reply, and
 * convertToCalendarDetail turns each entry into a MyEvent given to both views. Picking a day in
 * the month view moves the week view to that day and switches back to it, and tapping a lesson
 * card opens CourseDetailActivity with the lesson as JSON. The views are built once and reused
 * across onCreateView calls.
 */
package com.drasato.ucan.ui.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.newbie.course.CalendarHourCard;
import com.lib.newbie.course.CalendarMonthCard;
import com.lib.newbie.course.MyEvent;
import com.lib.newbie.course.ScrollerMonth;
import com.lib.newbie.course.ScrollerWeek;
import com.lib.newbie.date.CustomDate;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseFragment;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.CalendarResult;
import com.drasato.ucan.bean.CelandarListResult;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.ErrLogUtils;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseFragment extends BaseFragment {

    /**
     * Request id sent with the lesson list request and matched again in onNetSuccess.
     */
    private static final int GET_COURSE_DATA = 200;
    // 日历的相关变量
    private View mView;
    private ImageView ivChange;
    private ImageView ivToday;
    private ScrollerWeek scrollerWeek;
    private ScrollerMonth scrollerMonth;

    // 切换月日历和周日历时的动画
    private Animation animaHide;
    private Animation animaShow;
    private static final int ANIMA_DURATION = 400;
    /**
     * True while the next toggle should bring in the month view; showCalendar flips it after each
     * switch, and clickDate reads it to decide whether to switch back to the week.
     */
    private boolean isShowMonth = true;

    /**
     * Lessons from the last response; initData replaces it with an empty list before each request,
     * and the same instance is given to both calendar views.
     */
    private ArrayList<MyEvent> calendarDetailList;


    // 最后一次加载
    private long lastTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d("long", "onCreate");
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.d("long", "onCreateView");
        if (mView == null) {
            // Inflated with no parent, so the fragment container supplies no layout parameters.
            mView = inflater.inflate(R.layout.activity_course, null);
            ivChange = (ImageView) mView.findViewById(R.id.iv_change);
            ivToday = (ImageView) mView.findViewById(R.id.iv_today);
            scrollerWeek = (ScrollerWeek) mView.findViewById(R.id.scroller_week);
            scrollerWeek.setOnScrollerWeekListener(new ScrollerWeek.OnScrollerWeekListener() {
                @Override
                public void onItemClick(CustomDate date) {
                    // Tapping a day in the week strip scrolls the month view to the same date.
                    scrollerMonth.scrollToToday(date);
                }
            });
            scrollerWeek.setOnHourCardListener(new CalendarHourCard.OnHourCardListener() {
                @Override
                public void onItemClickEvent(MyEvent detail) {
                    // The lesson travels as JSON under RESULT_DATA, and CourseDetailActivity
                    // parses it back into a MyEvent.
                    String resultJSON = JSONObject.toJSONString(detail);
                    Intent detailIntent = new Intent(context, CourseDetailActivity.class);
                    detailIntent.putExtra(CourseDetailActivity.RESULT_DATA, resultJSON);
                    UIUtils.startActivity(detailIntent);
                }

                @Override
                public void onTouchChange(float disX, float disY) {

                }
            });

            scrollerMonth = (ScrollerMonth) mView.findViewById(R.id.scroller_month);
            scrollerMonth.setCallBackListener(new CalendarMonthCard.OnCellBackListener() {
                @Override
                public void clickDate(CustomDate date) {
                    scrollerWeek.setDate(date.getYear(), date.getMonth(), date.getDay());
                    // When the month view is showing, this click runs showCalendar and brings the
                    // week view back on the chosen day.
                    if (!isShowMonth) {
                        ivChange.performClick();
                    }
                }

                @Override
                public void changeDate(CustomDate date) {

                }
            });
            ivChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalendar();
                }
            });
            ivToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDate date = new CustomDate();
                    scrollerWeek.setDate(date.year, date.month, date.day);
                    scrollerMonth.scrollToToday();
                }
            });
            initAnimation();
        }

        // 判断加载时间是过了3分钟没有
        if ((System.currentTimeMillis() - lastTime) / 1000 / 60 > 3 || calendarDetailList == null || calendarDetailList.size() == 0) {
            // Whole minutes come from integer division, so the reload fires only once the count
            // exceeds 3: 239999 ms gives 3 and is skipped, while 240000 ms gives 4 and reloads.
            // lastTime starts at 0, so the first call always loads, and a null or empty list
            // forces a load at any age. initData empties the list at once, so each onCreateView
            // while it is still empty sends the request again.
            lastTime = System.currentTimeMillis();
            initData();
        }
        return mView;
    }

    /**
     * The fade out lasts half as long as the fade in: 200 ms against 400 ms with ANIMA_DURATION at
     * 400.
     */
    private void initAnimation() {
        animaHide = new AlphaAnimation(1, 0);
        animaHide.setDuration(ANIMA_DURATION / 2);

        animaShow = new AlphaAnimation(0, 1);
        animaShow.setDuration(ANIMA_DURATION);
    }

    /**
     * 切换月日历和周日历
     */
    private void showCalendar() {
        // The same two Animation objects serve both directions; their offsets and listener are
        // reset on every call, and each new listener replaces the one from the previous toggle.
        if (isShowMonth) {
            // 设置隐藏
            animaHide.setStartOffset(0);
            scrollerWeek.startAnimation(animaHide);
            // 设置显示
            animaShow.setStartOffset((long) ANIMA_DURATION / 2);
            animaShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is swapped in the fade in's start callback, so the two views are
                    // never both visible after the switch.
                    scrollerWeek.setVisibility(View.GONE);
                    scrollerMonth.setVisibility(View.VISIBLE);
                    scrollerMonth.updateScroll();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            scrollerMonth.startAnimation(animaShow);

            ivChange.setImageResource(R.drawable.to_day);
        } else {
            // 设置消失
            animaHide.setStartOffset(0);
            scrollerMonth.startAnimation(animaHide);
            // 设置显示
            animaShow.setStartOffset((long) ANIMA_DURATION / 2);
            animaShow.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    scrollerMonth.setVisibility(View.GONE);
                    scrollerWeek.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            scrollerWeek.startAnimation(animaShow);

            ivChange.setImageResource(R.drawable.to_month);
        }
        isShowMonth = !isShowMonth;
    }

    /**
     * 请求数据
     */
    private void initData() {
        calendarDetailList = new ArrayList<>();
        LoginUser loginUser = UserUtil.getLoginUser();
        // Without a school id no request is sent, yet both views are still cleared below.
        if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
            WebParam param = new WebParam("http://calendar.example/calendar");
            param.put("method", "GetStudentLessonEntityList");
            param.put("appid", "YOUR_APP_ID");
            param.put("schoolId", loginUser.getSchoolId());
            param.put("studentCode", loginUser.getCode());
            // The sign is computed from the parameters put so far, so it must stay the last put; a
            // parameter added after it would not be covered.
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));
            requestNetByPost(GET_COURSE_DATA, param, null);
        }

        // Both views are cleared right away, so lessons from an earlier load do not stay on screen
        // while the list is rebuilt.
        scrollerMonth.setData(new ArrayList<MyEvent>());
        scrollerWeek.setData(new ArrayList<MyEvent>());
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        dismissLoadingDialog();
        switch (requestId) {
            case GET_COURSE_DATA:
                try {
                    CelandarListResult baseListResult = JSON.parseObject(response, CelandarListResult.class);

                    // State 1 marks success; any other state shows the server error and leaves the
                    // views empty.
                    if (baseListResult.getState() == 1) {
                        convertToCalendarDetail(baseListResult.getData());
                    } else {
                        UIUtils.showToastSafe("错误：" + baseListResult.getError());
                    }

                } catch (Exception e) {
                    // Parsing or conversion failures are caught here, and the raw response is
                    // passed to ErrLogUtils with a tag naming this class.
                    ErrLogUtils.requestToEmai(context, "eee CourseFragment 218", response);
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);

        // After the base class handling, a failed request leaves both views with empty lists.
        scrollerMonth.setData(new ArrayList<MyEvent>());
        scrollerWeek.setData(new ArrayList<MyEvent>());
    }

    /**
     * 把后台的数据转为内部格式的数据
     */
    private void convertToCalendarDetail(List<CalendarResult> list) {
        // A null list sends nothing to the views, which keep the empty lists set by initData.
        if (list != null) {
            for (CalendarResult result : list) {
                MyEvent calendarDetail = new MyEvent();
                calendarDetail.setId(result.getId());
                calendarDetail.setType(1);
                // Keeps only the day, as yyyyMMdd, the format CourseDetailActivity reads back.
                calendarDetail.setDate(DateUtil.getDateStr(result.getSectBegin(), "yyyy-MM-dd HH:mm:ss", "yyyyMMdd"));
                calendarDetail.setTitle(result.getClassName());
                Date start = DateUtil.getDate(result.getSectBegin(), "yyyy-MM-dd HH:mm:ss");
                // Date.getHours and getMinutes read the time in the default time zone: a begin
                // time of 14:05:00 gives start hour 14 and start minute 5.
                calendarDetail.setStartHour(start.getHours());// 设置开始小时
                calendarDetail.setStartMinute(start.getMinutes()); // 设置开始分钟
                Date end = DateUtil.getDate(result.getSectEnd(), "yyyy-MM-dd HH:mm:ss");
                calendarDetail.setEndHour(end.getHours()); // 设置结束小时
                calendarDetail.setEndMinute(end.getMinutes()); // 设置结束分钟
                calendarDetail.setClassNum(result.getClassCode());// 班号
                calendarDetail.setSite(result.getPrintAddress());// 地点
                calendarDetail.setCause(result.getLessonNo()); // 课次
                calendarDetailList.add(calendarDetail);
            }
            // Both views get the same list object, so any later change to it reaches both.
            scrollerMonth.setData(calendarDetailList);
            scrollerWeek.setData(calendarDetailList);
        }
    }
}
