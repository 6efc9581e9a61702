/*
 * Contract for a refreshable view: callers switch pull-down and pull-up on or off, register one
 * listener that gets this view back in each callback, and report completion for each direction
 * separately.
 */
package com.drasato.ucan.api.view.refresh;

import android.view.View;

/**
 * 旧版下拉刷新/上拉加载控件的接口；PullToRefreshListView 用 handmark 的下拉刷新库实现
 */
public interface PullToRefreshBase<T extends View> {

	/**
	 * 刷新回调：下拉刷新、上拉加载
	 */
	interface OnRefreshListener<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 被刷新的内容控件 */
	T getRefreshableView();

	/** 是否允许下拉刷新 */
	void setPullRefreshEnabled(boolean pullRefreshEnabled);

	/** 是否允许上拉加载 */
	void setPullLoadEnabled(boolean pullLoadEnabled);

	/**
	 * The listener's type parameter has to match the view type T.
	 */
	void setOnRefreshListener(OnRefreshListener<T> refreshListener);

	/** 下拉刷新结束 */
	void onPullDownRefreshComplete();

	/** 上拉加载结束 */
	void onPullUpRefreshComplete();

	/** 设置"最后更新"文字 */
	void setLastUpdatedLabel(CharSequence label);
}
