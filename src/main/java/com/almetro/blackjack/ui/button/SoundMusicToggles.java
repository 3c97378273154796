/*
 * Takes over the sound-off and music-off indicator buttons from the ButtonController. It marks
 * them held so ButtonManager does not draw them, gives them listeners that turn audio back on, and
 * draws at most one of them per frame. create needs the ButtonController registered with both
 * buttons already created.
 */
package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.blackjack.audio.AudioService;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;

public class SoundMusicToggles implements Component {

    private Button soundToggle;
    private Button musicToggle;

    @Override
    public void create() {
        // sound-off indicator
        soundToggle = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.BackgroundSoundOff);
        soundToggle.setEnabled(true);
        soundToggle.setListener(new SoundToggleListener(this));
        soundToggle.setHeld(true);

        // music-off indicator
        musicToggle = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.BackgroundMusicOff);
        musicToggle.setEnabled(true);
        musicToggle.setListener(new MusicToggleListener(this));
        musicToggle.setHeld(true);
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void render(float deltaTime, SpriteBatch batch) {

        // The sound indicator takes priority: when audio and music are both off, only the sound
        // one is drawn, and only while the current screen has it active.
        if (!AudioSettings.getInstance().isAudioEnabled()
            && ServiceLocator.getInstance().getButtonController().getActiveButtons().containsKey(ButtonType.BackgroundSoundOff)) {
            soundToggle.render(batch);
        } else if (!AudioSettings.getInstance().isMusicEnabled()
            && ServiceLocator.getInstance().getButtonController().getActiveButtons().containsKey(ButtonType.BackgroundMusicOff)) {
            musicToggle.render(batch);
        }
    }

    @Override
    public void dispose() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Plays the current game's button push sound.
     */
    final void playPushSound() {
        // The sound name comes from the current game's button config, so a current game must
        // exist.
        String name = GameManager.getInstance().getCurrent().getConfig().getButtonConfig().getPushSound();
        ServiceLocator.getInstance().getService(AudioService.class).startSound(name);
    }
}
