/*
 * Covers the two ways MainActivity ends the app. Back on a tab asks first. Answering no keeps the
 * activity and the process alive. Answering yes marks App as exiting, records a process kill and
 * unbinds the service connections. Resuming with external storage removed shows a dialog that
 * cannot be cancelled, and its positive button ends the app in the same way.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Process;

import com.calranex.happyring.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class LeaveJobTest extends HostTest {

    /** Launches and answers the launch's update offer with no. */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The update offer appears only once launch work completes, so poll until a dialog exists
        // before answering it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return main;
    }

    @Test
    public void backOnATabAsksBeforeEndingTheApp() {
        MainActivity main = launch().get();
        // On a tab, back shows the exit question instead of finishing the activity.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出快乐铃声吗？", shadowOf(exit).getMessage().toString());

        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        // ShadowProcess records kills instead of ending the test run, so a kill can be checked
        // here.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes marks App as exiting and records the kill. It also releases every bound connection,
        // including the player binding that HostTest set up.
        assertTrue(app.getExiting());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void missingStorageBlocksOnResumeAndEndsTheApp() {
        ActivityController<MainActivity> main = launch();
        // Storage is checked on resume, so removing it and then cycling pause and resume brings up
        // the block.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.pause().resume();
        AlertDialog block = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(block.isShowing());
        assertEquals("存储卡不可用", shadowOf(block).getTitle().toString());
        // The dialog cannot be cancelled, so back cannot dismiss it and leave the app running
        // without storage.
        assertFalse(shadowOf(block).isCancelable());

        // The positive button ends the app the same way the exit dialog's yes does.
        block.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(app.getExiting());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
