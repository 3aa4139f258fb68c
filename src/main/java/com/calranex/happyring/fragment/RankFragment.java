/*
 * Shows a ring ranking screen made of a rotating ad banner, a title that opens a popup of ranks,
 * and a pull-to-load list of the current rank's rings. onStart binds the views, requests ads, and
 * loads ranks from cache or asset before they are fetched online. Replies arrive as messages on
 * handler and land in setBanners, cacheRanks and updateRingList. currentRank decides which rank's
 * pages are requested, and ringListResult collects pages until it is set back to null, which makes
 * refreshRingList start a new load.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranex.happyring.R;
import com.calranex.happyring.util.FileUtils;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.happyring.views.OnlineRingListView;
import com.calranex.happyring.views.PullLoadListView;
import com.calranex.happyring.views.PullLoadListener;
import com.calranex.happyring.views.RankPopup;
import com.calranex.net.image.ImageLoader;
import com.calranex.net.json.objects.Ad;
import com.calranex.net.json.objects.AdsResult;
import com.calranex.net.json.objects.RankGroup;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.json.objects.Rank;
import com.calranex.net.json.parser.RankResponseParser;
import com.calranex.net.task.ListTask;
import com.calranex.net.task.NetTasks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RankFragment extends BaseFragment implements View.OnClickListener, PullLoadListener {
	/**
	 * Fields without private are read or changed directly by the listener, adapter, handler,
	 * receiver and popup classes of this package.
	 */
	LinearLayout rankSelector;
	private TextView titleView;
	ImageView arrowView;
	
	OnlineRingListView ringListView;
	
	private FrameLayout bannerContainer;
	ViewPager bannerPager;
	private LinearLayout indicatorLayout;
	
	/**
	 * Holds one ImageView per ad in bannerViews and one dot per ad in indicatorViews, in the same
	 * order. setBanners rebuilds both lists on each call.
	 */
	List bannerViews;
	List indicatorViews;
	
	/**
	 * It is kept across onStart calls, so a restart rebuilds the banners from it instead of
	 * requesting ads again.
	 */
	private List bannerData;//专题借口获取的数据
	
	//数据
	RankGroup rankResult;
	/**
	 * mergeRankResult resets this to the group's first rank, and the popup dismiss listener
	 * changes it on a new selection.
	 */
	Rank currentRank;
	
	/**
	 * Holds every ring page loaded so far for currentRank. Null means nothing is held, and
	 * refreshRingList then starts a fresh load.
	 */
	RingListResult ringListResult;
	
	private final String TAG = "RanksFragment";
	private final int PAGE_SIZE = 25;
	
	@Override
	public boolean hasChildPage() {
		return false;
	}

	@Override
	public void goBack() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    return inflater.inflate(2130903053, null);
	}
    
    /**
     * Looks views up in the whole activity, so it only works once the fragment's view is attached.
     * onStart calls it before anything else reads these fields.
     */
    private void initViews() {
    	Activity activity = getActivity();
    	
    	rankSelector = (LinearLayout) activity.findViewById(R.id.rankSelector);
    	titleView = (TextView) activity.findViewById(R.id.title);
    	arrowView = (ImageView) activity.findViewById(R.id.arrowView);
    	
    	ringListView = (OnlineRingListView) activity.findViewById(R.id.ringListView);
    	ringListView.setPullLoadListener(this);
    	
    	bannerContainer = (FrameLayout) activity.findViewById(R.id.bannerContainer);
    	bannerPager = (ViewPager) activity.findViewById(R.id.bannerPager);
    	indicatorLayout = (LinearLayout) activity.findViewById(R.id.indicatorLayout);
    }
    
    /**
     * Sizes the header, selector, title text, arrow and banner from dimension resources. It runs
     * in onResume, after onStart has bound the fields.
     */
    private void applyDimens() {
    	Activity activity = getActivity();
    	Resources resources = getResources();
    	
    	int size = 0;
    	LinearLayout header = (LinearLayout) activity.findViewById(R.id.header);
    	size = (int) resources.getDimension(2131099655);
    	int headerHeight = (int) resources.getDimension(2131099656);
    	ViewUtils.setSize(header, size, headerHeight);
        
    	size = (int) resources.getDimension(2131099660);
    	headerHeight = (int) resources.getDimension(2131099656);
    	ViewUtils.setSize(rankSelector, size, headerHeight);
    	// The popup can only be opened after onResume, because the selector's click handler is
    	// attached here.
    	rankSelector.setOnClickListener(this);
    	
    	float textSize = resources.getDimension(2131099659);
    	ViewUtils.setTextSize(titleView, textSize);
    	
    	int width = (int) resources.getDimension(2131099661);
    	int height = (int) resources.getDimension(2131099662);
    	ViewUtils.setSize(arrowView, width, height);
    	
    	size = (int) resources.getDimension(2131099736);
    	height = (int) resources.getDimension(2131099737);
    	ViewUtils.setSize(bannerContainer, size, height);
    	ViewUtils.setSize(bannerPager, size, height);
    }
    
    /**
     * Tries the file cache first, then the bundled "ranks" asset. A cache that does not parse is
     * removed and the asset is read in its place. Other errors are swallowed so the network
     * request below always starts. Its reply (code 105) replaces these ranks through cacheRanks.
     */
    private void loadCachedRanks() {
    	String path = FileUtils.ensureFilePath(FileUtils.appDir, "ranks", ".txt");
    	try {
    		String jsonCache = FileUtils.readFile(path);
    		//缓存为空时读取assets中的排行榜
    		if (StringUtils.isBlank(jsonCache)) {
    			jsonCache = FileUtils.readStream(getResources().getAssets().open("ranks"));
    		}
    		if (!StringUtils.isBlank(jsonCache)) {
    			JSONObject jsonObject = new JSONObject(jsonCache);
    			Object object = new RankResponseParser().parseRankResponse(jsonObject);
    			if (object instanceof RankGroup) {
    				mergeRankResult((RankGroup)object);
    			}
    		}
    	} catch (Exception e) {
    		// The early return skips the request below because the recursive call already starts
    		// it. If the delete fails, control falls through to the request instead and there is
    		// no further retry.
    		if (FileUtils.deleteFile(path)) {
    			loadCachedRanks();
    			return;
    		}
    	}
    	
    	NetTasks.startRanksLoad(handler, 1, PAGE_SIZE);
    }
    
    /** 显示榜单选择弹出窗口 */
    private void showRankPopup() {
    	Resources resources = getResources();
    	if (rankResult != null && currentRank != null) {
    		if (rankPopup == null) {
    			rankPopup = new RankPopup(getActivity());
    		}
    		rankPopup.setRanks(rankResult, currentRank);
    		if (!rankPopup.isShowing()) {
    			// The disabled arrow and the swapped background last while the popup is open;
    			// RankPopupDismissListener restores both.
    			arrowView.setEnabled(false);
    			rankSelector.setBackgroundResource(2130837621);
    			float extraHeight = resources.getDimension(2131099664);
    			int yOffset = -ViewUtils.scale(extraHeight);
    			rankPopup.showAsDropDown(rankSelector, 0, yOffset);
    		}
    		rankPopup.setOnDismissListener(new RankPopupDismissListener(this));
    	}
    	
    }
    
    /**
     * On first use the whole new group is taken; after that the held group keeps itself, takes the
     * new paginator and appends the new ranks. In both cases currentRank then points at the
     * group's first rank.
     */
    private void mergeRankResult(RankGroup newRanks) {
    	if (newRanks != null && newRanks.ranks != null) {
    		if (rankResult == null) {
    			rankResult = newRanks;
    		} else {
    			rankResult.paginator = newRanks.paginator;
    			rankResult.ranks.addAll(newRanks.ranks);
    		}
    	}
    	
		if (rankResult != null && rankResult.ranks != null) {
			currentRank = (Rank) rankResult.ranks.get(0);
		}
    }
    
    /**
     * Does nothing until a current rank exists. The reply comes back to updateRingList as message
     * 106.
     */
    private void loadRingPage(int pageNo) {
    	if (currentRank != null) {
    		NetTasks.startRankRingsLoad(handler, currentRank.id, pageNo, PAGE_SIZE);
    	}
    }
    
    /** 刷新现在的铃声列表 */
    final void refreshRingList() {
    	titleView.setText(currentRank.name);
    	
    	if (ringListResult == null) {
    		ringListView.setAdapter(null);
    		ringListView.setPullLoadEnable(true);
    		// With ringListResult null, this call only sets the failed state and springs the list
    		// back before startLoading runs.
    		this.updateRingList(null);
    		ringListView.startLoading();
    	} else {
    		this.updateRingList(null);
    	}
    }
    
    /**
     * Rebuilds the pages and dots from the given ads, or from the stored bannerData when called
     * with null, as onStart does on a restart. Each ad yields one sized ImageView and one dot. The
     * adapter and page listener are then set, dot 0 is marked and the timer is restarted.
     */
    void setBanners(AdsResult adsResult) {
    	if (adsResult!= null && adsResult.ads != null) {
    		bannerData = adsResult.ads;
		}
    	
    	if (bannerData != null) {
    		FragmentActivity activity = getActivity();
			Resources resources = getResources();
    		
			bannerViews = new ArrayList();
			ImageView imageView, indicator;
			String widePath;
			int width, height, dotWidth, dotHeight, dotMargin;
			indicatorViews = new ArrayList();
			LinearLayout.LayoutParams params;
    		for (Ad ad : (List<Ad>) bannerData) {
    			width = ViewUtils.scale(resources.getDimension(2131099736));
    			height = ViewUtils.scale(resources.getDimension(2131099737));
    			
    			dotWidth = ViewUtils.scale(resources.getDimension(2131099738));
            	dotHeight = ViewUtils.scale(resources.getDimension(2131099739));
            	dotMargin = ViewUtils.scale(resources.getDimension(2131099740));
            	
            	imageView = new ImageView(activity);
    			imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    			bannerViews.add(imageView);
    			
    			widePath = null;
    			if (!StringUtils.isBlank(ad.imageUrl)) {
    				widePath = ImageLoader.loadImage(ad.imageUrl, new RankImageCallback(this, imageView));
    			}
    			// A non-blank returned path is shown at once. A blank one keeps the placeholder
    			// until RankImageCallback delivers a path.
    			if (StringUtils.isBlank(widePath)) {
    				imageView.setBackgroundResource(2130837564);
    			} else {
    				Bitmap bitmap = ViewUtils.getCachedBitmap(imageCache, widePath, ViewUtils.screenWidth);
    				imageView.setImageBitmap(bitmap);
    			}
    			imageView.setOnClickListener(new RankBannerClickListener(this, ad));
    			
    			//小圆点
    			indicator = new ImageView(activity);
    			indicator.setBackgroundResource(2130903083);
    			params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
		        params.bottomMargin = dotMargin;//设置圆点之间的间隔
		        indicator.setLayoutParams(params);
				indicatorViews.add(indicator);
    		}
        }
		
		// bannerViews stays null while no ad list has been stored, so the banner area is hidden
		// until one arrives.
		if (bannerViews != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerPager.setAdapter(new RankBannerPagerAdapter(this));
            bannerPager.setOnPageChangeListener(new RankBannerPageListener(this));
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        if (indicatorViews != null) {
            indicatorLayout.removeAllViews();
            if (!indicatorViews.isEmpty()) {
            	((View) indicatorViews.get(0)).setEnabled(false);
            }
            for (View view : (List<View>) indicatorViews) {
            	indicatorLayout.addView(view);
            }
        }
        // Removing before posting keeps a single pending switch however often this runs.
        handler.removeCallbacks(autoSwitchTask);
        handler.postDelayed(autoSwitchTask, BANNER_INTERVAL);
    }
    
    /**
     * The first page is taken as is; later pages replace paginator and extra and append their
     * rings. The paginator then sets the footer: totalPage 0 counts as failure, page 2 of 5 leaves
     * more loading enabled, and page 5 of 5 ends it. setOnlineRings runs only when nothing was
     * appended, because appended rings go into the same list object handed over before.
     */
    void updateRingList(RingListResult result) {
    	boolean inserted = false;
    	if (result != null && result.rings != null) {
        	if (ringListResult == null) {
        		ringListResult = result;
        	} else {
        		ringListResult.paginator = result.paginator;
        		ringListResult.extra = result.extra;
        		ringListResult.rings.addAll(result.rings);
        		inserted = true;
        	}
        }
    	
		if (ringListResult != null) {
			if (ringListResult.paginator != null) {
				//更新分页查询的进度
				if (ringListResult.paginator.totalPage == 0) {
		        	ringListView.setRefreshFailed(0);
		        } else if (ringListResult.paginator.page < ringListResult.paginator.totalPage) {
		        	ringListView.setLoadState(null, true);
		        } else {
		        	ringListView.setLoadState(null, false);
		        }
			} else {
				ringListView.setLoadState(null, false);
			}
			
			if (!inserted) {
				ringListView.setOnlineRings(ringListResult.rings);
			}
    	} else {
    		ringListView.setRefreshFailed(0);
    	}
		ringListView.springBack();
    }
    
    /** 缓存排行榜 */
    void cacheRanks(RankGroup rankResult) {
    	if (rankResult != null && rankResult.ranks != null) {
    		Rank shownRank = currentRank;
    		this.rankResult = null;//设置成null，防止已存在的数据重复显示
    		this.mergeRankResult(rankResult);
    		// The shown title and rings follow the current rank the merge picked.
    		if (shownRank == null || shownRank.id != currentRank.id) {
    			// Example: the cached ranks started with id 3 and the reply starts with id 5. The
    			// held rings belong to 3, so they are dropped and the list refreshes for 5.
    			ringListResult = null;
    			refreshRingList();
    		}
    		
    		try {
				JSONObject jsonObject = new JSONObject();
				JSONObject paginatorObject = new JSONObject();
				// The parameter hides the field of the same name. After the merge above, the field
				// holds this same group, so the file matches what is shown.
				paginatorObject.put("page", rankResult.paginator.page);
				paginatorObject.put("page_size", rankResult.paginator.pageSize);
				paginatorObject.put("total_page", rankResult.paginator.totalPage);
				paginatorObject.put("total_result", rankResult.paginator.totalResult);
				
				jsonObject.put("paginator", paginatorObject);
				
				Rank rank;
				JSONArray jsonArray = new JSONArray();
				JSONObject rankObject;
				for (int i = 0; i < rankResult.ranks.size(); i++) {
					rank = (Rank) rankResult.ranks.get(i);
					rankObject = new JSONObject();
					rankObject.put("rank_id", rank.id);
					rankObject.put("name", rank.name);
					rankObject.put("image_url", rank.imageUrl);
					
					jsonArray.put(rankObject);
				}
				jsonObject.put("ranks", jsonArray);
				
				String path = FileUtils.ensureFilePath(FileUtils.appDir, "ranks", ".txt");
				FileUtils.writeString(path, jsonObject.toString());
			} catch (Exception e) {}
    	}
    	
    }
    
    @Override
    public void onLoadMore(PullLoadListView view) {
    	// Requests the page after the last one held, or page 1 when nothing is held or the page is
    	// 0. Example: paginator.page 3 requests page 4.
    	int pageNo = 1;
		if (ringListResult != null && ringListResult.paginator != null) {
			int page = ringListResult.paginator.page;
			if (page > 0) {
				pageNo = page + 1;
			}
		}
    	loadRingPage(pageNo);
	}
    
    @Override
    public void onLoadFailed(PullLoadListView view, int errorId) {
		ringListView.finishLoading();
	}
    
    @Override
    public void onLoadStateChanged(PullLoadListView listView, boolean success) {
    	if (!success) {
    		ringListView.setPullLoadEnable(false);
    	} else {
    		ringListView.setPullLoadEnable(true);
    	}
    	ringListView.stopLoading();
    }
    
    @Override
    public void onStart() {
        // The order matters: views are bound before ads or ranks touch them, and ranks are loaded
        // before refreshRingList reads currentRank.
        super.onStart();
        initViews();
        
        if (bannerData == null) {
        	NetTasks.startAdLoad(handler, ListTask.MODE_THIRD);
        } else {
        	this.setBanners(null);
        }
        
    	// Ranks are read only while no rank is current, so later starts keep the current rank and
    	// its rings.
    	if (currentRank == null) {
    		loadCachedRanks();
    	}
    	
    	refreshRingList();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        applyDimens();
        ringListView.springBack();
        
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.calranex.happyring.player.PlayerService");
		intentFilter.addAction("com.calranex.happyring.service.DownloadService");
		// Registered here and unregistered in onPause, so player and download updates reach the
		// list only while the fragment is resumed.
		getActivity().registerReceiver(receiver, intentFilter);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
        // The rotation restarts when setBanners runs, which onStart calls, or when a page is
        // selected.
        handler.removeCallbacks(autoSwitchTask);
        
        try {
        	getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {}
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
		case R.id.rankSelector:
			showRankPopup();
			break;
		}
    }
    
    /**
     * The delay in milliseconds between automatic banner moves, which RankBannerPageListener also
     * uses.
     */
    final int BANNER_INTERVAL = 7 * 1000;
    /** 专题轮转定时任务 */
    AutoSwitchTask autoSwitchTask = new AutoSwitchTask(this);
    
    RankPopup rankPopup;
    
    Handler handler = new RankFragmentHandler(this);
    
    private BroadcastReceiver receiver = new RankFragmentReceiver(this);
}
