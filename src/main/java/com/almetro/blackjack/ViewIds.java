/*
 * Holds one int constant, which is inlined into any class that reads it.
 */
package com.almetro.blackjack;

public final class ViewIds {
    public static final int VIEW_A = 0x7f0a0000;
}
