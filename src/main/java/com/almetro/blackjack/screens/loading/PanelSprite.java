/*
 * Loading-screen layer that draws one atlas sprite at fixed bounds. create sets the bounds and
 * render only draws, so create must run first. The other lifecycle methods do nothing.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.framework.components.Component;

public class PanelSprite implements Component {

    private final Sprite panel;

    /**
     * Constructor
     */
    public PanelSprite(Sprite panel) {
        this.panel = panel;
    }

    /**
     * @see com.almetro.framework.components.Component#create()
     */
    public void create() {
        // Places the sprite at 32, 38 with a size of 440 by 505, stretching it to those bounds
        // whatever its region size is.
        panel.setBounds(32f, 38f, 440f, 505f);
    }

    /**
     * @see com.almetro.framework.components.Component#update(float)
     */
    public void update(float delta) {
        // empty
    }

    /**
     * @see com.almetro.framework.components.Component#render(float, com.badlogic.gdx.graphics.g2d.SpriteBatch)
     */
    public void render(float delta, SpriteBatch batch) {
        panel.draw(batch);
    }

    /**
     * @see com.almetro.framework.components.Component#resize(int, int)
     */
    public void resize(int width, int height) {
        // empty

    }

    /**
     * @see com.almetro.framework.components.Component#pause()
     */
    public void pause() {
        // empty

    }

    /**
     * @see com.almetro.framework.components.Component#resume()
     */
    public void resume() {
        // empty

    }

    /**
     * @see com.almetro.framework.components.Component#dispose()
     */
    public void dispose() {
        // empty

    }

}
