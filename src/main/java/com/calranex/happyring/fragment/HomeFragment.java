/*
 * Runs the home screen: a topic banner carousel above a paged list of recommended rings. onStart
 * binds the views and asks NetTasks for topics and recommendations through topicHandler;
 * HomeHandler hands each result to applyTopics or applyRecommendations. The same handler runs
 * autoSwitchTask, which is rescheduled after each page change and stopped in onPause. Search and
 * topic pages are child fragments that replace R.id.content and hide the home content. goBack and
 * hasChildPage route through whichever child is visible.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.views.HomeRecommendListView;
import com.calranex.happyring.views.PullLoadListView;
import com.calranex.happyring.views.PullLoadListener;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.net.image.ImageLoader;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.json.objects.Topic;
import com.calranex.net.json.objects.TopicPage;
import com.calranex.net.task.NetTasks;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak"})
public class HomeFragment extends BaseFragment implements View.OnClickListener, PullLoadListener {
    private final String logTag = "HomeFragment";
    // These tag values are the literals used by showSearch, TopicClickListener and onStart when
    // adding and finding child pages.
    private final String topicFragmentTag = "topic";
    private final String searchFragmentTag = "search";
    BaseFragment topicFragment;
    private BaseFragment searchFragment;
    private RingListResult recommendData;
    // Raw list of Topic. A null topic page keeps the previous list, so banners can be rebuilt
    // without a new fetch.
    List topics;
    // One ImageView per topic, in topic order. It stays null until topics are first applied, and
    // onStart uses that null to decide whether to fetch.
    List bannerViews;
    // Built in step with bannerViews, one indicator per banner at the same index.
    List indicatorViews;
    // Number of rings requested per recommendation page.
    private final int pageSize = 25;
    // Created with no looper argument, so it uses the looper of the thread that constructs the
    // fragment. Network results and banner tasks both run there.
    Handler topicHandler = new HomeHandler(this);
    final int bannerIntervalMillis = 7000;
    AutoSwitchTask2 autoSwitchTask = new AutoSwitchTask2(this);
    private LinearLayout contentLayout;
    private FrameLayout topicsContainer;
    ViewPager bannerPager;
    private LinearLayout indicatorLayout;
    HomeRecommendListView recommendList;
    // Registered in onResume and unregistered in onPause.
    private BroadcastReceiver receiver = new HomeReceiver(this);

    // Runs on every onStart, so view references are refreshed each time the view is recreated. The
    // header views are read after initHeader() has run on the list.
    private void bindViews() {
        Activity activity = getActivity();
        contentLayout = (LinearLayout) activity.findViewById(R.id.content2);
        recommendList = (HomeRecommendListView) activity.findViewById(R.id.home_recommended_list);
        recommendList.setPullLoadListener(this);
        recommendList.initHeader();
        topicsContainer = recommendList.headerFrame;
        bannerPager = recommendList.bannerPager;
        indicatorLayout = recommendList.indicatorLayout;
    }

    // Sizes the search bar, button and text from dimension resources and makes both the bar and
    // the button open search. It runs on each onResume.
    private void applyLayout() {
        Activity activity = getActivity();
        Resources resources = getResources();
        int width = (int) resources.getDimension(2131099655);
        int height = (int) resources.getDimension(2131099656);
        ViewUtils.setSize((FrameLayout) activity.findViewById(R.id.home_topics_container2), width, height);
        int searchWidth = (int) resources.getDimension(2131099697);
        int searchHeight = (int) resources.getDimension(2131099698);
        LinearLayout searchLayout = (LinearLayout) activity.findViewById(R.id.home_search_layout2);
        ViewUtils.setSize(searchLayout, searchWidth, searchHeight);
        searchLayout.setOnClickListener(this);
        width = (int) resources.getDimension(2131099679);
        height = (int) resources.getDimension(2131099680);
        Button button = (Button) activity.findViewById(R.id.home_search_button2);
        ViewUtils.setSize(button, width, height);
        button.setOnClickListener(this);
        searchWidth = (int) resources.getDimension(2131099700);
        searchHeight = (int) resources.getDimension(2131099701);
        float textSize = resources.getDimension(2131099699);
        float searchPaddingLeft = resources.getDimension(2131099702);
        TextView textView = (TextView) activity.findViewById(R.id.home_search_text2);
        ViewUtils.setTextSize(textView, textSize);
        ViewUtils.setSize(textView, searchWidth, searchHeight);
        ViewUtils.setPadding(textView, searchPaddingLeft, 0.0f, 0.0f, 0.0f);
    }

    // The search page is added under tag "search" and put on the back stack; goBack pops it and
    // onStart() looks it up by that tag.
    private void showSearch() {
        searchFragment = new SearchFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content, searchFragment, "search");
        transaction.addToBackStack(null);
        transaction.commit();
        hideContent();
    }

    // Package-private because TopicClickListener also hides the content when it opens a topic.
    final void hideContent() {
        contentLayout.setVisibility(8);
    }

    private void showContent() {
        contentLayout.setVisibility(0);
    }

    // The first non-null result becomes recommendData. Later results copy over their paginator and
    // extra and append their rings. A null argument just re-applies the current state to the list.
    void applyRecommendations(RingListResult ringListResult) {
        boolean appended = false;
        if (!(ringListResult == null || ringListResult.rings == null)) {
            if (this.recommendData == null) {
                this.recommendData = ringListResult;
            } else {
                // append the next page to the rings already shown
                this.recommendData.paginator = ringListResult.paginator;
                this.recommendData.extra = ringListResult.extra;
                this.recommendData.rings.addAll(ringListResult.rings);
                appended = true;
            }
        }
        // Still null means no page has arrived, which is also the case for onStart's first call
        // before loading starts.
        if (this.recommendData == null) {
            this.recommendList.setRefreshFailed(0);
        } else {
            // Page 2 of totalPage 5 leaves more to load; page 5 of 5 does not; a totalPage of 0
            // counts as failure.
            if (this.recommendData.paginator != null) {
                if (this.recommendData.paginator.totalPage == 0) {
                    this.recommendList.setRefreshFailed(0);
                } else if (this.recommendData.paginator.page < this.recommendData.paginator.totalPage) {
                    this.recommendList.setLoadState(null, true);
                } else {
                    this.recommendList.setLoadState(null, false);
                }
            } else {
                this.recommendList.setLoadState(null, false);
            }
            // On an append, setOnlineRings is skipped; the new rings were added to the same rings
            // list that an earlier call passed.
            if (!appended) {
                this.recommendList.setOnlineRings(this.recommendData.rings);
            }
        }
        this.recommendList.springBack();
    }

    // Rebuilds every banner and indicator view from topics on each call, even when topicPage is
    // null, then reattaches the pager and indicators and restarts the auto-switch timer.
    void applyTopics(TopicPage topicPage) {
        if (!(topicPage == null || topicPage.topics == null)) {
            topics = topicPage.topics;
        }
        if (topics != null) {
            FragmentActivity activity = getActivity();
            Resources resources = getResources();
            bannerViews = new ArrayList();
            indicatorViews = new ArrayList();
            for (Topic topic : (List<Topic>) topics) {
                int bannerWidth = ViewUtils.scale(resources.getDimension(2131099703));
                int bannerHeight = ViewUtils.scale(resources.getDimension(2131099704));
                int indicatorWidth = ViewUtils.scale(resources.getDimension(2131099705));
                int indicatorHeight = ViewUtils.scale(resources.getDimension(2131099706));
                int indicatorMarginRight = ViewUtils.scale(resources.getDimension(2131099707));
                int indicatorMarginBottom = ViewUtils.scale(resources.getDimension(2131099708));
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(bannerWidth, bannerHeight));
                bannerViews.add(imageView);
                // The string returned by ImageLoader is used as a cache path. A blank topic URL or
                // a blank result gives the placeholder background. ImageLoadCallback2 sets the
                // bitmap again when the load finishes.
                String imageUrl = StringUtils.isBlank(topic.imageUrl) ? null : ImageLoader.loadImage(topic.imageUrl, new ImageLoadCallback2(this, imageView));
                if (StringUtils.isBlank(imageUrl)) {
                    imageView.setBackgroundResource(2130837564);
                } else {
                    imageView.setImageBitmap(ViewUtils.getCachedBitmap(imageCache, imageUrl, ViewUtils.screenWidth));
                }
                // The listener picks its topic from the pager's current item, not from this view.
                imageView.setOnClickListener(new TopicClickListener(this));
                ImageView indicatorView = new ImageView(activity);
                indicatorView.setBackgroundResource(2130903083);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
                layoutParams.rightMargin = indicatorMarginRight;
                layoutParams.bottomMargin = indicatorMarginBottom;
                indicatorView.setLayoutParams(layoutParams);
                indicatorViews.add(indicatorView);
            }
        }
        // A topic list that was fetched but is empty still gives an empty, non-null list, so the
        // header is shown with zero pages.
        if (bannerViews != null) {
            topicsContainer.setVisibility(0);
            bannerPager.setAdapter(new BannerAdapter(this));
            // The pager makes its pages only in a layout pass while it is in the window; the list
            // takes its header out of the window whenever it gets a new adapter.
            bannerPager.requestLayout();
            bannerPager.setOnPageChangeListener(new BannerPageListener(this));
        } else {
            topicsContainer.setVisibility(8);
        }
        if (indicatorViews != null) {
            indicatorLayout.removeAllViews();
            // A disabled indicator marks the selected page, matching BannerPageListener, and the
            // pager starts on page 0.
            if (!indicatorViews.isEmpty()) {
                ((View) indicatorViews.get(0)).setEnabled(false);
            }
            for (View indicatorView : (List<View>) indicatorViews) {
                indicatorLayout.addView(indicatorView);
            }
        }
        // Removing first means repeated calls never stack more than one pending switch.
        topicHandler.removeCallbacks(autoSwitchTask);
        topicHandler.postDelayed(autoSwitchTask, bannerIntervalMillis);
    }

    // Uses topicHandler as the result target; HomeHandler routes recommendation results (what 101)
    // to applyRecommendations.
    private void requestRecommendPage(int page) {
        NetTasks.startRecommendedRingsLoad(this.topicHandler, page, pageSize);
    }

    // Checks the topic page before the search page. A nested page inside the child goes back
    // first; otherwise the home content is shown and the child's back-stack entry is popped. With
    // neither child visible it does nothing.
    @Override
    public void goBack() {
        if (FragmentUtil.isFragmentVisible(topicFragment)) {
            if (topicFragment.hasChildPage()) {
                topicFragment.goBack();
                return;
            }
            showContent();
            getChildFragmentManager().popBackStack();
        } else if (FragmentUtil.isFragmentVisible(searchFragment)) {
            if (searchFragment.hasChildPage()) {
                searchFragment.goBack();
                return;
            }
            showContent();
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public boolean hasChildPage() {
        return FragmentUtil.isFragmentVisible(topicFragment) || FragmentUtil.isFragmentVisible(searchFragment);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2130903050, null);
    }

    // With paginator.page 3 the request is for page 4. No data, no paginator or a page of 0 or
    // less requests page 1.
    @Override
    public void onLoadMore(PullLoadListView pullLoadListView) {
        // request the page after the last loaded one
        int page = 1;
        if (this.recommendData != null && this.recommendData.paginator != null) {
            int currentPage = this.recommendData.paginator.page;
            if (currentPage > 0) {
                page = currentPage + 1;
            }
        }
        requestRecommendPage(page);
    }

    @Override
    public void onLoadFailed(PullLoadListView pullLoadListView, int errorCode) {
        recommendList.finishLoading();
    }

    // Pull-to-load stays enabled only while more results exist; either way the loading indicator
    // is stopped.
    @Override
    public void onLoadStateChanged(PullLoadListView pullLoadListView, boolean areResultsMore) {
        if (!areResultsMore) {
            recommendList.setPullLoadEnable(false);
        } else {
            recommendList.setPullLoadEnable(true);
        }
        recommendList.stopLoading();
    }

    // Fetches topics only when no banners were built before, and otherwise rebuilds them from the
    // kept topics. Recommendations are loaded from scratch only when none are held.
    @Override
    public void onStart() {
        super.onStart();
        bindViews();
        if (this.bannerViews == null) {
            Logger.logDebug("HomeFragment", "获取专题列表");
            NetTasks.startTopicsLoad(this.topicHandler, null, 1, 25);
        } else {
            applyTopics(null);
        }
        if (this.recommendData == null) {
            Logger.logDebug("HomeFragment", "获取推荐铃声");
            // Clearing the adapter and enabling pull-load before startLoading gives the first
            // request an empty list to fill.
            recommendList.setAdapter(null);
            recommendList.setPullLoadEnable(true);
            applyRecommendations(null);
            recommendList.startLoading();
        } else {
            applyRecommendations(null);
        }
        // Looking the children up by tag lets goBack and hasChildPage see pages that the child
        // fragment manager restored when this instance is new.
        this.topicFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag("topic");
        this.searchFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag("search");
    }

    @Override
    public void onResume() {
        super.onResume();
        applyLayout();
        recommendList.springBack();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calranex.happyring.player.PlayerService");
        intentFilter.addAction("com.calranex.happyring.service.DownloadService");
        getActivity().registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while paused. Any exception from unregistering, such as when the
        // receiver is not registered, is ignored.
        this.topicHandler.removeCallbacks(this.autoSwitchTask);
        try {
            getActivity().unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The search bar and the search button both open the search page; other ids are ignored.
        switch (v.getId()) {
            case R.id.home_search_layout2:
            case R.id.home_search_button2:
                showSearch();
                return;
            default:
                return;
        }
    }
}
