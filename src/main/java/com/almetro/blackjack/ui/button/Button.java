/*
 * Builds a screen button from a ButtonConfig and draws it as a background sprite, an optional
 * centered image, an optional wrapped text label with a shadow, a small overlay sprite, and a
 * pulsing highlight behind all of these. Geometry lives in x, y, width and height, while the touch
 * area in bounds follows the background sprite, so a rotated background gives its axis-aligned
 * bounding box. applyConfig swaps image and geometry when the screen changes. The pressed and
 * enabled flags, set from outside through press, release and setEnabled, choose the tint used at
 * the next render. The label is measured whenever it or the width changes, so render can center it
 * vertically without measuring.
 */
package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.blackjack.config.ButtonConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.fonts.FontCache;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.Display;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;

public class Button {

    /**
     * Tints for background and overlay: grey while pressed, 60% alpha while disabled; render
     * compares against them so setColor runs only when the state changes.
     */
    private static final Color GREY_TINT = new Color(0.5f, 0.5f, 0.5f, 1f);
    private static final Color FADED_TINT = new Color(1f, 1f, 1f, 0.6f);

    /**
     * Scratch object filled by measureText on every measurement; only its height is read.
     */
    private TextBounds textBounds = new TextBounds();

    private final ButtonConfig config;
    /**
     * Same value as the config's type, which ButtonManager also uses as the map key for this
     * button.
     */
    private final ButtonType key;

    private boolean pressed;
    /**
     * Not read by this class; ButtonManager.render skips held buttons so that another component
     * can draw them itself.
     */
    private boolean held;
    private String label;
    private BitmapFont font;
    private Color shadowColor;
    private float textHeight;
    /**
     * Font ascent subtracted from the label's y in render, set only when the localizer enables the
     * ascent offset and zero otherwise.
     */
    private float textBaseline;
    /**
     * Optional offsets: index 0 moves the text up, index 1 moves it right and narrows the wrap
     * width, index 2 narrows the wrap width further.
     */
    private float[] textPadding;
    private Sprite background;
    private Sprite icon;
    private Sprite overlay;
    private boolean enabled;
    private boolean effectActive;
    private ButtonListener listener;
    private float x;
    private float y;
    private float width;
    private float height;
    private HAlignment alignment;
    /**
     * Touch area used by contains; it starts as the config rectangle and is replaced by the
     * background's bounding rectangle whenever a background is loaded or repositioned.
     */
    private Rectangle bounds;
    /**
     * A separate rectangle with the config geometry; nothing in this class reassigns it after
     * construction.
     */
    private Rectangle originalBounds;
    private boolean hidden;
    /**
     * Highlight drawn behind the button only while effectActive is set; null when the config has
     * no highlight image.
     */
    private PulseEffect pulse;
    private Object userData;

