package com.umeng.fb.c;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Umeng feedback listener interface (no registry serves the SDK).
 */
public interface b {
    void a(Activity activity);

    void a(Activity activity, Map contact, Map remark);
}
