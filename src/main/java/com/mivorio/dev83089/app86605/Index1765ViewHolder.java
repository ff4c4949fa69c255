package com.mivorio.dev83089.app86605;

import android.widget.ImageView;

// A view holder class to hold references to the views for each data item
final class Index1765ViewHolder
{
    /**
     * This stays null until getView finds the thumbnail view.
     */
    ImageView thumbnail = null;
}
