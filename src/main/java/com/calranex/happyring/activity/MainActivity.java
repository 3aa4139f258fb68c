/*
 * Main screen with five tabs, each backed by a fragment that is found by tag in the support
 * FragmentManager or created on first use. onClick disables the tapped tab as the selection
 * marker, re-enables the previous one and passes the fragment to showFragment. showFragment
 * detaches the current fragment and attaches or adds the new one in page_container. onCreate opens
 * the local tab when the network check returns -1001 and otherwise the home tab. Back presses go
 * to the visible page's goBack before the exit dialog.
 */
package com.calranex.happyring.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.fragment.BaseFragment;
import com.calranex.happyring.fragment.BrowseFragment;
import com.calranex.happyring.fragment.FragmentUtil;
import com.calranex.happyring.fragment.HomeFragment;
import com.calranex.happyring.fragment.LocalRingFragment;
import com.calranex.happyring.fragment.MoreFragment;
import com.calranex.happyring.fragment.RankFragment;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.AudioFocusHelper;
import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.ViewUtils;

public class MainActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Each tag is used both to add a fragment and to find it again in onClick, onBackPressed and
     * onActivityResult, so the same string must be used in all places.
     */
    private final String tagHome = "home";
    private final String tagRanks = "ranks";
    private final String tagCategories = "categories";
    private final String tagLocal = "local";
    private final String tagMore = "more";

    /**
     * The disabled tab view; it is null until the first onClick.
     */
    private View selectedTab;
    /**
     * Kept so the next switch can detach the page being left.
     */
    private Fragment currentFragment;

    /**
     * The same handler is given to both DialogUtils.startRequest and
     * AudioFocusHelper.scheduleFocusRequest.
     */
    private ResponseHandler networkListener;

    public MainActivity() {
        super();
        networkListener = new MainResponseHandler(this);
    }

    /**
     * currentFragment changes only after the transaction is committed. Choosing the current
     * fragment again while it is not added does nothing.
     */
    private void showFragment(Fragment fragment, String tag) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Detaching and reattaching within one transaction destroys and rebuilds the fragment's
        // view, refreshing the page in place.
        if (fragment.isAdded()) {
            transaction.detach(fragment);
            transaction.attach(fragment);
            transaction.commit();
            currentFragment = fragment;
        } else if (currentFragment != fragment) {
            if (currentFragment != null)
                transaction.detach(currentFragment);
            // A detached fragment keeps its state in the manager and is reattached; only an
            // unknown fragment is added under its tag.
            if (fragment.isDetached()) {
                transaction.attach(fragment);
            } else {
                // onClick supplies a non-null tag only for a freshly created fragment, which is
                // neither added nor detached, so only such a fragment reaches this add.
                transaction.add(R.id.page_container, fragment, tag);
            }
            transaction.commit();
            currentFragment = fragment;
        }
    }

    private void prepareContent() {
    }

    private void sizeTabs() {
        Resources res = getResources();
        // The dimension is truncated to whole pixels, and every tab gets the same size.
        int width = (int) res.getDimension(R.dimen.tab_width);
        int height = (int) res.getDimension(R.dimen.tab_height);
        ViewUtils.setSize(findViewById(R.id.tab_home), width, height);
        ViewUtils.setSize(findViewById(R.id.tab_ranks), width, height);
        ViewUtils.setSize(findViewById(R.id.tab_categories), width, height);
        ViewUtils.setSize(findViewById(R.id.tab_local), width, height);
        ViewUtils.setSize(findViewById(R.id.tab_more), width, height);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the local page receives the result, and only while it is visible; super still runs
        // for the normal fragment dispatch.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tagLocal);
        if (FragmentUtil.isFragmentVisible(fragment)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back goes to the first visible page in the order home, local, categories, ranks, more. The
     * exit dialog appears only when none of them is visible.
     */
    @Override
    public void onBackPressed() {
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        BaseFragment fragment;

        fragment = (BaseFragment) manager.findFragmentByTag(tagHome);
        if (FragmentUtil.isPageVisible(fragment)) {
            fragment.goBack();
            return;
        }

        fragment = (BaseFragment) manager.findFragmentByTag(tagLocal);
        if (FragmentUtil.isPageVisible(fragment)) {
            fragment.goBack();
            return;
        }

        fragment = (BaseFragment) manager.findFragmentByTag(tagCategories);
        if (FragmentUtil.isPageVisible(fragment)) {
            fragment.goBack();
            return;
        }

        fragment = (BaseFragment) manager.findFragmentByTag(tagRanks);
        if (FragmentUtil.isPageVisible(fragment)) {
            fragment.goBack();
            return;
        }

        fragment = (BaseFragment) manager.findFragmentByTag(tagMore);
        if (FragmentUtil.isPageVisible(fragment)) {
            fragment.goBack();
            return;
        }

        DialogUtils.showExitDialog(this);
    }

    @Override
    public void onClick(View view) {
        if (selectedTab != null)
            selectedTab.setEnabled(true);
        selectedTab = view;
        // A disabled view receives no touch clicks, so the selected tab cannot be tapped again
        // until another tab is chosen.
        selectedTab.setEnabled(false);

        Fragment fragment = null;
        String tag = null;
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        // Each case reuses the fragment under its tag and leaves tag null for a reused fragment.
        switch (view.getId()) {
            case R.id.tab_home:
                fragment = manager.findFragmentByTag(tagHome);
                if (fragment == null) {
                    fragment = new HomeFragment();
                    tag = tagHome;
                }
                break;
            case R.id.tab_ranks:
                fragment = manager.findFragmentByTag(tagRanks);
                if (fragment == null) {
                    fragment = new RankFragment();
                    tag = tagRanks;
                }
                break;
            case R.id.tab_categories:
                fragment = manager.findFragmentByTag(tagCategories);
                if (fragment == null) {
                    fragment = new BrowseFragment();
                    tag = tagCategories;
                }
                break;
            case R.id.tab_local:
                fragment = manager.findFragmentByTag(tagLocal);
                if (fragment == null) {
                    fragment = new LocalRingFragment();
                    tag = tagLocal;
                }
                break;
            case R.id.tab_more:
                fragment = manager.findFragmentByTag(tagMore);
                if (fragment == null) {
                    fragment = new MoreFragment();
                    tag = tagMore;
                }
                break;
        }
        showFragment(fragment, tag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        prepareContent();
        // This is the same -1001 result that LogoActivity answers with its offline prompt; in that
        // case the start page is local rings instead of home.
        if (-1001 == NetUtil.checkNetwork())
            onClick(findViewById(R.id.tab_local));
        else
            onClick(findViewById(R.id.tab_home));
        // Runs after the first tab is shown, so the request starts with a page already in place.
        DialogUtils.startRequest(this, networkListener, true);
        AudioFocusHelper.scheduleFocusRequest(this, networkListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        sizeTabs();
        // Checked on every resume, so storage removed while the app was paused brings up the
        // blocking dialog on return.
        if (!App.getInstance().isExternalStorageMounted()) {
            DialogUtils.showBlockingDialog(this);
        }
    }
}
