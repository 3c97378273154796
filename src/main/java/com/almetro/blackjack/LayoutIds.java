/*
 * Defines forty-three int constants that fill 0x7f040000 to 0x7f04002a, each value used once. As
 * static final literals they are inlined wherever they are read, so a changed value needs its
 * readers recompiled.
 */
package com.almetro.blackjack;

public final class LayoutIds {
    /**
     * Name order is unrelated to value order: LAYOUT_UC_N is the lowest, 0x7f040000, and
     * LAYOUT_UC_P the highest, 0x7f04002a.
     */
    public static final int LAYOUT_UC_A = 0x7f040022;

    public static final int LAYOUT_UC_B = 0x7f040020;

    public static final int LAYOUT_UC_C = 0x7f040026;

    public static final int LAYOUT_UC_D = 0x7f040024;

    public static final int LAYOUT_UC_E = 0x7f040025;

    public static final int LAYOUT_UC_F = 0x7f040006;

    public static final int LAYOUT_UC_G = 0x7f040028;

    public static final int LAYOUT_UC_H = 0x7f040002;

    public static final int LAYOUT_UC_I = 0x7f040003;

    public static final int LAYOUT_UC_J = 0x7f040001;

    public static final int LAYOUT_UC_K = 0x7f04001c;

    public static final int LAYOUT_UC_L = 0x7f040027;

    public static final int LAYOUT_UC_M = 0x7f040004;

    public static final int LAYOUT_UC_N = 0x7f040000;

    public static final int LAYOUT_UC_O = 0x7f040005;

    public static final int LAYOUT_UC_P = 0x7f04002a;

    public static final int LAYOUT_UC_Q = 0x7f040029;

    /**
     * The LC values interleave with the UC ones; for example, LAYOUT_UC_F is 0x7f040006 and
     * LAYOUT_LC_F follows at 0x7f040007.
     */
    public static final int LAYOUT_LC_A = 0x7f04000b;

    public static final int LAYOUT_LC_B = 0x7f04000c;

    public static final int LAYOUT_LC_C = 0x7f040008;

    public static final int LAYOUT_LC_D = 0x7f040009;

    public static final int LAYOUT_LC_E = 0x7f04000a;

    public static final int LAYOUT_LC_F = 0x7f040007;

    public static final int LAYOUT_LC_G = 0x7f04001f;

    public static final int LAYOUT_LC_H = 0x7f040021;

    public static final int LAYOUT_LC_I = 0x7f04000f;

    public static final int LAYOUT_LC_J = 0x7f04000e;

    public static final int LAYOUT_LC_K = 0x7f040011;

    public static final int LAYOUT_LC_L = 0x7f040015;

    public static final int LAYOUT_LC_M = 0x7f040019;

    public static final int LAYOUT_LC_N = 0x7f040018;

    public static final int LAYOUT_LC_O = 0x7f040012;

    public static final int LAYOUT_LC_P = 0x7f040016;

    public static final int LAYOUT_LC_Q = 0x7f04000d;

    public static final int LAYOUT_LC_R = 0x7f040013;

    public static final int LAYOUT_LC_S = 0x7f040010;

    public static final int LAYOUT_LC_T = 0x7f04001e;

    public static final int LAYOUT_LC_U = 0x7f040014;

    public static final int LAYOUT_LC_V = 0x7f04001b;

    public static final int LAYOUT_LC_W = 0x7f04001a;

    public static final int LAYOUT_LC_X = 0x7f040017;

    public static final int LAYOUT_LC_Y = 0x7f04001d;

    public static final int LAYOUT_LC_Z = 0x7f040023;

}
