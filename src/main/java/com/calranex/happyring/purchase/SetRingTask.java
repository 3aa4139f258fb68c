/*
 * Worker thread body for setDefaultRing: it prepares a looper, calls ap.a with the stored musicId
 * and posts the result as MSG_SET_RING to the purchaser's handler.
 */
package com.calranex.happyring.purchase;

import android.os.Looper;

import com.cmsc.cmmusic.common.a.k;
import com.cmsc.cmmusic.common.ap;

class SetRingTask implements Runnable {

    final RingPurchaser owner;

    SetRingTask(RingPurchaser purchaser) {
        this.owner = purchaser;
    }

    @Override
    public void run() {
        Looper.prepare();
        k ret = ap.a(owner.activity, owner.musicId);
        owner.handler.obtainMessage(owner.handler.MSG_SET_RING, ret).sendToTarget();
        Looper.loop();
    }
}
