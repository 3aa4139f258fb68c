/*
 * Feeds RBTRingListView's rings to the list, reading the owner's fields on every call, so a
 * changed rings list shows after notifyDataSetChanged. getView builds a row or reuses one and
 * hands styling and binding to the owner's methods.
 */
package com.calranex.happyring.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.net.json.objects.NewRBTRing;

class RingListAdapter extends BaseAdapter {
	final RBTRingListView owner;

	RingListAdapter(RBTRingListView owner) {
		this.owner = owner;
	}

	public int getCount() {
		// A null rings list gives zero rows, so getView is never asked to build one.
		return (owner.rings != null) ? owner.rings.size() : 0;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the ring; onItemClick looks rings up directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Makes the view for each row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The player is fetched from App when the first row is bound, and the owner keeps it for
		// bindPlayState and onItemClick.
		if (owner.player == null) {
			App app = App.getInstance();
			owner.player = app.getPlayer();
		}
		if (owner.rings != null) {
			NewRBTRing ring = (NewRBTRing) owner.rings.get(position);
			RingViewHolder holder;
			// New rows are inflated, their child views cached in a RingViewHolder kept as the tag,
			// and styled once. Recycled rows only fetch that tag.
			if (convertView == null) {
				convertView = owner.inflater.inflate(R.layout.view_rbt_ring_item, null);
				holder = new RingViewHolder(owner);
				holder.container = (LinearLayout) convertView.findViewById(R.id.ring_container);
				holder.orderButton = (Button) convertView.findViewById(R.id.order_button);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.play_button);
				holder.playingIcon = (ImageView) convertView.findViewById(R.id.playing_button);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
				holder.durationView = (TextView) convertView.findViewById(R.id.duration);
				holder.countView = (TextView) convertView.findViewById(R.id.buy_sum);
				owner.styleViews(holder); // 初始化控件尺寸
				convertView.setTag(holder);
			} else {
				holder = (RingViewHolder) convertView.getTag();
			}
			// Binding runs for every row, new or recycled, because a recycled view may still show
			// a different ring.
			owner.bindTitle(holder, ring);
			owner.bindTags(holder, ring);
			owner.bindPlayState(holder, ring);
			owner.bindOrderClick(holder, ring);
		}
		return convertView;
	}
}
