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
 * Grid adapter for the index thumbnails, filled from the photo_index_files array and using
 * ImageLoader for asynchronous bitmap loading.
 */
public final class Gallery1854IndexAdapter extends BaseAdapter {

    final Gallery1854_Index index;

    private Context context;
    private ImageLoader imageLoader = null;

    int photoIndexFilesId = R.array.Gallery1854_photo_index_files;

    Resources resources;
    String[] fileNames;
    private final LayoutInflater inflater;

    public Gallery1854IndexAdapter(Gallery1854_Index index, Context c) {
        this.index = index;
        resources = index.getResources();
        // The file list is read once here, so the count stays fixed for this adapter's lifetime.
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
        // No item objects are exposed; callers work with the position only.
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
                    // Passing false attaches the inflated view to nothing, as an AdapterView
                    // requires, while still using the parent for layout params.
                    output = inflater.inflate(R.layout.index_grid_entry, parent, false);
                    if (output != null) {
                        // Create a ViewHolder to hold child views.
                        final Gallery1854IndexViewHolder holder = new Gallery1854IndexViewHolder();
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
                final Gallery1854IndexViewHolder holder = (Gallery1854IndexViewHolder) output
                        .getTag();
                // Did we get a valid ViewHolder?
                if (holder != null && holder.thumbnail != null) {
                    // The index path is built the same way as the pager's path, but from the
                    // photo_index_files array, which can name different files.
                    final String path = "Gallery1854/gallery_86605_83089_1854/" + fileNames[position];
                    
                    // The request keeps the ImageView and path so an asynchronous result can be
                    // delivered to the view.
                    final ThumbnailLoadRequest request = new ThumbnailLoadRequest(
                            holder.thumbnail, path);
                    // Note which image this ImageView is waiting for.
                    holder.thumbnail.setTag(path);
                    // Until the load ends, a reused cell shows no other photo.
                    holder.thumbnail.setImageDrawable(null);
                    // Ask the ImageLoader instance for the bitmap.
                    // In cases where the Drawable has a bitmap ready, we get it back immediately.
                    final BitmapDrawable bitmap = imageLoader.load(path, request);

                    // A null result means the load is still pending, and the path tag stays on the
                    // view so a late result can be checked against it.
                    if (bitmap != null) {
                        // If we got a bitmap, then use it.
                        holder.thumbnail.setImageDrawable(bitmap);
                        // Clearing the tag marks the view as no longer waiting, so a late
                        // asynchronous result for an older path can be told apart.
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }
        // Null is returned when inflation fails or the position is negative.
        return output;
    }
}
