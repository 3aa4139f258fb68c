/*
 * Receives network results for RingtoneFragment on the handler's thread. For what 601, a
 * RingtoneResult goes to updateRingList and an ErrorResult marks the list refresh as failed; any
 * other object or message code is ignored.
 */
package com.calranex.happyring.fragment;

import android.os.Handler;
import android.os.Message;

import com.calranex.net.json.objects.ErrorResult;
import com.calranex.net.json.objects.RingtoneResult;

class RingtoneHandler extends Handler {
    final RingtoneFragment fragment;

    RingtoneHandler(RingtoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 601:
            if (msg.obj instanceof RingtoneResult) {
                RingtoneResult result = (RingtoneResult) msg.obj;
                this.fragment.updateRingList(result);
            } else if (msg.obj instanceof ErrorResult) {
                this.fragment.ringListView.setRefreshFailed(0);
            }
            break;
        default:
            break;
        }
    }
}
