package com.almetro.blackjack.audio;

/**
 * Called from AudioManager.update, once per fade, after the volume reaches its target.
 */
public interface FadeCallback {

    /**
     * Called when the sound fade is complete.
     *
     * @param soundName  name of the sound
     */
    void onFadeComplete(String soundName);
}
