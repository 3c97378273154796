/*
 * Plays blackjack rounds through taps on the bottom button row (y 46) and checks cards, statuses,
 * credits, meters and statistics. Each test first records credits or counters, then calls deal()
 * with a predicate on the coming Round and the seats to bet on, and asserts on the differences.
 * Each seat bets 10, so three seats cost 30. Taps are followed by enough frames for cards and
 * payouts to finish before anything is read. Two tests drive a card sprite and the hand marker
 * directly, without betting.
 */
package com.almetro.blackjack;

import static com.almetro.blackjack.model.HandPosition.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.cardanimation.CardAnimationService;
import com.almetro.blackjack.cardanimation.CardSprite;
import com.almetro.blackjack.cardanimation.HandIndicatorService;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.round.Hand;
import com.almetro.blackjack.round.HandStatus;
import com.almetro.blackjack.round.Round;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.services.ServiceLocator;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A round played by touch on the first table (10 chips): Deal, Hit and Stand with the dealer
 * standing and every hand settled; then Double, Split, even money and insurance against an ace,
 * and Surrender, each on a hand where the game offers it. The game's random source is seeded so
 * that the next deal gives such a hand. Dealt cards come to rest, also when drawn before the frame
 * rate is known, and the hand marker reports each arrival.
 */
public class RoundTest extends GameTest {

    /**
     * Both singletons live for the whole process, so tests measure differences from values read
     * before dealing, not absolute values.
     */
    private final GameState game = GameState.getInstance();
    private final StatisticsState statistics = StatisticsState.getInstance();

    private static Card card(Round round, HandPosition seat, int index) {
        return round.getHand(seat).getCards().get(index);
    }

    /**
     * Scores any set of cards with the game's own rule. The predicates use it with
     * r.getDeck().get(0), the next card in the deck, to know in advance what a hit or a double
     * will make.
     */
    private static int total(Card... cards) {
        return Hand.computeValue(Arrays.asList(cards));
    }

