/*
 * Shows a paged list of recommended subscriptions from the server, lets the user follow or
 * unfollow each row, and opens the search screen after sliding the layout up. Requests are built
 * with SubscriptionBusiness and tagged with request codes 101 (list page), 103 (follow) and 104
 * (unfollow). onBusinessSucc and onBusinessFail branch on that code. The pageindex field is shared
 * by the refresh listener, the request builder and both callbacks. The subscription field carries
 * the tapped row from the button callback to the success branch that updates it.
 */
package com.drasato.ucan.view.mysubscription.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.adpters.RecommendSubsrciptionAdapter;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.api.view.refresh.PullToRefreshBase;
import com.drasato.ucan.api.view.refresh.PullToRefreshListView;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;
import com.drasato.ucan.util.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

public class AddSubscriptionActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_search;
	private LinearLayout rl_activity; 
	
	/**
	 * Vertical position of the search icon, captured on tap; the slide-up moves the layout by -y
	 * and onActivityResult moves it back from -y, so both animations use the same distance.
	 */
	private float y;
	private int height;
	private PullToRefreshListView lv_re_subsrciption;
	private ArrayList<RecommendSubscription> list = new ArrayList<RecommendSubscription>();

	private RecommendSubsrciptionAdapter adapter;
	/**
	 * 1-based page number sent with every list request: reset to 1 on pull-down, incremented on
	 * pull-up, and stepped back when a list request beyond page 1 fails.
	 */
	private  int pageindex = 1;
	/**
	 * Row whose follow button was tapped last; the 103 and 104 success branches change this
	 * object, so it must be set before the request is sent.
	 */
	private RecommendSubscription subscription; 
	@Override
	public void initView() {
		setContentView(R.layout.activity_add_subsrciption_old);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("查找订阅号");
		
		rl_activity = (LinearLayout) findViewById(R.id.rl_activity);
		
		iv_search = (ImageView) findViewById(R.id.iv_search);
		lv_re_subsrciption = (PullToRefreshListView) findViewById(R.id.lv_re_subsrciption);
		adapter = new RecommendSubsrciptionAdapter(list, this);
		// A hasSubscribed value of "1" means the row is already followed, so the tap unfollows;
		// any other value, null included, sends a follow request.
		adapter.setOnRecommendBtnClick(new RecommendSubsrciptionAdapter.OnRecommendBtnClick() {
			@Override
			public void onclic(RecommendSubscription rsubscription) {
				subscription = rsubscription;
				if ("1".equals(rsubscription.getHasSubscribed())) {
					CancelAttention(rsubscription.getCode());
				}else {
					AddAtention(rsubscription.getCode());
				}
			}
		});
		// The first page is requested before the adapter is attached; rows appear only once
		// onBusinessSucc fills the shared list.
		GetSubscribtionListByFuzzyQuery();
		lv_re_subsrciption.getRefreshableView().setAdapter(adapter);
		
		
		lv_re_subsrciption.setPullLoadEnabled(true);
        lv_re_subsrciption.setPullRefreshEnabled(true);
        lv_re_subsrciption.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            	Logger.d("onPullDownToRefresh");
            	// Resetting to page 1 makes onBusinessSucc clear the list before adding, so a
            	// pull-down replaces the rows instead of appending.
            	pageindex = 1;
            	GetSubscribtionListByFuzzyQuery();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            	// Incremented before the request is sent; if it fails, onBusinessFail steps it
            	// back, so a failed load of page 3 leaves pageindex at 2.
            	pageindex++;
            	Logger.d("onPullUpToRefresh");
            	GetSubscribtionListByFuzzyQuery();
            }
        });
                // Update the LastUpdatedLabel
        CommonUtil2.setLastUpdateTime(lv_re_subsrciption);
	}

	@Override
	public void setListener() {	
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		iv_search.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Checked apart from the switch, so the back action runs whatever the view id is.
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
		switch (v.getId()) {
		case R.id.iv_search:
			
			y = iv_search.getY();
			height = iv_search.getHeight();
			// Moves the whole layout up by the icon's y, for example 120 pixels up when y is 120,
			// over 500 ms.
			TranslateAnimation animation = new TranslateAnimation(
					0.0f, 0.0f, 0.0f, -y);//动画开始与结束的位置
		      animation.setDuration(500);//动画持续时间
		      // Keeps the layout in its shifted position after the animation while the search
		      // screen is open.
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
					// The search screen opens only when the slide finishes; passing 0, 0 turns off
					// the default screen transition so only the slide is seen.
					Intent intent = new Intent();
				      intent.setClass(
				        AddSubscriptionActivity.this.getApplicationContext(), SearchSubscriptionActivity.class);
				      AddSubscriptionActivity.this.startActivityForResult(intent, 100);
				      overridePendingTransition(0, 0);
				}
			});
		      rl_activity.startAnimation(animation);
			
			
			break;

		default:
			break;
		}
	}
	/**
	 * Runs for any request and result code and plays the slide from -y back to 0, using the y
	 * stored when search was tapped.
	 */
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		TranslateAnimation animation2 = new TranslateAnimation(0.0f,
				0.0f, -y, 0.0f);
		animation2.setDuration(500);
		animation2.setFillAfter(true);
		rl_activity.startAnimation(animation2);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	/**
	 * Asks for recommended entries (flag "1"), 25 per page, at the current pageindex, so callers
	 * must set pageindex first; the reply arrives as code 101.
	 */
	private void GetSubscribtionListByFuzzyQuery(){
    	showProgressDialog(true);
		SubscriptionBusiness business = new SubscriptionBusiness(this, "GetSubscribtionListByFuzzyQuery");
		business.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		business.getMap().put("isrecommendedflag", "1");
		business.getMap().put("pageindex", pageindex+"");
		business.getMap().put("pagesize", "25");
		business.setApiAddr("api/Subscrib/");
		business.setRequestCode(101);
		business.startRequest();
    }
	
	/**
	 * Follow request for one subscription code, sent with usertype "1"; its reply arrives as code
	 * 103.
	 */
	private void AddAtention(String subcribcode){
    	showProgressDialog(true);
		SubscriptionBusiness business = new SubscriptionBusiness(this, "AddAttention");
		business.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		business.getMap().put("usertype", "1");
		business.getMap().put("subcribcode", subcribcode);
		business.setApiAddr("api/Subscrib/");
		business.setRequestCode(103);
		business.startRequest();
    }
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		// Only a failed list request past page 1 rolls the page back; page 1 is never decremented,
		// so pageindex stays at least 1.
		if (bCode == 101 && pageindex > 1) {
			pageindex--;
		}
		// Both refresh indicators are completed because the callback does not say which gesture
		// started the request.
		lv_re_subsrciption.onPullUpRefreshComplete();
		lv_re_subsrciption.onPullDownRefreshComplete();
		closeProgressDialog();
	}
	
	

	@Override
	public void onBusinessSucc(int bCode, Object obj, Object transObject) {
		closeProgressDialog();
		lv_re_subsrciption.onPullUpRefreshComplete();
		lv_re_subsrciption.onPullDownRefreshComplete();
		if (bCode == 101) {//订阅列表
			// Reads the "Data" field of the reply as an array of RecommendSubscription; the cast
			// assumes the success payload is a JSONObject.
			List<RecommendSubscription> cache = JSON.parseArray(((JSONObject)obj).getString("Data"), RecommendSubscription.class);
			lv_re_subsrciption.onPullDownRefreshComplete();
			// On page 1 the list is cleared before appending, so an empty first page leaves the
			// list empty and shows the no-more-data toast.
			if(pageindex==1){
				list.clear();
				adapter.notifyDataSetChanged();
			}
			if(cache==null||cache.size()==0){
				ToastUtil.show(context, "没有更多数据");
			}else{
				list.addAll(cache);
				adapter.notifyDataSetChanged();
			}
		}else if (bCode == 103) {//添加订阅
			ToastUtil.show(context, "添加关注成功");
			// Records the follow in the application-wide collections and flips the flag to "1", so
			// the next tap on this row unfollows.
			UCanApplication.myRecommendSubscriptions.add(subscription);
			UCanApplication.myRecommendSubscriptionsCodes.add(subscription.getCode());
			subscription.setHasSubscribed("1");
			adapter.notifyDataSetChanged();

		}else if (bCode == 104) {//取消订阅
			ToastUtil.show(context, "取消关注成功");
			// Flipping the flag to "0" makes the next tap on this row send a follow request.
			subscription.setHasSubscribed("0");
			adapter.notifyDataSetChanged();
			
		}
		
		super.onBusinessSucc(bCode, obj, transObject);
	}
	
	
	
	/**
	 * Unfollow request for one subscription code; its reply arrives as code 104.
	 */
	private void CancelAttention(String subcribcode){
    	showProgressDialog(true);
		SubscriptionBusiness business = new SubscriptionBusiness(this, "CancelAttention");
		business.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		business.getMap().put("subcribcode", subcribcode);
		business.setApiAddr("api/Subscrib/");
		business.setRequestCode(104);
		business.startRequest();
    }
	
	

	
}
