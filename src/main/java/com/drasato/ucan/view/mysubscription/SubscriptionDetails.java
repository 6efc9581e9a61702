/*
 * Shows subscription files as time-slot groups in a pull-to-refresh expandable list and opens the
 * right screen when a file is tapped. The "tag" extra picks the mode: 0 lists one subscription's
 * files under a header describing it, while 1, 2 and 3 list the user's own subscribed files
 * filtered by file type. Every list load is a paged SubscriptionBusiness request with code 101,
 * whose result arrives in onBusinessSucc and is merged into mySubData by preaseData. A tapped
 * video first sends a request with code 102 for its URL, and the video screen opens only when that
 * succeeds. A "SubscriptionDetails.refresh" broadcast reloads the list from page 1.
 */
package com.drasato.ucan.view.mysubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;
import com.drasato.ucan.business.user.CommonBusenise;
import com.drasato.ucan.view.main.mine.MyClassMaterialsActivity;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.ui.test.MyTestPendingActivity;
import com.drasato.ucan.ui.test.MyTestReportActivity;
import com.drasato.ucan.view.webview.WebViewVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订阅详情
 */
public class SubscriptionDetails extends BaseActivity {
    private PullToRefreshExpandableListView refreshListView;

    /**
     * Read from the "subscription" extra; mode 0 dereferences it for the header and the request,
     * so that mode needs the extra, while onBusinessSucc checks it for null.
     */
    private RecommendSubscription subscription;

    private SubscriptionDetailAdapter1 adapter;

    /**
     * One-based page index sent as "pageindex"; it resets to 1 on a pull from the top and grows by
     * one on a pull from the bottom.
     */
    private int page = 1;

    /**
     * Set when a pull starts a request and cleared when a result or failure arrives, so a second
     * pull meanwhile only ends its animation and sends nothing.
     */
    private boolean isRefreshing = false;

    /**
     * Mode from the "tag" extra: 0 for one subscription's details, 1 to 3 for the user's files of
     * that file type; any other value sets no title and sends no fileType.
     */
    private int tag = 0;

