package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

/**
 * Hook for the menu items that no screen handles itself; it handles none, so the screen passes
 * them on to the framework.
 */
final class MenuHelper
{
	static boolean handleMenuItem(MenuItem item)
	{
		// False tells the caller the item is still unhandled.
		return false;
	}
}
