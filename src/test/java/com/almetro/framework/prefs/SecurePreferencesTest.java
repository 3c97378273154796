/*
 * Writes through SecurePreferences and inspects the raw libGDX preferences named bj21 behind it,
 * checking that neither names nor values appear in readable form. It then removes one entry with a
 * null write and overwrites the other directly, bypassing SecurePreferences, to check both read as
 * missing.
 */
package com.almetro.framework.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.almetro.blackjack.Backend;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game's store: names and values are kept encrypted, read back once committed, and a value
 * written as null, or one that does not decrypt, reads as missing.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {

    @Test
    public void valuesAreStoredEncryptedAndReadBackUntilRemoved() {
        Backend.start();
        SecurePreferences prefs = SecurePreferences.getInstance();
        Preferences stored = Gdx.app.getPreferences("bj21");
        // A JSON value with quotes, colons and long digit runs, so the later check that 42 is
        // absent from the stored map also covers value contents.
        String queue = "{\"42\":1400000000123,\"10203040506070809\":0}";

        prefs.write("inviteFriendRewardQueueJson", queue);
        prefs.write("credits", "12345");
        prefs.commit();

        assertEquals(queue, prefs.read("inviteFriendRewardQueueJson"));
        assertEquals("12345", prefs.read("credits"));
        assertNull(prefs.read("bet1"));
        // Two writes leave exactly two stored entries; reading the unwritten bet1 gives null and
        // adds none.
        assertEquals(2, stored.get().size());
        assertFalse(stored.get().toString().matches(".*(credits|12345|invite|42).*"));

        // Writing null removes the entry, not storing an encrypted null, which leaves one entry.
        prefs.write("credits", null);
        prefs.commit();
        assertNull(prefs.read("credits"));
        assertEquals(1, stored.get().size());

        String name = stored.get().keySet().iterator().next();
        // The one remaining entry belongs to the invite queue; its value is overwritten directly,
        // so it no longer decrypts and reads as null.
        stored.putString(name, "bm90IGVuY3J5cHRlZA==");
        stored.flush();
        assertNull(prefs.read("inviteFriendRewardQueueJson"));
    }
}
