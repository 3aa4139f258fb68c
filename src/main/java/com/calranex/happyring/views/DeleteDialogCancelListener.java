/*
 * Closes the delete-confirmation dialog held by its LocalRingDeleteDialogListener and clears that
 * reference, leaving the ring untouched.
 */
package com.calranex.happyring.views;

import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener {
	final LocalRingDeleteDialogListener parent;
	
	DeleteDialogCancelListener(LocalRingDeleteDialogListener parent) {
		this.parent = parent;
	}
	
	public void onClick(View v) {
        parent.dialog.cancel();
        parent.dialog = null;
	}
}
