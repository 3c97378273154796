package com.almetro.framework.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;

/**
 * Subclasses supply activate, which MenuTouchHandler calls on a release inside the item. bounds
 * must be set through setBounds before drawing or hit testing.
 */
public abstract class MenuItem {

    private static final float ITEM_HEIGHT = 50;
    private static final float ICON_SIZE = 30;
    private static final float ICON_MARGIN = 3;
    private static final float CHECK_SIZE = 30;
    private static final float CHECK_MARGIN = 3;

    private String label;

    private Sprite icon;

    private Sprite checkmark;

    private boolean checked;

    private Sprite underline; // The underline under the menu item

    private int index;

    private Rectangle bounds;

    private boolean highlighted;

    private BitmapFont font;

    /**
     * True only when the constructor created the font. dispose releases only owned fonts.
     */
    private boolean ownsFont;

    private TextureRegion highlightRegion;

    public abstract void activate();

    /**
     * Create a new MenuItem with the given parameters.  This will use a new font
     * instance, which will need to be disposed regardless.  (The disposal of this
     * new font will be handled automatically when {@link MenuItem#dispose()} is called.)
     *
     * @param label the item label.
     * @param icon  the item icon (optional).
     */
    public MenuItem(String label, Sprite icon) {
        // The scale comes from a localized string and must parse as a float, or
        // NumberFormatException is thrown.
        font = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("kx.menu.font.scale")),
                Localizer.getString("kx.menu.font"));
        ownsFont = true;
        setLabel(label);
        setIcon(icon);

        highlightRegion = new TextureRegion();
    }

    /**
     * Creates a new MenuItem with the given parameters.
     *
     * @param label the item label.
     * @param icon  the item icon (optional).
     * @param font  the item font.
     */
    public MenuItem(String label, Sprite icon, BitmapFont font) {
        this.font = font;
        ownsFont = false;
        setLabel(label);
        setIcon(icon);

        highlightRegion = new TextureRegion();
    }

    public void update() {
    }

    /**
     * Draw this menu item.
     */
    void drawItem(SpriteBatch batch, boolean drawUnderline) {
        if (icon != null) {
            icon.draw(batch);
        }

        // Centres the text vertically, with the font y taken as the top of the text. For a line
        // height of 20 this is bounds.y + 50 - (25 - 10) = bounds.y + 35.
        font.drawWrapped(batch, label, bounds.x, bounds.y + ITEM_HEIGHT - ((ITEM_HEIGHT / 2f) - (font.getLineHeight() / 2f)), bounds.width, HAlignment.CENTER);

        if (drawUnderline) {
            // The underline and checkmark are built on first draw from the bounds at that time.
            // Later setBounds calls do not move them.
            if (underline == null) {
                underline = SpriteHelper.createLineSprite(bounds.x, bounds.y - 1.25f, bounds.x + bounds.width, bounds.y - 1.25f, 2.5f);
            }

            underline.draw(batch);
        }

        if (checked) {
            if (checkmark == null) {
                // Needs the atlas holding red_checkmark to be loaded and mapped in Assets,
                // otherwise a RuntimeException is thrown.
                checkmark = Assets.getInstance().getSprite("red_checkmark");
                checkmark.setBounds(bounds.x + bounds.width - CHECK_SIZE - CHECK_MARGIN,
                        bounds.y + ((ITEM_HEIGHT - CHECK_SIZE) / 2), CHECK_SIZE, CHECK_SIZE);
            }

            checkmark.draw(batch);
        }

        // Drawn last, so the tint covers the icon, label and checkmark.
        if (isHighlighted()) {
            SpriteHelper.drawBox(batch, highlightRegion, bounds.x, bounds.y, bounds.width, bounds.height, MenuPanel.HIGHLIGHT_TINT, MenuPanel.HIGHLIGHT_TINT, false);
        }
    }

    /**
     * Get the label.
     *
     * @return the item label.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set the label.
     *
     * @param label the item label.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Get the item icon.
     *
     * @return the item icon.
     */
    public Sprite getIcon() {
        return icon;
    }

    /**
     * Set the item icon.
     *
     * @param icon the new item icon.
     */
    public void setIcon(Sprite icon) {
        if (icon != null) {
            // Works on a copy so layoutIcon does not resize the caller's sprite.
            this.icon = new Sprite(icon);

            if (bounds != null) {
                layoutIcon();
            }
        } else {
            this.icon = null;
        }
    }

    public void dispose() {
        if (font != null) {
            if (ownsFont) {
                font.dispose();
                font = null;
            }
        }
    }

    /**
     * Get the item index in the menu.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Set the item index in the menu.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Indicate if this item is 'checked.'
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Set/clear the checked flag for this item.
     */
    public void setChecked(boolean check) {
        checked = check;
    }

    /**
     * Set the bounds of this menu item.
     *
     * @param bounds the bounds of the menu item.
     */
    void setBounds(Rectangle bounds) {
        this.bounds = bounds;

        if (icon != null) {
            layoutIcon();
        }
    }

    /**
     * Layout the icon within the item bounds.
     */
    private void layoutIcon() {
        // Fits the icon in 30x30 and keeps its aspect ratio. For example, a 60x30 icon becomes
        // 30x15, placed 3 from the left and 17.5 up from the bottom.
        float width = ICON_SIZE;
        float height = ICON_SIZE;

        if (icon.getWidth() > icon.getHeight()) {
            height = (ICON_SIZE / icon.getWidth()) * icon.getHeight();
        } else if (icon.getHeight() > icon.getWidth()) {
            width = (ICON_SIZE / icon.getHeight()) * icon.getWidth();
        }

        icon.setBounds(bounds.x + ICON_MARGIN, bounds.y + ((ITEM_HEIGHT - height) / 2f), width, height);
    }

    /**
     * Indicate whether this menu item is highlighted.
     */
    private boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Set/clear the highlight state for this menu item.
     */
    final void setHighlighted(boolean highlight) {
        highlighted = highlight;
    }

    /**
     * Test whether the menu item contains the given x/y.
     */
    boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }
}
