/*
 * Keeps the visible popups in a queue, fading, drawing and discarding them each render. create
 * reads the localized font name and scale that every entry uses, then registers the manager as the
 * PopupService.
 */
package com.almetro.blackjack.popup;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PopupManager implements PopupService, Component {

    String fontName;

    float fontScale;

    /**
     * A concurrent queue, so show can add entries from any thread while render iterates and
     * removes.
     */
    private final Queue<PopupEntry> popups = new ConcurrentLinkedQueue<PopupEntry>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void create() {
        fontScale = Float.parseFloat(Localizer.getString("message.font.scale"));
        
        fontName = Localizer.getString("message.font");

        ServiceLocator.getInstance().register(PopupService.class, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        ServiceLocator.getInstance().unregister(this);

        for (PopupEntry entry : popups)
            entry.dispose();
        popups.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show(Rectangle bounds, String message, float duration) {
        // Entries are drawn in insertion order, so newer popups appear on top.
        popups.add(new PopupEntry(this, bounds, message, duration));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismissAll() {
        // Only flags entries; they are disposed and removed on the next render.
        for (PopupEntry entry : popups)
            entry.setDismissed(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resize(int width, int height) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void render(float delta, SpriteBatch batch) {
        Iterator<PopupEntry> iter = popups.iterator();
        while (iter.hasNext()) {
            PopupEntry entry = iter.next();
            entry.tick();
            // A faded or dismissed entry is disposed and removed without being drawn.
            if (entry.alpha == 0 || entry.isDismissed()) {
                entry.dispose();
                iter.remove();
            } else {
                entry.draw(batch);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(float delta) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume() {
    }
}
