package com.almetro.blackjack.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.Spy;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Sound and music: clicks, chips, cards and a win ask the audio service for their sounds; Sound Off and
 * Music Off in the settings silence them and are saved, and the table's indicators turn them back on.
 */
public class SoundTest extends GameTest {

    @Before
    @Override
    public void startGame() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        super.startGame();
    }

    @Test
    public void soundsAreAskedForAndTheTogglesSilenceThem() throws Exception {
        AudioManager audio = (AudioManager) ServiceLocator.getInstance().getAudioService();
        Spy sounds = new Spy(AudioService.class);
        assertTrue(audio.currentMusic.name.matches("data/bgm/bgm[123].mp3"));
        assertEquals(0.15f, audio.currentMusic.music.getVolume(), 0);

        deal(GameTest::firstHandWins, 1); // a chip, a bet, Deal, Stand: the hand beats the dealer's
        phone.tap(702, 46);
        phone.frames(180);
        assertEquals(List.of("startSound[data/sfx/chips_collect.mp3]", "playSound[data/sfx/chips_place.mp3]", // chip, bet
                "startSound[data/sfx/button_push.mp3]", "playSound[data/sfx/card_deal.mp3]", "playSound[data/sfx/card_deal.mp3]", // Deal
                "playSound[data/sfx/card_deal.mp3]", "playSound[data/sfx/card_deal.mp3]",
                "startSound[data/sfx/button_push.mp3]", "playSound[data/sfx/chips_place.mp3]"), // Stand, the win paid
                sounds.calls.stream().filter(call -> call.contains("[data/")).collect(Collectors.toList()));

        phone.tap(56, 608); // Menu, Audio, Sound Off, Music Off
        phone.frames(1);
        phone.tap(325, 439);
        phone.tap(325, 315);
        phone.tap(325, 215);
        assertTrue(latestSound(audio).isPaused());
        assertEquals(0, audio.currentMusic.music.getVolume(), 0);
        phone.back();

        phone.tap(922, 542); // the sound-off indicator turns sound on, and its click is heard
        assertFalse(latestSound(audio).isPaused());
        assertEquals(0, audio.currentMusic.music.getVolume(), 0);
        phone.tap(872, 542); // then the music-off indicator
        assertEquals(0.15f, audio.currentMusic.music.getVolume(), 0);

        phone.tap(56, 608);
        phone.frames(1);
        phone.tap(325, 439);
        phone.tap(325, 215); // Music Off again, saved when the game goes to the background
        phone.pause();
        assertEquals("true", SecurePreferences.getInstance().read("audioEnabled"));
        assertEquals("false", SecurePreferences.getInstance().read("musicEnabled"));
    }

    private static SoundInstance latestSound(AudioManager audio) throws ReflectiveOperationException {
        Field sounds = AudioManager.class.getDeclaredField("activeSounds");
        sounds.setAccessible(true);
        List<?> active = (List<?>) sounds.get(audio);
        return (SoundInstance) active.get(active.size() - 1);
    }
}
