/*
 * Feeds OnlineRingListView.onlineRings to a ListView, one row per online ring. A new row is
 * inflated from the online row layout and its views are cached in an OnlineRingViewHolder stored
 * as the tag; a recycled row reuses that holder. Binding goes back to the list view as ring info,
 * tags, play state, then download, with no action step. The shared player is fetched from App on
 * first draw.
 */
package com.calranex.happyring.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.net.json.objects.OnlineRing;

class OnlineRingAdapter extends BaseAdapter {
	final OnlineRingListView listView;
	
	OnlineRingAdapter(OnlineRingListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// A null list means zero rows.
		return listView.onlineRings != null ? listView.onlineRings.size() : 0;
	}

	@Override
	public Object getItem(int item) {
		// Returns the position, e.g. 5, rather than the OnlineRing at that position.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (listView.player == null) {
			listView.player = App.getInstance().getPlayer();
		}

		if (listView.onlineRings != null) {
			OnlineRing entity = (OnlineRing) listView.onlineRings.get(position);

			OnlineRingViewHolder holder;
			if (convertView == null) {
				convertView = listView.inflater.inflate(R.layout.listitem_online_ring, null);

				holder = new OnlineRingViewHolder(listView);
				holder.topLayout = (LinearLayout) convertView.findViewById(R.id.info_body);
				holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.abstract_layout);
				// The more view is stored as playButton here, while the local adapter stores it as
				// actionButton1.
				holder.playButton = (Button) convertView.findViewById(R.id.more);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.album_art);
				holder.badgeImage = (ImageView) convertView.findViewById(R.id.download_mark);
				holder.nameText = (TextView) convertView.findViewById(R.id.ring_name);
				holder.artistText = (TextView) convertView.findViewById(R.id.ring_length);
				holder.durationText = (TextView) convertView.findViewById(R.id.source_info);

				holder.sizeText = (TextView) convertView.findViewById(R.id.down_load_count);
				holder.userRatingBar = (RatingBar) convertView.findViewById(R.id.score_bar);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.webscore_bar);

				// Styling happens once per inflated row and survives recycling.
				listView.styleViews(holder);

				convertView.setTag(holder);
			} else {
				holder = (OnlineRingViewHolder) convertView.getTag();
			}

			listView.bindRingInfo(holder, entity);
			listView.setTags(holder, entity);
			listView.updatePlayState(holder, entity);
			listView.bindDownload(holder, entity);
		}

		return convertView;
	}
	
}
