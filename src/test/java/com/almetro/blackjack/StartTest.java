package com.almetro.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.config.Screen;
import com.almetro.framework.services.ServiceLocator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: MainActivity shows its splash until the game screen has loaded, then the table.
 */
public class StartTest extends GameTest {

    @Test
    public void theSplashGivesWayToTheTable() {
        MainActivity activity = (MainActivity) phone.getActivity();
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.dialog));
        assertFalse(activity.dialog.isShowing());
        assertEquals(Screen.BaseGame, ServiceLocator.getInstance().getButtonController().getState());
    }
}
