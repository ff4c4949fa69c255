/*
 * Holds a grid cell's thumbnail ImageView; it is stored as the cell's tag so a reused cell skips
 * findViewById.
 */
package com.mivorio.dev83089.app86605;

import android.widget.ImageView;

final class Gallery1811IndexViewHolder {
   ImageView thumbnail = null;
}
