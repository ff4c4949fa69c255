/*
 * Listens for the ringtone service's two outcomes for the activity. On RINGTONE_SET it reads the
 * item, the ringtone type and the RINGTONE_FILE text from the broadcast, with the type defaulting
 * to TYPE_RINGTONE when the extra is missing. An ERROR broadcast is matched but leads to no
 * action.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

public
class Audio10927SetRingtoneReceiver extends BroadcastReceiver
{
	final Audio10927 audioActivity;

	public Audio10927SetRingtoneReceiver(Audio10927 audioActivity)
	{
		super();
		this.audioActivity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.mivorio.dev83089.app86605.SetRingtoneService.RINGTONE_SET".equals(action)) {
			AudioItem stream = intent.getParcelableExtra("com.mivorio.dev83089.app86605.SetRingtoneService.AUDIO_ITEM");
			int ringtoneType = intent.getIntExtra("com.mivorio.dev83089.app86605.SetRingtoneService.RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
			String ringtoneFile = intent.getStringExtra("RINGTONE_FILE");
		} else if ("com.mivorio.dev83089.app86605.SetRingtoneService.ERROR".equals(action)) {
			// Errors are not reported to the user.
		}
	}
}
