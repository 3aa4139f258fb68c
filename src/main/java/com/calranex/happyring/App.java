/*
 * Sets up the process-wide application object. onCreate records the screen size, binds the player
 * service, starts the download service and registers a receiver for that service's broadcasts,
 * then exposes itself through a static instance. PlayerConnection writes mPlayer when the binding
 * arrives, so getPlayer() follows the connection state. setExiting(true) undoes that start-up work
 * and then kills its own process.
 */
package com.calranex.happyring;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.calranex.happyring.player.IPlayer;
import com.calranex.happyring.util.Logger;
import com.calranex.happyring.util.NotificationUtil;
import com.calranex.happyring.util.ViewUtils;

public class App extends Application {
    private static final String TAG = "App";
    /**
     * Assigned in onCreate, so getInstance() returns null for code that runs before the
     * application is created.
     */
    private static App sInstance;

    /**
     * Written only by setExiting; once true, the process is killed within the same call.
     */
    private boolean mShutdown;

    /**
     * Package-private so PlayerConnection can assign it; it is null before the first connection
     * and again after a disconnect.
     */
    IPlayer mPlayer;

    /**
     * Kept from onCreate so setExiting stops the same explicit intent that was started.
     */
    private Intent mServiceIntent;

    private ServiceConnection mPlayerConnection = new PlayerConnection(this);

    private BroadcastReceiver mDownloadReceiver = new DownloadReceiver(this);

    public static App getInstance() {
        return sInstance;
    }

    public static boolean isSdkAtLeast(int api) {
        return getSdkVersion() >= api;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public void setExiting(boolean bExiting) {
        mShutdown = bExiting;
        if (mShutdown) {
            // Teardown runs in reverse of start-up: stop the service, drop the binding, clear
            // notifications, then unregister the receiver.
            stopService(mServiceIntent);
            unbindService(mPlayerConnection);
            NotificationUtil.cancelAll();
            try {
                // unregisterReceiver throws when the receiver isn't registered; the empty catch
                // lets teardown still reach killProcess.
                unregisterReceiver(mDownloadReceiver);
            } catch (Exception e) {
            }
            // Kills this app's whole process, ending every component running in it.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public boolean getExiting() {
        return mShutdown;
    }

    public boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    public IPlayer getPlayer() {
        return mPlayer;
    }

    // IMSI prefixes of China Mobile
    public boolean isChinaMobile() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A null subscriber id is handled by the check below, for example when there is no SIM.
        // "46002123..." gives true and "46001123..." gives false.
        String s = tm.getSubscriberId();
        return s != null
                && (s.startsWith("46000") || s.startsWith("46002"));
    }

    @Override
    public void onCreate() {
        Logger.logDebug(TAG, "启动程序");
        sInstance = this;

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Raw display pixels are captured once at start into static fields and are not refreshed
        // here when the screen rotates.
        ViewUtils.screenWidth = wm.getDefaultDisplay().getWidth();
        ViewUtils.screenHeight = wm.getDefaultDisplay().getHeight();
        Logger.logInfo(TAG, ViewUtils.screenWidth + "," + ViewUtils.screenHeight);

        // BIND_AUTO_CREATE starts the player service if needed. mPlayer stays null until
        // PlayerConnection gets onServiceConnected, so getPlayer() can return null early on.
        // The package makes the service intents explicit, as Android 5 and later require.
        bindService(new Intent("com.calranex.happyring.player.PlayerService").setPackage(getPackageName()),
                mPlayerConnection, BIND_AUTO_CREATE);
        mServiceIntent = new Intent(
                "com.calranex.happyring.service.DownloadService").setPackage(getPackageName());
        startService(mServiceIntent);

        // The filter action equals the download service name, the same action DownloadReceiver
        // checks before reading extras.
        IntentFilter filter = new IntentFilter(
                "com.calranex.happyring.service.DownloadService");
        registerReceiver(mDownloadReceiver, filter);
    }

}
