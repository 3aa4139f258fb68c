/*
 * Runs when loadInfo starts it. It prepares a looper, calls f.a only when f.b returns false, and
 * posts the result, or null, as MSG_INIT.
 */
package com.calranex.happyring.purchase;

import android.os.Looper;

import com.cmsc.cmmusic.a.f;

import java.util.Hashtable;

class InitTask implements Runnable {

    final RingPurchaser owner;

    InitTask(RingPurchaser purchaser) {
        this.owner = purchaser;
    }

    @Override
    public void run() {
        Looper.prepare();
        Hashtable ret = null;
        if (!f.b(owner.activity))
            ret = f.a(owner.activity);
        owner.handler.obtainMessage(owner.handler.MSG_INIT, ret).sendToTarget();
        Looper.loop();
    }
}
