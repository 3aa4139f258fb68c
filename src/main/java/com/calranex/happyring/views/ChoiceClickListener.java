/*
 * Handles a click on one popup row: it records the row's index as the popup's selection and then
 * dismisses the popup.
 */
package com.calranex.happyring.views;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
	final ChoicePopup owner;
	private final int index;

	ChoiceClickListener(ChoicePopup owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public void onClick(View v) {
		owner.selectedIndex = index;
		owner.dismiss();
	}
}
