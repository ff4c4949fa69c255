package com.mivorio.dev83089.app86605;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the sections of R.array.activity_titles; a tap starts the class of the
 * same position in R.array.activity_classes.
 */
public class MivorioDashboardActivity extends ListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setListAdapter(ArrayAdapter.createFromResource(this, R.array.activity_titles,
				android.R.layout.simple_list_item_1));
	}

	@Override
	protected void onListItemClick(ListView list, View v, int position, long id)
	{
		String packageName = getPackageName();
		String[] activityClasses = getResources().getStringArray(R.array.activity_classes);
		// The two arrays must line up by position. The class name is relative to the package, and
		// the package name and a dot are put in front of it.
		startActivity(new Intent().setClassName(packageName, packageName + "." + activityClasses[position]));
	}

	// the intent that brings the dashboard back to the top
	static Intent createIntent(Context context)
	{
		// CLEAR_TOP finishes the activities above a running dashboard instead of starting a second
		// one.
		return new Intent(context, MivorioDashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
