/*
 * Robolectric tests that drive the soundboard activity through its context menu and check ringtone
 * setting and the track info dialog. Each test opens the activity, picks a row and group, and
 * calls services.run() after opening and after every pick before asserting. Ringtone tests read
 * the copies in public storage and the entries a MediaStoreHost records; info tests read the
 * latest dialog's views, with a TestServer standing in for web tracks and live-stream status
 * pages.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Setting a track as a ringtone, notification or alarm sound, and the track info dialog. */
@RunWith(RobolectricTestRunner.class)
public class TrackExtrasTest {
    private ServiceHost services;
    private Audio10927 soundboard;

    @Before
    public void host() {
        services = new ServiceHost();
    }

    private void open() {
        // setup() takes the activity through create, start and resume; the instance is kept for
        // later picks.
        soundboard = Robolectric.buildActivity(Audio10927.class).setup().get();
        services.run();
    }

    /** Long-presses the track's row (after the ad header) and picks the context group. */
    private void pick(int track, int group) {
        // Row is track + 1, so track 1 is row 2; groups 1, 2 and 3 are ringtone, notification and
        // alarm, as the first test shows.
        soundboard.onContextItemSelected(Helpers.contextItem(soundboard, soundboard.getListView(), track + 1, group));
        services.run();
    }

    /** Asks for track info, context group 6, which the menu itself does not offer. */
    private void trackInfo(int track) {
        // Uses the same row offset as pick.
        soundboard.onContextItemSelected(Helpers.contextGroup(track + 1, 6));
        services.run();
    }

