/*
 * Tests the Croupier singleton on rounds built by hand, so every card drawn is known: players draw
 * from the front of the deck list and the dealer from the front of the shoe list. Each test builds
 * a round, calls hit, stand, split, surrender, offerEvenMoney, playDealer or settleRound, and
 * checks hands, statuses and values; only the deal test uses a round the croupier deals itself.
 */
package com.almetro.blackjack.round;

import static com.almetro.blackjack.model.Card.*;
import static com.almetro.blackjack.model.HandPosition.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.HandPosition;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The croupier deals two cards to each seat with a bet and to the dealer, plays a hand's hit,
 * stand, split, surrender and even money, plays the dealer out and settles the round.
 */
public class CroupierTest {

    private final Croupier croupier = Croupier.getInstance();

    /**
     * A round at the player's turn: the hands as given (seat, then its cards), the rest of the deck
     * and the shoe as given, the first unfinished hand active.
     */
    private static Round round(List<Card> deck, List<Card> shoe, Card[] dealer, Object... seatsAndCards) {
        Round round = new Round();
        round.setDeck(new ArrayList<>(deck));
        round.setShoe(new ArrayList<>(shoe));
        // Marked unfinished, seated as Dealer and also stored under Dealer, so getHand(Dealer) and
        // getDealerHand return the same object.
        round.setDealerHand(HandTest.hand(0, dealer));
        round.getDealerHand().setFinished(false);
        round.getDealerHand().setSeat(Dealer);
        round.putHand(Dealer, round.getDealerHand());
        for (int i = 0; i < seatsAndCards.length; i += 2) {
            Hand hand = new Hand(10);
            for (Card card : (Card[]) seatsAndCards[i + 1]) {
                hand.addCard(card);
            }
            // Evaluated once all the seat's cards are in, before the turn is advanced.
            hand.evaluate();
            hand.setSeat((HandPosition) seatsAndCards[i]);
            round.putHand(hand.getSeat(), hand);
        }
        // Makes the first unfinished hand active, as after a real deal.
        Croupier.getInstance().advanceTurn(round);
        return round;
    }

    /**
     * Wraps cards in one Card[], so each seat's cards stay one element of the Object varargs of
     * round.
     */
    private static Card[] cards(Card... cards) {
        return cards;
    }

    @Test
    public void eachSeatWithABetGetsTwoCardsFromTheDeckAndTheDealerTwoFromTheShoe() {
        // Bets by seat: seat 2 bets nothing, so it gets no hand.
        Round round = croupier.deal(10, 0, 30);
        assertEquals(2, round.getHand(Hand1).getCards().size());
        assertNull(round.getHand(Hand2));
        assertEquals(30, round.getHand(Hand3).getBet());
        assertEquals(100, round.getDeck().size());
        assertEquals(2, round.getDealerHand().getCards().size());
        assertSame(round.getDealerHand(), round.getHand(Dealer));
        assertTrue(round.getShoe().size() <= 414);
        // With no bet at any seat no round is dealt.
        assertNull(croupier.deal(0, 0, 0));
    }

    @Test
    public void theDealerDrawsBelowSeventeenAndStandsOnEverySeventeen() {
        // Dealer 10+2=12 draws FourSpade to 16, then TenHeart to 26 and busts; TwoClub stays in
        // the shoe.
        Round round = round(List.of(), List.of(FourSpade, TenHeart, TwoClub), cards(TenClub, TwoHeart), Hand1, cards(TenSpade, EightSpade));
        croupier.playDealer(round);
        assertEquals(List.of(TenClub, TwoHeart, FourSpade, TenHeart), round.getDealerHand().getCards());
        assertEquals(HandStatus.Bust, round.getDealerHand().getStatus());

        // Ace and six make a soft 17, so the dealer stands and FourSpade is not drawn.
        Round soft = round(List.of(), List.of(FourSpade), cards(AceClub, SixHeart), Hand1, cards(TenSpade, EightSpade));
        croupier.playDealer(soft);
        assertEquals(2, soft.getDealerHand().getCards().size());
        assertEquals(17, soft.getDealerHand().getFinalValue());
    }

    @Test
    public void aHitTakesOneCardAndABustEndsTheHand() {
        // Hand1 10+5 hits NineClub to 24 and busts; Hand2 10+2 hits TwoClub to 14.
        Round round = round(List.of(NineClub, TwoClub), List.of(), cards(TenClub, SevenHeart), Hand1, cards(TenSpade, FiveSpade), Hand2, cards(TenHeart, TwoHeart));
        croupier.hit(round);
        assertEquals(HandStatus.Bust, round.getHand(Hand1).getStatus());
        // stand returns true while another hand is still to play, and false on the last hand.
        assertTrue(croupier.stand(round));
        assertSame(round.getHand(Hand2), round.getActiveHand());
        croupier.hit(round);
        assertEquals(14, round.getHand(Hand2).getValue());
        assertFalse(round.getHand(Hand2).isFinished());
        assertFalse(croupier.stand(round));
    }

