/*
 * Serves RankFragment's bannerViews to the banner ViewPager. Each page object is the ImageView
 * itself, added to the pager when it is instantiated and removed when it is destroyed, so
 * isViewFromObject can compare by reference.
 */
package com.calranex.happyring.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class RankBannerPagerAdapter extends PagerAdapter {
    final RankFragment rankFragment;

    RankBannerPagerAdapter(RankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }

    /**
     * 返回要滑动的VIew的个数
     */
    @Override
    public int getCount() {
        // This is 0 until setBanners has built the list.
        return rankFragment.bannerViews != null ? rankFragment.bannerViews.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * 这个方法用来实例化页卡
     */
    @Override
    public Object instantiateItem(View v, int position) {
    	// An error from addView is ignored and the view is still returned, so the pager keeps it
    	// as that page's object.
    	try {
            ((ViewPager) v).addView((View) rankFragment.bannerViews.get(position), 0);
        } catch (Exception e) {}
        return rankFragment.bannerViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (rankFragment.bannerViews != null) {
            ((ViewPager) container).removeView((View) rankFragment.bannerViews.get(position));
        }
    }

    /**
     * 这个方法判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
