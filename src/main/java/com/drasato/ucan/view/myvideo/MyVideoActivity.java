package com.drasato.ucan.view.myvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.CommonTypeBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.adapter.myvideo.MyVideoListAdapter;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.api.util.StringHelper;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.api.view.refresh.PullToRefreshBase;
import com.drasato.ucan.api.view.refresh.PullToRefreshListView;
import com.drasato.ucan.business.myvideo.MyVideoBusiness;
import com.drasato.ucan.database.table.HomeDao;
import com.drasato.ucan.util.StringKeywordUtils;
import com.drasato.ucan.util.custom.CustomPopupWindow;
import com.drasato.ucan.util.custom.CustomTypePopupWindow;
import com.drasato.ucan.view.webview.WebViewVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 我的视频
 *
 */

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class MyVideoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private TextView commonTitleMore=null;
    /**标题右边分类*/
    private CustomTypePopupWindow popupWindow=null;
    /**分类数据源*/
    private List<CommonTypeBean> tList=null;
    /**提示窗口**/
    private CustomPopupWindow customPopupWindow=null;
    /**拉动刷新列表***/
    private PullToRefreshListView myvideo_videolist_lv=null;
    /***list的adapter**/
    private MyVideoListAdapter adapter=null;
    /**没有数据**/
    private RelativeLayout myvideo_null_layout=null;
    /**获取普通的数据集合**/
    private ListView lvl_myvideo=null;
    /***我的视频一页内容集合*/
    private List<MyVideoListBean> vList=null;

    // Month-day and hour-minute only; the year is left out of the refresh label.
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm"); // 刷新label

    // Sent as the "isview" filter on every request.
    private int isCheck=2;//0-未看，1-已看，2-全部

    private int index_code=0;//0.初始值按钮 1.下拉刷新 2.上拉加载
    private int index=1;//第几页 。默认1
    // 1000 records per page, so a single request normally returns the whole list.
    private int pageSize=1000;//记录数描述:根据传入的值提取对应数据

    private HomeDao homeDao;

    @Override
    public void initView() {
        setContentView(R.layout.activity_myvideo_layout);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleMore=(TextView)commonTitleBar.findViewById(R.id.title_right_btn);
        commonTitleMore.setBackgroundDrawable(imageLoader.getDrawable(R.drawable.activity_myvideo_more));
        commonTitleMore.setVisibility(View.VISIBLE);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("我的视频");
        customPopupWindow = new CustomPopupWindow(this,imageLoader);
        customPopupWindow.setLinearLayoutGone();
        customPopupWindow.setMessageVisibility().setMessage(getResources().getString(R.string.myvideo_issee_text));
        customPopupWindow.setButtonOkGone();
        customPopupWindow.setButtonCancelGone();
        customPopupWindow.setButtonVisibility();
        customPopupWindow.setButtonText("确认");
        popupWindow=new CustomTypePopupWindow(this, imageLoader, videoHandler);

        myvideo_videolist_lv=(PullToRefreshListView)findViewById(R.id.myvideo_videolist_lv);
        myvideo_videolist_lv.setVisibility(View.VISIBLE);
        // Pull down and pull up are both disabled, so the list is filled by the request from
        // onResume, with up to pageSize records in one page.
        myvideo_videolist_lv.setPullRefreshEnabled(false);
        myvideo_videolist_lv.setPullLoadEnabled(false);
        lvl_myvideo=myvideo_videolist_lv.getRefreshableView();

        myvideo_null_layout=(RelativeLayout)findViewById(R.id.myvideo_null_layout);
        myvideo_null_layout.setVisibility(View.GONE);

        // Without a bind date the empty view is shown in place of the list.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserBindDate())) {
            myvideo_videolist_lv.setVisibility(View.GONE);
            myvideo_null_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
        commonTitleMore.setOnClickListener(this);
        myvideo_videolist_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                index_code=1;
                index=1;
                requestMyVideo(index,index_code);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                // The page number is advanced before the request is sent, so the request fetches
                // the next page.
                index+=1;
                index_code=2;
                requestMyVideo(index,index_code);
            }
        });
        // Sets the "last updated" label once when the screen opens; every successful load sets it
        // again.
        setLastUpdateTime();
        lvl_myvideo.setOnItemClickListener(this);
        customPopupWindow.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customPopupWindow.PopupWindow();
            }
        });
    }

    @Override
    public void initData() {
        vList=new ArrayList<MyVideoListBean>();
        tList=new ArrayList<CommonTypeBean>();
        adapter=new MyVideoListAdapter(this,vList);
        adapter.setImageLoader(imageLoader);
        lvl_myvideo.setAdapter(adapter);
        homeDao=new HomeDao(this);
    }

    /**
     * 首次请求视频列表（isview 0-未看，1-已看，2-全部），缺少学校id或学生编号时显示空视图
     */
    private void initRequestMyVideo() {
        String schoolId=mSharedPreferencesUtil.getUserSchoolId();
        String studentCode=mSharedPreferencesUtil.getUserStudentCode();
        if (!TextUtils.isEmpty(schoolId)&& !TextUtils.isEmpty(studentCode)) {
            showProgressDialog(true);
            MyVideoBusiness myVideoBusiness = new MyVideoBusiness(this);
            // 99 marks the first request; onBusinessSucc treats it like a pull-down refresh and
            // replaces the list.
            myVideoBusiness.setRequestCode(99);
            Map<String, String> map = new HashMap<String, String>();
            map.put("method", "GetStudentVideoListFilter");
            map.put("ucanAppId", "YOUR_UCAN_APP_ID");
            map.put("schoolId", schoolId);
            map.put("studentCode", studentCode);
            map.put("isview", String.valueOf(isCheck));
            map.put("pageIndex",String.valueOf(index));
            map.put("pageSize",String.valueOf(pageSize));
            myVideoBusiness.setMap(map);
            myVideoBusiness.setRequestKey("YOUR_REQUEST_KEY");
            myVideoBusiness.startRequest();
        }else{
            myvideo_videolist_lv.setVisibility(View.GONE);
            myvideo_null_layout.setVisibility(View.VISIBLE);
        }
    }
    private void requestMyVideo(int index,int bCode)
    {
        showProgressDialog(false);
        MyVideoBusiness myVideoBusiness=new MyVideoBusiness(this);
        myVideoBusiness.setRequestCode(bCode);
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "GetStudentVideoListFilter");
        map.put("ucanAppId", "YOUR_UCAN_APP_ID");
        map.put("schoolId", mSharedPreferencesUtil.getUserSchoolId());
        map.put("studentCode", mSharedPreferencesUtil.getUserStudentCode());
        map.put("isview", String.valueOf(isCheck));
        map.put("pageIndex",String.valueOf(index));
        map.put("pageSize",String.valueOf(pageSize));
        myVideoBusiness.setMap(map);
        myVideoBusiness.setRequestKey("YOUR_REQUEST_KEY");
        myVideoBusiness.startRequest();
    }
    @Override
    public void onBusinessSucc(int bCode, Object obj) {
        JSONObject jsonObject =JSON.parseObject(String.valueOf(obj));
        String json =jsonObject.getString("Data");
        if (json!=null && !TextUtils.isEmpty(String.valueOf(json))) {
            List<MyVideoListBean> list=JSON.parseArray(json,MyVideoListBean.class);
            if (list!=null) {
                // Codes 1 (pull down) and 99 (first request) replace the list; code 2 (pull up)
                // appends the new page to the pages already held.
                if (bCode==1 || bCode==99) {
                    vList.clear();
                }
                vList.addAll(list);
                tList.clear();
                // The type menu is rebuilt from every loaded page, not just the new one, so
                // appended pages add their types too.
                tList=filterVideoType(vList);
                popupWindow.setData(tList);
                if (jsonObject.getString("TotalCount")!=null) {
                    if (jsonObject.getString("TotalCount").equals("0")) {
                    }
                }
                myvideo_videolist_lv.setVisibility(View.VISIBLE);
                myvideo_null_layout.setVisibility(View.GONE);
                setAllMyVideoListData(vList,bCode);
            }else {
                closeProgressDialog();
                vList.clear();
                adapter.updateData(vList);
                tList.clear();
                tList=filterVideoType(vList);
                popupWindow.setData(tList);
                myvideo_videolist_lv.setVisibility(View.GONE);
                myvideo_null_layout.setVisibility(View.VISIBLE);
            }
        }else {
            closeProgressDialog();
            myvideo_videolist_lv.setVisibility(View.GONE);
            myvideo_null_layout.setVisibility(View.VISIBLE);
        }
    }
    /***
     * 根据不同的bCode 对视频进行添加内容
     * @param vList 集合数据
     * @param bCode 请求码
     * */
    private void setAllMyVideoListData(List<MyVideoListBean> vList,int bCode) {
        adapter.updateData(vList);
        // Only the matching pull indicator is closed; a first request (99) has none to close.
        if (bCode==1) {
            myvideo_videolist_lv.onPullDownRefreshComplete();
        }
        if (bCode==2) {
            myvideo_videolist_lv.onPullUpRefreshComplete();
        }
        setLastUpdateTime();
        closeProgressDialog();
    }
    @Override
    public void onBusinessFail(int bCode, Object obj) {
        // On failure the list is hidden even if earlier pages were loaded, and the server message
        // is shown only when one is given.
        myvideo_videolist_lv.setVisibility(View.GONE);
        myvideo_null_layout.setVisibility(View.VISIBLE);
        closeProgressDialog();
        if (obj !=null) {
            showMessage(String.valueOf(obj));
        }
    }

    /***
     * 遍历视频类型、并对类型进行分组
     * */
    private List<CommonTypeBean> filterVideoType(List<MyVideoListBean> vList)
    {
        Set<String> sType=new HashSet<String>();
        List<CommonTypeBean> tList=new ArrayList<CommonTypeBean>();
        // A set keeps each keyword only once however many videos share it.
        for (MyVideoListBean bean : vList){
            sType.add(bean.getClassKeyword());
        }

        // "全部" is always the first menu entry, followed by the distinct keywords in pinyin order.
        CommonTypeBean bean=new CommonTypeBean();
        bean.setFromClass(MyVideoActivity.class.getName());
        bean.setType("全部");
        bean.setImageType(StringKeywordUtils.getImageByType("全部"));
        tList.add(bean);
        String[] arr = sortIndex(sType);

        for (String type : arr) {
            CommonTypeBean tBean=new CommonTypeBean();
            tBean.setFromClass(MyVideoActivity.class.getName());
            tBean.setType(type);
            tBean.setImageType(StringKeywordUtils.getImageByType(type));
            tList.add(tBean);
        }
        return tList;
    }

    /***
     * 将课程分类按拼音排序后返回
     * */
    public String[] sortIndex(Set<String> set) {
        Map<String, String> map =new HashMap<String, String>();
        for (String name : set){
            // Keys are pinyin followed by the original name and values are the original names, so
            // two names with the same pinyin each keep their own entry.
            map.put(StringHelper.getPingYin(name)+"\u0000"+name,name);
        }
        int i=0;
        String[] names = new String[map.size()];
        for(Map.Entry<String, String> me : map.entrySet()) {
            names[i]=me.getKey();
            i++;
        }
        // Sorting the pinyin keys rather than the names gives alphabetical order for Chinese text;
        // ignoring case keeps mixed-case keys together.
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        String[] arr=new String[names.length];
        for (int j = 0; j < names.length; j++) {
            arr[j]=map.get(names[j]);
        }
        return arr;
    }

    /**
     * 根据视频的类型进行分类
     * */
    private void screeningData(String cType){
        // Nothing happens when no videos are loaded or the type is empty; the adapter keeps what
        // it shows.
        if (vList!=null && vList.size()>0) {
            if (!TextUtils.isEmpty(cType)) {
                if (adapter!=null) {
                    // The filtered result is a new list; vList stays whole, so choosing "全部" later
                    // restores every item.
                    List<MyVideoListBean> list=new ArrayList<MyVideoListBean>();
                    if (cType.equals("全部")) {
                        list.addAll(vList);
                    }else {
                        for (MyVideoListBean myVideoListBean : vList) {
                            // Items match on the exact class keyword that filterVideoType put into
                            // the menu.
                            if (myVideoListBean.getClassKeyword().equals(cType)) {
                                list.add(myVideoListBean);
                            }
                        }
                    }
                    adapter.updateData(list);
                }
            }
        }
    }

    /**
     * 视频分类处理
     */
    private Handler videoHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 carries the type chosen in the type popup; any other code is ignored.
                case 1:
                    Bundle bundle=msg.getData();
                    String cType=bundle.getString("com.drasato.ucan.util.custom.COURSE_TYPE");
                    screeningData(cType);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.equals(commonTitleBar.getLeftButton())) {
            onBackPressed();
        } else if (v.equals(commonTitleBar.getRightButton())) {
            popupWindow.shopView(commonTitleBar);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        MyVideoListBean bean=(MyVideoListBean) ((Adapter)parent.getAdapter()).getItem(position);
        // A course marked "1" only shows the notice popup and never opens the player.
        if (bean.getOutOfCount().equals("1")) {   //当前课程次数已用完,
            if (customPopupWindow!=null) {
                customPopupWindow.shopView(commonTitleBar);
            }
        }else {
            // Only unwatched items ("0") are removed from the local home table before playback
            // starts.
            if ("0".equals(bean.getIsview())) {
                homeDao.deleteVideoItem(bean);
            }

            Intent mIntent = new Intent(MyVideoActivity.this,WebViewVideoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.drasato.ucan.view.webview.WEBVIEW_VIDEOBEAN",bean);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }
    }

    /**
     * 设置最新刷新时间
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        myvideo_videolist_lv.setLastUpdatedLabel(text);
    }

    /**
     * 刷新时间
     *
     * @param time
     * @return
     */
    private String formatDateTime(long time) {
        // A zero time yields an empty label instead of a formatted date.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        /**当为登录进入是视图还原始视图 **/
        myvideo_videolist_lv.setVisibility(View.VISIBLE);
        myvideo_null_layout.setVisibility(View.GONE);
        initRequestMyVideo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The notice popup is closed on pause so it is not left attached to a window that is
        // leaving the screen.
        if (customPopupWindow !=null){
            customPopupWindow.dismiss();
        }
        super.onPause();
    }
}
