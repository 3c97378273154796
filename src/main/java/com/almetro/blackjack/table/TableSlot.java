/*
 * Draws one table tier as a 450 by 300 card at a horizontal position that the gesture code moves,
 * and provides the visibility and hit tests. drawSlot fetches sprites lazily only while the card
 * overlaps the 960-wide screen and drops the references once it leaves. Each later visible draw
 * reloads them and calls updateBounds to place them. setPositionX and setPositionY recompute the
 * bounds of loaded sprites only when the value changes. Locked tiers add a dim overlay, a banner
 * with an unlock message and a padlock. The limit line is drawn on every visible card.
 */
package com.almetro.blackjack.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.widgets.Assets;

import java.util.Locale;

class TableSlot {

    /**
     * Owning screen; only its fonts are used here.
     */
    final TableSelectScreen table;
    /**
     * Tier entry for this card, supplying lock state, tier, chips and table colour.
     */
    final TableUnlock spot;
    float positionX;

    private static final float SLOT_WIDTH = 450.f;
    private static final float SLOT_HEIGHT = 300.f;
    private static final float PEEK_OFFSET = 170.f;

    private static final float CHIP_SCALE_X = 225.f / 480.f;
    private static final float CHIP_SCALE_Y = 225.f / 480.f;

    private Sprite tableText;
    private Sprite feltBackground;
    private Sprite tableBackground;
    private Sprite betChip0;
    private Sprite betChip1;
    private Sprite betChip2;
    private Sprite betChip3;
    private Sprite betChip4;
    private Sprite popupBackground;
    private Sprite dimOverlay;
    private Sprite padlock;
    private Sprite highlight;

    private boolean selected;
    private float positionY;

    TableSlot(TableSelectScreen table, final TableUnlock container) {
        this.table = table;
        // -1 marks a position not yet set; the first real value differs from it, so the setters
        // apply it.
        positionX = -1.f;
        positionY = -1.f;
        spot = container;
    }

    // At least partly inside the 960-wide screen.
    final boolean isVisible() {
        // Example: positionX -450 still counts (right edge at 0), as does positionX 960 (left edge
        // at the screen edge).
        return positionX + SLOT_WIDTH >= 0.f && positionX <= 960.f;
    }

