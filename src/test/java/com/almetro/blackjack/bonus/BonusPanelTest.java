package com.almetro.blackjack.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.R;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The hourly bonus: the Bonus button counts down, a due bonus is collected in the bonus panel, and its
 * timer restarts; the next reminder, set when the game goes to the background, follows it.
 */
public class BonusPanelTest extends GameTest {

    @Test
    public void aDueHourlyBonusIsCollectedAndReminded() {
        Button bonus = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Bonus);
        assertTrue(bonus.getLabel(), bonus.getLabel().matches("59:\\d\\d"));
        GameState state = GameState.getInstance();
        state.setHourlyBonusStartTime(state.getHourlyBonusStartTime() - 20 * 60000);
        phone.frames(1);
        assertTrue(bonus.getLabel(), bonus.getLabel().matches("39:\\d\\d"));
        state.setHourlyBonusStartTime(state.getHourlyBonusStartTime() - 40 * 60000);
        phone.frames(1);
        assertEquals("Bonus", bonus.getLabel());

        phone.tap(770, 608); // Bonus: the panel slides up and the meter counts to the reward
        assertEquals(Screen.TimedBonus, ServiceLocator.getInstance().getButtonController().getState());
        int reward = state.getNextHourlyBonus();
        assertTrue(reward + " is an hourly reward", reward >= 500 && reward < 1500);
        assertEquals(0, state.getNextDailyBonus());
        phone.frames(400);
        phone.tap(480, 70); // Collect
        assertEquals(10000 + reward, state.getCredits());
        assertEquals(0, state.getNextHourlyBonus());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.text_toast);
        assertEquals(String.format("You collected %,d points.", reward), message.getText().toString());
        phone.tap(830, 496); // Close
        phone.frames(40);
        assertEquals(Screen.BaseGame, ServiceLocator.getInstance().getButtonController().getState());
        assertTrue(bonus.getLabel(), bonus.getLabel().matches("59:\\d\\d"));

        phone.pause();
        assertEquals(59, (phone.alarms().get("HourlyBonus").getTriggerAtMs() - System.currentTimeMillis()) / 60000);
    }
}
