/*
 * Sprite for one chip that carries its face, its hand and a text label, and can glide toward a
 * target while fading. moveTo precomputes a per-frame step sized for 60 FPS. Each draw scales that
 * step by the real frame rate, clamps it so no axis overshoots, and once both axes and the fade
 * are done it stops and marks itself settled. The layout reads isSettled and isRemoveOnArrive to
 * drop finished chips and then disposes the label.
 */
package com.almetro.blackjack.view.chips;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.ChipFace;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.localization.Localizer;

/**
 * Chip graphical element comprising image, text, and line of flight
 */
public class Chip extends Sprite {

    /**
     * Nudges the label left of the sprite's x before it is centered over the sprite width.
     */
    private static final float TEXT_OFFSET_X = -2f;

    private final ChipFace card;
    private BitmapFont label;

    /**
     * Point the current move heads for; null when not moving.
     */
    private Vector2 target;

    private HandPosition hand;

    /**
     * Per-frame step at 60 FPS as {dx, dy, dAlpha}; draw zeroes an axis once that axis reaches the
     * target.
     */
    private float[] velocity;

    /**
     * Set by draw when a move completes; cleared only by finish.
     */
    private boolean settled;

    /**
     * Seconds given to the move; after moveTo it only serves as the moving flag checked by draw
     * and isMoving.
     */
    private float duration;

    /**
     * Alpha to fade toward; any negative value means no fade, and draw resets it to -1 once
     * reached.
     */
    private float targetAlpha = -1f;

    /**
     * Tells the layout's render to drop the chip once it has settled.
     */
    private boolean removeOnArrive;

    public Chip(final Sprite source, final ChipFace card, final HandPosition hand) {
        super(source);
        this.card = card;
        this.hand = hand;
        // Font scale and face come from localized strings; parseFloat throws if the scale string
        // is not a number.
        this.label = ServiceLocator.getInstance().getFontCache().getFont(
            Float.parseFloat(Localizer.getString("label.chip.placed.font.scale")), Localizer.getString(
                "label.chip.font"));
        this.label.setColor(0, 0, 0, 1);
    }

    public ChipFace getCard() {
        return card;
    }

    public HandPosition getHand() {
        return hand;
    }

    public void setHand(final HandPosition hand) {
        this.hand = hand;
    }

    public boolean isMoving() {
        return duration > 0 && velocity != null;
    }

    public boolean isSettled() {
        return settled;
    }

    public boolean isRemoveOnArrive() {
        return removeOnArrive;
    }

    /**
     * Stops any move and clears both flags, so a layout's render no longer removes the chip.
     */
    public void finish() {
        stopMoving();
        settled = false;
        removeOnArrive = false;
    }

    public void stopMoving() {
        duration = 0;
        targetAlpha = -1;
        target = null;
        velocity = null;
    }

    /**
     * frameFraction is the share of the distance covered per 60 FPS frame: a duration of 0.25
     * gives 1/15, so a 150-pixel gap moves 10 pixels a frame. Distances are measured from the
     * position at call time. A duration of zero or less makes draw skip the movement block, so the
     * chip stays put and never settles.
     */
    public void moveTo(final Vector2 target, final float targetAlpha, final float duration, final boolean removeOnArrive) {

        // Stop any existing movement
        stopMoving();

        // Store the movement target
        this.target = target;
        this.targetAlpha = targetAlpha;
        this.duration = duration;
        this.removeOnArrive = removeOnArrive;

        // Divide the remaining movement to a single frame drawing
        final float frameFraction = 1f / (60 * duration);
        final float x = target.x - getX();
        final float y = target.y - getY();
        // With no fade (a negative target) dAlpha is -1, but draw never applies it because its
        // alpha block checks targetAlpha first.
        final float dAlpha = targetAlpha >= 0 ? (this.targetAlpha - getColor().a) * frameFraction : -1f;

        // Movement per frame at 60 FPS
        final float dX = x * frameFraction;
        final float dY = y * frameFraction;
        velocity = new float[] { dX, dY, dAlpha };

    }

