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

/**
 * Thumbnail grid adapter over photo_index_files, loading images asynchronously through
 * ImageLoader.
 */
public final class Gallery1857IndexAdapter extends BaseAdapter {

    final Gallery1857_Index index;

    private Context context;
    private ImageLoader imageLoader = null;

    int photoIndexFilesId = R.array.Gallery1857_photo_index_files;

    Resources resources;
    String[] fileNames;
    private final LayoutInflater inflater;

    public Gallery1857IndexAdapter(Gallery1857_Index index, Context c) {
        this.index = index;
        resources = index.getResources();
        // Read once here, so the count stays fixed afterwards.
        fileNames = resources.getStringArray(photoIndexFilesId);
        context = c;
        inflater = LayoutInflater.from(c);
        imageLoader = ImageLoader.create(c);
    }

    @Override
    public final int getCount() {
        return fileNames.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item objects; only positions are used.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View output = null;
        // Make sure we have a valid position.
        if (position >= 0) {
            // If not recycling, inflate the layout.
            if (convertView == null) {
                if (inflater != null) {
                    // false keeps the inflated view unattached, as AdapterView requires.
                    output = inflater.inflate(R.layout.index_grid_entry, parent, false);
                    if (output != null) {
                        // Create a ViewHolder to hold child views.
                        final Gallery1857IndexViewHolder holder = new Gallery1857IndexViewHolder();
                        // Get the thumbnail view.
                        holder.thumbnail = (ImageView) output.findViewById(R.id.thumbnail);
                        // Set the size of the thumbnail.
                        holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                                index.itemSize, index.itemSize));
                        // Cache the ViewHolder in the container view.
                        output.setTag(holder);
                    }
                }
            } else {
                // Recycling? Just reuse the view passed in.
                output = convertView;
            }
            // Did we finally get a valid view object?
            if (output != null) {
                // Retrieve the ViewHolder.
                final Gallery1857IndexViewHolder holder = (Gallery1857IndexViewHolder) output
                        .getTag();
                // Did we get a valid ViewHolder?
                if (holder != null && holder.thumbnail != null) {
                    // Built from the index file list, which can differ from the pager's file list.
                    final String path = "Gallery1857/gallery_86605_83089_1857/" + fileNames[position];
                    
                    // Carries the view and path to deliver an asynchronous result.
                    final ThumbnailLoadRequest request = new ThumbnailLoadRequest(
                            holder.thumbnail, path);
                    // Note which image this ImageView is waiting for.
                    holder.thumbnail.setTag(path);
                    // Until the load ends, a reused cell shows no other photo.
                    holder.thumbnail.setImageDrawable(null);
                    // Ask the ImageLoader instance for the bitmap.
                    // In cases where the Drawable has a bitmap ready, we get it back immediately.
                    final BitmapDrawable bitmap = imageLoader.load(path, request);

                    // Null means the load is still pending, and the path tag is left in place for
                    // checking later.
                    if (bitmap != null) {
                        // If we got a bitmap, then use it.
                        holder.thumbnail.setImageDrawable(bitmap);
                        // The cleared tag shows the view is no longer waiting on a load.
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }
        // Null when inflation failed or the position is negative.
        return output;
    }
}
