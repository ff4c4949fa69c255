/*
 * Shows a dialog titled with the app name whose message fills the about_version string with the
 * installed versionName; the OK button has no listener, so it only closes the dialog.
 */
package com.mivorio.dev83089.app86605;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Builds the About dialog: the app's name and version.
 */
final class AboutDialogFactory
{
	static Dialog create(Activity activity) throws PackageManager.NameNotFoundException
	{
		// Flag 0 asks for no extra package details; the lookup can still throw
		// NameNotFoundException, which is passed on to the caller.
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.about_version, info.versionName))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
