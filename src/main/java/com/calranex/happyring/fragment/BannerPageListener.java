/*
 * Keeps the banner indicators in step with the selected page and restarts the auto-switch
 * countdown on each page change. The selected page's indicator is disabled and every other one is
 * enabled.
 */
package com.calranex.happyring.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    BannerPageListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (fragment.indicatorViews != null) {
            int size = fragment.indicatorViews.size();
            // For position 2 of 4 indicators, index 2 is disabled and 0, 1 and 3 are enabled.
            for (int index = 0; index < size; index++) {
                ((View) fragment.indicatorViews.get(index)).setEnabled(position != index);
            }
        }
        // Removing first keeps only one pending task, so a manual swipe pushes the next automatic
        // switch a full interval away.
        fragment.topicHandler.removeCallbacks(fragment.autoSwitchTask);
        fragment.topicHandler.postDelayed(fragment.autoSwitchTask, fragment.bannerIntervalMillis);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
