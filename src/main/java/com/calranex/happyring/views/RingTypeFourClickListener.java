/*
 * Sets the chosen local ring as the alarm sound, logs two analytics events, then closes the set
 * dialog and clears its reference.
 */
package com.calranex.happyring.views;

import android.media.RingtoneManager;
import android.view.View;

import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.RingtoneUtil;

class RingTypeFourClickListener implements View.OnClickListener {
	final LocalRingSetDialogListener parent;
	
	RingTypeFourClickListener(LocalRingSetDialogListener parent) {
		this.parent = parent;
	}
	
	public void onClick(View v) {
		// The label is name_onlineId when onlineRing is present, e.g. Rain_42, otherwise just the
		// name.
		String source;
		if (parent.ring.onlineRing != null) {
			source = parent.ring.name + "_" + String.valueOf(parent.ring.onlineRing.id);
		} else {
			source = parent.ring.name;
		}
		
		Analytics.onEventWithLabel(parent.listView.context, Analytics.setPlaylistAsRing, source);
		Analytics.onEventWithLabel(parent.listView.context, Analytics.installClock, source);
		
		RingtoneUtil.setAsRingtone(RingtoneManager.TYPE_ALARM, parent.ring.fileUri);
		
        parent.dialog.cancel();
        parent.dialog = null;
	}
}
