/*
 * Holds the title, subtitle and icon views of one list row for reuse.
 */
package com.mivorio.dev83089.app86605;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemViewHolder {
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
}
