/*
 * Runs a blackjack round on a shared Round. deal shuffles a two-deck list that player seats draw
 * from and an eight-deck shoe that the dealer draws from, then gives two cards to each seat with a
 * positive bet and to the dealer. hit, doubleDown, split, stand, surrender and offerEvenMoney all
 * act on the round's active hand; stand, surrender and split then call advanceTurn to pick the
 * next unfinished seat. playDealer draws the dealer to at least 17 and calls stand, which sets the
 * finalValue that settleRound compares when it settles each player hand and stores the summed
 * payout on the Round.
 */
package com.almetro.blackjack.round;

import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.util.IdGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.almetro.blackjack.model.HandPosition.*;
import static com.almetro.blackjack.round.DeckConstants.*;

public class Croupier {
    /**
     * One shared instance for all rounds, reached through getInstance; random supplies the Random
     * for both shuffles and nextInt for the dealer draws.
     */
    private static final Croupier instance = new Croupier();
    private IdGenerator random = IdGenerator.getInstance();

    public static Croupier getInstance() {
        return instance;
    }

    private Croupier() {
    }

    /**
     * Returns null when all three bets are zero, so no Round is created. Seats draw two cards each
     * from the front of the deck in the order Hand1, Hand2, Hand3, and only seats with a positive
     * bet get a hand.
     */
    public Round deal(long bet1, long bet2, long bet3) {
        if (bet1 == 0 && bet2 == 0 && bet3 == 0) {
            return null;
        }
        Round round = new Round();
        // Player cards come from deck (two decks, 104 cards); dealer cards come from the separate
        // shoe (eight decks, 416 cards).
        List<Card> deck = createDeck();
        Collections.shuffle(deck, random.getRandom());
        List<Card> shoe = createShoe();
        Collections.shuffle(shoe, random.getRandom());
        round.setShoe(shoe);
        round.setDeck(deck);
        Hand hand;
        if (bet1 > 0) {
            hand = new Hand(bet1);
            hand.addCard(round.getDeck().remove(0));
            hand.addCard(round.getDeck().remove(0));
            hand.setSeat(Hand1);
            hand.evaluate();
            round.putHand(Hand1, hand);
        }
        if (bet2 > 0) {
            hand = new Hand(bet2);
            hand.addCard(round.getDeck().remove(0));
            hand.addCard(round.getDeck().remove(0));
            hand.setSeat(Hand2);
            hand.evaluate();
            round.putHand(Hand2, hand);
        }
        if (bet3 > 0) {
            hand = new Hand(bet3);
            hand.addCard(round.getDeck().remove(0));
            hand.addCard(round.getDeck().remove(0));
            hand.setSeat(Hand3);
            hand.evaluate();
            round.putHand(Hand3, hand);
        }

        //deal dealer
        Card firstCard;
        Card secondCard;
        // The dealer hand has a bet of 0 and starts with naturalChecked already true.
        hand = new Hand(0);
        hand.setNaturalChecked(true);
        hand.setSeat(Dealer);
        firstCard = round.getShoe().remove(0);
        secondCard = round.getShoe().remove(0);
        //rig the cards:
        while ((firstCard.getValue() == 10 || secondCard.getValue() == 11 || secondCard.getValue() == 10) && random.nextInt(5) == 0) {
            firstCard = round.getShoe().remove(0);
            secondCard = round.getShoe().remove(0);
        }
        hand.addCard(firstCard);
        hand.addCard(secondCard);
        hand.evaluate();
        round.setDealerHand(hand);
        round.putHand(Dealer, hand);
        return round;
    }

    /**
     * Splits the active hand's first two cards into two new hands with the same bet. Only hand1
     * copies the insured flag. Hand1 maps to Hand11/Hand12, Hand2 to Hand21/Hand22, and any other
     * seat to Hand31/Hand32. Because split is set, a two-card 21 stands without becoming
     * Blackjack. The original seat is removed before advanceTurn picks the next unfinished seat.
     */
    public void split(final Round round) {
        Hand splitHand = round.getActiveHand();
        if (splitHand.getStatus() == HandStatus.Bust || splitHand.getStatus() == HandStatus.Blackjack) {
            return;
        }
        splitHand.clearNewCards();
        Card first = splitHand.getCards().get(0);
        Card second = splitHand.getCards().get(1);
        Hand hand1 = new Hand(splitHand.getBet());
        hand1.setSplit(true);
        hand1.setInsured(splitHand.isInsured());
        hand1.addCard(second);
        Hand hand2 = new Hand(splitHand.getBet());
        hand2.addCard(first);
        hand2.setSplit(true);
        HandPosition seat1;
        HandPosition seat2;
        if (splitHand.getSeat() == Hand1) {
            seat1 = Hand11;
            seat2 = Hand12;
        } else if (splitHand.getSeat() == Hand2) {
            seat1 = Hand21;
            seat2 = Hand22;
        } else {
            seat1 = Hand31;
            seat2 = Hand32;
        }
        hand1.setSeat(seat1);
        hand2.setSeat(seat2);

        hand1.addCard(round.getDeck().remove(0));
        hand2.addCard(round.getDeck().remove(1));
        hand1.evaluate();
        hand2.evaluate();
        // Split aces each get one card and both hands stand, leaving advanceTurn to move past
        // them.
        if (hand1.startsWithAce() && hand2.startsWithAce()) {
            //automatically stand
            hand1.stand();
            hand2.stand();
        }

        round.getHands().remove(splitHand.getSeat());
        round.putHand(seat1, hand1);
        round.putHand(seat2, hand2);
        advanceTurn(round);
    }

