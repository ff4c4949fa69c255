/*
 * Opens the full-screen gallery activity at the tapped grid position, passing that position as the
 * index_position extra. If the class named by the string cannot be loaded, the tap does nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery1851IndexItemClickListener implements AdapterView.OnItemClickListener {
   final Gallery1851_Index index;

   Gallery1851IndexItemClickListener(Gallery1851_Index activity) {
      this.index = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      try {
         // The class is found by its full name at run time. Renaming or moving it makes the lookup
         // fail, and the catch below then ignores the tap.
         Class galleryClass = Class.forName("com.mivorio.dev83089.app86605.Gallery1851");
         Intent gallery = new Intent(this.index, galleryClass);
         gallery.addFlags(67108864);
         gallery.putExtra("index_position", position);
         this.index.startActivity(gallery);
      } catch (ClassNotFoundException e) {
      }

   }
}
