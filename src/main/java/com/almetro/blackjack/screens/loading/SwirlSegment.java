/*
 * A copy of the swirl sprite, placed in a fixed 930x80 box and linked to its owning effect.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;

class SwirlSegment extends Sprite {

    final SwirlEffect owner;

    SwirlSegment(SwirlEffect owner, Sprite swirl) {
        super(swirl);

        this.owner = owner;

        setBounds(224, 120, 930, 80);
        // A y of 40 is half the height of 80, so rotation turns around the middle of the left
        // edge.
        setOrigin(0, 40);
    }

}
