/*
 * Crosses every chip tier with every color theme into a fixed array of table entries, and uses
 * each entry's position as a bit in GameState's long unlock mask. The static block restores each
 * entry's flag from that mask. unlock, unlockTier and checkUnlocks set flags and bits, while
 * unlockNextLevels compares credits with tier thresholds, raises the stored unlock level, shows a
 * popup and reports counts to achievements. GameSettings' purchased flag decides whether themes
 * other than DEFAULT unlock.
 */
package com.almetro.blackjack.round;

import com.almetro.blackjack.model.ColorTheme;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.util.Bits;

import java.util.Locale;

public class TableUnlock {

    /**
     * The nested static loop walks themes inside tiers, so an entry's position is tier index ×
     * theme count + theme ordinal. With three themes, for example, tier 2's third theme sits at
     * 2*3+2 = 8. The bits stay distinct only while the array has at most 64 entries.
     */
    private final static TableUnlock[] TABLE_UNLOCKS = new TableUnlock[ChipTier.getAll().length * ColorTheme.values().length];

    static {
        ChipTier[] tiers = ChipTier.getAll();
        int index = 0;
        for (ChipTier tier : tiers) {
            for (ColorTheme tableType : ColorTheme.values()) {
                TABLE_UNLOCKS[index] = new TableUnlock(index, tableType, tier);
                // Reads GameState while the class loads, so GameState must be usable before
                // TableUnlock is first touched.
                TABLE_UNLOCKS[index].setUnlocked(Bits.isSet(GameState.getInstance().getTableUnlockMask(), index));
                index++;
            }
        }
    }

    private final int index;
    private final ColorTheme tableType;
    private final ChipTier tier;
    private boolean unlocked;

    public static TableUnlock[] getAll() {
        return TABLE_UNLOCKS;
    }

    /**
     * Sets the flag and the mask bit, then replaces the stored unlock level with this entry's tier
     * index without comparing it to the current level.
     */
    public static void unlock(final int index) {
        TableUnlock unlock = TABLE_UNLOCKS[index];
        unlock.setUnlocked(true);
        long mask = GameState.getInstance().getTableUnlockMask() | (1L << index);
        GameState.getInstance().setTableUnlockMask(mask);
        GameState.getInstance().setTableLimitUnlockLevel(unlock.getTier().getIndex());
    }

    /**
     * Unlocks every entry of the given tier when purchased is set, and otherwise only the DEFAULT
     * theme's entry. Each call goes through unlock, so the stored level ends at this tier's index.
     */
    public static void unlockTier(final ChipTier tier) {
        for (TableUnlock unlock : TABLE_UNLOCKS) {
            if (!unlock.getTier().equals(tier)) {
                continue;
            }
            if (GameSettings.getInstance().getPurchased()) {
                unlock(unlock.getIndex());
            } else if (unlock.tableType.equals(ColorTheme.DEFAULT)) {
                unlock(unlock.index);
            }
        }
    }

    /**
     * Marks every entry at or below the stored level, of any theme, and adds its bit. Unlike
     * unlock, it leaves the stored level unchanged.
     */
    public static void checkUnlocks() {
        final int unlockLevel = GameState.getInstance().getTableLimitUnlockLevel();
        for (TableUnlock unlock : TABLE_UNLOCKS) {
            if (unlock.getTier().getIndex() > unlockLevel) {
                continue;
            }
            if (!unlock.unlocked) {
                unlock.unlocked = true;
                long mask = GameState.getInstance().getTableUnlockMask() | (1L << unlock.index);
                GameState.getInstance().setTableUnlockMask(mask);
            }
        }
    }

    /**
     * Does nothing once the level is already the last tier. Otherwise it walks the higher tiers in
     * order: each one whose requiredPoints fits current credits raises the level, shows the popup
     * and unlocks that tier, and the first unaffordable tier stops the walk. From level 1 with
     * 600000 credits, tier 2 (500000) unlocks and tier 3 (5000000) breaks the loop.
     */
    public static void unlockNextLevels() {
        int currentLevel = GameState.getInstance().getTableLimitUnlockLevel();
        ChipTier[] chipTiers = ChipTier.getAll();
        if (currentLevel != chipTiers.length - 1) {
            for (int level = currentLevel + 1; level < chipTiers.length; level++) {
                ChipTier chipTier = chipTiers[level];
                if (chipTier.getRequiredPoints() <= GameState.getInstance().getCredits()) {
                    GameState.getInstance().setTableLimitUnlockLevel(level);
                    String localizedMin = String.format(Locale.US, "label.chip.%d", chipTier.getMinLimit());
                    String localizedMax = String.format(Locale.US, "label.chip.%d", chipTier.getMaxLimit());
                    String message = String.format(Locale.US, Localizer.getString("table.unlock.message"), Localizer.getString(localizedMin), Localizer.getString(localizedMax));
                    ServiceLocator.getInstance().getDialogService().showPopupWithImage(Localizer.getString("table.unlock.title"), message, "padlock", new Object[0]);
                    unlockTier(chipTier);
                    ServiceLocator.getInstance().getSocialService().recordStats(chipTier.getMinLimit(), chipTier.getMaxLimit(), GameState.getInstance().getCredits());
                } else if (chipTier.getRequiredPoints() > GameState.getInstance().getCredits()) {
                    break;
                }
            }
            // With a purchase, every theme up to the level is unlocked. Without one, each
            // non-DEFAULT flag is cleared in memory only, and its mask bit stays set.
            if (GameSettings.getInstance().getPurchased()) {
                TableUnlock.checkUnlocks();
            } else {
                for (TableUnlock unlock : TableUnlock.getAll()) {
                    if (!unlock.getTableType().equals(ColorTheme.DEFAULT) && unlock.isUnlocked()) {
                        unlock.setUnlocked(false);
                    }
                }
            }
            // Reapplies unlockTier from tier 0 up to the level, so the lower tiers match the
            // current purchase state. Because unlock rewrites the level for each tier in turn, the
            // level ends back at tierIndex.
            int tierIndex = GameState.getInstance().getTableLimitUnlockLevel();
            for (int i = 0; i <= tierIndex; i++) {
                unlockTier(chipTiers[i]);
            }
            // The count of unlocked entries feeds the most_tables_unlocked score, and
            // super_unlockers needs every entry unlocked.
            int total = 0;
            for (TableUnlock unlock : TableUnlock.getAll()) {
                if (unlock.isUnlocked()) {
                    total += 1;
                }
            }
            Achievements.getInstance().submitScore(total, "most_tables_unlocked");
            if (total == TableUnlock.getAll().length) {
                Achievements.getInstance().unlock("super_unlockers");
            }
        }
    }

    /**
     * Has no bounds check, like ChipTier.get.
     */
    public static TableUnlock getByIndex(int index) {
        return TABLE_UNLOCKS[index];
    }

    public TableUnlock(int index, ColorTheme tableType, ChipTier tier) {
        this.index = index;
        this.tableType = tableType;
        this.tier = tier;
    }

    public int getIndex() {
        return index;
    }

    public ColorTheme getTableType() {
        return tableType;
    }

    public ChipTier getTier() {
        return tier;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(final boolean unlocked) {
        this.unlocked = unlocked;
    }
}
