/*
 * Caches a grid cell's thumbnail view so recycled cells skip the lookup.
 */
package com.mivorio.dev83089.app86605;

import android.widget.ImageView;

final class Gallery1854IndexViewHolder {

    ImageView thumbnail = null;

}
