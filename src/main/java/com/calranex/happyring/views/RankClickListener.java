/*
 * Handles a click on one rank row: it stores that Rank as the popup's selection and then dismisses
 * the popup.
 */
package com.calranex.happyring.views;

import android.view.View;

import com.calranex.net.json.objects.Rank;

class RankClickListener implements View.OnClickListener {
	final RankPopup owner;
	private final Rank rank;

	RankClickListener(RankPopup owner, Rank rank) {
		this.owner = owner;
		this.rank = rank;
	}

	public void onClick(View v) {
		owner.selectedRank = rank;
		owner.dismiss();
	}
}
