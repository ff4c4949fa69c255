/*
 * Grid adapter for the Gallery1759 index that shows one square thumbnail cell per entry of the
 * index file array, fetched through an ImageLoader. Each cell is inflated once and then reused
 * through a ThumbnailViewHolder kept in its tag. Each bind clears the image, tags the ImageView
 * with the file path, and asks the loader for the drawable, showing it at once when one comes
 * back.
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

public final class ThumbnailGridAdapter extends BaseAdapter {

	final Gallery1759_Index index;
    Resources resources;
    String[] fileNames;
	private Context context;
    private final LayoutInflater inflater;
    private ImageLoader thumbnailLoader = null;
    /**
     * Field initializers run before the constructor body, so this id is already set when the
     * constructor loads fileNames from it.
     */
    int indexArrayId = R.array.Gallery1759_photo_index_files;

    public ThumbnailGridAdapter(Gallery1759_Index parentIndex, Context context) {
    	index = parentIndex;
        resources = index.getResources();
        fileNames = resources.getStringArray(indexArrayId);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One loader per adapter serves every cell.
        thumbnailLoader = ImageLoader.create(context);
	}

    @Override
    public final int getCount() {
        return fileNames.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item objects are exposed; getItemId uses the position as the id.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        View result = null;

        // A negative position yields a null view.
        if (position >= 0) {
            View cellView = convertView;
            if (cellView == null) {
                if (inflater != null) {
                    cellView = inflater.inflate(R.layout.index_grid_entry,
                            parent, false);
                    if (cellView != null) {
                        ThumbnailViewHolder viewHolder = new
                        ThumbnailViewHolder();
                        viewHolder.thumbnail = (ImageView)cellView.
                            findViewById(R.id.thumbnail);
                        // Each thumbnail is sized to index.itemSize in both dimensions, once per
                        // inflated cell; reused cells keep that size.
                        viewHolder.thumbnail.setLayoutParams(new
                        		LinearLayout.LayoutParams(index.itemSize,
                                index.itemSize));
                        cellView.setTag(viewHolder);
                    }
                }
            }
            result = cellView;
            if (result != null) {
                ThumbnailViewHolder viewHolder = (ThumbnailViewHolder)
                        result.getTag();
                if (viewHolder != null && viewHolder.thumbnail != null) {
                	String fileName = "Gallery1759/gallery_86605_83089_1759/" + fileNames[position];
                    ThumbnailLoadRequest thumbReq = new ThumbnailLoadRequest(viewHolder.thumbnail,
                            fileName);
                    // The path tag records which file this ImageView is now waiting for; it is
                    // cleared when a drawable comes back at once, and otherwise left while
                    // thumbReq is pending.
                    viewHolder.thumbnail.setTag(fileName);
                    // Until the load ends, a reused cell shows no other photo.
                    viewHolder.thumbnail.setImageDrawable(null);
                    // A null result means no drawable is ready yet, so the cell stays blank and
                    // only thumbReq, which holds this ImageView and path, is left with the loader.
                    BitmapDrawable loadedDrawable = thumbnailLoader.load(fileName,
                            thumbReq);
                    if (loadedDrawable != null) {
                        viewHolder.thumbnail.setImageDrawable(loadedDrawable);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        return result;
    }

}
