package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

/**
 * A dialog the game asks for shows its texts and buttons, and its positive button runs its action: Share,
 * before the player is connected, offers to connect to Facebook.
 */
public class DialogTest extends GameTest {

    @Test
    public void theConnectPromptConnects() {
        phone.tap(916, 608); // Share
        assertEquals(List.of("Facebook", "Connect to Facebook and get 10000 free points.", "Cancel", "Connect"), phone.dialogTexts());
        phone.tap("Cancel");
        assertNull(phone.showingDialog());
        assertNull(phone.nextStartedActivity());

        phone.tap(916, 608);
        phone.tap("Connect");
        assertNull(phone.showingDialog());
        assertEquals("com.facebook.LoginActivity", phone.nextStartedActivity().getComponent().getClassName());
    }
}
