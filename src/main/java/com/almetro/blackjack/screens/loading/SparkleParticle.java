/*
 * Sprite copy that carries the age and lifetime counters SparkleEffect uses to fade it and recycle
 * it.
 */
package com.almetro.blackjack.screens.loading;

import com.badlogic.gdx.graphics.g2d.Sprite;

class SparkleParticle extends Sprite {

    final SparkleEffect owner;
    int lifetime;
    int age;

    /**
     * Constructor
     */
    SparkleParticle(SparkleEffect owner, Sprite sprite) {
        super(sprite);
        this.owner = owner;
    }
}
