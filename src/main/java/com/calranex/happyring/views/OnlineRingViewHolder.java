/*
 * Caches the child views of one online-ring row. OnlineRingAdapter fills it once when the row is
 * inflated and reuses it on recycle, and OnlineRingListView reads it to style and bind.
 */
package com.calranex.happyring.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class OnlineRingViewHolder {
	final OnlineRingListView listView;

	OnlineRingViewHolder(OnlineRingListView listView) {
		this.listView = listView;
	}
	
	// 信息上半部分
	public LinearLayout topLayout;
	// 信息下半部分
	public LinearLayout bottomLayout;

	public ImageView coverImage;
	// 加载中
	public ImageView badgeImage;
	
	// 下载
	public Button playButton;
	
	// 铃音名称
	public TextView nameText;
    // 时长
    public TextView artistText;
    // 大小
    public TextView durationText;

    public TextView sizeText;

    // 用户评星
    public RatingBar userRatingBar;
    // 网络评星
    public RatingBar ratingBar;

}