    public Button(ButtonConfig configuration) {
        config = configuration;
        key = config.getType();
        bounds = new Rectangle(configuration.getX(), configuration.getY(), configuration.getWidth(),
            configuration.getHeight());
        originalBounds = new Rectangle(configuration.getX(), configuration.getY(), configuration.getWidth(),
            configuration.getHeight());
        // These fields must be set before setLabel, which wraps the label at width, and before
        // loadOverlay below, which places the overlay relative to x and y.
        x = configuration.getX();
        y = configuration.getY();
        width = configuration.getWidth();
        height = configuration.getHeight();

        if (configuration.getFontKey() != null) {
            FontCache fontCache = ServiceLocator.getInstance().getService(FontCache.class);
            String fontName = Localizer.getString(configuration.getFontKey());
            // Both the font name and its scale come from localized strings, the scale parsed as a
            // float, so a non-numeric scale string makes the constructor throw
            // NumberFormatException.
            font = fontCache.getFont(Float.parseFloat(Localizer.getString(configuration.getFontScaleKey())), fontName);
            font.setColor(configuration.getTextColor());
            if (configuration.getShadowColor() != null) {
                shadowColor = configuration.getShadowColor();
            }
            if (Localizer.getInstance().isAscentOffsetEnabled()) {
                textBaseline = font.getAscent();
            }
            textPadding = configuration.getTextOffset();
            if (configuration.getTextKey() != null) {
                setLabel(Localizer.getString(configuration.getTextKey()));
            }
        }

        if (configuration.getButtonTextImageKey() != null) {
            String buttonTextImageName = Localizer.getString(configuration.getButtonTextImageKey());

            Assets assets = Assets.getInstance();
            TextureAtlas atlas = assets.getAtlasForSprite(buttonTextImageName);

            // The image takes the text color as its tint.
            icon = atlas.createSprite(buttonTextImageName);
            icon.setColor(configuration.getTextColor());

            float[] offset = configuration.getTextOffset();

            // Centering example: x 100, width 200 and an 80-wide image give 100 + 100 - 40 = 160;
            // offset[1] then moves it right, offset[1] plus offset[2] shrink its width, and
            // offset[0] moves it up.
            if (offset != null) {
                icon.setBounds(configuration.getX()
                    + (configuration.getWidth() / 2f - (icon.getWidth() / 2f)) + offset[1], configuration.getY()
                    + (configuration.getHeight() / 2f - (icon.getHeight() / 2f)) + offset[0],
                    icon.getWidth() - offset[1] - offset[2], icon.getHeight());
            } else {
                icon.setBounds(configuration.getX()
                    + (configuration.getWidth() / 2f - (icon.getWidth() / 2f)), configuration.getY()
                    + (configuration.getHeight() / 2f - (icon.getHeight() / 2f)), icon.getWidth(),
                    icon.getHeight());
            }
            if (configuration.getRotation() != 0f) {
                icon.rotate(configuration.getRotation());
                icon.getBoundingRectangle();
            }
        }

        if (configuration.getImage() != null) {
            // Replaces bounds with the background sprite's bounding rectangle, rotation included.
            loadBackground(configuration.getImage(), configuration.getX(), configuration.getY(), configuration.getWidth(), configuration.getHeight(), configuration.getRotation());
        }
        alignment = configuration.getTextAlignment().toHAlignment();
        if (configuration.getSmallIconImage() != null) {
            // The overlay is placed at x and y plus the given offsets, not centered.
            loadOverlay(configuration.getSmallIconImage(), configuration.getSmallIconXOffset(), configuration.getSmallIconYOffset(), configuration.getSmallIconWidth(), configuration.getSmallIconHeight(), configuration.getRotation());
        }
        if (configuration.getHighlightImage() != null) {
            // This local shadows the overlay field; the highlight sprite is held only by the
            // PulseEffect.
            Sprite overlay = Assets.getInstance().getSprite(configuration.getHighlightImage());
            pulse = new PulseEffect(overlay, configuration.getHighlightImageFlashDuration());
            float highlightWidth = configuration.getHighlightImageWidth();
            float highlightHeight = configuration.getHighlightImageHeight();
            // Centers the highlight on the button: a 240-wide highlight on a 200-wide button
            // starts at x - 20.
            overlay.setBounds(x - ((highlightWidth - width) / 2f), y - ((highlightHeight - height) / 2f),
                    highlightWidth, highlightHeight);
        }

        // Buttons start enabled; applyConfig later sets the flag from each config it receives.
        enabled = true;
    }

    public ButtonType getKey() {
        return key;
    }

