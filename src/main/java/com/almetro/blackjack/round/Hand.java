/*
 * Holds one seat's cards, bet, flags and outcome. computeValue scores cards with aces as 11,
 * dropping 10 per ace while over 21. evaluate applies that score and finishes the hand on 21 or
 * bust; stand copies value into finalValue; settle compares status and finalValue with the
 * dealer's hand to set the final status and payout. chooseAction maps this hand and the dealer's
 * first card to a cell of HandAction.strategyTable.
 */
package com.almetro.blackjack.round;

import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.cardanimation.CardSprite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One seat's hand. newCards is cleared at the start of each Croupier action and then filled by
 * addCard, so it holds only the cards added since the last action, while cards keeps the whole
 * hand.
 */
public class Hand {
    private long payout;
    private long insurancePayout;
    private long insuranceBet;
    /**
     * value is recomputed by every evaluate, while finalValue changes only in stand; settle
     * compares finalValue.
     */
    private int value;
    private int finalValue;
    /**
     * Stays null until evaluate, surrender, settle or a setter sets it.
     */
    private HandStatus status;
    private boolean naturalChecked;
    private HandPosition seat;
    private boolean finished;
    private boolean doubled;
    private boolean insured;
    private boolean declinedInsurance;
    private boolean split;
    private boolean settled;
    private long bet;
    private List<Card> cards;
    private List<Card> newCards;

    public Hand(final long bet) {
        this.bet = bet;
        this.cards = new ArrayList<>();
        this.newCards = new ArrayList<>();
    }

    /**
     * Scores like computeValue but skips face-down sprites, so only visible cards count. Example:
     * ace, 9, 5 gives 11+9+5=25, then one ace drops to 15.
     */
    public static int computeTotal(Collection<CardSprite> cards) {
        int aces = 0;
        int val = 0;
        for (CardSprite card : cards) {
            if (!card.isFaceDown()) {
                int cardValue = card.getCard().getValue();
                if (cardValue == 1) {
                    val += 11;
                    aces++;
                } else {
                    val += cardValue;
                }
            }
        }
        while (aces > 0 && val > 21) {
            val -= 10;
            aces--;
        }
        return val;
    }

    /**
     * Aces count 11 and are reduced by 10 one at a time only while the total exceeds 21. Example:
     * A, A, 9 gives 31, then 21 after one reduction.
     */
    public static int computeValue(Collection<Card> cards) {
        int aces = 0;
        int val = 0;
        for (Card card : cards) {
            int cardValue = card.getValue();
            if (cardValue == 1) {
                val += 11;
                aces++;
            } else {
                val += cardValue;
            }
        }
        while (aces > 0 && val > 21) {
            val -= 10;
            aces--;
        }
        return val;
    }

    public void addCard(Card card) {
        cards.add(card);
        newCards.add(card);
    }

    public void clearNewCards() {
        newCards.clear();
    }

    /**
     * Exactly 21 on two cards of an unsplit hand becomes Blackjack; any other 21 stands with its
     * status unchanged. Over 21 becomes Bust. Below 21 nothing changes.
     */
    public void evaluate() {
        value = computeValue(cards);
        if (value == 21) {
            if (cards.size() == 2 && !isSplit()) {
                status = HandStatus.Blackjack;
            }
            stand();
        } else if (value > 21) {
            status = HandStatus.Bust;
            stand();
        }
    }

    public void stand() {
        setFinished(true);
        finalValue = value;
    }

    public void surrender() {
        status = HandStatus.Surrender;
        stand();
    }

    /**
     * With a dealer ace showing and insurance neither taken nor declined, the answer is
     * DeclineHand. Otherwise the row is: a non-ace pair value+24 (8,8 gives 32); two aces 35; an
     * ace plus x gives x+15 (A,6 gives 21); any other hand value−5 (hard 12 gives 7). The column
     * is the dealer card value−2, with an ace at 9. Split hands cannot split or surrender, and
     * only two-card hands may double or surrender; those cases become HitHand.
     */
    public HandAction chooseAction(Hand dealerHand) {
        HandAction action;

        Card dealerCard = dealerHand.getCards().get(0);
        Card first = cards.get(0);
        Card second = cards.get(1);
        int sum = value;
        int row;

        if (dealerHand.startsWithAce() && !isInsured() && !isDeclinedInsurance()) {
            action = HandAction.DeclineHand;
        } else {
            if (cards.size() == 2) {
                if (first.getValue() != 1 && second.getValue() != 1) {
                    row = first.getValue() == second.getValue() ? first.getValue() + 26 - 2 : sum - 5;
                } else {
                    if (first.getValue() == 1 && second.getValue() == 1) {
                        row = 35;
                    } else {
                        row = (first.getValue() == 1 ? second : first).getValue() + 17 - 2;
                    }
                }
            } else {
                row = sum - 5;
            }

            int col = dealerCard.getValue();
            if (col == 1) {
                col = 9;
            } else {
                col -= 2;
            }
            action = HandAction.strategyTable[col][row];
            if (isSplit() && (action == HandAction.SurrenderHand || action == HandAction.SplitHand)) {
                //surrender and split not allowed
                action = HandAction.HitHand;
            } else if ((action == HandAction.DoubleHand || action == HandAction.SurrenderHand) && cards.size() > 2) {
                //can only double and surrender first 2 cards
                action = HandAction.HitHand;
            }
        }

        return action;
    }

