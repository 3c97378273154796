/*
 * Holds a single compile-time boolean set to false, whose value is inlined into every reader.
 */
package com.almetro.blackjack;

public final class FeatureFlags {
    public static final boolean DEBUG_MODE = false;
}
