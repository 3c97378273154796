package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.popup.PopupService;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Betting on the first table (limit 500 a box): a chip is chosen and tapped onto the bet boxes, the
 * bets are cleared; a chip that would take a box past the table limit, or the bets past the credits,
 * is refused with a message at the box. The credits are taken when the cards are dealt. A chip
 * settles at its target, also at the alpha it has and before the frame rate is known.
 */
public class BetTest extends GameTest {

    @Test
    public void chipsArePlacedClearedAndRefusedPastTheLimitOrTheCredits() {
        GameState game = GameState.getInstance();
        Spy popups = new Spy(PopupService.class);

        phone.tap(132, 46); // Chip2
        assertEquals(Chip.Chip20, game.getSelectedChip());
        assertTrue(ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Chip2).isEffectActive());
        phone.tap(841, 240); // BetBox1, twice
        phone.tap(841, 240);
        phone.tap(481, 158); // BetBox2
        assertEquals(40, game.getFirstBet());
        assertEquals(20, game.getSecondBet());
        assertEquals(10000, game.getCredits());
        phone.tap(702, 46); // ClearBets
        assertEquals(0, game.getTotalBet());

        phone.tap(360, 46); // Chip5: 500, the table's limit
        phone.tap(126, 239); // BetBox3
        phone.tap(126, 239);
        assertEquals(500, game.getThirdBet());
        assertEquals(List.of(Localizer.getString("message.hand.limit.message")), messages(popups));
        game.setCredits(900);
        phone.tap(841, 240); // 500 more would make 1000 bet of 900
        assertEquals(0, game.getFirstBet());
        assertEquals(Localizer.getString("message.no.points.message"), messages(popups).get(1));

        phone.tap(854, 46); // Deal
        assertEquals(400, game.getCredits());
    }

    /**
     * The messages shown at the bet boxes: show[bounds, message, duration].
     */
    private static List<String> messages(Spy popups) {
        return popups.calls.stream().filter(call -> call.startsWith("show[")).map(call -> call.split(", ")[1]).collect(Collectors.toList());
    }

    @Test
    public void aChipSettlesAtItsTargetAtItsOwnAlphaAndBeforeTheFrameRateIsKnown() {
        com.almetro.blackjack.view.chips.Chip chip = new com.almetro.blackjack.view.chips.Chip(Chip.Chip10.getSprite(), Chip.Chip10, null);
        chip.moveTo(new Vector2(100, 50), 1f, 0.25f, false); // opaque, as it is
        drawFrames(chip, true);
        assertTrue(chip.isSettled());

        chip.finish();
        chip.moveTo(new Vector2(0, 50), 0.5f, 0.25f, false);
        drawFrames(chip, false);
        assertTrue(chip.isSettled());
        assertEquals(new Vector2(0, 50), new Vector2(chip.getX(), chip.getY()));
        assertEquals(0.5f, chip.getColor().a, 0.01f);
    }
}
