/*
 * Handles purchase results on the thread that created this handler, keyed by the MSG_ constants.
 * Buy, download and unknown messages dismiss the purchaser's progress dialog right away. Set-ring
 * results end with a toast, or chain into owner.buyRing() when n() matches neither of the two
 * handled codes; in that case the dialog stays up until the MSG_BUY reply. The activity is held
 * weakly so a pending message doesn't keep a finished activity alive.
 */
package com.calranex.happyring.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.calranex.happyring.R;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.ToastUtil;
import com.calranex.net.task.NetTasks;
import com.cmsc.cmmusic.common.a.k;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

class RingHandler extends Handler {

    WeakReference activityRef;
    RingPurchaser owner;

    /**
     * Values for msg.what; senders reach them through owner.handler, so each must stay distinct.
     */
    final int MSG_INIT = 1;
    final int MSG_BUY = 2;
    final int MSG_SET_RING = 3;
    final int MSG_DOWNLOAD_FULL = 4;
    final int MSG_DOWNLOAD_RING = 5;

    RingHandler(Activity activity, RingPurchaser purchaser) {
        super();
        activityRef = new WeakReference(activity);
        owner = purchaser;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = (Activity) activityRef.get();
        switch (msg.what) {
            case MSG_INIT:
                // Only a Hashtable is logged; the null that InitTask posts when it skips f.a is
                // dropped.
                if (msg.obj instanceof Hashtable) {
                    Logger.logWarning("test",
                            "Init: " + msg.obj.toString());
                }
                break;
            case MSG_BUY:
                // The dialog is dismissed before the payload type is checked, so it closes even
                // for an unexpected payload.
                owner.dismissProgress();
                if (msg.obj instanceof k) {
                    k data = (k) msg.obj;
                    Logger.logWarning("test",
                            "Buy Ring Bynet: " + data.n() + ", "
                                    + data.o());
                    // The literal comes first, so a null n() falls through to the cannot_buy_ring
                    // toast instead of throwing. For "303023", the toast shows the text returned
                    // by o() rather than a resource string.
                    if ("000000".equals(data.n())) {
                        ToastUtil.showToast(activity, R.string.buy_success);
                        // Reports the order using the musicId stored by the last setDefaultRing
                        // call.
                        NetTasks.statCmmusicOrder(owner.musicId);
                    } else if ("303023".equals(data.n())) {
                        ToastUtil.showToast(activity, data.o());
                    } else if ("302011".equals(data.n())) {
                        ToastUtil.showToast(activity,
                                R.string.ring_already_ordered);
                    } else {
                        ToastUtil.showToast(activity,
                                R.string.cannot_buy_ring);
                    }
                }
                break;
            case MSG_SET_RING:
                if (msg.obj instanceof k) {
                    k data = (k) msg.obj;
                    Logger.logWarning("test",
                            "Set Ring: " + data.n() + ", "
                                    + data.o());
                    // Both "000000" and "302099" end with the ring_already_ordered toast; any
                    // other value, such as "301000", goes on to buyRing with the progress dialog
                    // still showing.
                    if ("000000".equals(data.n())) {
                        owner.dismissProgress();
                        ToastUtil.showToast(activity,
                                R.string.ring_already_ordered);
                    } else if ("302099".equals(data.n())) {
                        owner.dismissProgress();
                        ToastUtil.showToast(activity,
                                R.string.ring_already_ordered);
                    } else {
                        owner.buyRing();
                    }
                } else {
                    // A payload that is not a k instance, including null, ends the flow with
                    // set_ring_fail.
                    owner.dismissProgress();
                    ToastUtil.showToast(activity,
                            R.string.set_ring_fail);
                }
                break;
            case MSG_DOWNLOAD_FULL:
                owner.dismissProgress();
                if (msg.obj instanceof com.cmsc.cmmusic.common.a.d) {
                    k data = (k) msg.obj;
                    Logger.logWarning("test",
                            "Download Full: " + data.n() + ", "
                                    + data.o());
                    if ("000000".equals(data.n())) {
                        ToastUtil.showToast(activity,
                                2131165307);
                    } else {
                        ToastUtil.showToast(activity,
                                2131165308);
                    }
                }
                break;
            case MSG_DOWNLOAD_RING:
                owner.dismissProgress();
                if (msg.obj instanceof com.cmsc.cmmusic.common.a.d) {
                    k data = (k) msg.obj;
                    Logger.logWarning("test",
                            "Download Call Ring: " + data.n() + ", "
                                    + data.o());
                    if ("000000".equals(data.n())) {
                        ToastUtil.showToast(activity,
                                2131165307);
                    } else {
                        ToastUtil.showToast(activity,
                                2131165308);
                    }
                }
                break;
            default:
                owner.dismissProgress();
                break;
        }
    }
}
