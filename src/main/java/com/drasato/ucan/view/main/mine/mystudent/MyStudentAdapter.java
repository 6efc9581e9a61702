/*
 * Adapter for a mixed list in which a row is a letter header when its name has exactly one
 * character and a classmate row otherwise. getItemViewType reports the same split, so the ListView
 * only hands getView a recycled view from the matching layout. Classmate rows load the avatar
 * through the inherited imageLoader and show an unread mark when mark is 0. updateData swaps in a
 * whole new list and refreshes.
 */
package com.drasato.ucan.view.main.mine.mystudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.api.base.BaseImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的同学列表: 字母标题行(名字只有一个字)和同学行(头像、名字、未读标记)
 */
public class MyStudentAdapter extends BaseImageAdapter {

	private LayoutInflater mInflater;
	private List<MyStudentbean> mList;

	public MyStudentAdapter(Context context, ArrayList<MyStudentbean> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	public void updateData(List<MyStudentbean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MyStudentbean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? 0 : 1;
	}

	private boolean isHeader(int position) {
		return mList.get(position).getName().length() == 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyStudentbean bean = mList.get(position);
		// Because the two view types keep header and classmate layouts from being recycled into
		// each other, convertView needs no type check in either branch.
		if (isHeader(position)) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_teacher_list_item_index, parent, false);
			}
			((TextView) convertView.findViewById(R.id.my_teacher_list_item_index)).setText(bean.getName());
			return convertView;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_student_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.my_student_name)).setText(bean.getName());
		ImageView img = (ImageView) convertView.findViewById(R.id.my_student_img);
		// Resetting to the placeholder first keeps a recycled row from showing the previous
		// classmate's avatar while the new one loads.
		img.setImageResource(R.drawable.myclass_teacher_none);
		imageLoader.displayCricleImage(bean.getAvatarUrlSmall(), img, R.drawable.myclass_teacher_none);
		// mark 0: 对方有未读的信件
		convertView.findViewById(R.id.my_student_mark).setVisibility(bean.getMark() == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
