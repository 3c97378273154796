/*
 * Reads free-game music, scaling, shake font, outro and sound settings from a
 * FreeGameConfiguration element. Every attribute is required, so a missing one fails the whole
 * configuration load. The intro sound effects arrive as one comma-separated string that is split
 * lazily.
 */
package com.almetro.blackjack.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "FreeGameConfiguration")
public class FreeGameConfig {

    @Attribute(name = "bgMusic")
    private String bgMusic;

    @Attribute(name = "outroMusic")
    private String outroMusic;

    @Attribute(name = "introScale")
    private float introScale;

    @Attribute(name = "outroScale")
    private float outroScale;

    @Attribute(name = "shakeFontKey")
    private String shakeFontKey;

    @Attribute(name = "shakeFontScaleKey")
    private String shakeFontScaleKey;

    @Attribute(name = "outroDuration")
    private float outroDuration;

    @Attribute(name = "introSoundEffects")
    private String introSoundEffects;

    @Attribute(name = "fgOutroSprite")
    private String fgOutroSprite;

    /**
     * Caches the split introSoundEffects. It stays null until getSoundEffects first runs.
     */
    private String[] soundEffects = null;

    public String getBgMusic() {
        return bgMusic;
    }

    public String getOutroMusic() {
        return outroMusic;
    }

    public float getIntroScale() {
        return introScale;
    }

    public float getOutroScale() {
        return outroScale;
    }

    public String getShakeFontKey() {
        return shakeFontKey;
    }

    public String getShakeFontScaleKey() {
        return shakeFontScaleKey;
    }

    public float getOutroDuration() {
        return outroDuration;
    }

    public String getFgOutroSprite() {
        return fgOutroSprite;
    }

    /**
     * Splits on commas once and returns the same array afterwards, so a caller that changes it
     * changes what later callers see. Parts are not trimmed, so "a, b" gives {"a", " b"}.
     */
    public String[] getSoundEffects() {
        if (soundEffects == null) {
            soundEffects = introSoundEffects.split(",");
        }
        return soundEffects;
    }
}
