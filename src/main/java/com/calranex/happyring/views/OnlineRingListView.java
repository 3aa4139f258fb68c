/*
 * Shows online rings in a pull-to-load list, with an optional cover header, a download button and
 * playback on tap. setCoverImage stores an image cache and key and may add the header;
 * setOnlineRings stores the list and installs a fresh OnlineRingAdapter built on this view. The
 * row helpers take an OnlineRingViewHolder and an OnlineRing. bindDownload looks up the local
 * database by online id to choose the button state. The player field decides which row is current.
 * A tap stops the current ring, or plays a downloaded copy if one exists, or else plays online and
 * records the play. hasHeader, which a subclass may also set, shifts click positions by one.
 */
package com.calranex.happyring.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.R;
import com.calranex.happyring.player.IPlayer;
import com.calranex.happyring.player.PlayerRing;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.FormatUtil;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.net.image.ImageLoader;
import com.calranex.net.json.objects.OnlineRing;
import com.calranex.net.task.NetTasks;

import java.util.List;
import java.util.Map;

public class OnlineRingListView extends PullLoadListView implements AdapterView.OnItemClickListener{
	public OnlineRingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public OnlineRingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OnlineRingListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The key for the cover image. A blank key means no header is added.
	 */
	private String requestKey;
	LayoutInflater inflater;
	/**
	 * Passed in through setCoverImage and read only when the header's cover bitmap is fetched.
	 */
	Map imageCache; /* 图片缓存*/
	List onlineRings; /* 列表数据*/
	private Handler handler = new Handler();
	/**
	 * Used only in onInterceptTouchEvent, alongside the superclass's own decision.
	 */
	private GestureDetector gestureDetector;
	private BaseAdapter adapter;
	IPlayer player;
	/**
	 * Protected so subclasses that add their own header can set it. onItemClick subtracts one from
	 * positions while it is true.
	 */
	protected boolean hasHeader = false;


	private void init(Context context) {
		gestureDetector = new GestureDetector(new OnlineRingGestureListener(this));
		setFastScrollEnabled(true);
		inflater = LayoutInflater.from(context);
		setOnItemClickListener(this);
	}
	
	private void addCoverHeader() {
		// A header is added only for a non-blank key and only when the list has no header yet.
		// Call setCoverImage before setOnlineRings, since older ListView versions reject
		// addHeaderView after setAdapter.
		if(!StringUtils.isBlank(requestKey) && getHeaderViewsCount()==0) {
			Resources r = getResources();
			View view = inflater.inflate(R.layout.ring_list_header_layout, null);
			int width = (int) r.getDimension(R.dimen.ring_list_cover_width);
			int height = (int) r.getDimension(R.dimen.ring_list_cover_height);
			ImageView cover = (ImageView) view.findViewById(R.id.ring_list_cover);
			ViewUtils.setSize(cover, width, height);
			String url = ImageLoader.loadImage(requestKey, new OnlineRingImageLoader(this, cover));
			if(StringUtils.isBlank(url)) {
				cover.setBackgroundResource(R.drawable.cover_image_bg);
			}else {
				// When the loader returns a URL, the cover is filled from imageCache for that URL,
				// with the screen width passed along. A blank URL falls back to the default cover
				// background.
				Bitmap bitmap = ViewUtils.getCachedBitmap(imageCache, url, ViewUtils.screenWidth);
				cover.setImageBitmap(bitmap);
			}
			// hasHeader is set together with adding the header, so click positions shift from the
			// first tap.
			hasHeader = true;
			addHeaderView(view);
		}
	}
	
