/*
 * Reacts to player and download broadcasts while SearchFragment is resumed, updating its result
 * list.
 */
package com.calranex.happyring.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.calranex.database.entity.LocalRing;

class ServiceReceiver extends BroadcastReceiver
{
    final SearchFragment fragment;

    ServiceReceiver(SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Both branches check resultList, which stays null until initViews has run.
        if("com.calranex.happyring.player.PlayerService".equals(action))
        {
            // 播放状态改变
            if(fragment.resultList != null)
            {
                fragment.resultList.springBack();
            }
        }
        else if("com.calranex.happyring.service.DownloadService".equals(action) && fragment.resultList != null)
        {
            // 下载状态改变
            LocalRing entry = (LocalRing) intent.getParcelableExtra("LocalRing");
            // Rows tag their download button with "Download" plus the online ring id, so id 42
            // gives "Download42"; findViewWithTag returns null when no such row is in the list,
            // and that null is passed on as it is.
            String btnTag = "Download" + entry.onlineRing.id;
            Button targetBtn = (Button) fragment.resultList.findViewWithTag(btnTag);
            fragment.resultList.updateDownloadButton(targetBtn, entry);
        }
    }
}
