/*
 * Static wrappers that build Intents to start activities, with or without a result, to open a URL,
 * and to hand an APK file to the package installer. Extras are attached only when the Bundle is
 * non-null and non-empty, and the shorter overloads pass null for it.
 */
package com.calranex.happyring.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class IntentUtils {
    /**
     * resultCode is passed to startActivityForResult as the request code, so it comes back in the
     * activity's onActivityResult.
     */
    public static void startActivityForResult(Activity atv, Class<?> cls, int resultCode) {
        startActivityForResult(atv, cls, null, resultCode);
    }

    public static void startActivityForResult(Activity atv, Class<?> cls, Bundle extra, int resultCode) {
        Intent intent = new Intent(atv, cls);
        if (extra != null && !extra.isEmpty()) {
            intent.putExtras(extra);
        }
        atv.startActivityForResult(intent, resultCode);
    }

    public static void installApk(Context ctx, Uri data) {
        // Any exception while starting is swallowed, so the caller gets no sign that the installer
        // could not be opened.
        try {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setDataAndType(data, "application/vnd.android.package-archive");
            localIntent.setFlags(268435456);
            ctx.startActivity(localIntent);
        } catch (Exception e) {
        }
    }

    public static void startActivity(Context ctx, Class<?> cls) {
        startActivity(ctx, cls, null);
    }

    public static void startActivity(Context ctx, Class<?> cls, Bundle extra) {
        Intent localIntent = new Intent(ctx, cls);
        if (extra != null && !extra.isEmpty()) {
            localIntent.putExtras(extra);
        }
        ctx.startActivity(localIntent);
    }

    public static void installApk(Context ctx, String fileName) {
        // The path becomes a file: Uri as given.
        Uri uri = Uri.fromFile(new File(fileName));
        installApk(ctx, uri);
    }

    public static void openUrl(Context ctx, String url) {
        // A blank url is ignored. Unlike installApk, any failure to start the activity here is not
        // caught.
        if (!StringUtils.isBlank(url)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            ctx.startActivity(intent);
        }
    }
}