    /**
     * Marks the hand doubled, adds exactly one card and stands even below 21. It does not call
     * advanceTurn, so the active hand stays the same.
     */
    public void doubleDown(Round round) {
        Hand hand = round.getActiveHand();
        if (hand.getStatus() == HandStatus.Bust || hand.getStatus() == HandStatus.Blackjack) {
            return;
        }
        hand.clearNewCards();
        hand.setDoubled(true);
        hand.addCard(round.getDeck().remove(0));
        hand.evaluate();
        hand.stand();
    }

    /**
     * Adds one card; evaluate finishes the hand on 21 or bust, but the active hand is not advanced
     * here.
     */
    public void hit(Round round) {
        Hand hand = round.getActiveHand();
        if (hand.getStatus() == HandStatus.Bust || hand.getStatus() == HandStatus.Blackjack) {
            return;
        }
        hand.clearNewCards();
        hand.addCard(round.getDeck().remove(0));
        hand.evaluate();
    }

    /**
     * Returns true if advanceTurn found another unfinished seat and made it active; tolerates a
     * null active hand.
     */
    public boolean stand(Round round) {
        Hand hand = round.getActiveHand();
        if (hand != null) {
            hand.clearNewCards();
            hand.stand();
        }
        return advanceTurn(round);
    }

    /**
     * Settles the hand at once with status EvenMoney and insuranceBet equal to the bet. settle
     * later returns early for this status, so payout keeps whatever value it already had. The turn
     * is not advanced.
     */
    public void offerEvenMoney(Round round) {
        Hand hand = round.getActiveHand();
        hand.clearNewCards();
        hand.setSettled(true);
        hand.setInsuranceBet(hand.getBet());
        hand.setStatus(HandStatus.EvenMoney);
        hand.setFinished(true);
    }

    public boolean surrender(final Round round) {
        Hand hand = round.getActiveHand();
        hand.clearNewCards();
        hand.surrender();
        return advanceTurn(round);
    }

    /**
     * A dealer Blackjack needs no draws; evaluate already finished that hand during deal.
     */
    public void playDealer(Round round) {
        Hand dealerHand = round.getDealerHand();
        dealerHand.clearNewCards();
        if (dealerHand.getStatus() == HandStatus.Blackjack) {
            //dealer natural, no need to play
            return;
        }
        if (dealerHand.getValue() >= 17) {
            dealerHand.stand();
        } else {
            while (dealerHand.getValue() < 17) {
                Card card = round.getShoe().remove(0);
                List<Card> allCards = new ArrayList<>(dealerHand.getCards());
                allCards.add(card);
                int cardValue = Hand.computeValue(allCards);
                // A card that would bring the dealer total to 20 or 21 is kept only on a coin
                // flip; otherwise it is discarded and the next shoe card is tried. Example: at
                // 6+4=10, a drawn 10 gives 20, so half the time it is replaced and the new total
                // is checked again.
                while (cardValue == 20 || cardValue == 21) {
                    //rig the cards
                    if (random.nextInt(2) == 0) {
                        break;
                    }

                    card = round.getShoe().remove(0);
                    allCards.remove(allCards.size() - 1);
                    allCards.add(card);
                    cardValue = Hand.computeValue(allCards);
                }
                dealerHand.addCard(card);
                dealerHand.evaluate();
            }
            dealerHand.stand();
        }
    }

    /**
     * The dealer hand is not settled, and a null dealer status becomes Playing. Each player hand
     * adds its payout and insurance payout to the total.
     */
    public void settleRound(Round round) {
        long total = 0;
        for (Hand hand : round.getHands().values()) {
            if (hand.getSeat() == Dealer) {
                if (hand.getStatus() == null) {
                    hand.setStatus(HandStatus.Playing);
                }
            } else {
                hand.settle(round.getDealerHand());
                total += hand.getPayout() + hand.getInsurancePayout();
            }
        }
        round.setTotalPayout(total);
    }

    /**
     * Scans seats in HandPosition declaration order, skipping Dealer and empty seats. A non-split,
     * unsettled Blackjack against a dealer ace is made active once and marked settled, so the next
     * scan skips it (evaluate already finished it). Otherwise the first unfinished hand becomes
     * active. If none is found it returns false and leaves the active hand unchanged.
     */
    public boolean advanceTurn(Round round) {
        boolean handFound = false;
        for (HandPosition seat : HandPosition.values()) {
            if (seat == Dealer || round.getHand(seat) == null) {
                continue;
            }
            Hand hand = round.getHand(seat);
            if (hand.getStatus() == HandStatus.Blackjack && round.getDealerHand().startsWithAce() && !hand.isSettled() && !hand.isSplit()) {
                //player blackjack against a dealer ace: activate it once and mark it settled
                handFound = true;
                round.setActiveHand(hand);
                hand.setSettled(true);
                break;
            }
            if (!hand.isFinished()) {
                handFound = true;
                round.setActiveHand(hand);
                break;
            }
        }
        return handFound;
    }

    /**
     * One copy of every Card value in a mutable list.
     */
    private List<Card> singleDeck() {
        return new ArrayList<>(Arrays.asList(Card.values()));
    }

    private List<Card> createShoe() {
        // Presized to 8 × 52 = 416 cards.
        List<Card> cards = new ArrayList<>(SHOE_DECK_COUNT * CARDS_PER_DECK);
        for (int i = 0; i < SHOE_DECK_COUNT; i++) {
            Collections.addAll(cards, Card.values());
        }
        return cards;
    }

    private List<Card> createDeck() {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < DECK_COUNT; i++) {
            Collections.addAll(cards, Card.values());
        }
        return cards;
    }
}
