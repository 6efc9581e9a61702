/*
 * Shows the user's subscriptions, up to 200 from one request, sorted and grouped under their first
 * pinyin letter. It offers a letter index bar, a name filter, and swipe-to-reveal delete on each
 * row. GetSubscribtionListByUserId sends request 1001; onNetSuccess parses it and calls initData2,
 * which sorts the items and builds both the shown list (friends) and a full copy
 * (allSubscriptions). The filter rebuilds friends from the full copy. Delete sends CancelAttention
 * as request 103, and on success the whole list is fetched again. unclosedSwipeViews tracks rows
 * that are open so opening or swiping one closes the rest.
 */
package com.drasato.ucan.ui.subscript;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtevia.utils.AppLog;
import com.evtevia.utils.ToastUtil;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.Constants;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.RecommendSubscription;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.me.BasicAdapter;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.utils.Utils;
import com.drasato.ucan.views.CommonTitleBar;
import com.drasato.ucan.views.QuickIndexBar;
import com.drasato.ucan.views.SwipeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *我的订阅
 */
public class MySubscriptionActivity extends BaseActivity implements
		View.OnClickListener, SwipeView.OnSwipeStatusChangeListener {
	/**
	 * Set by AddSubscriptionActivity and SubscriptionDetailActivity when they are destroyed, and
	 * read (and cleared) in onResume to reload the list.
	 */
	public static boolean isRefresh;
	
	private CommonTitleBar commonTitleBar;
	private QuickIndexBar quickIndexBar;
	private ListView listview;
	private TextView currentIndex;
	private EditText et_search;
	private ImageView iv_deleteText;
	/**
	 * Parsed response list; initData2 casts it, so friends is this same object.
	 */
	private List<RecommendSubscription> myRecommendSubscriptions;
	/**
	 * List shown in the adapter; the filter empties and refills it in place, then notifies the
	 * adapter.
	 */
	private ArrayList<RecommendSubscription> friends;
	/**
	 * Sorted copy of every subscription. It stays null until the first load, and afterTextChanged
	 * checks for that.
	 */
	private ArrayList<RecommendSubscription> allSubscriptions;
	private MyAdapter adapter;
	private Handler handler = new Handler();
	private ImageView commonTitleMore_Image;
	private LinearLayout ivSearch;

	/**
	 * Rows that are open or being swiped, used to close them when another row opens or the list
	 * scrolls.
	 */
	private ArrayList<SwipeView> unclosedSwipeViews = new ArrayList<SwipeView>();// 未关闭的 SwipeView
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScorl2back(false);
		initView();
		setListener();
		// initView has already requested the list, so clearing the flag here stops a flag set
		// before onCreate from causing a second request on the first onResume.
		isRefresh = false;
	}

	private void showIndex(String word) {
		currentIndex.setVisibility(View.VISIBLE);
		currentIndex.setText(word);
		// Drops any pending hide, so quick touches keep the letter visible until 2015 ms after the
		// last touch.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentIndex.setVisibility(View.GONE);
			}
		}, 2015);
	}

	public void initView() {
		setContentView(R.layout.activity_mysubscription);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("我的订阅");
		quickIndexBar = (QuickIndexBar) findViewById(R.id.quickIndexBar);
		listview = (ListView) findViewById(R.id.listview);
		currentIndex = (TextView) findViewById(R.id.currentIndex);
		iv_deleteText = (ImageView) findViewById(R.id.iv_delete);
		et_search = (EditText) findViewById(R.id.et_search);
		ivSearch = (LinearLayout) findViewById(R.id.layout_search);
		GetSubscribtionListByUserId();
		commonTitleMore_Image = (ImageView) commonTitleBar.findViewById(R.id.title_right_image_btn);
		commonTitleMore_Image.setVisibility(View.VISIBLE);
		commonTitleMore_Image.setImageResource(R.drawable.jiahao);
		commonTitleMore_Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加订阅号
				Intent intent = new Intent(context,AddSubscriptionActivity.class);
				startActivity(intent);
			}
		});
	}

	
	@Override
	protected void onResume() {
		if (isRefresh) {
			// Cleared before the reload so one setting of the flag causes one reload.
			isRefresh = false;
			GetSubscribtionListByUserId();

		}
		super.onResume();
		
	}

	public void initData2() {
		friends = (ArrayList<RecommendSubscription>) myRecommendSubscriptions;

		for (RecommendSubscription friend : friends) {
			friend.initName(friend.getName());
		

		}
		
		quickIndexBar.setOnTouchIndexListener(new QuickIndexBar.OnTouchIndexListener() {
			@Override
			public void onTouchIndex(String word) {
				showIndex(word);
				// Scans the current, possibly filtered, list for the first item with the touched
				// initial. Example: with initials A, A, C, D, touching "C" selects position 2; a
				// letter with no match leaves the scroll where it is.
				for (int i = 0; i < friends.size(); i++) {
					String firstWord = friends.get(i).getPinyin().charAt(0)+ "";
					if (firstWord.equals(word)) {
						listview.setSelection(i);
						break;
					}
				}

			}
		});

		// Uses RecommendSubscription's own ordering. The index jump and the adapter's group
		// headers both rely on items with the same initial sitting next to each other.
		Collections.sort(friends);
		allSubscriptions = new ArrayList<RecommendSubscription>();
		// Copied after sorting, so the filter results keep the sorted order without sorting again.
		allSubscriptions.addAll(friends);
		// A new adapter is made on every load, including each reload after a delete.
		adapter = new MyAdapter(friends, this);
		listview.setAdapter(adapter);
		// 重新套用输入框里已有的过滤文字
		et_search.setText(et_search.getText().toString());

		// 清空editText
		iv_deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text runs afterTextChanged's empty branch, which restores the full
				// list.
				et_search.setText("");
			}
		});

	};

	public void setListener() {
		commonTitleBar.setLeftButtonVisable().setLeftButtonListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Closes open rows as soon as the user starts dragging the list.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (unclosedSwipeViews.size() > 0) {
						closeAllSwipeView();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				AppLog.d("long", "afterTextChanged:" + s.toString());
				// 列表到达前不过滤，到达后 initData2 再套用
				if (allSubscriptions == null) {
					return;
				}
				// Matching is a case-sensitive substring test on the name. Example: "新" keeps
				// every name that contains it.
				if (s.length() != 0) {
					iv_deleteText.setVisibility(View.VISIBLE);
					ivSearch.setVisibility(View.GONE);
					String keyWord = s.toString();
					List<RecommendSubscription> searchSubscriptions = new ArrayList<RecommendSubscription>();
					for (RecommendSubscription subscription : allSubscriptions) {
						if (subscription.getName().contains(keyWord)) {
							searchSubscriptions.add(subscription);
						}
					}
					// Only friends changes; allSubscriptions stays whole so later edits or
					// clearing can rebuild from it.
					friends.clear();
					friends.addAll(searchSubscriptions);
					adapter.notifyDataSetChanged();
				} else {
					// 空字符串
					iv_deleteText.setVisibility(View.GONE);
					ivSearch.setVisibility(View.VISIBLE);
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
		if (v.equals(commonTitleBar.getLeftButton())) {
			onBackPressed();
		}
	}

	@Override
	public void onOpen(SwipeView openedSwipeView) {
		// Closes every tracked row except the one just opened, then records that row once.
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

	@Override
	public void onSwiping(SwipeView swipingSwipeView) {
		// A row that is not yet tracked closes all open rows before it is added.
		if (!unclosedSwipeViews.contains(swipingSwipeView)) {
			closeAllSwipeView();
		}
		unclosedSwipeViews.add(swipingSwipeView);
	}

	private void closeAllSwipeView() {
		for (int i = 0; i < unclosedSwipeViews.size(); i++) {
			// close() is called only on rows that are not already in the Close state.
			if (unclosedSwipeViews.get(i).getCurrentStatuse() != SwipeView.SwipeStatus.Close) {
				unclosedSwipeViews.get(i).close();
			}
		}
	}

	class MyAdapter extends BasicAdapter<RecommendSubscription> {
		/**
		 * Replaced on every getView call; it holds only the holder of the row built last.
		 */
		ViewHolder holder;
		public MyAdapter(ArrayList<RecommendSubscription> list, Context context) {
			super(list, context);
		

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.item_mysubscript, null);
			}
			holder = getHolder(convertView);
			RecommendSubscription friend = list.get(position);
			String currentFirstWord = friend.getPinyin().charAt(0) + "";
			// The letter header shows only on the first row of each initial. Example: initials A,
			// A, B show "A" at 0, nothing at 1, and "B" at 2.
			if (position > 0) {
				String lastFirstWord = list.get(position - 1).getPinyin().charAt(0)+ "";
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
			// Resets recycled rows to closed, so a row reused from an open one does not appear
			// open.
			holder.swipeView.fastClose();
			holder.content.setText(friend.getName());
			holder.tv_tag.setText(friend.getKeyWord());
			// keyColor is a one-based number in text: "1" picks colorIds[0]. Integer.valueOf
			// throws on text that is not a number.
			int colorid = Integer.valueOf(friend.getKeyColor()) - 1;
			holder.tv_tag.setBackgroundResource(Constants.colorIds[colorid]);
			holder.delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// position is final, so the click cancels the item at that index in
							// the list when it is clicked.
							CancelAttention(list.get(position).getCode(),position);
						}
					});
			holder.allView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppLog.d("long","unclosedSwipeViews.size():"+ unclosedSwipeViews.size());
					if (unclosedSwipeViews.size() > 0) {
						closeAllSwipeView();
					}
					 Intent intent = new Intent(context,SubscriptionDetailActivity.class); 
					 // The cast means RecommendSubscription must implement Serializable, or this
					 // click throws ClassCastException.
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
			TextView content;
			TextView tv_tag;
			TextView delete;
			View allView;

			public ViewHolder(View convertView) {
				index = (TextView) convertView.findViewById(R.id.index);
				swipeView = (SwipeView) convertView.findViewById(R.id.swipeView);
				content = (TextView) convertView.findViewById(R.id.tv_subscripyion_name);
				delete = (TextView) convertView.findViewById(R.id.delete);
				allView = convertView.findViewById(R.id.item_mysub_all);
				tv_tag = (TextView) convertView.findViewById(R.id.iv_tag);
			}
		}
	}
	@Override
	protected void onNetSuccess(int requestId, String response,
			Object transmitObject) {
		AppLog.d("long", "response:"+response);
		dismissLoadingDialog();
		// Each successful 1001 response rebuilds both lists through initData2.
		if (requestId == 1001) {
			JSONObject object = JSON.parseObject(response);
			myRecommendSubscriptions = JSON.parseArray(object.getString("Data"),RecommendSubscription.class);
		
			initData2();
		}else if (requestId == 103){
			// After a cancel succeeds, the list is fetched again instead of the row being removed
			// locally.
			GetSubscribtionListByUserId();
			ToastUtil.show(context, "取消成功");
			Utils.deleteCachFromDB(context);
		}
		super.onNetSuccess(requestId, response, transmitObject);
	}
	/**
	 * 查询用户订阅
	 * 
	 */
	private void GetSubscribtionListByUserId() {
		showLoadingDialog();
		WebParam param = new WebParam("http://subscription.example/Subscrib");
		param.put("method", "GetSubscribtionListByUserId");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", UserUtil.getLoginUser().getUserId());
		param.put("pageindex", "1");
		// One page of 200 rows with no paging, so only the first 200 subscriptions can appear.
		param.put("pagesize", "200");
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(1001, param, null);
	}
	private void CancelAttention(String subcribcode,int position) {
		showLoadingDialog();
		WebParam param = new WebParam("http://subscription.example/Subscrib");
		param.put("method", "CancelAttention");
		param.put("appid", "YOUR_APP_ID");
		param.put("userid", UserUtil.getLoginUser().getUserId());
		param.put("subcribcode", subcribcode);
		param.put("sign", RequestDataUtil2.getSign(param.getParams()));
		requestByPost(103, param, position);
	}
}
