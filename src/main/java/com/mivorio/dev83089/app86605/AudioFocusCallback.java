/*
 * Receives audio focus changes, reporting whether a loss still allows ducking.
 */
package com.mivorio.dev83089.app86605;

public interface AudioFocusCallback {
    public abstract void onFocusLost(boolean canduck);
    public abstract void onFocusGained();
}
