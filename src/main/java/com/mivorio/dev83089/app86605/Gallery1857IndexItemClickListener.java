/*
 * Handles taps on the index grid by starting the Gallery1857 activity, which is looked up by class
 * name, with the tapped grid position passed as the index_position extra.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery1857IndexItemClickListener implements AdapterView.OnItemClickListener {

    final Gallery1857_Index index;

    Gallery1857IndexItemClickListener(Gallery1857_Index index) {
        this.index = index;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final Class<?> galleryClass = Class.forName("com.mivorio.dev83089.app86605.Gallery1857");
            final Intent galleryIndexIntent = new Intent(index, galleryClass);
            // CLEAR_TOP finishes any activities above an existing Gallery1857 instance in the task
            // before the intent is delivered.
            galleryIndexIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryIndexIntent.putExtra("index_position", position);
            index.startActivity(galleryIndexIntent);
        } catch (ClassNotFoundException e) {
        }
    }
}
