package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.b.a_2;

/**
 * Every method is static and forwards to one shared instance, so all callers in the process reach
 * the same delegate.
 */
public class a {
    /**
     * 业务实现类
     */
    private static final e a = new e();

    /**
     * 日志输出开关
     * @param enable
     *            true，开启调试日志；false，关闭调试日志
     */
    public static void a(boolean enable) {
        a_2.a = enable;
    }

    /**
     * @param context
     *            应用程序上下文
     */
    public static void a(Context context) {
        a.a(context);
    }

    public static void b(Context context) {
        // The names cross over here: b forwards to the delegate's c, and c below forwards to its
        // b.
        a.c(context);
    }

    public static void c(Context context) {
        a.b(context);
    }

    /**
     * 自定义事件
     * 
     * @param context
     *            应用程序上下文
     * @param eventId
     *            事件ID
     */
    public static void a(Context context, String eventId) {
        // Without a label, the event is always passed on with a null label.
        a.a(context, eventId, null, -1L, 1);
    }

    /**
     * 自定义事件，标签为空时只输出日志，不记录事件
     * 
     * @param context
     *            应用程序上下文
     * @param eventId
     *            事件ID
     * @param label
     *            自定义标签名称
     */
    public static void a(Context context, String eventId, String label) {

        // A null label is rejected the same way as an empty string.
        if (TextUtils.isEmpty(label)) {
            a_2.a("MobclickAgent", "label is null or empty");
        } else {
            a.a(context, eventId, label, -1L, 1);
        }
    }
}
