/*
 * Holds the sound, music and cloud-save toggles in one shared instance and persists them as
 * "true"/"false" text through SecurePreferences. load changes a field only when its key has been
 * stored, so a first run keeps the defaults, and save writes the same three keys back. Only load
 * and save lock on the instance; the getters and setters do not.
 */
package com.almetro.blackjack.state;

import com.almetro.framework.prefs.SecurePreferences;

public class AudioSettings {

    private static final AudioSettings instance = new AudioSettings();
    public static AudioSettings getInstance() { return instance; }

    private AudioSettings() {}

    /**
     * These defaults stay in force until load finds a stored value for the matching key.
     */
    private boolean musicEnabled = true;
    private boolean audioEnabled = true;
    private boolean interstitialPending = false;
    private boolean cloudSaveEnabled = true;

    public boolean isAudioEnabled() { return audioEnabled; }
    public void setAudioEnabled(boolean audioEnabled) { this.audioEnabled = audioEnabled; }

    public boolean isMusicEnabled() { return musicEnabled; }
    public void setMusicEnabled(boolean musicEnabled) { this.musicEnabled = musicEnabled; }

    public boolean isCloudSaveEnabled() { return cloudSaveEnabled; }
    public void setCloudSaveEnabled(boolean cloudSaveEnabled) { this.cloudSaveEnabled = cloudSaveEnabled; }

    public boolean isInterstitialPending() {
        if (interstitialPending) {
        }
        return false;
    }
    public void resetInterstitialPending(boolean interstitialPending) {
        this.interstitialPending = false;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored text
     * turns that setting off.
     */
    public void load() {
        synchronized (this) {
            SecurePreferences prefs = SecurePreferences.getInstance();
            String audioEnabledString = prefs.read("audioEnabled");
            if (audioEnabledString != null) {
                this.audioEnabled = Boolean.parseBoolean(audioEnabledString);
            }
            String musicEnabledString = prefs.read("musicEnabled");
            if (musicEnabledString != null) {
                this.musicEnabled = Boolean.parseBoolean(musicEnabledString);
            }
            String cloudSaveEnabledString = prefs.read("cloudSaveEnabled");
            if (cloudSaveEnabledString != null) {
                this.cloudSaveEnabled = Boolean.parseBoolean(cloudSaveEnabledString);
            }
        }
    }

    /**
     * Only the three toggles are written; interstitialPending is kept in memory only and is not
     * restored by load.
     */
    public void save() {
        synchronized (this) {
            SecurePreferences prefs = SecurePreferences.getInstance();
            prefs.write("audioEnabled", Boolean.toString(audioEnabled));
            prefs.write("cloudSaveEnabled", Boolean.toString(cloudSaveEnabled));
            prefs.write("musicEnabled", Boolean.toString(musicEnabled));
        }
    }
}
