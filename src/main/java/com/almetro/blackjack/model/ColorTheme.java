package com.almetro.blackjack.model;

import com.badlogic.gdx.graphics.Color;

/**
 * Felt colour of a table. Every chip tier has one table per theme; only DEFAULT is unlocked
 * without the upgrade purchase.
 */
public enum ColorTheme {
    DEFAULT(Color.valueOf("1e7a3c")),
    BLUE(Color.valueOf("1f4e8c")),
    RED(Color.valueOf("8c1f2a")),
    PURPLE(Color.valueOf("5a2a82"));

    private final Color backgroundColor;

    ColorTheme(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }
}
