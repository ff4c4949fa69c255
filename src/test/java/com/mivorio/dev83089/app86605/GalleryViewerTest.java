/*
 * Runs every test below once for each gallery id that Helpers.galleries returns, so each
 * full-screen viewer is checked the same way. Each test launches the viewer activity by name
 * through start, passing the photo index in the intent. It then acts on the PhotoViewPager's shown
 * page through Helpers: it swipes, taps action-bar buttons, long-presses the photo, and reads the
 * title or the caption box. Sharing and wallpaper checks read the started intents and shadow state
 * that the preceding action left behind.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** The jobs of each of the fourteen full-screen photo viewers, run through its own screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryViewerTest {
    /**
     * The name pattern labels each run by its id, e.g. Gallery1759, and the runner hands each
     * array's single element to the constructor.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static List<Object[]> galleries() {
        return Helpers.galleries();
    }

    /**
     * The gallery number, used to build both the activity class name and the names of its resource
     * arrays.
     */
    private final String id;

    public GalleryViewerTest(String id) {
        this.id = id;
    }

    /**
     * Builds the class name from ShellTest.PKG, the word Gallery and the id (id 1759 gives
     * ...Gallery1759) and starts it through setup with the photo index under index_position.
     * Idling the main looper afterwards lets work the activity posted during setup run before the
     * test reads the screen.
     */
    private ActivityController<FragmentActivity> start(int position) throws Exception {
        @SuppressWarnings("unchecked")
        Class<FragmentActivity> cls = (Class<FragmentActivity>) Class.forName(ShellTest.PKG + "Gallery" + id);
        Intent intent = new Intent().putExtra("index_position", position);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Each viewer layout must hold the pager under R.id.pager; the cast fails if that view is of
     * another type.
     */
    private static PhotoViewPager pager(Activity activity) {
        return (PhotoViewPager) activity.findViewById(R.id.pager);
    }

    @Test
    public void opensAtThePositionAndSwipesToTheNext() throws Exception {
        Activity gallery = start(1).get();
        PhotoViewPager pager = pager(gallery);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Helpers.title(gallery, id, 1), Helpers.shownTitle(pager));
        // The swipe waits until the loader has set the photo's drawable, so the drag runs on a
        // page whose picture is in place.
        Helpers.waitForImage(Helpers.shownPhoto(pager));
        Helpers.swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Helpers.title(gallery, id, 2), Helpers.shownTitle(pager));
    }

    /**
     * The Labels action must hide the caption box, keep it hidden on the next page after a swipe
     * and after recreate, and show it again on a second tap.
     */
    @Test
    public void captionToggleIsKeptAcrossPagesAndRotation() throws Exception {
        ActivityController<FragmentActivity> controller = start(0);
        Activity gallery = controller.get();
        PhotoViewPager pager = pager(gallery);
        assertEquals(View.VISIBLE, Helpers.captionBox(pager).getVisibility());
        Helpers.clickAction(gallery, "Labels");
        assertEquals(View.GONE, Helpers.captionBox(pager).getVisibility());
        Helpers.swipeLeft(pager);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, Helpers.captionBox(pager).getVisibility());
        // recreate replaces the activity object, so every later lookup goes through
        // controller.get() rather than the old gallery reference.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, Helpers.captionBox(pager(controller.get())).getVisibility());
        Helpers.clickAction(controller.get(), "Labels");
        assertEquals(View.VISIBLE, Helpers.captionBox(pager(controller.get())).getVisibility());
    }

    @Test
    public void sharesTheCurrentPhotoThroughTheProvider() throws Exception {
        Activity gallery = start(2).get();
        // The expected asset path joins the gallery folder, its photo subfolder and the file at
        // index 2 of photo_files, which is the photo shown after opening at position 2.
        String photo = "Gallery" + id + "/gallery_86605_83089_" + id + "/"
                + gallery.getResources().getStringArray(Helpers.array(id, "photo_files"))[2];

        // The same share is reached three ways: the action-bar button, the options item and the
        // photo's context item of group 3. Each assertSharesPhoto consumes the chooser it checks,
        // so each check sees only its own.
        Helpers.clickAction(gallery, "Share");
        Helpers.assertSharesPhoto(gallery, photo);

        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Helpers.assertSharesPhoto(gallery, photo);

        MenuItem share = Helpers.contextItem(Helpers.shownPhoto(pager(gallery)), 3);
        gallery.onContextItemSelected(share);
        Helpers.assertSharesPhoto(gallery, photo);
    }

    @Test
    public void setsWallpaperAndToastsWhenItChanged() throws Exception {
        Activity gallery = start(0).get();
        // Gallery1770's own receiver reports only a failure
        String toast = id.equals("1770") ? null : "Wallpaper set successfully.";
        // The wallpaper is set first from the options menu and then from the context item of group
        // 1; each check resets the wallpaper and toast shadows before the next one.
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        Helpers.assertWallpaperSet(gallery, toast);

        MenuItem wallpaper = Helpers.contextItem(Helpers.shownPhoto(pager(gallery)), 1);
        gallery.onContextItemSelected(wallpaper);
        Helpers.assertWallpaperSet(gallery, toast);

        // a change made elsewhere is not announced
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // assertWallpaperSet cleared the last toast, so null here means that this broadcast, sent
        // without the app setting anything, produced no toast.
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndHome() throws Exception {
        // The About item must show a dialog, and the Home action must start the dashboard
        // activity.
        Activity gallery = start(0).get();
        gallery.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        Helpers.clickAction(gallery, "Home");
        Intent home = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MivorioDashboardActivity.class.getName(), home.getComponent().getClassName());
    }
}
