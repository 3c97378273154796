package com.almetro.blackjack.screens.blackjack;

import com.almetro.blackjack.audio.SoundEventListener;

/**
 * Only stop events are acted on. Play, pause, resume and complete are ignored for this seat.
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
    public void onStop(String audio) {
        screen.playRandomBgm(seat);
    }

    @Override
    public void onPause(String audio) {

    }

    @Override
    public void onResume(String audio) {

    }

    @Override
    public void onComplete(String audio) {

    }

}
