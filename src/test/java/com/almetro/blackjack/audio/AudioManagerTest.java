/*
 * Checks AudioManager against the game's sources and Robolectric's media player. A new manager is
 * built and created for each test after Backend.start(). The first test collects every mp3 path
 * named in src/main and needs a registered duration and a file for each. The others set
 * ShadowMediaPlayer so any source can be prepared, then check which music starts and how the music
 * volume reacts.
 */
package com.almetro.blackjack.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.Backend;
import com.almetro.blackjack.Sources;
import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback is timed by the registered clip durations: every sound the game plays has one and ships,
 * and music under a path without one does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {

    private final AudioManager audio = new AudioManager();

    @Before
    public void createAudio() {
        Backend.start();
        audio.create();
    }

    @Test
    public void everySoundTheGamePlaysHasADurationAndAFile() throws IOException {
        // Group 1 drops the quotes, so "data/sfx/x.mp3" in code or XML becomes data/sfx/x.mp3.
        // Sources returns a set, so each path is checked once.
        List<String> paths = new ArrayList<>(Sources.find("\"(data/(?:sfx|bgm)/\\w+\\.mp3)\""));
        // defaultSfxPath takes a bare file name, so the data/sfx/ folder is added here:
        // defaultSfxPath("x.mp3") is checked as data/sfx/x.mp3.
        for (String name : Sources.find("defaultSfxPath\\(\"(\\w+\\.mp3)\"\\)")) {
            paths.add("data/sfx/" + name);
        }
        for (String path : paths) {
            assertTrue(path, audio.getSoundDuration(path) > 0);
            assertTrue(path, Gdx.files.internal(path).exists());
        }
    }

    @Test
    public void musicWithoutARegisteredDurationDoesNotStart() {
        // Empty MediaInfo for every source lets ShadowMediaPlayer prepare any file instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        List<String> heard = new ArrayList<>();
        SoundEventListener listener = (SoundEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SoundEventListener.class}, (proxy, method, args) -> heard.add(method.getName() + " " + args[0]));

        audio.playMusic("data/configuration.xml", listener);
        audio.playMusic("data/bgm/bgm1.mp3", listener);
        audio.stopMusic();

        // configuration.xml has no registered duration, so it raises no event; only bgm1 plays,
        // then stops.
        assertEquals(List.of("onPlay data/bgm/bgm1.mp3", "onStop data/bgm/bgm1.mp3"), heard);
        assertEquals(0f, audio.getSoundDuration("data/configuration.xml"), 0f);
    }

    @Test
    public void onlyALoopingSoundLowersTheMusic() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        audio.playMusic("data/bgm/bgm1.mp3", null);
        audio.playExtraMusic("data/sfx/drumroll.mp3", false);
        assertEquals(1f, audio.getMusicVolume(), 0f);
        audio.playExtraMusic("data/sfx/drumroll.mp3", true);
        // Only the looping call lowers the music, from 1 to 0.3.
        assertEquals(0.3f, audio.getMusicVolume(), 0f);
    }
}
