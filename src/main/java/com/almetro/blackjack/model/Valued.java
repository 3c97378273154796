/*
 * Anything exposing a single long value through getValue.
 */
package com.almetro.blackjack.model;

public interface Valued {
    long getValue();
}
