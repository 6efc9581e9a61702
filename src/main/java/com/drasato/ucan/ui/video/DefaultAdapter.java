/*
 * Adapts a list of data items to AbsListView rows, where each row's view and binding come from a
 * BaseHolder kept in the view's tag. Whether row 0 is a header is decided by asking
 * getItemViewType(0). When it is, getCount, getItem and getView shift positions by one. Views that
 * the list recycles notify their holder through the listener set in the constructor.
 */
package com.drasato.ucan.ui.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 每一行由一个 BaseHolder 画出来.
 * 子类在 getItemViewType 里让第 0 行返回 0 时, 第 0 行是 getOtherHolder() 给的头部(搜索栏,
 * 无数据提示, 标题等), 数据行从第 1 行开始; 否则全部是数据行.
 * 数据行的 holder 拿到的 position 是数据在 datas 里的下标.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
	/** 头部(其它)行 */
	public static final int TYPE_OTHER = 0;
	/** 数据行 */
	public static final int TYPE_ITEM = 1;

	protected List<T> datas;

	public DefaultAdapter(List<T> datas, AbsListView absListView) {
		// The list is held by reference, not copied; changes to it show after
		// notifyDataSetChanged.
		this.datas = datas;
		// 行被列表回收时通知 holder
		absListView.setRecyclerListener(new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				Object tag = view.getTag();
				if (tag instanceof BaseHolder) {
					((BaseHolder<?>) tag).recycle();
				}
			}
		});
	}

	/** 第 0 行是否是头部 */
	private boolean hasOther() {
		// Called from getCount even when datas is empty, so subclasses must answer for position 0
		// without reading datas.
		return getItemViewType(0) == TYPE_OTHER;
	}

	/** 列表位置换成 datas 下标 */
	private int dataIndex(int position) {
		// With a header, list position 3 maps to datas index 2; without one it stays 3.
		return hasOther() ? position - 1 : position;
	}

	@Override
	public int getCount() {
		int size = datas == null ? 0 : datas.size();
		// A header adds one row, so an empty list with a header still has a count of 1.
		return hasOther() ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		if (getItemViewType(position) == TYPE_OTHER) {
			return null;
		}
		return datas.get(dataIndex(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewTypeInner overrides must return only TYPE_OTHER or TYPE_ITEM, since Android
		// requires view types below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewTypeInner(position);
	}

	/** 数据行的类型 */
	public int getItemViewTypeInner(int position) {
		return TYPE_ITEM;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder holder = null;
		// The list hands back convertViews of the same view type, so a reused holder matches the
		// kind of row being drawn.
		if (convertView != null && convertView.getTag() instanceof BaseHolder) {
			holder = (BaseHolder) convertView.getTag();
		}
		if (getItemViewType(position) == TYPE_OTHER) {
			if (holder == null) {
				// Reached only when row 0 reports TYPE_OTHER, so getOtherHolder must then return a
				// non-null holder.
				holder = getOtherHolder();
			}
			holder.setPosition(position);
			// 头部没有数据, 只刷新显示
			holder.setData(null);
		} else {
			if (holder == null) {
				holder = getHolder();
			}
			int index = dataIndex(position);
			// Data holders get the datas index, not the list position.
			holder.setPosition(index);
			holder.setData(datas.get(index));
		}
		return holder.getContentView();
	}

	/** 头部行的 holder; 没有头部时返回 null */
	@SuppressWarnings("rawtypes")
	public abstract BaseHolder getOtherHolder();

	/** 数据行的 holder */
	public abstract BaseHolder<T> getHolder();
}
