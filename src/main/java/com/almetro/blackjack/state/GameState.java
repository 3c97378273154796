/*
 * Keeps the player's game-wide state in one shared instance: credits, three bet slots, chosen
 * chip, table and game, bonus timers, interstitial counters and round flags. load either starts a
 * new game, when no install date has been stored, or rebuilds every field from string values in
 * SecurePreferences. save writes the full set back, and saveCreditsAndUnlocks writes only balance
 * and unlock progress. roundInProgress and currentTable are never stored, so after a restore they
 * keep their defaults. Only load, save and saveCreditsAndUnlocks lock on the instance; the plain
 * getters and setters do not.
 */
package com.almetro.blackjack.state;

import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.model.Valued;
import com.almetro.blackjack.game.GameMode;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.framework.prefs.SecurePreferences;

import java.util.Date;

public class GameState {

    /**
     * resetToNewGame puts credits back to this value, so a fresh install starts with 10,000
     * credits.
     */
    static final int STARTING_CREDITS = 10_000;

    private static final GameState instance = new GameState();

    public static GameState getInstance() {
        return instance;
    }

    private GameState() {
    }

    private GameMode selectedGame;
    private Valued currentTable;
    /**
     * The three bet slots; a slot counts as placed only while its value is above zero (see
     * getBetCount).
     */
    private long firstBet;
    private long secondBet;
    private long thirdBet;
    private Chip selectedChip;
    private int nextDailyBonus;
    private int nextHourlyBonus;
    private long hourlyBonusStartTime;
    private long millisRemainingToNextHourlyBonus;
    private long dailyBonusStartTime;
    private long millisRemainingToNextDailyBonus;
    private Date confirmedBackgroundTime;
    /**
     * A new game sets this to 1; load and save carry it as a decimal long string.
     */
    private long tableUnlockMask;
    private Date installDate;
    private long credits;
    private int tableLimitUnlockLevel;
    private int currentStreak;
    private long currentStreakWin;
    private int tableId;
    private int interstitialsShownToday;
    private Date lastInterstitialShown;
    private Date lastPromoInterstitialShown;
    private int numScoresShared;
    /**
     * waitingForBets is saved and restored, but roundInProgress is not, so after a reload
     * roundInProgress is false until it is set again.
     */
    private boolean waitingForBets;
    private boolean roundInProgress;

    /**
     * Plain sum of the three slots: for example, 100, 0 and 50 give 150. Slots holding zero add
     * nothing.
     */
    public long getTotalBet() {
        return firstBet + secondBet + thirdBet;
    }

