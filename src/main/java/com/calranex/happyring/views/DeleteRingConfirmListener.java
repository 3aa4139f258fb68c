/*
 * Carries out a confirmed deletion: it logs an analytics event, closes and clears the shared
 * dialog, stops playback, then removes the ring from the database, its file and the list, or shows
 * a failure toast.
 */
package com.calranex.happyring.views;

import android.view.View;

import com.calranex.database.LocalDataAccess;
import com.calranex.happyring.R;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.ToastUtil;

class DeleteRingConfirmListener implements View.OnClickListener {
	final LocalRingDeleteDialogListener parent;
	
	DeleteRingConfirmListener(LocalRingDeleteDialogListener parent) {
		this.parent = parent;
	}
	
	public void onClick(View v) {
		Analytics.onEvent(parent.listView.context, Analytics.deletePlaylist);
		
        parent.dialog.cancel();
        parent.dialog = null;
        
        // 删除
		try {
			parent.listView.player.stop();
		} catch (Exception ignore) {
		}
		
		// The file and list entry are removed only when the database reports at least one deleted
		// row.
		if (LocalDataAccess.deleteLocalRing(parent.ring.id) > 0) {
			FileUtils.deleteFile(parent.ring.fileUri);
			parent.listView.localRings.remove(parent.ring);
			parent.listView.refresh();
		} else {
			ToastUtil.showToast(parent.listView.context, R.string.delete_failure);
		}
	}
}
