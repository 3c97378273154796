package com.almetro.framework.localization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.Reader;
import java.util.Locale;
import java.util.Properties;

/**
 * The game's texts, font names and scales for the device language, read from
 * data/locale/&lt;language&gt;.properties, or data/locale/en.properties when the language has no file.
 * A key with no text gives the key itself.
 */
public class Localizer {

    private static final Localizer INSTANCE = new Localizer();

    private final Properties strings = new Properties();

    public static Localizer getInstance() {
        return INSTANCE;
    }

    public void loadLocale() {
        FileHandle file = Gdx.files.internal("data/locale/" + Locale.getDefault().getLanguage() + ".properties");
        if (!file.exists()) {
            file = Gdx.files.internal("data/locale/en.properties");
        }
        Properties loaded = new Properties();
        try (Reader reader = file.reader("UTF-8")) {
            loaded.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file.path(), e);
        }
        strings.clear();
        strings.putAll(loaded);
    }

    public static String getString(String key) {
        return INSTANCE.strings.getProperty(key, key);
    }

    /**
     * Whether text in this language is placed by the font's ascent.
     */
    public boolean isAscentOffsetEnabled() {
        return Boolean.parseBoolean(getString("locale.ascent.offset"));
    }

    public boolean isRightToLeft() {
        return Boolean.parseBoolean(getString("locale.right.to.left"));
    }

    /**
     * Tablets (at least 600 density-independent pixels across the shorter side) get the large
     * atlas.
     */
    public static boolean isLargeScreen() {
        return Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) / Gdx.graphics.getDensity() >= 600f;
    }

    public static String getLargeSuffix() {
        return getString("atlas.large.suffix");
    }

    public static String getSmallSuffix() {
        return getString("atlas.small.suffix");
    }
}
