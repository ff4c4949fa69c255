/*
 * Holds a grid cell's thumbnail view, stored as the cell's tag for reuse.
 */
package com.mivorio.dev83089.app86605;

import android.widget.ImageView;

final class Gallery1859ViewHolder
{
    ImageView thumbnail = null;
}
