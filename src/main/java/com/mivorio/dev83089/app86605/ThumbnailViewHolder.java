/*
 * Holds a grid cell's thumbnail ImageView, so a reused cell needs no new findViewById lookup.
 */
package com.mivorio.dev83089.app86605;

import android.widget.ImageView;

final class ThumbnailViewHolder {
	
	ThumbnailViewHolder() {
		thumbnail = null;
	}

	ImageView thumbnail;
}