    public void settle(Hand dealerHand) {
        if (status == HandStatus.EvenMoney) {
            return;
        }

        if (dealerHand.getStatus() == HandStatus.Blackjack && isInsured() && insurancePayout == 0) {
            // Integer division makes odd bets round down: a bet of 100 gives 50·2+50=150, and 101
            // also gives 150. The zero check keeps a second settle from paying again.
            insurancePayout = bet / 2 * 2 + bet / 2;
        }

        // The player's bust or surrender is checked first, so it loses even if the dealer also
        // busts.
        if (status == HandStatus.Bust || status == HandStatus.Surrender) {
            payout = 0;
        } else if (dealerHand.status == HandStatus.Blackjack && status == HandStatus.Blackjack) {
            status = HandStatus.Push;
            payout = 0;
        } else if (dealerHand.status != HandStatus.Blackjack && status == HandStatus.Blackjack) {
            status = HandStatus.Blackjack;
            // Truncated toward zero: a bet of 25 pays 37.
            payout = (long) (bet * 1.5);
        } else if (dealerHand.status == HandStatus.Blackjack) {
            status = HandStatus.Lose;
            payout = 0;
        } else if (dealerHand.status == HandStatus.Bust || dealerHand.finalValue < finalValue) {
            status = HandStatus.Win;
            payout = bet;
            if (isDoubled())
                payout *= 2;
        } else if (dealerHand.finalValue > finalValue) {
            status = HandStatus.Lose;
            payout = 0;
        } else if (dealerHand.finalValue == finalValue) {
            status = HandStatus.Push;
            payout = 0;
        }
    }

    /**
     * Split hands never count as a pair.
     */
    public boolean isPair() {
        return cards.size() == 2 && !split && cards.get(0).getValue() == cards.get(1).getValue();
    }

    public boolean hasTwoCards() {
        return cards.size() == 2 && !split;
    }

    /**
     * Unlike hasTwoCards, this does not exclude split hands.
     */
    public boolean canDouble() {
        return cards.size() == 2 && status != HandStatus.Blackjack && status != HandStatus.Surrender;
    }

    public boolean startsWithTenOrAce() {
        int value;
        return (cards.size() != 0) && ((value = cards.get(0).getValue()) == Card.AceClub.getValue() || value == Card.TenClub.getValue());
    }

    /**
     * False when the hand is empty or has more than two cards; otherwise it compares the first
     * card's value with the ace's.
     */
    public boolean startsWithAce() {
        return cards.size() == 0 || (cards.size() > 2) ? false : cards.get(0).getValue() == Card.AceClub.getValue();
    }

    public boolean isNaturalChecked() {
        return naturalChecked;
    }

    public void setNaturalChecked(boolean naturalChecked) {
        this.naturalChecked = naturalChecked;
    }

    public HandPosition getSeat() {
        return seat;
    }

    public void setSeat(HandPosition seat) {
        this.seat = seat;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public long getBet() {
        return bet;
    }

    public boolean isDoubled() {
        return doubled;
    }

    public void setDoubled(boolean doubled) {
        this.doubled = doubled;
    }

    public boolean isInsured() {
        return insured;
    }

    public void setInsured(boolean insured) {
        this.insured = insured;
    }

    public boolean isDeclinedInsurance() {
        return declinedInsurance;
    }

    public void setDeclinedInsurance(boolean declinedInsurance) {
        this.declinedInsurance = declinedInsurance;
    }

    public boolean isSplit() {
        return split;
    }

    public void setSplit(boolean split) {
        this.split = split;
    }

    public int getValue() {
        return value;
    }

    public int getFinalValue() {
        return finalValue;
    }

    public long getPayout() {
        return payout;
    }

    public long getInsurancePayout() {
        return insurancePayout;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setSettled(boolean settled) {
        this.settled = settled;
    }

    public long getInsuranceBet() {
        return insuranceBet;
    }

    public void setInsuranceBet(long insuranceBet) {
        this.insuranceBet = insuranceBet;
    }

    public List<Card> getCards() {
        return cards;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public List<Card> getNewCards() {
        return newCards;
    }

    public void setNewCards(List<Card> newCards) {
        this.newCards = newCards;
    }

    public HandStatus getStatus() {
        return status;
    }

    public void setStatus(HandStatus status) {
        this.status = status;
    }

}
