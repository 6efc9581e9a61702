/*
 * Shows one teacher's header (portrait and name from the launching Intent) above a list of that
 * teacher's classes, switchable between two tabs. initData fills the header and selects the
 * un-started tab. setClassStatus restyles the tabs, sets classstatus and calls getClassList, which
 * posts a signed request. onNetSuccess fills the shared list and either installs a new MyAdapter
 * over it or notifies the current one, depending on the refashAll flag stored by the latest
 * getClassList call.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.drasato.ucan.BaseActivity;
import com.drasato.ucan.R;
import com.drasato.ucan.bean.MyClassDetailsResult;
import com.drasato.ucan.bean.MyClassDetailsResult.MyClassDetails;
import com.drasato.ucan.bean.MyTestListResult;
import com.drasato.ucan.bean.MyTestListResult.MyTest;
import com.drasato.ucan.net.WebParam;
import com.drasato.ucan.ui.video.BaseHolder;
import com.drasato.ucan.ui.video.DefaultAdapter;
import com.drasato.ucan.utils.ClassUtil;
import com.drasato.ucan.utils.ImageLoaderUtil;
import com.drasato.ucan.utils.RequestDataUtil2;
import com.drasato.ucan.utils.UIUtils;
import com.drasato.ucan.views.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherDetailsActivity extends BaseActivity{

	private CommonTitleBar commonTitleBar = null;
	/**
	 * Intent extra keys read in initData; MyTeachers fills all four when it opens this screen.
	 */
	public static String TEACHER_CODE="teacher_code";
	public static String TEACHER_NAME="teacher_name";
	public static String TEACHER_ICON="teacher_icon";
	public static String SCHOOL_ID = "school_id";
	private RoundedImageView rvTeacherIcon;
	private TextView tvTeacherName,tvClassUnstart,tvClassStart;
	private View vClassUnstart,vClassStart;
	/**
	 * Request id passed to requestByPost; onNetSuccess and onNetErr switch on it to recognise the
	 * class-list reply.
	 */
	private final int GET_CLASS_LIST_BY_TEACHER_CODE = 201;
	private PullToRefreshListView listview;

	private MyAdapter adapter;
	private int pageindex = 1;// 页码
	/**
	 * With pages this large the first page normally holds every class, so pageindex mostly stays
	 * at 1.
	 */
	private int pagesize = 99999;// 页大小

	/**
	 * Sent as the classstatus parameter: setClassStatus sets 2 for the un-started tab and 0 for
	 * the started tab.
	 */
	private int classstatus = 0;// 请求的课程状态

	private List<MyClassDetails> list;

	private String schoolId;
	private String teacherCode;
	private String teacherIcon;
	private String teacherName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_my_teacher_details);
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		commonTitleBar.setTitleText("详细信息");
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});

		rvTeacherIcon = (RoundedImageView) findViewById(R.id.touxiang_icon);
		tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
		tvClassUnstart = (TextView) findViewById(R.id.tv_class_un_start);
		tvClassUnstart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				setClassStatus(false);
			}
		});
		tvClassStart = (TextView) findViewById(R.id.tv_class_start);
		tvClassStart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setClassStatus(true);
			}
		});
		vClassUnstart = findViewById(R.id.v_class_un_start);
		vClassStart = findViewById(R.id.v_class_start);

		listview = (PullToRefreshListView) findViewById(R.id.listview);
		list = new ArrayList<MyClassDetails>();
		adapter = new MyAdapter(list, listview.getRefreshableView());
		listview.getRefreshableView().setAdapter(adapter);
		// Pulling is switched off, so the refresh listener below only fires if the mode is
		// changed; its paging logic still pairs with onNetErr's rollback.
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// A pull-down restarts from page 1 and asks for a full adapter rebuild;
				// onNetSuccess clears the list when pageindex is 1.
				pageindex = 1;
				getClassList(true);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull-up asks for the next page and appends to the list in place; if that
				// request fails, onNetErr undoes this increment.
				pageindex += 1;
				getClassList(false);
			}
		});

		setScorl2back(false);
		initData();
	}

	/**
	 * Reads the extras; a missing extra leaves the field null and is sent or displayed as it is.
	 */
	private void initData() {
		Intent data = getIntent();
		schoolId = data.getStringExtra(SCHOOL_ID);
		teacherCode = data.getStringExtra(TEACHER_CODE);
		teacherName = data.getStringExtra(TEACHER_NAME);
		teacherIcon = data.getStringExtra(TEACHER_ICON);
		ImageLoaderUtil.Load(teacherIcon,rvTeacherIcon,R.drawable.morentouxiang);
		tvTeacherName.setText(teacherName);

		// Opening the un-started tab here triggers the first class-list request.
		setClassStatus(false);
	}

	/**
	 * Gives the selected tab green text and a green underline view, greys out the other tab and
	 * clears its underline, then requests page pageindex with refashAll true.
	 */
	private void setClassStatus(boolean isStart) {
		showLoadingDialog();
		if (!isStart){
			tvClassStart.setTextColor(UIUtils.getColor(R.color.color_teacher_gray));
			vClassStart.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
			tvClassUnstart.setTextColor(UIUtils.getColor(R.color.color_teacher_green));
			vClassUnstart.setBackgroundColor(UIUtils.getColor(R.color.color_teacher_green));
			classstatus = 2;
			getClassList(true);
		}else {
			tvClassUnstart.setTextColor(UIUtils.getColor(R.color.color_teacher_gray));
			vClassUnstart.setBackgroundColor(UIUtils.getColor(android.R.color.transparent));
			tvClassStart.setTextColor(UIUtils.getColor(R.color.color_teacher_green));
			vClassStart.setBackgroundColor(UIUtils.getColor(R.color.color_teacher_green));
			classstatus = 0;
			getClassList(true);
		}
		// This adapter wraps a fresh empty list, not the list field; the reply later installs a
		// new adapter over the list field, because getClassList was called with true.
		adapter=new MyAdapter(new ArrayList<MyClassDetails>(), listview.getRefreshableView());
		listview.setAdapter(adapter);
	}

	/**
	 * Set by every getClassList call and read when its reply arrives, so only the most recent
	 * request's choice takes effect.
	 */
	private boolean refashAll;// 是不是一股脑全部刷新

	private void getClassList(boolean refashAll) {

		this.refashAll = refashAll;

		WebParam wp = new WebParam("http://upoc.example/Class");
		wp.put("method", "GetClassListFilterByTeacherCode");
		wp.put("appid", "YOUR_APP_ID");
		wp.put("schoolid", schoolId);
		wp.put("teachercode", teacherCode);
		wp.put("classstatus", classstatus + "");
		wp.put("pageindex", pageindex + "");
		wp.put("pagesize", pagesize + "");
		// The sign is computed from the parameters already put, so it has to be added after all of
		// them.
		wp.put("sign", RequestDataUtil2.getSign(wp.getParams()));
		requestByPost(GET_CLASS_LIST_BY_TEACHER_CODE, wp, null);
	}

	/**
	 * Feeds class rows to DefaultAdapter: getHolder builds ViewHolder rows and getOtherHolder
	 * builds the SearchHolder empty-state row.
	 */
	class MyAdapter extends DefaultAdapter<MyClassDetails> {

		public MyAdapter(List<MyClassDetails> datas, AbsListView absListView) {
			super(datas, absListView);
		}

		@Override
		public BaseHolder<MyTestListResult.MyTest> getOtherHolder() {
			return new MyTeacherDetailsActivity.SearchHolder();
		}

		@Override
		public BaseHolder<MyClassDetails> getHolder() {
			return new MyTeacherDetailsActivity.ViewHolder();
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 always reports view type 0; every other position is decided by
			// DefaultAdapter's getItemViewTypeInner.
			return position == 0 ? 0 :getItemViewTypeInner(position);
		}
	}

	/**
	 * Binds one class row. initView inflates the layout and caches its text views; refreshView
	 * fills them from the item returned by getData.
	 */
	class ViewHolder extends BaseHolder<MyClassDetails> {

		LinearLayout layoutAll;
		TextView xueke;
		TextView className;
		TextView startTime;
		TextView printTime;
		TextView printAddress;
		TextView classCode;
		MyClassDetails itemData;

		@Override
		protected View initView() {
			View convertView = View.inflate(context, R.layout.item_myclass, null);
			layoutAll = (LinearLayout) convertView.findViewById(R.id.layout_all);
			xueke = (TextView) convertView.findViewById(R.id.xueke_textview);
			className = (TextView) convertView
					.findViewById(R.id.classname_textview);
			startTime = (TextView) convertView.findViewById(R.id.starttime);
			printTime = (TextView) convertView
					.findViewById(R.id.starttime_textview);
			printAddress = (TextView) convertView
					.findViewById(R.id.address_textview);
			classCode = (TextView) convertView.findViewById(R.id.tv_class_code);
			return convertView;
		}

		@Override
		protected void refreshView() {
			itemData = getData();
			// The subject badge's text and background are both derived from the class name through
			// ClassUtil.
			xueke.setText(ClassUtil.getKeywordExtract(itemData.getClassName()));
			xueke.setBackgroundResource(ClassUtil
					.getIconByClassName(itemData.getClassName()));
			className.setText(itemData.getClassName());

			printTime.setText(itemData.getPrintTime());
			printAddress.setText(itemData.getPrintAddress());
			classCode.setText(itemData.getClassCode());
			startTime.setText(itemData.getClassDate());
		}
	}
	class SearchHolder extends BaseHolder<MyTest> {
		private RelativeLayout layoutNoData;

		@Override
		protected View initView() {
			View convertView = View.inflate(context,
					R.layout.item_search_no_data, null);
			layoutNoData = (RelativeLayout) convertView
					.findViewById(R.id.layout_no_data);
			// Checks the activity's list field, not this adapter's data, and decides only when the
			// view is inflated, because refreshView does nothing. The no-data panel shows when
			// loading is not showing and that list is null or empty.
			if (!isShowLoading() && (list == null || list.size() == 0)) {
				layoutNoData.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutNoData
						.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				// Resizes the panel to a fixed 398dp, converted to pixels for the current screen
				// density.
				layoutParams.height = UIUtils.dip2px(398);
				layoutNoData.setLayoutParams(layoutParams);
			} else {
				layoutNoData.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		protected void refreshView() {
		}
	}

	@Override
	protected void onNetSuccess(int requestId, String reponseContent,
	                            Object transmitObject) {

		dismissLoadingDialog();
		switch (requestId) {
			case GET_CLASS_LIST_BY_TEACHER_CODE:
				// A null parse result stops the refresh indicator and leaves the list unchanged.
				MyClassDetailsResult resp = JSON.parseObject(reponseContent,
						MyClassDetailsResult.class);
				if (resp == null) {
					listview.onRefreshComplete();
					break;
				}

				// A state of 1 means success; any other value shows the server's error text in a
				// toast and leaves the list as it is.
				if (resp.getState()==1) {
					// Page 1 replaces the contents and later pages append. An empty or missing
					// data array leaves page 1 empty and adds nothing on later pages.
					if (pageindex == 1) {
						list.clear();
						if (resp == null || resp.getData() == null
								|| resp.getData().size() == 0) {
						} else {
							list.addAll(resp.getData());
						}
					} else {
						if (resp == null || resp.getData() == null
								|| resp.getData().size() == 0) {

						} else {
							list.addAll(resp.getData());
						}
					}
					// A full refresh swaps in a new adapter over list. An append keeps the
					// existing adapter and only notifies it, so the adapter shown must already
					// wrap list.
					if (refashAll) {
						adapter = new MyAdapter(list,
								listview.getRefreshableView());
						listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					listview.onRefreshComplete();
				}
				else {
					UIUtils.showToastSafe("错误：" + resp.getError());
				}
				break;
			default:
				break;

		}

	}
	@Override
	protected void onNetErr(int requestId, String err, Object transmitObject) {
		super.onNetErr(requestId, err, transmitObject);
		switch (requestId) {
			case GET_CLASS_LIST_BY_TEACHER_CODE:
				// Steps the page back so the next pull-up asks for the same page again, e.g. a
				// failed page 3 returns pageindex to 2 and the next pull-up increments it to 3
				// again. Page 1 is never decremented.
				if (pageindex > 1) {
					pageindex--;
				}
				listview.onRefreshComplete();
				break;

			default:
				break;
		}
	}
}
