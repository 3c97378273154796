package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.audio.SoundEventListener;

/**
 * Only complete events are acted on. Play, stop, pause and resume are ignored for this seat.
 */
class HandListener implements SoundEventListener {

    final BlackjackScreen screen;
    final int seat;

    HandListener(BlackjackScreen screen, int seat) {
        this.screen = screen;
        this.seat = seat;
    }

    @Override
    public void onPlay(String audio) {

    }

    @Override
    public void onComplete(String audio) {
        screen.playRandomBgm(seat);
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
