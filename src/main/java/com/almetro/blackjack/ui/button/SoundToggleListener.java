/*
 * On click, turns all audio on and plays the push sound only when audio is off; a click while
 * audio is already on does nothing.
 */
package com.almetro.blackjack.ui.button;

import com.almetro.blackjack.state.AudioSettings;

class SoundToggleListener implements ButtonListener {

    final SoundMusicToggles owner;

    SoundToggleListener(SoundMusicToggles owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Button button) {
        if (!AudioSettings.getInstance().isAudioEnabled()) {
            AudioSettings.getInstance().setAudioEnabled(true);
            owner.playPushSound();
        }
    }
}
