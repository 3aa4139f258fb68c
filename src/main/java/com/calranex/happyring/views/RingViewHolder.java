/*
 * Holds the child views of one ring row. RingListAdapter looks them up once and keeps them as the
 * row view's tag, so recycled rows skip findViewById, and RBTRingListView's style and bind methods
 * write through these fields.
 */
package com.calranex.happyring.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RingViewHolder {
	final RBTRingListView owner;
	public LinearLayout container;
	public ImageView playIcon;
	public ImageView playingIcon;
	public Button orderButton;
	public TextView titleView;
	public TextView subtitleView;
	public TextView durationView;
	public TextView countView;

	RingViewHolder(RBTRingListView owner) {
		this.owner = owner;
	}
}
