package com.almetro.blackjack.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The statistics panel, opened from the settings: it shows what a round changed, scrolls by pan and
 * fling, and resets once its dialog is confirmed.
 */
public class StatisticsTest extends GameTest {

    private StatisticsScreen statistics;

    @Test
    public void showsScrollsAndResets() throws Exception {
        statistics = (StatisticsScreen) ServiceLocator.getInstance().getStatisticsScreen();
        deal(GameTest::firstHandWins, 1); // a chip, a bet on the first box, Deal, Stand: the hand beats the dealer's
        phone.tap(702, 46);
        phone.frames(180);

        phone.tap(56, 608); // Menu, Statistics
        phone.frames(1);
        phone.tap(325, 183);
        assertTrue(statistics.isVisible());
        assertEquals(Screen.Statistics, ServiceLocator.getInstance().getButtonController().getState());
        assertEquals(List.of("10", "20", "200.00%", "1", "1", "10.00", "1", "1", "100.00%", "0", "0.00%", "0",
                "0", "0", "0", "0", "0", "0", "0.00%"), shown());

        phone.drag(480, 200, 480, 300, 0); // the rows follow the finger up
        assertEquals(537, statistics.scrollY, 0.1f);
        phone.frames(30); // and a fast fling carries them on to the last row, where it stops
        assertEquals(19 * 46.5f + 67, statistics.scrollY, 0.1f);

        phone.tap(207, 512); // Reset asks first
        assertEquals(List.of("Reset Statistics", "Clear all statistics?", "Cancel", "OK"), phone.dialogTexts());
        phone.tap("Cancel");
        assertEquals("10", shown().get(0));
        StatisticsState.getInstance().setDoubledHandsWon(1);
        phone.tap(207, 512);
        phone.tap("OK");
        assertEquals(0, StatisticsState.getInstance().getDoubledHandsWon());
        assertEquals(List.of("0", "0", "0.00%", "0", "0", "0.00", "0", "0", "0.00%", "0", "0.00%", "0",
                "0", "0", "0", "0", "0", "0", "0.00%"), shown());

        phone.tap(786, 512); // Close
        assertFalse(statistics.isVisible());
        assertEquals(Screen.BaseGame, ServiceLocator.getInstance().getButtonController().getState());
    }

    /**
     * The value of each row, as the panel draws it.
     */
    private List<String> shown() throws Exception {
        Method text = StatisticsScreen.class.getDeclaredMethod("getStatisticText", String.class);
        text.setAccessible(true);
        List<String> values = new ArrayList<>();
        for (String key : StatisticsScreen.statisticKeys) {
            values.add((String) text.invoke(statistics, key));
        }
        return values;
    }
}
