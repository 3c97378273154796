package com.almetro.framework.util;

import java.util.Random;

/**
 * The game's one source of random numbers.
 */
public class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private final Random random = new Random();

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public Random getRandom() {
        return random;
    }

    /**
     * A number from 0 up to, not including, bound.
     */
    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /**
     * A number from min up to, not including, max.
     */
    public int nextInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public boolean nextBoolean() {
        return random.nextBoolean();
    }
}