    /**
     * Counts the slots above zero, so 100, 0 and 50 give 2. A zero or negative slot counts as
     * empty.
     */
    public int getBetCount() {
        int betCount = 0;
        if (firstBet > 0) {
            betCount++;
        }
        if (secondBet > 0) {
            betCount++;
        }
        if (thirdBet > 0) {
            betCount++;
        }
        return betCount;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public long getCredits() {
        return credits;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }

    public long getFirstBet() {
        return firstBet;
    }

    public void setFirstBet(long firstBet) {
        this.firstBet = firstBet;
    }

    public long getSecondBet() {
        return secondBet;
    }

    public void setSecondBet(long secondBet) {
        this.secondBet = secondBet;
    }

    public long getThirdBet() {
        return thirdBet;
    }

    public void setThirdBet(long thirdBet) {
        this.thirdBet = thirdBet;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getTableLimitUnlockLevel() {
        return tableLimitUnlockLevel;
    }

    public void setTableLimitUnlockLevel(int tableLimitUnlockLevel) {
        this.tableLimitUnlockLevel = tableLimitUnlockLevel;
    }

    public long getTableUnlockMask() {
        return tableUnlockMask;
    }

    public void setTableUnlockMask(long tableUnlockMask) {
        this.tableUnlockMask = tableUnlockMask;
    }

    public Chip getSelectedChip() {
        return selectedChip;
    }

    public void setSelectedChip(Chip selectedChip) {
        this.selectedChip = selectedChip;
    }

    public boolean isWaitingForBets() {
        return waitingForBets;
    }

    public void setWaitingForBets(boolean waitingForBets) {
        this.waitingForBets = waitingForBets;
    }

    public boolean isRoundInProgress() {
        return roundInProgress;
    }

    public void setRoundInProgress(boolean roundInProgress) {
        this.roundInProgress = roundInProgress;
    }

    public int getNextDailyBonus() {
        return nextDailyBonus;
    }

    public void setNextDailyBonus(int nextDailyBonus) {
        this.nextDailyBonus = nextDailyBonus;
    }

    public int getNextHourlyBonus() {
        return nextHourlyBonus;
    }

    public void setNextHourlyBonus(int nextHourlyBonus) {
        this.nextHourlyBonus = nextHourlyBonus;
    }

    public long getHourlyBonusStartTime() {
        return hourlyBonusStartTime;
    }

    public void setHourlyBonusStartTime(long hourlyBonusStartTime) {
        this.hourlyBonusStartTime = hourlyBonusStartTime;
    }

    public long getMillisRemainingToNextHourlyBonus() {
        return millisRemainingToNextHourlyBonus;
    }

    public void setMillisRemainingToNextHourlyBonus(long millisRemainingToNextHourlyBonus) {
        this.millisRemainingToNextHourlyBonus = millisRemainingToNextHourlyBonus;
    }

    public long getDailyBonusStartTime() {
        return dailyBonusStartTime;
    }

    public void setDailyBonusStartTime(long dailyBonusStartTime) {
        this.dailyBonusStartTime = dailyBonusStartTime;
    }

    public long getMillisRemainingToNextDailyBonus() {
        return millisRemainingToNextDailyBonus;
    }

    public void setMillisRemainingToNextDailyBonus(long millisRemainingToNextDailyBonus) {
        this.millisRemainingToNextDailyBonus = millisRemainingToNextDailyBonus;
    }

    public Date getConfirmedBackgroundTime() {
        return confirmedBackgroundTime;
    }

    public void setConfirmedBackgroundTime(Date confirmedBackgroundTime) {
        this.confirmedBackgroundTime = confirmedBackgroundTime;
    }

    public int getInterstitialsShownToday() {
        return interstitialsShownToday;
    }

    public void setInterstitialsShownToday(int interstitialsShownToday) {
        this.interstitialsShownToday = interstitialsShownToday;
    }

    public Date getLastInterstitialShown() {
        return lastInterstitialShown;
    }

    public void setLastInterstitialShown(Date lastInterstitialShown) {
        this.lastInterstitialShown = lastInterstitialShown;
    }

    public Date getLastPromoInterstitialShown() {
        return lastPromoInterstitialShown;
    }

    public void setLastPromoInterstitialShown(Date lastPromoInterstitialShown) {
        this.lastPromoInterstitialShown = lastPromoInterstitialShown;
    }

    public int getCurrentStreak() {
        return currentStreak;
    }

    public void setCurrentStreak(int currentStreak) {
        this.currentStreak = currentStreak;
    }

    public long getCurrentStreakWin() {
        return currentStreakWin;
    }

    public void setCurrentStreakWin(long currentStreakWin) {
        this.currentStreakWin = currentStreakWin;
    }

    public GameMode getSelectedGame() {
        return selectedGame;
    }

    public void setSelectedGame(GameMode selectedGame) {
        this.selectedGame = selectedGame;
    }

    public int getNumScoresShared() {
        return numScoresShared;
    }

    public void setNumScoresShared(int numScoresShared) {
        this.numScoresShared = numScoresShared;
    }

    public Valued getCurrentTable() {
        return currentTable;
    }

    public void setCurrentTable(Valued currentTable) {
        this.currentTable = currentTable;
    }

    /**
     * Empties all three slots in memory only; the stored bet1..bet3 keys change on the next save.
     */
    public void clearBets() {
        this.firstBet = 0;
        this.secondBet = 0;
        this.thirdBet = 0;
    }

    /**
     * Whether the installDate key exists decides between the new-game branch and the restore
     * branch. Both run under the instance lock.
     */
    public void load() {
        synchronized (this) {
            SecurePreferences prefs = SecurePreferences.getInstance();
            String installDate = prefs.read("installDate");
            if (null == installDate) {
                // beginning a new game
                resetToNewGame();
                // The new-game branch sets installDate, selectedGame and tableUnlockMask itself,
                // because resetToNewGame leaves those fields alone. save needs all three before it
                // runs.
                this.installDate = new Date();
                this.selectedGame = GameMode.Blackjack;
                this.tableUnlockMask = 1;
                // The whole new state is written here rather than left to a later save, so the next
                // load finds every key of the restore path even if no other save runs before it.
                save();
            } else {
                // continuing game
                try {
                    // The install time is stored as epoch milliseconds. Unparsable text resets it
                    // to now instead of failing the whole load.
                    long installTime = Long.parseLong(installDate);
                    this.installDate = new Date(installTime);
                } catch (NumberFormatException ex) {
                    this.installDate = new Date();
                }
                // A missing key gives Blackjack. A stored name that is not a GameMode constant
                // makes valueOf throw IllegalArgumentException.
                this.selectedGame = (prefs.read("currentSelectedGame") != null) ? GameMode.valueOf(prefs.read("currentSelectedGame")) : GameMode.Blackjack;
                // credits has no fallback: Long.parseLong throws NumberFormatException on a null
                // or non-numeric value, and load stops with the later fields left as they were.
                this.credits = Long.parseLong(prefs.read("credits"));
                // Each bet slot catches Throwable on its own, so a missing or malformed bet
                // becomes 0 and the load continues.
                try {
                    this.firstBet = Long.parseLong(prefs.read("bet1"));
                } catch (Throwable t) {
                    this.firstBet = 0;
                }
                try {
                    this.secondBet = Long.parseLong(prefs.read("bet2"));
                } catch (Throwable t) {
                    this.secondBet = 0;
                }
                try {
                    this.thirdBet = Long.parseLong(prefs.read("bet3"));
                } catch (Throwable t) {
                    this.thirdBet = 0;
                }
                // currentTableId is needed here, since the chip fallback below looks up the table
                // by this id.
                this.tableId = Integer.parseInt(prefs.read("currentTableId"));
                if (prefs.read("selectedChip") != null) {
                    // The stored chip must exactly match a Chip constant name, or valueOf throws
                    // IllegalArgumentException.
                    this.selectedChip = Chip.valueOf(prefs.read("selectedChip"));
                } else {
                    // no saved chip: fall back to the first chip of the current table
                    TableUnlock tableUnlock = TableUnlock.getByIndex(tableId);
                    // If no TableUnlock comes back for the id, Chip10 is used, the same chip
                    // resetToNewGame picks.
                    if (tableUnlock != null) {
                        this.selectedChip = tableUnlock.getTier().getChips()[0];
                    } else {
                        this.selectedChip = Chip.Chip10;
                    }
                }
                // From this point every key must be present and numeric. The only exceptions are
                // the three date keys, which become null when absent, and waitingForBets.
                this.tableUnlockMask = Long.parseLong(prefs.read("tableUnlockMask"));
                this.tableLimitUnlockLevel = Integer.parseInt(prefs.read("tableLimitUnlockLevel"));
                this.currentStreak = Integer.parseInt(prefs.read("currentStreak"));
                this.currentStreakWin = Long.parseLong(prefs.read("currentStreakWin"));
                this.nextDailyBonus = Integer.parseInt(prefs.read("nextDailyBonus"));
                this.nextHourlyBonus = Integer.parseInt(prefs.read("nextHourlyBonus"));
                // Dates are stored as epoch-millisecond strings and turned back into Date objects
                // here. A missing key leaves the date null.
                this.confirmedBackgroundTime = (prefs.read("confirmedBackgroundTime") != null) ? new Date(Long.parseLong(prefs.read("confirmedBackgroundTime"))) : null;
                this.millisRemainingToNextHourlyBonus = Long.parseLong(prefs.read("millisRemainingToNextHourlyBonus"));
                this.millisRemainingToNextDailyBonus = Long.parseLong(prefs.read("millisRemainingToNextDailyBonus"));
                this.dailyBonusStartTime = Long.parseLong(prefs.read("dailyBonusStartTime"));
                this.hourlyBonusStartTime = Long.parseLong(prefs.read("hourlyBonusStartTime"));
                this.lastPromoInterstitialShown = (prefs.read("lastPromoInterstitialShown") != null) ? new Date(Long.parseLong(prefs.read("lastPromoInterstitialShown"))) : null;
                this.lastInterstitialShown = (prefs.read("lastInterstitialShown") != null) ? new Date(Long.parseLong(prefs.read("lastInterstitialShown"))) : null;
                this.interstitialsShownToday = Integer.parseInt(prefs.read("interstitialsShownToday"));
                this.numScoresShared = Integer.parseInt(prefs.read("numScoresShared"));
                // parseBoolean returns false for a missing (null) value, so an absent key means
                // the player is not waiting for bets.
                this.waitingForBets = Boolean.parseBoolean(prefs.read("waitingForBets"));
            }
        }
    }

    /**
     * Writes every stored field as text under the keys load reads. installDate, selectedChip and
     * selectedGame must be non-null, or getTime() or name() throws NullPointerException; a load
     * that returns normally sets all three.
     */
    public void save() {
        synchronized (this) {
            SecurePreferences prefs = SecurePreferences.getInstance();
            prefs.write("installDate", Long.toString(this.installDate.getTime()));
            prefs.write("credits", Long.toString(this.credits));
            prefs.write("bet1", Long.toString(this.firstBet));
            prefs.write("bet2", Long.toString(this.secondBet));
            prefs.write("bet3", Long.toString(this.thirdBet));
            prefs.write("selectedChip", this.selectedChip.name());
            prefs.write("tableUnlockMask", Long.toString(this.tableUnlockMask));
            prefs.write("tableLimitUnlockLevel", Integer.toString(this.tableLimitUnlockLevel));
            prefs.write("currentTableId", Integer.toString(this.tableId));
            prefs.write("currentStreak", Integer.toString(this.currentStreak));
            prefs.write("currentStreakWin", Long.toString(this.currentStreakWin));
            prefs.write("nextDailyBonus", Integer.toString(nextDailyBonus));
            prefs.write("nextHourlyBonus", Integer.toString(nextHourlyBonus));
            prefs.write("millisRemainingToNextDailyBonus", Long.toString(millisRemainingToNextDailyBonus));
            prefs.write("millisRemainingToNextHourlyBonus", Long.toString(millisRemainingToNextHourlyBonus));
            prefs.write("dailyBonusStartTime", Long.toString(dailyBonusStartTime));
            prefs.write("hourlyBonusStartTime", Long.toString(hourlyBonusStartTime));
            // The three optional dates are handed to write as null when unset, matching load's
            // null check on these keys.
            prefs.write("confirmedBackgroundTime", (confirmedBackgroundTime != null) ? Long.toString(confirmedBackgroundTime.getTime()) : null);
            prefs.write("lastInterstitialShown", (lastInterstitialShown != null) ? Long.toString(lastInterstitialShown.getTime()) : null);
            prefs.write("lastPromoInterstitialShown", (lastPromoInterstitialShown != null) ? Long.toString(lastPromoInterstitialShown.getTime()) : null);
            prefs.write("interstitialsShownToday", Integer.toString(interstitialsShownToday));
            prefs.write("currentSelectedGame", selectedGame.name());
            prefs.write("numScoresShared", Integer.toString(numScoresShared));
            prefs.write("waitingForBets", Boolean.toString(waitingForBets));
        }
    }

    /**
     * Writes only balance and unlock progress, so the other stored keys keep their last saved
     * values.
     */
    public void saveCreditsAndUnlocks() {
        synchronized (this) {
            SecurePreferences prefs = SecurePreferences.getInstance();
            prefs.write("credits", Long.toString(this.credits));
            prefs.write("tableUnlockMask", Long.toString(this.tableUnlockMask));
            prefs.write("tableLimitUnlockLevel", Integer.toString(this.tableLimitUnlockLevel));
        }
    }

    /**
     * Resets play fields in memory without saving. It does not touch installDate, selectedGame,
     * tableUnlockMask, tableLimitUnlockLevel, streaks, bonus timers, the promo date or
     * numScoresShared, so a caller that needs those reset must set them itself, as load's new-game
     * branch does.
     */
    public void resetToNewGame() {
        this.credits = STARTING_CREDITS;
        this.tableId = 0;
        clearBets();
        this.selectedChip = Chip.Chip10;
        // A fresh game begins waiting for bets, with no round in progress.
        this.waitingForBets = true;
        this.roundInProgress = false;
        this.nextDailyBonus = 0;
        this.nextHourlyBonus = 0;
        this.lastInterstitialShown = null;
        this.interstitialsShownToday = 0;
        this.confirmedBackgroundTime = null;
        this.currentTable = null;
    }

}
