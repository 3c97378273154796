/*
 * Keeps the player's lifetime blackjack counters in one shared instance and derives display
 * figures from them. load and save move all seventeen counters through SecurePreferences as
 * decimal strings. The percentage and average helpers guard against a zero denominator by
 * returning 0, and their String forms format with Locale.US to two decimals. setCurrentWinStreak
 * also updates the longest streak, so streak updates should go through it. reset clears the
 * counters in memory only, so save must be called to keep the cleared values.
 */
package com.almetro.blackjack.state;

import com.almetro.framework.prefs.SecurePreferences;

import java.util.Locale;

public class StatisticsState {

    private static final StatisticsState instance = new StatisticsState();
    public static StatisticsState getInstance() { return instance; }
    private StatisticsState() {}

    /**
     * pointsWon over pointsPlayed gives paybackPercent, and pointsPlayed over handsPlayed gives
     * averageBet.
     */
    private long pointsWon;
    private long pointsPlayed;
    private long handsWon;
    private long handsPlayed;

    /**
     * Per-hand counters; handsPlayed is the denominator for the blackjack and win percentages.
     */
    private long handsBlackjack;
    private long handsDoubled;
    private long handsSplit;
    private long handsSurrendered;
    private long handsInsured;

    private long handsEvenMoney;
    private long handsPushed;

    /**
     * gamesPlayed, not handsPlayed, is the denominator for dealerBlackjackPercent.
     */
    private long gamesPlayed;
    private long dealerBlackjack; // dealer had a blackjack

    /**
     * longestWinStreak is raised by setCurrentWinStreak and never lowered by it.
     */
    private long currentWinStreak;
    private long currentWinStreakWinnings;
    private long longestWinStreak;

    private long doubledHandsWon;

    public String getCurrentWinStreakString() { return Long.toString(currentWinStreak); }
    public long getCurrentWinStreak() { return currentWinStreak; }
    /**
     * Also raises the record when it is beaten. For example, with a longest of 4, setting 5 makes
     * the longest 5, while setting 0 leaves it at 4.
     */
    public void setCurrentWinStreak(long currentWinStreak) {
        this.currentWinStreak = currentWinStreak;
        if (this.currentWinStreak > this.longestWinStreak) {
             this.longestWinStreak = this.currentWinStreak;
        }
    }
    public String getPointsWonString() { return Long.toString(pointsWon); }
    public long getPointsWon() { return pointsWon; }
    public void setPointsWon(long pointsWon) { this.pointsWon = pointsWon; }
    public String getPointsPlayedString() { return Long.toString(pointsPlayed); }
    public long getPointsPlayed() { return pointsPlayed; }
    public void setPointsPlayed(long pointsPlayed) { this.pointsPlayed = pointsPlayed; }
    public String getHandsWonString() { return Long.toString(handsWon); }
    public long getHandsWon() { return handsWon; }
    public void setHandsWon(long handsWon) { this.handsWon = handsWon; }
    public String getHandsPlayedString() { return Long.toString(handsPlayed); }
    public long getHandsPlayed() { return handsPlayed; }
    public void setHandsPlayed(long handsPlayed) { this.handsPlayed = handsPlayed; }
    public String getHandsBlackjackString() { return Long.toString(handsBlackjack); }
    public long getHandsBlackjack() { return handsBlackjack; }
    public void setHandsBlackjack(long handsBlackjack) { this.handsBlackjack = handsBlackjack; }
    public String getHandsDoubledString() { return Long.toString(handsDoubled); }
    public long getHandsDoubled() { return handsDoubled; }
    public void setHandsDoubled(long handsDoubled) { this.handsDoubled = handsDoubled; }
    public String getHandsSplitString() { return Long.toString(handsSplit); }
    public long getHandsSplit() { return handsSplit; }
    public void setHandsSplit(long handsSplit) { this.handsSplit = handsSplit; }
    public String getHandsSurrenderedString() { return Long.toString(handsSurrendered); }
    public long getHandsSurrendered() { return handsSurrendered; }
    public void setHandsSurrendered(long handsSurrendered) { this.handsSurrendered = handsSurrendered; }
    public String getHandsInsuredString() { return Long.toString(handsInsured); }
    public long getHandsInsured() { return handsInsured; }
    public void setHandsInsured(long handsInsured) { this.handsInsured = handsInsured; }
    public String getHandsEvenMoneyString() { return Long.toString(handsEvenMoney); }
    public long getHandsEvenMoney() { return handsEvenMoney; }
    public void setHandsEvenMoney(long handsEvenMoney) { this.handsEvenMoney = handsEvenMoney; }
    public String getHandsPushedString() { return Long.toString(handsPushed); }
    public long getHandsPushed() { return handsPushed; }
    public void setHandsPushed(long handsPushed) { this.handsPushed = handsPushed; }
    public long getGamesPlayed() { return gamesPlayed; }
    public void setGamesPlayed(long gamesPlayed) { this.gamesPlayed = gamesPlayed; }

