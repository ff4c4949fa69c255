package com.mivorio.dev83089.app86605;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of a photo pager: the photo from the assets, zoomable, with its title and caption
 * shown while captions are visible.
 */
public class PhotoViewerFragment extends Fragment implements ImageLoadCallback
{
	private ImageLoader loader;
	private ImageViewTouch photo;
	private View captionBox;

	static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, ImageLoader loader)
	{
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("path", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionVisible", captionVisible);
		fragment.setArguments(args);
		// Held only in the field. The arguments keep the strings and the caption flag.
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// The view is not attached here, because the pager adds it.
		View page = inflater.inflate(R.layout.photo_page, container, false);
		photo = (ImageViewTouch) page.findViewById(R.id.photo);
		captionBox = page.findViewById(R.id.caption_box);
		((TextView) page.findViewById(R.id.photo_title)).setText(args.getString("title"));
		((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
		captionBox.setVisibility(args.getBoolean("captionVisible") ? View.VISIBLE : View.GONE);
		// the activity's wallpaper and share menu is reached by a long press on the photo
		registerForContextMenu(photo);

		// the loader can't be kept in a saved state, so a restored page makes its own
		if (loader == null)
			loader = ImageLoader.create(getActivity());
		// A non-null result is shown at once. Otherwise onImageLoaded is called later.
		BitmapDrawable cached = loader.load(args.getString("path"), this);
		if (cached != null)
			onImageLoaded(cached);
		return page;
	}

	@Override
	public void onImageLoaded(BitmapDrawable image)
	{
		// A load that ends before the view exists, or that brings no image, changes nothing.
		if (photo != null && image != null)
			photo.setImageSource(image.getBitmap(), 0, true);
	}

	// immediate: the change shows at once; otherwise with the page's next frame
	void setCaptionVisible(final boolean visible, boolean immediate)
	{
		// Stored first, so a page whose view is rebuilt later shows the new state.
		getArguments().putBoolean("captionVisible", visible);
		// Without a view yet, only the argument changes.
		if (captionBox == null)
			return;
		Runnable apply = new Runnable() {
			public void run() {
				captionBox.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		};
		if (immediate)
			apply.run();
		else
			captionBox.post(apply);
	}
}
