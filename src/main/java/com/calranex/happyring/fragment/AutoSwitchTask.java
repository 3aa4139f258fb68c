/*
 * Moves the rank banner pager one page forward with a smooth scroll, wrapping from the last page
 * to the first. RankFragment and RankBannerPageListener post it on the fragment's handler, and
 * each page selection posts it again.
 */
package com.calranex.happyring.fragment;

import com.calranex.happyring.util.Logger;

class AutoSwitchTask implements Runnable {
    final RankFragment rankFragment;

    AutoSwitchTask(RankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }

    @Override
    public void run() {
        Logger.logWarning("RanksFragment", "自动切换专题");
        
        int index;
        // With no adapter or no pages, count is 0 and the pager is left alone.
        int count = rankFragment.bannerPager.getAdapter() != null ? rankFragment.bannerPager.getAdapter().getCount() : 0;
        int currentIndex = rankFragment.bannerPager.getCurrentItem();
        if (count > 0) {
            index = currentIndex + 1;
            // Example with 3 pages: from index 2, index 3 is not below 3, so it wraps to page 0.
            if (index < count) {
                rankFragment.bannerPager.setCurrentItem(index, true);
            } else {
                rankFragment.bannerPager.setCurrentItem(0, true);
            }
        }
    }
}
