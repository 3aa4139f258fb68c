/*
 * Shows locally stored rings, either downloaded or recorded, chosen by a sort popup. sortIndex 0
 * queries downloaded rings and any other value queries recorded ones; refreshList reloads the list
 * and the label for the current index. The record button opens RecordActivity with request code
 * 4001, and a successful result switches to recorded rings. The receiver is registered in onResume
 * and unregistered in onPause.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.database.LocalDataAccess;
import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.activity.RecordActivity;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.happyring.views.ChoicePopup;
import com.calranex.happyring.views.LocalRingListView;

import java.util.List;

@SuppressLint({"HandlerLeak"})
public class LocalRingFragment extends BaseFragment implements View.OnClickListener {
    // Loaded in bindViews and indexed by sortIndex, so it needs an entry for every index the popup
    // can return.
    private String[] sortNames;
    LinearLayout indicatorLayout;
    ImageView sortArrow;
    private TextView sortLabel;
    ChoicePopup sortPopup;
    // Starts at 0, the downloaded view. It is changed by SortDismissListener and onActivityResult.
    int sortIndex;
    private final int recordRequestCode = 4001;
    LocalRingListView ringList;
    private TextView emptyView;
    private List localRings;
    private BroadcastReceiver receiver = new LocalRingReceiver(this);

    // Must run before refreshList, which writes to sortLabel and the list views.
    private void bindViews() {
        Activity activity = getActivity();
        sortNames = getResources().getStringArray(2131230720);
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.local_ringtone_sort);
        indicatorLayout = (LinearLayout) frameLayout.findViewById(R.id.sort_indicator_layout);
        sortLabel = (TextView) frameLayout.findViewById(R.id.sort_label_text);
        sortArrow = (ImageView) frameLayout.findViewById(R.id.sort_arrow_image);
        ringList = (LocalRingListView) activity.findViewById(R.id.local_ringtone_list);
        emptyView = (TextView) activity.findViewById(R.id.empty_text);
    }

    // Sizes the sort bar, sort indicator, arrow and record button from dimension resources and
    // sets their click listeners. It also gives the list a reference to this fragment. It runs on
    // each onResume.
    private void applyLayout() {
        Activity activity = getActivity();
        Resources resources = getResources();
        int width = (int) resources.getDimension(2131099655);
        int height = (int) resources.getDimension(2131099656);
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.local_ringtone_sort);
        ViewUtils.setSize(frameLayout, width, height);
        width = (int) resources.getDimension(2131099660);
        ViewUtils.setSize(indicatorLayout, width, height);
        indicatorLayout.setOnClickListener(this);
        ViewUtils.setTextSize(sortLabel, resources.getDimension(2131099659));
        float arrowWidth = resources.getDimension(2131099661);
        float arrowHeight = resources.getDimension(2131099662);
        ViewUtils.setSize(sortArrow, (int) arrowWidth, (int) arrowHeight);
        int recordLayoutWidth = (int) resources.getDimension(2131099745);
        int recordLayoutHeight = (int) resources.getDimension(2131099656);
        FrameLayout recordLayout = (FrameLayout) frameLayout.findViewById(R.id.record_button_layout);
        ViewUtils.setSize(recordLayout, recordLayoutWidth, recordLayoutHeight);
        recordLayout.setOnClickListener(this);
        width = (int) resources.getDimension(2131099747);
        height = (int) resources.getDimension(2131099748);
        float recordPaddingRight = resources.getDimension(2131099749);
        float recordTextSize = resources.getDimension(2131099746);
        TextView textView = (TextView) frameLayout.findViewById(R.id.record_button_image);
        ViewUtils.setSize(textView, width, height);
        ViewUtils.setPadding(textView, 0.0f, 0.0f, recordPaddingRight, 0.0f);
        ViewUtils.setTextSize(textView, recordTextSize);
        ringList.setFragment(this);
        ViewUtils.setTextSize(emptyView, recordTextSize);
    }

    // The popup is created once and reused. Its options and current index are reset on each call,
    // and it is shown only when not already showing.
    private void showSortPopup() {
        Resources resources = getResources();
        if (sortPopup == null) {
            sortPopup = new ChoicePopup(getActivity());
        }
        sortPopup.setOptions(sortNames, sortIndex);
        if (!sortPopup.isShowing()) {
            // Disabled arrow and pressed background mark the open popup; SortDismissListener
            // restores both.
            sortArrow.setEnabled(false);
            indicatorLayout.setBackgroundResource(2130837621);
            // The negative offset moves the popup up by a scaled dimension so it overlaps the
            // indicator.
            sortPopup.showAsDropDown(indicatorLayout, 0, -ViewUtils.scale(resources.getDimension(2131099664)));
        }
        sortPopup.setOnDismissListener(new SortDismissListener(this));
    }

    // sortIndex 1 queries recorded rings. A null result hides the list and shows the empty text
    // taken at the same index from a second string array.
    final void refreshList() {
        Resources resources = getResources();
        sortLabel.setText(sortNames[sortIndex]);
        if (sortIndex == 0) {
            localRings = LocalDataAccess.queryDownloadedRings();
        } else {
            localRings = LocalDataAccess.queryRecordedRings();
        }
        if (localRings != null) {
            ringList.setVisibility(0);
            emptyView.setVisibility(8);
            ringList.setLocalRings(localRings);
            ringList.refresh();
            return;
        }
        String[] stringArray = resources.getStringArray(2131230721);
        ringList.setVisibility(8);
        emptyView.setVisibility(0);
        emptyView.setText(stringArray[sortIndex]);
    }

    // Stops playback before recording; any failure to stop is ignored so recording still opens.
    private void openRecord() {
        try {
            App.getInstance().getPlayer().stop();
        } catch (Exception e) {
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.commit();
        // The result comes back to onActivityResult under recordRequestCode.
        IntentUtils.startActivityForResult(getActivity(), RecordActivity.class, recordRequestCode);
    }

    @Override
    public void goBack() {
    }

    @Override
    public boolean hasChildPage() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(2130903051, null);
    }

    // Other request codes go to the superclass. For 4001, -1 is Activity.RESULT_OK, which switches
    // to the recorded view; any other result leaves the list as it is.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (recordRequestCode != requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (-1 == resultCode) {
            sortIndex = 1;
            refreshList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // bindViews must run first, because refreshList uses the views it binds.
        bindViews();
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyLayout();
        // Refreshes the list on each resume, after sizes and listeners are re-applied.
        ringList.refresh();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calranex.happyring.player.PlayerService");
        intentFilter.addAction("com.calranex.happyring.service.DownloadService");
        getActivity().registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception from unregistering, such as when the receiver is not registered, is
        // ignored.
        try {
            getActivity().unregisterReceiver(this.receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_button_layout:
                openRecord();
                break;
            case R.id.sort_indicator_layout:
                showSortPopup();
                break;
            default:
                break;
        }
    }
}
