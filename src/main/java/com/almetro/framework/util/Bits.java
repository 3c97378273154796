package com.almetro.framework.util;

/**
 * Tests single bits of a mask.
 */
public final class Bits {

    private Bits() {
    }

    public static boolean isSet(long mask, int bit) {
        return (mask & (1L << bit)) != 0;
    }
}
