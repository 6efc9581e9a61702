/*
 * Shows the user's subscriptions in a list grouped by pinyin initial, with a quick index bar, a
 * name search box and swipe-to-reveal delete on each row. initView binds the views and sends
 * request 1001. onBusinessSucc stores the result in UCanApplication and then calls initData2,
 * which sorts the list, snapshots it and attaches the adapter. friends is the adapter's backing
 * list: search refills it in place from the allSubscriptions snapshot. A cancel (request 103)
 * reloads the whole list. unclosedSwipeViews tracks open rows so only one stays open, and open
 * rows are closed on scroll or item tap.
 */
package com.drasato.ucan.view.mysubscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.R;
import com.drasato.ucan.UCanApplication;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.ui.me.BasicAdapter;
import com.drasato.ucan.views.QuickIndexBar;
import com.drasato.ucan.views.SwipeView;
import com.drasato.ucan.api.base.BaseActivity;
import com.drasato.ucan.api.util.Logger;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.business.subscription.SubscriptionBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySubscriptionActivity extends BaseActivity implements View.OnClickListener, SwipeView.OnSwipeStatusChangeListener {

	/**
	 * Schedules hiding of the index letter on the main thread.
	 */
	private Handler handler = new Handler();
	private TextView currentIndex;
	private QuickIndexBar quickIndexBar;
	/**
	 * Full sorted list kept as the source that every search filters from.
	 */
	private ArrayList<RecommendSubscription> allSubscriptions;
	private ArrayList<RecommendSubscription> friends;
	private MyAdapter adapter;
	private ListView listview;
	private ImageView iv_deleteText;
	private EditText et_search;

	
	/**
	 * Rows currently open or being swiped, as reported by the SwipeView callbacks.
	 */
	private ArrayList<SwipeView> unclosedSwipeViews = new ArrayList<SwipeView>();
	

	// 显示快速索引栏当前选中的字母
	private void showIndex(String word) {
		currentIndex.setVisibility(TextView.VISIBLE);
		// 将字母设置给TextView显示
		currentIndex.setText(word);

		// 约2秒后隐藏
		handler.removeCallbacksAndMessages(null);
		// Earlier pending hides were cancelled just above, so rapid touches keep restarting the
		// 2015 ms countdown instead of hiding early.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentIndex.setVisibility(TextView.GONE);
			}
		}, 2015);

	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_mysubscription);
		this.commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		this.commonTitleBar.setTitleText("我的订阅");
		
		quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
		listview = (ListView) findViewById(R.id.listview);
		currentIndex = (TextView) findViewById(R.id.currentIndex);

		iv_deleteText = (ImageView) findViewById(R.id.iv_delete);
		et_search = (EditText) findViewById(R.id.et_search);

		// The list request is asynchronous; the views found above must already be bound when
		// initData2 later runs from onBusinessSucc.
		GetSubscribtionListByUserId();
		
		setScorl2back(true);
	}
	
	public void initData2() {
		
		// This is a cast, not a copy, so friends refers to the same list object as
		// UCanApplication.myRecommendSubscriptions, and later search filtering changes that shared
		// list too.
		friends = (ArrayList<RecommendSubscription>) UCanApplication.myRecommendSubscriptions;
		// 给所有的对象赋值
		for (RecommendSubscription friend : friends) {
			friend.initName(friend.getName());
		}

		// 设置快速索引栏的监听事件
		quickIndexBar.setOnTouchIndexListener(new QuickIndexBar.OnTouchIndexListener() {

			@Override
			public void onTouchIndex(String word) {
				showIndex(word);
				// 从集合中查找出当前手指指定的字母开始位置，集合从小到大的排序
				for (int i = 0; i < friends.size(); i++) {
					// 获取当前条目的拼音首字母
					String firstWord = friends.get(i).getPinyin().charAt(0) + "";
					// friends is sorted, so the first match is the top of that letter's group; if
					// no item starts with the letter, the list does not move.
					if (firstWord.equals(word)) {
						// 代表当前条目是手指指定的字母开头
						listview.setSelection(i);
						break;
					}
				}
			}
		});

		// 根据姓名的首字母进行排序
		Collections.sort(friends);
		// The snapshot is taken after sorting, so filtered results built from it keep the same
		// alphabetical order.
		allSubscriptions = new ArrayList<RecommendSubscription>();
		allSubscriptions.addAll(friends);
		
		adapter = new MyAdapter(friends, this);
		listview.setAdapter(adapter);
		// Any search text still in the box is applied again to the rebuilt list.
		if (et_search.length() != 0) {
			// Setting the same text again fires the TextWatcher from setListener, which re-filters
			// the new list; setSelection keeps the cursor at the end.
			et_search.setText(et_search.getText().toString());
			et_search.setSelection(et_search.length());
		}

		iv_deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text takes the watcher's else branch, which restores the full list and
				// hides this button.
				et_search.setText("");
			}
		});
	}
	
	class MyAdapter extends BasicAdapter<RecommendSubscription> {
		ViewHolder holder;

		public MyAdapter(ArrayList<RecommendSubscription> list, Context context) {
			super(list, context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_mysubscript, null);
			}
			// The ViewHolder is cached in the view's tag, so only a newly inflated row runs the
			// findViewById calls.
			holder = getHolder(convertView);

			RecommendSubscription friend = list.get(position);
			String currentFirstWord = friend.getPinyin().charAt(0) + "";

			// A letter header appears only where the initial changes; for initials A, A, B,
			// headers show on rows 0 and 2 and are hidden on row 1.
			if (position > 0) {
				RecommendSubscription friendPrev = list.get(position - 1);
				String lastFirstWord = friendPrev.getPinyin().charAt(0) + "";
				// 当前的汉语拼音首字母如果不等于上一个汉语拼音首字母,才显示
				if (currentFirstWord.equals(lastFirstWord)) {
					holder.index.setVisibility(View.GONE);
				} else {
					holder.index.setVisibility(View.VISIBLE);
					holder.index.setText(currentFirstWord);
				}
			} else {
				holder.index.setVisibility(View.VISIBLE);
				holder.index.setText(currentFirstWord);
			}
			holder.swipeView.setOnSwipeStatusChangeListener(MySubscriptionActivity.this);
			// Recycled rows may have been left open, so each bound row is reset to closed without
			// animation.
			holder.swipeView.fastClose();
			holder.content.setText(friend.getName());
			holder.tv_tag.setText(friend.getKeyWord());
			
			// keyColor is 1-based, so a value of "3" selects colorIds[2].
			int colorid = Integer.valueOf(friend.getKeyColor())-1;
			holder.tv_tag.setBackgroundResource(UCanApplication.colorIds[colorid]);
			
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position at bind time is sent along as the transmit object; on success
					// the whole list is reloaded anyway.
					CancelAttention(list.get(position).getCode(),position);
				}
			});
			
			holder.allView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Logger.d("long", "unclosedSwipeViews.size():"+unclosedSwipeViews.size());
					// Open rows are closed before the details screen is opened.
					if(unclosedSwipeViews.size()>0) {
						closeAllSwipeView();
					}
					Intent intent = new Intent(context, SubscriptionDetails.class);
					intent.putExtra("subscription", (Serializable) friends.get(position));
					startActivity(intent);
				}
			});

			return convertView;
		}

		private ViewHolder getHolder(View convertView) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}

		class ViewHolder {
			TextView index;
			SwipeView swipeView;
			TextView tv_tag;
			TextView content;
			TextView delete;
			View allView;

			public ViewHolder(View convertView) {
				index = (TextView) convertView.findViewById(R.id.index);
				swipeView = (SwipeView) convertView.findViewById(R.id.swipeView);
				content = (TextView) convertView.findViewById(R.id.tv_subscripyion_name);
				delete = (TextView) convertView.findViewById(R.id.delete);
				allView = convertView.findViewById(R.id.item_mysub_all);
				tv_tag = (TextView)convertView.findViewById(R.id.iv_tag);
			}

		}

	}
	
	
	@Override
	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Open rows close only when a touch-driven scroll begins, not during a fling or
				// when the list settles.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if(unclosedSwipeViews.size()>0) {
						closeAllSwipeView();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		

		// 当文本发生变化的时候进行匹配展示ListView,一旦内容发生变化就需要进行搜索展示listview
		// 给输入框设置文本改变监听
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Logger.d("long", "afterTextChanged:"+s.toString());
				if (s.length() != 0) {
					iv_deleteText.setVisibility(View.VISIBLE);
					String keyWord = s.toString();
					List<RecommendSubscription> searchSubscriptions = new ArrayList<RecommendSubscription>();

					// Matching is a plain substring check on the name, so it is case-sensitive and
					// does not use pinyin. Scanning the full snapshot lets the results both narrow
					// and widen as the text changes.
					for (RecommendSubscription subscription : allSubscriptions) {
						if (subscription.getName().contains(keyWord)) {
							searchSubscriptions.add(subscription);
						}
					}
					// Refilling friends in place, instead of replacing it, keeps the adapter bound
					// to the same list object.
					friends.clear();
					friends.addAll(searchSubscriptions);
					adapter.notifyDataSetChanged();
				} else {
					iv_deleteText.setVisibility(View.GONE);
					// friends is null until the first load finishes and initData2 has run.
					if (friends != null) {
						friends.clear();
						friends.addAll(allSubscriptions);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	
	@Override
	public void onClick(View v) {
		if(v.equals(commonTitleBar.getLeftButton())){
			onBackPressed();
		}
	}

	@Override
	public void onOpen(SwipeView openedSwipeView) {
		// Every other tracked row is closed, and the opened row is then recorded once.
		for (int i = 0; i < unclosedSwipeViews.size(); i++) {
			if (unclosedSwipeViews.get(i) != openedSwipeView) {
				unclosedSwipeViews.get(i).close();
			}
		}
		if (!unclosedSwipeViews.contains(openedSwipeView)) {
			unclosedSwipeViews.add(openedSwipeView);
		}
	}

	
	@Override
	public void onClose(SwipeView closedSwipeView) {
		unclosedSwipeViews.remove(closedSwipeView);
	}
	
	/**
	 * 当在item中滑动swipeView时，关闭其他正打开的swipeView
	 */
	@Override
	public void onSwiping(SwipeView swipingSwipeView) {
		// A row that starts swiping while untracked closes all open rows first, so two rows are
		// not open at once.
		if (!unclosedSwipeViews.contains(swipingSwipeView)) {
			closeAllSwipeView();
		}
		unclosedSwipeViews.add(swipingSwipeView);
	}
	
	private void closeAllSwipeView() {
		for (int i = 0; i < unclosedSwipeViews.size(); i++) {
			// Entries are only closed here, not removed from the list.
			if (unclosedSwipeViews.get(i).getCurrentStatuse() != SwipeView.SwipeStatus.Close) {
				unclosedSwipeViews.get(i).close();
			}
		}
	}

	@Override
	public void onBusinessFail(int bCode, Object obj) {
		super.onBusinessFail(bCode, obj);
		closeProgressDialog();
	}

	@Override
	public void onBusinessSucc(int bCode, Object obj, Object transmitObj) {
		closeProgressDialog();
		// 1001 is the request code set in GetSubscribtionListByUserId. The parsed list replaces
		// the global one, the code list is rebuilt from it, and the screen is then rebuilt.
		if (bCode == 1001) {
			JSONObject jobj = (JSONObject) obj;
			UCanApplication.myRecommendSubscriptions = JSON.parseArray(jobj.getString("Data"),RecommendSubscription.class);
			UCanApplication.myRecommendSubscriptionsCodes.clear();
			for(RecommendSubscription subscription:UCanApplication.myRecommendSubscriptions){
				UCanApplication.myRecommendSubscriptionsCodes.add(subscription.getCode());
			}
			initData2();
		}
		else if(bCode == 103){
			GetSubscribtionListByUserId();
			ToastUtil.show(context, "取消成功");
		}
		super.onBusinessSucc(bCode, obj, transmitObj);
	}

	private void GetSubscribtionListByUserId() {
		showProgressDialog(true);
		SubscriptionBusiness obj = new SubscriptionBusiness(this, "GetSubscribtionListByUserId");
		obj.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		// Only the first page of up to 200 subscriptions is requested.
		obj.getMap().put("pageindex", "1");
		obj.getMap().put("pagesize", "200");
		obj.setApiAddr("api/Subscrib/");
		obj.setRequestCode(1001);
		obj.startRequest();
	}
	private void CancelAttention(String subcribcode,int position){
		showProgressDialog(true);
		SubscriptionBusiness obj = new SubscriptionBusiness(this, "CancelAttention");
		obj.getMap().put("userid", SharedPreferencesUtil.getInstance().getUserId());
		obj.getMap().put("subcribcode", subcribcode);
		obj.setTransmitObj(position);
		obj.setApiAddr("api/Subscrib/");
		obj.setRequestCode(103);
		obj.startRequest();
	}

	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	
	
}
