/*
 * Defines nine fixed betting tiers, each with a table minimum and maximum, a credit threshold and
 * five chip denominations, built once in the static block and shared by position. Instances also
 * turn limit values into localized labels and find a chip's position in the tier's chip list.
 */
package com.almetro.blackjack.round;

import com.almetro.blackjack.model.Chip;
import com.almetro.framework.localization.Localizer;

import java.util.Arrays;
import java.util.Locale;

public class ChipTier {

    /**
     * Each tier's position in this array equals its own index field, which TableUnlock and
     * GameState use as the unlock level. Tier 0 requires no credits; from tier 1 on, every value
     * is ten times the previous tier's, e.g. tier 1 has 100/5000/50000 and tier 2 has
     * 1000/50000/500000.
     */
    private final static ChipTier[] TIERS = new ChipTier[9];

    static {
        TIERS[0] = new ChipTier(0, 10, 500, 0);
        TIERS[0].setChips(Chip.Chip10, Chip.Chip20, Chip.Chip50, Chip.Chip100, Chip.Chip500);
        TIERS[1] = new ChipTier(1, 100, 5000, 50000);
        TIERS[1].setChips(Chip.Chip100, Chip.Chip200, Chip.Chip500, Chip.Chip1K, Chip.Chip5K);
        TIERS[2] = new ChipTier(2, 1000, 50000, 500000);
        TIERS[2].setChips(Chip.Chip1K, Chip.Chip2K, Chip.Chip5K, Chip.Chip10K, Chip.Chip50K);
        TIERS[3] = new ChipTier(3, 10000, 500000, 5000000);
        TIERS[3].setChips(Chip.Chip10K, Chip.Chip20K, Chip.Chip50K, Chip.Chip100K, Chip.Chip500K);
        TIERS[4] = new ChipTier(4, 100000, 5000000, 50000000);
        TIERS[4].setChips(Chip.Chip100K, Chip.Chip200K, Chip.Chip500K, Chip.Chip1M, Chip.Chip5M);
        TIERS[5] = new ChipTier(5, 1000000, 50000000, 500000000);
        TIERS[5].setChips(Chip.Chip1M, Chip.Chip2M, Chip.Chip5M, Chip.Chip10M, Chip.Chip50M);
        // From here on, limits and thresholds pass the int range, so the literals need the L
        // suffix.
        TIERS[6] = new ChipTier(6, 10000000, 500000000, 5000000000L);
        TIERS[6].setChips(Chip.Chip10M, Chip.Chip20M, Chip.Chip50M, Chip.Chip100M, Chip.Chip500M);
        TIERS[7] = new ChipTier(7, 100000000, 5000000000L, 50000000000L);
        TIERS[7].setChips(Chip.Chip100M, Chip.Chip200M, Chip.Chip500M, Chip.Chip1B, Chip.Chip5B);
        TIERS[8] = new ChipTier(8, 1000000000, 50000000000L, 500000000000L);
        TIERS[8].setChips(Chip.Chip1B, Chip.Chip2B, Chip.Chip5B, Chip.Chip10B, Chip.Chip50B);
    }

    /**
     * Returns the shared array itself, so any write by a caller changes the tiers every other user
     * sees.
     */
    public static ChipTier[] getAll() {
        return TIERS;
    }

    /**
     * Has no bounds check: an index outside 0..8 throws ArrayIndexOutOfBoundsException.
     */
    public static ChipTier get(final int index) {
        return TIERS[index];
    }

    private final int index;
    private final long minLimit;
    private final long maxLimit;
    private final long requiredPoints;
    /**
     * Set only by the static block through setChips. A tier made with the public constructor keeps
     * chips null, so indexOfChip and indexOfValue need the array set first.
     */
    private Chip[] chips;

    public ChipTier(int index, long minLimit, long maxLimit, long requiredPoints) {
        this.requiredPoints = requiredPoints;
        this.maxLimit = maxLimit;
        this.minLimit = minLimit;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getMinLimit() {
        return minLimit;
    }

    public long getMaxLimit() {
        return maxLimit;
    }

    public long getRequiredPoints() {
        return requiredPoints;
    }

    public Chip[] getChips() {
        return chips;
    }

    private void setChips(Chip... chips) {
        this.chips = chips;
    }

    /**
     * Builds four newline-terminated lines: the min heading, the min label, the max heading and
     * the max label. For tier 1 it looks up label.chip.100 and label.chip.5000.
     */
    public String describeLimits() {
        StringBuilder label = new StringBuilder();
        label.append(Localizer.getString("label.table.limit.min")).append("\n");
        label.append(formatChipLabel(minLimit)).append("\n");
        label.append(Localizer.getString("label.table.limit.max")).append("\n");
        label.append(formatChipLabel(maxLimit)).append("\n");
        return label.toString();
    }

    /**
     * Locale.US keeps the digits in the key ASCII whatever the device locale, so 5000 always
     * becomes the key label.chip.5000.
     */
    public String formatChipLabel(long chipValue) {
        return Localizer.getString(String.format(Locale.US, "label.chip.%d", chipValue));
    }

    /**
     * Does a linear search over the five chips and returns -1 when the chip isn't in this tier,
     * e.g. Chip10 asked of tier 1.
     */
    public int indexOfChip(Chip chip) {
        int chipIndex = -1;
        for (int i = 0; i < chips.length; i++) {
            if (chips[i].equals(chip)) {
                chipIndex = i;
                break;
            }
        }
        return chipIndex;
    }

    /**
     * Matches by face value instead of by chip constant. For tier 2, a value of 5000 returns 2,
     * the position of Chip5K after Chip1K and Chip2K.
     */
    public int indexOfValue(long chipValue) {
        int chipIndex = -1;
        for (int i = 0; i < chips.length; i++) {
            if (chips[i].getValue() == chipValue) {
                chipIndex = i;
                break;
            }
        }
        return chipIndex;
    }

    /**
     * Compares every field, chip arrays element by element. TableUnlock.unlockTier relies on this
     * to pick out one tier's entries.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ChipTier that = (ChipTier) obj;
        if (index != that.index) {
            return false;
        }
        if (maxLimit != that.maxLimit) {
            return false;
        }
        if (minLimit != that.minLimit) {
            return false;
        }
        if (requiredPoints != that.requiredPoints) {
            return false;
        }
        if (!Arrays.equals(chips, that.chips)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XORing its high and low halves, the same scheme
        // Long.hashCode uses, so tiers that are equal here hash alike.
        int result = index;
        result = 31 * result + (int) (minLimit ^ (minLimit >>> 32));
        result = 31 * result + (int) (maxLimit ^ (maxLimit >>> 32));
        result = 31 * result + (int) (requiredPoints ^ (requiredPoints >>> 32));
        result = 31 * result + (chips != null ? Arrays.hashCode(chips) : 0);
        return result;
    }
}
