/*
 * Restores the sort indicator's look when the sort popup closes. It reloads the list only when the
 * chosen index differs from the current one.
 */
package com.calranex.happyring.fragment;

import android.widget.PopupWindow;

class SortDismissListener implements PopupWindow.OnDismissListener {
    final LocalRingFragment fragment;

    SortDismissListener(LocalRingFragment localRingFragment) {
        fragment = localRingFragment;
    }

    @Override
    public void onDismiss() {
        fragment.sortArrow.setEnabled(true);
        fragment.indicatorLayout.setBackgroundResource(2130903093);
        // Picking the option that is already selected dismisses the popup without a new query.
        int selectedIndex = fragment.sortPopup.getSelectedIndex();
        if (fragment.sortIndex != selectedIndex) {
            fragment.sortIndex = selectedIndex;
            fragment.refreshList();
        }
    }
}