    @Override
    public void draw(final Batch batch) {

        if (duration > 0) {

            final float dXSecond = velocity[0];
            final float dYSecond = velocity[1];
            final float dAlpha = velocity[2];
            // Get the current FPS from the application and calculate the velocities. The rate reads
            // 0 in the first second; the steps then stay as sized for 60 FPS.
            final float fpsFactor = Gdx.graphics.getFramesPerSecond() > 0 ? 60f / Gdx.graphics.getFramesPerSecond() : 1f;
            // At 30 FPS fpsFactor is 2, so a 10-pixel step becomes 20 and the move still takes
            // about duration seconds.
            float dX = fpsFactor * dXSecond;
            float dY = fpsFactor * dYSecond;
            final float dDAlpha = fpsFactor * dAlpha;

            // Move toward target location
            if (dX < 0) {
                if (getX() <= target.x) {
                    setX(target.x);
                    velocity[0] = 0;
                    dX = 0;
                } else if (getX() + dX < target.x) {
                    dX = target.x - getX();
                }
            } else if (dX > 0) {
                if (getX() >= target.x) {
                    setX(target.x);
                    velocity[0] = 0;
                    dX = 0;
                } else if (getX() + dX > target.x) {
                    dX = target.x - getX();
                }
            }
            if (dY < 0) {
                if (getY() <= target.y) {
                    setY(target.y);
                    velocity[1] = 0;
                    dY = 0;
                } else if (getY() + dY < target.y) {
                    dY = target.y - getY();
                }
            } else if (dY > 0) {
                if (getY() >= target.y) {
                    setY(target.y);
                    velocity[1] = 0;
                    dY = 0;
                } else if (getY() + dY > target.y) {
                    dY = target.y - getY();
                }
            }
            if (dX != 0 || dY != 0) {
                translate(dX, dY);
            }

            // Alpha steps until it crosses targetAlpha, then snaps to it and clears the target. The
            // sprite keeps alpha in steps of 2/255 (opaque reads 254/255), so an alpha within one
            // step below the target, as when the target is the alpha it has, counts as there.
            if (targetAlpha >= 0f) {

                float alpha = getColor().a + dDAlpha;
                if (dDAlpha < 0f) {
                    if (getColor().a <= targetAlpha) {
                        alpha = targetAlpha;
                        targetAlpha = -1f;
                    }
                } else {
                    if (getColor().a > targetAlpha - 2f / 255f) {
                        alpha = targetAlpha;
                        targetAlpha = -1f;
                    }
                }
                setColor(1f, 1f, 1f, alpha);

                label.setColor(0, 0, 0, alpha);
            }
            // A move ends only when the fade is done, or there was none, and both axes report zero
            // this frame. The frame that lands exactly still has a nonzero step, so settling
            // happens one frame later.
            if (targetAlpha == -1f && dX == 0 && dY == 0) {
                stopMoving();
                settled = true;
            }
        }

        // The sprite is drawn on every call, moving or not.
        super.draw(batch);

        // Text
        if (label != null) {
            // Centers the label vertically on the sprite: half the height up plus half a line,
            // less the ascent when the localizer enables it.
            final float offsetY = getY() + getHeight() / 2 + label.getLineHeight() / 2;
            float drawY = offsetY;
            if (Localizer.getInstance().isAscentOffsetEnabled()) {
                drawY -= label.getAscent();
            }
            label.drawMultiLine(batch, card.getLabel(), TEXT_OFFSET_X + getX(), drawY, getWidth(),
                HAlignment.CENTER);
        }
    }

    /**
     * After this the label is null and draw skips the text.
     */
    public void disposeLabel() {
        if (label != null) {
            label.dispose();
            label = null;
        }
    }
}
