/*
 * Runs the search screen for online rings, switching one area between three pages: a history list
 * with hot words in its header and a clear button in its footer, the online result list, and an
 * empty-result text. A search starts from typed text, a hot word or a history row; each path
 * records the keyword in the local database, reloads history, resets the results and starts
 * loading. Result pages and hot words come back through SearchHandler, which calls updateResults,
 * showEmptyState and showHotWords. onStart must set the views in initViews before applyLayoutSizes
 * uses them in onResume, and Back leaves a child page before it leaves the activity.
 */
package com.calranex.happyring.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.database.LocalDataAccess;
import com.calranex.database.entity.HistoryKeyword;
import com.calranex.happyring.App;
import com.calranex.happyring.R;
import com.calranex.happyring.util.Analytics;
import com.calranex.happyring.util.KeyboardUtils;
import com.calranex.happyring.util.StringUtils;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.happyring.util.ViewUtils;
import com.calranex.happyring.views.OnlineRingListView;
import com.calranex.happyring.views.PullLoadListView;
import com.calranex.happyring.views.PullLoadListener;
import com.calranex.net.json.objects.Keywords;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.task.NetTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 * <p/>
 * 1、如果当前页面正在显示搜索结果，点击后退键时，将不会退出程序。将返回一个历史搜索列表页面
 * 
 */
@SuppressLint("HandlerLeak")
public class SearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullLoadListener
{
    /**
     * Number of rings asked for per page; requestPage sends it with every search request.
     */
    private final int pageSize = 25;

    private EditText searchInput;
    private LinearLayout hotWordsLayout;

    private View headerView;
    private LinearLayout leftColumnLayout;
    private LinearLayout rightColumnLayout;
    private TextView hotWordView1;
    private TextView hotWordView2;
    private TextView hotWordView3;
    private TextView hotWordView4;
    private TextView hotWordView5;
    private TextView hotWordView6;

    private TextView emptyView;
    OnlineRingListView resultList;
    private View footerView;
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    /**
     * History rows, shared with HistoryAdapter and the delete and clear listeners. Null marks the
     * cache as stale: refreshHistory() then reloads it from the database, so every change to
     * stored keywords sets it to null first.
     */
    List historyItems;

    /**
     * Keyword of the running search; onLoadMore sends it with each later page request, so it is
     * set before loading starts.
     */
    private String keyword;
    private Keywords hotWords;
    /**
     * All result pages loaded so far for keyword, merged by updateResults. Null means no page has
     * arrived yet; onStart uses a non-null value to reopen the result page, and goBack clears it.
     */
    private RingListResult searchResult;

    /**
     * Delivers network replies to this fragment; passed to NetTasks for both hot words and search
     * pages.
     */
    private Handler handler = new SearchHandler(this);
    /**
     * Registered in onResume and unregistered in onPause, so player and download broadcasts reach
     * the fragment only while it is resumed.
     */
    private BroadcastReceiver receiver = new ServiceReceiver(this);

