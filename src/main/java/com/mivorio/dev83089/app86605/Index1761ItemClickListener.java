package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Invokes an intent to show the specific gallery photo.
 */
final class Index1761ItemClickListener implements AdapterView.OnItemClickListener {
    final Gallery1761_Index index;

    Index1761ItemClickListener(Gallery1761_Index index) {
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = null;

        try {
            // The gallery class is looked up by name. A ClassNotFoundException is caught below.
            intent = new Intent(index, Class.forName("com.mivorio.dev83089.app86605.Gallery1761"));

            // Reuse the running gallery activity instead of stacking a new one
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The gallery opens at the photo whose grid position was clicked.
            intent.putExtra("index_position", position);
            index.startActivity(intent);
        }
        catch (ClassNotFoundException e) {
            // Gallery activity not available; ignore the click
        }
    }
}
