package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.framework.components.Component;
import com.almetro.framework.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading-screen layer of a few sparkles. Each one appears at a random spot in a fixed area, fades
 * in and out over a random lifetime, and then reappears elsewhere. update sets each particle's
 * alpha from its age and recycles expired ones, while render draws them and advances their age by
 * one, so a lifetime is counted in rendered frames. New positions are retried until they do not
 * overlap the bounds of any existing particle.
 */
public class SparkleEffect implements Component {

    /**
     * Area where sparkles may start: x from 116 across 288 units, and y from 70 across 166 units.
     */
    private final Rectangle area = new Rectangle(116f, 70f, 288f, 166f);
    private final Sprite sparkleSprite;

    private List<SparkleParticle> particles;

    /**
     * Constructor
     */
    public SparkleEffect(Sprite sparkleSprite) {
        this.sparkleSprite = sparkleSprite;
        particles = new ArrayList<>();
    }

    /**
     * @see com.almetro.framework.components.Component#create()
     */
    public void create() {
        // Clearing first lets create run again without doubling the particles.
        particles.clear();

        // Random count in the 7 to 10 range from IdGenerator. The list is filled one particle at a
        // time, so each new position is checked only against the particles already placed.
        int total = IdGenerator.getInstance().nextInt(7, 10);
        for (int i = 0; i < total; i++) {
            SparkleParticle particle = new SparkleParticle(this, sparkleSprite);
            resetParticle(particle);
            particles.add(particle);
        }
    }

    /**
     * @see com.almetro.framework.components.Component#update(float)
     */
    public void update(float delta) {

        for (SparkleParticle particle : particles) {
            if (particle.age >= particle.lifetime) {
                resetParticle(particle);
            } else {
                // particle alive
                Color currentColor = particle.getColor();
                // Alpha rises linearly to 1 at half the lifetime and falls back to 0 at the end;
                // with a lifetime of 200, age 50 gives 0.5, age 100 gives 1 and age 150 gives 0.5.
                float halflife = particle.lifetime / 2f;
                if (particle.age <= particle.lifetime / 2) {
                    // fade in
                    currentColor.a = particle.age / halflife;
                } else {
                    // fade out
                    currentColor.a = 1 - (particle.age - halflife) / halflife;
                }
                // setColor is needed because a sprite applies a colour change only when the colour
                // is set.
                particle.setColor(currentColor);
            }
        }
    }

    /**
     * @see com.almetro.framework.components.Component#render(float, com.badlogic.gdx.graphics.g2d.SpriteBatch)
     */
    public void render(float delta, SpriteBatch batch) {
        for (SparkleParticle particle : particles) {
            particle.draw(batch);
            // Age counts rendered frames, so it advances here rather than in update.
            particle.age++;
        }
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

    private void resetParticle(SparkleParticle particle) {
        particle.age = 0;
        // Lifetime in frames, drawn from the 120 to 240 range.
        particle.lifetime = IdGenerator.getInstance().nextInt(120, 240);
        Rectangle newPos = null;
        boolean ok = false;
        // Loops until a random rectangle misses the bounding rectangle of every particle in the
        // list.
        while (!ok) {
            newPos = randomPosition();
            ok = !overlapsAnyParticle(newPos);
        }

        // Random tilt of up to 35 degrees in either direction.
        int randomRotation = IdGenerator.getInstance().nextInt(0, 35);
        if (!IdGenerator.getInstance().nextBoolean()) {
            randomRotation = -randomRotation;
        }
        Color color = particle.getColor();
        // Alpha is set to 0 so that a reset particle starts invisible and fades in.
        color.a = 0f;
        particle.setColor(color);
        particle.setRotation(randomRotation);
        particle.setBounds(newPos.x, newPos.y, newPos.width, newPos.height);
    }

    /**
     * Only the rectangle's corner is kept inside area, so the rectangle may extend past the area's
     * far edges. Width is 8 to 60 and height is 1.5 times the width; for example, width 20 gives
     * height 30.
     */
    Rectangle randomPosition() {
        // start x
        int startX = IdGenerator.getInstance().nextInt((int) area.getX(), (int) area.getX() + (int) area.getWidth());
        int startY = IdGenerator.getInstance().nextInt((int) area.getY(), (int) area.getY() + (int) area.getHeight());
        int width = IdGenerator.getInstance().nextInt(8, 60);
        float height = width * 1.5f;
        return new Rectangle(startX, startY, width, height);
    }

    boolean overlapsAnyParticle(Rectangle pos) {
        for (SparkleParticle particle : particles) {
            if (overlaps(pos, particle.getBoundingRectangle())) {
                return true;
            }
        }
        return false;
    }

    boolean overlaps(Rectangle a, Rectangle b) {
        return Intersector.overlaps(a, b);
    }
}
