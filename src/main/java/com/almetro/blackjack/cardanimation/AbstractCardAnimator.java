/*
 * Base for the table's card layer, registered as CardAnimationService on create. It keeps every
 * card sprite in one list that render draws each frame, while subclasses fill the per-hand lists
 * and popups kept in concurrent maps. Clearing the table either empties everything at once or
 * slides each card to the discard position, tagging each card with a fresh id. Render then removes
 * finished cards and, once no unfinished card carries that id, runs the stored ClearTableCallback.
 * Queued sprites go to pendingCards and are processed by the subclass through startCardAnimation,
 * which ends with completeQueue.
 */
package com.almetro.blackjack.cardanimation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.components.Component;
import com.almetro.framework.util.IdGenerator;
import com.almetro.framework.widgets.StateListener;
import com.almetro.framework.services.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbstractCardAnimator implements CardAnimationService, Component {
    /**
     * Plain list; every access shown here holds lock, because render iterates and removes while
     * clearTable empties or retags it.
     */
    public final List<CardSprite> cards = new ArrayList<CardSprite>();
    protected final Map<HandPosition, List<CardSprite>> cardsByPosition = new ConcurrentHashMap<HandPosition, List<CardSprite>>();
    protected final Map<HandPosition, TextPopup> primaryPopups = new ConcurrentHashMap<HandPosition, TextPopup>();
    protected final Map<HandPosition, TextPopup> secondaryPopups = new ConcurrentHashMap<HandPosition, TextPopup>();
    protected final Queue<CardSprite> pendingCards = new ConcurrentLinkedQueue<CardSprite>();
    /**
     * Callbacks keyed by the id stamped on sprites with setTargetId; render removes and runs the
     * one for pendingClearId.
     */
    protected final Map<Integer, StateListener> callbacks = new ConcurrentHashMap<Integer, StateListener>();
    protected boolean animating;
    /**
     * Id of the clear animation that render waits on; -1 means none is pending.
     */
    protected int pendingClearId = -1;
    protected final Object lock = new Object();

    @Override
    public void create() {
        ServiceLocator.getInstance().register(CardAnimationService.class, this);
    }

    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister(this);
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void render(float delta, SpriteBatch spriteBatch) {
        // check if clear callback has finished animating
        synchronized (lock) {
            boolean foundClear = false;
            Iterator<CardSprite> iter = cards.iterator();
            while (iter.hasNext()) {
                CardSprite sprite = iter.next();
                if (!sprite.isFinished()) {
                    if (sprite.getTargetId() == pendingClearId) {
                        foundClear = true;
                    }
                } else if (sprite.isRemovable()) {
                    iter.remove();
                    continue;
                }
                // draw card
                sprite.draw(spriteBatch);
            }
            // With pendingClearId set and no unfinished card carrying it, the clear is done; with
            // an empty card list this happens on the first render after clearTable. The id is
            // reset before the callback runs, so it fires once.
            if (!foundClear && pendingClearId > -1) {
                // execute callback and remove entry
                StateListener callback = callbacks.remove(pendingClearId);
                pendingClearId = -1;
                if (callback != null) {
                    callback.onStateChanged(true);
                }
            }

            // draw overlay
            drawOverlay(spriteBatch);

            // draw foreground
            drawForeground(spriteBatch);
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean isEmpty() {
        synchronized (lock) {
            return cards.size() == 0;
        }
    }

    @Override
    public void clearTable(boolean graphic) {
        // graphic false drops all sprites and hand lists and posts the cleared notification
        // straight away; true animates the cards out and posts it later from ClearTableCallback.
        if (!graphic) {
            // clear immediately
            synchronized (lock) {
                cards.clear();
                cardsByPosition.clear();
                for (TextPopup popup : primaryPopups.values()) {
                    popup.setText(null);
                }
                for (TextPopup popup : secondaryPopups.values()) {
                    popup.setText(null);
                }
                ServiceLocator.getInstance().
                        getNotificationCenter().
                        post("NOTIFICATION_TABLE_CLEARED");
            }
        } else {
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/card_clear.mp3");
            synchronized (lock) {
                for (TextPopup popup : primaryPopups.values()) {
                    popup.setText(null);
                }
                for (TextPopup popup : secondaryPopups.values()) {
                    popup.setText(null);
                }

               // A fresh id ties this round of sprites to its callback; a later clear replaces
               // pendingClearId and retags the sprites, which then count only for the new id.
               Integer id = IdGenerator.getInstance().nextInt(0, Integer.MAX_VALUE);
               callbacks.put(id, new ClearTableCallback(this));
               pendingClearId = id;
               for (CardSprite sprite : cards) {
                  // reset clears finished and any earlier motion, so cards that had stopped take
                  // part in this clear again.
                  sprite.reset();
                    // now slide to the discard position and then remove
                    sprite.animateTo(getDiscardPosition(),
                            0.1f,
                            0.2f,
                            0.75f,
                            true);
                    sprite.setTargetId(id);
                }
            }
        }
    }

    @Override
    public List<CardSprite> getCards(HandPosition handPosition) {
        // Returns null for a position with no list in the map.
        return cardsByPosition.get(handPosition);
    }

    /**
     * Subclass hook; queueAnimations calls it with null to start taking sprites from pendingCards.
     */
    protected abstract void startCardAnimation(CardSprite sprite);

    protected abstract void drawOverlay(SpriteBatch spriteBatch);

    protected abstract void drawForeground(SpriteBatch spriteBatch);

    @Override
    public void queueAnimations(List<CardSprite> spriteList) {
        if (spriteList != null &&
                spriteList.size() != 0) {
            // Appended to whatever is already queued; a null or empty list changes nothing.
            pendingCards.addAll(spriteList);
            animating = true;

            // start processing the queue
            startCardAnimation(null);
        }
    }

    protected void completeQueue() {
        animating = false;
        // Also forgets any pending clear id, so render stops waiting on a clear that is still
        // running.
        pendingClearId = -1;
        ServiceLocator.getInstance().
                getNotificationCenter().
                post("NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
    }

    protected TextPopup getPopup(HandPosition position) {
        return primaryPopups.get(position);
    }

    protected TextPopup getSecondaryPopup(HandPosition position) {
        return secondaryPopups.get(position);
    }
}
