/*
 * Plays short sound effects, one background track and any number of extra music clips keyed by
 * name. Each one is timed against a fixed table of clip lengths in seconds rather than by asking
 * the player when it ends. Every playback goes into a pooled SoundInstance or MusicEntry, and
 * update(dt) walks them all each frame to follow the audio settings, step fades and free entries
 * whose end time has passed, firing listener callbacks. create must run before any playback, since
 * it fills the table, builds both pools and registers the service. A looping extra clip ducks the
 * background track until its entry is freed.
 */
package com.almetro.blackjack.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Pool;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AudioManager implements AudioService, Component {

    /**
     * Both pools are built in create(). Freeing a MusicEntry runs its reset, which disposes its
     * Music.
     */
    private Pool<MusicEntry> musicPool;
    private Pool<SoundInstance> soundPool;
    /**
     * Every sound started by startSound, stopped or not, until update removes it once its end time
     * passes or its sound is null.
     */
    private final List<SoundInstance> activeSounds = new ArrayList<SoundInstance>();
    /**
     * Holds one entry per name. ConcurrentHashMap lets update remove entries and run listeners
     * while iterating, without ConcurrentModificationException.
     */
    private final Map<String, MusicEntry> activeMusicByName = new ConcurrentHashMap<String, MusicEntry>();
    /**
     * Holds the names with a live instance. update rebuilds it each frame from activeSounds and
     * startSound adds to it, so playSound skips a name whose last play has not reached its end
     * time.
     */
    private final Set<String> recentSoundNames = new HashSet<String>();
    /**
     * Seconds per path. startSound unboxes this lookup without a null check, so an unregistered
     * path throws NullPointerException there. The music paths catch it and log.
     */
    private final Map<String, Float> clipDurations = new HashMap<String, Float>();
    /**
     * Package-private so MusicEntry.reset can read it when restoring a ducked track; it is null
     * when no background track is active.
     */
    MusicEntry currentMusic = null;

    /**
     * Collapses repeated requests: calls made in the same frame, or while the clip is still within
     * its registered length, start nothing. Example: card_deal is 0.756 s, so further calls during
     * those 756 ms are ignored.
     */
    @Override
    public void playSound(String soundName) {
        checkTiming(soundName);
        if (!recentSoundNames.contains(soundName)) {
            startSound(soundName);
        }
    }

    /**
     * Affects every active instance with this path. The entries stay in activeSounds until update
     * drops them at their end time.
     */
    @Override
    public void stopSound(String soundName) {

        // Sound effect active?
        if (recentSoundNames.contains(soundName)) {
            for (SoundInstance entry : activeSounds) {
                if (entry.soundPath.equals(soundName)) {
                    // Stop sound...
                    entry.stop();
                }
            }
        }
    }

    /**
     * Always starts a new, overlapping instance, unlike playSound. A path not loaded through
     * Assets gets a fresh Sound on each call.
     */
    @Override
    public void startSound(String soundName) {
        // Check to see if we have registered playback times
        checkTiming(soundName);

        boolean isAsset = false;
        Sound sound;
        if (Assets.getInstance().isLoaded(soundName)) {
            isAsset = true;
            sound = (Sound) Assets.getInstance().getAsset(soundName);
        } else {
            sound = Gdx.audio.newSound(Gdx.files.internal(soundName));
        }

        long soundId;
        // With audio disabled the clip still plays, at volume 0, so the entry still gets an id and
        // is tracked like any other.
        if (!AudioSettings.getInstance().isAudioEnabled()) {
            soundId = sound.play(0);
        } else {
            soundId = sound.play();
        }

        SoundInstance entry = soundPool.obtain();
        entry.fromAssets = isAsset;
        entry.sound = sound;
        entry.soundPath = soundName;
        entry.soundId = soundId;
        entry.currentVolume = 1;
        entry.setPaused(AudioSettings.getInstance().isAudioEnabled() == false);
        entry.startTime = System.currentTimeMillis();
        float duration = clipDurations.get(soundName);
        // Example: button_push is 0.218 s, so endTime is startTime plus 218 ms, and update frees
        // the entry once the clock reaches it.
        int durationInMs = Math.round(duration * 1000);
        entry.endTime = durationInMs + entry.startTime;

        // Set active flag
        recentSoundNames.add(soundName);
        activeSounds.add(entry);
    }

    /**
     * The listener and name are captured before freeing, because free runs MusicEntry.reset, which
     * nulls both. onStop fires only after currentMusic is already null.
     */
    @Override
    public void stopMusic() {
        SoundEventListener listener = null;
        String name = null;
        if (currentMusic != null) {
            listener = currentMusic.listener;
            name = currentMusic.name;
            musicPool.free(currentMusic);
            currentMusic = null;
        }
        if (listener != null && name != null) {
            listener.onStop(name);
        }
    }

    /**
     * Non-looping: update frees the track once its registered length passes and then calls
     * onComplete.
     */
    @Override
    public void playMusic(String name) {
        startMusic(name, null, false);
    }

    @Override
    public void playMusic(String name, SoundEventListener listener) {
        startMusic(name, listener, false);
    }

    /**
     * Replaces currentMusic; stopMusic frees the previous one first. On any exception, stopMusic
     * frees whatever became current, so currentMusic is null afterwards.
     */
    private void startMusic(String name, SoundEventListener listener, boolean looping) {
        // An unknown name is only logged here. Playback is still attempted, and the duration
        // lookup below then throws into the catch.
        checkTiming(name);
        stopMusic();
        try {
            // Is bg music already loaded as an asset?
            Music music;
            boolean isAsset = false;
            if (Assets.getInstance().isLoaded(name)) {
                isAsset = true;
                music = (Music) Assets.getInstance().getAsset(name);
            } else {
                music = Gdx.audio.newMusic(Gdx.files.internal(name));
            }
            music.setVolume(1f);
            music.setLooping(looping);

            // Taken before play(), so the end time counts from the start request. Example: bgm1 is
            // 168.851 s, giving an end 168851 ms later.
            final long startTime = System.currentTimeMillis();
            music.play();
            currentMusic = musicPool.obtain();
            currentMusic.music = music;
            currentMusic.startTime = startTime;
            currentMusic.fromAssets = isAsset;
            float lengthInSeconds = clipDurations.get(name);
            int durationInMs = Math.round(lengthInSeconds * 1000);
            currentMusic.endTime = startTime + durationInMs;
            currentMusic.name = name;
            currentMusic.listener = listener;
            // This runs after the volume is set to 1, so a muted entry saves 1 as its restore
            // volume and sets the Music to 0.
            currentMusic.setMuted(!AudioSettings.getInstance().isAudioEnabled() || !AudioSettings.getInstance().isMusicEnabled());
            if (currentMusic.listener != null) {
                currentMusic.listener.onPlay(currentMusic.name);
            }
        } catch (Exception e) {
            Gdx.app.log("AUDIO", "Caught exception trying to play back BG Music", e);
            stopMusic();
        }
    }

    /**
     * onPause fires whenever a track exists, even one already paused. The end time keeps running
     * meanwhile, so a paused non-looping track is still freed once its registered length has
     * passed.
     */
    @Override
    public void pauseMusic() {
        if (currentMusic != null) {
            currentMusic.music.pause();
            if (currentMusic.listener != null) {
                currentMusic.listener.onPause(currentMusic.name);
            }
        }
    }

    @Override
    public void resumeMusic() {
        if (currentMusic != null && !currentMusic.music.isPlaying()) {
            currentMusic.music.play();
            if (currentMusic.listener != null) {
                currentMusic.listener.onResume(currentMusic.name);
            }
        }
    }

    /**
     * Goes through MusicEntry.setVolume, so while muted the value is stored and applied on unmute
     * rather than heard now.
     */
    @Override
    public void setMusicVolume(float gain) {
        if (currentMusic != null) {
            currentMusic.setVolume(gain);
        }
    }

    /**
     * Returns 0 with no track. While muted it returns the stored restore volume, not the silent 0.
     */
    @Override
    public float getMusicVolume() {
        return currentMusic == null ? 0f : currentMusic.getVolume();
    }

    /**
     * update keeps a looping track past its end time, so turning looping off after that time ends
     * the track on the next update.
     */
    @Override
    public void setMusicLooping(boolean looping) {
        if (currentMusic != null) {
            currentMusic.music.setLooping(looping);
        }
    }

    @Override
    public void loopMusic(String filename) {
        startMusic(filename, null, true);
    }

    @Override
    public void loopMusic(String name, SoundEventListener listener) {
        startMusic(name, listener, true);
    }

    @Override
    public void clearCache() {
        // NO-OP
    }

    @Override
    public void update() {
        // NO-OP
    }

    @Override
    public void playExtraMusic(String filename) {
        playExtraMusic(filename, null, false);
    }

    @Override
    public void playExtraMusic(String filename, boolean looping) {
        playExtraMusic(filename, null, looping);
    }

    /**
     * The looping flag is not passed to the Music. It only chooses whether to duck the background
     * track, and update ends the entry at its registered length either way. onPlay fires before
     * the entry is stored under its name.
     */
    @Override
    public void playExtraMusic(String name, SoundEventListener listener, boolean looping) {
        checkTiming(name);

        // Release any entry already registered under this name
        stopExtraMusic(name);
        try {
            // Looked up before any Music is made, so an unregistered name leaves nothing open.
            float lengthInSeconds = clipDurations.get(name);
            // Is bg music already loaded as an asset?
            Music music;
            boolean isAsset = false;
            if (Assets.getInstance().isLoaded(name)) {
                isAsset = true;
                music = (Music) Assets.getInstance().getAsset(name);
            } else {
                music = Gdx.audio.newMusic(Gdx.files.internal(name));
            }
            int durationInMs = Math.round(lengthInSeconds * 1000);

            final long startTime = System.currentTimeMillis();
            music.play();
            MusicEntry entry = musicPool.obtain();
            entry.music = music;
            entry.startTime = startTime;
            entry.fromAssets = isAsset;
            entry.endTime = startTime + durationInMs;
            entry.name = name;
            entry.listener = listener;
            entry.setMuted(!AudioSettings.getInstance().isAudioEnabled() || !AudioSettings.getInstance().isMusicEnabled());
            // Example: bonus_won started looping over bgm1 lowers bgm1 to 0.3. About 21.9 s later
            // update frees the entry, and bgm1 returns to 1.0.
            if (looping && currentMusic != null) {
                // Ducks the background music to 0.3. ducksMusic makes MusicEntry.reset restore it
                // to 1.0 when this entry is freed.
                currentMusic.setVolume(0.3f);
                entry.ducksMusic = true;
            }
            if (entry.listener != null) {
                entry.listener.onPlay(entry.name);
            }
            // Stored last, so a failure above leaves no map entry for this name.
            activeMusicByName.put(name, entry);
        } catch (Exception e) {
            Gdx.app.log("AUDIO", "Error playing music", e);
            stopExtraMusic(name);
        }
    }

    /**
     * Does nothing for an unknown name. The listener is read before free, since reset clears it,
     * and onStop fires before the map entry is removed.
     */
    @Override
    public void stopExtraMusic(String name) {
        MusicEntry entry = activeMusicByName.get(name);
        if (entry != null) {
            SoundEventListener listener = entry.listener;
            musicPool.free(entry);
            if (listener != null) {
                listener.onStop(name);
            }
            activeMusicByName.remove(name);
        }
    }

    @Override
    public void fadeSound(String name, float gain, float durationSeconds) {
        fadeSound(name, gain, durationSeconds, null);
    }

    @Override
    public void fadeExtraMusic(String name, float gain, float durationSeconds) {
        fadeExtraMusic(name, gain, durationSeconds, null);
    }

    @Override
    public void fadeMusic(float gain, float durationSeconds) {
        fadeMusic(gain, durationSeconds, null);
    }

    /**
     * Replaces any running fade on each matching instance, starting from that instance's current
     * volume. The tween only takes effect when update reads it.
     */
    @Override
    public void fadeSound(String name, float gain, float durationSeconds, FadeCallback listener) {
        if (recentSoundNames.contains(name)) {
            for (SoundInstance entry : activeSounds) {
                if (entry.soundPath.equals(name)) {
                    // Found sound to fade
                    float currentVolume = entry.getVolume();
                    entry.fade = new FadeTween(this, currentVolume, gain, durationSeconds, listener);
                }
            }
        }
    }

    /**
     * Fades only an entry that exists now; a later playExtraMusic under the same name starts with
     * no fade.
     */
    @Override
    public void fadeExtraMusic(String name, float gain, float durationSeconds, FadeCallback listener) {
        MusicEntry entry = activeMusicByName.get(name);
        if (entry != null) {
            float currentVolume = entry.music.getVolume();
            entry.fade = new FadeTween(this, currentVolume, gain, durationSeconds, listener);
        }
    }

    @Override
    public void fadeMusic(float gain, float durationSeconds, FadeCallback listener) {
        if (currentMusic != null) {
            currentMusic.fade = new FadeTween(this, currentMusic.music.getVolume(), gain, durationSeconds, listener);
        }
    }

    /**
     * Returns 0 and logs for a path missing from the table, unlike startSound, which throws on the
     * unboxing.
     */
    @Override
    public float getSoundDuration(String filename) {
        float duration = 0f;
        Float f = clipDurations.get(filename);
        if (f == null) {
            Gdx.app.log("AUDIO", "Sound Duration not found for filename " + filename);
        } else {
            duration = f;
        }
        return duration;
    }

    /**
     * Runs once per frame, in this order: sound effects, then the background track, then the extra
     * clips. Expiry compares the wall clock with each entry's end time rather than summing dt, so
     * frame rate does not stretch clip timing.
     */
    @Override
    public void update(float dt) {
        // Update sound effects
        Iterator<SoundInstance> itr = activeSounds.iterator();
        // Cleared before the walk and refilled only with names still live, so afterwards it lists
        // exactly the paths with an unexpired instance.
        recentSoundNames.clear();
        while (itr.hasNext()) {
            SoundInstance entry = itr.next();
            // A null sound counts as finished, so that entry is dropped this frame whatever its
            // end time.
            if (System.currentTimeMillis() >= entry.endTime || entry.sound == null) {
                itr.remove();
                soundPool.free(entry);
            } else {
                // Sound effect is still active...
                recentSoundNames.add(entry.soundPath);
                // Re-read every frame, so a change to the audio setting reaches live effects on
                // the next frame.
                entry.setPaused(AudioSettings.getInstance().isAudioEnabled() == false);
                if (entry.fade != null) {
                    entry.setVolume(entry.fade.currentVolume());
                    // The fade listener fires once, then the fade is cleared, so later frames leave
                    // the volume alone.
                    if (entry.fade.finished) {
                        // Sound fade is complete
                        if (entry.fade.listener != null) {
                            entry.fade.listener.onFadeComplete(entry.soundPath);
                        }
                        entry.fade = null;
                    }
                }
            }
        }

        // Update background music
        if (currentMusic != null) {
            // Looping music never expires by time. Non-looping music ends at endTime and fires
            // onComplete after being freed.
            if (System.currentTimeMillis() < currentMusic.endTime || currentMusic.music.isLooping()) {
                currentMusic.setMuted(!AudioSettings.getInstance().isAudioEnabled() || !AudioSettings.getInstance().isMusicEnabled());
                if (currentMusic.fade != null) {
                    currentMusic.setVolume(currentMusic.fade.currentVolume());
                    if (currentMusic.fade.finished) {
                        // Fade is complete
                        if (currentMusic.fade.listener != null) {
                            currentMusic.fade.listener.onFadeComplete(currentMusic.name);
                        }
                        currentMusic.fade = null;
                    }
                }
            } else {
                // currentMusic is cleared before onComplete fires, so a listener that starts new
                // music installs it as currentMusic without it being overwritten here.
                SoundEventListener listener = currentMusic.listener;
                String name = currentMusic.name;
                musicPool.free(currentMusic);
                currentMusic = null;
                if (listener != null && name != null) {
                    listener.onComplete(name);
                }
            }
        }

        // Update additional music
        Iterator<Map.Entry<String, MusicEntry>> itr1 = activeMusicByName.entrySet().iterator();
        while (itr1.hasNext()) {
            Map.Entry<String, MusicEntry> nextEntry = itr1.next();
            MusicEntry entry = nextEntry.getValue();
            // Extra clips end at their registered length with no looping check, unlike the
            // background track above.
            if (System.currentTimeMillis() >= nextEntry.getValue().endTime) {
                // Looping sound effect stopped, so unload...
                itr1.remove();
                SoundEventListener listener = entry.listener;
                String name = entry.name;
                musicPool.free(entry);
                if (listener != null) {
                    listener.onComplete(name);
                }
            } else {
                // Looping sound effect still active...
                entry.setMuted(!AudioSettings.getInstance().isAudioEnabled() || !AudioSettings.getInstance().isMusicEnabled());
                if (entry.fade != null) {
                    entry.setVolume(entry.fade.currentVolume());
                    if (entry.fade.finished) {
                        // Fade is complete
                        if (entry.fade.listener != null) {
                            entry.fade.listener.onFadeComplete(entry.name);
                        }
                        entry.fade = null;
                    }
                }
            }
        }
    }

    /**
     * The duration table and pools must exist before the service is registered, so that nothing
     * found through ServiceLocator plays into null pools. The pools start with 8 sound and 2 music
     * entries and keep at most 32 and 4 freed ones.
     */
    @Override
    public void create() {
        registerClipDurations();
        soundPool = new SoundPool(this, 8, 32);
        musicPool = new MusicPool(this, 2, 4);
        ServiceLocator.getInstance().register(AudioService.class, this);
    }

    /**
     * Unregisters first, then frees every tracked entry (reset disposes each Music) and empties
     * both pools.
     */
    @Override
    public void dispose() {
        // Unregister
        ServiceLocator.getInstance().unregister(this);

        // Free things
        for (SoundInstance entry : activeSounds) {
            soundPool.free(entry);
        }
        for (MusicEntry entry : activeMusicByName.values()) {
            musicPool.free(entry);
        }
        if (currentMusic != null) {
            musicPool.free(currentMusic);
        }
        soundPool.clear();
        musicPool.clear();
    }

    @Override
    public void pause() {
        // NO-OP
    }

    @Override
    public void resume() {
        // NO-OP
    }

    /**
     * Only logs when a path is missing; it does not stop the playback that follows.
     */
    private boolean checkTiming(String soundName) {
        boolean found = false;
        if (!clipDurations.containsKey(soundName)) {
            found = false;
            Gdx.app.log("AUDIO", "Audio timing for " + soundName + " not found. Please register new sounds with AudioManagerComponent");
        } else {
            found = true;
        }
        return found;
    }

    /**
     * True only while a background track exists and its Music reports playing, so a paused track
     * gives false.
     */
    @Override
    public boolean isMusicPlaying() {
        return currentMusic != null && currentMusic.music != null && currentMusic.music.isPlaying();
    }

    /**
     * Registers the clip durations, in seconds, used to time playback
     */
    private void registerClipDurations() {
        // Game-specific sound effects and music

            clipDurations.put("data/sfx/button_push.mp3", 0.218f);
            // Keys must match the path strings callers pass, character for character. A key
            // missing here makes startSound throw and makes the music methods log and stop.
            clipDurations.put("data/sfx/button_push2.mp3", 0.310f);
            clipDurations.put("data/sfx/card_clear.mp3", 0.936f);
            clipDurations.put("data/sfx/card_deal.mp3", 0.756f);
            clipDurations.put("data/sfx/card_flip.mp3", 0.220f);
            clipDurations.put("data/sfx/card_shuffle.mp3", 0.910f);
            clipDurations.put("data/sfx/cashin.mp3", 1.140f);
            clipDurations.put("data/sfx/chips_collect.mp3", 0.310f);
            clipDurations.put("data/sfx/chips_place.mp3", 0.570f);
            clipDurations.put("data/sfx/cymbals.mp3", 2.501f);
            clipDurations.put("data/sfx/drumroll.mp3", 5.831f);
            clipDurations.put("data/sfx/fb_notification.mp3", 0.387f);
            clipDurations.put("data/sfx/gamble_takewin.mp3", 0.408f);
            clipDurations.put("data/sfx/notification.mp3", 0.630f);
            clipDurations.put("data/bgm/achievement_won.mp3", 6.956f);
            clipDurations.put("data/bgm/bgm1.mp3", 168.851f);
            clipDurations.put("data/bgm/bgm2.mp3", 121.056f);
            clipDurations.put("data/bgm/bgm3.mp3", 155.228f);
            clipDurations.put("data/bgm/bonus_won.mp3",  21.916f);
    }

}
