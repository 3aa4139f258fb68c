/*
 * Starts a preview of the first home-list ring through PreviewJobTest's helpers. It then either
 * calls the audio-focus listener that the app registered or sets a call state on the shadow
 * TelephonyManager. A transient focus loss or a ringing call must stop the MediaPlayer and hide
 * the row's album art. Regaining focus or an off-hook call must leave playback running.
 */
package com.calranex.happyring;

import static com.calranex.happyring.PreviewJobTest.homeList;
import static com.calranex.happyring.PreviewJobTest.play;
import static com.calranex.happyring.PreviewJobTest.row;
import static com.calranex.happyring.PreviewJobTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

/** MainActivity's AudioFocusHelper stops a playing preview when focus is lost or a call rings. */
public class AudioFocusJobTest extends HostTest {

    @Test
    public void losingAudioFocusStopsThePlayingRing() {
        ListView list = playingRing();
        // Calls the listener directly, the way the system reports a transient loss.
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        play(0);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.album_art).getVisibility());
    }

    @Test
    public void anIncomingCallStopsThePlayingRing() {
        ListView list = playingRing();
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000000");
        play(0);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.album_art).getVisibility());
    }

    @Test
    public void regainedFocusAndAnAnsweredCallLeaveItPlaying() {
        playingRing();
        // Neither a focus gain nor an off-hook call state may stop playback.
        focusListener().onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        telephony().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        play(0);
        assertTrue(player.mediaPlayer.isPlaying());
    }

    /** Starts the main screen, lets the focus request (500 ms on) run, and plays the first ring. */
    private ListView playingRing() {
        ListView list = homeList();
        play(500);
        tap(list);
        play(100);
        assertTrue(player.mediaPlayer.isPlaying());
        return list;
    }

    /**
     * The shadow AudioManager keeps the last focus request, and the listener is taken from it.
     * That request is the one made while playingRing set up the main screen.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        return shadowOf(audio).getLastAudioFocusRequest().listener;
    }

    /**
     * Shadow of the system TelephonyManager; setCallState on it reports the new state to the
     * listeners registered with the manager.
     */
    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }
}
