/*
 * Shows the month/day-range groups built by SubGroupDate.convertData in an ExpandableListView.
 * Each SubscriptionGRoupBean is a group headed by its time-slot text, and its resources are the
 * child rows. A child row picks its icon and title colour from the file type and the viewed flag.
 * For types other than "1" and "2", the row also checks whether the end date has passed.
 * Refreshing the data re-expands every group, so all sections are open after each
 * notifyDataSetChanged.
 */
package com.drasato.ucan.view.mysubscription;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;
import com.drasato.ucan.util.StringKeywordUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * desc:订阅列表的数据适配
 * 
 */
public class SubscriptionDetailAdapter1 extends BaseExpandableListAdapter {

	/**
	 * The getters index this list directly, so positions must fall within the group list and each
	 * group's resources.
	 */
	private List<SubscriptionGRoupBean> list;
	private Context context;
	private ExpandableListView expandableListView;
	
	private int tag;
	private SimpleDateFormat sdf;

	/**
	 * This caches a child row's views on the row itself, so a recycled convertView skips
	 * findViewById.
	 */
	static class ViewHolder {
		TextView titile_tv;// 文件标题
		ImageView jt_image;// 箭头图形
		ImageView file_type_image;// 文件类型
		TextView time_tv;// 时间
	}

	public SubscriptionDetailAdapter1(List<SubscriptionGRoupBean> list,
			Context context, ExpandableListView expandableListView, int tag) {
		this.list = list;
		this.context = context;
		this.expandableListView = expandableListView;
		this.tag = tag; 
		// The pattern is applied once here, and each end date must match it to parse.
		sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getResources().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every id is 0, which pairs with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_sub_detail, null);
			holder.titile_tv = (TextView) convertView
					.findViewById(R.id.titile_tv);
			holder.jt_image = (ImageView) convertView
					.findViewById(R.id.jt_image);
			holder.file_type_image = (ImageView) convertView
					.findViewById(R.id.file_type_image);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		SubscriptionFileBean fileBean = list.get(groupPosition).getResources().get(childPosition);
		holder.titile_tv.setText(fileBean.getFileName());
		// The first ten characters are the date part of a "yyyy-MM-dd HH:mm:ss" share time; a
		// shorter string throws StringIndexOutOfBoundsException.
		holder.time_tv.setText(fileBean.getShareTime().substring(0, 10));
		// Type "1" rows get an icon chosen from the file extension. An isView of "0" gives the
		// darker title colour; any other value gives light grey.
		if(fileBean.getFileType().equals("1"))
		{
			int isType = 0;
			if(tag != 0)
			{
				isType = Integer.valueOf(fileBean.getKeyColor()) - 1;
			}
			int fileType = StringKeywordUtils.getFileType(fileBean.getExtenName());
			holder.file_type_image.setImageResource(fileType);
			if(fileBean.getIsView().equals("0"))//0:未打开 1：已打开
			{
				holder.titile_tv.setTextColor(Color.rgb(111, 93, 85));
			}else{
				holder.titile_tv.setTextColor(Color.rgb(194, 194, 194));
			}
			
		}else if(fileBean.getFileType().equals("2"))
		{
			// Type "2" rows switch both icon and title colour on the viewed flag.
			if(fileBean.getIsView().equals("0"))//0:未打开 1：已打开
			{
				holder.file_type_image.setImageResource(R.drawable.subscribe_video_icon_sel);
				holder.titile_tv.setTextColor(Color.rgb(111, 93, 85));
			}else{
				holder.file_type_image.setImageResource(R.drawable.subscribe_video_icon);
				holder.titile_tv.setTextColor(Color.rgb(194, 194, 194));
			}
		}
		else
		{
			//判断截止日期是否有效
			Date date = new Date();
			// Both values start at 0. If the end date fails to parse, nowDate is never set either,
			// so both stay 0 and the item counts as not expired.
			long endDate = 0;
			long nowDate = 0; 
			
			try {
				endDate = sdf.parse(fileBean.getEndDate()).getTime();
				// Formatting and reparsing drops the milliseconds, so "now" is compared at the
				// same one-second precision as the end date.
				nowDate = sdf.parse(sdf.format(date)).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An end date equal to now still counts as in progress.
			if(endDate >= nowDate)
			{
				if(fileBean.getIsView().equals("0"))//0:未打开 1：已打开
				{
					holder.file_type_image.setImageResource(R.drawable.item_mytest_isdoing);//进行中
					holder.titile_tv.setTextColor(Color.rgb(111, 93, 85));
				}else{
					holder.file_type_image.setImageResource(R.drawable.item_mytest_submited);
					holder.titile_tv.setTextColor(Color.rgb(194, 194, 194));
				}
				
			}else{
				if(fileBean.getIsView().equals("0"))//0:未打开 1：已打开
				{
					holder.file_type_image.setImageResource(R.drawable.item_mytest_overtime);//已过期
					holder.titile_tv.setTextColor(Color.rgb(111, 93, 85));
				}else{
					holder.file_type_image.setImageResource(R.drawable.item_mytest_report);
					holder.titile_tv.setTextColor(Color.rgb(194, 194, 194));
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getResources().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView != null) {
			holder = (GroupViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context,
					R.layout.my_class_group_home_middle, null);
			convertView.setClickable(true);
			holder = new GroupViewHolder();
			holder.group_item_text_date = (TextView) convertView
					.findViewById(R.id.my_class_group_data);
			holder.mTimeIcon = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(holder);
		}
		
			// Even and odd group positions alternate between two clock icons.
			if (groupPosition % 2 == 0) {
				holder.mTimeIcon
						.setBackgroundResource(R.drawable.myclass_time);
			} else {
				holder.mTimeIcon
						.setBackgroundResource(R.drawable.myclass_time1);
			}
		holder.group_item_text_date.setText(list.get(groupPosition).getTimeSlot()  );
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		// After the refresh, each group from 0 to groupCount - 1 is expanded again so that child
		// rows show without a tap.
		int groupCount = getGroupCount();
		super.notifyDataSetChanged();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}

	private class GroupViewHolder {
		TextView group_item_text_date;
		ImageView mTimeIcon;
	}
}
