package com.cmsc.cmmusic.common;

import android.content.Context;

/**
 * Stand-in for the China Mobile ring-back tone ordering API (billing; no registry serves the SDK).
 * It answers unpaid: no ring is ever ordered, and a purchase never succeeds.
 */
public class ap {
    /** Asks whether the ring is already the user's ring-back tone: it never is. */
    public static com.cmsc.cmmusic.common.a.k a(Context context, String musicId) {
        return new com.cmsc.cmmusic.common.a.k("999001", "not ordered: " + musicId);
    }

    /** Orders the ring: answers once, at once, that it cannot be bought. */
    public static void a(Context context, String musicId, boolean sms, k callback) {
        callback.a(new com.cmsc.cmmusic.common.a.k("999002", "ordering unavailable: " + musicId));
    }
}
