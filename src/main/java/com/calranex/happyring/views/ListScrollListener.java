package com.calranex.happyring.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Adds a callback that PullLoadListView calls on each frame while the footer springs back.
 */
public interface ListScrollListener extends AbsListView.OnScrollListener {
	public void onListScroll(View view);
}
