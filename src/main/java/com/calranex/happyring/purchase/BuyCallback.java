/*
 * Given to ap.a by RingPurchaser.buyRing. Its a() method forwards the result to the purchaser's
 * handler as MSG_BUY.
 */
package com.calranex.happyring.purchase;

import com.cmsc.cmmusic.common.k;

class BuyCallback implements k {

    final RingPurchaser owner;

    BuyCallback(RingPurchaser purchaser) {
        this.owner = purchaser;
    }

    @Override
    public void a(com.cmsc.cmmusic.common.a.k data) {
        owner.handler.obtainMessage(owner.handler.MSG_BUY, data).sendToTarget();
    }
}