	/**统一处理网络铃声列表控件样式
	 */
	void styleViews(OnlineRingViewHolder holder) {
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
		ViewUtils.setSize(holder.badgeImage, coverWidth, coverWidth);
		int playWidth = (int) r.getDimension(R.dimen.local_ring_list_play_width);
		int playHeight = (int) r.getDimension(R.dimen.local_ring_list_play_height);
		ViewUtils.setSize(holder.playButton, playWidth, playHeight);
		float titleSize = r.getDimension(R.dimen.local_ring_list_text_major);
		ViewUtils.setTextSize(holder.nameText, titleSize);
		float contentSize = r.getDimension(R.dimen.local_ring_list_text_common);
		ViewUtils.setTextSize(holder.artistText, contentSize);
		ViewUtils.setTextSize(holder.durationText, contentSize);
		ViewUtils.setTextSize(holder.sizeText, contentSize);
		float separateHspace = r.getDimension(R.dimen.local_ring_list_separate_hspaces);
		ViewUtils.setMargins(holder.artistText, 0, 0, separateHspace, 0);
		ViewUtils.setMargins(holder.durationText, 0, 0, separateHspace, 0);
		ViewUtils.setMargins(holder.sizeText, 0, 0, separateHspace, 0);
	}
	
	/**
	 * Tags join a prefix and the ring id, for example "RingPlay7" for ring 7.
	 */
	void setTags(OnlineRingViewHolder holder, OnlineRing ring) {
		holder.coverImage.setTag("RingPlay"+ring.id);
		holder.bottomLayout.setTag("RingMenu"+ring.id);
		holder.playButton.setTag("Download"+ring.id);
	}
	
	/**绑定铃声其它详细信息
	 */
	final void bindRingInfo(OnlineRingViewHolder holder, OnlineRing ring) {
		Resources r = getResources();
		holder.nameText.setText(ring.name);
		holder.artistText.setText(r.getString(R.string.pattern_artist, ring.duration));
		holder.durationText.setText(FormatUtil.formatFileSize(ring.mp3FileSize));
		holder.sizeText.setText(r.getString(R.string.pattern_down_count, ring.downNum));
		// Both ratings are halved onto the bars. The overall rating moves in 0.5 steps, so 7 shows
		// 3.5, and the user rating in whole steps, so 6 shows 3.
		float rating = (float)(ring.rating)/2;
		holder.ratingBar.setRating(rating);
		holder.ratingBar.setStepSize(0.5f);
		rating = ((float)(ring.userRating))/2;
		holder.userRatingBar.setRating(rating);
		holder.userRatingBar.setStepSize(1.0f);
		// A new listener is bound on every bind, so a recycled row reports rating changes for the
		// ring it now shows.
		holder.userRatingBar.setOnRatingBarChangeListener(new OnlineRingRatingListener(this,ring));
	}
	
