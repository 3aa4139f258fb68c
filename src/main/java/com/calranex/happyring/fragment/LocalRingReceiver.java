/*
 * Keeps the local ring list in step with player and download broadcasts. A player broadcast
 * refreshes the list. A download broadcast with downloadStatus -1 removes that ring; any other
 * status updates the ring's download button.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.calranex.database.entity.LocalRing;

class LocalRingReceiver extends BroadcastReceiver {
    final LocalRingFragment fragment;

    LocalRingReceiver(LocalRingFragment localRingFragment) {
        fragment = localRingFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.calranex.happyring.player.PlayerService".equals(action)) {
            if (fragment.ringList != null) {
                fragment.ringList.refresh();
            }
        } else if ("com.calranex.happyring.service.DownloadService".equals(action) && fragment.ringList != null) {
            // The extra is dereferenced without a check, so download broadcasts must carry a
            // LocalRing.
            LocalRing localRing = (LocalRing) intent.getParcelableExtra("LocalRing");
            if (-1 != localRing.downloadStatus) {
                // Unlike the home and category receivers, the tag uses the local ring's own id,
                // for example "Download7".
                Button button = (Button) fragment.ringList.findViewWithTag(new StringBuilder("Download").append(localRing.id).toString());
                fragment.ringList.updateDownloadButton(button, localRing);
                return;
            }
            // Status -1 removes the ring from the list and then refreshes it.
            fragment.ringList.removeRing(localRing);
            fragment.ringList.refresh();
        }
    }
}
