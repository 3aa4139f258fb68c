/*
 * Undoes what showRankPopup changed on the title bar, then compares the popup's selected rank with
 * currentRank by id. Only a different rank replaces currentRank, clears the held rings and
 * refreshes the list.
 */
package com.calranex.happyring.fragment;

import android.widget.PopupWindow;

import com.calranex.net.json.objects.Rank;

/** 榜单弹窗关闭时恢复标题栏，选中其他榜单时刷新列表 */
class RankPopupDismissListener implements PopupWindow.OnDismissListener {
    final RankFragment rankFragment;

    RankPopupDismissListener(RankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }

    @Override
    public void onDismiss() {
        rankFragment.arrowView.setEnabled(true);
        rankFragment.rankSelector.setBackgroundResource(2130903093);
        
        Rank rank = rankFragment.rankPopup.getSelectedRank();
        if (rankFragment.currentRank.id != rank.id) {
            rankFragment.currentRank = rank;
            rankFragment.ringListResult = null;
            rankFragment.refreshRingList();
        }
    }
}
