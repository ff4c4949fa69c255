/*
 * Feeds a grid of photo thumbnails whose file names come from a string-array resource, one cell
 * per name. getView inflates a new cell or reuses one, and keeps the cell's ImageView in a holder
 * stored as the cell's tag. It then asks a shared ImageLoader for the thumbnail and shows any
 * cached image at once. Cell size comes from the index activity's galleryItemSize field.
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

public final class Gallery1811IndexAdapter extends BaseAdapter {
   private ImageLoader imageLoader = null;
   int indexFilesResId;
   private final LayoutInflater inflater;
   final Gallery1811_Index index;
   String[] fileNames;
   Resources resources;
   private Context context;


   /**
    * The file-name array is read once here, so getCount and getView share one fixed list.
    */
   public Gallery1811IndexAdapter(Gallery1811_Index index, Context context) {
      this.indexFilesResId = R.array.Gallery1811_photo_index_files;
      this.index = index;
      this.resources = index.getResources();
      this.fileNames = this.resources.getStringArray(this.indexFilesResId);
      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = ImageLoader.create(context);
   }

   @Override
   public final int getCount() {
      return this.fileNames.length;
   }

   @Override
   public final Object getItem(int position) {
      // No item object is exposed; the click listener works from the position alone.
      return null;
   }

   @Override
   public final long getItemId(int position) {
      return position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // view is declared as Object. During inflation it briefly holds the view holder, then the
      // inflated cell, and it is cast back to View on return.
      Object view = null;
      // A negative position gets a null view.
      if(position >= 0) {
         if(convertView == null) {
            if(this.inflater != null) {
               View entryView = this.inflater.inflate(R.layout.index_grid_entry, parent, false);
               view = null;
               if(entryView != null) {
                  view = new Gallery1811IndexViewHolder();
                  ((Gallery1811IndexViewHolder)view).thumbnail = (ImageView)entryView.findViewById(R.id.thumbnail);
                  ((Gallery1811IndexViewHolder)view).thumbnail.setLayoutParams(new LinearLayout.LayoutParams(this.index.galleryItemSize, this.index.galleryItemSize));
                  entryView.setTag(view);
                  // From here on, view holds the cell itself, with the holder reachable through
                  // its tag.
                  view = entryView;
               }
            } else {
               view = null;
            }
         } else {
            view = convertView;
         }

         if(view != null) {
            Gallery1811IndexViewHolder viewHolder = (Gallery1811IndexViewHolder)((View)view).getTag();
            if(viewHolder != null && viewHolder.thumbnail != null) {
               // The path is the gallery folder plus the file name. For example, the entry a.jpg
               // becomes Gallery1811/gallery_86605_83089_1811/a.jpg.
               String pathname = "Gallery1811/gallery_86605_83089_1811/" + this.fileNames[position];
               ThumbnailLoadRequest request = new ThumbnailLoadRequest(viewHolder.thumbnail, pathname);
               // The tag holds the requested path while the image may still be loading. On a cache
               // hit below, the image is shown at once and the tag is cleared.
               viewHolder.thumbnail.setTag(pathname);
               // Until the load ends, a reused cell shows no other photo.
               viewHolder.thumbnail.setImageDrawable(null);
               BitmapDrawable cachedImage = this.imageLoader.load(pathname, request);
               if(cachedImage != null) {
                  viewHolder.thumbnail.setImageDrawable(cachedImage);
                  viewHolder.thumbnail.setTag(null);
               }
            }
         }
      }

      return (View)view;
   }
}
