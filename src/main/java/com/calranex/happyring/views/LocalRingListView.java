/*
 * Shows the user's local rings in a ListView and lets a tap start or stop playback. setLocalRings
 * stores the list and installs a fresh LocalRingAdapter built on this view. The row helpers each
 * take a LocalRingViewHolder and a LocalRing and set sizes, tags, text, play state, the download
 * button and the action buttons. The player field is shared by updatePlayState and onItemClick;
 * while it is null, no row shows as playing and taps do nothing. removeRing only edits the held
 * list, so refresh must follow for the rows to change.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.R;
import com.calranex.happyring.player.IPlayer;
import com.calranex.happyring.player.PlayerRing;
import com.calranex.happyring.util.FormatUtil;
import com.calranex.happyring.util.TimeUtils;
import com.calranex.happyring.util.ViewUtils;

import java.util.List;

/** 本地铃声列表
 */
public class LocalRingListView extends ListView implements AdapterView.OnItemClickListener{
	/**
	 * Every constructor ends in init, so the inflater and click listener are ready whichever
	 * inflation path creates the view.
	 */
	public LocalRingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public LocalRingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public LocalRingListView(Context context) {
		super(context);
		init(context);
	}

	Context context;
	LayoutInflater inflater;
	/**
	 * Items are cast to LocalRing in removeRing and onItemClick, so any other element type fails
	 * there with a ClassCastException.
	 */
	List localRings;//列表数据
	/**
	 * Created on the thread that builds the view and used to defer animation starts until after
	 * the current bind returns.
	 */
	private Handler handler = new Handler();
	private BaseAdapter adapter;
	/**
	 * Compared by ring id in updatePlayState and onItemClick to decide which row counts as the
	 * current ring.
	 */
	IPlayer player;
	Fragment fragment;
	
	private void init(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setFastScrollEnabled(true);
		// The view registers itself, so row taps reach onItemClick below.
		this.setOnItemClickListener(this);
	}
	
	/**统一处理本地铃声列表控件样式*/
	void styleViews(LocalRingViewHolder holder) {
		Resources r = getResources();
		int topWidth = (int) r.getDimension(R.dimen.local_ring_list_top_width);
		int topHeight = (int) r.getDimension(R.dimen.local_ring_list_top_height);
		ViewUtils.setSize(holder.topLayout, topWidth, topHeight);
		int bottomWidth = (int) r.getDimension(R.dimen.local_ring_list_bottom_width);
		int bottomHeight = (int) r.getDimension(R.dimen.local_ring_list_bottom_height);
		ViewUtils.setSize(holder.bottomLayout, bottomWidth, bottomHeight);
		int coverWidth = (int) r.getDimension(R.dimen.local_ring_list_cover_width);
		int coverHeight = (int) r.getDimension(R.dimen.local_ring_list_cover_height);
		ViewUtils.setSize(holder.coverImage, coverWidth, coverHeight);
		int playWidth = (int) r.getDimension(R.dimen.local_ring_list_play_width);
		int playHeight = (int) r.getDimension(R.dimen.local_ring_list_play_height);
		ViewUtils.setSize(holder.playButton, playWidth, playHeight);
		float titleSize = r.getDimension(R.dimen.local_ring_list_text_major);
		ViewUtils.setTextSize(holder.nameText, titleSize);
		float contentSize = r.getDimension(R.dimen.local_ring_list_text_common);
		ViewUtils.setTextSize(holder.artistText, contentSize);
		ViewUtils.setTextSize(holder.durationText, contentSize);
		ViewUtils.setTextSize(holder.sizeText, contentSize);
		float downloadMargin = r.getDimension(R.dimen.local_ring_list_download_margin);
		// Gives the download text equal left and right margins and no vertical margin.
		ViewUtils.setMargins(holder.downloadCountText,downloadMargin,0,downloadMargin,0);
		ViewUtils.setTextSize(holder.downloadCountText, contentSize);
		float separateHspace = r.getDimension(R.dimen.local_ring_list_separate_hspaces);
		ViewUtils.setMargins(holder.artistText, 0, 0, separateHspace, 0);
		ViewUtils.setMargins(holder.durationText, 0, 0, separateHspace, 0);
		ViewUtils.setMargins(holder.sizeText, 0, 0, separateHspace, 0);
		int iconWidth = (int) r.getDimension(R.dimen.local_ring_list_icon_width);
		int iconHeight = (int) r.getDimension(R.dimen.local_ring_list_icon_height);
		
		ViewUtils.setSize(holder.typeIcon1, iconWidth, iconHeight);
		ViewUtils.setSize(holder.typeIcon2, iconWidth, iconHeight);
		ViewUtils.setSize(holder.typeIcon3, iconWidth, iconHeight);
		ViewUtils.setSize(holder.typeIcon4, iconWidth, iconHeight);
		ViewUtils.setSize(holder.typeIcon5, iconWidth, iconHeight);
		int buttonWidth = (int) r.getDimension(R.dimen.local_ring_list_button_width);
		int buttonHeight = (int) r.getDimension(R.dimen.local_ring_list_button_height);
		ViewUtils.setSize(holder.actionButton1, buttonWidth, buttonHeight);
		ViewUtils.setSize(holder.actionButton2, buttonWidth, buttonHeight);
		ViewUtils.setSize(holder.actionButton3, buttonWidth, buttonHeight);
		ViewUtils.setSize(holder.actionButton4, buttonWidth, buttonHeight);
		
		// These two views are hidden on every local row, whatever the ring.
		holder.actionButton2.setVisibility(View.GONE);
		holder.typeIcon3.setVisibility(View.GONE);
	}
	
