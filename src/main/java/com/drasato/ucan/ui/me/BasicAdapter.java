/*
 * Serves as the base for simple list adapters. It counts and returns items from a shared
 * ArrayList, treats a null list as empty, and uses the position as the item id; subclasses supply
 * getView.
 */
package com.drasato.ucan.ui.me;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 简单列表适配器基类: 持有数据列表和 Context, 子类只写 getView.
 * 列表按引用保存, 调用方改了列表后 notifyDataSetChanged 即可.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
	protected ArrayList<T> list;
	protected Context context;

	public BasicAdapter(ArrayList<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
