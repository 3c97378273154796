/*
 * Starts the backend, then checks the Blackjack config against the sources: each meter name the
 * code passes to the HUD and each ButtonType constant the code names must be found in the game's
 * config or the common one, and each base-game meter name must be configured.
 */
package com.almetro.blackjack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.Backend;
import com.almetro.blackjack.Sources;
import com.almetro.blackjack.game.GameMode;
import com.almetro.blackjack.screens.blackjack.BlackjackScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * data/configuration.xml gives the Blackjack mode its screen, the meters and every button the code
 * fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void theBlackjackModeHasItsScreenMetersAndButtons() throws IOException {
        Backend.start();
        GameConfig game = GameMode.Blackjack.getConfig();
        CommonConfig common = Configuration.getInstance().getCommon();

        assertEquals(BlackjackScreen.class, game.getScreenClass());
        assertTrue(GameMode.Blackjack.getScreen() instanceof BlackjackScreen);
        // Each string found is the quoted name in a call such as
        // getHud().getElement("BalanceMeter").
        for (String meter : Sources.find("(?:getHud\\(\\)|hudService)\\.\\w+\\(\"(\\w+)\"")) {
            assertTrue(meter, game.getMeterConfig().getMeter(meter) != null || common.getMeterConfigurations().getMeter(meter) != null);
        }
        for (String meter : game.getMeterConfig().getMeterGameType(Screen.BaseGame).getMeterNames()) {
            assertNotNull(meter, game.getMeterConfig().getMeter(meter));
        }
        for (String type : Sources.find("ButtonType\\.(\\w+)")) {
            // valueOf throws for a name that is no ButtonType constant, which also fails the test.
            ButtonType button = ButtonType.valueOf(type);
            assertTrue(type, game.getButtonConfig().getButton(button) != null || common.getButtonConfiguration().getButton(button) != null);
        }
    }
}
