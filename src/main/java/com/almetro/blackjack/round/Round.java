/*
 * Shared state of one round. Player seats draw from deck and the dealer draws from shoe, each by
 * removing index 0. hands is keyed by seat and includes the dealer, which is also held in
 * dealerHand. activeHand is the hand that Croupier actions work on, and totalPayout is stored by
 * settleRound and reported by getValue.
 */
package com.almetro.blackjack.round;

import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.model.Valued;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Round implements Valued {
    private List<Card> deck;
    private List<Card> shoe;
    /**
     * A HashMap, so getHands iterates in no set order; advanceTurn walks HandPosition order
     * instead.
     */
    private Map<HandPosition, Hand> hands = new HashMap<>();
    private Hand dealerHand;
    private Hand activeHand;
    private long totalPayout;

    public Hand getHand(HandPosition seat) {
        return hands.get(seat);
    }

    public void putHand(HandPosition seat, Hand hand) {
        hands.put(seat, hand);
    }

    public List<Card> getDeck() {
        return deck;
    }

    public void setDeck(List<Card> deck) {
        this.deck = deck;
    }

    public List<Card> getShoe() {
        return shoe;
    }

    public void setShoe(List<Card> shoe) {
        this.shoe = shoe;
    }

    public Map<HandPosition, Hand> getHands() {
        return hands;
    }

    public void setHands(Map<HandPosition, Hand> hands) {
        this.hands = hands;
    }

    public Hand getDealerHand() {
        return dealerHand;
    }

    public void setDealerHand(Hand dealerHand) {
        this.dealerHand = dealerHand;
    }

    public Hand getActiveHand() {
        return activeHand;
    }

    public void setActiveHand(Hand activeHand) {
        this.activeHand = activeHand;
    }

    /**
     * Valued's value is the round's total payout, which is 0 until settleRound sets it.
     */
    @Override
    public long getValue() {
        return totalPayout;
    }

    public void setTotalPayout(long totalPayout) {
        this.totalPayout = totalPayout;
    }
}