	/**更新播放状态
	 */
	final void updatePlayState(OnlineRingViewHolder holder, OnlineRing ring) {
		try {
			// There are three states. If the ring is current and loading, the animated badge
			// shows. If it is current but not loading, the cover animation and the bottom menu
			// show. Otherwise, all three are hidden.
			boolean contains = false;
			boolean isLoading = false;
			if(player!=null){
				PlayerRing playerRing = player.getCurrentRing();
				// Only the online id is compared here. A current ring that is playing from a local
				// copy has no onlineRing to match, so no row marks it.
				if(playerRing!=null && playerRing.onlineRing!=null && ring.id==playerRing.onlineRing.id){
					contains = true;
					isLoading = player.isLoading();
				}
			}
			if(isLoading){
				holder.bottomLayout.setVisibility(View.GONE);
				holder.coverImage.setVisibility(View.INVISIBLE);
				holder.badgeImage.setVisibility(View.VISIBLE);
				AnimationDrawable ad = (AnimationDrawable)holder.badgeImage.getBackground();
				// Both animation starts are delayed by 100 ms on the handler instead of starting
				// inside the bind.
				handler.postDelayed(new StartAnimationTask(this,ad), 100);
			}else if(contains){
				holder.bottomLayout.setVisibility(View.VISIBLE);
				holder.coverImage.setVisibility(View.VISIBLE);
				holder.badgeImage.setVisibility(View.GONE);
				AnimationDrawable ad = (AnimationDrawable)holder.coverImage.getBackground();
				handler.postDelayed(new StartCoverAnimationTask(this,ad), 100);
			}else{
				holder.bottomLayout.setVisibility(View.GONE);
				holder.coverImage.setVisibility(View.INVISIBLE);
				holder.badgeImage.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}		
	}
	
	/**更新下载按钮
	 * 1、判断本地是否已有此铃声，若没有则按钮为初始状态
	 * 2、若有则按对应状态显示样式
	 */
	final void bindDownload(OnlineRingViewHolder holder, OnlineRing ring) {
		// This queries the local database once for each row bind.
		LocalRing localRing = LocalDataAccess.findRingByOnlineId(ring.id);
		if (localRing != null) {
			updateDownloadButton(holder.playButton, localRing);
		} else { //状态为初始
			holder.playButton.setBackgroundResource(R.layout.download_normal2);
			holder.playButton.setText(null);
			// With no local copy, the button takes the add listener for this online ring.
			holder.playButton.setOnClickListener(new OnlineRingAddClickListener(this,ring));
		}
	}
	
	/**更新下载按钮
	 * @param button 下载按钮
	 * @param localRing 已下载铃声
	 */
	public void updateDownloadButton(Button button,LocalRing localRing) {
		if (button != null) {
			switch (localRing.downloadStatus) {
			case 0: //已下载
				button.setBackgroundResource(R.drawable.download_done);
				button.setText(null);
				button.setOnClickListener( null);
				break;
			case 1: //下载中
				button.setBackgroundColor(0);
				int p = 0; //百分比
				if (localRing.fileSize > 0 && localRing.fileSize >= localRing.downloadProgress) {
					// With progress 512 and size 2048, the result is 512 * 100 / 2048 = 25, shown
					// as "25%". A size of zero or a progress past the size shows "0%".
					p = localRing.downloadProgress * 100 / localRing.fileSize;
				}
				button.setText(String.valueOf(p) + "%");
				button.setOnClickListener( null);
				break;
			case 2: //等待下载
				button.setBackgroundResource(R.drawable.download_normal);
				button.setText(null);
				button.setOnClickListener( null);
				break;
			default: //初始状态
				button.setBackgroundResource(R.layout.download_normal2);
				button.setText(null);
				button.setOnClickListener(new OnlineRingAddClickListener(this,localRing.onlineRing));
				break;
			}
		}
	}
	
	/**
	 * Call this before setOnlineRings. Later calls update the cache and key, but add no second
	 * header once one exists.
	 */
	public void setCoverImage(Map cache, String key) {
		this.imageCache = cache;
		this.requestKey = key;
		addCoverHeader();
	}
	
	/**刷新列表
	 */
	public void springBack() {
		// Only notifies the current adapter. Before setOnlineRings it does nothing.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}
	/**结合手势检测决定是否拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the gesture detector only sees events the superclass already
		// wants to intercept, and interception needs both to agree.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
	/* 点击列表播放详情*/
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final Context context = this.getContext();
		try {
			// With a header, a tap at position 3 reads ring index 2. A tap on the header itself
			// gives -1, which fails in get and is swallowed by the catch.
			if (hasHeader) position--; //有头像时点击的列表项位置减1
			if (player != null && !player.isLoading()) {
				OnlineRing ring = (OnlineRing) this.onlineRings.get(position);
				// The tapped ring's user rating is reset only when the tap is accepted, meaning
				// the player exists and is not loading.
				ring.userRating = 0;
				boolean isThisRing = false;
				PlayerRing pr = player.getCurrentRing();
				if (pr != null && pr.onlineRing != null && ring.id == pr.onlineRing.id) {
					isThisRing = true;
				}
				if (isThisRing) { //如果是正在播放的铃声则停止播放
					player.stop();
				} else { //先查本地铃声播放，未找到则播放网络铃声
					// A downloaded copy is played in preference to the online one. Only online
					// plays are counted in Analytics and reported through statRingPlay.
					LocalRing localRing = LocalDataAccess.findRingByOnlineId(ring.id);
					if(localRing != null){
						pr = new PlayerRing(localRing);
						player.play(pr);
					}else{
						//统计（all play）
						Analytics.onEvent(context,Analytics.allPlayOnline);
						//统计（play）
						NetTasks.statRingPlay(ring.id);
						
						pr = new PlayerRing(ring);
						player.play(pr);
					}
				}

			}
		} catch (Exception e) {}
	}
	/**设置铃声列表数据
	 */
	public void setOnlineRings(List onlineRings) {
		this.onlineRings = onlineRings;
		adapter = new OnlineRingAdapter(this);
		this.setAdapter(adapter);
	}
}
