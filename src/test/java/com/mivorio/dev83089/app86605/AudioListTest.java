/*
 * Runs Robolectric tests of the Audio10927 soundboard screen. Each test opens the activity through
 * open(), which runs setup and then lets ServiceHost run the services the screen started, so the
 * playlist is loaded, expanded and saved before any assertion. playlistServices() narrows the
 * started services to those whose names begin with Playlist, so tests can check which load steps
 * ran and in what order. Other tests drive the options and context menus and check toasts, stored
 * preferences and started intents.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The soundboard list: building, saving and loading its playlist, and its menus. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    /**
     * Records the services the activity starts and runs them on demand. A new one is made per
     * test, and tests that reopen the screen clear it so only the new start is counted.
     */
    private ServiceHost services;

    @Before
    public void host() {
        services = new ServiceHost();
    }

    /**
     * Reads the item_title text of each child row currently laid out and skips rows without that
     * view. It covers only the rows on screen, not the whole adapter.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            if (title != null)
                titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * Filters a copy so services.started itself stays intact for later checks.
     */
    private List<Class<?>> playlistServices() {
        List<Class<?>> started = new ArrayList<Class<?>>(services.started);
        started.removeIf(service -> !service.getSimpleName().startsWith("Playlist"));
        return started;
    }

    /**
     * Running the queued services right after setup fills the list before the caller looks at it.
     */
    private ActivityController<Audio10927> open() {
        ActivityController<Audio10927> controller = Robolectric.buildActivity(Audio10927.class).setup();
        services.run();
        return controller;
    }

    @Test
    public void firstStartBuildsAndSavesTheListAndTheNextLoadsIt() {
        // No saved file exists yet, so the list is built through the expander and then saved.
        ActivityController<Audio10927> first = open();
        assertEquals(List.of("Engine start", "Horn", "Rev"), titles(first.get().getListView()));
        assertEquals(List.of(PlaylistLoader.class, PlaylistExpander.class, PlaylistSaver.class), playlistServices());
        assertTrue(first.get().getFileStreamPath("Audio10927_playlist.json").exists());
        first.pause().stop().destroy();

        // After clearing, the second start shows loader then saver with no expander, because the
        // saved file was read.
        services.started.clear();
        Audio10927 again = open().get();
        assertEquals(List.of("Engine start", "Horn", "Rev"), titles(again.getListView()));
        assertEquals(List.of(PlaylistLoader.class, PlaylistSaver.class), playlistServices());
    }

    @Test
    public void staleOrBrokenSavedListIsBuiltAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saves a list with the right name and owner, which is then aged so the screen rejects it.
        Playlist old = new PlaylistBuilder(context).setName("Audio10927/playlist_86605_83089_10927")
                .setOwner(Audio10927.class.getName()).build();
        new PlaylistFile(old).save(context, "Audio10927_playlist.json");
        File saved = context.getFileStreamPath("Audio10927_playlist.json");
        // Pushes back both the file's modified time and every "timestamp" value inside the JSON,
        // each set to 1000.
        saved.setLastModified(0);
        String json = new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8");
        java.nio.file.Files.write(saved.toPath(), json.replaceAll("\"timestamp\":\\d+", "\"timestamp\":1000").getBytes("UTF-8"));
        assertEquals(List.of("Engine start", "Horn", "Rev"), titles(open().get().getListView()));
        // Index 1 is the step after the loader, and an expander there shows the list was rebuilt,
        // not taken from the file.
        assertEquals(PlaylistExpander.class, playlistServices().get(1));

        services.started.clear();
        // A file that isn't valid JSON also leads to a rebuild.
        java.nio.file.Files.write(saved.toPath(), "{not json".getBytes("UTF-8"));
        assertEquals(List.of("Engine start", "Horn", "Rev"), titles(open().get().getListView()));
        assertEquals(PlaylistExpander.class, playlistServices().get(1));

        // a saved list that another screen owns is built again, and the load is over
        services.started.clear();
        new PlaylistFile(new PlaylistBuilder(context).setName("Audio10927/playlist_86605_83089_10927")
                .setOwner("other").build()).save(context, "Audio10927_playlist.json");
        Audio10927 soundboard = open().get();
        assertEquals(List.of("Engine start", "Horn", "Rev"), titles(soundboard.getListView()));
        assertEquals(PlaylistExpander.class, playlistServices().get(1));
        // A false playlistLoading shows the load finished even though the saved list was rejected.
        assertFalse(soundboard.playlistLoading);
    }

    @Test
    public void listPositionIsKeptForTheNextVisit() throws Exception {
        // Uses thirty rows so the list can scroll as far as position 12.
        String[][] tracks = new String[30][];
        for (int i = 0; i < 30; i++)
            tracks[i] = new String[] {"horn.ogg", "Track " + i, "ASSET"};
        Helpers.savePlaylist(tracks);

        ActivityController<Audio10927> first = open();
        first.get().getListView().setSelection(12);
        // Idling the main looper lets the selection take effect before pause, stop and destroy.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        first.pause().stop().destroy();

        Audio10927 second = open().get();
        // the ad header is the list's first row
        assertEquals(12, second.getListView().getFirstVisiblePosition());
        // Position 12 counts the header, so the first track row shown is Track 11.
        assertEquals("Track 11", titles(second.getListView()).get(0));
    }

    @Test
    public void refreshBuildsTheListAgain() {
        Audio10927 soundboard = open().get();
        services.started.clear();
        Helpers.clickAction(soundboard, "Refresh");
        services.run();
        assertTrue(services.started.contains(PlaylistExpander.class));
        assertEquals(List.of("Engine start", "Horn", "Rev"), titles(soundboard.getListView()));
    }

    @Test
    public void repeatModeFromTheMenuIsKeptAndToasted() {
        Audio10927 soundboard = open().get();
        RoboMenu menu = new RoboMenu(soundboard);
        // Calls the menu callbacks directly on a RoboMenu so item titles can be read back.
        soundboard.onCreateOptionsMenu(menu);
        soundboard.onPrepareOptionsMenu(menu);
        // The repeat_mode item's title names the mode a click moves to: off shows "Repeat current
        // track" and one-track shows "Repeat off", so clicks toggle between the two.
        assertEquals("Repeat current track", menu.findItem(R.id.repeat_mode).getTitle().toString());

        soundboard.onOptionsItemSelected(menu.findItem(R.id.repeat_mode));
        assertEquals("Repeating current song.", ShadowToast.getTextOfLatestToast());
        assertEquals(RepeatMode.ONE_TRACK, soundboard.getRepeatMode());
        soundboard.onPrepareOptionsMenu(menu);
        assertEquals("Repeat off", menu.findItem(R.id.repeat_mode).getTitle().toString());
        soundboard.onOptionsItemSelected(menu.findItem(R.id.repeat_mode));
        assertEquals("Repeat is off.", ShadowToast.getTextOfLatestToast());

        soundboard.onOptionsItemSelected(menu.findItem(R.id.repeat_mode_all));
        assertEquals("Repeating all songs.", ShadowToast.getTextOfLatestToast());
        // kept in the preferences for the next visit
        assertEquals(RepeatMode.ALL_TRACKS, open().get().getRepeatMode());
        soundboard.onOptionsItemSelected(menu.findItem(R.id.repeat_mode_single));
        assertEquals(RepeatMode.ONE_TRACK, soundboard.getRepeatMode());
        soundboard.onOptionsItemSelected(menu.findItem(R.id.repeat_mode_off));
        assertEquals(RepeatMode.OFF, soundboard.getRepeatMode());
    }

    /**
     * Checks that the next started activity is a chooser wrapping a text/plain send intent, and
     * returns the text it carries.
     */
    static String sharedText(Audio10927 activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharesTheSoundboardTheCurrentSongOrATrack() {
        Audio10927 soundboard = open().get();
        soundboard.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals("Listening to Soundboard", sharedText(soundboard));

        // Once a current track is set, the menu share names that track instead of the soundboard.
        soundboard.playlist.setCurrentIndex(1);
        soundboard.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals("Listening to Horn", sharedText(soundboard));

        // the list's rows follow its ad header
        soundboard.onContextItemSelected(Helpers.contextItem(soundboard, soundboard.getListView(), 3, 4));
        // The long-pressed row maps to Rev, the third track, because the header shifts each row
        // down by one.
        assertEquals("Listening to Rev", sharedText(soundboard));
    }

    @Test
    public void settingsChooseTheDefaultPlayModeAndAboutShows() {
        Audio10927 soundboard = open().get();
        soundboard.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
        Intent settings = shadowOf(soundboard).getNextStartedActivity();
        assertEquals(PodcastPreferences.class.getName(), settings.getComponent().getClassName());
        PodcastPreferences prefs = Robolectric.buildActivity(PodcastPreferences.class, settings).setup().get();
        ListPreference playMode = (ListPreference) prefs.findPreference("DEFAULT_PLAY_MODE");
        // "Stream" is the summary before any value is chosen.
        assertEquals("Stream", playMode.getSummary().toString());
        playMode.setValue("DOWNLOAD");
        assertEquals("Download first", playMode.getSummary().toString());
        // ListPreference.setValue persists the choice, and getDefaultPlayMode reads it back as
        // DOWNLOAD.
        assertEquals(PlayMode.DOWNLOAD, PodcastPreferences.getDefaultPlayMode(soundboard));

        soundboard.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing the about dialog leaves the soundboard open.
        assertFalse(soundboard.isFinishing());
    }
}
