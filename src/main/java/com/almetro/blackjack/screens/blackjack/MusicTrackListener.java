package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.audio.SoundEventListener;

/**
 * Only complete events are acted on. Play, stop, pause and resume are ignored for this track.
 */
class MusicTrackListener implements SoundEventListener {

    final BlackjackScreen screen;
    final int track;

    MusicTrackListener(BlackjackScreen screen, int track) {
        this.screen = screen;
        this.track = track;
    }

    @Override
    public void onPlay(String audio) {

    }

    @Override
    public void onComplete(String audio) {
        screen.playRandomBgm(track);
    }

    @Override
    public void onStop(String audio) {

    }

    @Override
    public void onPause(String audio) {

    }

    @Override
    public void onResume(String audio) {

    }

}
