/*
 * Shows a list of tests as rows, each with an icon chosen from the test's keyword, the test name
 * and a state icon, and opens the matching screen when a row is tapped. The constructor loads the
 * test states once from HomeDao; getView reuses or inflates a row and hands it to bindData, which
 * reads those states to pick the arrow icon, the text colour and the click action. updateData
 * swaps the list and redraws, but the states map stays as it was read at construction. The
 * inherited imageLoader must be set through setImageLoader before rows are drawn, because bindData
 * calls it directly.
 */
package com.drasato.ucan.adapter.mytest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.mytest.MyTestListBean;
import com.drasato.ucan.api.base.BaseImageAdapter;
import com.drasato.ucan.api.util.SharedPreferencesUtil;
import com.drasato.ucan.database.table.HomeDao;
import com.drasato.ucan.ui.test.MyTestConfirmActivity;
import com.drasato.ucan.util.StringKeywordUtils;
import com.drasato.ucan.view.mytest.MyTestWebViewActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class MyTestListAdapter extends BaseImageAdapter {
	private Context mContext = null;
	private List<MyTestListBean> tList = null;
	private LayoutInflater lif = null;

	private HomeDao homeDao = null;

	/**
	 * State data read from HomeDao, passed to every StringKeywordUtils.getTestState call so the
	 * icon, colour and click action use the same data.
	 */
	private Map<String, String> states = null;

	private DateFormat df;

	public MyTestListAdapter(Context context, List<MyTestListBean> list) {
		this.mContext = context;
		this.tList = list;
		this.lif = LayoutInflater.from(context);

		this.homeDao = new HomeDao(mContext);
		// Read only here, so a state change saved later is not seen until a new adapter is built.
		this.states = homeDao.readTestStates();
		this.df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
	}

	// 刷新Data
	public void updateData(List<MyTestListBean> list) {
		tList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tList.size();
	}

	@Override
	public Object getItem(int position) {
		return tList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it changes whenever updateData replaces the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflating without a parent means the row's root layout parameters come from the
			// ListView, not from the layout file.
			convertView = lif.inflate(R.layout.item_mytest_layout, null);
			holder.item_testlist_layout = (RelativeLayout) convertView.findViewById(R.id.item_testlist_layout);
			holder.ivType = (ImageView) convertView.findViewById(R.id.item_mytest_type);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.item_mytest_description);
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.item_mytest_arrow);

			// Storing the holder in the tag lets a recycled row skip the findViewById lookups on
			// its next use.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyTestListBean bean = tList.get(position);
		bindData(holder, position, bean);

		return convertView;
	}

	private void bindData(ViewHolder holder, final int position, final MyTestListBean bean) {
		int cType = StringKeywordUtils.getImageByKey(bean.getKeyword());
		// A drawable id, or 0 when getTestState gives no icon; 0 clears the arrow below.
		int type = StringKeywordUtils.getTestState(bean, states);

		holder.ivType.setImageDrawable(imageLoader.getDrawable(cType));
		// The lighter description colour is used if any one of three holds: the test is overtime,
		// submit_state is "1", or r_flag is "1". A test that is not overtime with submit_state "0"
		// and r_flag "0" gets the other colour.
		if (StringKeywordUtils.getTestState(bean, states) == R.drawable.item_mytest_overtime || bean.getSubmit_state().equals("1") || "1".equals(bean.getR_flag())) {
			holder.tvDescription.setTextColor(mContext.getResources().getColor(R.color.mytest_description_color));
		} else {
			holder.tvDescription.setTextColor(mContext.getResources().getColor(R.color.mytest_undescription_color));
		}
		holder.tvDescription.setText(bean.getTest_name());

		// When type is 0 the arrow is cleared, so a recycled row does not keep its last drawable.
		if (type != 0) {
			holder.ivArrow.setImageDrawable(imageLoader.getDrawable(type));
		} else {
			holder.ivArrow.setImageDrawable(null);
		}

		// A new listener is set on every bind, so a recycled row always acts on its current bean
		// and position.
		holder.item_testlist_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tapped position is saved before branching, so it is stored even when the tap
				// only shows a toast.
				SharedPreferencesUtil.getInstance().saveClickPos(position);

				// r_flag is checked first, so a test with r_flag "1" opens the web view even when
				// its state is overtime or submitted.
				if ("1".equals(bean.getR_flag())) {
					Intent mIntent = new Intent(mContext, MyTestWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("com.drasato.ucan.view.main.mine.mytest.EXAM_ITEM_BEAN", bean);

	    			// is_end carries submit_state so the web view knows whether the test was
	    			// finished.
	    			bundle.putString("is_flag", "2");
	    			bundle.putString("is_end", bean.getSubmit_state());
	    			mIntent.putExtras(bundle);

					mContext.startActivity(mIntent);
				} else if (StringKeywordUtils.getTestState(bean, states) == R.drawable.item_mytest_overtime) {
					Toast.makeText(mContext, "该试卷已过期,请等待测试报告", Toast.LENGTH_SHORT).show();
				} else if (StringKeywordUtils.getTestState(bean, states) == R.drawable.item_mytest_submited) {
					Toast.makeText(mContext, "该试卷已提交,请等待测试报告", Toast.LENGTH_SHORT).show();
				} else {
					// 开始测试: 新版的测试确认页(取试卷、作答、提交)
					Intent mIntent = new Intent(mContext, MyTestConfirmActivity.class);
					// The test id is sent twice, as test_id and as source_id, with the fixed
					// Attribute value "class".
					mIntent.putExtra("test_id", bean.getId());
					mIntent.putExtra("test_name", bean.getTest_name());
					mIntent.putExtra("Attribute", "class");
					mIntent.putExtra("source_id", bean.getId());
					mIntent.putExtra("class_code", bean.getClass_id());

					mContext.startActivity(mIntent);
				}
			}
		});
	}

	private class ViewHolder {
		RelativeLayout item_testlist_layout;
		ImageView ivType;
		TextView tvDescription;
		ImageView ivArrow;
	}
}
