/*
 * Shows the rings of one topic as a paged list that loads more on pull, under a fixed title
 * string. onStart() reads the Topic from the "Topic" argument once, sets the cover, and either
 * starts loading or redraws the pages held in ringResult. onLoadMore() requests the next page
 * through requestRings(); TopicHandler passes the reply to updateRingList(), which merges it and
 * sets whether more can load. A TopicReceiver is registered from onResume() to onPause() for
 * player and download broadcasts.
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
import com.calranex.happyring.views.OnlineRingListView;
import com.calranex.happyring.views.PullLoadListView;
import com.calranex.happyring.views.PullLoadListener;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.json.objects.Topic;
import com.calranex.net.task.NetTasks;
import com.calranex.happyring.util.ViewUtils;

@SuppressLint("HandlerLeak")
public class TopicFragment extends BaseFragment implements View.OnClickListener, PullLoadListener {
	private final String tag = "TopicFragment";
	/**
	 * Number of rings requested per page.
	 */
	private final int pageSize = 25;

	private Topic ringTopic;
	/**
	 * Every page loaded so far for ringTopic. Its paginator gives the page to request next.
	 */
	private RingListResult ringResult;

	private Handler handler = new TopicHandler(this);
	private BroadcastReceiver receiver = new TopicReceiver(this);

	OnlineRingListView listView;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.view_online_rings_fragment, null);
		return fragmentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		bindViews();
		titleView.setText(getString(R.string.ring_topic));

		// ringTopic and ringResult stay set for the life of the instance, so later runs of onStart()
		// reuse them instead of reading the argument again.
		if (ringTopic == null) {
			Bundle bundle = this.getArguments();
			Topic argument = (Topic) bundle.getParcelable("Topic");

			if (argument != null) {
				ringTopic = argument;
			}
		}

		if (ringTopic != null) {
			listView.setCoverImage(imageCache, ringTopic.imageUrl);
			// With nothing loaded, the adapter is cleared, pull-load is enabled, and
			// updateRingList(null) puts the list in its failed state before loading starts.
			if (ringResult == null) {
				listView.setAdapter(null);
				listView.setPullLoadEnable(true);

				updateRingList(null);
				listView.startLoading();
			} else {
				// The pages already held are redrawn and no request is sent.
				updateRingList(null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		applyLayout();
		listView.springBack();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.calranex.happyring.player.PlayerService");
		intentFilter.addAction("com.calranex.happyring.service.DownloadService");

		// Registered here and unregistered in onPause(). Player and download broadcasts refresh the rows
		// while registered.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Any error from unregistering is dropped.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {}
	}

	@Override
	public void onLoadMore(PullLoadListView listView) {
		// Defaults to page 1 when nothing is held or the held page is not positive. Otherwise it
		// takes the next page; for example, page 4 held requests page 5.
		int page = 1;

		if (ringResult != null && ringResult.paginator != null) {
			int currentPage = ringResult.paginator.page;

			if (currentPage > 0) {
				page = currentPage + 1;
			}
		}

		requestRings(page);
	}

	@Override
	public void onLoadFailed(PullLoadListView listView, int failCount) {
		// Ends the loading indicator only. ringResult is kept, so a retry asks for the same page.
		this.listView.finishLoading();
	}

	@Override
	public void onLoadStateChanged(PullLoadListView listView, boolean needMore) {
		// needMore turns pull-load on or off before the indicator stops.
		if (!needMore) {
			this.listView.setPullLoadEnable(false);
		} else {
			this.listView.setPullLoadEnable(true);
		}

		this.listView.stopLoading();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();

			break;
		}
	}

	@Override
	public boolean hasChildPage() {
		// Returning false lets BrowseFragment pop this page directly when it is a child there.
		return false;
	}

	@Override
	public void goBack() {
		// The back button hands the press to the activity.
		getActivity().onBackPressed();
	}

	private void bindViews() {
		Activity activity = getActivity();

		titleView = (TextView) activity.findViewById(R.id.view_title_text);
		listView = (OnlineRingListView) activity.findViewById(R.id.c_ring_list);
		listView.setPullLoadListener(this);
	}

	private void applyLayout() {
		Activity parent = getActivity();
		Resources resources = getResources();

		// Despite its name, padding holds the title bar width.
		int padding = (int) resources.getDimension(R.dimen.view_title_width);
		int titleHeight = (int) resources.getDimension(R.dimen.view_title_height);
		ViewUtils.setSize((LinearLayout) parent.findViewById(R.id.view_title), padding, titleHeight);

		int iconSize = (int) resources.getDimension(R.dimen.view_title_button_icon_size);
		int iconHeight = (int) resources.getDimension(R.dimen.view_title_button_icon_height);
		ImageView button = (ImageView) parent.findViewById(R.id.btn_back);
		ViewUtils.setSize(button, iconSize, iconHeight);
		button.setOnClickListener(this);

		// The edit button is sized but is given no listener.
		button = (ImageView) parent.findViewById(R.id.btn_edit);
		ViewUtils.setSize(button, iconSize, iconHeight);

		float textSize = resources.getDimension(R.dimen.view_title_text_size);
		ViewUtils.setTextSize(titleView, textSize);
	}

	/**
	 * Merges a reply into ringResult: the first reply becomes ringResult, and later ones append
	 * their rings and replace the paginator and extra. A result with null rings is ignored.
	 * totalPage 0 shows the failed state, page below totalPage leaves more to load (1 of 2), and
	 * reaching it ends loading (2 of 2). Appended rows go into the rings object that
	 * setOnlineRings() already received, so it is only called when nothing was appended.
	 */
	void updateRingList(RingListResult result) {
		boolean append = false;

		if (result != null && result.rings != null) {
			if (ringResult == null) {
				ringResult = result;
			} else {
				ringResult.paginator = result.paginator;
				ringResult.extra = result.extra;
				ringResult.rings.addAll(result.rings);

				append = true;
			}
		}

		if (ringResult != null) {
			if (ringResult.paginator != null) {
				if (ringResult.paginator.totalPage == 0) {
					listView.setRefreshFailed(0);
				} else if (ringResult.paginator.page < ringResult.paginator.totalPage) {
					listView.setLoadState(null, true);
				} else {
					listView.setLoadState(null, false);
				}
			} else {
				listView.setLoadState(null, false);
			}

			if (!append) {
				listView.setOnlineRings(ringResult.rings);
			}
		} else {
			listView.setRefreshFailed(0);
		}

		listView.springBack();
	}

	private void requestRings(int page) {
		if (ringTopic != null) {
			// The reply arrives as message 108 to TopicHandler.
			NetTasks.startTopicRingsLoad(handler, ringTopic.id, page, pageSize);
		}
	}
}