    @Test
    public void setsATrackAsRingtoneNotificationAndAlarm() throws Exception {
        // Registered under the MediaStore authority before open, so what the app writes there is
        // recorded in media.
        MediaStoreHost media = Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        open();
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] folders = {Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS};
        // Group g selects index g - 1 in each array: group 2 gives TYPE_NOTIFICATION,
        // DIRECTORY_NOTIFICATIONS and IS_NOTIFICATION.
        for (int group = 1; group <= 3; group++) {
            pick(1, group);
            File copy = new File(Environment.getExternalStoragePublicDirectory(folders[group - 1]), "horn.ogg");
            assertArrayEquals(Helpers.read(soundboard.getAssets().open("Audio10927/horn.ogg")), Helpers.read(new java.io.FileInputStream(copy)));
            Uri sound = RingtoneManager.getActualDefaultRingtoneUri(soundboard, types[group - 1]);
            assertEquals(copy, media.file(sound));
            // Indexing entries by group - 1 expects one new entry per pick, in pick order.
            assertEquals("Horn", media.entries.get(group - 1).getAsString(MediaStore.MediaColumns.TITLE));
            assertEquals(Boolean.TRUE, media.entries.get(group - 1).getAsBoolean(
                    new String[] {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}[group - 1]));
        }
    }

    @Test
    public void refusesALiveStreamAndMissingStorage() throws Exception {
        // Each row is location, title and kind; the asset is track 0 and the live stream track 1.
        Helpers.savePlaylist(new String[] {"horn.ogg", "Horn", "ASSET"}, new String[] {"http://127.0.0.1:9/live", "Radio", "LIVE_STREAM"});
        open();
        pick(1, 1);
        assertEquals("A live stream cannot be set as your ringtone.", ShadowToast.getTextOfLatestToast());
        // Storage is unmounted only after the live-stream refusal, so the second toast comes from
        // the missing storage alone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        pick(0, 3);
        assertEquals("Unable to set alarm sound: no external storage available.", ShadowToast.getTextOfLatestToast());
        // Neither refusal may start the ringtone service.
        assertFalse(services.started.contains(SetRingtoneService.class));
    }

    private String info(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        // Returns null for a view that is not visible, so a null expectation below means the field
        // is hidden.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private void awaitInfo() {
        // Info is filled in after the pick returns, so the test polls until a dialog with its
        // title view exists.
        Helpers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title_text) != null);
    }

    @Test
    public void infoOfAnAssetTrackShowsItsTags() throws Exception {
        // host part: Robolectric reads no tags, so it is told those in the file
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // The transform turns the asset's descriptor into "asset@" plus its start offset, so
        // metadata stored under that key is what the retriever finds when the app opens the same
        // asset.
        long offset = services.service(SoundboardService.class).getAssets().openFd("Audio10927/horn.ogg").getStartOffset();
        ShadowMediaMetadataRetriever.addMetadata("asset@" + offset, MediaMetadataRetriever.METADATA_KEY_TITLE, "Horn");
        ShadowMediaMetadataRetriever.addMetadata("asset@" + offset, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Car Gallery");
        ShadowMediaMetadataRetriever.addMetadata("asset@" + offset, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Car sounds");
        ShadowMediaMetadataRetriever.addMetadata("asset@" + offset, MediaMetadataRetriever.METADATA_KEY_YEAR, "2026");
        open();
        trackInfo(1);
        awaitInfo();
        assertEquals("Horn", info(R.id.title_text));
        assertEquals("Car Gallery", info(R.id.artist_text));
        assertEquals("Car sounds", info(R.id.album_text));
        assertEquals("2026", info(R.id.year_text));
        // The description does not come from the stored tags.
        assertEquals("Two short honks.", info(R.id.description_text));
        assertEquals(null, info(R.id.shoutcast_text));
    }

    @Test
    public void infoOfAWebTrackAndALiveStream() throws Exception {
        try (TestServer server = new TestServer()) {
            // As the assertions below read it, the fields are current listeners, status, peak,
            // max, unique listeners and bitrate, and the rest, comma included, is the song.
            server.respond("/7.html", "HTTP/1.0 200 OK\nContent-Type: text/html\n",
                    "<html><body>3,1,10,100,7,128,Night Drive, Part 2</body></html>".getBytes("ISO-8859-1"));
            // No response is registered for this path; its tags come from the metadata stored
            // under the URL.
            String web = server.url("/song.ogg");
            ShadowMediaMetadataRetriever.addMetadata(web, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Web Band");
            Helpers.savePlaylist(new String[] {web, "Song", "URL"}, new String[] {server.url("/live"), "Radio", "LIVE_STREAM"});
            open();
            trackInfo(0);
            awaitInfo();
            assertEquals("Song", info(R.id.title_text));
            assertEquals("Web Band", info(R.id.artist_text));
            assertEquals(null, info(R.id.album_text));

            ShadowDialog.getLatestDialog().dismiss();
            trackInfo(1);
            // The live-stream details appear only after the server's reply, so the test waits for
            // that view rather than the dialog.
            Helpers.await(() -> info(R.id.shoutcast_text) != null);
            String crlf = System.getProperty("line.separator");
            // Stream name, a blank line, then the song from the status page.
            assertEquals("Radio" + crlf + crlf + "Night Drive, Part 2", info(R.id.title_text));
            assertEquals("Status: online" + crlf + "Current Listeners: 3 (7 unique)" + crlf + "Peak Listeners: 10" + crlf
                    + "Max Listeners: 100" + crlf + "Bitrate: 128", info(R.id.shoutcast_text));
            // The status request must carry a Mozilla User-Agent header.
            assertTrue(server.requestHeads.get("/7.html").contains("User-Agent: Mozilla"));
        }
    }

    @Test
    public void cancellingTheInfoRequestShowsNoInfo() throws Exception {
        try (TestServer server = new TestServer()) {
            server.respond("/7.html", "HTTP/1.0 200 OK\nContent-Type: text/html\n", "1,1,1,1,1,1,Song".getBytes("ISO-8859-1"));
            // Held, so the reply waits until the test has cancelled the dialog.
            server.held.add("/7.html");
            Helpers.savePlaylist(new String[] {server.url("/live"), "Radio", "LIVE_STREAM"});
            open();
            trackInfo(0);
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            // Waiting until the request reaches the server makes the cancel fall mid-request.
            Helpers.await(() -> server.requestHeads.containsKey("/7.html"));
            AsyncTask<?, ?, ?> request = (AsyncTask<?, ?, ?>) soundboard.currentTask;
            waiting.cancel();
            // the answer comes after the cancel, and is dropped
            server.held.remove("/7.html");
            // Once the task finishes, the dropped reply must have opened no new dialog and left
            // the cancelled one hidden.
            Helpers.await(() -> request.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals(waiting, ShadowDialog.getLatestDialog());
            assertFalse(waiting.isShowing());
        }
    }
}
