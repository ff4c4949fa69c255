/*
 * Opens the Gallery1759 activity, looked up by class name, when an index grid item is tapped, and
 * passes the tapped position as the "index_position" extra.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery1759IndexItemClickListener implements
		AdapterView.OnItemClickListener {
	
	final Gallery1759_Index index;
	
	Gallery1759IndexItemClickListener(Gallery1759_Index parentIndex) {
		index = parentIndex;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, 
            View v, int position, long id) {
		try {
			// If the class cannot be found, the tap does nothing.
			Class<?> activityClass = Class.forName("com.mivorio.dev83089.app86605.Gallery1759");
			Intent intent = new Intent(index, activityClass);
			// clear the stack down to an existing instance of the activity
			intent.addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			index.startActivity(intent);
		}
		catch (ClassNotFoundException cnfe) {
			// ignore
		}
	}

}
