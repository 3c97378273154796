/*
 * Three distinct int constants, 0x7f080000 to 0x7f080002, in declaration order.
 */
package com.almetro.blackjack;

public final class ColorIds2 {
    public static final int COLOR_A = 0x7f080000;
    public static final int COLOR_B = 0x7f080001;
    public static final int COLOR_C = 0x7f080002;
}
