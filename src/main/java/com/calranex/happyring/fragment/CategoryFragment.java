/*
 * Shows one category's rings as a paged list that loads more on pull. onStart() takes the Category
 * from the "Category" argument once, sets the title and cover, and either starts the first load or
 * redraws the pages kept in pageData. The list view calls onLoadMore(), which requests the next
 * page; CategoryHandler passes the reply to showPage(), which merges it and sets whether more can
 * load. A CategoryReceiver is registered for player and download broadcasts from onResume() to
 * onPause().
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
import com.calranex.net.json.objects.Category;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.task.NetTasks;
import com.calranex.happyring.util.ViewUtils;

@SuppressLint("HandlerLeak")
public class CategoryFragment extends BaseFragment implements View.OnClickListener, PullLoadListener {
	private final String tag = "CategoryFragment";
	/**
	 * Number of rings requested per page.
	 */
	private final int pageSize = 25;

	private Category category;

	/**
	 * Every page loaded so far, merged by showPage(). The latest paginator decides which page
	 * onLoadMore() asks for next.
	 */
	private RingListResult pageData;

	private Handler handler = new CategoryHandler(this);
	private BroadcastReceiver receiver = new CategoryReceiver(this);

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

		initViews();

		// category and pageData stay set for the life of the instance, so a later onStart() keeps the
		// loaded pages.
		if (category == null) {
			Bundle bundle = this.getArguments();

			Category argument = (Category) bundle.getParcelable("Category");

			if (argument != null) {
				category = argument;
			}
		}

		if (category != null) {
			titleView.setText(category.name);
			listView.setCoverImage(imageCache, category.imageUrl);

			// On a first show the adapter is cleared and pull-load is enabled. showPage(null) with
			// no data puts the list in its failed state before startLoading() is called.
			if (pageData == null) {
				listView.setAdapter(null);
				listView.setPullLoadEnable(true);

				showPage(null);
				listView.startLoading();
			} else {
				// A restart redraws the kept pages and sends no request.
				showPage(null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		setupLayout();
		// Called here as well as at the end of showPage().
		listView.springBack();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.calranex.happyring.player.PlayerService");
		intentFilter.addAction("com.calranex.happyring.service.DownloadService");
		// Must stay paired with the unregister in onPause(). The receiver updates rows on player and
		// download broadcasts.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Errors from unregistering are ignored, for example when the receiver is not
			// registered.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {}
	}

	@Override
	public void onLoadMore(PullLoadListView listView) {
		// Asks for page 1 when nothing is loaded or the page number is not positive; otherwise it
		// asks for the next page. For example, holding page 2 requests page 3.
		int page = 1;

		if (pageData != null && pageData.paginator != null) {
			int currentPage = pageData.paginator.page;

			if (currentPage > 0) {
				page = currentPage + 1;
			}
		}

		loadPage(page);
	}

	@Override
	public void onLoadFailed(PullLoadListView listView, int failCount) {
		// Only ends the loading indicator. pageData is not changed, so the next pull asks for the
		// same page again.
		this.listView.finishLoading();
	}

	@Override
	public void onLoadStateChanged(PullLoadListView listView, boolean needMore) {
		if (!needMore) {
			this.listView.setPullLoadEnable(false);
		} else {
			this.listView.setPullLoadEnable(true);
		}

		// Whatever needMore is, the loading indicator is stopped once the state is applied.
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
		// Because this returns false, BrowseFragment.goBack() pops this page from its back stack
		// instead of calling goBack() here.
		return false;
	}

	@Override
	public void goBack() {
		// The title's back button hands the press to the activity.
		getActivity().onBackPressed();
	}

	private void initViews() {
		Activity activity = getActivity();

		titleView = (TextView) activity.findViewById(R.id.view_title_text);
		listView = (OnlineRingListView) activity.findViewById(R.id.c_ring_list);
		listView.setPullLoadListener(this);
	}

	private void setupLayout() {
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

		// The edit button is sized but gets no click listener here.
		button = (ImageView) parent.findViewById(R.id.btn_edit);
		ViewUtils.setSize(button, iconSize, iconHeight);

		float textSize = resources.getDimension(R.dimen.view_title_text_size);
		ViewUtils.setTextSize(titleView, textSize);
	}

	/**
	 * Merges a page into pageData: the first result is kept as is, and later ones append their
	 * rings and take over the paginator and extra. A null result, or one without rings, merges
	 * nothing. totalPage 0 shows the failed state; page below totalPage allows more (page 2 of 3),
	 * and otherwise more is turned off (page 3 of 3). On append, setOnlineRings() is not called
	 * again, because the rows were added to the same rings object that was passed to it before.
	 */
	void showPage(RingListResult result) {
		boolean append = false;

		if (result != null && result.rings != null) {
			if (pageData == null) {
				pageData = result;
			} else {
				pageData.paginator = result.paginator;
				pageData.extra = result.extra;
				pageData.rings.addAll(result.rings);

				append = true;
			}
		}

		if (pageData != null) {
			if (pageData.paginator != null) {
				if (pageData.paginator.totalPage == 0) {
					listView.setRefreshFailed(0);
				} else if (pageData.paginator.page < pageData.paginator.totalPage) {
					listView.setLoadState(null, true);
				} else {
					listView.setLoadState(null, false);
				}
			} else {
				listView.setLoadState(null, false);
			}

			if (!append) {
				listView.setOnlineRings(pageData.rings);
			}
		} else {
			listView.setRefreshFailed(0);
		}

		listView.springBack();
	}

	private void loadPage(int page) {
		if (category != null) {
			// Sends the category id as a one-element array; the reply arrives as message 103 to
			// CategoryHandler.
			NetTasks.startCategoryRingsLoad(handler, 0, new int[] { category.id }, page, pageSize);
		}
	}
}
