/*
 * Takes results posted to the home fragment's handler and applies them on the handler's thread.
 * Recommended-ring results go to applyRecommendations, and an ErrorResult marks the refresh as
 * failed. A TopicPage goes to applyTopics.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.RingListResult;
import com.calranex.net.json.objects.TopicPage;

class HomeHandler extends Handler {
    final HomeFragment fragment;

    HomeHandler(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void handleMessage(Message message) {
        // 101: recommended rings, 107: topic list
        switch (message.what) {
            // An obj of any other type is ignored here.
            case 101:
                if (message.obj instanceof RingListResult) {
                    fragment.applyRecommendations((RingListResult) message.obj);
                } else if (message.obj instanceof ErrorResult) {
                    fragment.recommendList.setRefreshFailed(0);
                }
                break;
            // A topic result that is not a TopicPage changes nothing on screen, so existing
            // banners stay as they are.
            case 107:
                if (message.obj instanceof TopicPage) {
                    fragment.applyTopics((TopicPage) message.obj);
                } else {
                    boolean isError = message.obj instanceof ErrorResult;
                }
                break;
            default:
                break;
        }
    }
}
