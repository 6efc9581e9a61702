/*
 * Shows a course schedule page from a bundled HTML asset in a WebView, fetches the logged-in
 * student's lessons over the network, and serves them to the page through a JavaScript bridge
 * named "Android". onCreateView sets up the WebView, loads the page and starts initData.
 * convertToCalendarDetail turns the response into a flat list of lessons and a list of months with
 * their distinct days. The page then pulls JSON slices of those lists through the bridge and opens
 * a lesson's detail screen. callJS is called when the page finishes loading, when data has been
 * converted and on a network error; initJS runs from the second call onward.
 */
package com.drasato.ucan.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseFragment;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.CalendarDate;
import com.drasato.ucan.bean.CalendarDetail;
import com.drasato.ucan.bean.CalendarResult;
import com.drasato.ucan.bean.CelandarListResult;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:课程
 */
@SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
public class CourseWebViewFragment extends BaseFragment {
    // Request id passed to requestNetByPost and matched again in onNetSuccess.
    private final static int GET_COURSE_DATA = 200;
    private WebView webView;
    // Local asset page; initData also reloads it when the user has no school id.
    private String URL = "file:///android_asset/dist/schedule/index.html";
    private View mView;
    // One entry per lesson, with the date as "yyyyMMdd"; searched by day and by id for the bridge.
    private List<CalendarDetail> calendarDetailList;
    // One entry per month ("yyyyMM") with the distinct days that have lessons; initData replaces
    // both lists each time the view is created.
    private List<CalendarDate> calendarDateList;
    // Cleared when the view is created and set by the first callJS call. From then on, every
    // callJS call runs initJS.
    private boolean isComplate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d("long", "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.d("long", "onCreateView");
        mView = inflater.inflate(R.layout.activity_webview, null);
        webView = (WebView) mView.findViewById(R.id.web_view);
        // JavaScript must be on both for the "Android" bridge and for the later "javascript:
        // initJS()" call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        webView.getSettings().setSupportZoom(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Each @JavascriptInterface method below is callable from the page as
        // Android.<methodName>.
        webView.addJavascriptInterface(new JavaScriptInterface(UIUtils.getContext()), "Android");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AppLog.d("long", "onPageFinished");
                // Page-loaded trigger for the callJS gate; the data arrival is the other.
                callJS();
            }
        });
        // Reset before loading so this view's page load and data arrival are counted from zero.
        isComplate = false;
        webView.loadUrl(URL);
        // The network request and the page load run in parallel; the callJS gate lets either one
        // finish first.
        initData();
        return mView;
    }

    // 页面加载完成且数据就绪后才调用 JS 初始化
    private void callJS() {
        AppLog.d("liang", "callJS：" + isComplate);
        // First call only sets the flag. For example, if the page finishes first, that call does
        // nothing visible and the later call from convertToCalendarDetail runs initJS; it works
        // the same in the reverse order.
        if (isComplate) {
            AppLog.d("liang", "callJS");
            webView.loadUrl("javascript: initJS()");
        }
        isComplate = true;
    }

    // Goes back in the page's own history and returns false when it can; returns true for any
    // other key or when no history is left.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.d("liang", "webView.goBack：" + webView.canGoBack());
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return true;
    }

    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }


        /**
         * Returns a JSON array of the CalendarDate entries whose month equals the argument, in
         * "yyyyMM" form; a null or unmatched month gives "[]".
         */
        @JavascriptInterface
        public String isComplateMonth(String month) {
            AppLog.d("liang", "month:" + month);
            return getMonthDataList(month);
        }

        /**
         * Returns a JSON array of the lessons on the given "yyyyMMdd" day; a null or unmatched day
         * gives "[]".
         */
        @JavascriptInterface
        public String isComplateDetail(String day) {
            AppLog.d("liang", "day:" + day);
            return getDetailDataList(day);
        }

        /**
         * Uses the end time sent by the page instead of the stored one. When the id is found, the
         * stored item itself is changed, so later isComplateDetail results also carry the new end
         * time.
         */
        @JavascriptInterface
        public void gotoDetail(String id, int endH, int endM) {
            CalendarDetail resutl = getDetailData(id);
            resutl.setEndHour(endH);
            resutl.setEndMinute(endM);
            // The lesson is passed to the detail screen as a JSON string under RESULT_DATA.
            String resultJSON = JSONObject.toJSONString(resutl);
            Intent detailIntent = new Intent(context, CourseDetailWebViewActivity.class);
            detailIntent.putExtra(CourseDetailWebViewActivity.RESULT_DATA, resultJSON);
            UIUtils.startActivity(detailIntent);
        }

        @JavascriptInterface
        public void sayHello(String data) {
            UIUtils.showToastSafe(data);
        }
    }

    private void initData() {
        calendarDetailList = new ArrayList<>();
        calendarDateList = new ArrayList<>();
        LoginUser loginUser = UserUtil.getLoginUser();
        // The request is only sent when the user has a school id; otherwise no lessons are loaded.
        if (!TextUtils.isEmpty(loginUser.getSchoolId())) {
            WebParam param = new WebParam("http://schedule.example/calendar");
            param.put("method", "GetStudentLessonEntityList");
            param.put("appid", "YOUR_APP_ID");
            param.put("schoolId", loginUser.getSchoolId());
            param.put("studentCode", loginUser.getCode());
            // The sign is computed from the parameters put so far, so it has to stay the last put;
            // anything added later is not covered by it.
            param.put("sign", RequestDataUtil2.getSign(param.getParams()));

            requestNetByPost(GET_COURSE_DATA, param, null);
        } else {
            webView.loadUrl(URL);
        }
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        dismissLoadingDialog();
        switch (requestId) {
            case GET_COURSE_DATA:
                CelandarListResult baseListResult = JSON.parseObject(response, CelandarListResult.class);
                // State 1 means success. On any other state only a toast is shown and callJS is
                // not reached, so initJS waits for another trigger.
                if (baseListResult.getState() == 1) {
                    convertToCalendarDetail(baseListResult.getData());
                } else {
                    UIUtils.showToastSafe("错误：" + baseListResult.getError());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        // On failure the gate still advances, so the page can initialize with empty lists.
        callJS();
    }

    // A null list changes nothing and does not call callJS.
    private void convertToCalendarDetail(List<CalendarResult> list) {

        if (list != null) {

            Map<String, List<Integer>> dateMap = new HashMap<>();

            for (CalendarResult item : list) {
                CalendarDetail detail = new CalendarDetail();
                detail.setId(item.getId());
                detail.setType(1);
                // This "yyyyMMdd" string is what getDetailDataList compares against.
                detail.setDate(DateUtil.getDateStr(item.getSectBegin(), "yyyy-MM-dd HH:mm:ss", "yyyyMMdd"));
                detail.setTitle(item.getClassName());

                Date start = DateUtil.getDate(item.getSectBegin(), "yyyy-MM-dd HH:mm:ss");
                // Hours and minutes come from the parsed Date in the default time zone; a begin
                // time of 09:30:00 gives startHour 9 and startMinute 30.
                detail.setStartHour(start.getHours());
                detail.setStartMinute(start.getMinutes());

                Date end = DateUtil.getDate(item.getSectEnd(), "yyyy-MM-dd HH:mm:ss");
                detail.setEndHour(end.getHours());
                detail.setEndMinute(end.getMinutes());

                detail.setClassNum(item.getClassCode());
                detail.setSite(item.getPrintAddress());
                detail.setCause(item.getLessonNo());
                calendarDetailList.add(detail);

                // Month key such as "yyyyMM", grouping days for getMonthDataList.
                String month = DateUtil.getDateStr(item.getSectBegin(), "yyyy-MM-dd HH:mm:ss", "yyyyMM");

                List<Integer> dateList = dateMap.get(month);
                if (dateList == null) {
                    dateList = new ArrayList<>();
                }

                boolean dayInMonth = false;
                // Day of month. Two lessons on day 5 of the same month leave that month's list
                // holding 5 once.
                int day = start.getDate();
                for (Integer hasDay : dateList) {
                    // The null check guards the unboxing in the == comparison.
                    if (hasDay != null && hasDay == day) {
                        dayInMonth = true;
                    }
                }
                if (!dayInMonth) {
                    dateList.add(day);
                }

                // Needed when the list was just created; for an existing key it stores the same
                // list again.
                dateMap.put(month, dateList);
            }

            // HashMap iteration order is unspecified, so months are not sorted; days stay in the
            // order their first lesson appeared.
            for (String key : dateMap.keySet()) {
                CalendarDate calendarDate = new CalendarDate();
                calendarDate.setMonth(key);
                calendarDate.setDate(dateMap.get(key));

                calendarDateList.add(calendarDate);
            }

            //有数据才去刷新JS
            callJS();
        }
    }

    private String getMonthDataList(String month) {
        List<CalendarDate> currentDataList = new ArrayList<>();
        for (CalendarDate item : calendarDateList) {
            if (month != null && item.getMonth().equals(month)) {
                currentDataList.add(item);
            }
        }
        String resultDate = JSONArray.toJSONString(currentDataList);
        AppLog.d("data", resultDate);

        return resultDate;
    }

    private String getDetailDataList(String day) {
        List<CalendarDetail> currentDataList = new ArrayList<>();
        for (CalendarDetail item : calendarDetailList) {
            if (day != null && item.getDate().equals(day)) {
                currentDataList.add(item);
            }
        }
        String resultDetail = JSONArray.toJSONString(currentDataList);
        AppLog.d("data", resultDetail);

        return resultDetail;
    }

    // Returns the first lesson with a matching id. It never returns null: a null or unknown id
    // yields a new empty CalendarDetail, so gotoDetail's setters still work.
    private CalendarDetail getDetailData(String id) {
        CalendarDetail calendarDetail = new CalendarDetail();
        for (CalendarDetail item : calendarDetailList) {
            if (id != null && item.getId().equals(id)) {
                calendarDetail = item;
                break;
            }
        }
        return calendarDetail;
    }
}
