/*
 * Sets a ring as default through worker threads and a RingHandler. setDefaultRing stores the ring
 * details, shows a progress dialog and starts SetRingTask; the handler's reply may call buyRing,
 * whose callback posts MSG_BUY back. loadInfo starts a new InitTask thread on each call. The
 * tasks, the callback and the handler read the package-private fields directly.
 */
package com.calranex.happyring.purchase;

import android.app.Activity;
import android.app.ProgressDialog;

import com.calranex.happyring.R;
import com.calranex.happyring.util.Logger;
import com.cmsc.cmmusic.common.ap;

public class RingPurchaser {

    Activity activity;
    RingHandler handler;
    ProgressDialog progressDialog;

    String musicId;
    String ringCode;
    String ringFormat;

    public RingPurchaser(Activity activity) {
        this.activity = activity;
        // The handler binds to the constructing thread's looper, the main thread when LogoActivity
        // builds this object in onCreate.
        handler = new RingHandler(activity, this);
    }

    private void showProgress(String text) {
        // At most one dialog exists; calling this again while one is showing keeps the first
        // dialog and its text.
        if (progressDialog == null)
            progressDialog = ProgressDialog
                    .show(activity,
                            activity.getString(R.string.alert),
                            text, false,
                            false);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Cleared so the next showProgress creates a fresh dialog.
            progressDialog = null;
        }
    }

    public void loadInfo() {
        new Thread(new InitTask(this)).start();
    }

    public void setDefaultRing(String musicId, String ringCode, String ringFormat) {
        // Stored before the thread starts so SetRingTask and any later buyRing use this call's id;
        // a second call before the reply overwrites them.
        this.musicId = musicId;
        this.ringCode = ringCode;
        this.ringFormat = ringFormat;
        Logger.logWarning("test", "Set Default Ring MusicId: " + musicId);
        showProgress(activity.getString(R.string.setting_ring));
        new Thread(new SetRingTask(this)).start();
    }

    public void buyRing() {
        Logger.logWarning("test", "Buy Ring Bynet MusicId: " + musicId);
        ap.a(activity, musicId,
                false, new BuyCallback(this));
    }
}
