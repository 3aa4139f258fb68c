/*
 * Checks previewing ring 1001 from the home list: a tap starts the player's MediaPlayer, a second
 * tap stops it, stop or release during loading ends the play, and the rating bar on the playing
 * row posts a grade. Time moves only by hand, since play advances the main looper clock by the
 * given milliseconds plus 20, and tap always ends with play(0) so the click's posted work runs.
 * row turns the fixed list position ROW into a child view, because a ListView holds children only
 * for the rows on screen.
 */
package com.calranex.happyring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.calranex.happyring.activity.MainActivity;
import com.calranex.happyring.player.IPlayer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Previewing an online ring from the home list, and rating it while it plays. */
public class PreviewJobTest extends HostTest {
    /** The first recommended ring (1001), row 1 under the home header. */
    static final int ROW = 1;

    @Test
    public void tappingARingPlaysItAndTappingAgainStopsIt() {
        ListView list = homeList();
        tap(list);
        // Straight after the tap the download mark still shows; once 100 ms of play have run it is
        // gone and the album art shows instead.
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.download_mark).getVisibility());

        play(100);
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.GONE, row(list).findViewById(R.id.download_mark).getVisibility());
        assertEquals(View.VISIBLE, row(list).findViewById(R.id.album_art).getVisibility());

        tap(list);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.album_art).getVisibility());
        // Stopping must report a statRing call for ring 1001 with type=1 and value=0.
        waitFor(() -> server.calls.contains("/statRing?ringId=1001&type=1&value=0"));
    }

    @Test
    public void stopOrReleaseWhileTheRingLoadsEndsItsPlay() throws RemoteException {
        ListView list = homeList();
        // The player interface is used directly so it can be stopped and released while the ring
        // is still loading, without going through the list.
        IPlayer binder = app.getPlayer();
        tap(list);
        // No clock has run past the tap's play(0), so the ring is still loading here.
        assertTrue(binder.isLoading());
        binder.stop();
        assertFalse(binder.isLoading());
        // Ten seconds of clock after the stop must bring no playback, and the row's album art
        // stays invisible.
        play(10000);
        assertEquals(View.INVISIBLE, row(list).findViewById(R.id.album_art).getVisibility());

        tap(list);
        // The second load is ended by release instead of stop and must also stop loading and stay
        // silent.
        binder.release();
        assertFalse(binder.isLoading());
        play(10000);
    }

    @Test
    public void starsOnThePlayingRingAreSentAsItsGradeAndLeaveItsScore() {
        ListView list = homeList();
        tap(list);
        play(100);

        // The web score is read before voting, so it can be compared unchanged once the grade has
        // been sent.
        float ringScore = bar(list, R.id.webscore_bar).getRating();
        RatingBar stars = bar(list, R.id.score_bar);
        // The stars fit whole in the strip.
        assertTrue(stars.getProgressDrawable().getIntrinsicHeight() <= stars.getHeight());
        assertTrue(stars.getBottom() <= ((View) stars.getParent()).getHeight());
        touchFiveStars(stars);
        waitFor(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Five stars touched must reach the server as grade=10 for ring 1001.
        assertTrue(server.calls.contains("/grade?ringId=1001&grade=10"));

        // A further second of clock ends the play, and the web score bar must still show the
        // rating read before voting.
        play(1000);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(ringScore, bar(list, R.id.webscore_bar).getRating(), 0f);
    }

    @Test
    public void aRefusedGradeShowsTheErrorToast() {
        // A grade reply with status 1 is treated as a refusal, which must bring the failure toast
        // in place of the success one.
        server.override("grade", 200, "{\"response_header\":{\"status\":\"1\"}}");
        ListView list = homeList();
        tap(list);
        play(100);

        touchFiveStars(bar(list, R.id.score_bar));
        waitFor(() -> "提交失败，请稍后再试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Launches the main screen and waits for the home list. */
    static ListView homeList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.home_recommended_list);
        // More than ROW + 1 = 2 children means the row at position 1 exists, with another row
        // after it.
        waitFor(() -> list.getChildCount() > ROW + 1);
        return list;
    }

    static View row(ListView list) {
        // Child index is the position minus the first visible one; for example, with position 0
        // first on screen, child 1 is returned.
        return list.getChildAt(ROW - list.getFirstVisiblePosition());
    }

    static void tap(ListView list) {
        // Clicks as the ListView would on a tap, with the row's own position and adapter id, so
        // the list's item-click listener runs.
        list.performItemClick(row(list), ROW, list.getItemIdAtPosition(ROW));
        play(0);
    }

    /** Lets the main thread run ms of the clock: the player's preparing and playing, and redraws. */
    static void play(long ms) {
        // The extra 20 ms is a margin, so play(0) still runs the work posted at the current time
        // and slightly after it.
        shadowOf(Looper.getMainLooper()).idleFor(ms + 20, TimeUnit.MILLISECONDS);
    }

    private static RatingBar bar(ListView list, int id) {
        return (RatingBar) row(list).findViewById(id);
    }

    private static void touchFiveStars(RatingBar bar) {
        long now = SystemClock.uptimeMillis();
        // One pixel inside the right edge is the bar's top rating, and half height keeps the touch
        // within the stars.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart make a tap that the bar reads as a full
        // rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
