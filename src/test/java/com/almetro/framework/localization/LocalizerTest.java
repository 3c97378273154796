/*
 * Checks the text tables against the keys found in the sources, and checks Localizer's fallbacks.
 * Each test starts the backend and loads the texts for the current default locale. The default is
 * restored after each test because the fallback test switches to French.
 */
package com.almetro.framework.localization;

import static org.junit.Assert.assertEquals;

import com.almetro.blackjack.Backend;
import com.almetro.blackjack.Sources;
import com.badlogic.gdx.Gdx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

/**
 * The texts: every key the code and the configuration read has one in English (font scales are numbers), a
 * missing key reads as itself, and a language without texts gets the English ones.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizerTest {

    /**
     * Captured when the test instance is built, before any test changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void loadTexts() {
        Backend.start();
        Localizer.getInstance().loadLocale();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void everyKeyTheGameReadsHasAText() throws IOException {
        Properties english = new Properties();
        english.load(Gdx.files.internal("data/locale/en.properties").reader("UTF-8"));
        // Keys are gathered by two regular expressions whose one capture group is the key: literal
        // arguments to Localizer.getString, then quoted values of the listed key attributes.
        Set<String> keys = Sources.find("Localizer\\.getString\\(\\s*\"([^\"]+)\"\\s*\\)");
        keys.addAll(Sources.find("\\b(?:textKey|fontKey|fontScaleKey|key|buttonTextImageKey)=\"([^\"]+)\""));
        for (String key : keys) {
            // The expected value is the English property, so a key missing from en.properties
            // fails here, and the key itself is the failure message.
            assertEquals(key, english.getProperty(key), Localizer.getString(key));
            if (key.endsWith(".scale")) {
                // Keys ending in .scale must parse as floats; otherwise Float.parseFloat throws
                // NumberFormatException and the test fails.
                Float.parseFloat(Localizer.getString(key));
            }
        }
    }

    @Test
    public void aMissingKeyReadsAsItselfAndAnotherLanguageGetsEnglish() {
        assertEquals("no.such.key", Localizer.getString("no.such.key"));
        String close = Localizer.getString("pop.up.close");
        // French has no texts, so after reloading, the key reads as the English text captured
        // before the switch.
        Locale.setDefault(Locale.FRENCH);
        Localizer.getInstance().loadLocale();
        assertEquals(close, Localizer.getString("pop.up.close"));
    }
}
