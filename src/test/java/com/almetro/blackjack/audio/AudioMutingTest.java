/*
 * Checks what AudioManager asks of the sounds it makes. After create(), Gdx.audio is swapped for a
 * proxy that passes each call to the real backend and wraps every Sound it returns in a second
 * proxy. That second proxy logs each call into heard, then hands it on. The tests drive the
 * manager with the sound setting and update(0), and compare the log with the calls expected.
 * @After turns sound back on, because the setting is a singleton that the next test would
 * otherwise inherit.
 */
package com.almetro.blackjack.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.Backend;
import com.almetro.blackjack.state.AudioSettings;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What AudioManager tells the phone's sounds: with sound off they play silent and follow the setting
 * while they last; a sound is not started again while it lasts, and once its time is up it is let go.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMutingTest {

    private final AudioManager audio = new AudioManager();

    /**
     * Each call on a sound the manager made, as "file method [arguments]" (the sound id left out).
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void createAudio() {
        Backend.start();
        audio.create();
        Audio phone = Gdx.audio;
        // Swapped after create(), so only sounds the manager loads from now on are wrapped. The
        // file name is taken from the FileHandle argument.
        Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Audio.class }, (proxy, method, args) -> {
            Sound sound = (Sound) method.invoke(phone, args);
            String file = ((FileHandle) args[0]).name();
            return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Sound.class }, (s, call, values) -> {
                // The leading id is dropped only when other arguments follow it: "[7, 0.0]"
                // becomes "[0.0]". A lone id such as "[7]" stays, as the last test needs.
                heard.add(file + " " + call.getName() + (values == null ? "" : " " + Arrays.toString(values).replaceFirst("\\[\\d+, ", "[")));
                return call.invoke(sound, values);
            });
        });
    }

    @After
    public void soundOn() {
        AudioSettings.getInstance().setAudioEnabled(true);
    }

    @Test
    public void aSoundFollowsTheSoundSettingWhileItLasts() {
        // With sound off, startSound plays at volume 0.0. Each update(0) after a change sends the
        // new volume, 0 or 1, so four changes give four setVolume calls.
        AudioSettings.getInstance().setAudioEnabled(false);
        audio.startSound("data/sfx/drumroll.mp3");
        audio.update(0);
        AudioSettings.getInstance().setAudioEnabled(true);
        audio.update(0);
        AudioSettings.getInstance().setAudioEnabled(false);
        audio.update(0);
        AudioSettings.getInstance().setAudioEnabled(true);
        audio.update(0);
        assertEquals(List.of("drumroll.mp3 play [0.0]", "drumroll.mp3 setVolume [0.0]", "drumroll.mp3 setVolume [1.0]",
                "drumroll.mp3 setVolume [0.0]", "drumroll.mp3 setVolume [1.0]"), heard);
    }

    @Test
    public void aSoundPlaysOnceWhileItLastsAndIsLetGoAfter() throws InterruptedException {
        audio.playSound("data/sfx/button_push.mp3");
        audio.update(0);
        // This second play comes within the sound's length, so nothing is logged. After the 300 ms
        // wait, update(0) stops and disposes it, and the third play loads it again.
        audio.playSound("data/sfx/button_push.mp3");
        Thread.sleep(300); // its registered length is 0.218 s
        audio.update(0);
        audio.playSound("data/sfx/button_push.mp3");
        assertEquals(List.of("button_push.mp3 play", "button_push.mp3 stop", "button_push.mp3 dispose", "button_push.mp3 play"), heard);
    }

    @Test
    public void stoppingASoundStopsOnlyItsOwnPlayback() {
        audio.startSound("data/sfx/drumroll.mp3");
        audio.stopSound("data/sfx/drumroll.mp3");
        // The stop call carries a single id, the one play returned, so only this playback is
        // stopped. The pattern accepts any integer, negative ones included.
        assertTrue(heard.toString(), String.join("; ", heard).matches("drumroll.mp3 play; drumroll.mp3 stop \\[-?\\d+\\]"));
    }
}
