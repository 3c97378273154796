package com.almetro.blackjack.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The table selector, opened from the table limit sign: arrows, flings, a locked table, picking an
 * unlocked one; and Settings > Change table refused during a round.
 */
public class TableSelectTest extends GameTest {

    @Test
    public void tablesScrollAndAnUnlockedOneIsPicked() throws InterruptedException {
        TableSelectScreen select = (TableSelectScreen) ServiceLocator.getInstance().getTableNavigator();
        TableSlot first = select.tableEntries.get(0);
        ButtonController buttons = ServiceLocator.getInstance().getButtonController();
        GameState.getInstance().setCredits(60000); // the second tier needs 50000
        phone.tap(99, 517); // TableLimitLabel
        phone.frames(20);
        assertEquals(Screen.TableSelect, buttons.getState());
        assertEquals(255, first.positionX, 0);

        phone.tap(914, 320); // right arrow: the next table comes to the middle
        phone.frames(15);
        assertEquals(255, select.tableEntries.get(1).positionX, 1);
        phone.tap(46, 320); // left arrow
        phone.frames(15);
        assertEquals(255, first.positionX, 1);
        phone.drag(700, 320, 400, 320, 0);
        phone.frames(46);
        float flung = first.positionX;
        assertTrue(flung + " is past the second table", flung < -459);
        phone.drag(300, 320, 600, 320, 0);
        phone.frames(46);
        assertTrue(first.positionX > flung);
        phone.back();
        phone.frames(20);
        assertEquals(Screen.BaseGame, buttons.getState());
        assertFalse(select.isInputAllowed());

        phone.tap(99, 517); // opens again at the current table
        phone.frames(20);
        assertEquals(255, first.positionX, 0);
        phone.tap(800, 320); // the blue table, half shown, slides to the middle
        phone.frames(15);
        phone.tap(480, 320); // it is locked: online, the upgrade's purchase flow runs and the store answers unpaid
        assertTrue(ShadowLog.getLogsForTag("IAB").stream().anyMatch(log -> log.msg.startsWith("Unsuccessful purchase attempt for SKU blackjack_21_upgrade")));
        assertEquals(60000, GameState.getInstance().getCredits());
        for (int i = 0; i < 3; i++) {
            phone.tap(914, 320);
            phone.frames(15);
        }
        phone.tap(480, 320); // the second tier's table, unlocked by the 60000 points
        assertEquals(4, GameState.getInstance().getTableId());
        assertEquals(Chip.Chip100, buttons.getButton(ButtonType.Chip1).getUserData());
        assertEquals(Chip.Chip5K, buttons.getButton(ButtonType.Chip5).getUserData());
        phone.frames(20);
        assertEquals(Screen.BaseGame, buttons.getState());
        assertFalse(select.isInputAllowed());

        deal(GameTest::firstHandWins, 1); // a 100 chip on the first box, Deal
        assertTrue(GameState.getInstance().isRoundInProgress());
        phone.tap(56, 608); // Menu, then Change table
        phone.frames(1);
        phone.tap(325, 375);
        assertEquals(List.of("Round in Play", "Finish this round before changing tables.", "Close"), phone.dialogTexts());
        assertFalse(select.isInputAllowed());
    }
}
