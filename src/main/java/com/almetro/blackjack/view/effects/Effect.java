package com.almetro.blackjack.view.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A visual effect that can be updated and rendered.
 */
public interface Effect {

    /**
     * Called for each queued effect until render removes it.
     */
    public void update(final float delta);

    public void render(final SpriteBatch batch);

}
