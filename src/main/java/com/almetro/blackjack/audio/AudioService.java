package com.almetro.blackjack.audio;

import com.almetro.framework.services.Service;

/**
 * Audio operations, looked up through the service locator. Most calls identify a sound by its name
 * or path.
 */
public interface AudioService extends Service
{
    void setListenerPosition( float x, float y );
    void playAt( float x, float y, FadeCallback fadeCallback );
    void playSound(String soundName);
    void playSoundAt( String soundName, float x, float y );
    void playSoundAtWithOptions( String soundName, float x, float y, FadeCallback fadeCallback );
    void playSoundWithListener( String soundName, SoundEventListener listener );
    /**
     * loop decides whether the sound repeats. playSoundWithListener takes no such flag.
     */
    void playSoundWithListenerLooped( String soundName, SoundEventListener listener, boolean loop );
    void setSoundLooping( String path, boolean loop );
    void setMuted( boolean muted );
    void setMasterVolume(float volume );
    void stopSound( String soundName );
    void loopSoundAt( String soundName, float x, float y );
    void loopSoundAtWithOptions( String soundName, float x, float y, FadeCallback fadeCallback );
    void loopSoundWithListener( String soundName, SoundEventListener listener );
    void pauseSound( String soundName );
    void resumeSound( String soundName );
    void pauseAll();
    void unloadSound( String soundName );
    void resumeAll();
    void loadSound( String soundName );
    void stopAll();
    void preloadSound( String soundName );
    float getMasterVolume();
    float getSoundVolume( String soundName );
    void clearCache();
    /**
     * Part of the service contract so the owner can advance audio state from its frame loop.
     */
    void update();
    boolean isMuted();

}
