/*
 * Holds sixty int constants named VIEW_ plus a letter code. Their values are distinct and together
 * cover every integer from 0x7f070000 to 0x7f07003b with no gaps. The declaration order does not
 * follow the values, so neither the letters nor a field's position tells its number.
 */
package com.almetro.blackjack;

public final class ViewIds2 {
    /**
     * VIEW_A sits above VIEW_B in value (0x7f070018 against 0x7f070017), one example of the
     * letters running against the numbers.
     */
    public static final int VIEW_A = 0x7f070018;
    public static final int VIEW_B = 0x7f070017;
    public static final int VIEW_C = 0x7f070015;
    public static final int VIEW_D = 0x7f070014;
    public static final int VIEW_E = 0x7f070019;
    public static final int VIEW_F = 0x7f070008;
    public static final int VIEW_G = 0x7f070009;
    public static final int VIEW_H = 0x7f07000a;
    public static final int VIEW_I = 0x7f070020;
    public static final int VIEW_J = 0x7f07001f;
    public static final int VIEW_K = 0x7f07001e;
    public static final int VIEW_L = 0x7f07001d;
    public static final int VIEW_M = 0x7f07001b;
    public static final int VIEW_N = 0x7f07001c;
    public static final int VIEW_O = 0x7f07001a;
    public static final int VIEW_P = 0x7f070026;
    public static final int VIEW_Q = 0x7f070025;
    public static final int VIEW_R = 0x7f070024;
    public static final int VIEW_S = 0x7f070023;
    public static final int VIEW_T = 0x7f070027;
    public static final int VIEW_U = 0x7f07002a;
    public static final int VIEW_V = 0x7f070029;
    public static final int VIEW_W = 0x7f070028;
    public static final int VIEW_X = 0x7f07002b;
    public static final int VIEW_Y = 0x7f070022;
    public static final int VIEW_Z = 0x7f070021;
    /**
     * Names differ by case: VIEW_a is 0x7f070039 while VIEW_A is 0x7f070018, so any lookup or
     * rename must keep the exact case.
     */
    public static final int VIEW_a = 0x7f070039;
    /**
     * The two-letter names VIEW_aa to VIEW_ah are separate constants from VIEW_a, with values
     * scattered between 0x7f07002c and 0x7f07003b.
     */
    public static final int VIEW_aa = 0x7f07002c;
    public static final int VIEW_ab = 0x7f07002d;
    public static final int VIEW_ac = 0x7f07003b;
    public static final int VIEW_ad = 0x7f070036;
    public static final int VIEW_ae = 0x7f070037;
    public static final int VIEW_af = 0x7f070035;
    public static final int VIEW_ag = 0x7f070038;
    public static final int VIEW_ah = 0x7f070034;
    public static final int VIEW_b = 0x7f07003a;
    public static final int VIEW_c = 0x7f07002f;
    public static final int VIEW_d = 0x7f070030;
    public static final int VIEW_e = 0x7f070031;
    public static final int VIEW_f = 0x7f070032;
    public static final int VIEW_g = 0x7f070033;
    public static final int VIEW_h = 0x7f07002e;
    public static final int VIEW_i = 0x7f07000f;
    /**
     * VIEW_j holds the lowest value, 0x7f070000, and VIEW_ac the highest, 0x7f07003b.
     */
    public static final int VIEW_j = 0x7f070000;
    public static final int VIEW_k = 0x7f070013;
    public static final int VIEW_l = 0x7f070012;
    public static final int VIEW_m = 0x7f070011;
    public static final int VIEW_n = 0x7f070006;
    public static final int VIEW_o = 0x7f070002;
    public static final int VIEW_p = 0x7f070005;
    public static final int VIEW_q = 0x7f070001;
    public static final int VIEW_r = 0x7f070003;
    public static final int VIEW_s = 0x7f070004;
    public static final int VIEW_t = 0x7f070007;
    public static final int VIEW_u = 0x7f070010;
    public static final int VIEW_v = 0x7f07000e;
    public static final int VIEW_w = 0x7f07000c;
    public static final int VIEW_x = 0x7f07000b;
    public static final int VIEW_y = 0x7f07000d;
    /**
     * VIEW_z is declared last but holds 0x7f070016, in the middle of the range.
     */
    public static final int VIEW_z = 0x7f070016;
}
