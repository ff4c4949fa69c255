/*
 * Builds the cells of the Gallery1859 thumbnail grid, one for each name in the index file array,
 * each holding a square image view of the index's thumbnail size. A recycled cell is reused as
 * given; otherwise a layout is inflated and a holder is set as its tag. Images come from an
 * ImageLoader, which either returns a drawable at once or later calls a ThumbnailLoadRequest. The
 * request fills the view only if its path tag still matches.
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

public final class ThumbnailAdapter extends BaseAdapter
{
    /**
     * The owning index screen, which provides the resources and the thumbnail edge length.
     */
    final Gallery1859_Index index;

    private Context context;
    private final LayoutInflater inflater;
    private ImageLoader thumbnailLoader = null;

    String[] indexFiles;
    /**
     * Names of the photos inside the gallery folder; the array's length is the number of cells.
     */
    int indexArrayId = R.array.Gallery1859_photo_index_files;
    Resources resources;

    public ThumbnailAdapter(Gallery1859_Index index, Context context)
    {
        super();
        this.index = index;
        resources = index.getResources();
        // Loaded once when the adapter is built, so the count and paths do not change afterwards.
        indexFiles = resources.getStringArray(indexArrayId);
        this.context = context;
        inflater = LayoutInflater.from(context);

        thumbnailLoader = ImageLoader.create(context);
    }

    @Override
    public final int getCount()
    {
        return indexFiles.length;
    }

    @Override
    public final Object getItem(int pos)
    {
        // The adapter exposes no item objects, and the id of each position is the position itself.
        return null;
    }

    @Override
    public final long getItemId(int pos)
    {
        return pos;
    }

    private View loadThumbnail(int pos, View convertView, ViewGroup parent)
    {
        View view = null;

        // negative positions get no view
        if (pos >= 0)
        {
            view = convertView;
            // Only newly inflated cells receive a holder; recycled cells keep the one attached
            // when they were first inflated.
            if (view == null)
            {
                if (inflater != null)
                {
                    view = inflater.inflate(R.layout.index_grid_entry, parent, false);

                    if (view != null)
                    {
                        Gallery1859ViewHolder holder = new Gallery1859ViewHolder();

                        holder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                        // every entry uses the index's thumbnail size
                        holder.thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(index.thumbnailSize,
                                                          index.thumbnailSize));
                        view.setTag(holder);
                    }
                }
            }

            if (view != null)
            {
              Gallery1859ViewHolder holder = (Gallery1859ViewHolder)view.getTag();

              if ( (holder != null) && (holder.thumbnail != null) )
              {
                  // Example: the name b.jpg yields Gallery1859/gallery_86605_83089_1859/b.jpg,
                  // used both as the loader key and as the view tag.
                  String filename = "Gallery1859/gallery_86605_83089_1859/" + indexFiles[pos];

                  ThumbnailLoadRequest callback = new ThumbnailLoadRequest(holder.thumbnail, filename);

                  // The tag marks the path this cell is waiting for, so a callback meant for the
                  // cell's earlier path can be recognised.
                  holder.thumbnail.setTag(filename);
                  // Until the load ends, a reused cell shows no other photo.
                  holder.thumbnail.setImageDrawable(null);
                  BitmapDrawable bmDrawable = thumbnailLoader.load(filename, callback);

                  // A drawable returned at once needs no callback, so the waiting tag is removed.
                  if (bmDrawable != null)
                  {
                    holder.thumbnail.setImageDrawable(bmDrawable);
                    holder.thumbnail.setTag(null);
                  }
              }
            }
        }

        return view;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent)
    {
        View view = loadThumbnail(pos, convertView, parent);

        return view;
    }
}
