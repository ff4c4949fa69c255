package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Receiver for cache service broadcasts; it redraws the activity's list for each change of a
 * track's cache state.
 */
public
class Audio10927AudioCacheServiceReceiver extends BroadcastReceiver
{
	/**
	 * Must be set before the first broadcast arrives, because onReceive uses it without a null
	 * check.
	 */
	Audio10927 audioActivity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The list shows each change of a track's cache state; a newly loaded cache index is
		// reconciled with the list first.
		final Audio10927 audioActivity = this.audioActivity;
		if ("com.mivorio.dev83089.app86605.AudioCache.broadcast.LOADED".equals(intent.getAction()))
			audioActivity.refreshCacheStates();
		// The adapter is null until the activity has set a list, and then the redraw is skipped.
		BaseAdapter adapter = (BaseAdapter) audioActivity.getListAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
