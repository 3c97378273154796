/*
 * Checks a blackjack hand's totals, statuses, payouts and strategy hints by building hands and
 * settling them against a dealer hand built the same way. The helper adds the cards, evaluates and
 * stands, so most hands are closed before anything is asserted. Tests that need a split hand set
 * the split flag before adding cards and evaluate without standing. Payouts are read only after
 * settle has been called with the dealer hand.
 */
package com.almetro.blackjack.round;

import static com.almetro.blackjack.model.Card.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.model.Card;

import org.junit.Test;

/**
 * A hand's total, blackjack and bust, and what it is paid against the dealer's hand: 3:2 for a
 * blackjack, the bet for a win (twice when doubled), nothing on a push or a loss, insurance 2:1.
 */
public class HandTest {

    /**
     * Builds a finished hand. All cards go in before evaluate, so value and status are worked out
     * from the full hand, and stand then closes it to further cards.
     */
    static Hand hand(long bet, Card... cards) {
        Hand hand = new Hand(bet);
        for (Card card : cards) {
            hand.addCard(card);
        }
        hand.evaluate();
        hand.stand();
        return hand;
    }

    @Test
    public void anAceCountsElevenUnlessThatBusts() {
        // Ace and six count 11+6=17. Adding a ten would make 27, so the ace drops to 1, and
        // 1+6+10=17 again.
        assertEquals(17, hand(10, AceSpade, SixHeart).getValue());
        assertEquals(17, hand(10, AceSpade, SixHeart, TenClub).getValue());
        // Two aces cannot both be 11: 11+1+9=21, and the pair alone is 11+1=12.
        assertEquals(21, hand(10, AceSpade, AceHeart, NineClub).getValue());
        assertEquals(12, hand(10, AceSpade, AceHeart).getValue());
    }

    @Test
    public void twentyOneIsBlackjackOnlyOnTheFirstTwoCardsOfAnUnsplitHand() {
        assertEquals(HandStatus.Blackjack, hand(10, AceSpade, KingHeart).getStatus());
        // Three sevens make 21, but the status stays null, so twenty-one on three cards is not a
        // blackjack.
        assertNull(hand(10, SevenSpade, SevenHeart, SevenClub).getStatus());
        // The split flag is set before the cards arrive. Ace plus king then gives no Blackjack
        // status, yet evaluate alone finishes the hand at 21 without a stand call.
        Hand split = new Hand(10);
        split.setSplit(true);
        split.addCard(AceSpade);
        split.addCard(KingHeart);
        split.evaluate();
        assertNull(split.getStatus());
        assertTrue(split.isFinished());
        // 10+6+9=25 goes over 21 and is Bust.
        assertEquals(HandStatus.Bust, hand(10, TenSpade, SixHeart, NineClub).getStatus());
    }

    @Test
    public void aWinPaysTheBetADoubledWinTwiceAPushAndALossNothing() {
        // The dealer stands on 10+8=18 against player totals of 19, 19, 18 and 17.
        Hand dealer = hand(0, TenClub, EightClub);
        Hand win = hand(100, TenSpade, NineHeart);
        Hand doubled = hand(100, TenSpade, NineHeart);
        // Doubled is set after the helper has already stood the hand, and the payout still
        // doubles, so settle reads the flag at settlement.
        doubled.setDoubled(true);
        Hand push = hand(100, TenSpade, EightHeart);
        Hand loss = hand(100, TenSpade, SevenHeart);
        for (Hand hand : new Hand[] {win, doubled, push, loss}) {
            hand.settle(dealer);
        }
        assertEquals(HandStatus.Win, win.getStatus());
        // Payout holds the winnings only: a win on 100 gives 100, and a push gives 0 rather than
        // the returned stake.
        assertEquals(100, win.getPayout());
        assertEquals(200, doubled.getPayout());
        assertEquals(HandStatus.Push, push.getStatus());
        assertEquals(0, push.getPayout());
        assertEquals(HandStatus.Lose, loss.getStatus());
        assertEquals(0, loss.getPayout());
    }

    @Test
    public void blackjackPaysThreeToTwoRoundedDown() {
        Hand blackjack = hand(5, AceSpade, QueenHeart);
        blackjack.settle(hand(0, TenClub, EightClub));
        assertEquals(HandStatus.Blackjack, blackjack.getStatus());
        // A bet of 5 at 3:2 is 7.5, and the expected 7 shows the fraction is dropped.
        assertEquals(7, blackjack.getPayout());
    }

