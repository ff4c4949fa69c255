/*
 * Runs Robolectric tests of the soundboard's download cache against a local TestServer. open()
 * reads a song asset and registers three paths: the song with its length, an HTML page, and a
 * second copy of the song marked slow and sent without a length. It then saves a three-track URL
 * playlist and starts the screen. Tests choose a context action with pick(), run the started
 * services, and check the cache state, files on disk, row icons and broadcasts.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;

import java.io.File;
import java.io.FileInputStream;

/** The soundboard's download cache: downloads from a server on 127.0.0.1, their states and files. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private TestServer server;
    private ServiceHost services;
    private ActivityController<Audio10927> controller;
    private Audio10927 soundboard;
    private byte[] song;
    private String songUrl, pageUrl, slowUrl;

    @Before
    public void open() throws Exception {
        server = new TestServer();
        song = Helpers.read(RuntimeEnvironment.getApplication().getAssets().open("Audio10927/rev.ogg"));
        // Content-Length gives the download the whole size that the progress broadcast is later
        // checked against.
        server.respond("/song.ogg", "HTTP/1.0 200 OK\nContent-Type: audio/ogg\nContent-Length: " + song.length + "\n", song);
        server.respond("/page", "HTTP/1.0 200 OK\nContent-Type: text/html; charset=utf-8\n", "<html></html>".getBytes("UTF-8"));
        server.respond("/slow.ogg", "HTTP/1.0 200 OK\nContent-Type: audio/ogg\n", song);
        // Listed in server.slow so the cancel test can act while this download is still under way.
        server.slow.add("/slow.ogg");
        songUrl = server.url("/song.ogg");
        pageUrl = server.url("/page");
        slowUrl = server.url("/slow.ogg");
        Helpers.savePlaylist(new String[] {songUrl, "Song", "URL"}, new String[] {pageUrl, "Page", "URL"},
                new String[] {slowUrl, "Slow", "URL"});
        services = new ServiceHost();
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(Audio10927.class).setup();
        services.run();
        soundboard = controller.get();
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /**
     * Track 0 is list row 1 because of the header row; the second number selects the context
     * action.
     */
    private void pick(int track, int group) {
        soundboard.onContextItemSelected(Helpers.contextGroup(track + 1, group));
    }

    private CacheStatus state(String url) {
        return soundboard.cacheService.getState(url);
    }

    /**
     * Returns the resource id the row icon's drawable was created from, again one row past the
     * header.
     */
    private int rowIcon(int track) {
        ImageView icon = soundboard.getListView().getChildAt(track + 1).findViewById(R.id.item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void downloadsATrackAndTheListShowsItCached() throws Exception {
        assertEquals(R.drawable.ic_track_idle, rowIcon(0));
        // Group 12 only downloads the track, so the player service is left inactive.
        pick(0, 12);
        services.run();
        assertEquals(CacheStatus.DOWNLOADED, state(songUrl));
        assertArrayEquals(song, Helpers.read(new FileInputStream(soundboard.cacheService.getFilePath(songUrl))));
        // The request asks for audio content.
        assertTrue(server.requestHeads.get("/song.ogg").contains("Accept: audio/*"));
        assertEquals(R.drawable.ic_track_cached, rowIcon(0));
        assertFalse(services.service(SoundboardService.class).isActive());
        // the first progress report counts the bytes so far against the whole size
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (sent.getAction().endsWith("FileDownloader.broadcast.PROGRESS")) {
                assertEquals(song.length, sent.getLongExtra(ServiceHost.PKG + ".extra.TOTAL_BYTES", 0));
                assertTrue(sent.getLongExtra(ServiceHost.PKG + ".extra.PROGRESS_BYTES", 0) < song.length);
                break;
            }
    }

    @Test
    public void autoplaysTheDownloadedFile() {
        // Group 11 downloads the track and then plays the downloaded file.
        pick(0, 11);
        services.run();
        SoundboardService player = services.service(SoundboardService.class);
        assertTrue(player.isPlaying());
        assertEquals("Song", player.getCurrentTrack().getTitle());
        assertFalse("plays the cached file", player.isStreaming());

        player.pause();
        pick(0, 11);
        services.run();
        assertTrue("a track already in the cache plays at once", player.isPlaying());
    }

    @Test
    public void refusesAPageAndResetsItsState() {
        // The page's text/html type fails the download; the loop keeps the last ERROR broadcast it
        // finds.
        pick(1, 12);
        services.run();
        assertEquals(CacheStatus.ERROR, state(pageUrl));
        Intent error = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (sent.getAction().endsWith("AudioCache.broadcast.ERROR"))
                error = sent;
        assertEquals(pageUrl, error.getStringExtra(ServiceHost.PKG + ".extra.FILE"));
        assertTrue(error.getStringExtra(ServiceHost.PKG + ".extra.ERROR_MESSAGE").contains("text/html"));
        // No file is left behind for the refused page.
        assertFalse(new File(soundboard.cacheService.getFilePath(pageUrl)).exists());

        // Group 18 resets the failed entry back to NONE.
        pick(1, 18);
        assertEquals(CacheStatus.NONE, state(pageUrl));
    }

    @Test
    public void cancelsADownloadUnderWay() throws Exception {
        pick(2, 12);
        // Takes the download intent instead of letting ServiceHost run it, so onHandleIntent runs
        // on its own thread while this thread sends the downloader commands.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        IntentServiceController<FileDownloader> downloader = Robolectric.buildIntentService(FileDownloader.class, download).create();
        Thread worker = new Thread(() -> downloader.get().onHandleIntent(download));
        worker.start();
        Helpers.await(() -> state(slowUrl) == CacheStatus.DOWNLOADING);
        assertEquals(R.drawable.ic_track_downloading, rowIcon(2));

        // a cancel for another file leaves the download alone
        downloader.get().onStartCommand(new Intent(ServiceHost.PKG + ".FileDownloader.action.CANCEL")
                .putExtra(ServiceHost.PKG + ".extra.FROM_URI", songUrl), 0, 2);
        // Idling the service's looper makes it handle the unrelated cancel before the real one is
        // sent.
        shadowOf((android.os.Looper) org.robolectric.util.ReflectionHelpers.getField(downloader.get(), "mServiceLooper")).idle();

        // Group 13 requests the cancel, and its intent is then handed straight to the downloader.
        pick(2, 13);
        downloader.get().onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 3);
        // Waits at most ten seconds for the download thread to finish.
        worker.join(10000);
        Helpers.await(() -> state(slowUrl) == CacheStatus.CANCELLED);
        String path = soundboard.cacheService.getFilePath(slowUrl);
        // Neither the finished file nor its .part file may remain.
        assertFalse(new File(path).exists() || new File(path + ".part").exists());
    }

    @Test
    public void deletesTheCachedFile() {
        pick(0, 12);
        services.run();
        File file = new File(soundboard.cacheService.getFilePath(songUrl));
        assertTrue(file.exists());
        // Group 19 deletes the cached file; await polls until the file is gone and the state is
        // back to READY.
        pick(0, 19);
        Helpers.await(() -> !file.exists() && state(songUrl) == CacheStatus.READY);
        assertEquals(R.drawable.ic_track_idle, rowIcon(0));
    }

    @Test
    public void keepsTheIndexAcrossARestartOfTheService() {
        pick(0, 12);
        services.run();
        // Destroys the screen and restarts the cache service, whose index has to survive in
        // Audio10927_cache.dat.
        controller.pause().stop().destroy();
        services.restart(AudioCacheService.class);
        assertTrue(soundboard.getFileStreamPath("Audio10927_cache.dat").exists());

        start();
        assertEquals(CacheStatus.DOWNLOADED, state(songUrl));
        // The downloaded track is still pinned after the restart.
        assertTrue(soundboard.cacheService.getCacheItem(songUrl).isPinned());
        assertEquals(R.drawable.ic_track_cached, rowIcon(0));
    }
}
