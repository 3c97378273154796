package com.almetro.blackjack.ui.button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.Screen;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

import java.util.List;

/**
 * The Back key closes the panel that is open (settings with its submenu, statistics, bank, table
 * select), else asks whether to quit; "Play On" keeps playing, "Quit" closes the app.
 */
public class BackKeyTest extends GameTest {

    @Test
    public void backClosesThePanelElseAsksToQuit() {
        ServiceLocator services = ServiceLocator.getInstance();
        phone.tap(56, 608); // Menu
        phone.frames(1);
        phone.tap(325, 439); // Audio opens its submenu
        phone.back();
        assertFalse(services.getMenuAnimation().isVisible());
        assertEquals(Screen.BaseGame, services.getButtonController().getState());

        phone.tap(56, 608);
        phone.frames(1);
        phone.tap(325, 183); // Statistics
        phone.back();
        assertFalse(services.getStatisticsScreen().isVisible());
        assertEquals(Screen.BaseGame, services.getButtonController().getState());

        phone.tap(390, 608); // BuyPoints opens the bank
        phone.frames(30);
        assertTrue(services.getStoreScreen().isOpen());
        phone.back();
        assertFalse(services.getStoreScreen().isOpen());
        phone.frames(60);

        phone.tap(56, 608);
        phone.frames(1);
        phone.tap(325, 375); // Change table
        phone.frames(60);
        phone.back();
        phone.frames(60);
        assertFalse(services.getTableNavigator().isInputAllowed());
        assertEquals(Screen.BaseGame, services.getButtonController().getState());
        assertFalse(services.getButtonController().isPaused());

        phone.back();
        assertEquals(List.of("Quit", "Leave the table?", "Play On", "Quit"), phone.dialogTexts());
        phone.tap("Play On");
        assertFalse(phone.isDestroyed());
        phone.back();
        phone.tap("Quit");
        assertTrue(phone.isDestroyed());
    }
}