    /****************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.search, null);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        applyLayoutSizes();
        resultList.springBack();
        
        // ServiceReceiver compares incoming actions against these same two strings, so they must
        // stay in step.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calranex.happyring.player.PlayerService");
        filter.addAction("com.calranex.happyring.service.DownloadService");

        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Any exception from unregistering, such as when the receiver was not registered, is
        // ignored.
        try
        {
            getActivity().unregisterReceiver(receiver);
        }
        catch(Exception e)
        {

        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Views are looked up again on every start, so the fields point at the current layout
        // before onResume sizes them in applyLayoutSizes.
        initViews();

        // 选中输入框但不弹出键盘
        searchInput.requestFocus();
        KeyboardUtils.hideKeyboard(searchInput);

        // refreshHistory needs historyList and footerView, which initViews has just set.
        refreshHistory();

        // 请求热词数据
        if(hotWords == null) NetTasks.startKeywordsLoad(handler, 6);
        else
        {
            showHotWords(null);
        }
        
        // A result kept from before the fragment was stopped is shown again, replayed through
        // updateResults(null) without a new request.
        if(searchResult != null)
        {
            // 显示搜索结果页面
            this.historyList.setVisibility(View.GONE);
            this.resultList.setVisibility(View.VISIBLE);
            updateResults(null);
        }
    }

    @Override
    public void goBack()
    {
        // 停止播放
        try
        {
            // Any failure from the player is ignored so that the page switch below still happens.
            App.getInstance().getPlayer().stop();
        }
        catch(Exception e)
        {

        }

        // Back first steps out of the results page or the no-result page, and leaves through the
        // activity only from the history list. Clearing searchResult here stops onStart() from reopening
        // the old results.
        if(resultList.getVisibility() == View.VISIBLE)
        {
            // 如果当前显示的是搜索结果页面，则返回至历史搜索页面
            searchResult = null;
            resultList.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
        else if(emptyView.getVisibility() == View.VISIBLE)
        {
            // 如果当前显示的是搜索无果界面，则返回至历史搜索页面
            emptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
        else
        {
            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean hasChildPage()
    {
        // True exactly when goBack would step back to the history list instead of leaving through
        // the activity.
        return resultList.getVisibility() == View.VISIBLE || emptyView.getVisibility() == View.VISIBLE;
    }

    /****************************************************************************/
    private void initViews()
    {
        Activity activity = getActivity();

        LinearLayout searchLayout = (LinearLayout) activity.findViewById(R.id.search_layout);
        searchInput = (EditText) searchLayout.findViewById(R.id.search_input);

        resultList = (OnlineRingListView) activity.findViewById(R.id.search_resultlist);
        resultList.setPullLoadListener(this);
        emptyView = (TextView) activity.findViewById(R.id.online_emptyView);
        historyList = (ListView) activity.findViewById(R.id.search_history_list);
        // The header is added when none is cached or when the list found now has none, as a newly
        // created list would; checking the cache alone would leave such a list bare. It is added
        // as not selectable and takes position 0, which onItemClick allows for.
        if(headerView == null || historyList.getHeaderViewsCount() == 0)
        {
            headerView = activity.getLayoutInflater().inflate(R.layout.hot_word, null);
            historyList.addHeaderView(headerView, null, false);

        }
        // The same check for the clear-history footer, whose visibility refreshHistory controls.
        if(footerView == null || historyList.getFooterViewsCount() == 0)
        {
            footerView = activity.getLayoutInflater().inflate(R.layout.clear_history, null);
            historyList.addFooterView(footerView, null, false);
        }

        // Hot-word views are always taken from the current header, so they stay valid when the
        // header is replaced.
        hotWordsLayout = (LinearLayout) headerView.findViewById(R.id.hot_word_container);
        leftColumnLayout = (LinearLayout) headerView.findViewById(R.id.left_column_layout);
        rightColumnLayout = (LinearLayout) headerView.findViewById(R.id.right_column_layout);
        hotWordView1 = (TextView) hotWordsLayout.findViewById(R.id.hot_word1);
        hotWordView2 = (TextView) hotWordsLayout.findViewById(R.id.hot_word2);
        hotWordView3 = (TextView) hotWordsLayout.findViewById(R.id.hot_word3);
        hotWordView4 = (TextView) hotWordsLayout.findViewById(R.id.hot_word4);
        hotWordView5 = (TextView) hotWordsLayout.findViewById(R.id.hot_word5);
        hotWordView6 = (TextView) hotWordsLayout.findViewById(R.id.hot_word6);

    }

    private void applyLayoutSizes()
    {
        // Uses the views set by initViews, so it must run after it; it also makes this fragment
        // the click listener of the back and search buttons, the clear text, the six hot words and
        // the history rows.
        Activity activity = getActivity();
        Resources res = getResources();

        // 搜索栏；
        int w = (int) res.getDimension(R.dimen.search_input_container_width);
        int h = (int) res.getDimension(R.dimen.search_input_container_height);
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.search_layout);
        ViewUtils.setSize(container, w, h);

