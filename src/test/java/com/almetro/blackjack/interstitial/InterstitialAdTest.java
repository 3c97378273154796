package com.almetro.blackjack.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;

import java.util.Date;
import java.util.List;

/**
 * The in-house offer: 12.5 minutes after install a panel arms it and the next Deal shows it instead
 * of the round; offline, a tap on it leads to the upgrade instructions; the next one waits
 * another 12.5 minutes and is closed by its button.
 */
public class InterstitialAdTest extends GameTest {

    private static final long MINUTES_13 = 13 * 60000;

    @Test
    public void theOfferShowsWhenDueAndCloses() {
        Interstitial offer = ServiceLocator.getInstance().getReminder();
        ButtonController buttons = ServiceLocator.getInstance().getButtonController();
        shadowOf((ConnectivityManager) phone.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        phone.pause();
        phone.resume(); // back in the game with no network
        GameSettings.getInstance().setInstallDate(new Date(System.currentTimeMillis() - MINUTES_13));
        openAndCloseBank();
        assertTrue(offer.isLoading());
        phone.tap(854, 46); // Deal
        assertTrue(offer.isShowing());
        assertEquals(Screen.LocalInterstitial, buttons.getState());
        assertFalse(GameState.getInstance().isRoundInProgress());
        assertEquals(1, GameState.getInstance().getInterstitialsShownToday());
        phone.frames(20); // it slides down
        phone.tap(480, 300); // on the offer
        assertFalse(offer.isShowing());
        assertEquals(Screen.BaseGame, buttons.getState());
        assertEquals(List.of("Upgrade", "Tap Upgrade in the bank to remove ads and unlock every table.", "Close"), phone.dialogTexts());
        phone.tap("Close");

        openAndCloseBank(); // shown a moment ago: not due
        assertFalse(offer.isLoading());
        GameState.getInstance().setLastInterstitialShown(new Date(System.currentTimeMillis() - MINUTES_13));
        openAndCloseBank();
        phone.tap(854, 46);
        assertTrue(offer.isShowing());
        assertEquals(2, GameState.getInstance().getInterstitialsShownToday());
        phone.frames(20);
        phone.tap(789, 508); // CloseInterstitial
        assertFalse(offer.isShowing());
        assertEquals(Screen.BaseGame, buttons.getState());
        assertNull(phone.showingDialog());
    }

    private void openAndCloseBank() {
        phone.tap(390, 608);
        phone.tap(771, 485);
    }
}
