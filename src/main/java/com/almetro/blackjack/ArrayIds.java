/*
 * Holds eighteen int constants, ARRAY_A through ARRAY_R. Their values rise in declaration order
 * from 0x7f030000 to 0x7f030011, each exactly one above the one before, so every constant is
 * distinct and a field's position gives its value.
 */
package com.almetro.blackjack;

public final class ArrayIds {
    public static final int ARRAY_A = 0x7f030000;
    public static final int ARRAY_B = 0x7f030001;
    public static final int ARRAY_C = 0x7f030002;
    public static final int ARRAY_D = 0x7f030003;
    public static final int ARRAY_E = 0x7f030004;
    public static final int ARRAY_F = 0x7f030005;
    public static final int ARRAY_G = 0x7f030006;
    public static final int ARRAY_H = 0x7f030007;
    public static final int ARRAY_I = 0x7f030008;
    public static final int ARRAY_J = 0x7f030009;
    public static final int ARRAY_K = 0x7f03000a;
    public static final int ARRAY_L = 0x7f03000b;
    public static final int ARRAY_M = 0x7f03000c;
    public static final int ARRAY_N = 0x7f03000d;
    public static final int ARRAY_O = 0x7f03000e;
    public static final int ARRAY_P = 0x7f03000f;
    public static final int ARRAY_Q = 0x7f030010;
    public static final int ARRAY_R = 0x7f030011;
}
