/*
 * Row of ten dot sprites that shows loading progress from 0 to 100. Each dot starts as a copy of
 * lightSource. update picks the dot for the current tenth, switches every earlier dot to the
 * darkSource region, and toggles the current dot between the two regions every 15 updates, which
 * gives a blinking marker. Whether a dot is dark or light is read back from its region position
 * rather than stored. create must run before update or render, because it builds the dots.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.framework.components.Component;

public class ProgressDots implements Component {

    Sprite dot1;
    Sprite dot2;
    Sprite dot3;
    Sprite dot4;
    Sprite dot5;
    Sprite dot6;
    Sprite dot7;
    Sprite dot8;
    Sprite dot9;
    Sprite dot10;
    /**
     * The dot for the current tenth of progress, reassigned on each update.
     */
    Sprite currentDot;
    /**
     * Progress in percent; LoadingScreen passes values scaled to the 0 to 100 range.
     */
    float progress;
    /**
     * Counts update calls; only its remainder modulo 15 is used.
     */
    int frameCount = 0;

    Sprite lightSource;
    Sprite darkSource;

    /**
     * Constructor
     */
    public ProgressDots(Sprite lightSource, Sprite darkSource) {
        this.lightSource = lightSource;
        this.darkSource = darkSource;
    }

    /**
     * @see com.almetro.framework.components.Component#create()
     */
    public void create() {

        // Each dot is a new copy of lightSource, so changing one dot's region leaves the other
        // dots and the source unchanged.
        dot1 = new Sprite(lightSource);
        float x = 580f;
        float y = 88f;
        // Dots are 28 wide on a 32 step, which leaves a 4-unit gap; dot10 starts at 580 + 288 =
        // 868.
        dot1.setBounds(x, y, 28f, 28f);

        dot2 = new Sprite(lightSource);
        dot2.setBounds(x + 32f, y, 28f, 28f);

        dot3 = new Sprite(lightSource);
        dot3.setBounds(x + 32f * 2, y, 28f, 28f);

        dot4 = new Sprite(lightSource);
        dot4.setBounds(x + 32f * 3, y, 28f, 28f);

        dot5 = new Sprite(lightSource);
        dot5.setBounds(x + 32f * 4, y, 28f, 28f);

        dot6 = new Sprite(lightSource);
        dot6.setBounds(x + 32f * 5, y, 28f, 28f);

        dot7 = new Sprite(lightSource);
        dot7.setBounds(x + 32f * 6, y, 28f, 28f);

        dot8 = new Sprite(lightSource);
        dot8.setBounds(x + 32f * 7, y, 28f, 28f);

        dot9 = new Sprite(lightSource);
        dot9.setBounds(x + 32f * 8, y, 28f, 28f);

        dot10 = new Sprite(lightSource);
        dot10.setBounds(x + 32f * 9, y, 28f, 28f);

        // Resets progress, so calling create again also restarts the row at the first dot.
        progress = 0.0f;
    }

    /**
     * @see com.almetro.framework.components.Component#update(float)
     */
    public void update(float delta) {
        // Each branch covers ten percent. For example, 35 falls under 40, so dots 1 to 3 go dark
        // and dot 4 becomes current. Any value at or above 90, including values over 100, selects
        // dot 10.
        if (progress < 10.0f) {
            currentDot = dot1;
        } else if (progress < 20.0f) {
            setDotDark(dot1);
            currentDot = dot2;
        } else if (progress < 30.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            currentDot = dot3;
        } else if (progress < 40.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            currentDot = dot4;
        } else if (progress < 50.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            setDotDark(dot4);
            currentDot = dot5;
        } else if (progress < 60.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            setDotDark(dot4);
            setDotDark(dot5);
            currentDot = dot6;
        } else if (progress < 70.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            setDotDark(dot4);
            setDotDark(dot5);
            setDotDark(dot6);
            currentDot = dot7;
        } else if (progress < 80.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            setDotDark(dot4);
            setDotDark(dot5);
            setDotDark(dot6);
            setDotDark(dot7);
            currentDot = dot8;
        } else if (progress < 90.0f) {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            setDotDark(dot4);
            setDotDark(dot5);
            setDotDark(dot6);
            setDotDark(dot7);
            setDotDark(dot8);
            currentDot = dot9;
        } else {
            setDotDark(dot1);
            setDotDark(dot2);
            setDotDark(dot3);
            setDotDark(dot4);
            setDotDark(dot5);
            setDotDark(dot6);
            setDotDark(dot7);
            setDotDark(dot8);
            setDotDark(dot9);
            currentDot = dot10;
        }

        // frameCount starts at 0, so the first toggle happens on the 15th update, and each dark or
        // light phase then lasts 15 updates.
        frameCount++;
        if (frameCount % 15 == 0) {
            updateDot(currentDot);
        }
    }

    /**
     * @see com.almetro.framework.components.Component#render(float, com.badlogic.gdx.graphics.g2d.SpriteBatch)
     */
    public void render(float delta, SpriteBatch batch) {
        dot1.draw(batch);
        dot2.draw(batch);
        dot3.draw(batch);
        dot4.draw(batch);
        dot5.draw(batch);
        dot6.draw(batch);
        dot7.draw(batch);
        dot8.draw(batch);
        dot9.draw(batch);
        dot10.draw(batch);

    }

    /**
     * @see com.almetro.framework.components.Component#resize(int, int)
     */
    public void resize(int width, int height) {
        // empty

    }

    /**
     * @see com.almetro.framework.components.Component#pause()
     */
    public void pause() {
        // empty

    }

    /**
     * @see com.almetro.framework.components.Component#resume()
     */
    public void resume() {
        // empty

    }

    /**
     * @see com.almetro.framework.components.Component#dispose()
     */
    public void dispose() {
        // empty

    }

    /**
     * LoadingScreen compares this value against 100 to start its elapsed timer.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * A dot that is not dark, including a fresh copy of lightSource, is switched to dark; a dark
     * dot goes back to light.
     */
    private void updateDot(Sprite dot) {
        if (isDotDark(dot)) {
            setDotLight(dot);
        } else {
            setDotDark(dot);
        }
    }

    /**
     * Copies only the darkSource region rectangle into the dot; its bounds are not set here, so
     * its position and size stay as set in create.
     */
    private void setDotDark(Sprite dot) {
        if (!isDotDark(dot)) {
            dot.setRegion(darkSource.getRegionX(), darkSource.getRegionY(), darkSource.getRegionWidth(), darkSource.getRegionHeight());
        }
    }

    private void setDotLight(Sprite dot) {
        if (!isDotLight(dot)) {
            dot.setRegion(lightSource.getRegionX(), lightSource.getRegionY(), lightSource.getRegionWidth(), lightSource.getRegionHeight());
        }
    }

    /**
     * Compares only the region's x and y, so a dot counts as light when its region starts where
     * the region of lightSource does.
     */
    private boolean isDotLight(Sprite dot) {
        int brightX = lightSource.getRegionX();
        int brightY = lightSource.getRegionY();
        return (dot.getRegionX() == brightX) && (dot.getRegionY() == brightY);
    }

    /**
     * Mirror of isDotLight, checked against darkSource.
     */
    private boolean isDotDark(Sprite dot) {
        int darkX = darkSource.getRegionX();
        int darkY = darkSource.getRegionY();
        return (dot.getRegionX() == darkX) && (dot.getRegionY() == darkY);
    }
}
