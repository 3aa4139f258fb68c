/*
 * Keeps the indicator dots in step with the selected banner page and restarts the auto-switch
 * countdown on every selection. A manual swipe therefore gets a full interval before the next
 * automatic move.
 */
package com.calranex.happyring.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

/** 页面跳转监听 */
class RankBannerPageListener implements ViewPager.OnPageChangeListener {
	final RankFragment rankFragment;
	
	RankBannerPageListener(RankFragment rankFragment) {
		this.rankFragment = rankFragment;
	}

	@Override
	public void onPageSelected(int position) {
        // 更改指示器图片
        if (rankFragment.indicatorViews != null) {
        	int count = rankFragment.indicatorViews.size();
            for (int i = 0; i < count; i++) {
                View view = (View) rankFragment.indicatorViews.get(i);
                //图片选中
                view.setEnabled(position != i);
            }
        }
        //把定时器删掉重新设置定时
        rankFragment.handler.removeCallbacks(rankFragment.autoSwitchTask);
        rankFragment.handler.postDelayed(rankFragment.autoSwitchTask, rankFragment.BANNER_INTERVAL);
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
