/*
 * Shows one subscription's header and a paged list of its files, and opens the right screen for
 * each tapped file. The list is fetched with request code 101. A pull-down, the initial load or a
 * refresh broadcast sets page to 1, and the success handler then replaces the list. A pull-up
 * increments page, and the success handler appends the new items. Video files first make a second
 * request, with code 102, to resolve their URL. The subscription extra must be read before the
 * header is built and before any request is made, because both use it.
 */
package com.drasato.ucan.view.mysubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.adapter.entity.myvideo.MyVideoListBean;
import com.drasato.ucan.adapter.entity.subscription.RecommendSubscription;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionDetailAdapter;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.api.view.refresh.PullToRefreshBase;
import com.drasato.ucan.api.view.refresh.PullToRefreshListView;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;
import com.drasato.ucan.business.user.CommonBusenise;
import com.drasato.ucan.util.CommonUtil2;
import com.drasato.ucan.view.main.mine.MyClassMaterialsActivity;
import com.drasato.ucan.view.mytest.SubTestStartActivity;
import com.drasato.ucan.view.mytest.SubTestWebViewActivity;
import com.drasato.ucan.view.webview.WebViewVideoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscriptionDetails0 extends BaseActivity {
	/**
	 * Every header field, request parameter and item handler reads this value, so it must be set
	 * before addHeadView runs.
	 */
	private RecommendSubscription subscription;
	private PullToRefreshListView refreshListView;
	/**
	 * The adapter shares this list and changes are made in place, so notifyDataSetChanged is
	 * enough to show them.
	 */
	private List<SubscriptionFileBean> list = new ArrayList<SubscriptionFileBean>();
	private SubscriptionDetailAdapter adapter;
	/**
	 * Page index sent as "pageindex" (1-based); pull-up increments it before requesting and a
	 * failed list request rolls it back.
	 */
	private int page=1;

	public void initView() {
		super.initView();
		setContentView(R.layout.activity_subscription_detail);
		// onMyReceive answers this action name by reloading page 1.
		regReceiver("SubscriptionDetails.refresh");

		subscription = (RecommendSubscription) getIntent()
				.getSerializableExtra("subscription");

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("订阅详情");
		commonTitleBar.getLeftButton().setVisibility(View.VISIBLE);
		commonTitleBar.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		refreshListView.getRefreshableView().setHeaderDividersEnabled(false);
		addHeadView();
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
				page = 1;
				GetSubscriberFileListBySubscriberCode();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
				// If this request fails, onBusinessFail decrements page again, so the next pull-up
				// asks for the same index.
				page++;
				Logger.d("long", "onPullUpToRefresh");
				Logger.d("long", "page:" + page);
				GetSubscriberFileListBySubscriberCode();
			}
		});

		refreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 第0项为头部视图
						if(position!=0){
							// Position 0 is the header, so position p maps to list index p-1;
							// tapping position 3 opens list.get(2).
							SubscriptionFileBean fileBean = list.get(position-1);
							if (fileBean.getFileType().equals("1")) {
								Intent mIntent = new Intent(context, MyClassMaterialsActivity.class);
								mIntent.putExtra("classCode","1");
								mIntent.putExtra("className", subscription.getName());
								mIntent.putExtra("resourceId", fileBean.getId());
								mIntent.putExtra("resourceUrl", fileBean.getFileUrl());
								mIntent.putExtra("keyword", fileBean.getKeyWord());
								mIntent.putExtra("resourceName", fileBean.getFileName());
								mIntent.putExtra("resourceExtension", fileBean .getExtenName());
								mIntent.putExtra("isRead", fileBean.getIsView());
								mIntent.putExtra("from", "subscription");
								mIntent.putExtra("subFileId", fileBean.getSubScriberFileId());
								mIntent.putExtra("keyColor", fileBean.getKeyColor());
								startActivity(mIntent);
							}
							else if (fileBean.getFileType().equals("2")) {
								// The file URL is sent as a request with code 102 carrying
								// fileBean, and the video screen opens from onBusinessSucc once it
								// returns.
								CommonBusenise busenise = new CommonBusenise(SubscriptionDetails0.this, fileBean.getFileUrl(), 102);
								busenise.setTransmitObj(fileBean);
								busenise.startRequest();
								showProgressDialog(true);
							}else if (fileBean.getFileType().equals("3")){
								//试卷
								SimpleDateFormat sdf = new SimpleDateFormat();
								// Both times use this pattern, and formatting then re-parsing now
								// drops its milliseconds, so the comparison is to the second.
								sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
								Date date = new Date();
								long endDate=0;
								long nowDate=0;
								// If parsing the end date throws, endDate and nowDate both stay 0,
								// 0 >= 0 holds, and the file is treated as still open for testing.
								try {
								    endDate = sdf.parse(fileBean.getEndDate()).getTime();
								    nowDate = sdf.parse(sdf.format(date)).getTime();
								} catch (Exception e) {
								    e.printStackTrace();
								}
								
								// While the end date has not passed: "0" opens the start screen
								// and anything else shows a toast. Afterwards: "0" shows a toast
								// and anything else opens the report web view.
								if(endDate>=nowDate){
									//可以测试
									if(fileBean.getIsView().equals("0")){
										//为未测试状态，跳转到测试页面
										Intent mIntent = new Intent(context, SubTestStartActivity.class);
										Bundle bundle = new Bundle();
										MyTestListBean bean = new MyTestListBean();
										bean.setTest_name(fileBean.getFileName());
										bean.setId(fileBean.getId());
										bean.setExam_id(fileBean.getFileId());
										bean.setSubFileId(fileBean.getSubScriberFileId());
										bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN", bean);
										// The start screen gets "0"/"0" for is_flag/is_end, and
										// the report branch below sends "1"/"3".
										bundle.putString("is_flag", "0");
										bundle.putString("is_end","0");
										mIntent.putExtras(bundle);
										startActivity(mIntent);
									}else {
										//为已测试，提示等待结果
										ToastUtil.show(context, "您的测试已提交，请耐心等待测试结果");
									}
								}else {
									//已经过了测试有效期
									if(fileBean.getIsView().equals("0")){
										//为未测试状态，提示无报告
										ToastUtil.show(context, "您未提交测试，无测试报告");
									}else {
										//为已测试状态，跳到webview
										Intent mIntent = new Intent(context, SubTestWebViewActivity.class);
										Bundle bundle = new Bundle();
										MyTestListBean bean = new MyTestListBean();
										bean.setTest_name(fileBean.getFileName());
										bean.setId(fileBean.getId());
										bean.setExam_id(fileBean.getFileId());
										bean.setSubFileId(fileBean.getSubScriberFileId());
										bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN", bean);
										bundle.putString("is_flag", "1");
										bundle.putString("is_end","3");
										mIntent.putExtras(bundle);
										startActivity(mIntent);
									}
								}
							}
						}
					}
				});

		adapter = new SubscriptionDetailAdapter(list, context);
		refreshListView.getRefreshableView().setAdapter(adapter);

		CommonUtil2.setLastUpdateTime(refreshListView);

		GetSubscriberFileListBySubscriberCode();
		showProgressDialog(true);
	}

	public void onBusinessFail(int bCode, Object obj) {
		// Both indicators are stopped on failure, and a failed pull-up page is not skipped.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		// Only the paged list request (101) rolls back page; a failed video lookup (102) leaves it
		// unchanged. For example, a failed page 3 becomes 2, so the next pull-up retries 3.
		if (bCode == 101 && page > 1) {
			page--;
		}
		super.onBusinessFail(bCode, obj);
	}

	private void addHeadView() {
		final View view = View.inflate(context,
				R.layout.header_subscription_detail, null);
		TextView subdetail_icon = (TextView) view
				.findViewById(R.id.subdetail_icon);
		TextView subdetail_fensi = (TextView) view
				.findViewById(R.id.subdetail_fensi);
		TextView subdetail_title = (TextView) view
				.findViewById(R.id.subdetail_title);
		final ImageView subdetail_expand_image = (ImageView) view
				.findViewById(R.id.subdetail_expand_image);
		final TextView subdetail_expand_tv = (TextView) view
				.findViewById(R.id.subdetail_expand_tv);

		subdetail_title.setText(subscription.getName());
		subdetail_fensi.setText("粉丝数 " + subscription.getFansNum());
		subdetail_icon.setText(subscription.getKeyWord());
		
		subdetail_expand_tv.setText(subscription.getDescription());
		
		// The arrow starts pointing down; each tap flips both the description's visibility and the
		// arrow.
		subdetail_expand_image.setImageResource(R.drawable.mysubscribe_arrow_down);
		subdetail_expand_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subdetail_expand_tv.getVisibility()==View.VISIBLE) {
					subdetail_expand_tv.setVisibility(View.GONE);
					subdetail_expand_image.setImageResource(R.drawable.mysubscribe_arrow_down);
				}else {
					subdetail_expand_tv.setVisibility(View.VISIBLE);
					subdetail_expand_image.setImageResource(R.drawable.mysubscribe_arrow_up);
				}
			}
		});

		
		// keyColor is 1-based, so "1" selects colorIds[0]; Integer.valueOf throws
		// NumberFormatException for non-numeric text.
		int colorid = Integer.valueOf(subscription.getKeyColor())-1;
		subdetail_icon.setBackgroundResource(UCanApplication.colorIds[colorid]);

		refreshListView.getRefreshableView().addHeaderView(view);
	}
	
	private void GetSubscriberFileListBySubscriberCode(){
		SubscriptionBusiness business = new SubscriptionBusiness(this,
				"GetSubscriberFileListBySubscriberCode");
		business.getMap().put("subScriberCode", subscription.getCode());
		business.getMap().put("userId", SharedPreferencesUtil.getInstance().getUserId());
		business.setApiAddr("api/Subscrib/");
		business.setRequestCode(101);
		// Page size is fixed at 25, so page 3 asks for the third block of 25 records.
		business.getMap().put("pageindex", page+"");
		business.getMap().put("pagesize", "25");
		business.startRequest();
	}

	public void onBusinessSucc(int bCode, Object obj, Object transObject) {
		super.onBusinessSucc(bCode, obj, transObject);
		if (bCode == 101) {
			closeProgressDialog();
			// Both indicators are stopped because this handler cannot tell whether a pull-down or
			// a pull-up started the request.
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();

			JSONObject jsonObject = (JSONObject) obj;
			Logger.d("long", jsonObject.toJSONString());
			String dataString = jsonObject.getString("Data");
			
			// The null check below covers a missing or empty "Data" field as well as an empty
			// array.
			List<SubscriptionFileBean> cach = JSON.parseArray(dataString, SubscriptionFileBean.class);
			
			// On page 1 the list is cleared and shown empty first, so an empty result leaves no
			// stale rows behind the toast. On later pages an empty result only shows a toast, and
			// page is not rolled back, so the next pull-up asks for the following index.
			if (page == 1) {
				list.clear();
				adapter.notifyDataSetChanged();
				if (cach == null || cach.size() == 0) {
					ToastUtil.show(context, "暂无资料");
				} else {
					list.clear();
					list.addAll(cach);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (cach == null || cach.size() == 0) {
					ToastUtil.show(context, "没有更多数据");
				} else {
					list.addAll(cach);
					adapter.notifyDataSetChanged();
				}
			}
		} else if (bCode == 102) {
			closeProgressDialog();
			SubscriptionFileBean fileBean = (SubscriptionFileBean) transObject;
			MyVideoListBean bean = new MyVideoListBean();
			bean.setClassCode("");
			bean.setClassName(subscription.getName());
			bean.setClassKeyword(fileBean.getKeyWord());
			bean.setIsview("0");
			bean.setOutOfCount("0");
			bean.setVideoId(fileBean.getId());
			bean.setVideoName(fileBean.getFileName());
			bean.setVideoUrl(obj.toString());
			bean.setClassVideoId(fileBean.getSubScriberFileId());
			bean.setCourseCode(fileBean.getKeyColor());
			bean.setFrom("2");
			
			Intent mIntent = new Intent(context,WebViewVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("com.drasato.ucan.view.webview.WEBVIEW_VIDEOBEAN", bean);
			mIntent.putExtras(bundle);
			context.startActivity(mIntent);
			
		}
	}

	@Override
	protected void onMyReceive(Intent intent) {
		super.onMyReceive(intent);
		// Resetting to page 1 makes the success handler replace the list instead of appending to
		// it.
		page = 1;
		GetSubscriberFileListBySubscriberCode();
	}
	
}
