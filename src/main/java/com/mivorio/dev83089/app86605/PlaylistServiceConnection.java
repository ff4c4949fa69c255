/*
 * Binds the activity to the audio service and reconciles playlists on connect. If the service has
 * no tracks, it is given the activity's playlist. If its playlist matches the activity's, the
 * activity adopts the service's instance and points the list adapter at it. A non-empty service
 * playlist that does not match is left alone. Disconnection only clears the bound flag.
 */
package com.mivorio.dev83089.app86605;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * ServiceConnection used to connect to the AudioService and know when it comes and goes
 * away.
 *
 */
final class PlaylistServiceConnection implements ServiceConnection {
    final Audio10927 activity;

    PlaylistServiceConnection(final Audio10927 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.playerBound = true;
        // Nothing is reconciled when the activity has no playlist yet.
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist = activity.audioService.getPlaylist();
            // For a missing or empty service playlist, push the activity's list, then update and
            // name the client.
            if (playlist == null || playlist.getCount() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.update();
                activity.audioService.setClientName(Audio10927.class.getName());
            } else if (activity.playlist.matches(playlist)) {
                // The service's object replaces the activity's own, so both refer to one instance.
                activity.playlist = playlist;
                activity.audioService.update();
                activity.audioService.setClientName(Audio10927.class.getName());
                final PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        activity.playerBound = false;
    }
}
