/*
 * Feeds LocalRingListView.localRings to a ListView, one row per entry. A new row is inflated once,
 * and its child views are cached in a LocalRingViewHolder stored as the row's tag, so recycled
 * rows reuse that holder. Binding is handed back to the list view in a fixed order: ring info,
 * tags, play state, download, then actions. The shared player is fetched from App the first time
 * any row is drawn.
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

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.App;
import com.calranex.happyring.R;

class LocalRingAdapter extends BaseAdapter {
	final LocalRingListView listView;
	
	LocalRingAdapter(LocalRingListView listView) {
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return listView.localRings != null ? listView.localRings.size() : 0;
	}

	@Override
	public Object getItem(int item) {
		// Returns the position as given, e.g. 3 for row 3, not the LocalRing at that position.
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

		if (listView.localRings != null) {
			LocalRing entity = (LocalRing) listView.localRings.get(position);

			LocalRingViewHolder holder;
			// Only a fresh row does the view lookups and styling; a recycled row skips straight to
			// the holder stored in its tag.
			if (convertView == null) {
				convertView = listView.inflater.inflate(R.layout.listitem_local_ring, null);

				holder = new LocalRingViewHolder(listView);
				holder.topLayout = (LinearLayout) convertView.findViewById(R.id.info_body);
				holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.abstract_layout);
				holder.actionButton1 = (Button) convertView.findViewById(R.id.more);
				holder.coverImage = (ImageView) convertView.findViewById(R.id.album_art);
				holder.nameText = (TextView) convertView.findViewById(R.id.ring_name);
				holder.artistText = (TextView) convertView.findViewById(R.id.ring_length);
				holder.durationText = (TextView) convertView.findViewById(R.id.source_info);

				holder.sizeText = (TextView) convertView.findViewById(R.id.down_load_count);
				holder.downloadCountText = (TextView) convertView.findViewById(R.id.down_load_count_label);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.score_bar);

				holder.typeIcon1 = (ImageView) convertView.findViewById(R.id.down_load_icon);
				holder.typeIcon2 = (ImageView) convertView.findViewById(R.id.score_bg);
				holder.typeIcon3 = (ImageView) convertView.findViewById(R.id.ringtone);
				holder.typeIcon4 = (ImageView) convertView.findViewById(R.id.alarm);
				holder.typeIcon5 = (ImageView) convertView.findViewById(R.id.message);
				holder.playButton = (Button) convertView.findViewById(R.id.play);
				holder.actionButton2 = (Button) convertView.findViewById(R.id.favorite);

				holder.actionButton3 = (Button) convertView.findViewById(R.id.ltmp);
				holder.actionButton4 = (Button) convertView.findViewById(R.id.delete);

				// Styling runs once per inflated row, so the size and font settings carry over
				// when the row is recycled.
				listView.styleViews(holder);

				convertView.setTag(holder);
			} else {
				holder = (LocalRingViewHolder) convertView.getTag();
			}

			// A null entry skips all binding, so the row keeps whatever its views already show.
			if (entity != null) {
				listView.bindRingInfo(holder, entity);
				listView.setTags(holder, entity);
				listView.updatePlayState(holder, entity);
				listView.bindDownload(holder, entity);
				listView.bindActions(holder, entity);
			}
		}

		return convertView;
	}
	
}
