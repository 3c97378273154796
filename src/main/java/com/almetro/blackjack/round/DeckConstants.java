/*
 * Deck counts Croupier uses: eight decks for the dealer's shoe and two for the players' deck; the
 * 52 per deck only presizes the shoe.
 */
package com.almetro.blackjack.round;

public class DeckConstants {
    public static final int SHOE_DECK_COUNT = 8;
    public static final int DECK_COUNT = 2;
    public static final int CARDS_PER_DECK = 52;
}
