/*
 * Text alignment values read from XML configuration, convertible to libGDX font alignment.
 */
package com.almetro.blackjack.config;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public enum Alignment {
    Left, Center, Right;

    //region Public Methods
    public BitmapFont.HAlignment toHAlignment() {
        // Left, and any case not matched above, falls through to LEFT.
        return equals(Right) ? BitmapFont.HAlignment.RIGHT : (equals(Center) ? BitmapFont.HAlignment.CENTER : BitmapFont.HAlignment.LEFT);
    }
    //endregion
}
