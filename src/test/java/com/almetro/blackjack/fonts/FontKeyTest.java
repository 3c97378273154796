package com.almetro.blackjack.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The font cache's key: one font at one size, the size compared to the thousandth.
 */
public class FontKeyTest {

    @Test
    public void keysMatchOnNameAndRoundedSize() {
        FontKey key = new FontKey(null, "arial-30", 0.5f);
        assertEquals(key, new FontKey(null, "arial-30", 0.5001f));
        assertEquals(key.hashCode(), new FontKey(null, "arial-30", 0.5001f).hashCode());
        assertNotEquals(key, new FontKey(null, "arial-30", 0.502f));
        assertNotEquals(key, new FontKey(null, "calibri-30", 0.5f));
    }
}
