/*
 * Drives the games service's save and achievement rules with no running game. Each test writes
 * save bytes into cloud slot 0 through two API clients: one taken from the service's helper, and
 * one playing a second device. It then loads through LoadStateCallback wrapping LoadStateRunnable,
 * and reads back either the slot or the GameState and StatisticsState singletons. resolve() and
 * load() both delete the slot first, so every call starts from an empty slot. save() and text()
 * turn a credits, games-played and reset triple into SaveData bytes and back.
 */
package com.almetro.framework.services.android.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.achievements.AchievementIds;
import com.almetro.framework.services.games.GamesService;
import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * The rules under the games service, without the game: what a cloud load and a conflict keep, the sync's
 * copy of the server's unlocks, and the name/id tables.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesRulesTest {

    /**
     * Built on a bare Robolectric activity; its gameHelper supplies the thisDevice client below.
     */
    private final PlayGamesService service = new PlayGamesService(Robolectric.buildActivity(Activity.class).get());

    /**
     * The service's own client, so writes through it count as this device's; otherDevice writes
     * the same slot as a second device, which is how resolve() creates a conflict.
     */
    private final GoogleApiClient thisDevice = service.gameHelper.getApiClient();

    private final GoogleApiClient otherDevice = new GoogleApiClient();

    /**
     * Counts NOTIFICATION_CREDITS_CHANGED posts. It is registered only in the load test, so it
     * stays 0 elsewhere and accumulates across that test's load() calls.
     */
    private int creditNotices;

    @Test
    public void aConflictTakesTheResetSideElseTheLargerOfEachCounter() {
        // The side carrying the reset flag wins whole, in either order: the server's 500 credits
        // and 9 games do not survive against a reset save of 100 and 1.
        assertEquals("100 1 true", resolve(save(100, 1, true), save(500, 9, false)));
        assertEquals("100 1 true", resolve(save(500, 9, false), save(100, 1, true)));
        // Without a reset, each counter takes its own maximum: credits 500 from the local side,
        // games 12 from the server, giving 500 12.
        assertEquals("500 12 false", resolve(save(500, 10, false), save(300, 12, false)));
        // unreadable data on one side leaves the conflict, and the server's data, as they were
        assertEquals("300 12 false", resolve("not a save".getBytes(), save(300, 12, false)));
    }

    @Test
    public void aLoadNeverLowersCreditsUnlessTheSaveIsAReset() {
        // The listener lets each load() line report whether credits actually changed.
        ServiceLocator.getInstance().getNotificationCenter().register(() -> creditNotices++, "NOTIFICATION_CREDITS_CHANGED");
        GameState.getInstance().setCredits(1000);
        StatisticsState.getInstance().setGamesPlayed(5);
        // Credits start at 1000 and games at 5. A 400 save leaves credits at 1000 with no notice,
        // while games played rises to 9.
        assertEquals("1000 9 0", load(save(400, 9, false)));
        // A larger save raises credits to 2000 and posts one notice, yet games played stays at 9,
        // since the save's 3 is lower.
        assertEquals("2000 9 1", load(save(2000, 3, false)));
        // A reset save lowers credits to 300 and posts a second notice, but games played still
        // stays at 9 despite the save's 1.
        assertEquals("300 9 2", load(save(300, 1, true)));
    }

    @Test
    public void aSyncCopiesTheServersUnlocksByName() {
        ServiceLocator.getInstance().register(GamesService.class, service);
        Games.Achievements.unlock(otherDevice, GameIds.achievementNameToId.get("lucky_streak"));
        // This id is absent from the name table, so it is dropped and only lucky_streak reaches
        // the completed set.
        Games.Achievements.unlock(otherDevice, "an achievement of another game");
        // The true argument forces a reload from the server, so the unlocks made through
        // otherDevice come back; AchievementsCallback hands them to SyncTask.
        Games.Achievements.load(thisDevice, true).setResultCallback(new AchievementsCallback(new SyncTask(service)));
        assertEquals(Set.of("lucky_streak"), Achievements.getInstance().getCompletedAchievementIds());
        assertNotNull(Achievements.getInstance().getAchievement("lucky_streak"));
    }

    @Test
    public void everyNameTheGameSendsHasItsOwnId() throws Exception {
        // Each public constant in AchievementIds is a name the game sends. It must map to an id in
        // the achievement table, or else in the leaderboard table, and that id must map back to
        // the same name.
        for (Field field : AchievementIds.class.getFields()) {
            String name = (String) field.get(null);
            String id = GameIds.achievementNameToId.get(name);
            assertEquals(name, id != null ? GameIds.achievementIdToName.get(id) : GameIds.leaderboardIdToName.get(GameIds.leaderboardNameToId.get(name)));
        }
        // Equal sizes for each pair of tables, together with the round trip above, mean no two
        // names share an id.
        assertEquals(GameIds.achievementNameToId.size(), GameIds.achievementIdToName.size());
        assertEquals(GameIds.leaderboardNameToId.size(), GameIds.leaderboardIdToName.size());
    }

    /**
     * The server holds the other device's save and this device saved on no version seen, so its load meets
     * the conflict. Gives what the slot holds afterwards.
     */
    @SuppressWarnings("unchecked")
    private String resolve(byte[] local, byte[] server) {
        // Emptying the slot first keeps state from an earlier call out of the conflict.
        AppStateManager.delete(thisDevice, 0);
        AppStateManager.update(otherDevice, 0, server);
        // This device writes after the other device without having loaded its version, so the next
        // load through it meets a conflict.
        AppStateManager.update(thisDevice, 0, local);
        // The load's callback settles the conflict. The outcome is then read through the other
        // client, so the result is what the server slot holds, not this device's view.
        AppStateManager.load(thisDevice, 0).setResultCallback(new LoadStateCallback(new LoadStateRunnable(service)));
        // A one-element array lets the lambda store the loaded bytes; text() reads them on the
        // next line, so this relies on the callback having run by then.
        byte[][] slot = new byte[1][];
        AppStateManager.load(otherDevice, 0).setResultCallback(result -> slot[0] = result.getLoadedResult().getLocalData());
        return text(slot[0]);
    }

    /**
     * Loads the save into the game; gives its credits, games played and credit notices afterwards.
     */
    @SuppressWarnings("unchecked")
    private String load(byte[] save) {
        // Deleting first means this device's write cannot conflict, so the load takes the plain
        // path.
        AppStateManager.delete(thisDevice, 0);
        AppStateManager.update(thisDevice, 0, save);
        AppStateManager.load(thisDevice, 0).setResultCallback(new LoadStateCallback(new LoadStateRunnable(service)));
        // Reads the singletons the load changed, plus the running notice count.
        return GameState.getInstance().getCredits() + " " + StatisticsState.getInstance().getGamesPlayed() + " " + creditNotices;
    }

    /**
     * Builds SaveData bytes through toBytes(), the form the slot stores.
     */
    private static byte[] save(long credits, long gamesPlayed, boolean reset) {
        SaveData data = new SaveData();
        data.setCredits(credits);
        data.setGamesPlayed(gamesPlayed);
        data.setResetFlag(reset);
        return data.toBytes();
    }

    /**
     * Decodes slot bytes and prints them in the same credits, games, reset order the assertions
     * use.
     */
    private static String text(byte[] bytes) {
        SaveData data = SaveData.fromBytes(bytes);
        return data.getCredits() + " " + data.getGamesPlayed() + " " + data.isResetFlag();
    }
}
