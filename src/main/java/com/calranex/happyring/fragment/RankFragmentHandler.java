/*
 * Routes network replies posted to RankFragment's handler by message code. Code 105 carries the
 * rank list, 106 a page of rings and 521 the ads. Each payload type is checked first, so only a
 * RankGroup, RingListResult or AdsResult reaches cacheRanks, updateRingList or setBanners.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.AdsResult;
import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.RankGroup;
import com.calranex.net.json.objects.RingListResult;

class RankFragmentHandler extends Handler {
    final RankFragment rankFragment;
    
    RankFragmentHandler(RankFragment rankFragment) {
        this.rankFragment = rankFragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 105:
                if (msg.obj instanceof RankGroup) {
                    rankFragment.cacheRanks((RankGroup) msg.obj);
                } else if (msg.obj instanceof ErrorResult) {
                    //错误结果不做处理
                }
                break;
            case 106:
                if (msg.obj instanceof RingListResult) {
                    rankFragment.updateRingList((RingListResult) msg.obj);
                } else if (msg.obj instanceof ErrorResult) {
                    // A failed ring page marks the list as failed. A failed rank request, under
                    // 105, leaves the cached ranks as they are.
                    rankFragment.ringListView.setRefreshFailed(0);
                }
                break;
            case 521:
                //专题接口
                if (msg.obj instanceof AdsResult) {
                	rankFragment.setBanners((AdsResult) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
