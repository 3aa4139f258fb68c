/*
 * Routes network replies to MoreFragment. A 522 message carrying an AdsResult is passed to
 * showAds, and every message then also goes to ResponseHandler's own handling.
 */
package com.calranex.happyring.fragment;

import android.os.Message;

import com.calranex.happyring.activity.ResponseHandler;
import com.calranex.net.json.objects.AdsResult;

class RingHandler extends ResponseHandler {
    final MoreFragment owner;

    RingHandler(MoreFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // ads list loaded
            case 522:
                // instanceof also rejects a null obj, so showAds never receives null from here.
                if (msg.obj instanceof AdsResult) {
                    owner.showAds((AdsResult) msg.obj);
                }
                break;
        }

        super.handleMessage(msg);
    }
}
