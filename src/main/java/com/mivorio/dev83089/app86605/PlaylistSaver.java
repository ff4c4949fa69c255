/*
 * Writes a playlist from an intent to the named file through PlaylistFile.save on the worker
 * thread, then broadcasts PLAYLIST_SAVED on success or ERROR otherwise. A CANCEL action sets the
 * cancelled flag and cancels the current file; onDestroy only cancels the file.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;

public class PlaylistSaver extends IntentService {
    private volatile boolean cancelled;
    private PlaylistFile file;

    public PlaylistSaver() {
        super("PlaylistSaver");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Unlike the cancel action, this does not set cancelled, so only the save in progress is
        // interrupted.
        if (file != null) {
            file.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("com.mivorio.dev83089.app86605.PlaylistSaver.action.CANCEL")) {
                // Intents already queued are not saved after this, and report ERROR.
                cancelled = true;
                if (file != null) {
                    file.cancel();
                }
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Playlist playlist = intent.getParcelableExtra("com.mivorio.dev83089.app86605.PlaylistSaver.PLAYLIST");
        String filename = intent.getStringExtra("com.mivorio.dev83089.app86605.PlaylistSaver.FILENAME");
        boolean fileSaved = false;

        // A cancel, a null playlist or a null or empty filename skips the save and is reported as
        // ERROR.
        if (!cancelled && playlist != null && filename != null && !"".equals(filename)) {
            // A new PlaylistFile per request, kept in the field so a cancel on the main thread can
            // reach the save in progress.
            file = new PlaylistFile(playlist);
            if (file != null) {
                try {
                    file.save(this, filename);
                    fileSaved = true;
                } catch (IOException e) {
                    // The exception leaves fileSaved false, so the failure goes out as ERROR with
                    // no detail.
                    e.printStackTrace();
                }
            }
        }

        // Both broadcasts carry no extras, so receivers cannot tell which file or playlist they
        // refer to.
        if (fileSaved) {
            Intent saved = new Intent();
            saved.setAction("com.mivorio.dev83089.app86605.PlaylistSaver.broadcast.PLAYLIST_SAVED");
            saved.addCategory(Intent.CATEGORY_DEFAULT);
            sendBroadcast(saved);
        } else {
            Intent error = new Intent();
            error.setAction("com.mivorio.dev83089.app86605.PlaylistSaver.broadcast.ERROR");
            error.addCategory(Intent.CATEGORY_DEFAULT);
            sendBroadcast(error);
        }
    }
}
