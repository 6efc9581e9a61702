/*
 * Renders each CommonTypeBean as one row with an icon and a type name. Every call reads straight
 * from the caller's list, so changes show up after notifyDataSetChanged. The inherited imageLoader
 * turns the bean's drawable id into the row's icon.
 */
package com.drasato.ucan.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.CommonTypeBean;
import com.drasato.ucan.api.base.BaseImageAdapter;

import java.util.List;

/**
 * 类型筛选弹窗的列表: 每行一个图标和类型名. 列表按引用保存, 调用方改了列表后 notifyDataSetChanged.
 */
public class CommonTypeAdapter extends BaseImageAdapter {
	private LayoutInflater lif;
	private List<CommonTypeBean> list;

	public CommonTypeAdapter(Context context, List<CommonTypeBean> list) {
		this.lif = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommonTypeBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given. Both the icon and the text
			// are set on every call, so a reused row never keeps the previous item's values.
			convertView = lif.inflate(R.layout.item_popw_type, null);
		}
		CommonTypeBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.item_popw_type_image)).setImageDrawable(imageLoader.getDrawable(bean.getImageType()));
		((TextView) convertView.findViewById(R.id.item_popw_type_text)).setText(bean.getType());
		return convertView;
	}
}
