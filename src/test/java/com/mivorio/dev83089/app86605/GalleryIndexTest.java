/*
 * Runs parameterized Robolectric tests once for each gallery id from Helpers.galleries(). Each run
 * loads the class Gallery<id>_Index by name and checks its thumbnail grid, taps and long-press
 * actions, about dialog and section list.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The jobs of each of the fourteen thumbnail grids, run through its own screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryIndexTest {
    /**
     * The name pattern labels each run with the index class it exercises.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}_Index")
    public static List<Object[]> galleries() {
        return Helpers.galleries();
    }

    private final String id;

    public GalleryIndexTest(String id) {
        this.id = id;
    }

    private Activity start() throws Exception {
        // The class is found by name at run time, so the cast to Activity is unchecked.
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(ShellTest.PKG + "Gallery" + id + "_Index");
        Activity index = Robolectric.buildActivity(cls).setup().get();
        ShadowLooper.idleMainLooper();
        return index;
    }

    /**
     * Builds the asset path of the full photo at a position from this gallery's photo_files array.
     */
    private String photo(Activity index, int position) {
        return "Gallery" + id + "/gallery_86605_83089_" + id + "/"
                + index.getResources().getStringArray(Helpers.array(id, "photo_files"))[position];
    }

    @Test
    public void showsEveryThumbnailAndOpensTheTappedPhoto() throws Exception {
        Activity index = start();
        GridView grid = (GridView) index.findViewById(R.id.gridview);
        int count = index.getResources().getStringArray(Helpers.array(id, "photo_index_files")).length;
        assertEquals(count, grid.getCount());
        // Every cell is laid out, so each thumbnail can be waited for.
        assertEquals(count, grid.getChildCount());
        for (int i = 0; i < count; i++)
            Helpers.waitForImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));

        // a cell that scrolls round to a photo still loading shows no other photo meanwhile
        ImageView cell = grid.getChildAt(0).findViewById(R.id.thumbnail);
        Object shown = cell.getDrawable();
        // A second screen's adapter reuses the first grid's cell for position 1, and the cell's
        // drawable has to change at once instead of keeping the old photo.
        Activity fresh = Robolectric.buildActivity(index.getClass()).create().get();
        ((GridView) fresh.findViewById(R.id.gridview)).getAdapter().getView(1, grid.getChildAt(0), grid);
        assertNotSame(shown, cell.getDrawable());

        // Clicking position 2 opens the viewer activity with index_position 2.
        shadowOf(grid).performItemClick(2);
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(ShellTest.PKG + "Gallery" + id, viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesOrSetsWallpaper() throws Exception {
        Activity index = start();
        GridView grid = (GridView) index.findViewById(R.id.gridview);
        // This long-press choice has to share the full photo behind the second thumbnail.
        index.onContextItemSelected(Helpers.contextItem(index, grid, 1, 3));
        Helpers.assertSharesPhoto(index, photo(index, 1));

        // Gallery1770_Index's own receiver reports only a failure
        index.onContextItemSelected(Helpers.contextItem(index, grid, 2, 1));
        Helpers.assertWallpaperSet(index, id.equals("1770") ? null : "Wallpaper set successfully.");
    }

    @Test
    public void aboutAndSectionList() throws Exception {
        Activity index = start();
        index.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the list shows this gallery, and showing it started nothing
        Spinner sections = Helpers.sectionList(index);
        // The selected position indexes activity_classes, whose entry there names this index
        // class.
        int current = sections.getSelectedItemPosition();
        assertEquals(ShellTest.PKG + "Gallery" + id + "_Index",
                ShellTest.PKG + index.getResources().getStringArray(R.array.activity_classes)[current]);
        // An empty next-started queue shows the initial selection triggered no navigation.
        assertNull(shadowOf(index).getNextStartedActivity());

        // picking the soundboard starts it, and the list goes on showing this gallery
        sections.setSelection(14);
        // Idling lets the selection listener act on position 14.
        ShadowLooper.idleMainLooper();
        assertEquals(ShellTest.PKG + "Audio10927", shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertEquals(current, sections.getSelectedItemPosition());
    }
}
