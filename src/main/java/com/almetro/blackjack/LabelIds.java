/*
 * Holds one int constant, which is inlined into any class that reads it.
 */
package com.almetro.blackjack;

public final class LabelIds {
    public static final int LABEL_A = 0x7f090000;
}
