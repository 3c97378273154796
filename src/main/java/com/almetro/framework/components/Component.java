package com.almetro.framework.components;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A part of a screen, or a game-wide manager, driven through the same lifecycle. Every hook does
 * nothing unless the component overrides it.
 */
public interface Component {

    default void create() {
    }

    default void update(float delta) {
    }

    default void render(float delta, SpriteBatch batch) {
    }

    default void resize(int width, int height) {
    }

    default void pause() {
    }

    default void resume() {
    }

    default void dispose() {
    }
}
