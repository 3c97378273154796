/*
 * Loading-screen layer that fills the whole 960 by 640 area with one box drawn from two fixed
 * opaque colours. create must run before render, because render uses the colours and the region
 * that create builds. update, resize, pause, resume and dispose do nothing.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.almetro.framework.components.Component;
import com.almetro.framework.widgets.SpriteHelper;

public class GradientBackground implements Component {

    private TextureRegion region;
    private Color topColor;
    private Color bottomColor;

    /**
     * @see com.almetro.framework.components.Component#create()
     */
    public void create() {
        topColor = new Color(30 / 254.0f, 24 / 254.0f, 105 / 254.0f, 1);
        bottomColor = new Color(10 / 254.0f, 0, 18 / 254.0f, 1);
        // An empty region handed to drawBox on each render; it is made once here rather than once
        // per frame.
        region = new TextureRegion();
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
        // Blending is switched off only for this box and back on right after, so the layers drawn
        // later still blend over it.
        batch.disableBlending();
        SpriteHelper.drawBox(batch, region, 0, 0, 960, 640, topColor, bottomColor, false);
        batch.enableBlending();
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
