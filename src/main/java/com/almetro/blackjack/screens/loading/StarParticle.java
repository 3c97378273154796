/*
 * Empty sprite that StarField fills by copying a source sprite into it; it keeps a reference to
 * the field that made it.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;

class StarParticle extends Sprite {

    final StarField owner;

    /**
     * Constructor
     */
    StarParticle(StarField owner) {
        super();
        this.owner = owner;
    }
}
