/*
 * Broadcast receiver for RingtoneFragment that logs every action it receives and refreshes the
 * ring list only for the PlayerService action, and only once the list view is bound.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calranex.happyring.util.Logger;

class PlayerReceiver extends BroadcastReceiver {
    final RingtoneFragment fragment;

    PlayerReceiver(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Logger.logWarning("RBTFragment", action);

        // DownloadService broadcasts are only logged; ringListView stays null until bindViews has
        // run.
        if ("com.calranex.happyring.player.PlayerService".equals(action)
                && this.fragment.ringListView != null) {
            this.fragment.ringListView.refreshList();
        }
    }
}
