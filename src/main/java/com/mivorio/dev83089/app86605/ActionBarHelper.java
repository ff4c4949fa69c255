/*
 * Maps the running activity to its slot in the activity_classes resource array and sets up the
 * custom action bar for it. getActivityIndex finds that slot by class name, and getActivityTitle
 * turns a slot into a title from activity_titles. setupActionBar uses the same index to preselect
 * an entry in a drop-down list built from activity_titles. The two arrays must therefore be kept
 * in the same order.
 */
package com.mivorio.dev83089.app86605;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import junit.framework.Assert;

final class ActionBarHelper {

    /**
     * Each candidate name is the package name plus "." plus the array entry, so entries are class
     * names relative to the app package; for package p and entry "Main" the match is against
     * "p.Main". The first match wins, and -1 comes back when nothing matches.
     */
    static int getActivityIndex(final Context context) {
        Resources res = context.getResources();
        String[] activityClasses = res.getStringArray(R.array.activity_classes);
        int result = -1;

        String ourClassName = context.getClass().getName();
        String packageName = context.getPackageName();

        for (int i=0, clsCnt=activityClasses.length; i < clsCnt; i++) {
            String clsName = packageName + "." + activityClasses[i];
            if (ourClassName.equals(clsName)) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Any position outside the array gives an empty string, including the -1 that getActivityIndex
     * returns when it finds no match.
     */
    static String getActivityTitle(final Context context, final int position) {
        Resources res = context.getResources();
        String[] activityTitles = res.getStringArray(R.array.activity_titles);
        String result = "";

        if (activityTitles != null && position >= 0 && position < activityTitles.length) {
            result = activityTitles[position];
        }

        return result;
    }

    static void setupActionBar(final Context context, final int currentActivityIdx, final Intent launchIntent) {
        // Only an Activity can look up the action bar view, so any other context is ignored.
        if (!(context instanceof Activity)) return;

        final Activity activity = (Activity)context;

        // Find the action bar view
        ActionBar actionBar = (ActionBar)activity.findViewById(R.id.actionbar);

        // A layout without a view whose id is actionbar gets no setup at all.
        if (actionBar != null) {
            activity.getMenuInflater().inflate(R.menu.actionbar, actionBar.getMenu());

            // Home button
            com.markupartist.android.widget.Action homeAction = actionBar.getHomeAction();
            if (homeAction != null) {
                // The launch intent passed in becomes the target of the home action.
                homeAction.setIntent(launchIntent);
                actionBar.d();
            } else {
                Toast.makeText(context, "No home icon for this activity.", Toast.LENGTH_SHORT).show();
            }

            actionBar.c();

            actionBar.b();

            // Title mode: list of the activity titles
            String packageName = context.getPackageName();
            // An activity missing from activity_classes gets index -1, which fails this assertion
            // before any navigation state is set.
            Assert.assertTrue(currentActivityIdx >= 0);
            actionBar.setNavigationMode(1);
            actionBar.setSelectedNavigationItem(currentActivityIdx);

            ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(context,
                    R.array.activity_titles,
                    R.layout.actionbar_list_mode_title);

            list.setDropDownViewResource(R.layout.actionbar_list_dropdown_item);

            // Selections go to ActionBarNavigationListener, which receives the current index, the
            // package name and the action bar.
            actionBar.setListNavigationCallbacks(list, new ActionBarNavigationListener(context,
                    currentActivityIdx,
                    packageName,
                    actionBar));
        }
    }
}
