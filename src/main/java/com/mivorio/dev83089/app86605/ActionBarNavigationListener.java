/*
 * Turns a pick in the action bar's navigation list into an activity start. The picked position
 * indexes the activity_classes string array, whose entry is a class name relative to the package,
 * so the list order and that array must match. The bar is reset to this screen's own index at
 * once.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.content.Intent;

import com.markupartist.android.widget.ActionBar;

/**
 * Starts the section picked in the action bar's list; the bar goes on showing the current section.
 */
final class ActionBarNavigationListener implements ActionBar.OnNavigationListener
{
	private final Context context;
	private final int currentActivityIdx;
	private final String packageName;
	private final ActionBar actionBar;

	ActionBarNavigationListener(Context context, int currentActivityIdx, String packageName, ActionBar actionBar)
	{
		this.context = context;
		this.currentActivityIdx = currentActivityIdx;
		this.packageName = packageName;
		this.actionBar = actionBar;
	}

	@Override
	public boolean onNavigationItemSelected(int position, long itemId)
	{
		// Re-picking the screen already shown starts nothing and reports the pick as not handled.
		if (position == currentActivityIdx)
			return false;

		String[] activityClasses = context.getResources().getStringArray(R.array.activity_classes);
		// For example, an entry "Photos" starts the class packageName + ".Photos" in the same
		// package.
		context.startActivity(new Intent().setClassName(packageName, packageName + "." + activityClasses[position]));
		// Without this reset the list would go on showing the picked section when the user comes
		// back to this screen.
		actionBar.setSelectedNavigationItem(currentActivityIdx);
		return true;
	}
}