    public void applyConfig(ButtonConfig buttonConfig) {
        // The enabled state is taken from every config passed in, even when the image and geometry
        // are left alone.
        enabled = !buttonConfig.isDisabled();

        if (buttonConfig.getImage() != null) {

            String image = buttonConfig.getImage();
            float bgX = buttonConfig.getX();
            float bgY = buttonConfig.getY();
            float bgWidth = buttonConfig.getWidth();
            float bgHeight = buttonConfig.getHeight();
            float rotation = buttonConfig.getRotation();
            // -1 means "use the original geometry"
            if (bgX == -1 || bgY == -1 || bgWidth == -1 || bgHeight == -1) {
                // If any one of the four is -1, all four fall back; an x of -1 with a y of 300
                // still takes the original y.
                bgX = config.getX();
                bgY = config.getY();
                bgWidth = config.getWidth();
                bgHeight = config.getHeight();
            }
            // When reconfiguration is disabled, the new image and geometry are ignored. Otherwise the
            // label, touch bounds and overlay follow the new geometry.
            if (!buttonConfig.isImageReconfigureDisabled()) {
                x = bgX;
                y = bgY;
                width = bgWidth;
                height = bgHeight;
                // Re-measured only when a label exists, since the new width can change the
                // wrapping.
                if (label != null) {
                    measureText();
                }
                loadBackground(image, bgX, bgY, bgWidth, bgHeight, rotation);
                // loadOverlay reads the x and y fields set above, so the overlay follows the new
                // position; a config with no small icon leaves the previous overlay in place.
                if (buttonConfig.getSmallIconImage() != null) {
                    loadOverlay(buttonConfig.getSmallIconImage(), buttonConfig.getSmallIconXOffset(), buttonConfig.getSmallIconYOffset(), buttonConfig.getSmallIconWidth(), buttonConfig.getSmallIconHeight(), rotation);
                }
            }
        }
    }

    public void render(SpriteBatch batch) {
        if (!hidden) {
            // Drawn first, so the highlight sits behind the background, icon and label.
            if (effectActive && pulse != null) {
                pulse.render(batch);
            }

            if (background != null) {
                // disabled buttons are faded, pressed ones greyed, otherwise untinted
                if (!enabled || pressed) {
                    // Disabled wins over pressed, so a pressed disabled button is faded, not grey.
                    // The overlay's tint changes only together with the background's, so without a
                    // background it is never retinted.
                    if (!enabled) {
                        if (!background.getColor().equals(FADED_TINT)) {
                            background.setColor(FADED_TINT);
                            if (overlay != null) {
                                overlay.setColor(FADED_TINT);
                            }
                        }
                    } else {
                        if (!background.getColor().equals(GREY_TINT)) {
                            background.setColor(GREY_TINT);
                            if (overlay != null) {
                                overlay.setColor(GREY_TINT);
                            }
                        }
                    }
                } else if (!background.getColor().equals(Color.WHITE)) {
                    background.setColor(Color.WHITE);
                    if (overlay != null) {
                        overlay.setColor(Color.WHITE);
                    }
                }
                background.draw(batch);
            }

            if (icon != null) {
                icon.draw(batch);
            }

            if (font != null && label != null) {
                // Vertical placement example: y 50, height 80, text height 20 and x-height 16 give
                // 50 + 40 + 10 + 4 = 104 before textBaseline is subtracted; the shadow adds the
                // configured shadow offset to both x and y.
                if (textPadding == null) {
                    if (shadowColor != null) {
                        // The label color is saved and restored so that drawing the shadow does
                        // not change it.
                        Color c = font.getColor();
                        font.setColor(shadowColor);
                        font.drawWrapped(batch, label, x + config.getShadowOffset()[0],
                            y + (height / 2f) + (textHeight / 2f) + (font.getXHeight() / 4f) + config.getShadowOffset()[1] - textBaseline, width, alignment);
                        font.setColor(c);
                    }
                    font.drawWrapped(batch, label, x, y + (height / 2f) + (textHeight / 2f) + (font.getXHeight() / 4f) - textBaseline, width, alignment);
                } else {
                    if (shadowColor != null) {
                        Color c = font.getColor();
                        font.setColor(shadowColor);
                        font.drawWrapped(batch, label, x + textPadding[1] + config.getShadowOffset()[0], y
                            + (height / 2f) + (textHeight / 2f) + (font.getXHeight() / 4f) + textPadding[0] + config.getShadowOffset()[1] - textBaseline, width - textPadding[1] - textPadding[2],
                            alignment);
                        font.setColor(c);
                    }
                    font.drawWrapped(batch, label, x + textPadding[1], y + (height / 2f) + (textHeight / 2f)
                        + (font.getXHeight() / 4f) + textPadding[0] - textBaseline, width - textPadding[1] - textPadding[2], alignment);
                }
            }

            // Drawn last, so the small overlay sits on top of the label.
            if (overlay != null) {
                overlay.draw(batch);
            }
        }
    }

