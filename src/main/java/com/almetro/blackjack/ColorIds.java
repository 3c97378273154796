/*
 * Defines nineteen int constants whose values fill 0x7f060000 to 0x7f060012 with no gaps or
 * repeats. Being static final literals, they are inlined into every reader, so a changed value
 * needs those readers rebuilt.
 */
package com.almetro.blackjack;

public final class ColorIds {
    /**
     * Letter order is not value order: COLOR_C holds the lowest value, 0x7f060000, and COLOR_S the
     * highest.
     */
    public static final int COLOR_A = 0x7f060002;

    public static final int COLOR_B = 0x7f060006;

    public static final int COLOR_C = 0x7f060000;

    public static final int COLOR_D = 0x7f060001;

    public static final int COLOR_E = 0x7f060004;

    public static final int COLOR_F = 0x7f060003;

    public static final int COLOR_G = 0x7f060005;

    public static final int COLOR_H = 0x7f060010;

    public static final int COLOR_I = 0x7f060007;

    public static final int COLOR_J = 0x7f060009;

    public static final int COLOR_K = 0x7f06000a;

    public static final int COLOR_L = 0x7f060008;

    public static final int COLOR_M = 0x7f06000f;

    public static final int COLOR_N = 0x7f06000b;

    public static final int COLOR_O = 0x7f06000d;

    public static final int COLOR_P = 0x7f06000e;

    public static final int COLOR_Q = 0x7f06000c;

    public static final int COLOR_R = 0x7f060011;

    public static final int COLOR_S = 0x7f060012;

}
