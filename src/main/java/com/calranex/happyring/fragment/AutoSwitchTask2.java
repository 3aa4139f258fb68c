/*
 * Advances the home banner pager by one page, wrapping after the last page. With 3 pages and page
 * 2 showing, 2+1 is not below 3, so it goes back to page 0. With no adapter or no pages it does
 * nothing.
 */
package com.calranex.happyring.fragment;

import com.calranex.happyring.util.Logger;

class AutoSwitchTask2 implements Runnable {
    final HomeFragment fragment;

    AutoSwitchTask2(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void run() {
        // The task never reposts itself; the next run is scheduled by
        // BannerPageListener.onPageSelected when the page it sets becomes selected.
        Logger.logWarning("HomeFragment", "自动切换专题");
        int childCount = fragment.bannerPager.getAdapter() != null ? fragment.bannerPager.getAdapter().getCount() : 0;
        int currentItem = fragment.bannerPager.getCurrentItem();
        if (childCount > 0) {
            currentItem++;
            if (currentItem < childCount) {
                fragment.bannerPager.setCurrentItem(currentItem, true);
            } else {
                fragment.bannerPager.setCurrentItem(0, true);
            }
        }
    }
}
