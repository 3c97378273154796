/*
 * Loads the default font at create, tints it magenta, and records a baseline one line height below
 * y = 640 along with the font's space width. update and render do nothing, so the overlay draws
 * nothing, and dispose releases the font.
 */
package com.almetro.blackjack.view.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;

public class MessageOverlay implements Component {

    private static final int DISPLAY_MILLIS = 500;

    private BitmapFont font;

    private float baseY;
    private boolean visible;
    private long startTime;
    private String message;
    private float spaceWidth;
    private Rectangle bounds;

    @Override
    public void update(final float delta) {
    }

    @Override
    public void render(final float delta, final SpriteBatch batch) {

    }

    @Override
    public void create() {
        font = ServiceLocator.getInstance().getFontCache().getDefaultFont();
        font.setColor(Color.MAGENTA);
        // Places a single text line so its top touches y = 640.
        baseY = 640f - font.getLineHeight();
        spaceWidth = font.getSpaceWidth();
        bounds = new Rectangle();
        visible = true;
    }

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    public void dispose() {
        // The null check and reset make a second dispose, or one before create, do nothing.
        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
