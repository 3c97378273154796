/*
 * Lays out, animates and labels the bet chips for three table seats and each seat's two split
 * sub-hands, using fixed screen geometry set in the constructor. The placement methods turn an
 * amount into chip faces with chipsForValue. They spawn a Chip at a start point and send it with
 * moveTo to a target point. Chips live in two places: the inherited per-hand lists reached through
 * chipsFor, and the flat chipActors list, where each chip is tagged with its hand. drawOverlay
 * sums both to show one total per seat. Every method that changes or reads chip collections holds
 * the inherited lock. drawOverlay uses the font and popup sprites set up in create, so create must
 * run before it.
 */
package com.almetro.blackjack.screens.blackjack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.ChipFace;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.view.chips.AbstractChipLayout;
import com.almetro.blackjack.view.chips.Chip;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BetChipsLayer extends AbstractChipLayout {
    /**
     * Rectangle for each base and split position; splitHandChips centres chips inside these, and
     * getHandBounds exposes them.
     */
    private final Map<HandPosition, Rectangle> handBounds;
    /**
     * Each split sub-hand is mapped to the very same Vector2 instance as its base hand, so
     * changing one origin moves all three.
     */
    private final Map<HandPosition, Vector2> handOrigins;
    /**
     * Only Hand1, Hand2 and Hand3 have entries here and in altStackBounds, so layoutStackChips and
     * layoutHandChips must be given a base position.
     */
    private final Map<HandPosition, Rectangle> stackBounds;
    private final Map<HandPosition, Rectangle> altStackBounds;
    /**
     * Flat list kept apart from the per-hand lists. render draws these chips and drops the ones
     * that arrived with the remove flag set. drawOverlay counts them only when they are tagged
     * Hand1, Hand2 or Hand3.
     */
    private final List<Chip> chipActors;
    private final Vector2 chipSize;
    private final Vector2 stackAnchor;
    private BitmapFont meterFont;
    private Sprite popupBgHand1;
    private Sprite popupBgHand2;
    private Sprite popupBgHand3;

    public BetChipsLayer() {
        handBounds = new ConcurrentHashMap<>();
        handOrigins = new ConcurrentHashMap<>();
        stackBounds = new ConcurrentHashMap<>();
        altStackBounds = new ConcurrentHashMap<>();
        chipActors = new ArrayList<>();
        chipSize = new Vector2(42, 42);
        // 480 - 42 / 2 = 459, so a chip whose left edge sits here is centred on x = 480; chips
        // start here in placeBetChips and layoutStackChips and return here in collectChips.
        stackAnchor = new Vector2(480 - chipSize.x / 2, 640);
        // Gives every position an empty list up front, so chipsFor and reset can use the map
        // without null checks.
        for (HandPosition hand : HandPosition.values()) {
            List<Chip> cl = new ArrayList<>();
            chipsByHand.put(hand, cl);
        }
        handBounds.put(HandPosition.Hand1, new Rectangle(783, 196, 116, 89));
        handBounds.put(HandPosition.Hand11, new Rectangle(834, 196, 116, 89));
        handBounds.put(HandPosition.Hand12, new Rectangle(728, 196, 116, 89));
        handBounds.put(HandPosition.Hand2, new Rectangle(423, 106, 116, 105));
        handBounds.put(HandPosition.Hand21, new Rectangle(474, 106, 116, 105));
        handBounds.put(HandPosition.Hand22, new Rectangle(370, 106, 116, 105));
        handBounds.put(HandPosition.Hand3, new Rectangle(68, 196, 117, 86));
        handBounds.put(HandPosition.Hand31, new Rectangle(119, 196, 116, 86));
        handBounds.put(HandPosition.Hand32, new Rectangle(17, 196, 116, 86));
        Vector2 ov1 = new Vector2(765, 56);
        Vector2 ov2 = new Vector2(459, 40);
        Vector2 ov3 = new Vector2(139, 56);
        handOrigins.put(HandPosition.Hand1, ov1);
        handOrigins.put(HandPosition.Hand11, ov1);
        handOrigins.put(HandPosition.Hand12, ov1);
        handOrigins.put(HandPosition.Hand2, ov2);
        handOrigins.put(HandPosition.Hand21, ov2);
        handOrigins.put(HandPosition.Hand22, ov2);
        handOrigins.put(HandPosition.Hand3, ov3);
        handOrigins.put(HandPosition.Hand31, ov3);
        handOrigins.put(HandPosition.Hand32, ov3);
        stackBounds.put(HandPosition.Hand1, new Rectangle(713, 325, 110, 110));
        stackBounds.put(HandPosition.Hand2, new Rectangle(533, 271, 110, 110));
        stackBounds.put(HandPosition.Hand3, new Rectangle(267, 335, 110, 110));
        altStackBounds.put(HandPosition.Hand1, new Rectangle(750, 347, 110, 110));
        altStackBounds.put(HandPosition.Hand2, new Rectangle(490, 269, 110, 110));
        altStackBounds.put(HandPosition.Hand3, new Rectangle(230, 360, 110, 110));
    }

    @Override
    public void create() {
        Color c = Color.valueOf("012245");
        meterFont = ServiceLocator.getInstance().getFontCache().getFont(0.5f, "meters-35");
        meterFont.setColor(c);
        // Each popup strip sits 2 pixels inside the bottom of its seat rectangle, for example
        // Hand1 783 + 2 = 785, and it is 112 wide.
        popupBgHand1 = Assets.getInstance().getSprite("popup_bg");
        popupBgHand1.setBounds(785, 196, 112, 18);
        popupBgHand2 = Assets.getInstance().getSprite("popup_bg");
        popupBgHand2.setBounds(425, 106, 112, 18);
        popupBgHand3 = Assets.getInstance().getSprite("popup_bg");
        popupBgHand3.setBounds(70, 196, 112, 18);
        super.create();
    }

    /**
     * The font is nulled after disposal, so a second dispose does not dispose it again.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (meterFont != null) {
            meterFont.dispose();
            meterFont = null;
        }
    }

    @Override
    public void render(float delta, SpriteBatch spriteBatch) {
        // The flat chips are drawn after the base layer, so they appear on top of whatever the
        // superclass draws.
        super.render(delta, spriteBatch);
        synchronized (lock) {
            // The iterator removes entries in place under the lock, which keeps render from racing
            // the methods that add to chipActors.
            Iterator<Chip> it = chipActors.iterator();
            while (it.hasNext()) {
                Chip cha = it.next();
                // A settled chip flagged to be removed has its label disposed and is not drawn
                // again. Every other chip is drawn each frame, including while it is still moving.
                if (cha.isSettled() && cha.isRemoveOnArrive()) {
                    cha.disposeLabel();
                    it.remove();
                } else {
                    cha.draw(spriteBatch);
                }
            }
        }
    }

    @Override
    public Rectangle getHandBounds(HandPosition hand) {
        return handBounds.get(hand);
    }

    @Override
    public Vector2 getHandOrigin(HandPosition hand) {
        return handOrigins.get(hand);
    }

    @Override
    public Vector2 chipSize() {
        return chipSize;
    }

    @Override
    public Vector2 originPosition() {
        return stackAnchor;
    }

    @Override
    protected java.util.List<ChipFace> chipsForValue(long amount) {
        List<ChipFace> handChips = new ArrayList<>();
        // The current table's tier supplies the faces; the loop reads indices 0 to 4, so the array
        // needs at least five entries.
        com.almetro.blackjack.model.Chip[] chips = TableUnlock.getByIndex(GameState.getInstance().getTableId()).getTier().getChips();
        // Greedy breakdown from the largest denomination down; below the smallest one the next lower chip is used
        while (amount > 0L) {
            if (amount >= chips[4].getValue()) {
                handChips.add(chips[4]);
                amount -= chips[4].getValue();
                continue;
            } else if (amount >= chips[3].getValue()) {
                handChips.add(chips[3]);
                amount -= chips[3].getValue();
                continue;
            } else if (amount >= chips[2].getValue()) {
                handChips.add(chips[2]);
                amount -= chips[2].getValue();
                continue;
            } else if (amount >= chips[1].getValue()) {
                handChips.add(chips[1]);
                amount -= chips[1].getValue();
                continue;
            } else if (amount >= chips[0].getValue()) {
                handChips.add(chips[0]);
                amount -= chips[0].getValue();
                continue;
            } else {
                // Below chips[0], each pass adds one lower chip and subtracts its value until
                // amount is no longer positive.
                ChipFace lower = chips[0].getLowerChip();
                if (lower != null) {
                    handChips.add(lower);
                    amount -= lower.getValue();
                }
            }
        }
        // With faces 1, 5, 10, 25 and 100, an amount of 37 gives 25, 10, 1, 1, and reversing makes
        // it 1, 1, 10, 25. Index 0 is then the smallest face, and in the layout methods index 0
        // sits lowest, so the largest chips end on top.
        Collections.reverse(handChips);
        return handChips;
    }

    @Override
    public float chipSpacing() {
        // The fraction of chip height between stacked chips: 0.12 * 42 = 5.04 pixels per chip.
        return 0.12f;
    }

    @Override
    protected Map<HandPosition, List<Chip>> siblingChips(HandPosition position) {
        Map<HandPosition, List<Chip>> handChips = new ConcurrentHashMap<>();
        if (position.equals(HandPosition.Hand1)) {
            List<Chip> l1 = chipsFor(HandPosition.Hand11);
            List<Chip> l2 = chipsFor(HandPosition.Hand12);
            handChips.put(HandPosition.Hand11, l1);
            handChips.put(HandPosition.Hand12, l2);
        } else if (position.equals(HandPosition.Hand2)) {
            List<Chip> l1 = chipsFor(HandPosition.Hand21);
            List<Chip> l2 = chipsFor(HandPosition.Hand22);
            handChips.put(HandPosition.Hand21, l1);
            handChips.put(HandPosition.Hand22, l2);
        } else if (position.equals(HandPosition.Hand3)) {
            List<Chip> l1 = chipsFor(HandPosition.Hand31);
            List<Chip> l2 = chipsFor(HandPosition.Hand32);
            handChips.put(HandPosition.Hand31, l1);
            handChips.put(HandPosition.Hand32, l2);
        }
        return handChips;
    }

    @Override
    protected void gatherDiscards() {
        // Only re-targets the chips in chipActors; the per-hand lists are not moved.
        refreshChipPositions();
    }

    /**
     * The new chips go into the per-hand list, not chipActors, so render's removal loop never
     * drops them. Every chip heads for the same origin point, with no stacking offset.
     */
    public void placeBetChips(long amount, HandPosition position) {
        synchronized (lock) {
            sweepChips(position);
            List<Chip> handChips = chipsFor(position);
            List<ChipFace> spawnChips = chipsForValue(amount);
            // This local shadows the field and holds the same object, since originPosition returns
            // it.
            Vector2 stackAnchor = originPosition();
            Vector2 cs = chipSize();
            Vector2 handOrigin = getHandOrigin(position);
            for (ChipFace c : spawnChips) {
                Chip ca = new Chip(c.getSprite(), c, position);
                ca.setBounds(stackAnchor.x, stackAnchor.y, cs.x, cs.y);
                ca.moveTo(handOrigin, -1f, 0.25f, true);
                handChips.add(ca);
            }
        }
    }

    public void collectChips(HandPosition position) {
        synchronized (lock) {
            // Only chipActors are sent back to the anchor; chips held in the per-hand lists stay
            // where they are.
            for (Chip ca : chipActors) {
                if (ca.getHand().equals(position)) {
                    ca.moveTo(stackAnchor, -1f, 0.25f, true);
                }
            }
        }
    }

    public void layoutStackChips(long amount, HandPosition position) {
        synchronized (lock) {
            Vector2 stackAnchor = this.stackAnchor;
            Rectangle histBounds = getStackBounds(position);
            Vector2 cs = chipSize;
            List<ChipFace> spawnChips = chipsForValue(amount);
            // For Hand1, stackBounds gives x = 713 - (110 - 42) / 2 = 679 and y = 325 + 34 = 359.
            float hx = histBounds.x - (histBounds.getWidth() - cs.x) / 2;
            float cy = histBounds.y + (histBounds.getHeight() - cs.y) / 2;
            Rectangle chipBounds = new Rectangle(hx, cy, cs.x, cs.y);
            int index = 0;
            for (ChipFace c : spawnChips) {
                Sprite s = c.getSprite();
                Chip ca = new Chip(s, c, position);
                ca.setBounds(stackAnchor.x, stackAnchor.y, cs.x, cs.y);
                float spawnX = chipBounds.x;
                // Each chip lands 5.04 pixels above the one before it; index 2 sits at 359 + 10.08
                // for Hand1.
                float spawnY = chipBounds.y + chipSpacing() * index * cs.y;
                ca.moveTo(new Vector2(spawnX, spawnY), -1f, 0.25f, false);
                chipActors.add(ca);
                index++;
            }
        }
    }

    /**
     * Works like layoutStackChips, but chips start at the hand origin and land by altStackBounds.
     * For Hand2 that gives x = 490 - 34 = 456 and y = 269 + 34 = 303.
     */
    public void layoutHandChips(long amount, HandPosition position) {
        synchronized (lock) {
            List<ChipFace> chips = chipsForValue(amount);
            Rectangle histBounds = getAltStackBounds(position);
            Vector2 handOrigin = getHandOrigin(position);
            Vector2 cs = chipSize;
            float hx = histBounds.x - (histBounds.getWidth() - cs.x) / 2;
            float cy = histBounds.y + (histBounds.getHeight() - cs.y) / 2;
            Rectangle chipBounds = new Rectangle(hx, cy, cs.x, cs.y);
            int index = 0;
            for (ChipFace c : chips) {
                Sprite s = c.getSprite();
                Chip ca = new Chip(s, c, position);
                ca.setBounds(handOrigin.x, handOrigin.y, cs.x, cs.y);
                float spawnX = chipBounds.x;
                float spawnY = chipBounds.y + chipSpacing() * index * cs.y;
                ca.moveTo(new Vector2(spawnX, spawnY), -1f, 0.25f, false);
                chipActors.add(ca);
                index++;
            }
        }
    }

    /**
     * Requires the position's list to hold at least one chip, because its first chip is the
     * reference; an empty list throws on get(0).
     */
    public void appendHandChips(long amount, HandPosition position) {
        synchronized (lock) {
            Vector2 handOrigin = getHandOrigin(position);
            Vector2 cs = chipSize;
            List<ChipFace> additional = chipsForValue(amount);
            List<Chip> current = chipsFor(position);
            Rectangle r = current.get(0).getBoundingRectangle();
            // The new column sits one chip width left of the first existing chip. A first chip at
            // x 700 puts the new chips at 658, stacking upward from that chip's y.
            float hx = r.x - cs.x;
            int index = 0;
            for (ChipFace c : additional) {
                Sprite s = c.getSprite();
                Chip ca = new Chip(s, c, position);
                ca.setBounds(handOrigin.x, handOrigin.y, cs.x, cs.y);
                ca.moveTo(new Vector2(hx, r.y + chipSpacing() * index * cs.y), -1f, 0.25f, false);
                current.add(ca);
                index++;
            }
        }
    }

    /**
     * The new chips worth amount go to the first sub-hand (Hand11, Hand21, Hand31). The chips
     * already on the base hand move to the second sub-hand. A position that is not a base hand
     * keeps the Hand1 pair.
     */
    public void splitHandChips(long amount, HandPosition position) {
        synchronized (lock) {
            List<ChipFace> spawnChips = chipsForValue(amount);
            List<Chip> chipSet = chipsFor(position);
            HandPosition np = HandPosition.Hand12;
            HandPosition op = HandPosition.Hand11;
            if (position.equals(HandPosition.Hand1)) {
                np = HandPosition.Hand12;
                op = HandPosition.Hand11;
            } else if (position.equals(HandPosition.Hand2)) {
                np = HandPosition.Hand22;
                op = HandPosition.Hand21;
            } else if (position.equals(HandPosition.Hand3)) {
                np = HandPosition.Hand32;
                op = HandPosition.Hand31;
            }
            List<Chip> newChipSet = chipsFor(np);
            List<Chip> oldChipSet = chipsFor(op);
            Vector2 handOrigin = getHandOrigin(position);
            Vector2 cs = chipSize;
            Rectangle newB = getHandBounds(np);
            Rectangle oldB = getHandBounds(op);
            // For Hand2 the second sub-hand is Hand22 at 370, 106, 116, 105, so chips centre at x
            // 370 + 37 = 407 and y 106 + 31.5 = 137.5. The first sub-hand, Hand21, gives x 474 +
            // 37 = 511 at the same y.
            float newX = newB.x + (newB.width - cs.x) / 2;
            float newY = newB.y + (newB.height - cs.y) / 2;
            float oldX = oldB.x + (oldB.width - cs.x) / 2;
            float oldY = oldB.y + (oldB.height - cs.y) / 2;
            int index = 0;
            for (ChipFace c : spawnChips) {
                Sprite s = c.getSprite();
                // The chip is tagged with the first sub-hand but starts at the base hand's origin,
                // which is the same shared Vector2.
                Chip ca = new Chip(s, c, op);
                ca.setBounds(handOrigin.x, handOrigin.y, cs.x, cs.y);
                float spawnX = oldX;
                float spawnY = oldY + chipSpacing() * index * cs.y;
                ca.moveTo(new Vector2(spawnX, spawnY), -1f, 0.25f, false);
                oldChipSet.add(ca);
                index++;
            }
            index = 0;
            // The chips already on the hand move over to the new split hand
            Iterator<Chip> it = chipSet.iterator();
            while (it.hasNext()) {
                Chip ca = it.next();
                ca.finish();
                // Removing through the iterator empties the base list, so each chip lives only in
                // the second sub-hand's list. The seat total in drawOverlay is unchanged, because
                // it sums the base list and both sub-hand lists.
                it.remove();
                ca.setHand(np);
                ca.moveTo(new Vector2(newX, newY + chipSpacing() * index * cs.y), -1f, 0.25f, false);
                newChipSet.add(ca);
                index++;
            }
        }
    }

    @Override
    protected void drawOverlay(float delta, SpriteBatch spriteBatch) {
        synchronized (lock) {
            // Each seat total adds its base list, its two split lists, and the flat chips tagged
            // with the base position. Flat chips tagged with a split position are not counted.
            long hand1Bet = 0L;
            long hand2Bet = 0L;
            long hand3Bet = 0L;
            List<Chip> chips1 = chipsFor(HandPosition.Hand1);
            List<Chip> chips11 = chipsFor(HandPosition.Hand11);
            List<Chip> chips12 = chipsFor(HandPosition.Hand12);
            for (Chip ca : chips1) {
                hand1Bet += ca.getCard().getValue();
            }
            for (Chip ca : chips11) {
                hand1Bet += ca.getCard().getValue();
            }
            for (Chip ca : chips12) {
                hand1Bet += ca.getCard().getValue();
            }
            List<Chip> chips2 = chipsFor(HandPosition.Hand2);
            List<Chip> chips21 = chipsFor(HandPosition.Hand21);
            List<Chip> chips22 = chipsFor(HandPosition.Hand22);
            for (Chip ca : chips2) {
                hand2Bet += ca.getCard().getValue();
            }
            for (Chip ca : chips21) {
                hand2Bet += ca.getCard().getValue();
            }
            for (Chip ca : chips22) {
                hand2Bet += ca.getCard().getValue();
            }
            List<Chip> chips3 = chipsFor(HandPosition.Hand3);
            List<Chip> chips31 = chipsFor(HandPosition.Hand31);
            List<Chip> chips32 = chipsFor(HandPosition.Hand32);
            for (Chip ca : chips3) {
                hand3Bet += ca.getCard().getValue();
            }
            for (Chip ca : chips31) {
                hand3Bet += ca.getCard().getValue();
            }
            for (Chip ca : chips32) {
                hand3Bet += ca.getCard().getValue();
            }
            for (Chip ca : chipActors) {
                if (ca.getHand().equals(HandPosition.Hand1)) {
                    hand1Bet += ca.getCard().getValue();
                } else if (ca.getHand().equals(HandPosition.Hand2)) {
                    hand2Bet += ca.getCard().getValue();
                } else if (ca.getHand().equals(HandPosition.Hand3)) {
                    hand3Bet += ca.getCard().getValue();
                }
            }
            // A seat's strip and number are drawn only when its total is above zero.
            if (hand1Bet > 0) {
                popupBgHand1.draw(spriteBatch);
                // The text is centred across the 112-pixel strip; y is raised by one line height
                // because this BitmapFont call treats y as the top of the text.
                meterFont.drawMultiLine(spriteBatch, Long.toString(hand1Bet), 784, 196 + meterFont.getLineHeight(), 112, BitmapFont.HAlignment.CENTER);
            }
            if (hand2Bet > 0) {
                popupBgHand2.draw(spriteBatch);
                meterFont.drawMultiLine(spriteBatch, Long.toString(hand2Bet), 424, 106 + meterFont.getLineHeight(), 112, BitmapFont.HAlignment.CENTER);
            }
            if (hand3Bet > 0) {
                popupBgHand3.draw(spriteBatch);
                meterFont.drawMultiLine(spriteBatch, Long.toString(hand3Bet), 69, 196 + meterFont.getLineHeight(), 112, BitmapFont.HAlignment.CENTER);
            }
        }
    }

    private Rectangle getStackBounds(HandPosition position) {
        return stackBounds.get(position);
    }

    private Rectangle getAltStackBounds(HandPosition position) {
        return altStackBounds.get(position);
    }

    @Override
    protected long handValue(HandPosition position) {
        long amount = 0;
        switch (position) {
            case Hand1:
                amount = GameState.getInstance().getFirstBet();
                break;
            case Hand2:
                amount = GameState.getInstance().getSecondBet();
                break;
            case Hand3:
                amount = GameState.getInstance().getThirdBet();
                break;
        }
        return amount;
    }

    /**
     * Sends every chip in chipActors to its own hand's origin; the per-hand lists are left alone.
     */
    public void refreshChipPositions() {
        synchronized (lock) {
            for (Chip ca : chipActors) {
                ca.moveTo(getHandOrigin(ca.getHand()), 0.1f, 0.25f, true);
            }
        }
    }

    @Override
    public void reset() {
        synchronized (lock) {
            for (Chip ca : chipActors) {
                ca.disposeLabel();
            }
            chipActors.clear();
            for (HandPosition hp : HandPosition.values()) {
                List<Chip> actors = chipsByHand.get(hp);
                for (Chip ca : actors) {
                    ca.disposeLabel();
                }
                actors.clear();
            }
        }
    }
}
