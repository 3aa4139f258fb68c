package com.calranex.happyring.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds the views of one online ring row. They are looked up once at inflation and reused through
 * the row's tag. listView is stored but not read here.
 */
class OnlineRingViewHolder {
	final OnlineRingListView listView;

	OnlineRingViewHolder(OnlineRingListView listView) {
		this.listView = listView;
	}
	
	// 信息上半部分
	public LinearLayout infoBody;
	// 信息下半部分
	public LinearLayout abstractLayout;

	public ImageView albumArt;
	// 下载标记
	public ImageView downloadMark;
	
	// 展开
	public Button moreButton;
	
	// 铃音名称
	public TextView ringName;
    // 时长
    public TextView ringLength;
    // 来源信息
    public TextView sourceInfo;

    public TextView downloadCount;

    // 用户评星
    public RatingBar scoreBar;
    // 网络评星
    public RatingBar webScoreBar;

}
