/*
 * Betting chip denominations from 5 up to 50 billion, each giving its value, a sprite and a
 * localized label looked up by that value. Each denomination may link to a lower chip, forming
 * chains of up to three such as Chip20 to Chip10 to Chip5; chips whose value starts with 5 end a
 * chain.
 */
package com.almetro.blackjack.model;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.localization.Localizer;

import java.util.Locale;

public enum Chip implements ChipFace {
    Chip5(5L, null),
    Chip10(10L, Chip5),
    Chip20(20L, Chip10),
    Chip50(50L, null),
    Chip100(100L, Chip50),
    Chip200(200L, Chip100),
    Chip500(500L, null),
    Chip1K(1000L, Chip500),
    Chip2K(2000L, Chip1K),
    Chip5K(5000L, null),
    Chip10K(10000L, Chip5K),
    Chip20K(20000L, Chip10K),
    Chip50K(50000L, null),
    Chip100K(100000L, Chip50K),
    Chip200K(200000L, Chip100K),
    Chip500K(500000L, null),
    Chip1M(1000000L, Chip500K),
    Chip2M(2000000L, Chip1M),
    Chip5M(5000000L, null),
    Chip10M(10000000L, Chip5M),
    Chip20M(20000000L, Chip10M),
    Chip50M(50000000L, null),
    Chip100M(100000000L, Chip50M),
    Chip200M(200000000L, Chip100M),
    Chip500M(500000000L, null),
    Chip1B(1000000000L, Chip500M),
    Chip2B(2000000000L, Chip1B),
    /**
     * From here values exceed 2,147,483,647, the int maximum, so values are held as long.
     */
    Chip5B(5000000000L, null),
    Chip10B(10000000000L, Chip5B),
    Chip20B(20000000000L, Chip10B),
    Chip50B(50000000000L, null);

    //region Fields
    private final long value;
    private final Chip lowerChip;
    //endregion

    //region Constructors
    Chip(long value, Chip lowerChip) {
        this.value = value;
        this.lowerChip = lowerChip;
    }
    //endregion

    //region Public Methods
    public static Chip fromValue(long value) {
        // Unmatched values fall back to Chip10 instead of null: fromValue(7) returns Chip10.
        Chip result = Chip10;

        for (Chip chip : Chip.values()) {
            if (chip.getValue() == value) {
                result = chip;
                break;
            }
        }

        return result;
    }
    //endregion

    //region Property Getters
    public long getValue() {
        return value;
    }

    public Sprite getSprite() {
        // Chip1K gives sprite key "1000_chip" and label key "label.chip.1000".
        String spriteKey = String.format(Locale.US, "%d_chip", getValue());
        return Assets.getInstance().getSprite(spriteKey);
    }

    public String getLabel() {
        String labelKey = String.format(Locale.US, "label.chip.%d", getValue());
        return Localizer.getString(labelKey);
    }

    public Chip getLowerChip() {
        return lowerChip;
    }
    //endregion
}
