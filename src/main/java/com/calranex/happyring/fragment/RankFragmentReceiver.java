/*
 * Updates the ring list when the player or download services broadcast. A player broadcast springs
 * the list back. A download broadcast finds that ring's button by the tag "Download" plus the
 * online ring id, then updates it from the LocalRing extra.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.calranex.database.entity.LocalRing;

class RankFragmentReceiver extends BroadcastReceiver {
    final RankFragment rankFragment;

    RankFragmentReceiver(RankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        //收到播放器的广播，就刷新一次列表
        if ("com.calranex.happyring.player.PlayerService".equals(action)) {
        	// ringListView stays null until initViews runs in onStart.
        	if (rankFragment.ringListView != null) {
        		rankFragment.ringListView.springBack();
        	}
        } else if ("com.calranex.happyring.service.DownloadService".equals(action)) {//下载或取消下载铃声
        	if (rankFragment.ringListView != null) {
        		LocalRing ring = (LocalRing) intent.getParcelableExtra("LocalRing");
                Button downloadButton = (Button) rankFragment.ringListView.findViewWithTag("Download" + ring.onlineRing.id);
                rankFragment.ringListView.updateDownloadButton(downloadButton, ring);
        	}
        }
    }
}
