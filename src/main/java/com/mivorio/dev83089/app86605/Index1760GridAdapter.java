/*
 * Feeds the index screen a grid of thumbnails, one cell per entry in the photo_index_files array,
 * each loaded through an ImageLoader. The constructor reads the file names once, so the count
 * stays fixed for the adapter's lifetime. getView inflates new cells and keeps a view holder in
 * each view's tag. It sizes the thumbnail as a square from the index activity's galleryItemSize.
 * It then shows a bitmap the loader returns at once, or leaves the cell blank with the path stored
 * in its tag.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class Index1760GridAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
	private Context context = null;
    final Gallery1760_Index index;
	private ImageLoader imageCache = null;

    int photoIndexFilesId = R.array.Gallery1760_photo_index_files;
    Resources resources;
    String[] fileNames;

    public Index1760GridAdapter(Gallery1760_Index gallery, Context aApplicationContext) {
        index = gallery;
        resources = index.getResources();
        fileNames = resources.getStringArray(photoIndexFilesId);
		context = aApplicationContext;
		inflater = LayoutInflater.from(aApplicationContext);
        imageCache = ImageLoader.create(aApplicationContext);
	}

	@Override
	public int getCount() {
		return fileNames.length;
	}

	@Override
	public Object getItem(int position) {
		// There are no item objects; callers work with the position, which getItemId also returns
		// as the id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retView = null;

        // A negative position returns a null view.
        if (position >= 0) {
            if (convertView == null) {
                // Inflate the layout from XML
                if (inflater != null) {

                    // Passing false leaves attaching the view to the grid itself, while the parent
                    // still supplies layout parameters.
                    retView = inflater.inflate(R.layout.index_grid_entry, parent, false);

                    // Check that the layout was inflated
                    if(retView != null) {
                        // Create view holder
                        Index1760ViewHolder newHolder = new Index1760ViewHolder();

                        // Initialize image view holder
                        newHolder.thumbnail = (ImageView) retView.findViewById(R.id.thumbnail);

                        // Set view size
                        newHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(index.galleryItemSize, index.galleryItemSize));

						retView.setTag(newHolder);
                    }
                }
            }
            else {
                // Take the returned recycled view
				retView = convertView;
            }

			if(retView != null) {
				// A recycled view without a holder in its tag is returned as it is, with no image
				// set.
				Index1760ViewHolder viewHolder = (Index1760ViewHolder) retView.getTag();
				if (viewHolder != null && viewHolder.thumbnail != null) {

					// Get bitmap from cache
					final String path = "Gallery1760/gallery_86605_83089_1760/" + fileNames[position];
					ThumbnailLoadRequest request = new ThumbnailLoadRequest(viewHolder.thumbnail, path);

					// Set Tag for Lazy loading
					viewHolder.thumbnail.setTag(path);
					// Until the load ends, a reused cell shows no other photo.
					viewHolder.thumbnail.setImageDrawable(null);

					// A drawable returned here is shown at once and the tag is cleared. On null
					// the cell stays blank and keeps the path tag, and the request holds the view
					// and path.
					BitmapDrawable bd = imageCache.load(path, request);
					if (bd != null) {
						viewHolder.thumbnail.setImageDrawable(bd);
						viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

        return retView;
    }
}
