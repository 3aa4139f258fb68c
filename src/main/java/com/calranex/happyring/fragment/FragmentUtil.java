package com.calranex.happyring.fragment;

import android.support.v4.app.Fragment;

public class FragmentUtil {

    /**
     * Null-tolerant: a fragment that was never created counts as not visible.
     */
    public static boolean isFragmentVisible(Fragment fragment) {
        if (fragment != null) {
            return fragment.isVisible();
        }
        return false;
    }

    /**
     * True only when the fragment passes the same isVisible() check and also has a child page open.
     */
    public static boolean isPageVisible(BaseFragment fragment) {
        return fragment != null && fragment.isVisible() && fragment.hasChildPage();
    }
}