    public String getDealerBlackjackString() { return Long.toString(dealerBlackjack); }
    public long getDealerBlackjack() { return dealerBlackjack; }
    public void setDealerBlackjack(long dealerBlackjack) { this.dealerBlackjack = dealerBlackjack; }
    public String getLongestWinStreakString() { return Long.toString(longestWinStreak); }
    public long getLongestWinStreak() { return longestWinStreak; }
    /**
     * Assigns directly with no comparison, so this can set the record below currentWinStreak.
     */
    public void setLongestWinStreak(long longestWinStreak) { this.longestWinStreak = longestWinStreak; }
    public long getCurrentWinStreakWinnings() { return currentWinStreakWinnings; }
    public void setCurrentWinStreakWinnings(long currentWinStreakWinnings) { this.currentWinStreakWinnings = currentWinStreakWinnings; }
    public long getDoubledHandsWon() { return doubledHandsWon; }
    public void setDoubledHandsWon(long doubledHandsWon) { this.doubledHandsWon = doubledHandsWon; }

    /**
     * Only the pointsWon key is checked. If it exists, every other counter key must exist too,
     * since Long.parseLong throws on null. If it is missing, all counters keep their current
     * in-memory values, which are zero on a fresh start.
     */
    public void load() {
        synchronized (this) {
            SecurePreferences prefs = SecurePreferences.getInstance();
            if (prefs.read("pointsWon") != null) {
                pointsWon = Long.parseLong(prefs.read("pointsWon"));
                pointsPlayed = Long.parseLong((prefs.read("pointsPlayed")));
                handsWon = Long.parseLong(prefs.read("handsWon"));
                handsPlayed = Long.parseLong(prefs.read("handsPlayed"));
                handsBlackjack = Long.parseLong(prefs.read("handsBlackjack"));
                handsDoubled = Long.parseLong(prefs.read("handsDoubled"));
                handsSplit = Long.parseLong(prefs.read("handsSplit"));
                handsSurrendered = Long.parseLong(prefs.read("handsSurrendered"));
                handsInsured = Long.parseLong(prefs.read("handsInsured"));
                handsEvenMoney = Long.parseLong(prefs.read("handsEvenMoney"));
                handsPushed = Long.parseLong(prefs.read("handsPushed"));
                gamesPlayed = Long.parseLong(prefs.read("gamesPlayed"));
                dealerBlackjack = Long.parseLong(prefs.read("dealerBlackjack"));
                currentWinStreak = Long.parseLong(prefs.read("currentWinStreak"));
                currentWinStreakWinnings = Long.parseLong(prefs.read("currentWinStreakWinnings"));
                longestWinStreak = Long.parseLong(prefs.read("longestWinStreak"));
                doubledHandsWon = Long.parseLong(prefs.read("doubledHandsWon"));
            }
        }
    }

    /**
     * Locale.US keeps a '.' decimal point whatever the device locale. For example, 1234 points
     * over 10 hands gives "123.40".
     */
    public String getAverageBetString() {
        double averageBet = averageBet();
        return String.format(Locale.US, "%.2f", averageBet );
    }

    /**
     * With no hands played the result is 0 rather than a division by zero. Otherwise it is the
     * mean stake per hand, as a double.
     */
    public double averageBet() {
        double averageBet = 0;
        if (handsPlayed != 0) {
            averageBet = ((double) pointsPlayed / (double) handsPlayed);
        }
        return averageBet;
    }