        // 返回按钮
        w = (int) res.getDimension(R.dimen.search_back_btn_width);
        h = (int) res.getDimension(R.dimen.search_back_btn_height);
        ImageView backBtn = (ImageView) container.findViewById(R.id.search_back);
        ViewUtils.setSize(backBtn, w, h);
        backBtn.setOnClickListener(this);

        // 设置搜索框高度；
        w = (int) res.getDimension(R.dimen.search_hotword_width);
        h = (int) res.getDimension(R.dimen.search_hotword_height);
        LinearLayout hotword_container = (LinearLayout) container.findViewById(R.id.search_hotwords);
        ViewUtils.setSize(hotword_container, w, h);

        // 搜索框
        float marginLeft = 0;
        w = (int) res.getDimension(R.dimen.search_input_width);
        h = (int) res.getDimension(R.dimen.search_input_height);
        marginLeft = res.getDimension(R.dimen.search_input_marginleft);
        float textSize = res.getDimension(R.dimen.search_text_size);
        ViewUtils.setSize(searchInput, w, h);
        ViewUtils.setPadding(searchInput, marginLeft, 0, 0, 0);
        ViewUtils.setTextSize(searchInput, textSize);

        // 搜索按钮
        w = (int) res.getDimension(R.dimen.search_btn_width);
        h = (int) res.getDimension(R.dimen.search_btn_height);
        Button searchBtn = (Button) container.findViewById(R.id.search_btn);
        ViewUtils.setSize(searchBtn, w, h);
        searchBtn.setOnClickListener(this);

        // 空结果
        textSize = res.getDimension(R.dimen.online_emptyview_text_size);
        ViewUtils.setTextSize(emptyView, textSize);

        // 历史记录列表
        historyList.setOnItemClickListener(this);

        // 垃圾桶
        h = (int) res.getDimension(R.dimen.search_history_item_height) * 2;

        // 设置垃圾桶文字
        textSize = res.getDimension(R.dimen.search_history_text_size);

        // The clear-history text is twice the height of a history row, from the h computed above.
        TextView clearText = (TextView) footerView.findViewById(R.id.clear_history_txt);
        ViewUtils.setSize(clearText, -1, h);
        ViewUtils.setTextSize(clearText, textSize);
        clearText.setOnClickListener(this);

        // 热词布局
        marginLeft = res.getDimension(R.dimen.search_hotword_text_margins_top);
        float marginRight = res.getDimension(R.dimen.search_hotword_text_margins_bottom);
        float paddingLeft = res.getDimension(R.dimen.search_hotword_text_padding_left);
        ViewUtils.setPadding(leftColumnLayout, paddingLeft, marginLeft, 0, marginRight);
        ViewUtils.setPadding(rightColumnLayout, paddingLeft, marginLeft, 0, marginRight);

        float margin = res.getDimension(R.dimen.search_hotword_text_padding_margins_top);

