/*
 * Loads a saved playlist by file name on the IntentService worker thread and reports the outcome
 * by broadcast. loadPlaylist reads the file through a PlaylistFile, applies a maximum age, and
 * records the outcome in the status field; onHandleIntent then sends PLAYLIST_LOADED with the
 * playlist, PLAYLIST_NOT_LOADED with the status name, or ERROR after any cancel. A CANCEL action
 * on the main thread, or onDestroy, sets the cancelled flag and cancels the current helpers.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.Intent;

import java.io.FileNotFoundException;
import java.io.IOException;

public class PlaylistLoader extends IntentService {
    private volatile boolean cancelled;
    private PlaylistFile fileLoader;
    private PlaylistBuilder builder;
    private LoadStatus status;

    public PlaylistLoader() {
        super("PlaylistLoader");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        cancelled = true;
        if (fileLoader != null) {
            fileLoader.cancel();
        }
        if (builder != null) {
            builder.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("com.mivorio.dev83089.app86605.PlaylistLoader.action.CANCEL")) {
                cancelled = true;
                if (fileLoader != null) {
                    fileLoader.cancel();
                }
                if (builder != null) {
                    builder.cancel();
                }
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        String filename = intent.getStringExtra("com.mivorio.dev83089.app86605.PlaylistLoader.FILENAME");
        // Defaults to 86400000 ms, which is 24 hours, when the extra is absent.
        long maxAgeMillisecs = intent.getLongExtra("com.mivorio.dev83089.app86605.PlaylistLoader.MAX_AGE_MILLISECS", 86400000L);
        if (filename == null || "".equals(filename)) {
            status = LoadStatus.ERROR;
        } else {
            Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
            // A cancel wins over the result: even a playlist that loaded is reported as ERROR.
            if (cancelled || (fileLoader != null && fileLoader.isCancelled()) || (builder != null && builder.isCancelled())) {
                Intent error = new Intent();
                error.setAction("com.mivorio.dev83089.app86605.PlaylistLoader.ERROR");
                error.addCategory(Intent.CATEGORY_DEFAULT);
                sendBroadcast(error);
            } else {
                if (playlist != null) {
                    if (playlist != null) {
                        Intent loaded = new Intent();
                        loaded.setAction("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_LOADED");
                        loaded.addCategory(Intent.CATEGORY_DEFAULT);
                        loaded.putExtra("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST", playlist);
                        sendBroadcast(loaded);
                    }
                } else {
                    Intent notLoaded = new Intent();
                    notLoaded.setAction("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_NOT_LOADED");
                    notLoaded.addCategory(Intent.CATEGORY_DEFAULT);
                    // Receivers get the LoadStatus constant's name as a string, such as NOT_FOUND
                    // or STALE, as set by loadPlaylist for this request.
                    notLoaded.putExtra("com.mivorio.dev83089.app86605.PlaylistLoader.STATUS", status.name());
                    sendBroadcast(notLoaded);
                }
            }
        }
    }

    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;
        status = LoadStatus.LOADING;
        // Stored in the field before loading so onStartCommand or onDestroy can cancel it
        // mid-read.
        fileLoader = new PlaylistFile();
        if (fileLoader != null) {
            try {
                // Taken before the load, so a slow read does not add to the measured age.
                long now = System.currentTimeMillis();
                fileLoader.load(this, filename);
                if (!fileLoader.isCancelled() && !fileLoader.hasFailed()) {
                    //check that playlist is not too old
                    long age = now - fileLoader.getTimestamp();
                    // A max age of 0 or less turns the check off. Otherwise a future timestamp
                    // (negative age) or one older than the limit is STALE: with the 86400000 ms
                    // default, a file saved 90000000 ms before now is stale.
                    if (maxAgeMillisecs > 0  && (age < 0 || age > maxAgeMillisecs)) {
                            status = LoadStatus.STALE;
                    } else {
                        playlist = new Playlist(fileLoader, this);
                        status = LoadStatus.FRESH;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                status = LoadStatus.NOT_FOUND;
            } catch (IOException e) {
                e.printStackTrace();
                status = LoadStatus.ERROR;
            }
        }
        return playlist;
    }
}
