/*
 * Extends the online ring list with a banner header above the rings. initHeader inflates the
 * header layout only when the list has no header yet, sets hasHeader so the inherited click
 * handler shifts positions, then finds the frame, pager, indicator and icon and sizes them from
 * dimension resources. The public fields hold those views for callers once initHeader has run.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;

public class HomeRecommendListView extends OnlineRingListView{
	public HomeRecommendListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeRecommendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeRecommendListView(Context context) {
		super(context);
	}
	
	public FrameLayout headerFrame;
	public ViewPager bannerPager;
	public LinearLayout indicatorLayout;
	
	public void initHeader() {
		Resources r = getResources();
		// Setting hasHeader makes the inherited onItemClick subtract one from each clicked
		// position, so a tap at position 1 reads ring index 0.
		hasHeader = true;
		// The header-count check keeps repeated initHeader calls from stacking extra headers;
		// passing false marks the header as not selectable, so it does not act as a ring row.
		if (getHeaderViewsCount() == 0) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.home_header_layout, null);
			addHeaderView(view, null, false);
		}
		// Dimensions come back as float pixels and the int cast truncates them, for example 359.7
		// becomes 359.
		int headerWidth = (int) r.getDimension(R.dimen.home_header_item_width);
		int headerHeight = (int) r.getDimension(R.dimen.home_header_item_height);
		headerFrame = (FrameLayout) findViewById(R.id.home_header_frame);
		ViewUtils.setSize(headerFrame, headerWidth, headerHeight);
		bannerPager = (ViewPager) findViewById(R.id.home_header_pager);
		ViewUtils.setSize(bannerPager, headerWidth, headerHeight);
		indicatorLayout = (LinearLayout) findViewById(R.id.home_indicator_layout);
		int headerIconWidth = (int) r.getDimension(R.dimen.home_header_icon_width);
		int headerIconHeight = (int) r.getDimension(R.dimen.home_header_icon_height);
		
		ImageView icon = (ImageView) findViewById(R.id.home_header_icon);
		ViewUtils.setSize(icon, headerIconWidth, headerIconHeight);
	}
}
