/*
 * Checks the figures the shared statistics singleton derives from its counters, and how its
 * longest win streak follows the current one. Each test calls reset first, so neither depends on
 * what the other left in the instance.
 */
package com.almetro.blackjack.state;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

/**
 * The figures the statistics panel derives: percentages and the average bet with two decimals and a
 * point in any locale, 0 where nothing was played, and the longest streak that a streak lifts.
 */
public class StatisticsStateTest {

    private final StatisticsState statistics = StatisticsState.getInstance();

    @Test
    public void derivedFiguresAndTheirFormat() {
        // The default locale is saved and set to Germany, whose decimal separator is a comma, so
        // the points in the expected strings show that formatting ignores the default locale;
        // finally restores it even when an assertion fails.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            statistics.reset();
            // After reset every counter is zero, and each figure reads as 0.00 instead of failing
            // on a division by zero.
            assertEquals(List.of("0.00%", "0.00", "0.00%", "0.00%", "0.00%"), derived());

            statistics.setPointsPlayed(1500);
            statistics.setPointsWon(1425);
            statistics.setHandsPlayed(40);
            statistics.setHandsWon(17);
            statistics.setHandsBlackjack(3);
            statistics.setGamesPlayed(30);
            statistics.setDealerBlackjack(2);
            // Worked: 1425/1500 = 95.00%, 1500/40 hands = 37.50, 17/40 = 42.50%, 3/40 = 7.50%, and
            // 2/30 games = 6.67% after rounding, so dealer blackjacks are measured against games,
            // not hands.
            assertEquals(List.of("95.00%", "37.50", "42.50%", "7.50%", "6.67%"), derived());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aStreakLiftsTheLongestButNeverLowersIt() {
        statistics.reset();
        // Three, then zero, then two: the current streak takes the last value, while the longest
        // keeps the 3 that the drop to zero did not lower.
        statistics.setCurrentWinStreak(3);
        statistics.setCurrentWinStreak(0);
        statistics.setCurrentWinStreak(2);
        assertEquals("2", statistics.getCurrentWinStreakString());
        assertEquals("3", statistics.getLongestWinStreakString());
    }

    private List<String> derived() {
        return List.of(statistics.getPaybackPctString(), statistics.getAverageBetString(), statistics.getHandsWonPctString(),
                statistics.getHandsBlackjackPctString(), statistics.getDealerBlackjackPctString());
    }
}
