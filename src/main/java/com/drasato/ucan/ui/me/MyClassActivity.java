/*
 * Shows the signed-in student's classes in a pull-to-refresh list, filtered by one of three tabs
 * in the title bar. getClassList posts the student code and the current status filter.
 * onNetSuccess parses the reply with fastjson into the shared list, then either rebuilds or
 * notifies the adapter, depending on the refashAll flag recorded when the request was made.
 * pageindex tracks paging and is stepped back on network errors. Rows open MyClassListActivity
 * with the class details as extras. Position 0 of the adapter holds a view that shows a no-data
 * notice when the list is empty.
 */
package com.drasato.ucan.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.LoginUser;
import com.drasato.ucan.bean.MyClass;
import com.drasato.ucan.bean.MyClassListResult;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.utils.UserUtil;
import com.drasato.ucan.views.ButtonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyClassActivity extends BaseActivity {
	private ButtonTitleBar buttonTitleBar = null;
	private PullToRefreshListView listview;
	private List<MyClass> list;
	private MyAdapter adapter;
	/**
	 * Page counter. It is reset to 1 on pull-down or a tab switch, increased on pull-up, and
	 * stepped back on error. In onNetSuccess, a value of 1 replaces the list and higher values
	 * append to it.
	 */
	private int pageindex = 1;
	/**
	 * Status filter sent with every request. The tab listener sets 0, 2 or 1 for the left, center
	 * and right buttons.
	 */
	private int classstatus = 0;
	/**
	 * Set by the latest getClassList call, so onNetSuccess knows whether to rebuild the adapter or
	 * only notify it.
	 */
	private boolean refashAll;
	private final int GET_CLASS_LIST_OF_STUDENT_BY_USER_ID_FILTER = 201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclass);
		buttonTitleBar = (ButtonTitleBar) findViewById(R.id.button_title_bar);
		buttonTitleBar.setTitleText("上课中", "未开课", "已结课");
		listview = (PullToRefreshListView) findViewById(R.id.listview);

		list = new ArrayList<MyClass>();
		// The adapter wraps the same list object that onNetSuccess fills, so notifyDataSetChanged
		// is enough when only the contents change.
		adapter = new MyAdapter(list, listview.getRefreshableView());
		listview.getRefreshableView().setAdapter(adapter);

		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page and does a full rebuild.
				pageindex = 1;
				getClassList(true);


			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex++;
				getClassList(false);

			}
		});

		// The dialog is shown before the first request, and onNetSuccess dismisses it on every
		// reply.
		showLoadingDialog();
		initData();

	}

	private void initData() {
		getClassList(true);
		buttonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		buttonTitleBar.setButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Marks the tapped tab as selected, then resets paging for the new filter.
				buttonTitleBar.setSelectTitle(view.getId());
				pageindex = 1;
				switch (view.getId()) {
				case R.id.left_button:
					classstatus = 0;
					break;
				case R.id.center_button:
					classstatus = 2;
					break;
				case R.id.right_button:
					classstatus = 1;
					break;

				}
				// Requests the new filter and shows an empty adapter in the meantime. Because
				// getClassList(true) sets refashAll, the reply swaps in an adapter over the shared
				// list.
				showLoadingDialog();
				getClassList(true);
				adapter = new MyAdapter(new ArrayList<MyClass>(), listview.getRefreshableView());
				listview.setAdapter(adapter);

			}
		});

	}

	private void getClassList(boolean refashAll) {
		// Kept on the activity because the reply arrives later in onNetSuccess, which has no other
		// record of what kind of load it answers.
		this.refashAll = refashAll;
		LoginUser loginUser = UserUtil.getLoginUser();
		String webUrl = "http://ims.school.example/imserver/class/getmyclass.do";
		WebParam webParam = new WebParam(webUrl);
		// Classes are looked up by the student's code, sent together with the status filter as a
		// string, e.g. "2" for the center tab.
		webParam.put("studentCode", loginUser.getCode());
		webParam.put("status", classstatus + "");
		requestByPost(GET_CLASS_LIST_OF_STUDENT_BY_USER_ID_FILTER, webParam, null);
	}

	@Override
	protected void onNetSuccess(int requestId, String response, Object transmitObject) {
		// Dismissed first so the dialog closes whatever the reply contains.
		this.dismissLoadingDialog();
		switch (requestId) {
		case GET_CLASS_LIST_OF_STUDENT_BY_USER_ID_FILTER:
			MyClassListResult myClassList = JSON.parseObject(response, MyClassListResult.class);
			// A null parse result only ends the refresh animation. The list and the adapter are
			// left as they were.
			if (myClassList == null) {
				listview.onRefreshComplete();
				break;
			}

			if (myClassList.getStatus() == 1) {
				// Example: a first-page reply with 3 classes clears the list and leaves 3 items. A
				// later page with 2 more appends them to give 5. A missing or empty data array
				// leaves the list empty on page 1 and unchanged on later pages.
				if (pageindex == 1) {
					list.clear();
					if (myClassList != null && myClassList.getData() != null && myClassList.getData().size() != 0) {
						list.addAll(myClassList.getData());
					}
				} else {
					if (myClassList != null && myClassList.getData() != null && myClassList.getData().size() != 0) {
						list.addAll(myClassList.getData());
					}
				}

				// A full reload swaps in a new adapter bound to the same list. Incremental loads
				// only notify the existing adapter.
				if (refashAll) {
					adapter = new MyAdapter(list, listview.getRefreshableView());
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				listview.onRefreshComplete();
			} else {
				// Any status other than 1 shows the server's message in a toast and keeps the
				// current list.
				UIUtils.showToastSafe("错误：" + myClassList.getMessage());
				listview.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
		case GET_CLASS_LIST_OF_STUDENT_BY_USER_ID_FILTER:
			// Undoes the pull-up increment so a retry asks for the same page again. Page 1 is
			// never lowered. For example, a failed load of page 3 puts pageindex back to 2, and
			// the next pull-up tries 3 again.
			if (pageindex > 1) {
				pageindex--;
			}
			listview.onRefreshComplete();
			break;
		}
	}

	/**
	 * Built on DefaultAdapter: ordinary rows use ViewHolder, and getOtherHolder supplies
	 * SearchHolder.
	 */
	class MyAdapter extends DefaultAdapter<MyClass> {

		public MyAdapter(List<MyClass> list, AbsListView view) {
			super(list, view);

		}

		@Override
		public BaseHolder<MyClass> getHolder() {
			return new ViewHolder();
		}
		/*下面两个方法为加入第一个无数据显示item而编写*/

		@Override
		public BaseHolder<MyTestListResult.MyTest> getOtherHolder() {
			return new SearchHolder();
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 is always type 0. Every other position takes its type from
			// getItemViewTypeInner.
			return (position == 0) ? 0 : getItemViewTypeInner(position);
		}

	}

	/**
	 * 加入第一个无数据显示的item
	 *
	 */
	class SearchHolder extends BaseHolder<MyTestListResult.MyTest> {
		private RelativeLayout layoutNoData;

		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_search_no_data, null);
			layoutNoData = (RelativeLayout) convertView.findViewById(R.id.layout_no_data);
			// Evaluated only when the view is inflated. The notice shows when isShowLoading() is
			// false and the activity's list is null or empty. Since refreshView is empty, the
			// check does not run again on rebinding.
			if (!isShowLoading() && (list == null || list.size() == 0)) {
				layoutNoData.setVisibility(View.VISIBLE);
			} else {
				layoutNoData.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		protected void refreshView() {

		}
	}

	class ViewHolder extends BaseHolder<MyClass> implements View.OnClickListener {
		TextView xueke;
		TextView className;
		TextView startTime;
		TextView printTime;
		TextView printAddress;
		TextView classCode;
		LinearLayout layoutAll;
		/**
		 * Holds the bound item so onClick reads the data of the row's current class.
		 */
		MyClass itemData;

		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_myclass, null);
			layoutAll = (LinearLayout) convertView.findViewById(R.id.layout_all);
			xueke = (TextView) convertView.findViewById(R.id.xueke_textview);
			className = (TextView) convertView.findViewById(R.id.classname_textview);
			startTime = (TextView) convertView.findViewById(R.id.starttime);
			printTime = (TextView) convertView.findViewById(R.id.starttime_textview);
			printAddress = (TextView) convertView.findViewById(R.id.address_textview);
			classCode = (TextView) convertView.findViewById(R.id.tv_class_code);

			layoutAll.setOnClickListener(this);
			return convertView;
		}

		@Override
		protected void refreshView() {
			// Runs on each bind. The subject label and its background are both derived from the
			// class name through ClassUtil.
			itemData = getData();
			xueke.setText(ClassUtil.getKeywordExtract(itemData.getName()));
			xueke.setBackgroundResource(ClassUtil.getIconByClassName(itemData.getName()));
			className.setText(itemData.getName());

			printTime.setText(itemData.getPrintTime());
			printAddress.setText(itemData.getPrintAddress());

			classCode.setText(itemData.getCode());
			startTime.setText(itemData.getClassDate());
		}

		@Override
		public void onClick(View v) {

			// Passes the class's name, coordinates, code, print time and address to
			// MyClassListActivity, plus the two formatted strings built below.
			Intent resListActivity = new Intent(context, MyClassListActivity.class);
			resListActivity.putExtra("className", itemData.getName());
			resListActivity.putExtra("longitude", itemData.getLongitude());
			resListActivity.putExtra("latitude", itemData.getLatitude());
			resListActivity.putExtra("classCode", itemData.getCode());

			StringBuilder sb = new StringBuilder();
			// lessonCount is getHasOutLessonCount, a slash, then getTotalLessonCount, so 4 and 12
			// give "4/12". classCapacity is the capacity followed by 人, e.g. "30人".
			sb.append(itemData.getHasOutLessonCount());
			sb.append("/");
			sb.append(itemData.getTotalLessonCount());
			resListActivity.putExtra("lessonCount", sb.toString());
			sb = new StringBuilder();
			sb.append(itemData.getCapacity());
			sb.append("人");
			resListActivity.putExtra("classCapacity", sb.toString());
			resListActivity.putExtra("printTime", itemData.getPrintTime());
			resListActivity.putExtra("printAddress", itemData.getPrintAddress());
			UIUtils.startActivity(resListActivity);

		}

	}

}
