package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.screens.loading.LoadingScreen;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.badlogic.gdx.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: MainActivity shows its splash over the loading screen, whose dots fill as the assets
 * load; then the table takes over, the splash goes and a new player has 10,000 credits.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashAndTheLoadingScreenGiveWayToTheTable() {
        Phone phone = Phone.start(MainActivity.class);
        MainActivity activity = (MainActivity) phone.getActivity();
        Game game = (Game) activity.getApplicationListener();
        LoadingScreen loading = (LoadingScreen) game.getScreen();
        assertTrue(activity.dialog.isShowing());
        ServiceLocator.getInstance().getFontCache().preload(1f, "missing"); // a font that cannot be read is left out
        GameTest.waitForLoad(phone);
        assertTrue("the dots reached the end", loading.getElapsed() > 0);
        assertSame(GameManager.getInstance().getScreen(), game.getScreen());
        assertEquals(Screen.BaseGame, ServiceLocator.getInstance().getButtonController().getState());
        assertEquals(10000, GameState.getInstance().getCredits());
        assertEquals(10000, ServiceLocator.getInstance().getHud().getElement("BalanceMeter").getTime());
        phone.destroy();
    }
}
