/*
 * Supplies the fragment's banner views as the pager's pages. The page views are the fragment's own
 * list, so the count and each page follow whatever list applyTopics last built.
 */
package com.calranex.happyring.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class BannerAdapter extends PagerAdapter {
    final HomeFragment fragment;

    BannerAdapter(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public int getCount() {
        // No list yet means zero pages.
        return fragment.bannerViews != null ? fragment.bannerViews.size() : 0;
    }

    @Override
    public int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    /**
     * The view itself is returned as the page key, which is why isViewFromObject can compare by
     * identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) fragment.bannerViews.get(position), 0);
        return fragment.bannerViews.get(position);
    }

    /**
     * Removes the view at that position from the current list, so the list must not shrink while
     * its views are attached.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) fragment.bannerViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
