/*
 * Adapts the handmark ListView to the older PullToRefreshBase contract. Two flags mirror the
 * library's Mode: the constructors seed them from the current mode, and each setter rebuilds the
 * mode from both flags. The listener is wrapped in an OnRefreshListener2 that forwards each
 * direction, and both completion calls end in the same onRefreshComplete.
 */
package com.drasato.ucan.api.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView（旧版接口，建在 handmark 的 PullToRefreshListView 上）
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView
		implements PullToRefreshBase<ListView> {

	private boolean pullRefreshEnabled;
	private boolean pullLoadEnabled;

	public PullToRefreshListView(Context context) {
		super(context);
		initMode();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMode();
	}

	private void initMode() {
		Mode mode = getMode();
		pullRefreshEnabled = mode.showHeaderLoadingLayout();
		// The load flag is true only for PULL_FROM_END or BOTH.
		pullLoadEnabled = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
	}

	@Override
	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
		updateMode();
	}

	@Override
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
		updateMode();
	}

	private void updateMode() {
		// Maps the two flags back to one mode; for example, refresh on and load off gives
		// PULL_FROM_START, and both off gives DISABLED.
		if (pullRefreshEnabled && pullLoadEnabled) {
			setMode(Mode.BOTH);
		} else if (pullRefreshEnabled) {
			setMode(Mode.PULL_FROM_START);
		} else if (pullLoadEnabled) {
			setMode(Mode.PULL_FROM_END);
		} else {
			setMode(Mode.DISABLED);
		}
	}

	@Override
	public void setOnRefreshListener(final PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
		setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				// Passes this adapter instead of the library's view, because the old callback
				// expects the PullToRefreshBase type.
				refreshListener.onPullDownToRefresh(PullToRefreshListView.this);
			}

			@Override
			public void onPullUpToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				refreshListener.onPullUpToRefresh(PullToRefreshListView.this);
			}
		});
	}

	@Override
	public void onPullDownRefreshComplete() {
		onRefreshComplete();
	}

	@Override
	public void onPullUpRefreshComplete() {
		onRefreshComplete();
	}
}
