package com.almetro.framework.services.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.games.GamesService;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;

/**
 * Cloud save: a save fills slot 0, a later start loads it back, a conflict between two devices is
 * resolved on the next load, a reset marks the one save after it, a delete empties the slot, and with
 * cloud save off in Settings nothing goes.
 */
public class CloudSaveTest extends GameTest {

    private final GoogleApiClient otherDevice = new GoogleApiClient();

    @Test
    public void theCloudSlotFollowsTheGame() {
        GamesService games = ServiceLocator.getInstance().getGooglePlay();
        games.signIn();
        StatisticsState.getInstance().setGamesPlayed(4);
        games.saveState(false);         // as SessionTask saves
        assertEquals("SaveData [credits=10000, gamesPlayed=4, resetFlag=false]", String.valueOf(slot()));

        write(25000, 6);                // the player goes on on another device
        phone.pause();
        phone.resume();                 // back here, the start signs in again and loads
        assertEquals(25000, GameState.getInstance().getCredits());
        assertEquals(6, StatisticsState.getInstance().getGamesPlayed());

        write(30000, 7);                // both play on; this phone saves on the version it last loaded
        StatisticsState.getInstance().setGamesPlayed(9);
        games.saveState(false);
        phone.pause();
        phone.resume();                 // the load meets the conflict and resolves it
        assertEquals("SaveData [credits=30000, gamesPlayed=9, resetFlag=false]", String.valueOf(slot()));

        games.saveState(true);          // a reset: the next save still carries it, the one after not
        games.saveState(false);
        assertTrue(slot().isResetFlag());
        games.saveState(false);
        assertFalse(slot().isResetFlag());

        games.deleteState();
        assertNull(slot());

        phone.tap(56, 608);             // Menu: the settings panel
        phone.frames(30);
        phone.tap(635, 439);            // Google Play
        phone.tap(635, 115);            // Cloud Save Off, the sixth item
        assertFalse(AudioSettings.getInstance().isCloudSaveEnabled());
        games.saveState(false);
        assertNull(slot());
    }

    private SaveData slot() {
        byte[][] data = new byte[1][];
        AppStateManager.load(otherDevice, 0).setResultCallback(result -> data[0] = result.getLoadedResult().getLocalData());
        return data[0] == null ? null : SaveData.fromBytes(data[0]);
    }

    private void write(long credits, long gamesPlayed) {
        slot();
        SaveData data = new SaveData();
        data.setCredits(credits);
        data.setGamesPlayed(gamesPlayed);
        AppStateManager.update(otherDevice, 0, data.toBytes());
    }
}
