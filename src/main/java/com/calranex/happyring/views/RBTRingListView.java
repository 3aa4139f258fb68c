/*
 * Builds a scrolling list of ring items, each with a play state and an order button, on top of
 * PullLoadListView. setRBTRings stores the list and installs a RingListAdapter. The adapter calls
 * styleViews once per inflated row and calls bindTitle, bindTags, bindPlayState and bindOrderClick
 * for every row it shows. setCover adds an image header once, and item positions are shifted by
 * one after that. Taps go through onItemClick to the shared player, and refreshList re-binds the
 * visible rows. The context must be an Activity, because init casts it for RingPurchaser.
 */
package com.calranex.happyring.views;

import android.app.Activity;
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
import android.widget.ImageView;

import com.calranex.happyring.R;
import com.calranex.happyring.purchase.RingPurchaser;
import com.calranex.happyring.player.IPlayer;
import com.calranex.happyring.player.PlayerRing;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.net.json.objects.NewRBTRing;

import java.util.List;
import java.util.Map;

/**
 * 彩铃列表
 */
public class RBTRingListView extends PullLoadListView implements AdapterView.OnItemClickListener {
	private GestureDetector gestureDetector;
	/**
	 * Set by addCoverHeader and read by onItemClick to subtract the header row from positions.
	 */
	protected boolean headerAdded = false;
	RingPurchaser ringHelper;
	/**
	 * Holds NewRBTRing items; RingListAdapter reads this field directly.
	 */
	List rings;
	/**
	 * Filled in lazily by RingListAdapter.getView from the App instance while it is still null.
	 */
	IPlayer player;
	LayoutInflater inflater;
	private Map coverMap;
	/**
	 * Bound to the looper of the thread that constructs the view, so the animation tasks posted in
	 * bindPlayState run there.
	 */
	private Handler handler = new Handler();
	private BaseAdapter adapter;	// 列表数据适配器

	public RBTRingListView(Context context) {
		super(context);
		init(context);
	}