    /**
     * For example, 3 blackjacks in 40 hands gives 7.5, shown as "7.50%". The "%" is appended after
     * formatting.
     */
    public String getHandsBlackjackPctString() { return String.format(Locale.US, "%.2f", blackjackPercent()) + "%"; }
    public double blackjackPercent() {
        double pctBlackjack = 0;
        if (handsPlayed != 0) {
            pctBlackjack = ((double) handsBlackjack / (double) handsPlayed) * 100;
        }
        return pctBlackjack;
    }

    public String getDealerBlackjackPctString() { return String.format(Locale.US, "%.2f", dealerBlackjackPercent()) + "%"; }
    /**
     * For example, 2 dealer blackjacks in 50 games gives 4.0, shown as "4.00%". The result is 0
     * when gamesPlayed is zero.
     */
    public double dealerBlackjackPercent() {
        double pctDealerBlackjack = 0;
        if (gamesPlayed != 0) {
            pctDealerBlackjack = ((double) dealerBlackjack / (double) gamesPlayed) * 100;
        }
        return pctDealerBlackjack;
    }

    public String getHandsWonPctString() { return String.format(Locale.US, "%.2f", winPercent()) + "%"; }
    /**
     * For example, 18 wins in 40 hands gives 45.0, shown as "45.00%". The result is 0 when no
     * hands have been played.
     */
    public double winPercent() {
        double pctWon = 0;
        if (handsPlayed != 0) {
            pctWon = ((double) handsWon / (double) handsPlayed) * 100;
        }
        return pctWon;
    }

    public String getPaybackPctString() { return String.format(Locale.US, "%.2f", paybackPercent()) + "%"; }
    /**
     * For example, 950 won from 1000 played gives 95.0. It exceeds 100 when more points were won
     * than played, and is 0 when nothing was played.
     */
    public double paybackPercent() {
        double pctWon = 0;
        if (pointsPlayed != 0) {
            pctWon = ((double) pointsWon / (double) pointsPlayed) * 100;
        }
        return pctWon;
    }

    /**
     * Writes all seventeen counters under the same keys load reads, so a load after this save
     * finds every key it needs.
     */
    public void save() {
        synchronized (this) {

            SecurePreferences prefs = SecurePreferences.getInstance();
            prefs.write("pointsWon", Long.toString(pointsWon));
            prefs.write("pointsPlayed", Long.toString(pointsPlayed));
            prefs.write("handsWon", Long.toString(handsWon));
            prefs.write("handsPlayed", Long.toString(handsPlayed));
            prefs.write("handsBlackjack", Long.toString(handsBlackjack));
            prefs.write("handsDoubled", Long.toString(handsDoubled));
            prefs.write("handsSplit", Long.toString(handsSplit));
            prefs.write("handsSurrendered", Long.toString(handsSurrendered));
            prefs.write("handsInsured", Long.toString(handsInsured));
            prefs.write("handsEvenMoney", Long.toString(handsEvenMoney));
            prefs.write("handsPushed", Long.toString(handsPushed));
            prefs.write("gamesPlayed", Long.toString(gamesPlayed));
            prefs.write("dealerBlackjack", Long.toString(dealerBlackjack));
            prefs.write("currentWinStreak", Long.toString(currentWinStreak));
            prefs.write("currentWinStreakWinnings", Long.toString(currentWinStreakWinnings));
            prefs.write("longestWinStreak", Long.toString(longestWinStreak));
            prefs.write("doubledHandsWon", Long.toString(doubledHandsWon));
        }
    }

    /**
     * Zeroes all seventeen counters in memory without taking the lock and without saving, so the
     * stored values remain until save runs.
     */
    public void reset() {
        pointsWon = 0;
        pointsPlayed = 0;
        handsWon = 0;
        handsPlayed = 0;
        handsBlackjack = 0;
        handsDoubled = 0;
        handsSplit = 0;
        handsSurrendered = 0;
        handsInsured = 0;
        handsEvenMoney = 0;
        handsPushed = 0;
        dealerBlackjack = 0;
        gamesPlayed = 0;
        currentWinStreak = 0;
        currentWinStreakWinnings = 0;
        longestWinStreak = 0;
        doubledHandsWon = 0;
    }

}
