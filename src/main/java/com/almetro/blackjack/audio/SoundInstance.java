/*
 * Holds one playing sound for the audio manager: the libGDX Sound, its play id, timing, listener,
 * fade, volume and pause state. Because it is Poolable, instances are recycled, and reset()
 * returns them to an empty state. Pausing works by muting: the audible level is kept in
 * pausedVolume and restored on resume, and volume changes made while paused only update that
 * stored level.
 */
package com.almetro.blackjack.audio;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Pool.Poolable;

class SoundInstance implements Poolable {
    boolean fromAssets;
    String soundPath;
    Sound sound;
    long startTime;
    long endTime;
    long soundId;
    SoundEventListener listener;
    FadeTween fade;
    float pausedVolume;
    boolean paused;
    float currentVolume;

    final AudioManager manager;

    SoundInstance( AudioManager manager )
    {
        this.manager = manager;
    }

    boolean isPaused()
    {
        return paused;
    }

    void setPaused( boolean paused )
    {
        if( paused != this.paused )
        {
            if( paused )
            {
                // Saves the level before muting. setVolume(0f) still reaches the sound because
                // paused is not yet true, and it also sets currentVolume to 0.
                pausedVolume = currentVolume;
                setVolume( 0f );
            }
            else
            {
                // Cleared first so that setVolume below takes the audible branch instead of only
                // updating pausedVolume.
                this.paused = false;
                setVolume( pausedVolume );
            }
            this.paused = paused;
        }
    }

    void setVolume( float volume )
    {
        if( sound != null )
        {
            // While paused only the stored level changes, so the sound stays silent until resume.
            // With no sound attached, nothing changes at all.
            if( isPaused() )
            {
                pausedVolume = volume;
            }
            else
            {
                currentVolume = volume;
                sound.setVolume( soundId, volume );
            }
        }
    }

    float getVolume()
    {
        return isPaused() ? pausedVolume : currentVolume;
    }

    void stop()
    {
        if( sound != null )
        {
            // Stops only this play id and drops the reference; unlike reset(), it never disposes
            // the sound or clears the other fields.
            sound.stop( soundId );
            sound = null;
        }
    }

    /**
     * The sound reference is dropped in every case, but it is stopped and disposed only when
     * fromAssets is false.
     */
    @Override
    public void reset()
    {
        if( sound != null )
        {
            if( !fromAssets )
            {
                sound.stop();
                sound.dispose();
            }
            sound = null;
        }
        paused = false;
        soundPath = null;
        startTime = 0L;
        endTime = 0L;
        soundId = 0L;
        currentVolume = 0f;
        pausedVolume = 0f;
        fade = null;
    }
}
