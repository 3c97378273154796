/*
 * Loading screen that builds its layers from a texture atlas chosen by display resolution, shows
 * load progress on a row of dots, and counts the seconds spent at full progress. Callers feed
 * progress through setLoadProgress as a 0 to 1 fraction and read the timer through getElapsed.
 * hide and dispose both free the atlas, and hide also drops the dot row.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.almetro.framework.components.Component;
import com.almetro.framework.core.BaseScreen;
import com.almetro.framework.widgets.Display;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreen extends BaseScreen {

    private TextureAtlas atlas;
    private ProgressDots dotProgress;
    private float elapsed = 0f;

    @Override
    public List<Component> createComponents() {

        List<Component> layers = new ArrayList<>();

        // Low-resolution displays load a separate atlas file; the same sprite names are looked up
        // in either case.
        if (Display.getInstance().isLowResolution()) {
            atlas = new TextureAtlas("data/gfx/loading_textures_lr.txt");
        } else {
            atlas = new TextureAtlas("data/gfx/loading_textures.txt");
        }

        // The list order is the order in which the layers are handed to the base screen: the
        // gradient first and the panel sprite last.
        layers.add(new GradientBackground());
        layers.add(new LocalizedLogo(atlas));

        layers.add(new SwirlEffect(atlas.createSprite("swirl")));
        layers.add(new StarField(atlas.createSprite("small_yellow_star"), atlas.createSprite("small_white_star"), atlas.createSprite("white_star")));
        layers.add(new SparkleEffect(atlas.createSprite("sparkle")));

        // Kept in a field so that setLoadProgress and update can reach the dots after creation.
        dotProgress = new ProgressDots(atlas.createSprite("gray_dot"), atlas.createSprite("yellow_dot"));
        layers.add(dotProgress);
        layers.add(new PanelSprite(atlas.createSprite("logo")));
        return layers;
    }

    /**
     * Scales a fraction to the 0 to 100 range that ProgressDots uses; for example, 0.35 becomes
     * 35, which makes the fourth dot the blinking one.
     */
    public void setLoadProgress(float percent) {
        dotProgress.setProgress(100.0f * percent);
    }

    @Override
    public void show() {
        super.show();
        // dotProgress must already exist here; show restarts both the progress and the elapsed
        // timer.
        setLoadProgress(0.0f);
        elapsed = 0.0f;
    }

    @Override
    public void hide() {
        super.hide();

        // Disposing the atlas frees the textures that all the layer sprites were cut from.
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }

        // After hide, update and setLoadProgress need createComponents to run again, because
        // dotProgress is null.
        if (dotProgress != null) {
            dotProgress.pause();
            dotProgress = null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Frees the atlas here as well when hide has not already done so.
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // check if hide screen
        if (dotProgress.getProgress() >= 100.0f) {
            // delta is added only once progress reaches 100, so elapsed holds the time spent at
            // full progress.
            elapsed += delta;
        }
    }

    public float getElapsed() {
        return elapsed;
    }

}
