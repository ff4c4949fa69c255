/*
 * Checks the app's shell: the dashboard list and the section activity one of its rows opens, and
 * the text of the About dialog.
 */
package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * A package prefix with a trailing dot; GalleryViewerTest also uses it to build activity class
     * names.
     */
    static final String PKG = "com.mivorio.dev83089.app86605.";

    @Test
    public void dashboardTapStartsTheSection() {
        MivorioDashboardActivity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
        ListView list = dashboard.getListView();
        // The dashboard lists 15 entries. The fifth, at index 4, is Jaguar, and tapping it must
        // start Gallery1769_Index.
        assertEquals(15, list.getCount());
        assertEquals("Jaguar", list.getItemAtPosition(4));
        shadowOf(list).performItemClick(4);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PKG + "Gallery1769_Index", started.getComponent().getClassName());
    }

    @Test
    public void aboutDialogShowsNameAndVersion() throws Exception {
        MivorioDashboardActivity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
        // The factory's dialog is shown directly rather than through a menu, and its message must
        // read Version 1.0.
        AboutDialogFactory.create(dashboard).show();
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        TextView message = about.findViewById(android.R.id.message);
        assertEquals("Version 1.0", message.getText().toString());
    }
}
