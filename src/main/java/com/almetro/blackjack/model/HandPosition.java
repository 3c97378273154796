/*
 * Ten hand slots: three numbered groups of three, then Dealer.
 */
package com.almetro.blackjack.model;

public enum HandPosition {
    Hand1, Hand11, Hand12, Hand2, Hand21, Hand22, Hand3, Hand31, Hand32, Dealer
}
