/*
 * Loading-screen layer of 40 copies of one swirl sprite, fanned out at even angles and all turned
 * by the same small step on each update, so the whole fan spins.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.framework.components.Component;

import java.util.ArrayList;
import java.util.List;

public class SwirlEffect implements Component {

    List<SwirlSegment> segments;

    public SwirlEffect(Sprite swirlSprite) {
        segments = new ArrayList<>();
        int rotation = 0;
        // Rotations step by 9 degrees, from 0 to 351, so the 40 segments cover the full 360
        // degrees.
        for (int i = 0; i < 40; i++) {
            SwirlSegment sprite = new SwirlSegment(this, swirlSprite);
            sprite.setRotation(rotation);
            segments.add(sprite);
            rotation += 9;
        }
    }

    @Override
    public void create() {
        // empty
    }

    @Override
    public void update(float delta) {
        for (SwirlSegment sprite : segments) {
            float rotation = sprite.getRotation();
            // Each update turns every segment back by 0.25 degrees, so a full turn takes 1440
            // updates.
            rotation -= 0.25f;
            // Wraps the angle into the range above 0 up to 360; a segment at 0.1 becomes -0.15 and
            // then 359.85.
            if (rotation <= 0) {
                rotation += 360f;
            }
            sprite.setRotation(rotation);
        }
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        for (SwirlSegment sprite : segments) {
            sprite.draw(batch);
        }
    }

    @Override
    public void resize(int width, int height) {
        // empty
    }

    @Override
    public void pause() {
        // empty
    }

    @Override
    public void resume() {
        // empty
    }

    @Override
    public void dispose() {
        // empty
    }
}