    public void dispose() {
        // Clearing the field makes a second dispose call do nothing, and render then skips the
        // label.
        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    public BitmapFont getFont() {
        return font;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public float[] getTextPadding() {
        return textPadding;
    }

    public void setTextPadding(float[] textPadding) {
        this.textPadding = textPadding;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        // measureText uses the font, so a font must be present before a label is set.
        measureText();
    }

    public Sprite getBackground() {
        return background;
    }

    public void setBackground(Sprite background) {
        this.background = background;
        // applyBounds resizes the sprite to the current x, y, width and height and takes its
        // bounding box as the new touch area.
        applyBounds();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            // Disabling also stops the pulse highlight; enabling again does not restart it.
            effectActive = false;
        }
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public Rectangle getOriginalBounds() {
        return originalBounds;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void press() {
        pressed = true;
    }

    public void release() {
        pressed = false;
    }

    public boolean isHeld() {
        return held;
    }

    public void setHeld(boolean held) {
        this.held = held;
    }

    public ButtonListener getListener() {
        return listener;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public boolean isEffectActive() {
        return effectActive;
    }

    public void setEffectActive(boolean effectActive) {
        this.effectActive = effectActive;
    }

    public void setX(float x) {
        this.x = x;
        // Moves the background and touch bounds; the label follows through render, but the icon
        // and overlay keep their positions.
        applyBounds();
    }

    public void setY(float y) {
        this.y = y;
        applyBounds();
    }

    public void setWidth(float width) {
        this.width = width;
        applyBounds();
        // Wrapping depends on width, so textHeight is re-measured.
        measureText();
    }

    public void setHeight(float height) {
        this.height = height;
        applyBounds();
        measureText();
    }

    public void update() {
    }

    public PulseEffect getPulse() {
        return pulse;
    }

    public void setPulse(PulseEffect pulse) {
        this.pulse = pulse;
    }

    public Object getUserData() {
        return userData;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public boolean contains(float x, float y) {
        // Tests against bounds, which after a background load is the sprite's axis-aligned box, so
        // the corners around a rotated image also count as hits.
        return bounds.contains(x, y);
    }

    private void applyBounds() {
        // Reading the bounding rectangle after setBounds keeps the touch area equal to the
        // sprite's box, rotation included.
        background.setBounds(x, y, width, height);
        bounds = background.getBoundingRectangle();
    }

    private void measureText() {
        // Wraps the label at the current width; the resulting height drives the vertical centering
        // in render.
        font.getWrappedBounds(label, width, textBounds);
        textHeight = textBounds.height;
    }

    /**
     * Touch bounds are taken from the new background, including its rotation. A failed lookup logs
     * and leaves background null and the bounds as they were.
     */
    private void loadBackground(String image, float x, float y, float width, float height, float rotation) {
        Assets assets = Assets.getInstance();
        TextureAtlas atlas = assets.getAtlasForSprite(image);
        background = atlas.createSprite(image);
        if (background == null) {
            Gdx.app.log("Button", "About to crash failed loading button image named " + image);
            return;
        }
        background.setBounds(x, y, width, height);

        if (rotation != 0f) {
            background.rotate(rotation);
            // On low-resolution displays the origin is doubled after rotating, and bounds are read
            // afterwards, so they reflect the changed origin.
            if (Display.getInstance().isLowResolution()) {
                background.setOrigin(background.getOriginX() * 2, background.getOriginY() * 2);
            }
        }
        bounds = background.getBoundingRectangle();
    }

    private void loadOverlay(String image, float xOffset, float yOffset, float width, float height, float rotation) {
        overlay = Assets.getInstance().getSprite(image);
        if (overlay != null) {
            // The offsets are relative to the x and y fields, not to the position passed to
            // loadBackground.
            overlay.setBounds(x + xOffset, y + yOffset, width, height);

            if (rotation != 0f) {
                overlay.rotate(rotation);
                if (Display.getInstance().isLowResolution()) {
                    overlay.setOrigin(overlay.getOriginX() * 2, overlay.getOriginY() * 2);
                }
            }
        }
    }
}
