package com.mivorio.dev83089.app86605;

import android.graphics.Bitmap;

/** A bitmap and the rotation it is shown with. */
final class BitmapSource
{
	private final Bitmap bitmap;
	/**
	 * The rotation is stored exactly as given; nothing here checks its range.
	 */
	private final int rotation;

	BitmapSource(Bitmap bitmap, int rotation)
	{
		this.bitmap = bitmap;
		this.rotation = rotation;
	}

	Bitmap getBitmap()
	{
		return bitmap;
	}

	int getRotation()
	{
		return rotation;
	}
}