        // 热词1
        float rightpadding = res.getDimension(R.dimen.search_hotword_text_padding_right);
        float leftpadding = res.getDimension(R.dimen.search_hotword_text_padding_left2);
        float topPading = res.getDimension(R.dimen.search_hotword_text_padding_top);
        float bottomPadding = res.getDimension(R.dimen.search_hotword_text_padding_bottom);
        textSize = res.getDimension(R.dimen.search_hotword_text_size);
        ViewUtils.setPadding(hotWordView1, leftpadding, topPading, rightpadding, bottomPadding);
        ViewUtils.setTextSize(hotWordView1, textSize);
        hotWordView1.setOnClickListener(this);
        // 热词2
        ViewUtils.setPadding(hotWordView2, leftpadding, topPading, rightpadding, bottomPadding);
        ViewUtils.setTextSize(hotWordView2, textSize);
        hotWordView2.setOnClickListener(this);
        // 热词3
        ViewUtils.setPadding(hotWordView3, leftpadding, topPading, rightpadding, bottomPadding);
        ViewUtils.setTextSize(hotWordView3, textSize);
        // Words 3 to 6 get an extra top margin; words 1 and 2 get none.
        ViewUtils.setMargins(hotWordView3, 0, margin, 0, 0);
        hotWordView3.setOnClickListener(this);
        // 热词4
        ViewUtils.setPadding(hotWordView4, leftpadding, topPading, rightpadding, bottomPadding);
        ViewUtils.setTextSize(hotWordView4, textSize);
        ViewUtils.setMargins(hotWordView4, 0, margin, 0, 0);
        hotWordView4.setOnClickListener(this);
        // 热词5
        ViewUtils.setPadding(hotWordView5, leftpadding, topPading, rightpadding, bottomPadding);
        ViewUtils.setTextSize(hotWordView5, textSize);
        ViewUtils.setMargins(hotWordView5, 0, margin, 0, 0);
        hotWordView5.setOnClickListener(this);
        // 热词6
        ViewUtils.setPadding(hotWordView6, leftpadding, topPading, rightpadding, bottomPadding);
        ViewUtils.setTextSize(hotWordView6, textSize);
        ViewUtils.setMargins(hotWordView6, 0, margin, 0, 0);
        hotWordView6.setOnClickListener(this);
    }

    /**
     * 进行搜索
     */
    private void search()
    {
        FragmentActivity activity = getActivity();

        String word = searchInput.getText().toString();
        // Blank input only shows a toast; the current page and results stay as they are.
        if(StringUtils.isBlank(word))
        {
            ToastUtil.showToast(getActivity(), R.string.search_input_error);
        }
        else
        {
            keyword = word;

            // 统计搜索
            Analytics.onEventWithLabel(activity, Analytics.searchKey, keyword);

            /** 保存数据库 */
            int touchCount = LocalDataAccess.touchHistoryKeyword(keyword);
            // Touching an existing keyword returns how many rows it updated; only zero adds a new
            // row, so a repeated keyword is not stored twice.
            if(touchCount == 0) LocalDataAccess.insertHistoryKeyword(keyword);

            // Null forces refreshHistory to reload, so the list reflects the touched or inserted
            // keyword.
            historyItems = null;
            refreshHistory();

            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);

            // 清空搜索结果
            searchResult = null;
            // Clearing both searchResult and the adapter drops the rows of the previous keyword
            // before the first page of the new one arrives.
            resultList.setAdapter(null);
            resultList.setPullLoadEnable(true);
            
            // With searchResult null this only resets the list through setRefreshFailed(0); a
            // following onLoadMore asks for page 1, since no paginator exists yet.
            updateResults(null);
            resultList.startLoading();
        }
    }

    /**
     * 显示无搜索结果的界面
     */
    final void showEmptyState()
    {
        // searchResult is still null after updateResults only when no reply has carried a ring
        // list, so a reply with rings, even an empty list, never switches to the empty view.
        if(searchResult == null)
        {
            // Marks the list as having no more pages, as updateResults does after the last page.
            resultList.setLoadState(null, false);
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新历史记录列表
     */
    final void refreshHistory()
    {
        // 刷新历史列表
        if(historyItems == null)
        {
            // An empty list replaces a null query result, so getCount and the size check below
            // work.
            historyItems = LocalDataAccess.queryHistoryKeywords(10);
            if(historyItems == null) historyItems = new ArrayList();
        }

        // The clear-history footer shows only when at least one keyword is stored.
        if(historyItems.size() > 0) this.footerView.setVisibility(View.VISIBLE);
        else
            this.footerView.setVisibility(View.GONE);

        // The adapter is created and attached once; later calls only notify it, and it reads
        // historyItems itself.
        if(historyAdapter == null) historyAdapter = new HistoryAdapter(this);
        if(this.historyList.getAdapter() == null) historyList.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 显示清空历史搜索的对话框
     */
    private void showClearHistoryDialog()
    {
        FragmentActivity activity = getActivity();
        Resources res = getResources();

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setMessage(res.getString(R.string.exit_tips));
        // setButton is the positive button and setButton2 the negative one: yes deletes all
        // history, no only cancels.
        dialog.setButton(res.getString(R.string.yes), new ClearHistoryListener(this));
        dialog.setButton2(res.getString(R.string.no), new CancelDialogListener(this));
        dialog.show();
    }

    private void searchFromHistory(HistoryKeyword entry)
    {
        FragmentActivity activity = getActivity();

        // 用户点击了历史记录某一项，该项将变成搜索框中的文字
        searchInput.setText(entry.keyword);
        searchInput.setSelection(entry.keyword.length());

        // From here on it matches search(): record the keyword, reload history, reset the results
        // and start loading. A history entry skips the blank check.
        keyword = entry.keyword;

        // 统计搜索
        Analytics.onEventWithLabel(activity, Analytics.searchKey, keyword);

        /** 保存数据库 */
        int touchCount = LocalDataAccess.touchHistoryKeyword(keyword);
        if(touchCount == 0) LocalDataAccess.insertHistoryKeyword(keyword);

        historyItems = null;
        refreshHistory();

        resultList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);

        // 清空搜索结果
        searchResult = null;
        resultList.setAdapter(null);
        resultList.setPullLoadEnable(true);

        updateResults(null);
        resultList.startLoading();
    }

    /**
     * 显示从服务端返回的搜索结果，新的一页将追加到已有结果之后
     */
    void updateResults(RingListResult page)
    {
        boolean hasAppend = false;
        // A page with null rings is ignored: it neither starts nor extends searchResult.
        if(page != null && page.rings != null)
        {
            // The first page becomes searchResult; later pages replace its paginator and extra and
            // append their rings. Page 1 with 25 rings then page 2 with 25 leaves 50 rings and
            // page 2's paginator.
            if(searchResult == null) searchResult = page;
            else
            {
                searchResult.paginator = page.paginator;
                searchResult.extra = page.extra;
                searchResult.rings.addAll(page.rings);
                hasAppend = true;
            }
        }

        if(searchResult != null)
        {
            if(searchResult.paginator != null)
            {
                // Example: page 2 of totalPage 5 keeps loading enabled, page 5 of 5 marks no more,
                // and totalPage 0 means the search matched nothing.
                if(searchResult.paginator.totalPage == 0)
                {
                    // 没有找到符合要求的歌曲
                    resultList.setRefreshFailed(0);
                }
                else
                {
                    if(searchResult.paginator.page < searchResult.paginator.totalPage)
                    {
                        // 加载完成，还有更多
                        resultList.setLoadState(null, true);
                    }
                    else
                    {
                        // 加载完成，没有更多
                        resultList.setLoadState(null, false);
                    }
                }
            }
            else
            {
                // 加载完成，没有更多
                resultList.setLoadState(null, false);
            }

            // After an append the new rings went into searchResult.rings, the list handed to
            // setOnlineRings with the first page, so it is not handed over again.
            if(!hasAppend) resultList.setOnlineRings(searchResult.rings);
        }
        else
        {
            // No page yet, as right after a new search starts or when only a reply without rings
            // has arrived.
            resultList.setRefreshFailed(0);
        }

        this.resultList.springBack();
    }

    /**
     * 显示热词
     */
    void showHotWords(Keywords keywords)
    {

        // A null argument redraws the cached words. onStart() relies on this to restore them without a
        // request.
        if(keywords != null) hotWords = keywords;

        /** 显示热词 */
        if(hotWords != null && hotWords.words != null && !hotWords.words.isEmpty())
        {

            hotWordsLayout.setVisibility(View.VISIBLE);

            // Views past the list size are hidden: with 4 words, views 1 to 4 get text and views 5
            // and 6 are gone.
            int size = hotWords.words.size();
            if(size > 0) this.hotWordView1.setText(hotWords.words.get(0));
            else
                hotWordView1.setVisibility(View.GONE);
            if(size > 1) this.hotWordView2.setText(hotWords.words.get(1));
            else
                hotWordView2.setVisibility(View.GONE);
            if(size > 2) this.hotWordView3.setText(hotWords.words.get(2));
            else
                hotWordView3.setVisibility(View.GONE);
            if(size > 3) this.hotWordView4.setText(hotWords.words.get(3));
            else
                hotWordView4.setVisibility(View.GONE);
            if(size > 4) this.hotWordView5.setText(hotWords.words.get(4));
            else
                hotWordView5.setVisibility(View.GONE);
            if(size > 5) this.hotWordView6.setText(hotWords.words.get(5));
            else
                hotWordView6.setVisibility(View.GONE);
        }
    }

    /**
     * 点击热词之后开始查找
     */
    private void searchKeyword(String keyword)
    {
        // Follows the same steps as search(), with the keyword taken from a clicked hot word
        // instead of the input, so no blank check is made.
        FragmentActivity activity = getActivity();

        // 用户点击了热词的后的显示
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());

        // 显示搜索结果
        this.keyword = keyword;
        // 统计搜索
        Analytics.onEventWithLabel(activity, Analytics.searchKey, keyword);

        /** 保存数据库 */
        int touchCount = LocalDataAccess.touchHistoryKeyword(keyword);
        if(touchCount == 0) LocalDataAccess.insertHistoryKeyword(keyword);

        historyItems = null;
        refreshHistory();

        resultList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);

        // 清空搜索结果
        searchResult = null;
        resultList.setAdapter(null);
        resultList.setPullLoadEnable(true);
        updateResults(null);
        resultList.startLoading();
    }

    /**
     * 从服务端请求指定页数的列表数据
     */
    private void requestPage(int page)
    {
        // page counts from 1, as onLoadMore computes it; the reply comes back to SearchHandler.
        NetTasks.startSearch(handler, keyword, page, pageSize);
    }

    /****************************************************************************/

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.search_back:
                goBack();
                break;

            case R.id.clear_history_txt:
                // 显示清空对话框
                showClearHistoryDialog();
                break;

            case R.id.search_btn:

                // 停止播放
                try
                {
                    // Playback stops before a typed search; any failure from the player is
                    // ignored.
                    App.getInstance().getPlayer().stop();
                }
                catch(Exception e)
                {

                }

                // 搜索
                search();
                break;

            case R.id.hot_word1:
                // Each hot-word view takes the word at its own index, the one showHotWords wrote
                // into it; views past the list size were hidden there.
                searchKeyword(hotWords.words.get(0));
                break;
            case R.id.hot_word2:
                searchKeyword(hotWords.words.get(1));
                break;
            case R.id.hot_word3:
                searchKeyword(hotWords.words.get(2));
                break;
            case R.id.hot_word4:
                searchKeyword(hotWords.words.get(3));
                break;
            case R.id.hot_word5:
                searchKeyword(hotWords.words.get(4));
                break;
            case R.id.hot_word6:
                searchKeyword(hotWords.words.get(5));
                break;
        }
    }

    /*************************************************************************/
    @Override
    public void onLoadMore(PullLoadListView listView)
    {
        // The next page is one past the last loaded: after page 3 it asks for 4, and with no
        // result or a page of 0 or less it asks for 1.
        int page = 1;
        if(searchResult != null && searchResult.paginator != null)
        {
            int current = searchResult.paginator.page;
            if(current > 0) page = current + 1;
        }

        requestPage(page);
    }

    @Override
    public void onLoadFailed(PullLoadListView listView, int errorMessageId)
    {
        // A failed load only ends the loading state; rings and page number stay, so the next
        // onLoadMore asks for the same page again.
        this.resultList.finishLoading();
    }

    @Override
    public void onLoadStateChanged(PullLoadListView listView, boolean hasMore)
    {
        // Pull-to-load is enabled exactly when more pages remain; loading is then stopped.
        if(!hasMore) resultList.setPullLoadEnable(false);
        else
            resultList.setPullLoadEnable(true);

        this.resultList.stopLoading();
    }

    /*************************************************************************/
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Position 0 is the hot-word header added in initViews, so position p maps to
        // historyItems.get(p - 1): tapping position 3 searches the third keyword. Any exception
        // from the lookup, such as a position past the list, is ignored.
        if(position - 1 >= 0)
        {
            try
            {
                HistoryKeyword entry = (HistoryKeyword) historyItems.get(position - 1);
                if(entry != null) searchFromHistory(entry);
            }
            catch(Exception e)
            {

            }
        }
    }
}
