/*
 * Shows a lesson's details in a bundled HTML page instead of native views, with the page and the
 * activity talking through a JavaScript bridge. onCreate keeps the JSON passed under RESULT_DATA
 * and loads the local page. The page reads that JSON by calling getDetailData and asks for the map
 * through openMap. openMap shows a loading dialog and posts the lesson's class number, and
 * onNetSuccess closes the dialog and, on status 1, opens the map at the returned location.
 */
package com.drasato.ucan.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.evtevia.utils.AppLog;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.CalendarDetail;
import com.drasato.ucan.bean.MyClass;
import com.drasato.ucan.bean.MyClassResult;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

@SuppressLint("SetJavaScriptEnabled")
public class CourseDetailWebViewActivity extends BaseActivity {

    public static String RESULT_DATA = "result_data";
    private CommonTitleBar commonTitleBar = null;
    private WebView webView;
    /**
     * Raw lesson JSON from the intent; it is handed unchanged to the page and parsed again for
     * each map request.
     */
    private String detailData;

    private static final int GET_CLASS_INFO = 200;
    /**
     * Written on each successful reply; getClassInfo does not check it, so every openMap sends a
     * new request.
     */
    private MyClass myClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_web_view);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("课表详情");
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        webView = (WebView) findViewById(R.id.web_view);
        // 覆盖settings，把JavaScript设置为可用
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(0);

        // 隐藏横向和纵向滚动条，禁止缩放
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);

        webView.setWebChromeClient(new WebChromeClient());

        // Exposes the inner JavaScriptInterface to the page as the global object Android; only its
        // methods marked @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(new JavaScriptInterface(UIUtils.getContext()), "Android");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        // 获取传递过来的数据
        Intent data = getIntent();
        detailData = data.getStringExtra(RESULT_DATA);
        AppLog.d("data", "detailData:" + detailData);


        // detailData is set before the page starts loading, so getDetailData already holds the
        // value when the page's scripts ask for it.
        webView.loadUrl("file:///android_asset/dist/schedule/detail.html");
    }


    /**
     * 获取课程详情
     */
    private void getClassInfo() {
        // Only the class number is read from the JSON here, and it is parsed as CalendarDetail
        // rather than MyEvent.
        CalendarDetail calendarDetail = JSON.parseObject(detailData, CalendarDetail.class);

        WebParam param = new WebParam("http://classinfo.example/imserver/class/getclassinfo.do");
        param.put("classCode", calendarDetail.getClassNum());
        requestByPost(GET_CLASS_INFO, param, null);
    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        dismissLoadingDialog();
        switch (requestId) {
            case GET_CLASS_INFO:
                MyClassResult result = JSON.parseObject(response, MyClassResult.class);
                // Status 1 opens the map; otherwise the server message is shown as a toast.
                if (result.getStatus() == 1) {
                    myClass = result.getData();
                    Utils.startDitu(context, myClass.getLatitude(), myClass.getLongitude(), myClass.getPrintAddress());
                } else {
                    UIUtils.showToastSafe("错误：" + result.getMessage());
                }
                break;
        }
    }



    /**
     * JS调用Android
     */
    public class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void sayHello(String data) {
            UIUtils.showToastSafe(data);
        }

        @JavascriptInterface
        public void openMap(){
            // The dialog is closed in onNetSuccess; getClassInfo itself does not show one.
            showLoadingDialog();
            getClassInfo();
        }

        /**
         * Returns the intent JSON as is, or null when the activity was started without the extra.
         */
        @JavascriptInterface
        public String getDetailData() {
            return detailData;
        }
    }
}
