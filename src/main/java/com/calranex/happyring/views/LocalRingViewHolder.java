/*
 * Caches the child views of one local-ring row. LocalRingAdapter looks them up once per inflated
 * row and reuses them when the row is recycled, and LocalRingListView styles and binds them.
 */
package com.calranex.happyring.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class LocalRingViewHolder {
	final LocalRingListView listView;
	
	LocalRingViewHolder(LocalRingListView listView) {
		this.listView = listView;
	}
	
	// 信息上半部分
	public LinearLayout topLayout;
	// 信息下半部分
	public LinearLayout bottomLayout;

	public ImageView coverImage;
	
	// 设铃声
	public Button actionButton1;
	
	// 铃音名称
	public TextView nameText;
    // 时长
    public TextView artistText;
    public TextView durationText;

    public TextView sizeText;
    public TextView downloadCountText;

    public RatingBar ratingBar;

    /**
     * typeIcon1 to typeIcon5 hold the down_load_icon, score_bg, ringtone, alarm and message images
     * found by LocalRingAdapter.
     */
    public ImageView typeIcon1;
    public ImageView typeIcon2;
    
    // 分隔线
    public ImageView typeIcon3;
    
    // 分隔线
    public ImageView typeIcon4;
    
    // 分隔线
    public ImageView typeIcon5;
    
    // 下载
    public Button playButton;
    
    // 编辑
    public Button actionButton2;
    
    // 分享
    public Button actionButton3;
    
    // 删除
    public Button actionButton4;
    
}
