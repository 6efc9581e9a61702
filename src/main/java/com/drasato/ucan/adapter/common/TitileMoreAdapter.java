/*
 * Renders title-bar menu entries using the same row layout as the type filter (item_popw_type).
 * Each row takes its icon from the bean's image path through the inherited imageLoader and its
 * text from getTyoeName. The adapter reads the caller's list live on every call.
 */
package com.drasato.ucan.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ucan.R;
import com.drasato.ucan.adapter.entity.TitileMoreBean;
import com.drasato.ucan.api.base.BaseImageAdapter;

import java.util.List;

/**
 * 标题栏 More 弹窗的菜单: 每行一个图标和名称. 列表按引用保存, 调用方改了列表后 notifyDataSetChanged.
 */
public class TitileMoreAdapter extends BaseImageAdapter {
	private LayoutInflater lif;
	private List<TitileMoreBean> list;

	public TitileMoreAdapter(Context context, List<TitileMoreBean> list) {
		this.lif = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TitileMoreBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order rather than the entries
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view arrives. Both views are set on every
			// call, so a reused row shows the new item.
			convertView = lif.inflate(R.layout.item_popw_type, null);
		}
		TitileMoreBean bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.item_popw_type_image)).setImageDrawable(imageLoader.getDrawable(bean.getImagePath()));
		((TextView) convertView.findViewById(R.id.item_popw_type_text)).setText(bean.getTyoeName());
		return convertView;
	}
}
