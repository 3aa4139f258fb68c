/*
 * Shows a page of menu buttons and a row of ad items loaded from the network, and opens child
 * pages from those buttons. onStart looks up the ad container and then either starts the ad load
 * or redraws from the ads kept in pageData. A load result comes back through RingHandler into
 * showAds. onResume sizes the action bar, buttons and middle ad and attaches this fragment as the
 * click listener. The About page is added as subFragment inside R.id.home_pages, so goBack and
 * hasChildPage can route back-navigation to it.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.activity.DialogUtils;
import com.calranex.happyring.activity.ResponseHandler;
import com.calranex.happyring.util.BitmapUtil;
import com.calranex.happyring.util.IntentUtils;
import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.happyring.wxapi.WXEntryActivity;
import com.calranex.net.image.ImageLoader;
import com.calranex.net.json.objects.Ad;
import com.calranex.net.json.objects.AdsResult;
import com.calranex.net.task.NetTasks;
import com.umeng.fb.b_2;

@SuppressLint("HandlerLeak")
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Last child page opened by the About button; goBack and hasChildPage act on it only while
	 * FragmentUtil reports it visible.
	 */
	private BaseFragment subFragment;
	/**
	 * Last non-empty ad result. It is kept across onStart calls, so a restarted fragment redraws
	 * from it instead of loading again.
	 */
	private AdsResult pageData;
	/**
	 * Parent of the ad item views. It is null until initViews has run, which is why onStart calls
	 * initViews before anything can reach showAds.
	 */
	private LinearLayout adContainer;

	/**
	 * RingHandler keeps this fragment as its owner and calls showAds when the ad list arrives; the
	 * same handler is also given to the request dialog.
	 */
	ResponseHandler handler = new RingHandler(this);

	private com.umeng.fb.c.b shareCallback = new FeedbackListener(
			this);

	/**
	 * Looks the container up through the activity, so it only works once the fragment's layout is
	 * attached, as it is by onStart.
	 */
	private void initViews() {
		Activity atv = getActivity();
		adContainer = (LinearLayout) atv.findViewById(R.id.ring_content);
	}

	/**
	 * Sizes are read in pixels from dimension resources and passed to ViewUtils, which rescales
	 * them by screen width. Each of the four buttons gets the same size, left padding and text
	 * size. Since this runs on every onResume, the sizes and listeners are applied again after
	 * each resume.
	 */
	private void setupViews() {
		Activity atv = getActivity();
		Resources res = getResources();

		int actionBarWidth = (int) res.getDimension(R.dimen.action_bar_width);
		int actionBarHeight = (int) res.getDimension(R.dimen.action_bar_height);
		float actionBarTextSize = res.getDimension(R.dimen.action_bar_text_size);
		
		TextView tv = (TextView) atv.findViewById(R.id.action_bar_title);		
		ViewUtils.setSize(tv, actionBarWidth, actionBarHeight);
		ViewUtils.setTextSize(tv, actionBarTextSize);
		
		int buttonWidth = (int) res.getDimension(R.dimen.main_button_width);
		int buttonHeight = (int) res.getDimension(R.dimen.main_button_height);
		float paddingLeft = res.getDimension(R.dimen.main_button_padding_left);
		float buttonTextSize = res.getDimension(R.dimen.main_button_text_size);

		Button btn = (Button) atv.findViewById(R.id.button_request);
		ViewUtils.setSize(btn, buttonWidth, buttonHeight);
		ViewUtils.setPadding(btn, paddingLeft, 0, 0, 0);
		ViewUtils.setTextSize(btn, buttonTextSize);
		btn.setOnClickListener(this);

		btn = (Button) atv.findViewById(R.id.button_get_weixin);
		ViewUtils.setSize(btn, buttonWidth, buttonHeight);
		ViewUtils.setPadding(btn, paddingLeft, 0, 0, 0);
		ViewUtils.setTextSize(btn, buttonTextSize);
		btn.setOnClickListener(this);

		btn = (Button) atv.findViewById(R.id.button_about);
		ViewUtils.setSize(btn, buttonWidth, buttonHeight);
		ViewUtils.setPadding(btn, paddingLeft, 0, 0, 0);
		ViewUtils.setTextSize(btn, buttonTextSize);
		btn.setOnClickListener(this);

		btn = (Button) atv.findViewById(R.id.button_share);
		ViewUtils.setSize(btn, buttonWidth, buttonHeight);
		ViewUtils.setPadding(btn, paddingLeft, 0, 0, 0);
		ViewUtils.setTextSize(btn, buttonTextSize);
		btn.setOnClickListener(this);
		
		// The button size variables are reused here for the middle ad image.
		buttonWidth = (int)res.getDimension(R.dimen.mainpage_ad_width);
		buttonHeight = (int)res.getDimension(R.dimen.mainpage_ad_height);
		ImageView img = (ImageView) atv.findViewById(R.id.middle_ad);
		ViewUtils.setSize(img, buttonWidth, buttonHeight);
	}

	/**
	 * Called with a fresh result from RingHandler, or with null from onStart to redraw the kept
	 * data.
	 */
	void showAds(AdsResult result) {
		Resources res = getResources();

		try {
			// A null or empty result leaves pageData as it was, so an empty reload does not wipe
			// ads shown earlier.
			if (result != null && result.ads != null && !result.ads.isEmpty()) {
				pageData = result;
			}

			// the container holds a single child until the ads have been added once
			if (pageData != null && adContainer.getChildCount() == 1) {
				// One mainpage_ring view is inflated and appended per ad, in list order.
				for (Ad ad : pageData.ads) {
					View ringItemView = getActivity().getLayoutInflater()
							.inflate(R.layout.mainpage_ring, null);

					int buttonWidth = (int) res.getDimension(R.dimen.mainpage_ring_width);
					int buttonHeight = (int) res.getDimension(R.dimen.mainpage_ring_height);
					ImageView img = (ImageView) ringItemView.findViewById(R.id.ad_image);
					ViewUtils.setSize(img, buttonWidth, buttonHeight);
					
					String photoPath = BitmapUtil.resolveImagePath(ad.imageUrl);
					String imgName = null;

					// If loadImage returns a non-blank name, the bitmap is drawn at once from
					// imageCache, scaled to screen width; ImageLoadCallback is handed the same
					// image view.
					if (!StringUtils.isBlank(photoPath)) {
						imgName = ImageLoader.loadImage(photoPath, new ImageLoadCallback(this,
								img));
					}
					if (!StringUtils.isBlank(imgName)) {
						img.setImageBitmap(ViewUtils.getCachedBitmap(imageCache,
								imgName, ViewUtils.screenWidth));
					}

					// Each item gets its own listener holding its Ad, so a tap reports which ad
					// was chosen.
					img.setOnClickListener(new ItemClickListener(this, ad));
					adContainer.addView(ringItemView);
				}
				adContainer.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void goBack() {
		// Does nothing when no child page is visible. A child page that has its own child page
		// handles the back step itself; otherwise the child back stack is popped, closing the
		// About page.
		if (FragmentUtil.isFragmentVisible(subFragment)) {
			if (subFragment.hasChildPage()) {
				subFragment.goBack();
			} else {
				getChildFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public boolean hasChildPage() {
		// True only while subFragment is visible, so callers know goBack has a page to close.
		return FragmentUtil.isFragmentVisible(subFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home2, null);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		initViews();

		// The first start loads ads. Later starts reuse pageData, and showAds(null) adds views
		// only if the container still holds its single initial child, so items are not added
		// twice.
		if (pageData == null) {
			NetTasks.startMoreAdsLoad(handler);
		} else {
			showAds(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setupViews();
	}

	@Override
	public void onClick(View v) {
		FragmentActivity atv = getActivity();
		
		switch (v.getId()) {
		case R.id.btn_right:
			goBack();
			break;

		case R.id.button_request:
			DialogUtils.startRequest(atv, handler, false);
			break;

		case R.id.button_get_weixin:
			// -1001: no network available
			if (-1001 == NetUtil.checkNetwork()) {
				ToastUtil.showToast(atv, R.string.info_need_net_check);
				break;
			}
			
			FragmentTransaction trans = getChildFragmentManager().beginTransaction();
			trans.addToBackStack(null);
			trans.commit();

			IntentUtils.startActivity(atv, WXEntryActivity.class);
			break;

		case R.id.button_about:
			// A new AboutFragment is created on each tap and replaces the subFragment reference.
			// It is put on the back stack so that goBack can pop it.
			subFragment = new AboutFragment();

			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.home_pages, subFragment);
			transaction.addToBackStack(null);
			transaction.commit();
			break;

		case R.id.button_share:
			b_2.b();
			b_2.a(shareCallback);
			b_2.a(atv);			
			break;
		}
	}
}
