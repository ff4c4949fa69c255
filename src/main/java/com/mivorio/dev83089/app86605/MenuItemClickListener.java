package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

/**
 * A listener for a menu item that saves the list position and goes back to the directory list.
 *
 */
final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final Audio10927 activity;

    MenuItemClickListener(final Audio10927 activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // The position is saved before leaving the list so it can be restored later.
        activity.saveListPosition();
        activity.backToDirs();
        return true;
    }
}