    // Entirely inside the 960-wide screen.
    final boolean isFullyVisible() {
        // True only for positionX from 0 to 510 inclusive, since 510 + 450 = 960.
        return positionX >= 0.f && positionX + SLOT_WIDTH <= 960.f;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Sprites are loaded while the slot is on screen and released once it scrolls off.
    void drawSlot(final SpriteBatch batch) {
        if (isVisible()) {
            // Set when any sprite is loaded in this call, so the new sprites get their bounds; the
            // setters only place sprites already loaded.
            boolean updated = false;
            if (tableBackground == null) {
                tableBackground = Assets.getInstance().getSprite("bj_table_background");
                updated = true;
            }
            if (tableText == null) {
                tableText = Assets.getInstance().getSprite("bj_table_text");
                updated = true;
            }
            if (feltBackground == null) {
                feltBackground = Assets.getInstance().getSprite("felt_bg");
                feltBackground.setColor(spot.getTableType().getBackgroundColor());
                updated = true;
            }
            if (betChip0 == null) {
                // Chips 0 to 4 are read from the tier, so every tier must have at least five chips
                // or the array access throws.
                betChip0 = spot.getTier().getChips()[0].getSprite();
                updated = true;
            }
            if (betChip1 == null) {
                betChip1 = spot.getTier().getChips()[1].getSprite();
                updated = true;
            }
            if (betChip2 == null) {
                betChip2 = spot.getTier().getChips()[2].getSprite();
                updated = true;
            }
            if (betChip3 == null) {
                betChip3 = spot.getTier().getChips()[3].getSprite();
                updated = true;
            }
            if (betChip4 == null) {
                betChip4 = spot.getTier().getChips()[4].getSprite();
                updated = true;
            }
            if (highlight == null) {
                // Plain texture tinted yellow and sized larger than the card to form a border.
                highlight = new Sprite(Assets.getInstance().getBlankTextureAsset());
                highlight.setColor(Color.YELLOW);
                updated = true;
            }
            // Lock sprites load only while the tier is locked; if it unlocks, they stay loaded but
            // undrawn until the card leaves the screen.
            if (!spot.isUnlocked()) {
                if (popupBackground == null) {
                    popupBackground = Assets.getInstance().getSprite("popup_bg");
                    popupBackground.setColor(1.f, 1.f, 1.f, 0.9f);
                    updated = true;
                }
                if (dimOverlay == null) {
                    dimOverlay = new Sprite(Assets.getInstance().getBlankTextureAsset());
                    dimOverlay.setColor(0.f, 0.f, 0.f, 0.7f);
                    updated = true;
                }
                if (padlock == null) {
                    padlock = Assets.getInstance().getSprite("padlock");
                    padlock.setSize(90.f, 90.f);
                    updated = true;
                }
            }

            if (updated) {
                updateBounds();
            }

            // Drawn before the felt and background so the card is drawn over it, leaving the
            // 5-unit margin around the card.
            if (selected) {
                highlight.draw(batch);
            }

            feltBackground.draw(batch);
            tableBackground.draw(batch);
            tableText.draw(batch);
            // Limits text starts 28.125 right of the card edge and 260.625 above its bottom,
            // centred in a 36.5625-wide wrap box.
            table.limitFont.drawMultiLine(batch, spot.getTier().describeLimits(), positionX + (SLOT_WIDTH * 0.0625f), positionY + (SLOT_HEIGHT * 0.86875f), SLOT_WIDTH * 0.08125f, HAlignment.CENTER);

            betChip0.draw(batch);
            betChip1.draw(batch);
            betChip2.draw(batch);
            betChip3.draw(batch);
            betChip4.draw(batch);

            Chip[] chips = spot.getTier().getChips();

            // In libGDX the font's y is the top of the text, so adding half the line height to the
            // chip's centre centres one line; with the ascent offset on, half the ascent is taken
            // off. Example: chip y 100, height 35.15625, line height 20, no offset gives 100 +
            // 17.578125 + 10 = 127.578125. x is nudged one unit left.
            float offset = Localizer.getInstance().isAscentOffsetEnabled() ? table.chipFont.getAscent() : 0.f;
            table.chipFont.drawMultiLine(batch, chips[0].getLabel(), betChip0.getX() - 1, betChip0.getY() + betChip0.getHeight() / 2.f + table.chipFont.getLineHeight() / 2.f - (offset / 2.f), betChip0.getWidth(), HAlignment.CENTER);
            table.chipFont.drawMultiLine(batch, chips[1].getLabel(), betChip1.getX() - 1, betChip1.getY() + betChip1.getHeight() / 2.f + table.chipFont.getLineHeight() / 2.f - (offset / 2.f), betChip1.getWidth(), HAlignment.CENTER);
            table.chipFont.drawMultiLine(batch, chips[2].getLabel(), betChip2.getX() - 1, betChip2.getY() + betChip2.getHeight() / 2.f + table.chipFont.getLineHeight() / 2.f - (offset / 2.f), betChip2.getWidth(), HAlignment.CENTER);
            table.chipFont.drawMultiLine(batch, chips[3].getLabel(), betChip3.getX() - 1, betChip3.getY() + betChip3.getHeight() / 2.f + table.chipFont.getLineHeight() / 2.f - (offset / 2.f), betChip3.getWidth(), HAlignment.CENTER);
            table.chipFont.drawMultiLine(batch, chips[4].getLabel(), betChip4.getX() - 1, betChip4.getY() + betChip4.getHeight() / 2.f + table.chipFont.getLineHeight() / 2.f - (offset / 2.f), betChip4.getWidth(), HAlignment.CENTER);

            if (!spot.isUnlocked()) {
                dimOverlay.draw(batch);
                popupBackground.draw(batch);

                String label;
                // Same test as the tap handler: tiers up to the unlock level show the colour
                // message, while higher ones name the required points through a chip label key.
                if (spot.getTier().getIndex() <= GameState.getInstance().getTableLimitUnlockLevel()) {
                    label = Localizer.getString("table.unlock.description.color");
                } else {
                    String limit = Localizer.getString(String.format(Locale.US, "label.chip.%d", spot.getTier().getRequiredPoints()));
                    label = String.format(Locale.US, Localizer.getString("table.unlock.description.limit"), limit);
                }

                // Banner text is centred the same way as the chip labels, within the popup's
                // bounds.
                offset = Localizer.getInstance().isAscentOffsetEnabled() ? table.subtitleFont.getAscent() : 0.f;
                table.subtitleFont.drawMultiLine(batch, label, popupBackground.getX(), popupBackground.getY() + popupBackground.getHeight() / 2.f + table.subtitleFont.getLineHeight() / 2.f - (offset / 2.f), popupBackground.getWidth(), HAlignment.CENTER);

                padlock.draw(batch);
            }

            String minLimit = Localizer.getString(String.format(Locale.US, "label.chip.%d", spot.getTier().getMinLimit()));
            String maxLimit = Localizer.getString(String.format(Locale.US, "label.chip.%d", spot.getTier().getMaxLimit()));
            String label = String.format(Locale.US, Localizer.getString("table.unlock.limit.label"), minLimit, maxLimit);

            float y = positionY + (SLOT_HEIGHT * 0.2734375f) - Float.parseFloat(Localizer.getString("label.table.limit.y.offset"));
            table.descriptionFont.drawMultiLine(batch, label, positionX, y, SLOT_WIDTH, HAlignment.CENTER);
        } else {
            // References are dropped off screen, so the next visible draw fetches them again and
            // places them through updateBounds.
            if (tableBackground != null) tableBackground = null;
            if (tableText != null) tableText = null;
            if (feltBackground != null) feltBackground = null;
            if (betChip0 != null) betChip0 = null;
            if (betChip1 != null) betChip1 = null;
            if (betChip2 != null) betChip2 = null;
            if (betChip3 != null) betChip3 = null;
            if (betChip4 != null) betChip4 = null;
            if (popupBackground != null) popupBackground = null;
            if (dimOverlay != null) dimOverlay = null;
            if (padlock != null) padlock = null;
            if (highlight != null) highlight = null;
        }
    }

    final float getPositionX() {
        return positionX;
    }

    void setPositionX(float x) {
        // Unchanged values skip the bound recomputation.
        if (positionX != x) {
            positionX = x;
            updateBounds();
        }
    }

    final void setPositionY(float y) {
        if (positionY != y) {
            positionY = y;
            updateBounds();
        }
    }

    /**
     * Places only loaded sprites; all offsets are in the same units as the card.
     */
    private void updateBounds() {
        if (tableBackground != null) {
            tableBackground.setBounds(positionX, positionY, SLOT_WIDTH, SLOT_HEIGHT);
        }

        if (tableText != null) {
            tableText.setBounds(positionX + 86.71875f, positionY + 141.5625f, 276.5625f, 100.78125f);
        }

        if (feltBackground != null) {
            // The felt starts 42.65625 up and is 257.34375 tall, summing to 300, so it covers the
            // card above the bottom strip.
            feltBackground.setBounds(positionX, positionY + (SLOT_HEIGHT * 0.1421875f), SLOT_WIDTH, SLOT_HEIGHT * 0.8578125f);
        }

        if (betChip0 != null) {
            // The five chips are 35.15625 square and step left by 36.5625 (35.15625 for the last
            // step) while rising 19.6875, 24.375, 33.75, 45 and 60 above the bottom, from chip 0
            // to chip 4.
            betChip0.setBounds(positionX + 147.1875f, positionY + (SLOT_HEIGHT * 0.065625f), 35.15625f, 35.15625f);
        }

        if (betChip1 != null) {
            betChip1.setBounds(positionX + 110.625f, positionY + (SLOT_HEIGHT * 0.08125f), 35.15625f, 35.15625f);
        }

        if (betChip2 != null) {
            betChip2.setBounds(positionX + 74.0625f, positionY + (SLOT_HEIGHT * 0.1125f), 35.15625f, 35.15625f);
        }

        if (betChip3 != null) {
            betChip3.setBounds(positionX + 37.5f, positionY + (SLOT_HEIGHT * 0.15f), 35.15625f, 35.15625f);
        }

        if (betChip4 != null) {
            betChip4.setBounds(positionX + 2.34375f, positionY + (SLOT_HEIGHT * 0.2f), 35.15625f, 35.15625f);
        }

        if (popupBackground != null) {
            // Banner 1.8 subtitle line heights tall, flush with the card's top edge.
            popupBackground.setBounds(positionX, positionY + SLOT_HEIGHT - (table.subtitleFont.getLineHeight() * 1.8f), SLOT_WIDTH, table.subtitleFont.getLineHeight() * 1.8f);
        }

        if (dimOverlay != null) {
            dimOverlay.setBounds(positionX, positionY, SLOT_WIDTH, SLOT_HEIGHT);
        }

        if (padlock != null) {
            // Centred using the padlock's own size, set to 90 by 90 in drawSlot before this runs:
            // x = positionX + 225 - 45.
            padlock.setBounds(positionX + SLOT_WIDTH / 2.f - padlock.getWidth() / 2.f, positionY + SLOT_HEIGHT / 2.f - padlock.getHeight() / 2.f, padlock.getWidth(), padlock.getHeight());
        }

        if (highlight != null) {
            // Extends 5 units beyond each side of the card.
            highlight.setBounds(positionX - 5.f, positionY - 5.f, SLOT_WIDTH + 10.f, SLOT_HEIGHT + 10.f);
        }
    }

    final boolean containsPoint(float x, float y) {
        // Edges are inclusive, so a point on the border counts as inside.
        return x >= positionX && x <= positionX + SLOT_WIDTH && y >= positionY && y <= positionY + SLOT_HEIGHT;
    }
}
