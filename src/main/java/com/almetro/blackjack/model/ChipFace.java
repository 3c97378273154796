package com.almetro.blackjack.model;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * What a chip sprite on the table shows: image, label and value. Chip is the one kind.
 */
public interface ChipFace extends Valued {
    Sprite getSprite();

    String getLabel();
}
