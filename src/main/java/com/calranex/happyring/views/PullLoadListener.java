package com.calranex.happyring.views;

/**
 * Callbacks from PullLoadListView: onLoadMore comes from startLoading, onLoadFailed from
 * setRefreshFailed, and onLoadStateChanged from setLoadState.
 */
public abstract interface PullLoadListener {
	public abstract void onLoadMore(PullLoadListView view);
	public abstract void onLoadFailed(PullLoadListView view,int errorCode);
	public abstract void onLoadStateChanged(PullLoadListView view, boolean loadState);
}