    @Test
    public void aSplitMakesTwoHandsOfOneCardEachPlusANewOneAndAcesStandAtOnce() {
        Round round = round(List.of(TwoClub, NineClub, ThreeClub), List.of(), cards(TenClub, SevenHeart), Hand2, cards(EightSpade, EightHeart));
        croupier.split(round);
        assertNull(round.getHand(Hand2));
        // Hand21 keeps EightHeart with TwoClub, and Hand22 EightSpade with ThreeClub.
        assertEquals(List.of(EightHeart, TwoClub), round.getHand(Hand21).getCards());
        assertEquals(List.of(EightSpade, ThreeClub), round.getHand(Hand22).getCards());
        assertTrue(round.getHand(Hand22).isSplit());
        assertSame(round.getHand(Hand21), round.getActiveHand());

        Round aces = round(List.of(NineClub, KingClub, FiveClub), List.of(), cards(TenClub, SevenHeart), Hand1, cards(AceSpade, AceHeart));
        croupier.split(aces);
        assertTrue(aces.getHand(Hand11).isFinished());
        assertTrue(aces.getHand(Hand12).isFinished());
        assertNull(aces.getHand(Hand11).getStatus());
        // Both split aces are finished at once, so no hand is left to play and advanceTurn returns
        // false.
        assertFalse(croupier.advanceTurn(aces));
    }

    @Test
    public void aSurrenderEndsTheHandAndPlayMovesOn() {
        Round round = round(List.of(), List.of(), cards(TenClub, SevenHeart), Hand1, cards(TenSpade, SixSpade), Hand3, cards(TenHeart, TwoHeart));
        // Hand1 surrenders and play skips the empty Hand2 to Hand3; the second call, on Hand3 with
        // no hand after it, returns false.
        assertTrue(croupier.surrender(round));
        assertEquals(HandStatus.Surrender, round.getHand(Hand1).getStatus());
        assertSame(round.getHand(Hand3), round.getActiveHand());
        assertFalse(croupier.surrender(round));
    }

    @Test
    public void aBlackjackFacingAnAceIsOfferedEvenMoneyOnceAndTheOfferSettlesIt() {
        Round round = round(List.of(), List.of(), cards(AceClub, SevenHeart), Hand1, cards(AceSpade, KingSpade), Hand2, cards(TenHeart, TwoHeart));
        assertSame(round.getHand(Hand1), round.getActiveHand());
        croupier.offerEvenMoney(round);
        Hand hand = round.getHand(Hand1);
        assertEquals(HandStatus.EvenMoney, hand.getStatus());
        // Hands are built with new Hand(10), and the insurance bet matches that 10.
        assertEquals(10, hand.getInsuranceBet());
        assertTrue(croupier.advanceTurn(round));
        assertSame(round.getHand(Hand2), round.getActiveHand());
        hand.settle(round.getDealerHand());
        assertEquals(HandStatus.EvenMoney, hand.getStatus());
        // Settling keeps the EvenMoney status and adds no payout.
        assertEquals(0, hand.getPayout());
    }

    @Test
    public void theRoundsPayoutAddsEveryHandsPayoutAndInsurance() {
        // Dealer A+K is blackjack: Hand1's blackjack pushes, and the insured Hand2 and Hand3 add
        // to the round's value of 30.
        Round round = round(List.of(), List.of(), cards(AceClub, KingHeart), Hand1, cards(AceSpade, KingSpade), Hand2, cards(TenHeart, NineHeart), Hand3, cards(TenClub, TenDiamond));
        round.getHand(Hand2).setInsured(true);
        round.getHand(Hand3).setInsured(true);
        croupier.settleRound(round);
        assertEquals(HandStatus.Push, round.getHand(Hand1).getStatus());
        assertEquals(30, round.getValue());

        Round stood = round(List.of(), List.of(), cards(TenClub, EightHeart), Hand1, cards(TenSpade, NineSpade));
        croupier.stand(stood);
        croupier.settleRound(stood);
        // settleRound leaves the dealer hand at Playing; the player's 19 against 18 gives a value
        // of 10.
        assertEquals(HandStatus.Playing, stood.getDealerHand().getStatus());
        assertEquals(10, stood.getValue());
    }
}
