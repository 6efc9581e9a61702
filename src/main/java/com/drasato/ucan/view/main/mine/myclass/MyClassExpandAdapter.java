/*
 * Feeds an ExpandableListView where each group is a class time slot and its children are that
 * slot's resources, which are tests, materials and videos. Group rows show the time slot with an
 * icon that alternates by position. Child rows show a type label, an icon and a shortened name,
 * coloured black or grey by the item's read, view or submit state. A group with no resources still
 * reports one child, which is drawn as a placeholder text row. Test rows get their icon from
 * StringKeywordUtils.getTestState, which is given the shared states map.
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
import com.drasato.ucan.api.util.StringUtil;
import com.drasato.ucan.bean.XClassDetailBean;
import com.drasato.ucan.util.StringKeywordUtils;

import java.util.List;
import java.util.Map;

/**
 * 文件名：MyClassExpandAdapter.java 文件描述：ExpandableListView适配器
 */
public class MyClassExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<XClassDetailBean> mList;
    /**
     * Handed unchanged to StringKeywordUtils.getTestState for every test child; this adapter never
     * reads or writes its entries itself.
     */
    private Map<String, String> states = null;

    /**
     * Keeps the given list and map references, so later changes the caller makes to those objects
     * show up on the next rebind.
     */
    public MyClassExpandAdapter(Context context,
            List<XClassDetailBean> list, Map<String, String> states) {
        this.context = context;
        this.states = states;
        mList = list;
    }

    public List<XClassDetailBean> getGroupData() {
        return mList;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must notify for
     * the list to redraw.
     */
    public void setGroupData(List<XClassDetailBean> glist) {
        mList = glist;
    }

    @Override
    public int getGroupCount() {
        // Both branches yield the list size, so the group count is simply mList.size(), and 0 for
        // an empty list.
        return mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group whose resources list is empty reports one child, the placeholder row.
        return mList.get(groupPosition).getResources().size() == 0 ? 1 : mList.get(
                groupPosition).getResources().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getResources().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.my_class_group_home_middle, null);
            convertView.setClickable(true);
            holder = new GroupViewHolder();
            holder.group_item_text_date = (TextView) convertView.findViewById(R.id.my_class_group_data);
            holder.mTimeIcon = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(holder);
        }
        // Even groups (0, 2, 4...) get myclass_time and odd groups get myclass_time1; both
        // branches set a background because a recycled row keeps whatever its last group set.
        if(groupPosition % 2 == 0){
            holder.mTimeIcon.setBackgroundResource(R.drawable.myclass_time);
        }else{
            holder.mTimeIcon.setBackgroundResource(R.drawable.myclass_time1);
        }
        holder.group_item_text_date.setText(mList.get(groupPosition)
                .getTimeSlot());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView != null) {
            holder = (ChildViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context,
                    R.layout.my_class_item_home_middle, null);
            holder = new ChildViewHolder();
            holder.mView = convertView.findViewById(R.id.view_lin);
            holder.tv_course_description = (TextView) convertView.findViewById(R.id.tv_course_description);
            holder.mChildTypeName = (TextView) convertView.findViewById(R.id.type_name);
            holder.iv_file_type = (ImageView) convertView.findViewById(R.id.iv_file_type);
            holder.mChildRel = (RelativeLayout) convertView.findViewById(R.id.child_rel);
            holder.mChildRelText = (RelativeLayout) convertView.findViewById(R.id.child_rel_text);
            convertView.setTag(holder);
        }
        // For the placeholder child the list is empty, so all type-specific binding is skipped;
        // stale text left from a recycled row stays hidden because mChildRel is set to GONE below.
        List<MyClassDetailBean> list = mList.get(groupPosition).getResources();
        if(list.size()!=0){
        String type = list.get(childPosition).getType();
        String isRead = list.get(childPosition).getIsRead();
        String isView = list.get(childPosition).getIsView();
        String type_fileType = list.get(childPosition).getResourceExtension();
        String outofCount = list.get(childPosition).getOutOfCount();
        String submitState = list.get(childPosition).getSubmit_state();
        
        MyClassDetailBean orm = list.get(childPosition);
            // A test is greyed if submit_state is "1", if its state icon is the overtime one, or
            // if r_flag is "1"; && binds tighter than ||, so the submit check is one whole
            // operand. Otherwise the text is black.
            if("test".equals(type) ){
                holder.mChildTypeName.setText("测试：");
                if (!StringUtil.isEmpty(submitState) && "1".equals(submitState) 
                                || StringKeywordUtils.getTestState(orm,
                                        states) == R.drawable.item_mytest_overtime || orm.getR_flag().equals("1")) {
                    holder.tv_course_description
                            .setTextColor(Color.rgb(194, 194, 194));
                } else {
                    holder.tv_course_description.setTextColor(Color.BLACK);
                }
                int resTest = StringKeywordUtils.getTestState(list.get(childPosition),
                        states);
                holder.iv_file_type.setImageResource(resTest);
                String test_name = list.get(childPosition).getTest_name();
                // Names of 13 or more characters become their first 13 plus "...". A 15-character
                // name shows 13 characters plus "...", and a name of exactly 13 characters still
                // gets "..." appended.
                holder.tv_course_description.setText(test_name.length() >= 13 ? test_name.substring(0, 13)+"..." : test_name);
            }
        // The icon comes from the file extension. Only an isRead of exactly "0" gives black text;
        // any other value, null included, gives grey.
        if("resource".equals(type)){
            holder.mChildTypeName.setText("资料：");
            int res = StringKeywordUtils.getFileType(type_fileType);
            if ("0".equals(isRead)) {
                holder.tv_course_description.setTextColor(Color.BLACK);
            }else{
                holder.tv_course_description.setTextColor(Color.rgb(194, 194, 194));
            }
            holder.iv_file_type.setImageResource(res);
            String resourceName = list.get(childPosition).getResourceName();
            holder.tv_course_description.setText(resourceName.length() >= 13 ? resourceName.substring(0,13)+"..." : resourceName);
        }
            
        if("video".equals(type)){
            holder.mChildTypeName.setText("视频：");
            // When outofCount is "1" the closed icon and grey text win whatever isView says.
            // Otherwise isView "0" gives the unseen icon with black text, and any other value
            // gives the seen icon with grey text.
            if (!StringUtil.isEmpty(outofCount) && "1".equals(outofCount)) {
                holder.iv_file_type.setImageResource(
                        R.drawable.common_colse);
                holder.tv_course_description
                        .setTextColor(Color.rgb(194, 194, 194));
            } else {
                if ("0".equals(isView)) {
                    holder.iv_file_type.setImageResource(
                            R.drawable.myvideo_unsee);
                    holder.tv_course_description.setTextColor(Color.BLACK);
                } else {
                    holder.iv_file_type.setImageResource(
                            R.drawable.mytext_see);
                    holder.tv_course_description
                            .setTextColor(Color.rgb(194, 194, 194));
                }
            }
            String videoName = list.get(childPosition).getVideoName();
            holder.tv_course_description.setText(videoName.length() >= 13 ? videoName.substring(0, 13)+"..." : videoName);
        }
        }
        // Shows either the real item row or the placeholder text row, never both. Both
        // visibilities are set each time because the row may be recycled.
        if(mList.get(groupPosition).getResources().size() == 0){
            holder.mChildRel.setVisibility(View.GONE);
            holder.mChildRelText.setVisibility(View.VISIBLE);
        }else{
            holder.mChildRel.setVisibility(View.VISIBLE);
            holder.mChildRelText.setVisibility(View.GONE);
        }
        // The divider above a child is hidden only for the first child of a group, so the lines
        // fall between siblings.
        if(childPosition == 0){
            holder.mView.setVisibility(View.GONE);
        }
        else{
            holder.mView.setVisibility(View.VISIBLE);
        }
        // The last child gets the shape background and every other child a white one. Both
        // branches are needed so a recycled last row does not keep its shape.
        if(isLastChild){
            holder.mChildRel.setBackgroundResource(R.drawable.my_title_bg_shape);
        }else{
            holder.mChildRel.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    /**
     * Every child, the placeholder included, reports as selectable, so child clicks reach the
     * list's listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Cached in the group row's tag so that rebinding skips the view lookups.
     */
    private class GroupViewHolder {
        TextView group_item_text_date;
        ImageView mTimeIcon;
    }

    private class ChildViewHolder {
        TextView tv_course_description, mChildTypeName;
        ImageView iv_file_type;
        View mView;
        RelativeLayout mChildRel, mChildRelText;
    }
}
