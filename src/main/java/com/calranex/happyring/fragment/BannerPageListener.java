package com.calranex.happyring.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPageListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    BannerPageListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onPageSelected(int i) {
        if (fragment.indicatorViews != null) {
            int size = fragment.indicatorViews.size();
            for (int i2 = 0; i2 < size; i2++) {
                ((View) fragment.indicatorViews.get(i2)).setEnabled(i != i2);
            }
        }
        fragment.topicHandler.removeCallbacks(fragment.autoSwitchTask);
        fragment.topicHandler.postDelayed(fragment.autoSwitchTask, 7000);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
