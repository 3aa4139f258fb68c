/*
 * Routes each network reply to SearchFragment by message code; replies with any other code are
 * dropped.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.Keywords;
import com.calranex.net.json.objects.RingListResult;

/**
 * Turns network replies into fragment updates. what 109 carries a RingListResult or ErrorResult,
 * and 110 carries Keywords.
 */
class SearchHandler extends Handler
{
    final SearchFragment fragment;

    SearchHandler(SearchFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            // 搜索结果返回
            case 109:

                // updateResults must run first: showEmptyState checks the searchResult it leaves
                // and switches to the empty view only when no ring list has arrived yet.
                if(msg.obj instanceof RingListResult)
                {
                    fragment.updateResults((RingListResult) msg.obj);
                    fragment.showEmptyState();
                }
                else if(msg.obj instanceof ErrorResult)
                {
                    // A failed search only marks the result list as failed; any rings already
                    // loaded stay.
                    fragment.resultList.setRefreshFailed(0);
                }

                break;

            // 请求热词
            case 110:

                // A hot-word error is dropped, so any words already shown stay on screen.
                if(msg.obj instanceof Keywords)
                {
                    Keywords keywords = (Keywords) msg.obj;
                    fragment.showHotWords(keywords);
                }
                else if(msg.obj instanceof ErrorResult)
                {

                }

                break;
        }
    }
}
