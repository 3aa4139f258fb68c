/*
 * Reacts to player and download broadcasts for the category list. A player broadcast springs the
 * list back. A download broadcast updates that ring's download button.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.util.Logger;

class CategoryReceiver extends BroadcastReceiver {
    final CategoryFragment fragment;

    CategoryReceiver(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logWarning("CategoryFragment", action);
        if ("com.calranex.happyring.player.PlayerService".equals(action)) {
            // Both branches check listView, because broadcasts can arrive before the list is
            // bound.
            if (fragment.listView != null) {
                fragment.listView.springBack();
            }
        } else if ("com.calranex.happyring.service.DownloadService".equals(action) && fragment.listView != null) {
            // The extra is read without a null check, so a download broadcast must carry a
            // LocalRing whose onlineRing is set.
            LocalRing localRing = (LocalRing) intent.getParcelableExtra("LocalRing");
            // Buttons are found by the tag "Download" plus the online ring id, for example
            // "Download42".
            Button button = (Button) fragment.listView.findViewWithTag(new StringBuilder("Download").append(localRing.onlineRing.id).toString());
            fragment.listView.updateDownloadButton(button, localRing);
        }
    }
}
