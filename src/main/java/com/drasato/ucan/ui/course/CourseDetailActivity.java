/*
 * Shows one scheduled lesson that arrives as JSON and opens a map at its location. onCreate parses
 * the intent extra into a MyEvent and fills the text views. Tapping the map icon calls
 * getClassInfo, which either opens the map from stored class info or posts the lesson's class
 * number to the class info service. The reply comes back through onNetSuccess under
 * GET_CLASS_INFO, which stores the class and opens the map, so only the first successful tap costs
 * a request.
 */
package com.drasato.ucan.ui.course;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lib.newbie.course.MyEvent;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.MyClass;
import com.drasato.ucan.bean.MyClassResult;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.DateUtil;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

@SuppressLint("SetJavaScriptEnabled")
public class CourseDetailActivity extends BaseActivity {

    /**
     * Intent extra key whose value is a MyEvent serialized as JSON; CourseFragment writes it when
     * a lesson card is tapped.
     */
    public static String RESULT_DATA = "result_data";
    private CommonTitleBar commonTitleBar = null;

    private TextView tvTitle;
    private TextView tvSite;
    private TextView tvCause;
    private TextView tvDate;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivGotoMap;

    private static final int GET_CLASS_INFO = 200;

    /**
     * Lesson parsed from the intent, set only when the extra is present; its class number keys the
     * class info request.
     */
    private MyEvent myClassDetails;
    /**
     * Class info from the first successful reply; it stays null until then, and once set it lets
     * getClassInfo skip the request.
     */
    private MyClass myClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("课表详情");
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSite = (TextView) findViewById(R.id.tv_site);
        tvCause = (TextView) findViewById(R.id.tv_cause);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        ivGotoMap = (ImageView) findViewById(R.id.iv_goto_map);
        ivGotoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassInfo();
            }


        });

        Intent data = getIntent();
        String detailStr = data.getStringExtra(RESULT_DATA);
        // Without the extra, the views keep their layout text and no lesson is stored.
        if (detailStr != null) {
            myClassDetails = JSON.parseObject(detailStr, MyEvent.class);
            tvTitle.setText(myClassDetails.getTitle());
            tvSite.setText("地点：" + (myClassDetails.getSite() == null ? "无" : myClassDetails.getSite()));
            tvCause.setText("课次：" + myClassDetails.getCause());
            // Reformats the yyyyMMdd date into a fuller pattern, with the weekday added by E.
            tvDate.setText("" + DateUtil.getDateStr(myClassDetails.getDate(), "yyyyMMdd", "yyyy年MM月dd日 E"));

            tvStartTime.setText("开始时间：" + getFormatTime(myClassDetails.getStartHour(), myClassDetails.getStartMinute()));
            tvEndTime.setText("结束时间：" + getFormatTime(myClassDetails.getEndHour(), myClassDetails.getEndMinute()));

            // A lesson with no site shows 无 above and hides the map icon; INVISIBLE rather than
            // GONE keeps the icon's space in the layout.
            if (myClassDetails.getSite() == null) {
                ivGotoMap.setVisibility(View.INVISIBLE);
            } else {
                ivGotoMap.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a 12-hour label with a morning or afternoon prefix and a two-digit minute: h 9, m 5
     * gives 上午 9:05; h 15, m 30 gives 下午 3:30; h 12 stays 12 under the afternoon prefix.
     */
    private String getFormatTime(int h, int m) {
        String hour;
        if (h < 12) {
            hour = "上午 " + h;
        } else {
            hour = "下午 " + (h > 12 ? h - 12 : h);
        }
        String s;
        if (m < 10) {
            s = "0" + m;
        } else {
            s = m + "";
        }
        return hour + ":" + s;
    }


    /**
     * 获取课程详情
     */
    private void getClassInfo() {
        // A request is sent only while no class info is stored. Once a successful response sets
        // myClass, later taps open the map from it without a new request.
        if (myClass != null) {
            Utils.startDitu(context, myClass.getLatitude(), myClass.getLongitude(), myClass.getPrintAddress());
        } else {
            // The dialog opened here is closed in onNetSuccess when the reply arrives.
            showLoadingDialog();
            WebParam param = new WebParam("http://classinfo.example/imserver/class/getclassinfo.do");
            param.put("classCode", myClassDetails.getClassNum());
            requestByPost(GET_CLASS_INFO, param, null);
        }
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        dismissLoadingDialog();
        switch (requestId) {
            case GET_CLASS_INFO:
                MyClassResult result = JSON.parseObject(response, MyClassResult.class);
                // Status 1 marks success; any other status shows the server message and leaves
                // myClass null, so the next tap sends the request again.
                if (result.getStatus() == 1) {
                    myClass = result.getData();
                    Utils.startDitu(context, myClass.getLatitude(), myClass.getLongitude(), myClass.getPrintAddress());
                } else {
                    UIUtils.showToastSafe("错误：" + result.getMessage());
                }
                break;
        }
    }
}
