/*
 * Closes the set-ring dialog without changing any sound and nulls the parent's reference to it.
 */
package com.calranex.happyring.views;

import android.view.View;

class SetDialogCancelListener implements View.OnClickListener {
	final LocalRingSetDialogListener parent;
	
	SetDialogCancelListener(LocalRingSetDialogListener parent) {
		this.parent = parent;
	}
	
	public void onClick(View v) {
        parent.dialog.cancel();
        parent.dialog = null;
	}
}
