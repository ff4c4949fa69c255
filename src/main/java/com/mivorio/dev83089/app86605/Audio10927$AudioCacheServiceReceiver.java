package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for cache service broadcasts; it keeps a reference to the activity and takes no action.
 */
public
class Audio10927$AudioCacheServiceReceiver extends BroadcastReceiver
{
	Audio10927 audioActivity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Cache broadcasts are not acted on.
		final Audio10927 audioActivity = this.audioActivity;
	}
}
