/*
 * Service contract for game audio: one main music track, named extra music tracks that play beside
 * it, and one-shot sound effects. Music, extra music and named sounds can fade to a target volume
 * over a number of seconds, with an optional FadeCallback. Play and loop calls can take a
 * SoundEventListener. Several operations come in overloads that differ only by an optional
 * listener, callback or loop flag, and one extra-music overload takes a path instead of a sound
 * name.
 */
package com.almetro.blackjack.audio;

import com.almetro.framework.services.Service;

public interface AudioService extends Service
{
    void fadeMusic( float volume, float seconds );
    void fadeMusic( float volume, float seconds, FadeCallback fadeCallback );
    void playSound(String soundName);
    void fadeSound( String soundName, float volume, float seconds );
    void fadeSound( String soundName, float volume, float seconds, FadeCallback fadeCallback );
    void playMusic( String soundName, SoundEventListener listener );
    /**
     * Plays beside the background music. loop decides whether it repeats; playMusic takes no such
     * flag.
     */
    void playExtraMusic( String soundName, SoundEventListener listener, boolean loop );
    void playExtraMusic( String path, boolean loop );
    void setMusicLooping( boolean looping );
    void setMusicVolume(float volume );
    void stopSound( String soundName );
    void fadeExtraMusic( String soundName, float volume, float seconds );
    void fadeExtraMusic( String soundName, float volume, float seconds, FadeCallback fadeCallback );
    void loopMusic( String soundName, SoundEventListener listener );
    void startSound( String soundName );
    void playMusic( String soundName );
    void stopMusic();
    void loopMusic( String soundName );
    void pauseMusic();
    void playExtraMusic( String soundName );
    void resumeMusic();
    void stopExtraMusic( String soundName );
    float getMusicVolume();
    float getSoundDuration( String soundName );
    void clearCache();
    void update();
    boolean isMusicPlaying();

}
