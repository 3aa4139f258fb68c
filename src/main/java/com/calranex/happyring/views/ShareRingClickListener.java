/*
 * Shares a local ring that came from the server. On tap it logs an analytics event, commits a
 * back-stack entry on the fragment's child fragment manager, then starts WXEntryActivity with the
 * ring's title, a description, the mp3 url and the online id in a bundle.
 */
package com.calranex.happyring.views;

import android.os.Bundle;
import android.view.View;

import com.calranex.database.entity.LocalRing;
import com.calranex.happyring.R;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.happyring.wxapi.WXEntryActivity;

class ShareRingClickListener implements View.OnClickListener {
	final LocalRingListView listView;
	private LocalRing ring;

	public ShareRingClickListener(LocalRingListView listView, LocalRing ring) {
		this.listView = listView;
		this.ring = ring;
	}

	@Override
	public void onClick(View v) {
		// ring.onlineRing is dereferenced here and below, so this listener needs a ring that has
		// an online counterpart.
		Analytics.onEventWithLabel(listView.context, Analytics.playlistShare, ring.name + "_"
        		+ String.valueOf(ring.onlineRing.id));
		
		android.support.v4.app.FragmentTransaction ft = listView.fragment.getChildFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		ft.commit();
		
        Bundle bundle = new Bundle();
		
		// 标题
		bundle.putString("title", ring.name);
		// 描述
		bundle.putString("description", listView.context.getString(R.string.share_description));
		// 音乐URL
		bundle.putString("music_url", ring.onlineRing.mp3Url);
		bundle.putInt("music_id", ring.onlineRing.id);

		// 启动分享Activity
		IntentUtils.startActivity(listView.context, WXEntryActivity.class, bundle);
	}
}
