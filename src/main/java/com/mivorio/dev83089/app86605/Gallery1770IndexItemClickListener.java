package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Invokes an intent to show the specific gallery photo.
 */
final class Gallery1770IndexItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The index activity is both the context for the intent and the activity that starts the
     * gallery.
     */
    final Gallery1770_Index index;

    Gallery1770IndexItemClickListener(Gallery1770_Index index) {
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = null;

        try {
            // The class is looked up by name, and a missing class is caught below.
            intent = new Intent(index, Class.forName("com.mivorio.dev83089.app86605.Gallery1770"));

            // Reuse the running gallery activity instead of stacking a new one
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The gallery opens at the photo that was clicked.
            intent.putExtra("index_position", position);
            // The position is the grid position, passed unchanged.
            index.startActivity(intent);
        }
        catch (ClassNotFoundException e) {
            // Gallery activity not available; ignore the click
        }
    }
}
