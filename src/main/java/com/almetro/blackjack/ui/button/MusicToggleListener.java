/*
 * On click, turns music on and plays the push sound only when music is off; a click while music is
 * already on does nothing.
 */
package com.almetro.blackjack.ui.button;

import com.almetro.blackjack.state.AudioSettings;

class MusicToggleListener implements ButtonListener {

    final SoundMusicToggles owner;

    MusicToggleListener(SoundMusicToggles owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Button button) {
        if (!AudioSettings.getInstance().isMusicEnabled()) {
            AudioSettings.getInstance().setMusicEnabled(true);
            owner.playPushSound();
        }
    }
}
