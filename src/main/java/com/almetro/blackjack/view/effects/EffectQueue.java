/*
 * Holds pending effects in a thread-safe queue that other code fills through the EffectService
 * calls. update advances every pending effect, and render draws each one once and drains the
 * queue.
 */
package com.almetro.blackjack.view.effects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.framework.components.Component;
import com.almetro.framework.services.ServiceLocator;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Processes and renders a queue of Effects in the current lifecycle of the application.
 */
public class EffectQueue implements EffectService, Component {
	private final Queue<Effect> pending = new ConcurrentLinkedQueue<Effect>();

	@Override
	public void clear() {
		pending.clear();
	}

	@Override
	public int size() {
		return pending.size();
	}

	@Override
	public void remove(final Effect effect) {
		pending.remove(effect);
	}

	@Override
	public void add(final Effect effect) {
		pending.add(effect);
	}

	@Override
	public void render(final float delta, final SpriteBatch batch) {

		// Render each pending effect once, removing it from the queue
		Effect current;
		// poll removes as it reads, so an effect is rendered in one render call only and must be
		// added again to show again; effects added during the loop are drawn in the same pass.
		while ((current = pending.poll()) != null) {
			current.render(batch);
		}
	}

	@Override
	public void update(final float delta) {
		// The queue's iterator is weakly consistent, so adds or removals from other threads during
		// this loop do not throw.
		for (final Effect effect : pending) {
			effect.update(delta);
		}
	}

    @Override
    public void create() {
        final ServiceLocator locator = ServiceLocator.getInstance();
        locator.register(EffectService.class, this);
    }

    @Override
    public void dispose() {
        // Pending effects are dropped before the service is unregistered.
        clear();
        final ServiceLocator locator = ServiceLocator.getInstance();
        locator.unregister(this);
    }

	@Override
	public void resize(final int width, final int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

	}
}
