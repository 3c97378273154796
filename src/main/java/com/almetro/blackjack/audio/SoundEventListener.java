/*
 * Callbacks for a named sound's playback events: play, completion, stop, pause and resume.
 */
package com.almetro.blackjack.audio;

public interface SoundEventListener
{
    void onPlay( String name );
    void onComplete( String name );
    void onStop( String name );
    void onPause( String name );
    void onResume( String name );
}
