/*
 * Checks how tables unlock from the player's credits, with a spy on the dialog, social and games
 * services recording the notice popups. Before each test the shared singletons are reset: only
 * table 0 is unlocked, the limit level is 0, the mask is 1 and the upgrade is not purchased.
 * Unlocking happens only when unlockNextLevels is called. The assertions then read back the table
 * flags, the level, the mask and the popups.
 */
package com.almetro.blackjack.round;

import static org.junit.Assert.assertEquals;

import com.almetro.blackjack.Backend;
import com.almetro.blackjack.Spy;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.games.GamesService;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.ui.DialogService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables unlock by points: each tier the credits cover opens, one notice each; without the upgrade
 * only its default-coloured table, with it every colour.
 */
@RunWith(RobolectricTestRunner.class)
public class TableUnlockTest {

    private Spy spy;

    /**
     * GameState, GameSettings and the table flags outlive a single test, so each one is reset
     * here. Mask 1 sets only bit 0, matching table 0 as the one open table.
     */
    @Before
    public void onlyTheFirstTableIsOpen() {
        Backend.start();
        Localizer.getInstance().loadLocale();
        spy = new Spy(DialogService.class, SocialService.class, GamesService.class);
        GameSettings.getInstance().setPurchased(false);
        GameState.getInstance().setTableLimitUnlockLevel(0);
        GameState.getInstance().setTableUnlockMask(1);
        for (TableUnlock table : TableUnlock.getAll()) {
            table.setUnlocked(table.getIndex() == 0);
        }
    }

    @Test
    public void pointsOpenTheDefaultTableOfEachTierTheyCover() {
        // 49,999 credits is not enough to open anything beyond table 0.
        GameState.getInstance().setCredits(49999);
        TableUnlock.unlockNextLevels();
        assertEquals(List.of(0), unlocked());
        // 500,000 credits covers two more tiers. Each opens only its first table, at indexes 4 and
        // 8, the level rises to 2, and there is one popup per tier.
        GameState.getInstance().setCredits(500000);
        TableUnlock.unlockNextLevels();
        assertEquals(2, GameState.getInstance().getTableLimitUnlockLevel());
        assertEquals(List.of(0, 4, 8), unlocked());
        assertEquals(List.of("showPopupWithImage[New Table, Table limits 100 to 5K are open., padlock, []]",
                "showPopupWithImage[New Table, Table limits 1K to 50K are open., padlock, []]"),
                spy.calls.stream().filter(call -> call.startsWith("showPopup")).toList());
        // 0x111 sets bits 0, 4 and 8, one bit for each open table index.
        assertEquals(0x111, GameState.getInstance().getTableUnlockMask());
    }

    @Test
    public void withTheUpgradeEveryColourOfTheCoveredTiersOpens() {
        // With the upgrade, 50,000 credits opens indexes 0 to 7, all four tables of each of the
        // first two tiers, and mask 0xFF holds their eight bits.
        GameSettings.getInstance().setPurchased(true);
        GameState.getInstance().setCredits(50000);
        TableUnlock.unlockNextLevels();
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), unlocked());
        assertEquals(0xFF, GameState.getInstance().getTableUnlockMask());
    }

    /**
     * Collects the indexes of unlocked tables in the order getAll returns them.
     */
    private List<Integer> unlocked() {
        List<Integer> indexes = new ArrayList<>();
        for (TableUnlock table : TableUnlock.getAll()) {
            if (table.isUnlocked()) {
                indexes.add(table.getIndex());
            }
        }
        return indexes;
    }
}
