/*
 * Drives the recording screen reached from the local tab: record, stop, play, delete and record
 * again, save under a name, and leave. openRecord builds MainActivity, taps the local tab and then
 * its record button, and checks the request code. It then builds RecordActivity from the captured
 * intent, keeping main and that intent in fields so a result can later be handed back to main. No
 * recorder writes audio on the host, so record() taps record and then writes a three-byte file at
 * TAKE itself; the size check of 3 on the saved ring depends on those bytes.
 */
package com.calranex.happyring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.database.LocalDataAccess;
import com.calranex.happyring.HostTest;
import com.calranex.happyring.R;
import com.calranex.happyring.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RecordJobTest extends HostTest {
    /**
     * The output path the activity's recorder is expected to be given; the test itself writes the
     * take here.
     */
    private static final String TAKE = FileUtils.bufferDir + "record.mp3";
    private MainActivity main;
    /**
     * Filled in by openRecord and read again when the recording screen's result is handed to main.
     */
    private ShadowActivity.IntentForResult started;

    @Test
    public void recordPlayRerecordAndSaveListsTheRecording() throws IOException {
        RecordActivity record = openRecord();
        TextView time = (TextView) record.findViewById(R.id.time_text);

        record(record);
        // These read the shadow of the recorder the first tap created, before the stop tap clears
        // that field.
        assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(record.recorder).getAudioSource());
        assertEquals(TAKE, shadowOf(record.recorder).getOutputPath());
        // The time text reads "40" first and "35" after five seconds of looper time, so it counts
        // down one per second while recording.
        waitFor(() -> "40".equals(time.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        waitFor(() -> "35".equals(time.getText().toString()));

        // A second tap on the same layout stops recording: the recorder field is cleared, the time
        // shows "01", and the save layout appears.
        tap(record, R.id.record_layout);
        assertNull(record.recorder);
        assertEquals("01", time.getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(R.id.save_layout).getVisibility());

        // With a take present, the same layout now plays it, and one second of looper time later
        // the player field has been cleared.
        tap(record, R.id.record_layout);
        assertTrue(record.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(record.player);

        // Re-record deletes the take from disk and hides the save layout again, so the next
        // record() starts from scratch.
        tap(record, R.id.rerecord_layout);
        assertEquals("录音已删除", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(TAKE).exists());
        assertEquals(View.GONE, record.findViewById(R.id.save_layout).getVisibility());

        record(record);
        tap(record, R.id.record_layout);
        AlertDialog dialog = saveAs(record, "我的铃声");
        String saved = FileUtils.ringDir + "我的铃声.mp3";
        assertEquals("铃声已保存到 " + saved, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Length 3 equals the bytes write() put into the take, so the saved ring holds the take's
        // contents under the chosen name in ringDir.
        assertEquals(3, new File(saved).length());

        tap(record, R.id.back_button);
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        // The two activities were built separately, so the test hands RESULT_OK to main itself,
        // with the intent it captured. Main then switches its sort label to the recordings and
        // lists the new ring first.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("我的录音", ((TextView) main.findViewById(R.id.sort_label_text)).getText().toString());
        ListView list = (ListView) main.findViewById(R.id.local_ringtone_list);
        assertEquals("我的铃声", ((TextView) list.getChildAt(0).findViewById(R.id.ring_name)).getText().toString());
    }

    @Test
    public void blankOrTakenNameKeepsTheSaveDialogOpen() throws IOException {
        RecordActivity record = openRecord();
        record(record);
        tap(record, R.id.record_layout);

        // A name of one space counts as blank: a toast is shown, and the dialog stays attached and
        // showing, so the user can correct the name.
        AlertDialog dialog = saveAs(record, " ");
        assertEquals("铃声名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertTrue(dialog.isShowing());

        // A ring file of the same name already in ringDir makes the next attempt a duplicate. The
        // positive button is pressed directly, because saveAs would tap save again and open a
        // second dialog.
        write(FileUtils.ringDir + "旧铃声.mp3");
        ((EditText) dialog.findViewById(R.id.name_editor)).setText("旧铃声");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("已有同名的铃声，请换一个名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        // After both refusals the database still has no recorded rings.
        assertNull(LocalDataAccess.queryRecordedRings());
        // Back still closes it.
        dialog.onBackPressed();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backWhileRecordingAsksBeforeLeaving() throws IOException {
        RecordActivity record = openRecord();
        record(record);

        // A raw back key while recording brings up a confirm dialog, and its negative button keeps
        // the activity open.
        record.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在录音，确定要停止录音并退出吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(record.isFinishing());

        // The back button takes the same route. Confirming finishes with RESULT_CANCELED, since
        // nothing was saved.
        tap(record, R.id.back_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(record).getResultCode());
    }

    private RecordActivity openRecord() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_local).performClick();
        idle();
        main.findViewById(R.id.record_button_layout).performClick();
        // This takes the intent main started for a result; its request code must be 4001.
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4001, started.requestCode);
        return Robolectric.buildActivity(RecordActivity.class, started.intent).setup().get();
    }

    /** Starts recording and writes the take, as the device's recorder would. */
    private static void record(RecordActivity record) throws IOException {
        tap(record, R.id.record_layout);
        // The take is written after the tap, so the file already exists when a following tap stops
        // or plays it.
        write(TAKE);
    }

    /**
     * Opens the save dialog through the save layout, enters the name, and presses the positive
     * button. It returns the dialog so the caller can check whether it closed.
     */
    private static AlertDialog saveAs(RecordActivity record, String name) {
        tap(record, R.id.save_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name_editor)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void write(String path) throws IOException {
        // Parent folders are created first, because the test folders may not exist yet; every file
        // gets the same three bytes.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), new byte[] {1, 2, 3});
    }
}