	/**
	 * Each tag is a prefix plus the ring id, so ring 42 gets "RingPlay42", "RingMenu42" and
	 * "Download42", one distinct tag per view and ring.
	 */
	final void setTags(LocalRingViewHolder holder, LocalRing ring) {
		holder.coverImage.setTag("RingPlay"+ring.id);
		holder.bottomLayout.setTag("RingMenu"+ring.id);
		holder.playButton.setTag("Download"+ring.id);
	}
	
	/**绑定铃声其它详细信息
	 */
	final void bindRingInfo(LocalRingViewHolder holder, LocalRing ring) {
		Resources r = getResources();
		holder.nameText.setText(ring.name);
		holder.artistText.setText(r.getString(R.string.pattern_artist, ring.duration));
		holder.durationText.setText(FormatUtil.formatFileSize(ring.fileSize));
		if(ring.onlineRing != null){
			holder.playButton.setVisibility(View.VISIBLE);
			holder.downloadCountText.setVisibility(View.GONE);
			holder.ratingBar.setVisibility(View.VISIBLE);
			// The stored rating is halved onto the bar in half-star steps, so a value of 7 shows
			// 3.5 stars.
			holder.ratingBar.setRating(ring.onlineRing.rating/(float)2);
			holder.ratingBar.setStepSize(0.5f);
		}else{
			holder.playButton.setVisibility(View.GONE);
			holder.downloadCountText.setVisibility(View.VISIBLE);
			holder.ratingBar.setVisibility(View.GONE);
			// The add date is formatted as year.month.day, for example 2.5 stays out and a date
			// shows like "2020.01.31".
			String s = TimeUtils.format(ring.addDate,"yyyy.MM.dd");
			holder.downloadCountText.setText(s);
		}
	}
	
