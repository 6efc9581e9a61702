/*
 * Lets the user type a keyword, run a fuzzy search for subscriptions, page through the matches and
 * follow or unfollow each one. The text watcher stores the trimmed keyword and switches the screen
 * back to a tappable keyword prompt on every edit. Tapping the prompt requests page 1; pull
 * gestures reload or load the next page. Replies are dispatched by request code (101 list, 103
 * follow, 104 unfollow), as on the recommendation screen. The cancel button finishes with no
 * transition so the opener's slide-back is the visible animation.
 */
package com.drasato.ucan.view.mysubscription.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import com.drasato.ucan.api.view.refresh.PullToRefreshBase;
import com.drasato.ucan.api.view.refresh.PullToRefreshListView;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;
import com.drasato.ucan.util.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

public class SearchSubscriptionActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_search_cancel,tv_search;
	
	private PullToRefreshListView resultListView;
	private RecommendSubsrciptionAdapter adapter;
	/**
	 * Trimmed field text, updated on every edit; pull gestures reuse it, so they query whatever is
	 * typed now, even if it was never submitted.
	 */
	private String keyWord;
	private ArrayList<RecommendSubscription> list = new ArrayList<RecommendSubscription>();
	private EditText et_search;
	/**
	 * 1-based page number for search requests, set to 1 for a new search or pull-down and rolled
	 * back when a later page fails.
	 */
	private  int pageindex = 1;
	private RecommendSubscription subscription; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_subsription);
		tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
		
		resultListView = (PullToRefreshListView) findViewById(R.id.listView1);
		adapter = new RecommendSubsrciptionAdapter(list,this);
		// Same rule as on the recommendation screen: "1" means followed and the tap unfollows; any
		// other value follows.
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
		resultListView.getRefreshableView().setAdapter(adapter);
		
		
		resultListView.setPullLoadEnabled(true);
		resultListView.setPullRefreshEnabled(true);
		resultListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logger.d("onPullDownToRefresh");
				// A pull-down updates the last-updated label and restarts the current keyword at
				// page 1.
				CommonUtil2.setLastUpdateTime(resultListView);
            	pageindex = 1;
            	GetSubscribtionListByFuzzyQuery(keyWord);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before sending; onBusinessFail steps it back if the request fails.
				pageindex++;
				GetSubscribtionListByFuzzyQuery(keyWord);
			}
        });
           // Update the LastUpdatedLabel
        CommonUtil2.setLastUpdateTime(resultListView);
         
		tv_search_cancel.setOnClickListener(this);
		
		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit hides the result list and shows the prompt; text that trims to empty,
				// such as "  ", hides the prompt as well.
				showKeyWord();
				keyWord = et_search.getText().toString().trim();
				if (!TextUtils.isEmpty(keyWord)) {
					tv_search.setText(keyWord);
					tv_search.setVisibility(View.VISIBLE);
				}else {
					tv_search.setVisibility(View.GONE);
				}
				
			}
		});
		tv_search.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancel:
			finish();
			break;
		case R.id.tv_search:
			// An empty keyword sends nothing, so tapping the prompt with blank text has no effect.
			if(!TextUtils.isEmpty(keyWord)){
				// a new search always starts from the first page
				pageindex = 1;
				GetSubscribtionListByFuzzyQuery(keyWord);
			}
			break;
		default:
			break;
		}
	}
	
	



	

	private void GetSubscribtionListByFuzzyQuery(String keyWord){
    	showProgressDialog(true);
		// The adapter is handed the keyword when the request starts, before any reply arrives.
		adapter.setKeyWords(keyWord);
		SubscriptionBusiness business = new SubscriptionBusiness(this, "GetSubscribtionListByFuzzyQuery");
		business.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		business.getMap().put("fuzzy", keyWord);
		// Flag "2" here, unlike "1" on the recommendation screen, and the typed text goes in
		// "fuzzy".
		business.getMap().put("isrecommendedflag", "2");
		business.getMap().put("pageindex", pageindex+"");
		business.getMap().put("pagesize", "25");
		business.setApiAddr("api/Subscrib/");
		business.setRequestCode(101);
		business.startRequest();
    }
	@Override
	public void finish() {
		super.finish();
		// Turns off the closing transition so the opener's slide-back animation is what the user
		// sees.
		overridePendingTransition(0, 0);
	}
	@Override
	public void onBusinessSucc(int bCode, Object obj, Object transObject) {
		closeProgressDialog();
		// obj.toString() requires a non-null payload on every success.
		Logger.d("-----------"+ bCode+":"+obj.toString());
		if (bCode == 101) {
			List<RecommendSubscription> cache = JSON.parseArray(((JSONObject)obj).getString("Data"), RecommendSubscription.class);
			// An empty first page shows a message but keeps the previous rows; for example, a new
			// keyword with no matches leaves the last search's results in the list.
			if (pageindex == 1) {
				if (cache==null||cache.size()==0) {
					showMessage("没有相关内容");
				}else {
					list.clear();
					list.addAll(cache);
					adapter.notifyDataSetChanged();
				}
			}else {
				if (cache==null||cache.size()==0) {
					showMessage("没有更多内容");
				}else {
					list.addAll(cache);
					adapter.notifyDataSetChanged();
				}
			}
			
			// Refresh indicators are closed and the results shown, with the keyboard hidden, after
			// every list reply, even an empty one.
			resultListView.onPullDownRefreshComplete();
			resultListView.onPullUpRefreshComplete();
			showResult();
		}else if (bCode == 103) {//添加订阅
			ToastUtil.show(context, "添加关注成功");
			UCanApplication.myRecommendSubscriptions.add(subscription);
			UCanApplication.myRecommendSubscriptionsCodes.add(subscription.getCode());
			subscription.setHasSubscribed("1");
			adapter.notifyDataSetChanged();

		}else if (bCode == 104) {//取消订阅
			ToastUtil.show(context, "取消关注成功");
			// Unfollow removes the row object and its code from the application-wide collections;
			// removal uses equals on those objects.
			UCanApplication.myRecommendSubscriptions.remove(subscription);
			UCanApplication.myRecommendSubscriptionsCodes.remove(subscription.getCode());
			subscription.setHasSubscribed("0");
			adapter.notifyDataSetChanged();
			
		}
		
		super.onBusinessSucc(bCode, obj, transObject);
	}
	
	@Override
	public void onBusinessFail(int bCode, Object obj) {
		// Only list failures past page 1 step the page back, keeping pageindex at least 1.
		if (bCode == 101 && pageindex > 1) {
			pageindex--;
		}
		resultListView.onPullDownRefreshComplete();
		resultListView.onPullUpRefreshComplete();
		closeProgressDialog();
		super.onBusinessFail(bCode, obj);
	}

	/**
	 * Switches from the keyword prompt to the result list and its title, hiding the keyboard.
	 */
	private void showResult(){
		CommonUtil2.hidenKeybaod(context, et_search);
		resultListView.setVisibility(View.VISIBLE);
		findViewById(R.id.result_title).setVisibility(View.VISIBLE);
		tv_search.setVisibility(View.GONE);
	}
	
	/**
	 * Reverse of showResult: hides the list and title and shows the prompt; called on every text
	 * change.
	 */
	private void showKeyWord(){
		resultListView.setVisibility(View.GONE);
		findViewById(R.id.result_title).setVisibility(View.GONE);
		tv_search.setVisibility(View.VISIBLE);
	}
	
	
	
	
	/**
	 * Follow request with usertype "1"; its reply arrives as code 103.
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
