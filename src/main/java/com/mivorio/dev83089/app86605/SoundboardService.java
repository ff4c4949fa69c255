/*
 * Adapts the shared audio service for soundboard clips through its own intent actions.
 * onStartCommand maps each action to play, pause, skip, stop, rewind or URL handling, and binding
 * hands clients a ServiceBinder around this instance. A repeated play restarts the clip, focus is
 * requested only when not already held, and the completion, status, progress, buffering, resume
 * and pause hooks are left empty.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundboardService extends AudioService {
    
    @Override
    final int getPrimaryKind() {
        return 1;
    }

    @Override
    final int getSecondaryKind() {
        return 2;
    }
    
    static final String PLAY_ACTION = "com.mivorio.dev83089.app86605.soundboard.action.PLAY";

    @Override
    public final String getPlayAction() {
        return PLAY_ACTION;
    }
    
    @Override
    public final String getPauseAction() {
        return "com.mivorio.dev83089.app86605.soundboard.action.PAUSE";
    }

    @Override
    public final String getStopAction() {
        return "com.mivorio.dev83089.app86605.soundboard.action.STOP";
    }

    @Override
    public final String getSkipAction() {
        return "com.mivorio.dev83089.app86605.soundboard.action.SKIP";
    }
    
    @Override
    public final String getRewindAction() {
        return "com.mivorio.dev83089.app86605.soundboard.action.REWIND";
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();
        
        // Unrecognised actions are ignored; START_NOT_STICKY keeps the system from restarting the
        // service after killing it unless intents are still pending.
        if (action.equals(getPlayAction())) {
            play(intent);
        }
        else if (action.equals(getPauseAction())) {
            pause();
        }
        else if (action.equals(getSkipAction())) {
            skip();
        }
        else if (action.equals(getStopAction())) {
            stop();
        }
        else if (action.equals(getRewindAction())) {
            rewind();
        }
        else if (action.equals("com.mivorio.dev83089.app86605.soundboard.action.URL")) {
            handleUrl(intent);
        }
        
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        final SoundboardService service = this;
        
        return new ServiceBinder(service);
    }
    
    @Override
    final void play(Intent intent) {
        // If a clip is already playing, rewind it to zero before super.play so pressing again
        // restarts the sound; players lacking SEEK_TO skip the rewind.
        if (state == PlaybackState.Playing) {
            // restart the sound from the beginning
            if (controller != null && controller.supports(PlayerFeature.SEEK_TO)) {
                controller.seek(0);
            }
        }
        
        super.play(intent);
    }
    
    @Override
    final void requestAudioFocus() {
        // Focus is marked Focused only when the request is granted, so a refusal leaves it to be
        // retried on the next call.
        if (focus != FocusState.Focused) {
            if (audioFocus != null && audioFocus.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
                focus = FocusState.Focused;                
            }
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer player) {
        // Once the player is ready, marks the state as playing, shows the title with " (playing)"
        // and notifies listeners.
        setState(PlaybackState.Playing);
        setStatus(getTitle() + " (playing)");
        notifyPlaybackStarted();
    }
    
    /**
     * Left empty so this base-class callback does nothing here.
     */
    @Override
    protected final void onCompleted() {
    }
    
    @Override
    protected final void onStatusChanged(String msg) {
    }
    
    @Override
    protected final void onProgressUpdate(String newDuration, long newProgress) {
    }

    @Override
    protected final void onBufferingEnded() {
    }
    
    @Override
    protected final void onResumed() {
    }
    
    @Override
    protected final void onPaused() {
    }
}
