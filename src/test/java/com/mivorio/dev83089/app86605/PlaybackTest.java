/*
 * Each test opens the Audio10927 soundboard fresh. A ServiceHost delivers the services the screen
 * starts and hands the screen the bound SoundboardService. Tests act on the list and buttons and
 * check both the player's state and the screen. Each action is followed by services.run, so
 * started service intents are delivered and the looper is idle before assertions. Time passes only
 * through playFor; the host gives every source a length of TRACK_MILLIS, so track ends are reached
 * by playing that long.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Playing the soundboard's tracks through the audio service. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * The host outlives reopen and keeps one service per class, so both screens get the same
     * player instance.
     */
    private ServiceHost services;
    private ActivityController<Audio10927> controller;
    private Audio10927 soundboard;
    private SoundboardService player;

    @Before
    public void open() {
        services = new ServiceHost();
        reopen();
    }

    /**
     * Builds and resumes a new activity, runs what it started, and fetches the player. Tests call
     * it after destroying the old screen or after saving a new playlist.
     */
    private void reopen() {
        controller = Robolectric.buildActivity(Audio10927.class).setup();
        services.run();
        soundboard = controller.get();
        player = services.service(SoundboardService.class);
    }

    /** A tap on the track's row; the list's first row is its ad header. */
    private void tap(int track) {
        ListView list = soundboard.getListView();
        // Row track+1 is clicked because row 0 is the header; track 1 is the list's second row.
        shadowOf(list).performItemClick(track + 1);
        services.run();
    }

    private void press(int button) {
        soundboard.findViewById(button).performClick();
        services.run();
    }

    private void playFor(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        services.run();
    }

    private int rowIcon(int track) {
        // The resource the row icon's drawable was made from tells playing, paused and idle rows
        // apart.
        ImageView icon = soundboard.getListView().getChildAt(track + 1).findViewById(R.id.item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) soundboard.findViewById(id)).getText().toString();
    }

    @Test
    public void tapPlaysTheTrackAndTheScreenShowsIt() {
        assertEquals(View.GONE, soundboard.findViewById(R.id.music_controls).getVisibility());
        tap(1);
        assertTrue(player.isPlaying());
        assertEquals("Horn", player.getCurrentTrack().getTitle());
        assertEquals(R.drawable.ic_track_playing, rowIcon(1));
        assertEquals(R.drawable.ic_track_idle, rowIcon(0));
        assertEquals("Horn (playing)", text(R.id.track_title));
        assertEquals(View.VISIBLE, soundboard.findViewById(R.id.music_controls).getVisibility());

        // 1200 ms of looper time must show as 0:01, in whole seconds.
        playFor(1200);
        assertEquals("0:01", text(R.id.time_current));
        // a second tap starts the clip again
        tap(1);
        assertTrue(player.isPlaying());
        // A position under 100 ms means the clip started over instead of continuing from 1200.
        assertTrue(player.getCurrentPosition() < 100);
        // a tap on another track plays that one
        tap(2);
        assertEquals("Rev", player.getCurrentTrack().getTitle());
    }

    @Test
    public void aTapBeforeTheServiceIsBoundBindsAndPlays() {
        controller.pause().stop().destroy();
        // the screen's own binding is still under way
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(ServiceHost.PKG + ".soundboard.action.START");
        reopen();
        tap(1);
        assertTrue(player.isPlaying());
        assertEquals("Horn (playing)", text(R.id.track_title));
    }

    @Test
    public void transportButtonsPauseResumeAndMove() {
        tap(0);
        press(R.id.pause);
        assertTrue(player.isPaused());
        assertEquals(R.drawable.ic_track_paused, rowIcon(0));
        // the time blinks while paused
        TextView time = soundboard.findViewById(R.id.time_current);
        // Visibility is sampled after 500 ms and again 500 ms later, and the two samples must
        // differ.
        playFor(500);
        int shown = time.getVisibility();
        playFor(500);
        assertTrue(shown != time.getVisibility());

        press(R.id.play);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, time.getVisibility());
        // Next and prev step one track at a time from track 0: Horn, Rev, then Engine start, and
        // prev goes back to Rev.
        press(R.id.next);
        assertEquals("Horn", player.getCurrentTrack().getTitle());
        press(R.id.next);
        press(R.id.next);
        assertEquals("Engine start", player.getCurrentTrack().getTitle());
        press(R.id.prev);
        assertEquals("Rev", player.getCurrentTrack().getTitle());
        assertTrue(player.isPlaying());
    }

    @Test
    public void stopsFromTheContextMenuAndOnLeaving() {
        tap(2);
        // List row 3 is track 2 after the header. Picking its context item of group 5 must stop
        // the player and hide the controls.
        soundboard.onContextItemSelected(Helpers.contextItem(soundboard, soundboard.getListView(), 3, 5));
        services.run();
        assertFalse(player.isActive());
        assertEquals(View.GONE, soundboard.findViewById(R.id.music_controls).getVisibility());

        tap(2);
        assertTrue(player.isPlaying());
        // Leaving the screen must also stop playback.
        controller.pause().stop().destroy();
        services.run();
        assertFalse(player.isActive());
    }

    @Test
    public void repeatModesAtTheEndOfATrack() {
        // With repeat off, playing past TRACK_MILLIS ends the player. Single repeat replays Rev,
        // and switching to repeat all mid-track moves on to Engine start after one more track
        // length.
        tap(2);
        playFor(ServiceHost.TRACK_MILLIS + 100);
        assertFalse("repeat off stops at the end", player.isActive());

        soundboard.onOptionsItemSelected(new RoboMenuItem(R.id.repeat_mode_single));
        tap(2);
        playFor(ServiceHost.TRACK_MILLIS + 100);
        assertTrue(player.isPlaying());
        assertEquals("Rev", player.getCurrentTrack().getTitle());

        soundboard.onOptionsItemSelected(new RoboMenuItem(R.id.repeat_mode_all));
        playFor(ServiceHost.TRACK_MILLIS);
        assertTrue(player.isPlaying());
        assertEquals("Engine start", player.getCurrentTrack().getTitle());
    }

    @Test
    public void liveStreamShowsTheTitleFromItsIcyData() throws Exception {
        try (TestServer radio = new TestServer()) {
            // The length byte 2 counts 16-byte units in ICY metadata, so the title is zero-padded
            // to 32 bytes after the 16 audio bytes that icy-metaint announces; the inline title is
            // exactly 32 bytes.
            byte[] meta = java.util.Arrays.copyOf("StreamTitle='Night Drive';".getBytes("ISO-8859-1"), 32);
            radio.respond("/stream", "HTTP/1.0 200 OK\nContent-Type: audio/mpeg\nicy-name: Test Radio\nicy-metaint: 16\n",
                    TestServer.concat(new byte[16], new byte[] {2}, meta, new byte[64]));
            // a server that gives the interval in the stream's own head, and a block with no padding
            radio.respond("/inline", "HTTP/1.0 200 OK\nContent-Type: audio/mpeg\n", TestServer.concat(
                    "ICY 200 OK\r\nicy-metaint: 16 \r\n\r\n".getBytes("ISO-8859-1"), new byte[16], new byte[] {2},
                    "StreamTitle='Night Drive Sixty';".getBytes("ISO-8859-1"), new byte[64]));
            // The saved playlist puts an asset at track 0 and the two streams at 1 and 2;
            // reopening makes the screen read it.
            Helpers.savePlaylist(new String[] {"horn.ogg", "Horn", "ASSET"},
                    new String[] {radio.url("/stream"), "Radio", "LIVE_STREAM"},
                    new String[] {radio.url("/inline"), "Radio 2", "LIVE_STREAM"});
            controller.pause().stop().destroy();
            reopen();
            tap(1);
            assertTrue(player.isStreaming());
            // The title comes from the stream in the background, so the test polls until it shows.
            Helpers.await(() -> text(R.id.track_title).equals("Night Drive"));
            // The player must ask for inline metadata with the Icy-MetaData request header.
            assertTrue(radio.requestHeads.get("/stream").contains("Icy-MetaData: 1"));
            tap(2);
            Helpers.await(() -> text(R.id.track_title).equals("Night Drive Sixty"));
        }
    }
}