	public RBTRingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RBTRingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		ringHelper = new RingPurchaser((Activity) context);
		// ScrollGestureListener reports true for mostly vertical scrolls, and
		// onInterceptTouchEvent combines that with ListView's own decision.
		gestureDetector = new GestureDetector(new ScrollGestureListener(this));
		setFastScrollEnabled(true);
		inflater = LayoutInflater.from(context);
		setOnItemClickListener(this);
	}

	/**
	 * 设置列表项控件尺寸和字体
	 */
	void styleViews(RingViewHolder holder) {
		// 列表项区域大小
		Resources res = getResources();
		int width = (int) res.getDimension(R.dimen.ring_image_size);
		int height = (int) res.getDimension(R.dimen.ring_image_height);
		ViewUtils.setSize(holder.container, width, height);

		// 播放按钮尺寸
		width = (int) res.getDimension(R.dimen.ring_play_size);
		height = (int) res.getDimension(R.dimen.ring_play_height);
		ViewUtils.setSize(holder.playIcon, width, height);

		// 播放状态图标尺寸
		width = (int) res.getDimension(R.dimen.ring_play_size);
		// The playing icon is made square by using ring_play_size for both sides.
		ViewUtils.setSize(holder.playingIcon, width, width);

		// 订购按钮尺寸
		width = (int) res.getDimension(R.dimen.ring_order_width);
		height = (int) res.getDimension(R.dimen.ring_order_height);
		ViewUtils.setSize(holder.orderButton, width, height);

		// 标题字体
		float size = res.getDimension(R.dimen.ring_title_size);
		ViewUtils.setTextSize(holder.titleView, size);

		// 子标题字体
		size = res.getDimension(R.dimen.ring_text_size);
		ViewUtils.setTextSize(holder.subtitleView, size);
		ViewUtils.setTextSize(holder.durationView, size);
		ViewUtils.setTextSize(holder.countView, size);
		// 子标题展示位置
		size = res.getDimension(R.dimen.ring_details_width);
		ViewUtils.setMargins(holder.subtitleView, 0, 0, size, 0);
		ViewUtils.setMargins(holder.durationView, 0, 0, size, 0);
		ViewUtils.setMargins(holder.countView, 0, 0, size, 0);
	}

	void bindTags(RingViewHolder holder, NewRBTRing ring) {
		// The tags carry the ring id; for example, id "12" gives "RingPlay12" and "Order12".
		holder.playIcon.setTag("RingPlay" + ring.id);
		holder.orderButton.setTag("Order" + ring.id);
	}

	private void addCoverHeader() {
		// Only one header is ever added. A later setCover call stores the new map but keeps the
		// existing image.
		if (getHeaderViewsCount() == 0) {
			Resources res = getResources();
			View hv = inflater.inflate(R.layout.view_ring_list_header, null);
			int width = (int) res.getDimension(R.dimen.ring_head_width);
			int height = (int) res.getDimension(R.dimen.ring_head_height);
			ImageView image = (ImageView) hv.findViewById(R.id.ring_head_image);
			ViewUtils.setSize(image, width, height);
			Bitmap bitmap = ViewUtils.getCachedBitmap(coverMap, res, R.drawable.category_image_bg, ViewUtils.scale(width));
			image.setImageBitmap(bitmap);
			headerAdded= true;
			addHeaderView(hv);
		}
	}
	/**
	 * 设置歌曲名和次数
	 */
	final void bindTitle(RingViewHolder holder, NewRBTRing ring) {
		Resources res = getResources();
		// 歌曲名
		holder.titleView.setText(ring.name);

		// Only the title and the purchase count are shown. styleViews still sizes the hidden
		// fields.
		holder.durationView.setVisibility(View.GONE);
		holder.subtitleView.setVisibility(View.GONE);
		// 次数
		holder.countView.setText(res.getString(R.string.buy_times, ring.clickNum));
	}

	/**
	 * There are three row states. The loading ring shows the animated loading icon. The current
	 * ring that is not loading shows the play icon with its animation. Every other row hides both
	 * icons, and the play icon stays INVISIBLE so it keeps its space.
	 */
	final void bindPlayState(RingViewHolder holder, NewRBTRing ring) {
		// The current ring is matched by id, not by object. Any exception thrown here is swallowed
		// and leaves the row's icons as they were.
		try {
			boolean current = false;
			boolean loading = false;
			if (player != null) {
				PlayerRing currentRing = player.getCurrentRing();
				if (currentRing != null && currentRing.newRbtRing != null && ring.id.equals(currentRing.newRbtRing.id)) {
					current = true;
					loading = player.isLoading();
				}
			}

			if (loading) {
				holder.playIcon.setVisibility(View.INVISIBLE);
				holder.playingIcon.setVisibility(View.VISIBLE);
				AnimationDrawable animation = (AnimationDrawable) holder.playingIcon.getBackground();
				// The animation is started 100 ms later through the handler instead of during
				// binding.
				handler.postDelayed(new RBTRingAnimationTask(this, animation), 100);
			} else {
				if (current) {
					holder.playIcon.setVisibility(View.VISIBLE);
					holder.playingIcon.setVisibility(View.GONE);
					AnimationDrawable animation = (AnimationDrawable) holder.playIcon.getBackground();
					handler.postDelayed(new RBTRingAnimationTask2(this, animation), 100);
				} else {
					holder.playIcon.setVisibility(View.INVISIBLE);
					holder.playingIcon.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
		}
	}

	final void bindOrderClick(RingViewHolder holder, NewRBTRing ring) {
		// A new listener is made on each bind, so a recycled row's button always refers to the
		// ring it now shows.
		holder.orderButton.setOnClickListener(new RBTRingPlayClickListener(this, ring));
	}

	public void refreshList() {
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Because && short-circuits, the gesture detector sees an event only when ListView would
		// intercept it, and the touch is taken only when both agree.
		return super.onInterceptTouchEvent(event) && gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Context context = getContext();
		try {
			if (headerAdded) {
				// The header takes position 0, so the ring index is the position minus one.
				position = position - 1;
			}
			// Taps act only while nothing is loading. Tapping the current ring stops it, and any
			// other ring starts playing.
			if (player != null && !player.isLoading()) {
				// A tap on the footer row indexes past the end of rings; the exception is caught
				// below, so that tap does nothing.
				NewRBTRing ring = (NewRBTRing) rings.get(position);
				PlayerRing currentRing = player.getCurrentRing();
				boolean isCurrent = currentRing != null && currentRing.newRbtRing != null && ring.id.equals(currentRing.newRbtRing.id);
				if (isCurrent) {
					player.stop();
				} else {
					Analytics.onEvent(context, Analytics.allPlayOnline);
					player.play(new PlayerRing(ring));
				}
			}
		} catch (Exception e) {
		}
	}

	public void setCover(Map coverMap) {
		this.coverMap = coverMap;
		addCoverHeader();
	}

	public void setRBTRings(List rings) {
		this.rings = rings;
		// A fresh adapter is made on each call, and the first setAdapter also adds the pull
		// footer.
		adapter = new RingListAdapter(this);
		setAdapter(adapter);
	}
}
