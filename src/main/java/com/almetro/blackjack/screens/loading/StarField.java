package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.almetro.framework.components.Component;
import com.almetro.framework.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading-screen layer of several hundred small star sprites that drift right and flicker. create
 * fills the list with stars copied from three source sprites and places each one at a random x,
 * with a y chosen from the band that covers that x. update nudges each star's position on every
 * call, may change its alpha, and re-places any star that reaches x 960. Only the last two entries
 * of each range array are read, as y bounds; the x bands come from the thresholds in rangeForX.
 */
public class StarField implements Component {

    /**
     * Each array holds x start, x end, y low and y high for one band; for example, topRange covers
     * x below 280 with y from 190 to 300.
     */
    int[] topRange = new int[] { 114, 280, 190, 300 };
    int[] upperRange = new int[] { 280, 448, 300, 476 };
    int[] middleRange = new int[] { 448, 646, 356, 506 };
    int[] lowerRange = new int[] { 646, 894, 390, 506 };
    int[] bottomRange = new int[] { 894, 960, 506, 630 };

    /**
     * Reused across create calls, which clear it first.
     */
    List<StarParticle> stars = new ArrayList<>();
    final Sprite yellowStar;
    final Sprite whiteStar;
    final Sprite plainStar;

    /**
     * Constructor
     */
    public StarField(Sprite yellowStar, Sprite whiteStar, Sprite plainStar) {
        this.yellowStar = yellowStar;
        this.whiteStar = whiteStar;
        this.plainStar = plainStar;
    }

    /**
     * @see com.almetro.framework.components.Component#create()
     */
    public void create() {
        stars.clear();
        // Between 300 and 400 stars.
        int numStars = IdGenerator.getInstance().nextInt(300, 400);
        for (int i = 0; i < numStars; i++) {
            StarParticle star = new StarParticle(this);
            assignSprite(star);
            stars.add(star);
        }
    }

    /**
     * @see com.almetro.framework.components.Component#update(float)
     */
    public void update(float delta) {
        for (StarParticle star : stars) {

            // When nextBoolean is true, the star's alpha moves up or down by nextInt(1, 5) divided
            // by 250; for example, 3 gives 0.012.
            if (IdGenerator.getInstance().nextBoolean()) {
                // randomly modify alpha by up to 2% per frame
                float randomAlpha = (float) IdGenerator.getInstance().nextInt(1, 5) / 250f;

                float newAlpha = star.getColor().a;
                // randomly increase or decrease brightness
                if (IdGenerator.getInstance().nextBoolean()) {
                    newAlpha -= randomAlpha;
                } else {
                    newAlpha += randomAlpha;
                }

                // Only alpha changes; the red, green and blue values are passed back unchanged.
                star.setColor(star.getColor().r, star.getColor().g, star.getColor().b, newAlpha);
            }

            float newX = star.getX();
            float newY = star.getY();

            // increment x by 0.08 - 0.1
            float deltaX = (float) IdGenerator.getInstance().nextInt(8, 11) / 100f;
            newX = newX + deltaX;

            // increment y by 0.1 or -0.1
            if (IdGenerator.getInstance().nextBoolean()) {
                newY = (float) (newY + 0.1);
            } else {
                newY = (float) (newY - 0.1);
            }

            // A star reaching the right edge at 960 is re-placed at a fresh random position
            // instead of being moved, so the star count stays fixed.
            if (newX >= 960) {
                placeStar(star);
            } else {
                star.setPosition(newX, newY);
            }
        }
    }

    /**
     * @see com.almetro.framework.components.Component#render(float, com.badlogic.gdx.graphics.g2d.SpriteBatch)
     */
    public void render(float delta, SpriteBatch batch) {
        for (StarParticle star : stars) {
            star.draw(batch);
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

    /**
     * star.set copies the chosen source sprite's region, size and colour into the star, and
     * placeStar then overrides its position. Values 1, 2 and 3 pick yellow, white and plain; any
     * other value picks white.
     */
    private void assignSprite(StarParticle star) {
        switch (IdGenerator.getInstance().nextInt(3)) {
        case 1:
            star.set(yellowStar);
            break;
        case 2:
            star.set(whiteStar);
            break;
        case 3:
            star.set(plainStar);
            break;
        default:
            star.set(whiteStar);
        }
        placeStar(star);
    }

    private int randomYForX(int x) {
        int[] yRange = rangeForX(x);
        return IdGenerator.getInstance().nextInt(yRange[2], yRange[3]);
    }

    /**
     * The threshold checks run in rising order, so the first band whose upper x bound exceeds x is
     * chosen. For example, x 500 fails the 280 and 448 checks but passes 646, which gives
     * middleRange and a y from 356 to 506.
     */
    private int[] rangeForX(int x) {
        int[] yRange;
        if (x < 280) {
            // top
            yRange = topRange;
        } else if (x < 448) {
            // upper
            yRange = upperRange;
        } else if (x < 646) {
            // middle
            yRange = middleRange;
        } else if (x < 894) {
            // lower
            yRange = lowerRange;
        } else {
            // bottom
            yRange = bottomRange;
        }
        return yRange;
    }

    void placeStar(StarParticle star) {
        // x runs from 114 up to 960, matching the start of topRange and the end of bottomRange.
        int newX = IdGenerator.getInstance().nextInt(114, 960);
        int newY = randomYForX(newX);
        star.setPosition(newX, newY);
    }
}