	/**
	 * A ring counts as playing when its local id matches the player's local ring, or failing that,
	 * when both have online rings with the same online id.
	 */
	final void updatePlayState(LocalRingViewHolder holder, LocalRing ring) {
		try {
			boolean isPlaying = false;
			if(player!=null){
				PlayerRing playerRing = player.getCurrentRing();
				if(playerRing!=null){
					if(playerRing.localRing!=null && ring.id==playerRing.localRing.id){
						isPlaying = true;
					}else if(playerRing.onlineRing!=null && ring.onlineRing!=null && ring.onlineRing.id==playerRing.onlineRing.id){
						isPlaying = true;
					}
				}
			}
			// If the cover background is not an AnimationDrawable, the cast throws before any
			// visibility changes and the catch leaves the row as it was.
			AnimationDrawable ad = (AnimationDrawable)holder.coverImage.getBackground();
			if(isPlaying){
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.coverImage.setVisibility(View.VISIBLE);
				// The animation start is posted to the handler, so it runs after this bind has
				// finished.
				handler.post(new AnimationRunnable(this,ad));
			}else{
				holder.bottomLayout.setVisibility(View.GONE);
				// Unlike GONE, INVISIBLE keeps the cover's space in the row, so the layout does
				// not shift as play state changes.
				holder.coverImage.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}		
	}
	
	/**控制下载按钮
	 */
	final void bindDownload(LocalRingViewHolder holder, LocalRing ring) {
		updateDownloadButton(holder.playButton, ring);
	}
	
	/**刷新列表
	 */
	public void refresh() {
		// Before setLocalRings has run there is no adapter, and the call does nothing.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**更新下载按钮样式
	 * @param button 下载按钮
	 * @param localRing 本地铃声
	 */
	public void updateDownloadButton(Button button, LocalRing localRing) {
		if (button != null) {
			// Status 0 is downloaded, 1 downloading and 2 waiting. Any other value leaves the button
			// unchanged.
			switch (localRing.downloadStatus) {
			case 0:
				button.setBackgroundResource(R.drawable.download_done);
				button.setText(null);
				break;
			case 1:
				// Colour 0 is fully transparent, so only the percentage text shows while
				// downloading.
				button.setBackgroundColor(0);
				int p = 0;
				// With progress 300 and size 1200, the result is 300 * 100 / 1200 = 25, shown as
				// "25%". A size of zero, or progress past the size, shows "0%".
				if (localRing.fileSize > 0 && localRing.fileSize >= localRing.downloadProgress) {
					p = localRing.downloadProgress * 100 / localRing.fileSize;
				}
				button.setText(String.valueOf(p) + "%");
				break;
			case 2:
				button.setBackgroundResource(R.drawable.download_normal);
				button.setText(null);
				break;
			}
		}
	}
	
	/**移除列表中的铃声
	 * @param ring 铃声
	 */
	public void removeRing(LocalRing ring) {
		if(localRings!=null){
			int size = localRings.size();
			for(int i=0; i<size; i++){
				LocalRing m = (LocalRing)localRings.get(i);
				if(ring.id==m.id){
					this.localRings.remove(i);
					break;
				}
			}
		}
	}
	
	/**设置列表项上各控制按钮的点击监听
	 */
	public void bindActions(LocalRingViewHolder holder, LocalRing ring){
		//分享
		if(ring.isLocalOnly()){
			holder.actionButton3.setVisibility(View.GONE);
			holder.typeIcon4.setVisibility(View.GONE);
			// Clearing the listener matters because holders are reused, and a recycled row would
			// otherwise keep sharing an earlier ring.
			holder.actionButton3.setOnClickListener(null);
		}else{
			holder.actionButton3.setVisibility(View.VISIBLE);
			holder.typeIcon4.setVisibility(View.VISIBLE);
			holder.actionButton3.setOnClickListener(new ShareRingClickListener(this,ring));
		}
		//设置
		switch(ring.downloadStatus){
			case 0:
				holder.actionButton1.setVisibility(View.VISIBLE);
				holder.typeIcon2.setVisibility(View.VISIBLE);
				holder.actionButton1.setOnClickListener(new LocalRingSetDialogListener(this,ring));
				break;
			case 1:
			case 2:
				holder.actionButton1.setVisibility(View.GONE);
				holder.typeIcon2.setVisibility(View.GONE);
				holder.actionButton1.setOnClickListener(null);
				break;
		}
		//删除
		holder.actionButton4.setOnClickListener(new LocalRingDeleteDialogListener(this,ring));
	}
	
	public List getLocalRings() {
		return localRings;
	}
	
	/**点击列表播放
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The position is used directly as the list index, since this view adds no header. The
		// catch swallows any failure, such as an out-of-range position.
		try {
			// Clicks are ignored while the ring loads.
			if(player !=null && !player.isLoading()){
				LocalRing ring = (LocalRing) this.localRings.get(position);
				boolean isThisRing = false;
				PlayerRing pr = player.getCurrentRing();
				if(pr!=null){
					if(pr.localRing!=null && ring.id==pr.localRing.id){
						isThisRing = true;
					}else if(pr.onlineRing!=null && ring.onlineRing!=null && ring.onlineRing.id==pr.onlineRing.id){
						isThisRing = true;
					}
				}
				// Tapping the current ring stops it, and tapping any other ring starts that ring
				// instead.
				if(isThisRing){
					player.stop();
				}else{
					pr = new PlayerRing(ring);
					player.play(pr);
				}
			}
		} catch (Exception e) {}
	}
	
	
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	/**设置本地铃声列表数据
	 */
	public void setLocalRings(List localRings) {
		this.localRings = localRings;
		adapter = new LocalRingAdapter(this);
		this.setAdapter(adapter);
	}
}
