/*
 * Feeds an ExpandableListView with three fixed course groups: the titles come from names, while
 * the course rows come from mData, whose entries are matched to those titles by index. The list
 * asks getGroupCount and getChildrenCount for sizes, then getGroupView and getChildView for each
 * row. Both row methods reuse convertView and keep their looked-up sub-views in a holder stored as
 * the view's tag. A group with no courses still reports one child, which getChildView draws as a
 * placeholder text row, and the group index also picks each child's background color.
 */
package com.drasato.ucan.view.main.mine.myclass;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.util.StringKeywordUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * class:个人中心-我的课程ExpandableListView 适配器类.
 */
public class ClassExpandAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<ClassDetailList> mData;
	/**
	 * The length of this array, not the size of mData, sets how many groups the list shows, so
	 * mData needs an entry at each of these indexes.
	 */
	private String[] names = { "上课中", "未开课", "已结课" };

	public ClassExpandAdapter(Context context, ArrayList<ClassDetailList> data) {
		this.context = context;
		this.mData = data;
	}

	public ArrayList<ClassDetailList> getGroupData() {
		return mData;
	}

	/**
	 * This setter only swaps the reference; it does not itself notify the list that the data
	 * changed.
	 */
	public void setGroupData(ArrayList<ClassDetailList> groupData) {
		this.mData = groupData;
	}

	@Override
	public int getGroupCount() {
		return names.length;
	}

	/**
	 * For example, a group holding 4 courses reports 4 children, and an empty one reports 1.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// 空分组仍显示一行提示
		return mData.get(groupPosition).getMlist().size() == 0 ? 1 : mData.get(
				groupPosition).getMlist().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getMlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they do not follow an item if the data is reordered.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		// A recycled view already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView != null) {
			viewHolder = (GroupViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.class_group_item_parent, null);
			convertView.setClickable(true);
			viewHolder = new GroupViewHolder();
			viewHolder.mTitleName = (TextView) convertView
					.findViewById(R.id.class_group_text_name);
			
			convertView.setTag(viewHolder);
		}
		
		viewHolder.mTitleName.setText(names[groupPosition]);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder childViewHolder = null;
		if (convertView != null) {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context,
					R.layout.class_group_item_child, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.iv_course_type = (ImageView) convertView
					.findViewById(R.id.iv_course_type);
			childViewHolder.mView = convertView
					.findViewById(R.id.view_lin);
			childViewHolder.mItemBg = convertView.findViewById(R.id.my_class_child_item_bg);
			childViewHolder.tv_course_description = (TextView) convertView
					.findViewById(R.id.tv_course_description);
			childViewHolder.iv_file_type = (ImageView) convertView
					.findViewById(R.id.iv_file_type);
			childViewHolder.mChildRel = (RelativeLayout) convertView.findViewById(R.id.child_rel);
			childViewHolder.mChildRelText = (RelativeLayout) convertView.findViewById(R.id.child_rel_text);
			convertView.setTag(childViewHolder);
		}
		
		// Both branches set visibility because a recycled row keeps its last state; the first
		// child in each group shows no divider line.
		if (childPosition == 0) {
			childViewHolder.mView.setVisibility(View.GONE);
		}else{
			childViewHolder.mView.setVisibility(View.VISIBLE);
		}
		
		// The background color follows the group index, one color for each of the three titles.
		if (groupPosition == 0) {
			childViewHolder.mItemBg.setBackgroundColor(Color.parseColor("#45ab07"));
		}
		if (groupPosition == 1) {
			childViewHolder.mItemBg.setBackgroundColor(Color.parseColor("#0b9ad5"));
		}
		if (groupPosition == 2) {
			childViewHolder.mItemBg.setBackgroundColor(Color.parseColor("#999797"));
		}
		
		// An empty group shows the text placeholder and hides the course layout; a non-empty group
		// shows the reverse.
		if (mData.get(groupPosition).getMlist().size() == 0) {
			childViewHolder.mChildRel.setVisibility(View.GONE);
			childViewHolder.mChildRelText.setVisibility(View.VISIBLE);
		}else{
			childViewHolder.mChildRel.setVisibility(View.VISIBLE);
			childViewHolder.mChildRelText.setVisibility(View.GONE);
		}
		
		List<ClassDetailBean> mList = mData.get(groupPosition).getMlist();
		
		// Only real course rows get their content filled; on the placeholder row the hidden course
		// layout keeps whatever a recycled view last held.
		if (null != mList && mList.size() != 0) {
			ClassDetailBean mClassBean = mList.get(childPosition);

			// The course icon is chosen from the course keyword through StringKeywordUtils.
			childViewHolder.iv_course_type.setBackgroundResource(StringKeywordUtils
					.getImageByKey(mClassBean.getClassKeyword()));

			
			String className = mClassBean.getClassName();
			// A 20-character name shows its first 17 characters plus "...", 20 characters in all;
			// names of 17 or fewer are shown whole.
			if (className.length() > 17) {
				childViewHolder.tv_course_description.setText(className.substring(0, 17) + "...");
			} else {
				childViewHolder.tv_course_description.setText(className);
			}
		}

		return convertView;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holds the child sub-views found once per inflated row, so later binds can reach them through
	 * the row's tag.
	 */
	private class ChildViewHolder {
		ImageView iv_course_type;
		TextView tv_course_description;
		ImageView iv_file_type;
		View mView;
		View mItemBg;
		RelativeLayout mChildRel;
		RelativeLayout mChildRelText;
	}

	private class GroupViewHolder {
		TextView mTitleName;

	}
}
