package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

/**
 * Leaving and coming back: when the activity pauses the game saves credits, table and chip; the next
 * start, a new activity in the same process, loads them and deals at that table with that chip,
 * nothing of the round left behind still running.
 */
public class ComeBackTest extends GameTest {

    @Test
    public void theGameSavedOnPauseIsLoadedAtTheNextStart() {
        GameState game = GameState.getInstance();
        SecurePreferences saved = SecurePreferences.getInstance();
        game.setTableId(4); // the second tier's table, as the table panel picks it
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_TABLE_CHANGED");
        phone.frames(60);
        phone.tap(208, 46); // Chip3: 500 at this table
        phone.tap(841, 240); // BetBox1
        seedNextDeal(r -> !r.getDealerHand().startsWithAce() && r.getDealerHand().getValue() < 17
                && r.getHand(HandPosition.Hand1).getStatus() == null);
        phone.tap(854, 46); // Deal
        phone.frames(120);
        phone.tap(702, 46); // Stand: the hand is paid while the dealer draws, and the player leaves
        assertNull(saved.read("currentTableId"));

        phone.pause();
        long credits = game.getCredits();
        assertEquals(Long.toString(credits), saved.read("credits"));
        assertEquals("4", saved.read("currentTableId"));
        assertEquals("Chip500", saved.read("selectedChip"));
        phone.destroy();
        game.setCredits(0); // as if the process had gone: the next start shows what was saved
        game.setTableId(0);
        startGame();
        ButtonController buttons = ServiceLocator.getInstance().getButtonController();
        assertEquals(credits, game.getCredits());
        assertEquals(4, game.getTableId());
        assertEquals(Chip.Chip100, buttons.getButton(ButtonType.Chip1).getUserData());
        assertEquals(Chip.Chip500, game.getSelectedChip());

        phone.tap(841, 240); // a bet and a deal at that table
        seedNextDeal(GameTest::dealerStands);
        phone.tap(854, 46);
        phone.frames(120);
        assertEquals(credits - 500, game.getCredits());
        assertTrue(game.isRoundInProgress());
        assertFalse(buttons.getButton(ButtonType.Stand).isHidden());
        assertEquals(2, ServiceLocator.getInstance().getCardAnimationService().getCards(HandPosition.Dealer).size());
    }
}
