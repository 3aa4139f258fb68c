/*
 * Click handler for one recommended-app Ad: it logs an analytics event labeled with the ad's name
 * and id, then opens the ad's URL, but only when that URL is not blank.
 */
package com.calranex.happyring.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.happyring.util.StringUtils;
import com.calranex.net.json.objects.Ad;

class ItemClickListener implements View.OnClickListener {
    final MoreFragment fragment;
    private final Ad item;

    ItemClickListener(MoreFragment fragment, Ad ad) {
        this.fragment = fragment;
        this.item = ad;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity context = this.fragment.getActivity();
        // Label example: name Foo and id 7 give Foo_7.
        String tag = this.item.name + "_" + this.item.id;
        Analytics.onEventWithLabel(context, Analytics.appRecommend, tag);

        if (StringUtils.isBlank(this.item.url) == false) {
            IntentUtils.openUrl(context, this.item.url);
        }
    }
}