    @Test
    public void threeHandsAreDealtPlayedAndSettled() {
        long credits = game.getCredits();
        long hands = statistics.getHandsPlayed();
        long won = statistics.getHandsWon();
        // The dealer stands on its two cards; Hand1 has blackjack; Hand2 plus the next card beats
        // the dealer without reaching 21; Hand3 ties the dealer. Playing this gives one blackjack,
        // one win and one push.
        Round round = deal(r -> dealerStands(r) && r.getHand(Hand1).getStatus() == HandStatus.Blackjack
                && total(card(r, Hand2, 0), card(r, Hand2, 1), r.getDeck().get(0)) > r.getDealerHand().getValue()
                && total(card(r, Hand2, 0), card(r, Hand2, 1), r.getDeck().get(0)) < 21
                && r.getHand(Hand3).getValue() == r.getDealerHand().getValue(), 1, 2, 3);
        CardAnimationService cards = ServiceLocator.getInstance().getCardAnimationService();
        assertEquals(credits - 30, game.getCredits());
        for (HandPosition seat : new HandPosition[] {Hand1, Hand2, Hand3, Dealer}) {
            assertEquals(2, cards.getCards(seat).size());
        }
        // The dealer's second card stays face down until the dealer plays; it is turned at the
        // end, as checked below.
        assertFalse(cards.getCards(Dealer).get(0).isFaceDown());
        assertTrue(cards.getCards(Dealer).get(1).isFaceDown());

        phone.tap(854, 46); // Hit, the second hand
        // The 60 frames let the drawn card land before Stand is tapped. The first hand has
        // blackjack, so play starts at the second hand.
        phone.frames(60);
        assertEquals(3, cards.getCards(Hand2).size());
        phone.tap(702, 46); // Stand
        phone.frames(30);
        phone.tap(702, 46); // Stand, the third hand: the dealer stands and the hands are paid
        phone.frames(120);
        assertFalse(cards.getCards(Dealer).get(1).isFaceDown());
        // The dealer stands, so it draws nothing and keeps two cards.
        assertEquals(2, round.getDealerHand().getCards().size());
        assertEquals(HandStatus.Blackjack, round.getHand(Hand1).getStatus());
        assertEquals(HandStatus.Win, round.getHand(Hand2).getStatus());
        assertEquals(HandStatus.Push, round.getHand(Hand3).getStatus());
        // Blackjack returns 10 plus 15 at 3:2, the win returns 10 plus 10, and the push returns
        // its 10: 30 is staked and 55 comes back.
        assertEquals(credits - 30 + 25 + 20 + 10, game.getCredits());
        assertEquals(game.getCredits(), ServiceLocator.getInstance().getHud().getElement("BalanceMeter").getTime());
        // The win meter shows only the gain: 15 from the blackjack plus 10 from the win. The push
        // adds nothing.
        assertEquals(15 + 10, ServiceLocator.getInstance().getHud().getElement("WinMeter").getTime());
        assertEquals(hands + 3, statistics.getHandsPlayed());
        // Three hands are played but only two count as won, because a push is not a win.
        assertEquals(won + 2, statistics.getHandsWon());

        phone.tap(94, 46); // New game
        phone.frames(120);
        assertTrue(game.isWaitingForBets());
        assertEquals(0, game.getTotalBet());
        assertFalse(ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Deal).isHidden());
    }

    @Test
    public void aDoubledHandTakesOneCardAndWinsTwice() {
        long credits = game.getCredits();
        long doubled = statistics.getHandsDoubled();
        // The hand is at most 11, and the next card from the deck must make a total that beats the
        // dealer, so the doubled hand wins.
        Round round = deal(r -> dealerStands(r) && r.getHand(Hand1).getValue() <= 11
                && total(card(r, Hand1, 0), card(r, Hand1, 1), r.getDeck().get(0)) > r.getDealerHand().getValue(), 1);
        phone.tap(550, 46); // Double
        phone.frames(120);
        assertEquals(3, round.getHand(Hand1).getCards().size());
        assertEquals(HandStatus.Win, round.getHand(Hand1).getStatus());
        // 10 is bet, doubling stakes 10 more, and the win pays 40 on the doubled stake of 20.
        assertEquals(credits - 20 + 40, game.getCredits());
        assertEquals(doubled + 1, statistics.getHandsDoubled());
    }

    @Test
    public void aPairIsSplitIntoTwoHandsPlayedInTurn() {
        long credits = game.getCredits();
        // After the split, one hand keeps card 1 and gets deck card 0, and the other keeps card 0
        // and gets deck card 2. Both totals must beat the dealer while staying under 21. Aces are
        // left out.
        Round round = deal(r -> dealerStands(r) && r.getHand(Hand1).isPair() && !r.getHand(Hand1).startsWithAce()
                && total(card(r, Hand1, 1), r.getDeck().get(0)) > r.getDealerHand().getValue() && total(card(r, Hand1, 1), r.getDeck().get(0)) < 21
                && total(card(r, Hand1, 0), r.getDeck().get(2)) > r.getDealerHand().getValue() && total(card(r, Hand1, 0), r.getDeck().get(2)) < 21, 1);
        phone.tap(398, 46); // Split
        phone.frames(60);
        // The split puts a second 10 on the table, so the stake is 20 while the two hands play.
        assertEquals(credits - 20, game.getCredits());
        assertEquals(2, round.getHand(Hand11).getCards().size());
        assertEquals(2, round.getHand(Hand12).getCards().size());
        phone.tap(702, 46); // Stand, the first hand
        phone.frames(30);
        phone.tap(702, 46); // Stand, the second
        phone.frames(120);
        assertEquals(HandStatus.Win, round.getHand(Hand11).getStatus());
        assertEquals(HandStatus.Win, round.getHand(Hand12).getStatus());
        assertEquals(credits - 20 + 40, game.getCredits());
    }

    @Test
    public void againstAnAceABlackjackTakesEvenMoneyAndAnotherHandInsurance() {
        long credits = game.getCredits();
        Round round = deal(r -> r.getDealerHand().startsWithAce() && r.getDealerHand().getStatus() == HandStatus.Blackjack
                && r.getHand(Hand1).getStatus() == HandStatus.Blackjack && r.getHand(Hand2).getStatus() == null, 1, 2);
        assertFalse(ServiceLocator.getInstance().getButtonController().getButton(ButtonType.EvenMoney).isHidden());
        phone.tap(398, 46); // Even money: the bet and as much again at once
        phone.frames(30);
        assertEquals(credits - 20 + 20, game.getCredits());
        assertFalse(ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Insure).isHidden());
        phone.tap(550, 46); // Insure the second hand: half its bet, paid 2:1 on the dealer's blackjack
        phone.frames(120);
        assertEquals(HandStatus.EvenMoney, round.getHand(Hand1).getStatus());
        assertEquals(HandStatus.Lose, round.getHand(Hand2).getStatus());
        // Even money gives 20 for Hand1. The insurance costs 5 and returns 15 (5 plus 10 at 2:1).
        // Hand2 loses its 10 to the dealer's blackjack. Net +10.
        assertEquals(credits - 20 + 20 - 5 + 15, game.getCredits());
    }

    @Test
    public void aSurrenderedHandGetsHalfItsBetBack() {
        long credits = game.getCredits();
        long surrendered = statistics.getHandsSurrendered();
        // No ace and no dealer blackjack, so the hand is offered surrender at once. Insurance
        // comes first only against an ace.
        Round round = deal(r -> !r.getDealerHand().startsWithAce() && r.getDealerHand().getStatus() == null
                && r.getHand(Hand1).getValue() == 16, 1);
        phone.tap(246, 46); // Surrender
        phone.frames(60);
        assertEquals(HandStatus.Surrender, round.getHand(Hand1).getStatus());
        // 10 is staked and half of it, 5, comes back.
        assertEquals(credits - 10 + 5, game.getCredits());
        assertEquals(surrendered + 1, statistics.getHandsSurrendered());
        // The only hand was surrendered, so the round ends without the dealer playing.
        assertFalse(game.isRoundInProgress());
    }

    @Test
    public void dealtCardsComeToRest() {
        deal(GameTest::dealerStands, 1);
        for (HandPosition seat : new HandPosition[] {Hand1, Dealer}) {
            for (CardSprite card : ServiceLocator.getInstance().getCardAnimationService().getCards(seat)) {
                assertFalse(card.getCard() + " is still moving", card.isMoving());
            }
        }
    }

    @Test
    public void aCardDrawnBeforeTheFrameRateIsKnownReachesItsPlace() {
        // The sprite is built directly, not dealt, so the test drives only the animation. It must
        // end exactly on (100, 0), with alpha within 0.01 of 0.5.
        CardSprite card = new CardSprite(Card.AceSpade, Hand1);
        card.setPosition(0, 0);
        card.animateTo(new Vector2(100, 0), 0.5f, 0.5f, 0.25f, false);
        drawFrames(card, false);
        assertTrue(card.isFinished());
        assertEquals(new Vector2(100, 0), new Vector2(card.getX(), card.getY()));
        assertEquals(0.5f, card.getColor().a, 0.01f);
    }

    @Test
    public void aMarkerMoveStartedOnArrivalReportsItsOwnArrival() {
        deal(GameTest::dealerStands, 1, 2, 3);
        HandIndicatorService marker = ServiceLocator.getInstance().getHandIndicator();
        List<HandPosition> arrivals = new ArrayList<>();
        // The second move starts inside the first one's arrival callback. Both arrivals must be
        // reported, in order, within 60 frames (one second of game time), and the two moves take
        // 0.25 s each.
        marker.moveTo(Hand2, 0.25f, false, shown -> {
            arrivals.add(Hand2);
            marker.moveTo(Hand3, 0.25f, false, alsoShown -> arrivals.add(Hand3));
        });
        phone.frames(60);
        assertEquals(List.of(Hand2, Hand3), arrivals);
    }
}
