/*
 * Shows one class's details: an expandable list of the class's resources, tests and videos grouped
 * by time slot, plus a full-screen popup with the class number, lesson progress, dates, time,
 * place and teachers. initView reads the class code from the launching intent and loads stored
 * test states, then issues three requests through HomeBusiness tagged 60, 88 and 87.
 * onBusinessSucc routes each response by that tag to fill the list, the popup fields or the
 * teacher list. Tapping a child row copies its bean into the extras of a materials, test or video
 * screen. The popup is opened and closed by two handle images and the back key, each time toggling
 * the dim background and the opening handle.
 */
package com.drasato.ucan.view.main.mine.myclass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.ScreenUtils;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.api.util.ToastManager;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.bean.XClassDetailBean;
import com.drasato.ucan.business.home.HomeBusiness;
import com.drasato.ucan.database.table.HomeDao;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.util.StringKeywordUtils;
import com.drasato.ucan.view.main.mine.MyClassMaterialsActivity;
import com.drasato.ucan.view.main.mine.MyStudentActivity;
import com.drasato.ucan.view.main.mine.myteacher.MyTeacherBean;
import com.drasato.ucan.view.map.BaiDuMapRoutePlanActivity;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;
import com.drasato.ucan.view.webview.WebViewVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的班级 - 班级详情
 */
