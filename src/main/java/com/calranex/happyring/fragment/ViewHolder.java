/*
 * Holds one grid cell's title, thumbnail and badge views, so CategoryAdapter looks them up only
 * once per inflated cell.
 */
package com.calranex.happyring.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final BrowseFragment owner;

	TextView title;

	ImageView thumbnail;
	ImageView newBadge;

	ViewHolder(BrowseFragment owner) {
		this.owner = owner;
	}
}
