/*
 * Draws a sprite whose alpha swings between 0.2 and 1.0, starting downward from the sprite's
 * current alpha and moving by frame time divided by duration on each render, so a full 0-to-1
 * change would take duration seconds.
 */
package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

public class PulseEffect {

    private boolean fadingIn;

    private float duration;
    
    private Sprite sprite;

    public PulseEffect(Sprite overlay, float duration) {
        sprite = overlay;
        this.duration = duration;
        fadingIn = false;
    }

    public void render(SpriteBatch batch) {

        float minimum = 0.2f;
        float maximum = 1.0f;
        float delta = Gdx.graphics.getDeltaTime();
        float alpha = sprite.getColor().a;
        // With duration 2 at 60 fps the step is about 0.0083, so one sweep from 1.0 to 0.2 takes
        // about 96 frames; linear interpolation returns the step unchanged.
        float step = delta / duration;
        step = Interpolation.linear.apply(step);

        if (fadingIn) {
            alpha += step;
            if (alpha >= maximum) {
                alpha = maximum;
                fadingIn = false;
            }
        } else {
            alpha -= step;
            if (alpha <= minimum) {
                alpha = minimum;
                fadingIn = true;
            }
        }

        sprite.setColor(1.0f, 1.0f, 1.0f, alpha);
        sprite.draw(batch);
    }
}