    /**
     * Shown groups, handed to the adapter once; it is cleared and refilled in place, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<SubscriptionGRoupBean> mySubData = new ArrayList<SubscriptionGRoupBean>();

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.bbbbb_muban_listactivity);
        regReceiver("SubscriptionDetails.refresh");
        // Read before the header or any request, since both depend on it in mode 0.
        subscription = (RecommendSubscription) getIntent().getSerializableExtra("subscription");

        tag = getIntent().getIntExtra("tag", 0);

        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        if(tag == 0){
            commonTitleBar.setTitleText("订阅详情");
        }else if(tag == 1){
            commonTitleBar.setTitleText("订阅资料");
        }else if(tag == 2){
            commonTitleBar.setTitleText("订阅视频");
        }else if(tag == 3){
            commonTitleBar.setTitleText("订阅测试");
        }

        commonTitleBar.getLeftButton().setVisibility(View.VISIBLE);
        commonTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubscriptionDetails.this.finish();
            }
        });

        refreshListView = (PullToRefreshExpandableListView) findViewById(R.id.refresh_listview);
        refreshListView.getRefreshableView().setHeaderDividersEnabled(false);
        // Only mode 0 has a header, and it is added before setAdapter below, which older ListView
        // versions require for header views.
        if(tag == 0){
            addHeadView();
        }
        

        setScorl2back(true);
        refreshListView.setPullToRefreshEnabled(true);
        // BOTH lets the user pull from either end: from the top to reload, from the bottom to load
        // the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                if (!isRefreshing) {
                    isRefreshing = true;
                    // A pull from the top starts over at page 1, and preaseData then replaces the
                    // list instead of merging.
                    if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        page = 1;
                        GetSubscriberFileListBySubscriberCode();
                    } else if (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        // The page is raised before the request; preaseData or onBusinessFail
                        // lowers it again when that page brings nothing or fails, so the next pull
                        // asks for the same page.
                        page++;
                        GetSubscriberFileListBySubscriberCode();
                    }
                } else {
                    // Ends the second pull's animation at once, since the running request will end
                    // the first.
                    refreshView.onRefreshComplete();
                }

            }
        });

        refreshListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {

                // The group index is one of the positions in mySubData and the child index is one
                // of that group's resources, so the list and the adapter must stay in step.
                SubscriptionFileBean fileBean = mySubData.get(groupPosition).getResources()
                        .get(childPosition);
                // fileType "1" opens the material screen directly, "2" fetches a video URL first,
                // and "3" opens a test screen chosen by the test's end date and isView flag.
                if (fileBean.getFileType().equals("1")) {
                    Intent mIntent = new Intent(context, MyClassMaterialsActivity.class);
                    mIntent.putExtra("classCode", "1");
                    mIntent.putExtra("className", fileBean.getFileName());
                    mIntent.putExtra("resourceId", fileBean.getId());
                    mIntent.putExtra("resourceUrl", fileBean.getFileUrl());
                    mIntent.putExtra("keyword", fileBean.getKeyWord());
                    mIntent.putExtra("resourceName", fileBean.getFileName());
                    mIntent.putExtra("resourceExtension", fileBean.getExtenName());
                    mIntent.putExtra("isRead", fileBean.getIsView());
                    mIntent.putExtra("from", "subscription");
                    mIntent.putExtra("subFileId", fileBean.getSubScriberFileId());
                    mIntent.putExtra("keyColor", fileBean.getKeyColor());
                    startActivity(mIntent);
                    
                } else if (fileBean.getFileType().equals("2")) {
                    // The file bean travels as the transmit object, so onBusinessSucc can build
                    // the video item from it once the URL comes back under code 102.
                    CommonBusenise busenise = new CommonBusenise(SubscriptionDetails.this,
                            fileBean.getFileUrl(), 102);
                    busenise.setTransmitObj(fileBean);
                    busenise.startRequest();
                    showProgressDialog(true);
                    
                } else if (fileBean.getFileType().equals("3")) {
                    // Both times go through the same "yyyy-MM-dd HH:mm:ss" pattern so they compare
                    // at whole seconds; formatting and then reparsing the current time drops its
                    // milliseconds.
                    SimpleDateFormat sdf = new SimpleDateFormat();// 格式化时间
                    sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();// 获取当前时间
                    long endDate = 0;
                    long nowDate = 0;
                    try {
                        endDate = sdf.parse(fileBean.getEndDate()).getTime();
                        // If either parse throws, both values stay 0, the end-date check below is
                        // false, and the test is treated as open.
                        nowDate = sdf.parse(sdf.format(date)).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An end date earlier than now means the test is closed: its report opens, or,
                    // when it was never taken, the notice that it expired. Otherwise it is open.
                    if (endDate < nowDate) {
                        Intent mIntent = new Intent(context, "0".equals(fileBean.getIsView())
                                ? MyTestPendingActivity.class : MyTestReportActivity.class);
                        Bundle bundle = new Bundle();
                        MyTestListBean bean = new MyTestListBean();
                        bean.setTest_name(fileBean.getFileName());
                        bean.setId(fileBean.getId());
                        bean.setExam_id(fileBean.getFileId());
                        bean.setSubFileId(fileBean.getSubScriberFileId());
                        bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN",
                                bean);
                        bundle.putString("is_flag", "1");
                        bundle.putString("is_end", "3");
                        bundle.putInt("type", MyTestPendingActivity.TYPE_OVERTIME);
                        bundle.putString("test_id", fileBean.getFileId());
                        bundle.putString("test_name", fileBean.getFileName());
                        mIntent.putExtras(bundle);
                        startActivity(mIntent);

                    } else {
                        // For an open test, isView "0" opens the confirm screen to start it; any
                        // other value shows a notice that the test was submitted and its result is
                        // pending.
                        if (fileBean.getIsView().equals("0")) {
                            Intent mIntent = new Intent(context, MyTestConfirmActivity.class);
                            Bundle bundle = new Bundle();
                            MyTestListBean bean = new MyTestListBean();
                            bean.setTest_name(fileBean.getFileName());
                            bean.setId(fileBean.getId());
                            bean.setExam_id(fileBean.getFileId());
                            bean.setSubFileId(fileBean.getSubScriberFileId());
                            bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN",
                                    bean);
                            bundle.putString("is_flag", "0");
                            bundle.putString("is_end", "0");
                            bundle.putString("source_id", fileBean.getSubScriberFileId());
                            bundle.putString("Attribute", "subscription");
                            bundle.putString("test_id", fileBean.getFileId());
                            bundle.putString("test_name", fileBean.getFileName());
                            mIntent.putExtras(bundle);
                            startActivity(mIntent);

                        } else {
                            ToastUtil.show(context, "您的测试已提交，请耐心等待测试结果");

                        }

                    }

                }
                
                // Returning false leaves the click unconsumed, so the list's own child-click
                // handling still runs.
                return false;
            }
        });

        // The adapter gets the mode too, along with the list view it is attached to.
        adapter = new SubscriptionDetailAdapter1(mySubData, context, refreshListView
                .getRefreshableView(), tag);
        refreshListView.getRefreshableView().setAdapter(adapter);

        // The first load runs only after the adapter is set, because preaseData calls
        // adapter.notifyDataSetChanged.
        GetSubscriberFileListBySubscriberCode();
        showProgressDialog(true);

    }

    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // A failure must also end the pull animation and clear the flag, or no later pull would
        // send a request. A failed video URL lookup (102) opens no video.
        refreshListView.onRefreshComplete();
        isRefreshing = false;
        closeProgressDialog();
        // Only a failed page load rolls the page back, so the next pull from the bottom asks for
        // the same page again.
        if (bCode == 101 && page > 1) {
            page--;
        }
        super.onBusinessFail(bCode, obj);
    }

    private void addHeadView() {
        View view = View.inflate(context, R.layout.header_subscription_detail, null);
        final TextView subdetail_icon = (TextView) view.findViewById(R.id.subdetail_icon);
        final TextView subdetail_fensi = (TextView) view.findViewById(R.id.subdetail_fensi);
        final TextView subdetail_title = (TextView) view.findViewById(R.id.subdetail_title);
        final ImageView subdetail_expand_image = (ImageView) view.findViewById(R.id.subdetail_expand_image);
        final TextView subdetail_expand_tv = (TextView) view.findViewById(R.id.subdetail_expand_tv);
        
        subdetail_title.setText(subscription.getName());
        subdetail_fensi.setText("粉丝数 "+subscription.getFansNum());
        subdetail_icon.setText(subscription.getKeyWord());
        subdetail_expand_tv.setText(subscription.getDescription());
        // The header starts with the down arrow; the click handler below swaps the arrow each time
        // it shows or hides the description.
        subdetail_expand_image.setImageResource(R.drawable.mysubscribe_arrow_down);
        
        subdetail_expand_image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The description's visibility is the only state: visible means expanded, so a tap
                // hides it and shows the down arrow, and the reverse otherwise.
                if(subdetail_expand_tv.getVisibility() == View.VISIBLE){
                    subdetail_expand_tv.setVisibility(View.GONE);
                    subdetail_expand_image.setImageResource(R.drawable.mysubscribe_arrow_down);
                }else{
                    subdetail_expand_tv.setVisibility(View.VISIBLE);
                    subdetail_expand_image.setImageResource(R.drawable.mysubscribe_arrow_up);
                }               
            }
        });


        // keyColor is a one-based string index into UCanApplication.colorIds: "3" gives index 2,
        // and a non-numeric value makes Integer.valueOf throw.
        int colorid = Integer.valueOf(subscription.getKeyColor()) - 1;
        subdetail_icon.setBackgroundResource(UCanApplication.colorIds[colorid]);
        refreshListView.getRefreshableView().addHeaderView(view);

    }

    private void GetSubscriberFileListBySubscriberCode() {
        // Mode 0 asks for one subscription's files by its code, 25 per page; the other modes ask
        // for the user's files, 5 per page.
        if (tag == 0) {
            SubscriptionBusiness business = new SubscriptionBusiness(SubscriptionDetails.this,
                    "GetSubscriberFileListBySubscriberCode");
            business.getMap().put("subScriberCode", subscription.getCode());
            business.getMap().put("userId",
                    SharedPreferencesUtil.getInstance().getUserId());
            business.setApiAddr("api/Subscrib/");
            business.setRequestCode(101);
            business.getMap().put("pageindex", page + "");
            business.getMap().put("pagesize", "25");
            business.startRequest();
        } else {
            SubscriptionBusiness business = new SubscriptionBusiness(SubscriptionDetails.this,
                    "GetSubscriberFileListByUserId");
            business.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
            business.getMap().put("pageindex", page + "");
            business.getMap().put("pagesize","5");
            business.getMap().put("ShowAll", "0");
            business.getMap().put("IsRead", "0"); 
            // The mode number is sent as the file type, so tag 1, 2 or 3 gives fileType "1", "2"
            // or "3", the same values the child-click handler checks.
            if (tag == 1) {
                business.getMap().put("fileType", "1");
            } else if (tag == 2) {
                business.getMap().put("fileType", "2");
            } else if (tag == 3) {
                business.getMap().put("fileType", "3");
            }
            business.setApiAddr("api/Subscrib/");
            business.setRequestCode(101);
            business.startRequest();
        }

    }

    @Override
    public void onBusinessSucc(int bCode, Object obj, Object transObject) {
        super.onBusinessSucc(bCode, obj, transObject);
        // Code 102 is the video URL lookup started from a tapped file; every other success is
        // treated as a list page.
        if (bCode == 102) {
            closeProgressDialog();
            // This is the file bean passed with setTransmitObj in the child-click handler, and obj
            // holds the URL for the video.
            SubscriptionFileBean fileBean = (SubscriptionFileBean) transObject;
            MyVideoListBean bean = new MyVideoListBean();
            bean.setClassCode("");
            // In modes 1 to 3 there may be no subscription extra, so the class name then falls
            // back to an empty string.
            bean.setClassName(subscription != null ? subscription.getName() : "");
            bean.setClassKeyword(fileBean.getKeyWord());
            bean.setIsview("0");
            bean.setOutOfCount("0");
            bean.setVideoId(fileBean.getId());
            bean.setVideoName(fileBean.getFileName());
            bean.setVideoUrl(obj.toString());
            bean.setClassVideoId(fileBean.getSubScriberFileId()); // 订阅文件ID
            bean.setCourseCode(fileBean.getKeyColor());
            bean.setFrom("2"); // 来自订阅
            Intent mIntent = new Intent(context, WebViewVideoActivity.class);
            Bundle bundle = new Bundle();// 创建Bundle对象
            bundle.putSerializable("com.drasato.ucan.view.webview.WEBVIEW_VIDEOBEAN", bean);
            mIntent.putExtras(bundle);
            context.startActivity(mIntent);
        } else {
            // preaseData casts the result to a JSONObject, so every other request code must
            // deliver one.
            preaseData(obj);
        }
        closeProgressDialog();
    }

    private void preaseData(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        // Groups with no resources are dropped into no list below; resourcesList collects the time
        // slots of the groups that remain, in data1.
        List<SubscriptionGRoupBean> data = SubDataListFilter.GetMyClassData(jsonObject);

        List<String> resourcesList = new ArrayList<String>();
        List<String> mysList = new ArrayList<String>();

        List<SubscriptionGRoupBean> data1 = new ArrayList<SubscriptionGRoupBean>();

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getResources() != null && data.get(i).getResources().size() > 0) {
                    resourcesList.add(data.get(i).getTimeSlot());
                    data1.add(data.get(i));
                }
            }
        }

        // Time slots already shown are recorded before mySubData changes; the merge uses them to
        // tell new slots from ones already on screen.
        for (int i = 0; i < mySubData.size(); i++) {
            mysList.add(mySubData.get(i).getTimeSlot());
        }

        closeProgressDialog();
        refreshListView.onRefreshComplete();
        isRefreshing = false;
        // Page 1 replaces the whole list; an empty reply clears it and shows a "no material"
        // notice.
        if (page == 1) {
            mySubData.clear();

            if (data == null || data1.size() == 0) {
                ToastUtil.show(context, "暂无资料");
                adapter.notifyDataSetChanged();
            } else {
                mySubData.clear();
                mySubData.addAll(data1);
                AppLog.d("long", "data1:" + data1.toString());

                adapter.notifyDataSetChanged();
            }

        } else {
            // An empty later page lowers the page again and shows a "no more data" notice, leaving
            // the list as it was.
            if (data1 == null || data1.size() == 0) {
                page--;
                ToastUtil.show(context, "没有更多数据");
            } else {
                // 合并同一时间段的新旧资源
                List<SubscriptionGRoupBean> data2 = new ArrayList<SubscriptionGRoupBean>();
                // Groups already shown stay in order; a shown slot that the new page also has gets
                // a fresh group with the old resources followed by the new ones. For example,
                // shown [A(a1), B(b1)] with new [B(b2), C(c1)] gives [A(a1), B(b1, b2)].
                for (int i = 0; i < mySubData.size(); i++) {
                    SubscriptionGRoupBean subGroup = new SubscriptionGRoupBean();

                    // A shown slot missing from the new page keeps the same group object as
                    // before.
                    if (resourcesList.contains(mySubData.get(i).getTimeSlot())) {
                        List<SubscriptionFileBean> sub = new ArrayList<SubscriptionFileBean>();
                        sub.addAll(mySubData.get(i).getResources());

                        for (int j = 0; j < data1.size(); j++) {

                            if (mySubData.get(i).getTimeSlot().equals(data1.get(j).getTimeSlot())) {
                                sub.addAll(data1.get(j).getResources());
                            }
                        }

                        subGroup.setTimeSlot(mySubData.get(i).getTimeSlot());
                        subGroup.setResources(sub);
                        data2.add(subGroup);
                    } else {
                        data2.add(mySubData.get(i));
                    }

                }

                mySubData.clear();
                mySubData.addAll(data2);

                // Slots that were not shown before are added at the end in reply order, so the
                // example ends as [A(a1), B(b1, b2), C(c1)].
                for (int i = 0; i < data1.size(); i++) {
                    if (!mysList.contains(data1.get(i).getTimeSlot())) {
                        mySubData.add(data1.get(i));
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // The broadcast reloads from page 1, so the reply replaces the list; isRefreshing is left
        // as it is.
        page = 1;
        GetSubscriberFileListBySubscriberCode();
    }

}
