/*
 * Defines fourteen int constants that fill 0x7f050000 to 0x7f05000d without gaps or repeats; as
 * compile-time constants they are inlined wherever they are read.
 */
package com.almetro.blackjack;

public final class DimenIds {
    /**
     * DIMEN_H holds the lowest value and DIMEN_L the highest, so letter order does not match value
     * order.
     */
    public static final int DIMEN_A = 0x7f050008;

    public static final int DIMEN_B = 0x7f050007;

    public static final int DIMEN_C = 0x7f050004;

    public static final int DIMEN_D = 0x7f050005;

    public static final int DIMEN_E = 0x7f050006;

    public static final int DIMEN_F = 0x7f050009;

    public static final int DIMEN_G = 0x7f050001;

    public static final int DIMEN_H = 0x7f050000;

    public static final int DIMEN_I = 0x7f05000c;

    public static final int DIMEN_J = 0x7f05000b;

    public static final int DIMEN_K = 0x7f05000a;

    public static final int DIMEN_L = 0x7f05000d;

    public static final int DIMEN_M = 0x7f050003;

    public static final int DIMEN_N = 0x7f050002;

}
