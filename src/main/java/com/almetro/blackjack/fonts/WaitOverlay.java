/*
 * Shows a dimmed full-screen layer with a square panel, a rotating spinner and a localized wait
 * message while visible. It registers itself as the WaitOverlayApi service so other code can show
 * or reset it. create must run before render, update or reset, because it builds the sprites,
 * fetches the font and registers. The visible flag is the only state changed at run time, and
 * update turns the spinner only while the overlay is shown.
 */
package com.almetro.blackjack.fonts;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.blackjack.GameConfig;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

/*
 * Overlay used during asynchronous operations.
 */
public class WaitOverlay implements WaitOverlayApi, Component {

    private boolean visible;
    private Sprite backgroundSprite, panelSprite, spinnerSprite;
    private BitmapFont font;
    private Rectangle bounds;

    @Override
    public void render(float delta, SpriteBatch batch) {
        // Draws back to front, so the message lands on top of the spinner, panel and dimming
        // layer.
        if (visible) {
            backgroundSprite.draw(batch);
            panelSprite.draw(batch);
            spinnerSprite.draw(batch);
            // Wraps the message to the panel width and centres it horizontally, using the x, y and
            // width fixed in create.
            font.drawWrapped(batch, Localizer.getString("please.wait.message"), bounds.x, bounds.y, bounds.width, BitmapFont.HAlignment.CENTER);
        }
    }

    @Override
    public void update(float delta) {
        if (visible) {
            // Turns the spinner 2 degrees clockwise per update call, so its speed follows the
            // frame rate rather than delta.
            spinnerSprite.rotate(-2);
        }
    }

    @Override
    public void create() {
        Assets assets = Assets.getInstance();

        Texture backgroundTexture = assets.getBlankTexture();
        backgroundSprite = new Sprite(backgroundTexture);
        // A blank texture tinted black at 60% alpha over the whole design area dims whatever lies
        // beneath.
        backgroundSprite.setColor(0.0f, 0.0f, 0.0f, 0.6F);
        backgroundSprite.setBounds(0, 0, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);

        Texture boxTexture = assets.getBlankTexture();
        panelSprite = new Sprite(boxTexture);
        panelSprite.setColor(0.0f, 0.0f, 0.0f, 1.0F);
        // Makes a 275-unit square centred on (480, 320), with its left edge at 480 - 137.5 = 342.5
        // and its bottom at 320 - 137.5 = 182.5.
        panelSprite.setBounds(480f - (275f / 2f), 320f - (275f / 2f), 275, 275);

        spinnerSprite = Assets.getInstance().getSprite("activity_indicator");
        // Puts the origin at the centre (55, 55) so rotation spins the sprite in place. The
        // 110-unit sprite is centred on the same point as the panel.
        spinnerSprite.setOrigin(110.0f / 2.0f, 110.0f / 2.0f);
        spinnerSprite.setBounds(480f - (110f / 2f), 320f - (110f / 2f), 110, 110);

        // The font name and scale come from localized strings. The scale string must parse as a
        // float, or create throws NumberFormatException.
        font = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("please.wait.message.font.scale")),
                                              Localizer.getString("please.wait.message.font"));
        BitmapFont.TextBounds textBounds = font.getWrappedBounds(Localizer.getString("please.wait.message"), panelSprite.getWidth());
        // The text box spans the panel width, with y set to the panel bottom plus the wrapped text
        // height plus the cap height. For a 40-unit text height and a 20-unit cap height, y =
        // 182.5 + 40 + 20 = 242.5. The height is left at 0 because render reads only x, y and
        // width.
        bounds = new Rectangle(panelSprite.getX(), panelSprite.getY() + textBounds.height + font.getCapHeight(), panelSprite.getWidth(), 0f);

        ServiceLocator.getInstance().register(WaitOverlayApi.class, this);
    }

    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister(this);
        // getFont hands out a new BitmapFont built around the cached font's data, so this disposes
        // that instance rather than the cache entry.
        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    /**
     * Same as reset: it hides the overlay and returns the spinner to upright.
     */
    public void hide() {
        reset();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void show() {
        visible = true;
    }

    /**
     * Clearing the rotation makes the next show start with the spinner upright.
     */
    @Override
    public void reset() {
        visible = false;
        spinnerSprite.setRotation(0);
    }
}
