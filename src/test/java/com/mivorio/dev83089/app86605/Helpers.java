/*
 * Collects the steps the tests share. It supplies the list of gallery ids behind the parameterized
 * tests, looks up per-gallery string arrays by resource name, finds the page the pager shows by
 * its left edge, simulates swipes and button taps, builds context menus, saves a playlist file,
 * polls until background work is done, and asserts sharing and wallpaper results. Most actions
 * idle Robolectric's main looper afterwards, so callers read the screen after posted work has run.
 * The class keeps no state of its own; assertWallpaperSet resets the toast and wallpaper shadows
 * it reads.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests do as a user would: swipe, tap an action, long-press, read the screen. */
final class Helpers {
    /**
     * Fourteen ids; each one names an activity GalleryNNNN and resource arrays prefixed
     * GalleryNNNN_.
     */
    static final String[] GALLERIES = {"1759", "1760", "1761", "1765", "1769", "1770", "1772", "1810",
            "1811", "1851", "1854", "1857", "1859", "1873"};

    /**
     * Wraps each id in a one-element array, the shape the parameterized runner passes to a test
     * constructor.
     */
    static List<Object[]> galleries() {
        List<Object[]> list = new ArrayList<Object[]>();
        for (String id : GALLERIES)
            list.add(new Object[] {id});
        return list;
    }

    /**
     * Resolves an array id by name at run time; id 1759 with name photo_titles gives
     * Gallery1759_photo_titles. getIdentifier returns 0 when there is no such array, and a later
     * getStringArray then throws.
     */
    static int array(String id, String name) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier("Gallery" + id + "_" + name, "array", context.getPackageName());
    }

    /**
     * A position past the end of photo_titles throws ArrayIndexOutOfBoundsException.
     */
    static String title(Context context, String id, int position) {
        return context.getResources().getStringArray(array(id, "photo_titles"))[position];
    }

    /**
     * The pager can hold several page children, so the shown one is picked by where it starts:
     * left padding plus the current item times width plus margin. With no padding, width 480 and
     * margin 0, item 2 starts at 960. If no child sits exactly there, for instance mid-scroll, the
     * test fails.
     */
    static View currentPage(PhotoViewPager pager) {
        int left = pager.getPaddingLeft() + pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == left)
                return pager.getChildAt(i);
        throw new AssertionError("no page shown");
    }

    static String shownTitle(PhotoViewPager pager) {
        return ((TextView) currentPage(pager).findViewById(R.id.photo_title)).getText().toString();
    }

    static View captionBox(PhotoViewPager pager) {
        return currentPage(pager).findViewById(R.id.caption_box);
    }

    static ImageViewTouch shownPhoto(PhotoViewPager pager) {
        return (ImageViewTouch) currentPage(pager).findViewById(R.id.photo);
    }

    /** Waits for the image loader's thread to deliver the picture. */
    static void waitForImage(android.widget.ImageView view) {
        await(() -> view.getDrawable() != null);
    }

    /**
     * Drags in six steps of a tenth of the width, 60 percent in all, advancing the looper 16 ms
     * before each step so the steps are spread over time. Two seconds of looper time after
     * endFakeDrag let the pager settle.
     */
    static void swipeLeft(PhotoViewPager pager) {
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            // A negative offset moves the content left, towards the next page.
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * The button is matched by its exact text anywhere under the action bar; if none matches, the
     * test fails with the word in the message.
     */
    static void clickAction(Activity activity, String word) {
        Button action = findButton(activity.findViewById(R.id.actionbar), word);
        assertNotNull("no action " + word, action);
        action.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only direct children of the action bar are searched, and the first Spinner among them is
     * returned.
     */
    static android.widget.Spinner sectionList(Activity activity) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.actionbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof android.widget.Spinner)
                return (android.widget.Spinner) bar.getChildAt(i);
        throw new AssertionError("no section list");
    }

    /**
     * Depth-first in child order: returns the first Button whose text equals the word, or null if
     * none does.
     */
    private static Button findButton(View view, String word) {
        if (view instanceof Button && word.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), word);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Long-presses the view and picks the context menu item of the group. */
    static MenuItem contextItem(View view, int group) {
        assertNotNull(view);
        // createContextMenu fills the builder from the view's own context-menu code, so the items
        // are the ones a long press would offer.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return itemOfGroup(menu, group);
    }

    /**
     * Returns the first item whose group id matches; item ids are ignored.
     */
    private static MenuItem itemOfGroup(android.view.Menu menu, int group) {
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == group)
                return menu.getItem(i);
        throw new AssertionError("no context item of group " + group);
    }

    /** A long press on a list or grid row: it hands its position to the screen's context menu. */
    static MenuItem contextItem(Activity activity, android.widget.AbsListView list, int position, int group) {
        // The menu info carries the row view and uses the position as both position and id.
        android.view.ContextMenu menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, list,
                new android.widget.AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position));
        return itemOfGroup(menu, group);
    }

    /** Saves the soundboard's playlist with the tracks {file or URL, title, type}, as the app does. */
    static void savePlaylist(String[]... tracks) throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Splits the tracks into four parallel arrays indexed alike; each description is made from
        // the title, so Horn gives "About Horn.".
        int n = tracks.length;
        String[] files = new String[n], titles = new String[n], descriptions = new String[n], types = new String[n];
        for (int i = 0; i < n; i++) {
            files[i] = tracks[i][0];
            titles[i] = tracks[i][1];
            descriptions[i] = "About " + tracks[i][1] + ".";
            types[i] = tracks[i][2];
        }
        // Builds a playlist owned by the Audio10927 class from the parallel arrays and saves it
        // through PlaylistFile as Audio10927_playlist.json in the application context.
        Playlist playlist = new PlaylistBuilder("Audio10927/playlist_86605_83089_10927", 1)
                .setOwner(Audio10927.class.getName()).addTracks(files, titles, descriptions, types).build();
        new PlaylistFile(playlist).save(context, "Audio10927_playlist.json");
    }

    /** Lets the app's background work finish: runs the main looper until the condition holds. */
    static void await(java.util.function.BooleanSupplier done) {
        // Each round checks the condition, then advances the looper 20 ms and sleeps 20 ms of real
        // time so other threads can progress. After at most 250 rounds, about five seconds, the
        // final check fails with timed out.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A context item of a group that the menu doesn't offer, for the row at the list position. */
    static MenuItem contextGroup(int position, int group) {
        // The item id carries the position and the group is set freely, so a handler can be fed a
        // group that the real menu lacks.
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    /**
     * Copies the stream in 8 KB chunks, stops at the first read that returns no bytes, and closes
     * the stream.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** The next started activity is a chooser sharing the asset as a JPEG the provider serves. */
    static void assertSharesPhoto(Activity activity, String assetPath) throws Exception {
        // getNextStartedActivity removes the intent it returns. The URI must be the provider
        // authority followed by the asset path, and reading it through the content resolver must
        // give the same bytes as the asset itself.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + assetPath, uri.toString());
        assertEquals("image/jpeg", activity.getContentResolver().getType(uri));
        assertArrayEquals(read(activity.getAssets().open(assetPath)),
                read(activity.getContentResolver().openInputStream(uri)));
    }

    /** The photo became the wallpaper; the change's broadcast brings the toast, if any. */
    static void assertWallpaperSet(Activity activity, String toast) {
        // The system bitmap on the shadow proves the wallpaper was set, and the reset clears it
        // for the next check. The broadcast is sent here by hand, and the toast is reset
        // afterwards so the following check sees only its own.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        ShadowWallpaperManager.reset();
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }
}
