package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng feedback service (no registry serves the SDK). There is no feedback
 * server, so there are never new replies to notify of.
 */
public class UMFeedbackService {
    public static void enableNewReplyNotification(Context context, NotificationType type) {
        Log.d("UmengFeedbackStandIn", "reply notification: " + type);
    }
}
