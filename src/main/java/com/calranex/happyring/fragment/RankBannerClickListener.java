/*
 * Handles a tap on one banner image: it records an analytics event for the ad, then opens the ad's
 * URL from the hosting activity.
 */
package com.calranex.happyring.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.net.json.objects.Ad;

class RankBannerClickListener implements View.OnClickListener {
    final RankFragment rankFragment;
    private final Ad banner;

    RankBannerClickListener(RankFragment rankFragment, Ad banner) {
        this.rankFragment = rankFragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
    	FragmentActivity activity = rankFragment.getActivity();
    	
    	// The label joins the ad's name and id with an underscore: name "x" and id 7 give "x_7".
    	Analytics.onEventWithLabel(activity, Analytics.chartAd, banner.name + "_"
                + banner.id);
        IntentUtils.openUrl(activity, banner.url);
    }
}
