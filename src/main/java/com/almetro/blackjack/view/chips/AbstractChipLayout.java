/*
 * Lays out, animates and draws chip sprites for each hand position, keeping one list of Chip per
 * HandPosition and guarding list work with a single lock. relayoutHand and layoutHand rebuild a
 * hand's stack in place. spreadChips flies new chips from a common origin to the edge of a stack,
 * while sweepChips and gatherChips send chips off to be dropped. render draws each list and
 * removes chips that have reached a removal target. Subclasses supply the geometry, hand values,
 * value-to-face split and sibling hands; create and dispose register and unregister the layout as
 * the ChipLayout service.
 */
package com.almetro.blackjack.view.chips;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.ChipFace;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractChipLayout implements ChipLayout, Component {

    /**
     * Guards the chip lists: the map itself is concurrent, but the lists inside it are changed
     * here only while this lock is held.
     */
    protected final Object lock = new Object();
    /**
     * Every HandPosition needs a list here, because render walks all values and chipsFor returns
     * the stored list, or null, without a check.
     */
    protected final Map<HandPosition, List<Chip>> chipsByHand = new ConcurrentHashMap<>();

    /**
     * Rebuilds the stack from handValue(position) rather than from card. It clears this hand and
     * every sibling hand, then adds one chip per face from chipsForValue. Each chip is centered in
     * the hand bounds and raised by chipSpacing chip heights for every chip already placed. With
     * bounds (100, 200, 80×60), a 40×40 chip and spacing 0.1, the first chip sits at (120, 210)
     * and the third at y 210 + 2 × 0.1 × 40 = 218.
     */
    @Override
    public void relayoutHand(final ChipFace card, final HandPosition position) {

        final Vector2 size = chipSize();
        final Rectangle bounds = getHandBounds(position);

        synchronized (lock) {
            final List<Chip> chips = chipsFor(position);
            final long value = handValue(position);
            final Map<HandPosition, List<Chip>> sibling = siblingChips(position);
            final List<ChipFace> cards = chipsForValue(value);

            // Remove old chips from this hand and its sibling hands
            chips.clear();
            for (final List<Chip> cardSprites : sibling.values()) {
                cardSprites.clear();
            }
            for (final ChipFace chipCard : cards) {

                // Default chip location, centered in the hand bounds
                final Rectangle location = new Rectangle(bounds.x + (bounds.getWidth() - size.x) / 2,
                    bounds.y + (bounds.getHeight() - size.y) / 2, size.x, size.y);

                // Chip spacing
                location.y += chips.size() * chipSpacing() * size.y;

                // Add the chip sprite
                final Chip chipSprite = new Chip(chipCard.getSprite(), chipCard, position);
                chipSprite.setBounds(location.x, location.y, location.width, location.height);
                chips.add(chipSprite);
            }
        }
    }

    /**
     * Calls relayoutHand once per face of value. Each call rebuilds the whole hand from
     * handValue(position), so value only decides how many rebuilds run, and a value whose face
     * list is empty leaves the hand as it was.
     */
    @Override
    public void layoutHand(final long value, final HandPosition position) {
        for (final ChipFace card : chipsForValue(value)) {
            relayoutHand(card, position);
        }
    }

    /**
     * Sends the chips of the nine listed positions toward their own hand origins, fading and
     * marked for removal, then lets the subclass gather its discards.
     */
    @Override
    public void gatherAllChips() {
        gatherChips(HandPosition.Hand1);
        gatherChips(HandPosition.Hand11);
        gatherChips(HandPosition.Hand12);
        gatherChips(HandPosition.Hand2);
        gatherChips(HandPosition.Hand21);
        gatherChips(HandPosition.Hand22);
        gatherChips(HandPosition.Hand3);
        gatherChips(HandPosition.Hand31);
        gatherChips(HandPosition.Hand32);

        gatherDiscards();
    }

    /**
     * Creates one chip per face of value at originPosition() and animates them, without fading, to
     * just beside the hand's current stack, one above the other.
     */
    @Override
    public void spreadChips(final long value, final HandPosition position) {

        synchronized (lock) {
            // Get the chips for this hand
            final List<Chip> destList = chipsFor(position);
            final List<ChipFace> cardList = chipsForValue(value);

            // Create the new chips we're going to move
            final List<Chip> fromList = new ArrayList<>(cardList.size());
            final Vector2 originPosition = originPosition();
            final Vector2 sizeVector = chipSize();
            final Rectangle bounds = new Rectangle(originPosition.x, originPosition.y, sizeVector.x, sizeVector
                .y);
            for (final ChipFace card : cardList) {
                final Chip moveSprite = new Chip(card.getSprite(), card, position);
                moveSprite.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
                fromList.add(moveSprite);
            }

            // Get the starting position of the moving chips
            float offsetX = 0;
            float offsetY = 0;
            for (final Chip sprite : destList) {
                if (offsetY == 0) {
                    offsetY = sprite.getY();
                    offsetX = sprite.getX();
                }

                if (position.equals(HandPosition.Hand12) || position.equals(HandPosition.Hand22)
                    || position.equals(HandPosition.Hand32)) {
                    final Rectangle spriteBounds = sprite.getBoundingRectangle();
                    offsetX = offsetX > spriteBounds.x ? spriteBounds.x : offsetX;
                } else {
                    final Rectangle spriteBounds = sprite.getBoundingRectangle();
                    offsetX = offsetX < spriteBounds.x ? spriteBounds.x : offsetX;
                }
            }

            // New chips join the hand list before they move, so render draws them in flight, and
            // they stay in the hand once settled because removeOnArrive is false.
            destList.addAll(fromList);

            int index = 0;
            // Each chip targets one chip width past the anchor, to the left for Hand12/22/32 and
            // to the right otherwise, stacked by chipSpacing heights over 0.25 s. With existing
            // chips at x 100 and 140, a 40-wide chip and spacing 0.1 on the right-hand side, the
            // targets are x 180 at y offsetY, offsetY + 4, and so on.
            for (final Chip chipSprite : fromList) {
                if (position.equals(HandPosition.Hand12) || position.equals(HandPosition.Hand22)
                    || position.equals(HandPosition.Hand32)) {
                    chipSprite.moveTo(
                        new Vector2(offsetX - sizeVector.x, offsetY + index * chipSpacing() * sizeVector.y), -1f,
                        0.25f, false);
                } else {
                    chipSprite.moveTo(
                        new Vector2(offsetX + sizeVector.x, offsetY + index * chipSpacing() * sizeVector.y), -1f,
                        0.25f, false);
                }
                index++;
            }
        }
    }

    /**
     * Returns the live list held in the map, so callers outside the lock share it with the
     * animation and render code.
     */
    public List<Chip> chipsFor(final HandPosition position) {
        return chipsByHand.get(position);
    }

    /**
     * Draws each position's chips under the lock and drops any chip that is both settled and
     * marked removeOnArrive, disposing its label. A chip settles inside its own draw, so it is
     * drawn on its arrival frame and removed on the next. The overlay is drawn afterwards, outside
     * the lock.
     */
    @Override
    public void render(final float delta, final SpriteBatch batch) {
        // Draw the chips for each hand location
        synchronized (lock) {
            for (final HandPosition position : HandPosition.values()) {
                final Iterator<Chip> iterator = chipsFor(position).iterator();
                while (iterator.hasNext()) {
                    final Chip chip = iterator.next();

                    // Remove settled and removable chips
                    if (chip.isSettled() && chip.isRemoveOnArrive()) {
                        iterator.remove();
                        chip.disposeLabel();
                        continue;
                    }

                    chip.draw(batch);
                }
            }
        }
        drawOverlay(delta, batch);
    }

    /**
     * Subclass hook that draws above all chips on every render.
     */
    protected abstract void drawOverlay(final float delta, final SpriteBatch batch);

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    public void update(final float delta) {
    }

    @Override
    public void create() {
        final ServiceLocator locator = ServiceLocator.getInstance();
        locator.register(ChipLayout.class, this);
    }

    @Override
    public void dispose() {
        final ServiceLocator locator = ServiceLocator.getInstance();
        locator.unregister(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public abstract Vector2 chipSize();

    /**
     * Common point where spread chips start and toward which swept chips head.
     */
    public abstract Vector2 originPosition();

    public abstract Rectangle getHandBounds(final HandPosition position);

    /**
     * Point that gatherChips sends a hand's chips to.
     */
    public abstract Vector2 getHandOrigin(final HandPosition position);

    /**
     * Current value of a hand; relayoutHand rebuilds the stack from it.
     */
    protected abstract long handValue(final HandPosition position);

    /**
     * Splits a value into the chip faces to show, one chip per element.
     */
    protected abstract List<ChipFace> chipsForValue(final long value);

    /**
     * Hands whose lists relayoutHand clears along with the given one.
     */
    protected abstract Map<HandPosition, List<Chip>> siblingChips(final HandPosition hand);

    /**
     * Moves every chip of the hand to originPosition() over 0.25 s while fading to alpha 0.1; once
     * they have settled, render removes them.
     */
    @Override
    public void sweepChips(final HandPosition hand) {
        synchronized (lock) {
            for (final Chip chipSprite : chipsFor(hand)) {
                chipSprite.moveTo(originPosition(), 0.1f, 0.25f, true);
            }
        }
    }

    /**
     * Same flight and fade as sweepChips, but toward this hand's own origin.
     */
    protected void gatherChips(final HandPosition hand) {
        synchronized (lock) {
            final List<Chip> chips = chipsFor(hand);
            final Vector2 originPosition = getHandOrigin(hand);
            for (final Chip chipSprite : chips) {
                chipSprite.moveTo(originPosition, 0.1f, 0.25f, true);
            }
        }
    }

    /**
     * Runs last in gatherAllChips, after the nine hand positions.
     */
    protected abstract void gatherDiscards();
}
