/*
 * Timer task that, on each run, sends an empty message with what 2 to
 * RecordActivity.progressHandler.
 */
package com.calranex.happyring.activity;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final RecordActivity activity;

    RecordTimerTask(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the Timer's own thread, so the work is handed to the handler instead of
        // being done here.
        this.activity.progressHandler.sendEmptyMessage(2);
    }
}
