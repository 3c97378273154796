/*
 * Draws a drop-down menu anchored to a rectangle and routes touches to its items. The constructor
 * lays the items out once as 50-unit rows under the rectangle and a connecting arrow, or above it
 * when the rows would go below y = 0. open puts a MenuTouchHandler in front of the current input
 * processors and close puts the earlier multiplexer back. draw paints the arrow, a gradient box
 * and then each item, underlining every item but the last.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MenuPanel {

    private static final float ARROW_SIZE = 25;
    private static final float CHECK_SIZE = 30;
    private static final float CHECK_MARGIN = 3;
    private static final float ITEM_HEIGHT = 50;
    /**
     * Height of an equilateral triangle with side 25: sqrt(625 - 156.25), about 21.65.
     */
    private static final float ARROW_HEIGHT = (float) Math.sqrt(Math.pow(ARROW_SIZE, 2)
            - Math.pow(ARROW_SIZE / 2f, 2));
    private static final Color SHADOW_DARK = new Color(0.267f, 0.303f, 0.335f, 1.0f);
    private static final Color SHADOW_BLACK = new Color(0.04f, 0.04f, 0.04f, 1.0f);

    private static final Color HIGHLIGHT_LIGHT = new Color(0.467f, 0.503f, 0.535f, 1.0f);
    static final Color HIGHLIGHT_TINT = new Color(1.0f, 1.0f, 1.0f, 0.65f);

    private final String title;

    private List<MenuItem> items = Collections.emptyList();

    private InputMultiplexer previousInputProcessor;

    private boolean open = false;

    private boolean opensUpward = false;

    /**
     * Package-private so MenuTouchHandler can test whether a touch hit the anchor rectangle.
     */
    Rectangle bounds;

    private TextureRegion boxRegion;

    private TextureRegion arrowRegion;

    public MenuPanel(String title, Rectangle bounds, List<MenuItem> items) {
        this.title = title;
        this.items = items != null ? items : Collections.<MenuItem>emptyList();
        this.bounds = bounds;

        // With null items the regions stay null, but draw returns early on the empty list, so they
        // are never used.
        if (items != null) {
            float height = items.size() * ITEM_HEIGHT;
            // Example: bounds.y 120 with 3 items needs 150 units below, and 120 - 150 < 0, so the
            // panel opens upward.
            opensUpward = bounds.y - height < 0;

            int index = 0;
            for (MenuItem item : items) {
                item.setIndex(index);
                // Upward, with bounds y 120 and height 40, item 0 sits at 281.65 and item 2 at
                // 181.65, right on the arrow base; downward from y 300, item 0 sits at 228.35.
                item.setBounds(opensUpward
                        ? new Rectangle(bounds.x, bounds.y + bounds.getHeight() + ARROW_HEIGHT + height
                        - ((index + 1) * ITEM_HEIGHT), MenuPanel.this.bounds.width, ITEM_HEIGHT)
                        : new Rectangle(bounds.x, bounds.y - ARROW_HEIGHT - (index * ITEM_HEIGHT)
                        - ITEM_HEIGHT, MenuPanel.this.bounds.width, ITEM_HEIGHT));
                index++;
            }

            boxRegion = new TextureRegion();
            arrowRegion = new TextureRegion();
        }
    }

    public void dispose() {
        // Input is restored before the items are disposed, so the touch handler is removed first.
        close();
        for (MenuItem item : items) {
            item.dispose();
        }
        // Empties the same list object that was passed in and that getItems returns.
        items.clear();
    }

    public void update() {
        if (!items.isEmpty() && open) {
            for (MenuItem item : items) {
                item.update();
            }
        }
    }

    public void draw(SpriteBatch batch) {
        if (!items.isEmpty() && open) {
            float x = bounds.getX() + (bounds.getWidth() / 2f);
            float height = items.size() * ITEM_HEIGHT;

            if (opensUpward) {
                float y = bounds.getY() + bounds.getHeight();

                SpriteHelper.drawTriangle(batch, arrowRegion, x - (ARROW_SIZE / 2f), y + ARROW_HEIGHT,
                        x, y, x + (ARROW_SIZE / 2f), y + ARROW_HEIGHT, SHADOW_DARK, HIGHLIGHT_LIGHT);

                // drawBox puts the first colour at the top, so in both cases the lighter
                // SHADOW_DARK edge is the one touching the arrow.
                SpriteHelper.drawBox(batch, boxRegion, bounds.x, bounds.y + bounds.getHeight()
                        + ARROW_HEIGHT, bounds.width, height, SHADOW_BLACK, SHADOW_DARK, false);
            } else {
                float y = bounds.getY() - ARROW_HEIGHT;

                SpriteHelper.drawTriangle(batch, arrowRegion, x - (ARROW_SIZE / 2f), y,
                        x, y + ARROW_HEIGHT, x + (ARROW_SIZE / 2f), y, SHADOW_DARK, HIGHLIGHT_LIGHT);

                SpriteHelper.drawBox(batch, boxRegion, bounds.x, bounds.y - ARROW_HEIGHT - height,
                        bounds.width, height, SHADOW_DARK, SHADOW_BLACK, false);
            }

            Iterator<MenuItem> iter = items.iterator();
            while (iter.hasNext()) {
                MenuItem item = iter.next();
                // hasNext is false only for the last item, so every other item gets an underline.
                item.drawItem(batch, iter.hasNext());
            }
        }
    }

    public void open() {
        if (!open) {
            // Requires the current input processor to be an InputMultiplexer.
            previousInputProcessor = (InputMultiplexer) Gdx.input.getInputProcessor();
            InputMultiplexer processor = new InputMultiplexer();
            // Added first, so the handler sees each touch before the earlier processors; returning
            // true stops the multiplexer from passing it on.
            processor.addProcessor(new MenuTouchHandler(this));

            for (InputProcessor inputProcessor : previousInputProcessor.getProcessors()) {
                processor.addProcessor(inputProcessor);
            }

            Gdx.input.setInputProcessor(processor);

            open = true;
        }
    }

    public void close() {
        if (open) {
            // Puts back the original multiplexer, which open never changed, so the earlier
            // processors resume as before.
            if (previousInputProcessor != null) {
                Gdx.input.setInputProcessor(previousInputProcessor);
            }

            open = false;
            previousInputProcessor = null;
        }
    }

    public boolean isOpen() {
        return open;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Find the menu item at the given point.
     */
    final MenuItem itemAt(float x, float y) {
        // Returns the first item in list order that contains the point, or null if none does.
        MenuItem pressed = null;

        for (MenuItem item : items) {
            if (item.contains(x, y)) {
                pressed = item;
                break;
            }
        }

        return pressed;
    }
}
