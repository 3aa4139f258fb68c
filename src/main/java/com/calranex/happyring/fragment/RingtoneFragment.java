/*
 * Shows a paged ringtone list and loads it from the network one page at a time. onLoadMore works
 * out the next page and starts a NetTasks load with a handler; RingtoneHandler passes each result
 * back to updateRingList. That method keeps a single RingtoneResult in ringList, appends later
 * pages to it, and sets the list view's load-more and failure state from its paginator. While the
 * fragment keeps ringList, onStart reuses it instead of starting a new load. Broadcasts from the
 * player and download services are received only between onResume and onPause.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.happyring.views.PullLoadListView;
import com.calranex.happyring.views.PullLoadListener;
import com.calranex.happyring.views.RBTRingListView;
import com.calranex.net.json.objects.RingtoneResult;
import com.calranex.net.task.NetTasks;

@SuppressLint("HandlerLeak")
public class RingtoneFragment extends BaseFragment implements View.OnClickListener,
        PullLoadListener {
    private final String tag = "RBTFragment";
    /**
     * Number of rows asked for in every page request.
     */
    private final int pageSize = 25;

    /**
     * Holds all pages loaded so far; it stays null until the first non-null page arrives.
     */
    private RingtoneResult ringList;

    private TextView titleView;
    /**
     * Package-visible so RingtoneHandler and PlayerReceiver can reach it; it stays null until
     * bindViews runs in onStart.
     */
    RBTRingListView ringListView;

    /**
     * Created with the fragment, so it is tied to the Looper of the thread that builds the
     * fragment, and network results are handled there.
     */
    private Handler handler = new RingtoneHandler(this);

    private BroadcastReceiver receiver = new PlayerReceiver(this);

    private void bindViews() {
        Activity activity = this.getActivity();

        this.titleView = (TextView) activity.findViewById(R.id.rbt_title_view);
        this.ringListView = (RBTRingListView) activity
                .findViewById(R.id.rbt_ring_list_view);
        this.ringListView.setPullLoadListener(this);
    }

    private void applyLayout() {
        Activity activity = this.getActivity();
        Resources res = this.getResources();

        // Title Bar
        int hPadding = (int) res
                .getDimension(R.dimen.title_bar_padding_horizontal);
        int vPadding = (int) res
                .getDimension(R.dimen.title_bar_padding_vertical);
        LinearLayout titleBar = (LinearLayout) activity
                .findViewById(R.id.rbt_title_bar_layout);
        ViewUtils.setSize(titleBar, hPadding, vPadding);

        int cw = (int) res
                .getDimension(R.dimen.title_bar_padding_control_width);
        int ch = (int) res
                .getDimension(R.dimen.title_bar_padding_control_height);

        ImageView button = (ImageView) activity
                .findViewById(R.id.back_button_view);
        ViewUtils.setSize(button, cw, ch);
        button.setOnClickListener(this);

        final ImageView empty_view = (ImageView) activity
                .findViewById(R.id.empty_view);
        ViewUtils.setSize(empty_view, cw, ch);

        float titleSize = res.getDimension(R.dimen.title_size);
        ViewUtils.setTextSize(this.titleView, titleSize);
    }

    /**
     * Merges a loaded page into the list and refreshes the list view state.
     * 
     * @param ringResult
     */
    void updateRingList(RingtoneResult ringResult) {
        boolean isAppend = false;
        // A null result or null ring list changes nothing stored, but still falls through to
        // refresh the view state below.
        if (ringResult == null || ringResult.rings == null) {
            // NOTE: Do Nothing
        } else if (this.ringList == null) {
            this.ringList = ringResult;
        } else {
            // A later page replaces the paginator and appends its rings, so the page number tracks
            // the last page loaded.
            this.ringList.paginator = ringResult.paginator;
            this.ringList.rings.addAll(ringResult.rings);

            isAppend = true;
        }

        if (this.ringList == null) {
            this.ringListView.setRefreshFailed(0);
        } else {
            // Example: page 2 of totalPage 5 keeps load-more on; page 5 of 5 turns it off;
            // totalPage 0 is shown as a failed refresh, and a missing paginator turns load-more
            // off.
            if (this.ringList.paginator != null) {
                if (this.ringList.paginator.totalPage == 0) {
                    this.ringListView.setRefreshFailed(0);
                } else {
                    if (this.ringList.paginator.page < this.ringList.paginator.totalPage) {
                        this.ringListView.setLoadState(null, true);
                    } else {
                        this.ringListView.setLoadState(null, false);
                    }
                }
            } else {
                this.ringListView.setLoadState(null, false);
            }

            // The list is handed to the view only for the first page or a null update; appended
            // pages rely on the refreshList call below.
            if (isAppend == false) {
                this.ringListView.setRBTRings(this.ringList.rings);
            }
        }

        this.ringListView.refreshList();
    }

    /**
     * 
     * @param pageIndex
     */
    private void requestRings(int pageIndex) {
        // The result arrives later, as a message to handler, which RingtoneHandler then processes.
        NetTasks.startNewRbtRingsLoad(this.handler, pageIndex, this.pageSize);
    }

    @Override
    public void goBack() {
        this.getActivity().onBackPressed();
    }

    @Override
    public boolean hasChildPage() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.ring_tone, null);

        return content;
    }

    @Override
    public void onLoadMore(PullLoadListView listView) {
        // Example: a last loaded page of 3 requests page 4; with no list yet, no paginator, or a
        // page of 0 or less, page 1 is requested.
        int pageIndex = 1;
        if (this.ringList != null && this.ringList.paginator != null) {
            pageIndex = this.ringList.paginator.page;
            pageIndex = pageIndex > 0 ? pageIndex + 1 : 1;
        }

        RingtoneFragment.this.requestRings(pageIndex);

    }

    @Override
    public void onLoadStateChanged(PullLoadListView listView, boolean enableMore) {
        // Turns pull-to-load on or off to match enableMore, then ends the loading indicator either
        // way.
        if (!enableMore) {
            this.ringListView.setPullLoadEnable(false);
        } else {
            this.ringListView.setPullLoadEnable(true);
        }
        this.ringListView.stopLoading();

    }

    @Override
    public void onLoadFailed(PullLoadListView listView, int errorCode) {
        this.ringListView.finishLoading();
    }

    @Override
    public void onStart() {
        super.onStart();

        this.bindViews();
        this.titleView.setText("\u5f69\u94c3\u4e13\u533a");
        this.ringListView.setCover(this.imageCache);
        // On a first start, the adapter is cleared, pulling is enabled, updateRingList(null) marks
        // the empty list as failed, and loading starts. Later starts give the stored rings to the
        // newly bound view instead.
        if (this.ringList == null) {
            this.ringListView.setAdapter(null);
            this.ringListView.setPullLoadEnable(true);
            this.updateRingList(null);
            this.ringListView.startLoading();
        } else {
            this.updateRingList(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Layout and the receiver registration are redone on every resume, after onStart has bound
        // the views.
        this.applyLayout();

        this.ringListView.refreshList();

        // Registered here and unregistered in onPause(); both actions reach the same receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calranex.happyring.player.PlayerService");
        filter.addAction("com.calranex.happyring.service.DownloadService");
        this.getActivity().registerReceiver(this.receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            this.getActivity().unregisterReceiver(this.receiver);
        } catch (Exception e) {
            // Ignored: the receiver may not be registered
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button_view:
            this.goBack();
            break;
        default:
            break;
        }
    }
}
