/*
 * Opens the Gallery1873 activity for a tapped grid cell and passes the tapped position as the
 * index_position extra. CLEAR_TOP closes any activities above an existing gallery instance in the
 * task.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery1873IndexItemClickListener implements AdapterView.OnItemClickListener
{
    final Gallery1873_Index index;

    Gallery1873IndexItemClickListener(Gallery1873_Index index)
    {
        this.index = index;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
            // The class is looked up by name, and if it cannot be found the catch leaves the tap
            // with no effect.
            Class cls = Class.forName("com.mivorio.dev83089.app86605.Gallery1873");
            Intent intent = new Intent(index, cls);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            index.startActivity(intent);
        }
        catch (ClassNotFoundException ex)
        {
        }
    }
}