    @Test
    public void bustAndSurrenderLoseEvenWhenTheDealerBusts() {
        // The dealer busts on 10+6+9=25. The player's bust hand also totals 25, and the
        // surrendered hand sits at 16.
        Hand dealer = hand(0, TenClub, SixClub, NineClub);
        Hand bust = hand(100, TenSpade, SixHeart, NineHeart);
        Hand surrendered = hand(100, TenSpade, SixHeart);
        surrendered.surrender();
        bust.settle(dealer);
        surrendered.settle(dealer);
        assertEquals(HandStatus.Bust, bust.getStatus());
        assertEquals(HandStatus.Surrender, surrendered.getStatus());
        assertEquals(0, bust.getPayout() + surrendered.getPayout());
    }

    @Test
    public void aDealerBlackjackPushesABlackjackBeatsTwentyOneAfterASplitAndPaysInsuranceOnce() {
        Hand dealer = hand(0, AceClub, KingClub);
        Hand blackjack = hand(100, AceSpade, QueenHeart);
        Hand split = new Hand(100);
        split.setSplit(true);
        split.addCard(AceSpade);
        split.addCard(KingHeart);
        // This split hand is evaluated but never stood. Against the dealer's ace-king it settles
        // as Lose, so 21 after a split counts below the dealer's blackjack.
        split.evaluate();
        // With a bet of 101 the expected 150 is three times 50, which is half of 101 with the
        // fraction dropped. Settle is called twice on this hand, and the insurance still matches a
        // single payment.
        Hand insured = hand(101, TenSpade, NineHeart);
        insured.setInsured(true);
        blackjack.settle(dealer);
        split.settle(dealer);
        insured.settle(dealer);
        insured.settle(dealer);
        assertEquals(HandStatus.Push, blackjack.getStatus());
        assertEquals(HandStatus.Lose, split.getStatus());
        assertEquals(HandStatus.Lose, insured.getStatus());
        assertEquals(150, insured.getInsurancePayout());
    }

    @Test
    public void onlyTwoEqualCardsOfAnUnsplitHandArePairsAndABlackjackCannotDouble() {
        // King and ten form a pair, so cards are compared by their count of ten, not by rank.
        assertTrue(hand(10, KingSpade, TenHeart).isPair());
        assertFalse(hand(10, KingSpade, NineHeart).isPair());
        Hand split = new Hand(10);
        split.setSplit(true);
        split.addCard(EightSpade);
        split.addCard(EightHeart);
        // Eights after a split are not a pair, yet the split hand may still double on its two
        // cards.
        assertFalse(split.isPair());
        assertTrue(split.canDouble());
        // A blackjack cannot double, and neither can a hand of three cards.
        assertFalse(hand(10, AceSpade, KingHeart).canDouble());
        assertFalse(hand(10, TwoSpade, ThreeHeart, FourClub).canDouble());
    }

    @Test
    public void theHintFollowsTheStrategyTable() {
        Hand dealerTen = hand(0, TenClub, SevenClub);
        // Against the ten-seven dealer hand, 16 on two cards gets Surrender, but the same 16
        // reached on three cards gets Hit.
        assertEquals(HandAction.SurrenderHand, hand(10, TenSpade, SixHeart).chooseAction(dealerTen));
        assertEquals(HandAction.HitHand, hand(10, TenSpade, TwoHeart, FourClub).chooseAction(dealerTen));
        assertEquals(HandAction.SplitHand, hand(10, EightSpade, EightHeart).chooseAction(hand(0, SixClub, TenClub)));
        assertEquals(HandAction.DoubleHand, hand(10, AceSpade, SixHeart).chooseAction(hand(0, FiveClub, TenClub)));
        // Nineteen against a dealer hand led by an ace is told to decline.
        assertEquals(HandAction.DeclineHand, hand(10, TenSpade, NineHeart).chooseAction(hand(0, AceClub, TenClub)));
        // Once insurance has been declined, the ace-led dealer no longer prompts DeclineHand, and
        // 16 gets Surrender instead.
        Hand declined = hand(10, TenSpade, SixHeart);
        declined.setDeclinedInsurance(true);
        assertEquals(HandAction.SurrenderHand, declined.chooseAction(hand(0, AceClub, SixClub)));
    }
}
