/*
 * Defines seventy-six int constants that fill 0x7f020000 to 0x7f02004b, each value used once. The
 * fields appear in sorted name order, which is why DRAWABLE_LC_AA through DRAWABLE_LC_AX sit
 * between DRAWABLE_LC_A and DRAWABLE_LC_B. As static final literals they are compiled into every
 * class that reads them, so changing a value means rebuilding those classes.
 */
package com.almetro.blackjack;

public final class DrawableIds {
    /**
     * DRAWABLE_UC_A to DRAWABLE_UC_Z run in letter order from 0x7f020019 to 0x7f020032, one step
     * per letter; for example, UC_C is 0x19 + 2 = 0x1b in the low byte.
     */
    public static final int DRAWABLE_UC_A = 0x7f020019;

    public static final int DRAWABLE_UC_B = 0x7f02001a;

    public static final int DRAWABLE_UC_C = 0x7f02001b;

    public static final int DRAWABLE_UC_D = 0x7f02001c;

    public static final int DRAWABLE_UC_E = 0x7f02001d;

    public static final int DRAWABLE_UC_F = 0x7f02001e;

    public static final int DRAWABLE_UC_G = 0x7f02001f;

    public static final int DRAWABLE_UC_H = 0x7f020020;

    public static final int DRAWABLE_UC_I = 0x7f020021;

    public static final int DRAWABLE_UC_J = 0x7f020022;

    public static final int DRAWABLE_UC_K = 0x7f020023;

    public static final int DRAWABLE_UC_L = 0x7f020024;

    public static final int DRAWABLE_UC_M = 0x7f020025;

    public static final int DRAWABLE_UC_N = 0x7f020026;

    public static final int DRAWABLE_UC_O = 0x7f020027;

    public static final int DRAWABLE_UC_P = 0x7f020028;

    public static final int DRAWABLE_UC_Q = 0x7f020029;

    public static final int DRAWABLE_UC_R = 0x7f02002a;

    public static final int DRAWABLE_UC_S = 0x7f02002b;

    public static final int DRAWABLE_UC_T = 0x7f02002c;

    public static final int DRAWABLE_UC_U = 0x7f02002d;

    public static final int DRAWABLE_UC_V = 0x7f02002e;

    public static final int DRAWABLE_UC_W = 0x7f02002f;

    public static final int DRAWABLE_UC_X = 0x7f020030;

    public static final int DRAWABLE_UC_Y = 0x7f020031;

    public static final int DRAWABLE_UC_Z = 0x7f020032;

    /**
     * DRAWABLE_LC_A holds the lowest value in the class, 0x7f020000; LC_B through LC_P follow it
     * one step per letter, up to 0x7f02000f.
     */
    public static final int DRAWABLE_LC_A = 0x7f020000;

    /**
     * The two-letter names continue after the upper-case block: LC_AA is 0x7f020033, one above
     * UC_Z, and LC_AX ends at 0x7f02004a.
     */
    public static final int DRAWABLE_LC_AA = 0x7f020033;

    public static final int DRAWABLE_LC_AB = 0x7f020034;

    public static final int DRAWABLE_LC_AC = 0x7f020035;

    public static final int DRAWABLE_LC_AD = 0x7f020036;

    public static final int DRAWABLE_LC_AE = 0x7f020037;

    public static final int DRAWABLE_LC_AF = 0x7f020038;

    public static final int DRAWABLE_LC_AG = 0x7f020039;

    public static final int DRAWABLE_LC_AH = 0x7f02003a;

    public static final int DRAWABLE_LC_AI = 0x7f02003b;

    public static final int DRAWABLE_LC_AJ = 0x7f02003c;

    public static final int DRAWABLE_LC_AK = 0x7f02003d;

    public static final int DRAWABLE_LC_AL = 0x7f02003e;

    public static final int DRAWABLE_LC_AM = 0x7f02003f;

    public static final int DRAWABLE_LC_AN = 0x7f020040;

    public static final int DRAWABLE_LC_AO = 0x7f020041;

    public static final int DRAWABLE_LC_AP = 0x7f020042;

    public static final int DRAWABLE_LC_AQ = 0x7f020043;

    public static final int DRAWABLE_LC_AR = 0x7f020044;

    public static final int DRAWABLE_LC_AS = 0x7f020045;

    public static final int DRAWABLE_LC_AT = 0x7f020046;

    public static final int DRAWABLE_LC_AU = 0x7f020047;

    public static final int DRAWABLE_LC_AV = 0x7f020048;

    public static final int DRAWABLE_LC_AW = 0x7f020049;

    public static final int DRAWABLE_LC_AX = 0x7f02004a;

    public static final int DRAWABLE_LC_B = 0x7f020001;

    public static final int DRAWABLE_LC_C = 0x7f020002;

    public static final int DRAWABLE_LC_D = 0x7f020003;

    public static final int DRAWABLE_LC_E = 0x7f020004;

    public static final int DRAWABLE_LC_F = 0x7f020005;

    public static final int DRAWABLE_LC_G = 0x7f020006;

    public static final int DRAWABLE_LC_H = 0x7f020007;

    public static final int DRAWABLE_LC_I = 0x7f020008;

    public static final int DRAWABLE_LC_J = 0x7f020009;

    public static final int DRAWABLE_LC_K = 0x7f02000a;

    public static final int DRAWABLE_LC_L = 0x7f02000b;

    public static final int DRAWABLE_LC_M = 0x7f02000c;

    public static final int DRAWABLE_LC_N = 0x7f02000d;

    public static final int DRAWABLE_LC_O = 0x7f02000e;

    public static final int DRAWABLE_LC_P = 0x7f02000f;

    /**
     * DRAWABLE_LC_Q breaks the letter sequence by holding the class's highest value, 0x7f02004b,
     * while LC_R resumes at 0x7f020010, right after LC_P.
     */
    public static final int DRAWABLE_LC_Q = 0x7f02004b;

    public static final int DRAWABLE_LC_R = 0x7f020010;

    public static final int DRAWABLE_LC_S = 0x7f020011;

    public static final int DRAWABLE_LC_T = 0x7f020012;

    public static final int DRAWABLE_LC_U = 0x7f020013;

    public static final int DRAWABLE_LC_V = 0x7f020014;

    public static final int DRAWABLE_LC_W = 0x7f020015;

    public static final int DRAWABLE_LC_X = 0x7f020016;

    public static final int DRAWABLE_LC_Y = 0x7f020017;

    /**
     * LC_Z ends the single-letter run at 0x7f020018, one below UC_A at 0x7f020019, so the two
     * blocks are adjacent.
     */
    public static final int DRAWABLE_LC_Z = 0x7f020018;

}
