/*
 * Binds the activity to the cache service. On connect it stores the service, marks the activity
 * ready, points the cache at its data file and refreshes the shown cache states. On disconnect it
 * clears ready and releases the service.
 */
package com.mivorio.dev83089.app86605;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ServiceConnection used to connect to the AudioCacheService and know when it comes and goes
 * away.
 *
 */
final class CacheServiceConnection implements ServiceConnection {
    final Audio10927 activity;

    CacheServiceConnection(final Audio10927 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        activity.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.ready = true;
        // The file is switched before the refresh so that the refresh runs against this file.
        activity.cacheService.switchToFile("Audio10927_cache.dat");
        activity.refreshCacheStates();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        activity.ready = false;
        activity.releaseService();
    }
}
