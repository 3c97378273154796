/*
 * Defines thirty-five int constants whose values fill 0x7f010000 to 0x7f010022 with each value
 * used exactly once. As static final literals they are inlined into every class that reads them,
 * so changing one means recompiling those classes.
 */
package com.almetro.blackjack;

public final class AttrIds {

    /**
     * Letter order does not follow value order: ATTR_LC_W holds the lowest value, 0x7f010000, and
     * ATTR_UC_I the highest, 0x7f010022.
     */
    public static final int ATTR_UC_A = 0x7f010003;

    public static final int ATTR_UC_B = 0x7f01001b;

    public static final int ATTR_UC_C = 0x7f01001c;

    public static final int ATTR_UC_D = 0x7f01001d;

    public static final int ATTR_UC_E = 0x7f01001e;

    public static final int ATTR_UC_F = 0x7f01001f;

    public static final int ATTR_UC_G = 0x7f010020;

    public static final int ATTR_UC_H = 0x7f010021;

    public static final int ATTR_UC_I = 0x7f010022;

    /**
     * The UC block takes 0x7f010003 and 0x7f01001b through 0x7f010022, nine values in all; the
     * twenty-six LC constants take every remaining value in the range.
     */
    public static final int ATTR_LC_A = 0x7f010012;

    public static final int ATTR_LC_B = 0x7f010013;

    public static final int ATTR_LC_C = 0x7f010014;

    public static final int ATTR_LC_D = 0x7f010016;

    public static final int ATTR_LC_E = 0x7f010017;

    public static final int ATTR_LC_F = 0x7f010018;

    public static final int ATTR_LC_G = 0x7f010019;

    public static final int ATTR_LC_H = 0x7f01001a;

    public static final int ATTR_LC_I = 0x7f01000c;

    public static final int ATTR_LC_J = 0x7f010006;

    public static final int ATTR_LC_K = 0x7f010004;

    public static final int ATTR_LC_L = 0x7f010001;

    public static final int ATTR_LC_M = 0x7f01000d;

    public static final int ATTR_LC_N = 0x7f010011;

    public static final int ATTR_LC_O = 0x7f01000e;

    public static final int ATTR_LC_P = 0x7f01000f;

    public static final int ATTR_LC_Q = 0x7f010015;

    public static final int ATTR_LC_R = 0x7f010007;

    public static final int ATTR_LC_S = 0x7f010010;

    public static final int ATTR_LC_T = 0x7f010008;

    public static final int ATTR_LC_U = 0x7f010009;

    public static final int ATTR_LC_V = 0x7f01000a;

    public static final int ATTR_LC_W = 0x7f010000;

    public static final int ATTR_LC_X = 0x7f01000b;

    public static final int ATTR_LC_Y = 0x7f010002;

    public static final int ATTR_LC_Z = 0x7f010005;
}
