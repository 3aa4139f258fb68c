/*
 * Reacts to player and download broadcasts for the recommended list. A player broadcast springs
 * the list back. A download broadcast updates the download button of the matching ring.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.util.Logger;

class HomeReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    HomeReceiver(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.logWarning("HomeFragment", action);
        if ("com.calranex.happyring.player.PlayerService".equals(action)) {
            // Both branches check recommendList, because a broadcast can arrive before bindViews
            // has run.
            if (fragment.recommendList != null) {
                fragment.recommendList.springBack();
            }
        } else if ("com.calranex.happyring.service.DownloadService".equals(action) && fragment.recommendList != null) {
            // The LocalRing extra and its onlineRing are dereferenced without checks, so download
            // broadcasts must carry both.
            LocalRing localRing = (LocalRing) intent.getParcelableExtra("LocalRing");
            // The tag is "Download" plus the online ring id, for example "Download42".
            Button button = (Button) fragment.recommendList.findViewWithTag(new StringBuilder("Download").append(localRing.onlineRing.id).toString());
            fragment.recommendList.updateDownloadButton(button, localRing);
        }
    }
}
