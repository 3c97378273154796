package com.almetro.blackjack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the job tests: before the test the phone starts MainActivity and draws frames until the
 * game has loaded and the splash is gone; after it the game is closed. The game's singletons live as
 * long as the process, and each test class runs in a fresh one (see the pom), so a class that extends
 * this holds one test. It plays through {@link #phone} and reads the game's own state, e.g.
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

    private static boolean started;

    protected Phone phone;

    @Before
    public void startGame() {
        assertFalse("one game per process: one test per class", started);
        started = true;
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
