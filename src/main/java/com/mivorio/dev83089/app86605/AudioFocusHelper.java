/*
 * Asks for and releases music-stream audio focus through the platform AudioManager. Focus change
 * codes are turned into calls on an optional AudioFocusCallback.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    AudioManager audioManager;
    AudioFocusCallback listener;
    
    public AudioFocusHelper( Context context, AudioFocusCallback callback ) {
        // The string "audio" is the key that Context.AUDIO_SERVICE names, so this yields the
        // AudioManager.
        this.audioManager = (AudioManager)context.getSystemService("audio");
        this.listener = callback;
    }
    
    public final boolean requestFocus(int durationHint) {
        // A result of 1 is the platform's granted result, so false means the request was refused.
        return 1 == this.audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, durationHint);
    }

    public final boolean abandonFocus() {
        return 1 == this.audioManager.abandonAudioFocus( this );
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        if( this.listener != null ) {
            switch (focusChange) {
                case 1 :
                    this.listener.onFocusGained();
                    break;
                // Full loss (-1) and transient loss (-2) both report that ducking is not allowed.
                // Only -3, the platform's transient loss that may duck, passes true.
                case -1 :
                    this.listener.onFocusLost(false);
                    break;
                case -2 :
                    this.listener.onFocusLost(false);
                    break;
                case -3 :
                    this.listener.onFocusLost(true);
                    break;
                default :
                    break;
            }
        }

    }
}
