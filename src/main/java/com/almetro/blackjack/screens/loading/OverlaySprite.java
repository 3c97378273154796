package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;

class OverlaySprite extends Sprite {

    final SwirlEffect owner;

    OverlaySprite(SwirlEffect owner, Sprite overlay) {
        super(overlay);

        this.owner = owner;

        setBounds(224, 120, 930, 80);
        // Pivot at the left edge, halfway up the 80-pixel height (80 / 2 = 40).
        setOrigin(0, 40);
    }

}
