/*
 * Shows a paged, pull-to-refresh list of recommended subscriptions, lets the user subscribe to or
 * cancel each one from its row button, and slides the screen up into a search screen. Each network
 * call goes through requestByPost with an id: 101 loads a page, 103 subscribes and 104 cancels,
 * and onNetSuccess branches on that id. The pageindex field links the refresh listeners, the query
 * builder and the error handler. The subscription field holds the row last tapped so the success
 * handler can flip its flag. On destroy it sets MySubscriptionActivity.isRefresh so that screen
 * reloads its list when it resumes.
 */
package com.drasato.ucan.ui.subscript;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.view.mysubscription.search.SearchSubscriptionActivity;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.adpters.RecommendSubsrciptionAdapter;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加订阅号
 */
public class AddSubscriptionActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Root layout that slides up before the search screen opens and slides back when that screen
	 * returns.
	 */
	private LinearLayout rl_activity;
	private View iv_search;
	/**
	 * Captured on each search click and reused in onActivityResult, so the return slide covers the
	 * same distance.
	 */
	private float y;
	private int height;

	private CommonTitleBar commonTitleBar;
	/**
	 * The adapter is built over this list, and every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<RecommendSubscription> list = new ArrayList<RecommendSubscription>();
	private PullToRefreshListView lv_re_subsrciption;
	private RecommendSubsrciptionAdapter adapter;
	/**
	 * One-based page number: pull-down resets it to 1, pull-up adds 1, and a failed list request
	 * takes the 1 back off.
	 */
	private int pageindex = 1;
	/**
	 * Row whose button was tapped last; the 103 and 104 success branches set its subscribed flag.
	 */
	private RecommendSubscription subscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setListener();
	}

	public void initView() {
		setContentView(R.layout.activity_add_subsrciption);

		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("查找订阅号");
		rl_activity = (LinearLayout) findViewById(R.id.rl_activity);
		iv_search = findViewById(R.id.iv_search);

		lv_re_subsrciption = (PullToRefreshListView) findViewById(R.id.lv_re_subsrciption);

		adapter = new RecommendSubsrciptionAdapter(list, this);
		adapter.setOnRecommendBtnClick(new RecommendSubsrciptionAdapter.OnRecommendBtnClick() {

			@Override
			public void onclic(RecommendSubscription sub) {
				subscription = sub;
				// "1" means already subscribed, so the tap cancels; any other value, including
				// null, subscribes.
				if ("1".equals(sub.getHasSubscribed())) {
					CancelAttention(sub.getCode());
				} else {
					AddAtention(sub.getCode());
				}

			}
		});
		GetSubscribtionListByFuzzyQuery();
		lv_re_subsrciption.getRefreshableView().setAdapter(adapter);

		lv_re_subsrciption.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新类型，上拉加载，下拉刷新
		lv_re_subsrciption
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: after two pull-ups pageindex is 3; pull-down sets it to 1, so
						// the success handler clears the list before adding page 1.
						pageindex = 1;
						GetSubscribtionListByFuzzyQuery();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Raised before the request goes out; onNetErr lowers it again if the load
						// fails.
						pageindex += 1;
						GetSubscribtionListByFuzzyQuery();
					}
				});

	}
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		iv_search.setOnClickListener(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// There is no return here, so the switch below still runs for the back button.
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
		switch (v.getId()) {
		case R.id.iv_search:
			y = iv_search.getY();
			height = iv_search.getHeight();
			// Moves the layout up by the search view's offset within its parent, so the search
			// view ends at the top.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
			animation.setDuration(500);
			// Keeps the layout in its moved position after the animation ends, until
			// onActivityResult plays the reverse.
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
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							SearchSubscriptionActivity.class);
					startActivityForResult(intent, 100);
					// Turns off the window transition so the slide is the only motion.
					overridePendingTransition(0, 0);
				}
			});
			rl_activity.startAnimation(animation);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code and result. If y was never set it is 0, so the animation does
		// not move.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);

		animation.setDuration(500);
		animation.setFillAfter(true);
		rl_activity.startAnimation(animation);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查询订阅列表
	 */
	private void GetSubscribtionListByFuzzyQuery() {
		showLoadingDialog();
		WebParam param = new WebParam("http://subscription.example/Subscrib");
		param.put("method", "GetSubscribtionListByFuzzyQuery");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", UserUtil.getLoginUser().getUserId());
		param.put("isrecommendedflag", "1");
		param.put("pageindex", pageindex + "");
		param.put("pagesize", "25");
		// The sign is computed over every parameter put so far, so any new parameter has to be
		// added before this line.
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));

		requestByPost(101, param, null);
	}

	/**
	 * 关注订阅
	 */
	private void AddAtention(String subcribcode) {
		showLoadingDialog();
		WebParam param = new WebParam("http://subscription.example/Subscrib");
		param.put("method", "AddAttention");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", UserUtil.getLoginUser().getUserId());
		param.put("usertype", "1");
		param.put("subcribcode", subcribcode);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(103, param, null);

	}

	/**
	 * 取消订阅
	 */
	private void CancelAttention(String subcribcode) {
		showLoadingDialog();
		WebParam param = new WebParam("http://subscription.example/Subscrib");
		param.put("method", "CancelAttention");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", UserUtil.getLoginUser().getUserId());
		param.put("usertype", "1");
		param.put("subcribcode", subcribcode);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(104, param, null);
	}
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		// Only page loads past the first roll back. Example: a pull-up to page 3 fails, pageindex
		// returns to 2, and the next pull-up asks for page 3 again.
		if (requestId == 101 && pageindex > 1) {
			pageindex -= 1;
		}
		// Stops the refresh spinner on failure as well as on success.
		lv_re_subsrciption.onRefreshComplete();
	}
	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		dismissLoadingDialog();
		super.onNetSuccess(requestId, response, transmitObject);
		lv_re_subsrciption.onRefreshComplete();
		if (requestId == 101) {
			com.alibaba.fastjson.JSONObject object = JSON
					.parseObject(response);
			List<RecommendSubscription> cache = JSON
					.parseArray(object.getString("Data"),
							RecommendSubscription.class);
			// A first-page response replaces the content; later pages are appended.
			if (pageindex == 1) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			// A null or empty "Data" array shows the "no more data" toast and leaves the list as
			// it was.
			if (cache != null && cache.size() > 0) {

				list.addAll(cache);
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(context, "没有更多数据");
			}

		} else if (requestId == 103) {
			// Subscribing and cancelling both update only the stored row and redraw; the list is
			// not reloaded.
			subscription.setHasSubscribed("1");
			adapter.notifyDataSetChanged();
			Utils.deleteCachFromDB(context);
		}else if (requestId ==104) {
			subscription.setHasSubscribed("0");
			adapter.notifyDataSetChanged();
			Utils.deleteCachFromDB(context);
		}
	}
	@Override
	protected void onDestroy() {
		// Static flag that MySubscriptionActivity.onResume reads and clears to reload its list.
		MySubscriptionActivity.isRefresh = true;
		super.onDestroy();
	}
	
}
