/*
 * Extends ListView so that dragging up past the last row loads more rows. The list registers
 * itself as its own scroll listener to track totalItemCount and forwards events to any listener
 * set through setOnScrollListener. Touch moves at the last row grow the footer's bottom margin. A
 * release past 50 calls startLoading, which notifies the PullLoadListener, and springBack animates
 * the margin back to zero through computeScroll. The caller ends a load with stopLoading or
 * finishLoading.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class PullLoadListView extends ListView implements AbsListView.OnScrollListener {
	private PullLoadListener listener;
	private AbsListView.OnScrollListener scrollListener;

	private PullFooterView footer;
	private boolean pullLoadEnabled;
	private boolean footerAdded = false;
	private boolean loading; // 正在加载
	/**
	 * A value of -1 means no drag is in progress; any non-move action sets it back.
	 */
	private float lastY = -1f;

	private Scroller scroller;
	/**
	 * Updated from onScroll and compared with getLastVisiblePosition to tell when the last row is
	 * on screen.
	 */
	private int totalItemCount;

	public PullLoadListView(Context context) {
		super(context);
		init(context);
	}

	public PullLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void notifyFooterScroll() {
		if (scrollListener != null && (scrollListener instanceof ListScrollListener)) {
			ListScrollListener mScrollListener = (ListScrollListener) scrollListener;
			mScrollListener.onListScroll(this);
		}
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls the superclass method because the override below only stores the listener; this
		// keeps the list's own onScroll registered.
		super.setOnScrollListener(this);
		footer = new PullFooterView(context);
	}

	/**
	 * 释放复位
	 */
	private void springBack() {
		int margin = footer.getBottomMargin();
		if (margin > 0) {
			// Moves Y from the current margin down to 0 over 400 ms. For example, a margin of 80
			// animates from 80 to 0, and computeScroll applies each step.
			scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	/**
	 * delta is in pixels of margin, and the cast truncates, so 12.9 adds 12. The hint switches to
	 * ready only while pulling is enabled and no load is running.
	 */
	public void updateFooter(float delta) {
		int marginBottom = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loading) {
			if (marginBottom > 50) { // 拉出超过50时提示
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(marginBottom);
	}

	public void setLoadState(String s, boolean loadState) {
		listener.onLoadStateChanged(this, loadState);
	}

	/**
	 * 停止加载
	 */
	public void stopLoading() {
		// Resets the hint only if a load was running; otherwise the footer is left as it is.
		if (loading) {
			loading = false;
			footer.setState(0);
		}
	}

	@Override
	public void computeScroll() {
		// On each frame the scroller's current Y is copied into the footer margin, and another
		// draw is requested until the animation ends.
		if (scroller.computeScrollOffset()) { // 更新界面
			footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			notifyFooterScroll();
		}
		super.computeScroll();
	}

	/**
	 * Unlike stopLoading, this always shows the retry hint, even if no load was running.
	 */
	public void finishLoading() {
		if (loading) {
			loading = false;
		}
		footer.setState(3);
	}

	public void startLoading() {
		// loading is set before the listener runs, so later releases skip startLoading until
		// stopLoading or finishLoading clears it.
		loading = true;
		footer.setState(2);
		if (listener != null) {
			listener.onLoadMore(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float deltaY = 0;
		// Handles a MOVE that arrives after a reset without a DOWN, so the first delta is zero
		// instead of being measured from -1.
		if (lastY == -1f) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curY = ev.getRawY();
			deltaY = curY - lastY;
			lastY = curY;
			// The footer is pulled only at the last row, and only when it is already out or the
			// finger is moving up. For example, a finger moving from 500 to 410 gives deltaY -90,
			// and -(-90)/1.8 = 50 is added to the margin.
			if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)
					&& pullLoadEnabled) {
				// The scroll bar is hidden while pulling and turned back on at release.
				if (isVerticalScrollBarEnabled()) {
					setVerticalScrollBarEnabled(false);
				}
				footer.show();
				updateFooter(-deltaY / 1.8f);
			}
			break;
		// UP, CANCEL and all other actions end the drag. Loading starts only if the release
		// happens past 50 and no load is running.
		default:
			lastY = -1f;
			if (getLastVisiblePosition() == totalItemCount - 1) {
				if (!isVerticalScrollBarEnabled()) {
					setVerticalScrollBarEnabled(true);
				}

				if (pullLoadEnabled && !loading && (footer.getBottomMargin() > 50)) {
					startLoading();
				}

				// 复位
				springBack();
			}

			break;
		}
		// The event is always passed on, so normal list scrolling still happens during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before super.setAdapter, and stays collapsed until
		// setPullLoadEnable shows it.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
			footer.hide();
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// The listener is stored rather than registered, because this list must stay the
		// registered listener; onScroll and onScrollStateChanged forward to it.
		scrollListener = l;
	}

	public void setPullLoadEnable(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
		// Disabling collapses the footer, while enabling clears loading and shows the ready hint.
		if (!this.pullLoadEnabled) { // 不能加载更多
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loading = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(null);
		}
	}

	/**
	 * 加载失败
	 * @param errorCode 错误码
	 */
	public void setRefreshFailed(int errorCode) {
		listener.onLoadFailed(this, errorCode);
	}

	public void setPullLoadListener(PullLoadListener listener) {
		this.listener = listener;
	}

}
