/*
 * Turns a playlist received in an intent into a fuller copy on the IntentService worker thread: a
 * new PlaylistBuilder takes the playlist's metadata plus tracks made from four string-array
 * resources, and the result goes out as a PLAYLIST_EXPANDED broadcast, or ERROR when none is
 * produced. A CANCEL action on the main thread, or onDestroy, sets the cancelled flag and cancels
 * the current builder, the state both threads share.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.Intent;
import android.content.res.Resources;

public class PlaylistExpander extends IntentService {
    /**
     * Volatile because it is set on the main thread and read on the worker thread; nothing resets
     * it, so once true it stays true for this service instance.
     */
    private volatile boolean cancelled;
    private PlaylistBuilder builder;

    public PlaylistExpander() {
        super("PlaylistExpander");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        if (builder != null) {
            builder.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Cancelling reaches the builder of the request in progress, so onHandleIntent can see
            // isCancelled afterwards.
            if (action != null && action.equals("com.mivorio.dev83089.app86605.PlaylistExpander.action.CANCEL")) {
                cancelled = true;
                if (builder != null) {
                    builder.cancel();
                }
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Playlist playlist = intent.getParcelableExtra("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST");
        if (playlist != null) {
            // 0 is the value used when an id extra is absent.
            int filesResId = intent.getIntExtra("com.mivorio.dev83089.app86605.PlaylistExpander.FILES_RES_ID", 0);
            int titlesResId = intent.getIntExtra("com.mivorio.dev83089.app86605.PlaylistExpander.TITLES_RES_ID", 0);
            int descriptionsResId = intent.getIntExtra("com.mivorio.dev83089.app86605.PlaylistExpander.DESCRIPTIONS_RES_ID", 0);
            int playModeResId = intent.getIntExtra("com.mivorio.dev83089.app86605.PlaylistExpander.TRACK_TYPES_RES_ID", 0);

            playlist = expandPlaylist(playlist, filesResId, titlesResId, descriptionsResId, playModeResId);
            // The expanded playlist is sent only when this request's builder was not cancelled and
            // build returned a result; otherwise ERROR is broadcast.
            if ((builder == null || !builder.isCancelled()) && playlist != null) {
                if (playlist != null) {
                    Intent expanded = new Intent();
                    expanded.setAction("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST_EXPANDED");
                    expanded.addCategory(Intent.CATEGORY_DEFAULT);
                    expanded.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST", playlist);
                    sendBroadcast(expanded);
                }
            } else {
                broadcastError();
            }
        } else {
            broadcastError();
        }
    }

    /**
     * Carries no extras, so receivers learn only that a request produced no playlist.
     */
    private void broadcastError() {
        Intent error = new Intent();
        error.setAction("com.mivorio.dev83089.app86605.PlaylistExpander.ERROR");
        error.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(error);
    }

    private Playlist expandPlaylist(Playlist playlist, int filesResId, int titlesResId, int descriptionsResId, int trackTypesResId) {
        Playlist expandedPlaylist = null;
        if (cancelled) {
            broadcastError();
        } else if (playlist != null) {
            Resources res = getResources();
            if (res != null) {
                // A fresh builder per request, stored in the field before building so a cancel can
                // reach it while tracks are added.
                builder = new PlaylistBuilder(playlist.getName(), playlist.getId());
                if (builder != null) {
                    String[] files = res.getStringArray(filesResId);
                    String[] titles = res.getStringArray(titlesResId);
                    String[] descriptions = res.getStringArray(descriptionsResId);
                    String[] trackTypes = res.getStringArray(trackTypesResId);
                    // Metadata is copied from the input first, then tracks come from the four
                    // arrays in the same order as their resource ids.
                    expandedPlaylist = builder.
                            setDescription(playlist.getDescription()).
                            setImageUrl(playlist.getImageUrl()).
                            setAuthor(playlist.getAuthor()).
                            setCreatedTime(playlist.getCreatedTime()).
                            setOwner(playlist.getOwner()).
                            addTracks(files, titles, descriptions, trackTypes).
                            build();
                }
            }
        }

        return expandedPlaylist;
    }

}
