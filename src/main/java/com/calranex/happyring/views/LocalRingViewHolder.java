package com.calranex.happyring.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds the views of one local ring row. They are looked up once when the row is inflated and
 * reused through the row's tag. listView is stored but not read here.
 */
class LocalRingViewHolder {
	final LocalRingListView listView;
	
	LocalRingViewHolder(LocalRingListView listView) {
		this.listView = listView;
	}
	
	// 信息上半部分
	public LinearLayout infoBody;
	// 信息下半部分
	public LinearLayout abstractLayout;

	public ImageView albumArt;
	
	// 展开/收起
	public Button moreButton;
	
	// 铃音名称
	public TextView ringName;
    // 时长
    public TextView ringLength;
    public TextView sourceInfo;

    public TextView downloadCount;
    public TextView downloadCountLabel;

    public RatingBar scoreBar;

    public ImageView downloadIcon;
    public ImageView scoreBackground;
    
    // 设铃声
    public ImageView ringtoneIcon;
    
    // 设闹钟
    public ImageView alarmIcon;
    
    // 设短信通知
    public ImageView messageIcon;
    
    // 播放
    public Button playButton;
    
    // 加入常听列表
    public Button favoriteButton;
    
    // 分享
    public Button shareButton;
    
    // 删除
    public Button deleteButton;
    
}