@SuppressLint("NewApi")
public class MyClassDetailsActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Full-screen popup holding the class info; built once in initPopupWindow around
     * mPopupWindowView and reused for every open and close.
     */
    private PopupWindow mPopupWindow;
    private View mPopupWindowView;
    /**
     * Background layer shown only while the popup is open; initView sets its background alpha to 1
     * out of 255.
     */
    private RelativeLayout mMyClassBgRel;
    private ImageView mHandleImage;
    private MyClassExpandListView lv;
    private View mlineView;
    private ImageView mDataNoneImgView;

    private RelativeLayout mMyClassInfoRel, mMyStudentsRel;
    private ArrayList<MyClassDetailList> mMyClassDetailList;

    private ArrayList<MyClassDetailBean> mOneDetailList;
    private ArrayList<MyClassDetailBean> mTwoDetailList;
    private ArrayList<MyClassDetailBean> mThreeDetailList;

    private MyClassExpandAdapter adapter;

    /**
     * Hold the yyyy and MM parts of the current date, split from the sdf output in initView.
     */
    private String mThisMath;
    private String mThisYear;
    private SimpleDateFormat sdf;

    /**
     * Class code from the launching intent's "code" extra; sent with all three requests and passed
     * on to the classmates screen. It stays null if the activity was started without an intent.
     */
    private String mClassCode;

    private ImageView mHandleImageVar;
    private TextView mPupClassNO, mPupHourText, mPupDateText, mPupDateHourText, mPupLocText;
    private ImageView mLocImageView;
    private ListView mTeacherListView;

    private LinearLayout mTeacherLin;
    private RelativeLayout mTeacherLinNat;
    private ProgressBar mPupProgressBar;

    /**
     * Receives at most the first two teachers of the 87 response.
     */
    private List<MyTeacherBean> mTeacherList;
    /**
     * Place text and coordinates for the map screen, filled from the 88 response; the map icon
     * does nothing while loc is empty.
     */
    private String loc = null;
    private String longitude = null;
    private String latitude = null;
    /**
     * Time-slot groups from the 60 response that have at least one resource; onChildClick indexes
     * it by group position, which matches the adapter because both use this same list.
     */
    private List<XClassDetailBean> mListNew;

    private int screenWidth;
    /**
     * Everything is asked for as one page: this value is sent as both pageSize and Limit, so up to
     * 1000 items arrive in a single response.
     */
    private int pageSize = 1000;
    private HomeDao homeDao = null;
    /**
     * Test states read from the local database in initData; shared with the list adapter and with
     * the test-state check in onChildClick.
     */
    private Map<String, String> states = null;

    /**
     * Progress bar width measured in the pre-draw callback, used to place the lesson-count text.
     */
    private int width = 0;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_class_details);

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        // With no intent, mClassCode stays null and the title is left as the layout sets it.
        Intent intent = getIntent();
        if (intent != null) {
            mClassCode = intent.getStringExtra("code");
            String mClassName = intent.getStringExtra("className");
            commonTitleBar.setTitleText(mClassName);
        }

        screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());

        // Runs before any request is sent, so states is already loaded when the 60 response builds
        // the adapter.
        initData();

        lv = (MyClassExpandListView) findViewById(R.id.my_class_ex_listview);
        lv.setDivider(null);
        mHandleImage = (ImageView) findViewById(R.id.my_class_handle);
        mlineView = findViewById(R.id.view_line_v);
        mDataNoneImgView = (ImageView) findViewById(R.id.my_test_none);
        mMyClassBgRel = (RelativeLayout) findViewById(R.id.my_class_bg);
        mMyClassBgRel.getBackground().setAlpha(1);

        mMyClassDetailList = new ArrayList<MyClassDetailList>();

        mOneDetailList = new ArrayList<MyClassDetailBean>();
        mTwoDetailList = new ArrayList<MyClassDetailBean>();
        mThreeDetailList = new ArrayList<MyClassDetailBean>();

        mTeacherList = new ArrayList<MyTeacherBean>();

        // The popup view is inflated before initPopupWindow wraps it; the lookups below search
        // this popup view, not the activity layout.
        mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.my_class_details_pop, null);
        initPopupWindow();

        mHandleImageVar = (ImageView) mPopupWindowView.findViewById(R.id.my_class_hander_v);
        mMyClassInfoRel = (RelativeLayout) mPopupWindowView.findViewById(R.id.my_class_details_info);
        mMyClassInfoRel.getBackground().setAlpha(230);
        mMyStudentsRel = (RelativeLayout) mPopupWindowView.findViewById(R.id.my_class_my_students);
        mMyStudentsRel.getBackground().setAlpha(230);

        mTeacherLin = (LinearLayout) mPopupWindowView.findViewById(R.id.my_class_teacher_lin);
        mTeacherLinNat = (RelativeLayout) mPopupWindowView.findViewById(R.id.my_class_teacher_lin_nat);
        mTeacherLinNat.getBackground().setAlpha(230);
        mPupClassNO = (TextView) mPopupWindowView.findViewById(R.id.my_class_details_no);
        mPupHourText = (TextView) mPopupWindowView.findViewById(R.id.progress_text);

        mPupDateText = (TextView) mPopupWindowView.findViewById(R.id.my_class_details_date);
        mPupDateHourText = (TextView) mPopupWindowView.findViewById(R.id.my_class_details_hours);
        mPupLocText = (TextView) mPopupWindowView.findViewById(R.id.my_class_details_loc);
        mLocImageView = (ImageView) mPopupWindowView.findViewById(R.id.my_class_detail_loc_img);
        mTeacherListView = (ListView) mPopupWindowView.findViewById(R.id.my_class_pop_teacher_listview);

        mPupProgressBar = (ProgressBar) mPopupWindowView.findViewById(R.id.progressBar_hour);
        mTeacherLin.getBackground().setAlpha(70);

        lv.setGroupIndicator(null);
        lv.setDivider(null);

        // For a formatted value "Y-M", splitting on "-" gives the year at index 0 and the month
        // part at index 1.
        sdf = new SimpleDateFormat("yyyy-MM");
        String date = sdf.format(new Date());
        mThisYear = date.split("-")[0];
        mThisMath = date.split("-")[1];

        // Without a school id no request is sent and the empty placeholder replaces the list.
        if ("".equals(SharedPreferencesUtil.getInstance().getUserSchoolId())) {
            setViewGone();
        } else {
            // The three requests run at the same time; their tags 60, 88 and 87 tell the responses
            // apart in onBusinessSucc and onBusinessFail.
            requestMyClassData(mClassCode);
            requestGetClassEntity(mClassCode, 88, "GetClassEntity");
            requestGetClassEntity(mClassCode, 87, "GetTeachersOfClass");
        }
    }

    @Override
    public void initData() {
        //数据库读取测试状态
        homeDao = new HomeDao(this);
        states = homeDao.readTestStates();
    }

    @Override
    public void setListener() {
        // Uses views found in initView, so it must run after initView or these references are
        // still null.
        commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
        mHandleImage.setOnClickListener(this);
        mHandleImageVar.setOnClickListener(this);
        mLocImageView.setOnClickListener(this);
        mMyStudentsRel.setOnClickListener(this);
        lv.setOnChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //班级详情弹出框
            case R.id.my_class_handle:
                // Opens the popup below the title bar and swaps the handle image for the dim
                // background; a second tap while it is showing does nothing.
                if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                    mPopupWindow.showAsDropDown(commonTitleBar);
                    mMyClassBgRel.setVisibility(View.VISIBLE);
                    mHandleImage.setVisibility(View.GONE);
                }
                break;
            //定位地图
            case R.id.my_class_detail_loc_img:
                // Coordinates may still be null here when the 88 response had no Address, in which
                // case only the print address is passed.
                if (!TextUtils.isEmpty(loc)) {
                    Intent mIntent = new Intent(this, BaiDuMapRoutePlanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("map_loc", loc);
                    bundle.putString("map_Longitude", longitude);
                    bundle.putString("map_Latitude", latitude);
                    mIntent.putExtra(BaiDuMapRoutePlanActivity.UCAN_MAP_ADDRESS_BEAN, bundle);
                    startActivity(mIntent);
                }
                break;
            //我的同学
            case R.id.my_class_my_students:
                // Tag 1 and the class code go to the classmates screen.
                Intent mIntent = new Intent(this, MyStudentActivity.class);
                mIntent.putExtra("code", mClassCode);
                mIntent.putExtra("tag", 1);
                startActivity(mIntent);
                break;

            //关闭班级详情弹出框
            case R.id.my_class_hander_v:
                // Mirrors the open case, restoring the background and the opening handle.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mMyClassBgRel.setVisibility(View.GONE);
                    mHandleImage.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        //返回
        if (v.equals(commonTitleBar.getLeftButton())) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

            onBackPressed();
        }
    }

    /**
     * 初始化popupwindow对象
     */
    private void initPopupWindow() {
        mPopupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so key presses such as back still reach this activity's onKeyDown, which
        // closes the popup.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with the popup open only closes the popup and is consumed; otherwise the
                // default back handling runs.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mMyClassBgRel.setVisibility(View.GONE);
                    mHandleImage.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    break;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求我的班级详情
     *
     * @param classCode
     */
    private void requestMyClassData(String classCode) {
        // A progress dialog covers this request only; the 88 and 87 requests run without one, and
        // any response closes it.
        showProgressDialog(false);
        HomeBusiness business = new HomeBusiness(this);
        // Tag 60 marks this response for the resource list branch of onBusinessSucc.
        business.setRequestCode(60);
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("ucanAppId", "YOUR_UCAN_APP_ID");
        requestMap.put("method", "GetMyClassData");
        requestMap.put("schoolId", SharedPreferencesUtil.getInstance().getUserSchoolId());
        requestMap.put("studentCode", SharedPreferencesUtil.getInstance().getUserStudentCode());
        requestMap.put("classCode", classCode);
        // Page index and Start are both 1 with the size from pageSize, so a single call covers up
        // to 1000 items.
        requestMap.put("resourceType", "0");
        requestMap.put("readStatus", "2");
        requestMap.put("pageIndex", "1");
        requestMap.put("pageSize", pageSize + "");
        requestMap.put("Start", "1");
        requestMap.put("Limit", pageSize + "");
        String UserId = SharedPreferencesUtil.getInstance().getUserStudentCode();
        String UserName = SharedPreferencesUtil.getInstance().getUserNickName();
        String ClassNo = classCode;
        String UserCode = SharedPreferencesUtil.getInstance().getUserId();

        // User fields are packed into one JSON object and sent as a single UserInfo string
        // parameter.
        JSONObject userInfo = new JSONObject();
        userInfo.put("UserId", UserId);
        userInfo.put("UserName", UserName);
        userInfo.put("ClassNo", ClassNo);
        userInfo.put("UserCode", UserCode);

        // The serialized user info is sent as is, keeping its JSON escapes.
        String ts = userInfo.toJSONString();
        requestMap.put("UserInfo", ts);
        requestMap.put("isview", "2");

        // Key and map must be set before startRequest, which sends them.
        business.setRequestKey("YOUR_REQUEST_KEY");
        business.setMap(requestMap);
        business.startRequest();
    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        closeProgressDialog();
        // Only a failed list request shows the empty placeholder; failed 88 or 87 requests leave
        // the popup fields as the layout sets them.
        if (bCode == 60) {
            setViewGone();
        }
    }

    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        closeProgressDialog();
        // Every tag expects a JSONObject response whose payload sits under "Data".
        JSONObject json = (JSONObject) obj;

        //我的班级资源
        if (bCode == 60) {
            mListNew = new ArrayList<XClassDetailBean>();
            // Data is an array of time slots, each with a timeSlot string and a resources array
            // parsed into MyClassDetailBean.
            JSONArray jsonArray = JSON.parseArray(json.getString("Data"));
            for (int i = 0; i < jsonArray.size(); i++) {
                XClassDetailBean xcdb = new XClassDetailBean();
                xcdb.setTimeSlot(jsonArray.getJSONObject(i).getString("timeSlot"));
                List<MyClassDetailBean> list = JSON.parseArray(jsonArray.getJSONObject(i).getString("resources"), MyClassDetailBean.class);
                xcdb.setResources(list);
                // Slots whose resources are missing or empty are dropped, so every group in
                // mListNew has at least one child.
                if (list == null || list.size() == 0) {
                    continue;
                }
                mListNew.add(xcdb);
            }

            // The adapter shares states with this activity and holds the same mListNew objects
            // that onChildClick reads and updates.
            adapter = new MyClassExpandAdapter(this, mListNew, states);
            lv.setAdapter(adapter);
            // All groups are expanded once after the adapter is set; for three slots, groups 0, 1
            // and 2 are expanded.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                lv.expandGroup(i);
            }
            // All slots empty, or no slots at all, leads to the same placeholder as a failed
            // request.
            if (mListNew.size() == 0) {
                setViewGone();
            }
        }

        //查询班级详情
        if (bCode == 88) {
            // Data is a single object holding the class's fields.
            JSONObject jsonObject = JSON.parseObject(json.getString("Data"));
            mPupClassNO.setText("班号：" + jsonObject.getString("ClassCode"));

            String totalHour = jsonObject.getString("TotalLessonCount");
            String hasHour = jsonObject.getString("HasOutLessonCount");
            // Both counts must parse as integers; for example total "40" and taken "10" give a bar
            // at 10 of 40 and the text "10/40".
            mPupProgressBar.setMax(Integer.parseInt(totalHour));
            mPupProgressBar.setProgress(Integer.parseInt(hasHour));
            mPupHourText.setText(hasHour + "/" + totalHour);

            //课时文字随进度条位置偏移
            ViewTreeObserver vto = mPupProgressBar.getViewTreeObserver();
            // The bar has no width until it is laid out, so the text offset is worked out just
            // before the first draw.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed at once so the offset is computed only once per registration.
                    mPupProgressBar.getViewTreeObserver().removeOnPreDrawListener(this);
                    mPupProgressBar.getMeasuredHeight();
                    width = mPupProgressBar.getMeasuredWidth();

                    float progress = mPupProgressBar.getProgress();
                    float max = mPupProgressBar.getMax();
                    // Offset is (width - 55) times the progress fraction; for width 555, progress
                    // 10 and max 40 it is 500 * 0.25 = 125 pixels of left padding.
                    int padding = (int) ((width - 55) * (progress / max));
                    mPupHourText.setPadding(padding, 0, 0, 0);
                    mPupHourText.postInvalidate();

                    return true;
                }
            });

            String beginDate = jsonObject.getString("BeginDate");
            String endDate = jsonObject.getString("EndDate");
            // Only the first 10 characters of each date are shown, so both strings must be at
            // least 10 characters long.
            mPupDateText.setText("日期：" + beginDate.substring(0, 10) + "至" + endDate.substring(0, 10));

            String printTime = jsonObject.getString("PrintTime");
            mPupDateHourText.setText("时间：" + printTime);

            // Without Address the map uses PrintAddress and the coordinates keep their earlier
            // values; with Address both coordinates are taken as well.
            if (TextUtils.isEmpty(jsonObject.getString("Address"))) {
                loc = jsonObject.getString("PrintAddress");
            } else {
                loc = jsonObject.getString("Address");
                longitude = jsonObject.getString("Longitude");
                latitude = jsonObject.getString("Latitude");
            }

            // PrintAddress is always the displayed text, whichever source loc came from.
            String mAddress = jsonObject.getString("PrintAddress");

            //换行
            StringBuffer sb = new StringBuffer();
            // A break goes in before every 14th character after the first; a 30-character address
            // gets breaks before indexes 14 and 28, giving lines of 14, 14 and 2 characters.
            for (int i = 0; i < mAddress.length(); i++) {
                if (i != 0 && i % 14 == 0) {
                    sb.append("\n\r");
                }
                sb.append(mAddress.charAt(i));
            }
            mPupLocText.setText("地点：" + sb.toString());
        }

        //我的老师
        if (bCode == 87) {
            // A null Data array leaves both the teacher list and the list view untouched.
            JSONArray arr = JSON.parseArray(json.getString("Data"));
            if (arr != null) {
                List<MyTeacherBean> mtDatas = JSON.parseArray(json.getString("Data"), MyTeacherBean.class);
                // Copies at most the first two teachers into mTeacherList; for five teachers only
                // indexes 0 and 1 are copied.
                if (arr.size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        mTeacherList.add(new MyTeacherBean(arr.getJSONObject(i)));
                    }
                } else {
                    for (int i = 0; i < arr.size(); i++) {
                        mTeacherList.add(new MyTeacherBean(arr.getJSONObject(i)));
                    }
                }
                // The list view's adapter is built from mtDatas, the full parsed list, not from
                // mTeacherList.
                mTeacherListView.setAdapter(new MyClassTeacherAdapter(this, mtDatas, imageLoader));
            }
        }
    }

    /**
     * 获取班级详情
     *
     * @param classCode
     * @param code
     * @param server
     */
    private void requestGetClassEntity(String classCode, int code, String server) {
        // Shared by the 88 and 87 calls; code becomes the response tag and server the method name,
        // and no progress dialog is shown.
        HomeBusiness business = new HomeBusiness(this);
        business.setRequestCode(code);
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("ucanAppId", "YOUR_UCAN_APP_ID");
        requestMap.put("method", server);
        requestMap.put("schoolId", SharedPreferencesUtil.getInstance().getUserSchoolId());
        requestMap.put("classCode", classCode);
        business.setRequestKey("YOUR_REQUEST_KEY");
        business.setMap(requestMap);
        business.startRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the rows on return from a child screen so changes made to the shared beans, such
        // as isRead set to "1", are shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否闰年
     *
     * @param year
     * @return
     */
    public boolean isLeapYear(int year) {
        // Century years need 400 and other years need 4: 100 gives false, 400 gives true, 8 gives
        // true, 6 gives false.
        return year % 100 == 0 ? (year % 400 == 0 ? true : false) : (year % 4 == 0 ? true : false);
    }

    public int getDaysOfMonth(boolean isLeapyear, int month) {
        int daysOfMonth = 0; //声明变量
        // Any month outside 1 to 12 falls through every case and returns 0.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
        }
        return daysOfMonth; //返回该月的天数
    }

    /**
     * Builds one third of a month: with year Y and month M, i = 1 gives "Y-M-01 ~ Y-M-10", i = 2
     * gives days 11 to 20, i = 3 runs from 21 to mDay, and any other i returns null.
     */
    public String retrueStringDate(String mYear, String mMath, String mDay, int i) {
        String str = null;
        if (i == 1) {
            str = mYear + "-" + mMath + "-01 ~ " + mYear + "-" + mMath + "-10";
        }
        if (i == 2) {
            str = mYear + "-" + mMath + "-11 ~ " + mYear + "-" + mMath + "-20";
        }
        if (i == 3) {
            str = mYear + "-" + mMath + "-21 ~ " + mYear + "-" + mMath + "-" + mDay;
        }
        return str;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        // Group positions line up with mListNew because the adapter was built from it.
        List<MyClassDetailBean> mList = mListNew.get(groupPosition).getResources();
        Intent mIntent = null;

        // Kept as a guard even though empty groups were filtered when the list was built.
        if (mList == null || mList.size() == 0) {
            return false;
        }

        MyClassDetailBean childBean = mList.get(childPosition);
        String type = childBean.getType();

        // Type picks the target screen; an unknown type leaves mIntent null and nothing is
        // started.
        if ("resource".equals(type)) {
            mIntent = new Intent(this, MyClassMaterialsActivity.class);
            mIntent.putExtra("classCode", childBean.getClassCode());
            mIntent.putExtra("className", childBean.getClassName());
            mIntent.putExtra("resourceId", childBean.getResourceId());
            mIntent.putExtra("resourceName", childBean.getResourceName());
            mIntent.putExtra("resourceUrl", childBean.getResourceUrl());
            final String isRead = childBean.getIsRead();
            // An unread item is sent as "0" and marked "1" in the shared bean, so the row shows as
            // read after onResume refreshes the adapter.
            if ("0".equals(isRead)) {
                mIntent.putExtra("isRead", "0");
                mList.get(childPosition).setIsRead("1");
            } else {
                mIntent.putExtra("isRead", "1");
            }
            mIntent.putExtra("resourceExtension", childBean.getResourceExtension());
            mIntent.putExtra("keyword", childBean.getKeyword());
        } else if ("test".equals(type)) {
            // The test screens take a MyTestListBean, so the matching fields are copied one by one
            // from the class bean.
            final MyTestListBean bean = new MyTestListBean();
            Bundle bundle = new Bundle();

            //将MyClassDetailBean bean转换为MyTestListBean myTestListBean的数据
            bean.setId(childBean.getId());
            bean.setMid(childBean.getMid());
            bean.setMuser_id(childBean.getMuser_id());
            bean.setPaper_id(childBean.getPaper_id());
            bean.setClass_id(childBean.getClass_id());
            bean.setSubject_name(childBean.getSubject_name());
            bean.setAnswer_state(childBean.getAnswer_state());
            bean.setClass_name(childBean.getClass_name());
            bean.setTest_name(childBean.getTest_name());
            bean.setKeyword(childBean.getKeyword());
            bean.setExam_id(childBean.getExam_id());
            bean.setExam_type(childBean.getExam_type());
            bean.setS_flag(childBean.getS_flag());
            bean.setR_flag(childBean.getR_flag());
            bean.setStart_time(childBean.getStart_time());
            bean.setEnd_time(childBean.getEnd_time());
            bean.setSubmit_state(childBean.getSubmit_state());
            bean.setScore(childBean.getScore());
            bean.setUser_id(childBean.getUser_id());
            bean.setUser_name(childBean.getUser_name());

            bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN", bean);
            //关于已出测评报告和考试报告，跳转到网页
            if ("1".equals(bean.getR_flag())) {
                Intent mIntent1 = new Intent(this, MyTestWebViewActivity.class);
                bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN", bean);
                bundle.putString("is_flag", "2");   //2: 我班级的未考试的转过来的
                bundle.putString("is_end", bean.getSubmit_state());  //是否截止
                mIntent1.putExtras(bundle);
                startActivity(mIntent1);
                return false;
            }

            // Expired or already submitted tests only show a message and open nothing.
            if (StringKeywordUtils.getTestState(bean, states) == R.drawable.item_mytest_overtime) {
                Toast.makeText(this, "该试卷已过期,请等待测试报告", Toast.LENGTH_SHORT).show();
                return false;
            } else if (StringKeywordUtils.getTestState(bean, states) == R.drawable.item_mytest_submited && !"1".equals(bean.getR_flag())) {
                Toast.makeText(this, "该试卷已提交,请等待测试报告", Toast.LENGTH_SHORT).show();
                return false;
            }

            // 开始测试: 新版的测试确认页(取试卷、作答、提交)
            mIntent = new Intent(this, MyTestConfirmActivity.class);
            mIntent.putExtra("test_id", bean.getId());
            mIntent.putExtra("test_name", bean.getTest_name());
            mIntent.putExtra("Attribute", "class");
            mIntent.putExtra("source_id", bean.getId());
            mIntent.putExtra("class_code", bean.getClass_id());
        } else if ("video".equals(type)) {
            // Video fields are copied into a MyVideoListBean passed under a fixed bundle key.
            mIntent = new Intent(this, WebViewVideoActivity.class);
            MyVideoListBean bean = new MyVideoListBean();
            bean.setClassCode(childBean.getClassCode());
            bean.setClassName(childBean.getClassName());
            bean.setCourseCode(childBean.getCourseCode());
            bean.setCourseName(childBean.getCourseName());
            bean.setClassKeyword(childBean.getKeyword());
            bean.setIsview(childBean.getIsView());
            bean.setOutOfCount(childBean.getOutOfCount());
            bean.setVideoId(childBean.getVideoId());
            bean.setClassVideoId(childBean.getClassVideoId());
            bean.setVideoName(childBean.getVideoName());
            bean.setVideoUrl(childBean.getVideoUrl());

            Bundle bundle = new Bundle();
            bundle.putSerializable("com.drasato.ucan.view.webview.WEBVIEW_VIDEOBEAN", bean);
            String outOfCount = childBean.getOutOfCount();
            // outOfCount "1" means the viewing limit is reached, so a message is shown and no
            // video screen opens.
            if (!StringUtil.isEmpty(outOfCount) && "1".equals(outOfCount)) {
                ToastManager.getInstance().showToast(this, "视频观看次数已达到最大次数");
                return false;
            }
            mIntent.putExtras(bundle);
        }

        if (mIntent != null) {
            startActivity(mIntent);
        }

        // Every path returns false.
        return false;
    }

    /**
     * Hides the divider line and the list and shows the no-data image; used for no school id, a
     * failed list request and an empty list.
     */
    private void setViewGone() {
        mlineView.setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        mDataNoneImgView.setVisibility(View.VISIBLE);
    }
}
