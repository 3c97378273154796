package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.framework.screen.Lifecycle;

/**
 * Draws the given sprite as a static panel.
 */
public class PanelSprite implements Lifecycle {

    private final Sprite panel;

    /**
     * Constructor
     */
    public PanelSprite(Sprite panel) {
        this.panel = panel;
    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#create()
     */
    public void create() {
        // Stretches the sprite to 440x505 at (32, 38), whatever its region size; bounds apply only
        // after create.
        panel.setBounds(32f, 38f, 440f, 505f);
    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#update(float)
     */
    public void update(float delta) {
        // empty
    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#render(float, com.badlogic.gdx.graphics.g2d.SpriteBatch)
     */
    public void render(float delta, SpriteBatch batch) {
        panel.draw(batch);
    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#resize(int, int)
     */
    public void resize(int width, int height) {
        // empty

    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#pause()
     */
    public void pause() {
        // empty

    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#resume()
     */
    public void resume() {
        // empty

    }

    /**
     * @see com.almetro.framework.screen.Lifecycle#dispose()
     */
    public void dispose() {
        // empty

    }

}
