package com.almetro.blackjack;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: before each test the phone starts MainActivity and draws frames until the
 * game has loaded and the splash is gone; after it the game is closed. Each test class runs in a fresh
 * process (see the pom), so its first game starts as a new install; a later game in the process, of the
 * next test or after the test's own destroy() and startGame(), starts where the one before left the game's
 * singletons and saved state, as when a player leaves and comes back. A test plays through
 * {@link #phone} and reads the game's own state, e.g.
 *
 * <pre>
 * phone.tap(390, 608);              // BuyPoints (configuration.xml: x 346, y 584, 90x48), design coordinates
 * phone.frames(30);                 // half a second of game time for the animations
 * assertEquals(Screen.Bank, ServiceLocator.getInstance().getButtonController().getState());
 * assertEquals(10000, GameState.getInstance().getCredits());
 * phone.back();                     // closes the bank; a second Back asks to quit:
 * assertEquals(List.of("Quit", "Leave the table?", "Play On", "Quit"), phone.dialogTexts());
 * phone.tap("Quit");                // the app closes: phone.isDestroyed()
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    private static final long LOAD_MILLIS = 60000;

    protected Phone phone;

    @Before
    public void startGame() {
        phone = Phone.start(MainActivity.class);
        long deadline = System.currentTimeMillis() + LOAD_MILLIS;
        while (((MainActivity) phone.getActivity()).dialog.isShowing()) {
            assertTrue("the game has not loaded", System.currentTimeMillis() < deadline);
            phone.frames(1);
        }
    }

    @After
    public void closeGame() {
        phone.destroy();
    }
}
