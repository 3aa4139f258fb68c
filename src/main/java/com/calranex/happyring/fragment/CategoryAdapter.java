/*
 * Supplies the grid cells for BrowseFragment. It reads owner.categories on each call, so the count
 * and contents follow the fragment's list without a copy. Each cell's views are found once and
 * kept in a ViewHolder tag for reuse. When the App flag is set, an extra fixed cell with a bundled
 * thumbnail sits at position 0. Other cells show a category name, a badge when newCount is
 * positive, and a thumbnail from ImageLoader, either at once or later through ImageCallback and
 * ImageTask.
 */
package com.calranex.happyring.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.net.image.ImageLoader;
import com.calranex.net.json.objects.Category;

class CategoryAdapter extends BaseAdapter {
	final BrowseFragment owner;

	CategoryAdapter(BrowseFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// For example, 25 categories with the flag set gives 26 cells, and no list with the flag
		// set gives 1.
		int count = 0;

		if (owner.categories != null && owner.categories.items != null) {
			count = owner.categories.items.size();
		}

		if (App.getInstance().isChinaMobile()) {
			count++;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item and id are just the position; BrowseFragment.onItemClick() looks the category
		// up itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		Resources res = owner.getResources();

		// Sizes and padding are applied once when a cell is inflated; reused cells keep them.
		if (convertView == null) {
			convertView = owner.getActivity().getLayoutInflater().inflate(R.layout.layout_category_item, null);

			holder = new ViewHolder(owner);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.category_thumbnail);
			ViewUtils.setSize(holder.thumbnail, owner.itemWidth, owner.itemHeight);

			holder.newBadge = (ImageView) convertView.findViewById(R.id.category_new_badge);
			// The badge gets the same size as the thumbnail, so it covers the whole cell.
			ViewUtils.setSize(holder.newBadge, owner.itemWidth, owner.itemHeight);

			holder.title = (TextView) convertView.findViewById(R.id.category_title);
			ViewUtils.setSize(holder.title, owner.itemWidth, owner.itemHeight);

			float textSize = res.getDimension(R.dimen.category_title_text_size);
			ViewUtils.setTextSize(holder.title, textSize);

			float title_left = res.getDimension(R.dimen.category_title_left);
			float title_bottom = res.getDimension(R.dimen.category_title_bottom);
			ViewUtils.setPadding(holder.title, title_left, 0f, 0f, title_bottom);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (App.getInstance().isChinaMobile()) {
			if (position == 0) {
				holder.title.setText("移动彩铃");
				holder.newBadge.setVisibility(View.GONE);

				Bitmap bitmap = ViewUtils.getCachedBitmap(owner.imageCache, res,
						com.calranex.happyring.R.drawable.thumbnail_color_ring, ViewUtils.scale(owner.itemWidth));

				holder.thumbnail.setImageBitmap(bitmap);
				// Clears any URL tag left on a reused cell, so ImageTask cannot find this cell for
				// a late image.
				holder.thumbnail.setTag(null);

				return convertView;
			}

			// Steps past the fixed cell, so position 1 shows items.get(0).
			position--;
		}

		if (owner.categories != null && owner.categories.items != null) {
			Category category = (Category) owner.categories.items.get(position);

			holder.title.setText(category.name);

			if (category.newCount > 0) {
				holder.newBadge.setVisibility(View.VISIBLE);
			} else {
				holder.newBadge.setVisibility(View.GONE);
			}

			String cachePath = null;
			// The URL tag lets ImageTask find this thumbnail later. A recycled cell takes the new
			// URL, or none, so a late image for the old one no longer matches it.
			holder.thumbnail.setTag(category.imageUrl);

			if (!StringUtils.isBlank(category.imageUrl)) {
				// A non-blank path is decoded now. A blank path, or a blank URL, shows the default
				// art until ImageTask sets the image.
				cachePath = ImageLoader.loadImage(category.imageUrl, new ImageCallback(this));
			}

			if (StringUtils.isBlank(cachePath)) {
				// The default art goes in as the background, and the image is cleared so a reused
				// cell drops its old bitmap.
				holder.thumbnail.setBackgroundResource(R.drawable.thumbnail_default_category);
				holder.thumbnail.setImageDrawable(null);
			} else {
				Bitmap bitmap = ViewUtils.getCachedBitmap(owner.imageCache, cachePath,
						ViewUtils.scale(owner.itemWidth));

				holder.thumbnail.setImageBitmap(bitmap);
			}
		}

		return convertView;
	}
}
