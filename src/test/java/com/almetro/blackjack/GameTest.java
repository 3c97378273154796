package com.almetro.blackjack;

import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.round.Croupier;
import com.almetro.blackjack.round.Hand;
import com.almetro.blackjack.round.Round;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.util.IdGenerator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.function.Predicate;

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

    protected Phone phone;

    @Before
    public void startGame() {
        phone = Phone.start(MainActivity.class);
        waitForLoad(phone);
    }

    @After
    public void closeGame() {
        phone.destroy();
    }

    /**
     * Draws frames until the game has loaded and MainActivity's splash is gone (about a hundred frames).
     */
    static void waitForLoad(Phone phone) {
        for (int frame = 0; ((MainActivity) phone.getActivity()).dialog.isShowing(); frame++) {
            assertTrue("the game has not loaded", frame < 3000);
            phone.frames(1);
        }
    }

    /**
     * Bets the first chip on each bet box given (1 to 3), then deals a round the test wants and
     * waits for the cards.
     */
    protected Round deal(Predicate<Round> wanted, int... boxes) {
        float[][] betBoxes = {{841, 240}, {481, 158}, {126, 239}};
        phone.tap(56, 46);
        for (int box : boxes) {
            phone.tap(betBoxes[box - 1][0], betBoxes[box - 1][1]);
        }
        seedNextDeal(wanted);
        phone.tap(854, 46);
        phone.frames(240);
        return (Round) GameState.getInstance().getCurrentTable();
    }

    /**
     * Seeds the game's random source so that its next deal, of the bets on the boxes, gives a round
     * the test wants.
     */
    protected static void seedNextDeal(Predicate<Round> wanted) {
        GameState game = GameState.getInstance();
        long seed = -1;
        do {
            IdGenerator.getInstance().getRandom().setSeed(++seed);
        } while (!wanted.test(Croupier.getInstance().deal(game.getFirstBet(), game.getSecondBet(), game.getThirdBet())));
        IdGenerator.getInstance().getRandom().setSeed(seed);
    }

    /**
     * The dealer shows no ace, has no blackjack and stands on 17 to 19.
     */
    /**
     * Draws the sprite for 30 frames into a batch that keeps nothing; unless the frame rate is
     * known, it reads 0 meanwhile, as in the game's first second.
     */
    protected static void drawFrames(Sprite sprite, boolean frameRateKnown) {
        Batch batch = (Batch) Proxy.newProxyInstance(GameTest.class.getClassLoader(), new Class<?>[] {Batch.class}, (proxy, method, args) -> null);
        Graphics graphics = Gdx.graphics;
        if (!frameRateKnown) {
            Gdx.graphics = (Graphics) Proxy.newProxyInstance(GameTest.class.getClassLoader(), new Class<?>[] {Graphics.class},
                    (proxy, method, args) -> method.getName().equals("getFramesPerSecond") ? 0 : method.invoke(graphics, args));
        }
        try {
            for (int frame = 0; frame < 30; frame++) {
                sprite.draw(batch);
            }
        } finally {
            Gdx.graphics = graphics;
        }
    }

    protected static boolean dealerStands(Round round) {
        Hand dealer = round.getDealerHand();
        return !dealer.startsWithAce() && dealer.getValue() >= 17 && dealer.getValue() <= 19 && dealer.getStatus() == null;
    }

    /**
     * The first hand, no blackjack, beats the dealer, who stands, when the player stands.
     */
    protected static boolean firstHandWins(Round round) {
        Hand hand = round.getHand(HandPosition.Hand1);
        return dealerStands(round) && hand.getStatus() == null && hand.getValue() > round.getDealerHand().getValue();
    }
}
