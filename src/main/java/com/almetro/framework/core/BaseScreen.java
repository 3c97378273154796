/*
 * Drives a list of Components through the libGDX Screen lifecycle. A second list, effectQueues, is
 * updated and drawn after the components each frame and disposed by hide. show never creates its
 * entries, and resize, pause and resume never reach them. One SpriteBatch lives from show to hide.
 */
package com.almetro.framework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.blackjack.GameConfig;
import com.almetro.framework.components.Component;
import com.almetro.framework.widgets.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * A libGDX screen made of components. show builds them with createComponents and creates them in
 * list order; every frame updates them and draws them in that order on the 960x640 camera, so later
 * components draw on top; hide disposes them.
 */
public abstract class BaseScreen implements Screen {

    protected List<Component> components = new ArrayList<>();

    /**
     * Nothing here adds to this list; hide disposes its entries and clears it, and show never
     * refills it.
     */
    protected List<Component> effectQueues = new ArrayList<>();

    private SpriteBatch batch;

    public abstract List<Component> createComponents();

    @Override
    public void show() {
        batch = new SpriteBatch();
        // The list is replaced rather than appended to, so a screen shown again after hide gets a
        // fresh set of components.
        components = createComponents();
        for (Component component : components) {
            component.create();
        }
    }

    @Override
    public void render(float delta) {
        renderFrame(delta);
    }

    public void renderFrame(float delta) {
        // All updates run before anything is drawn, so each component draws this frame's state.
        update(delta);
        OrthographicCamera camera = Display.getInstance().getOrCreateOrthoCamera(GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The projection comes from a camera sized to the design width and height, so components
        // place sprites in design coordinates whatever the window size.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (Component component : components) {
            component.render(delta, batch);
        }
        for (Component queue : effectQueues) {
            queue.render(delta, batch);
        }
        batch.end();
    }

    protected void update(float delta) {
        for (Component component : components) {
            component.update(delta);
        }
        for (Component queue : effectQueues) {
            queue.update(delta);
        }
    }

    @Override
    public void resize(int width, int height) {
        for (Component component : components) {
            component.resize(width, height);
        }
    }

    @Override
    public void pause() {
        for (Component component : components) {
            component.pause();
        }
    }

    @Override
    public void resume() {
        for (Component component : components) {
            component.resume();
        }
    }

    @Override
    public void hide() {
        for (Component component : components) {
            component.dispose();
        }
        components.clear();
        for (Component queue : effectQueues) {
            queue.dispose();
        }
        effectQueues.clear();
        // batch is null when hide runs before any show or runs a second time.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
    }

    /**
     * Everything is released in hide, so nothing is left for dispose to free.
     */
    @Override
    public void dispose() {
    }
}
