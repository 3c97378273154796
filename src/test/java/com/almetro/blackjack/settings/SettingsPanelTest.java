/*
 * Drives the settings panel by tapping screen coordinates on the simulated phone from GameTest. It
 * checks the screen state, dialog texts, service calls and saved values that each button produces.
 * A spy records calls on the dialog, social and product store services, and the panel's support
 * screenshot is followed from opening to closing. The panel appears one frame after the Menu tap,
 * so every reopening taps Menu and then advances a frame. Buttons that leave through another
 * screen are followed by back and 60 frames before Menu is tapped again.
 */
package com.almetro.blackjack.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.Spy;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.products.ProductStore;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.ui.DialogService;
import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The settings panel's own buttons, played by touch from the Menu button (configuration.xml places them).
 */
public class SettingsPanelTest extends GameTest {

    @Test
    public void everyButtonDoesItsJob() {
        Spy spy = new Spy(DialogService.class, SocialService.class, ProductStore.class);
        SettingsScreen settings = (SettingsScreen) ServiceLocator.getInstance().getSettingsScreen();
        // Credits are set to 1234 so the test can show that the failed upgrade leaves them alone
        // and that reset brings them back to 10,000.
        GameState.getInstance().setCredits(1234);

        phone.tap(56, 608); // Menu: the screenshot is taken on the next frame, then the panel shows
        assertFalse(settings.isVisible());
        // One frame is needed because the screenshot is taken on that frame and only then is the
        // panel shown.
        phone.frames(1);
        assertTrue(settings.isVisible());
        assertEquals(Screen.Settings, ServiceLocator.getInstance().getButtonController().getState());
        assertEquals("support-screenshot.png", settings.supportScreenshotPath);
        // The screenshot file exists while the panel is open. Closing deletes it and clears the
        // path, as checked at the end.
        assertTrue(Gdx.files.external(settings.supportScreenshotPath).exists());

        phone.tap(325, 55); // Rate
        assertEquals("Rate Blackjack", phone.dialogTexts().get(0));
        phone.tap("Cancel");
        phone.tap(325, 119); // Upgrade, online: the purchase flow runs and the store answers unpaid
        // The store's refusal shows only in the IAB log tag, and the credit check confirms nothing
        // was granted.
        assertTrue(ShadowLog.getLogsForTag("IAB").stream().anyMatch(log -> log.msg.startsWith("Unsuccessful purchase attempt for SKU blackjack_21_upgrade")));
        assertEquals(1234, GameState.getInstance().getCredits());
        // Gifts and Invite each raise a dialog first, which is cancelled before the next tap.
        phone.tap(635, 311); // Gifts, Invite: not connected, Facebook asks first
        phone.tap("Cancel");
        phone.tap(635, 247);
        phone.tap("Cancel");
        phone.tap(635, 119); // More games
        // containsAll ignores order and extra calls, and on failure the message prints the whole
        // call list.
        assertTrue(spy.calls.toString(), spy.calls.containsAll(List.of("showRateGamePopup", "showGiftsPopup", "loadFriends", "showMoreGames")));

        phone.tap(325, 247); // Reset points, then confirm
        // dialogTexts lists the title, the message, then the buttons.
        assertEquals(List.of("Reset Points", "Start again with the starting points?", "Cancel", "OK"), phone.dialogTexts());
        phone.tap("OK");
        assertEquals(10000, GameState.getInstance().getCredits());
        assertTrue(spy.calls.toString(), spy.calls.contains("showPopup[Points Reset, Your points were reset., []]"));

        phone.tap(325, 183); // Statistics
        // Statistics hides the settings panel, and its own Close returns to the base game, not to
        // settings.
        assertFalse(settings.isVisible());
        assertEquals(Screen.Statistics, ServiceLocator.getInstance().getButtonController().getState());
        phone.tap(786, 512); // its Close
        assertEquals(Screen.BaseGame, ServiceLocator.getInstance().getButtonController().getState());

        phone.tap(56, 608);
        phone.frames(1);
        // Change table hides the panel and hands input to the table navigator.
        phone.tap(325, 375); // Change table
        assertFalse(settings.isVisible());
        assertTrue(ServiceLocator.getInstance().getTableNavigator().isInputAllowed());
        phone.back();
        phone.frames(60);

        phone.tap(56, 608);
        phone.frames(1);
        phone.tap(325, 311); // Get points
        assertTrue(ServiceLocator.getInstance().getStoreScreen().isOpen());
        phone.back();
        phone.frames(60);

        phone.tap(56, 608);
        phone.frames(1);
        // The path is copied first because Close sets the field to null, and the file is then
        // checked as deleted.
        String screenshot = settings.supportScreenshotPath;
        phone.tap(766, 512); // Close
        assertFalse(settings.isVisible());
        assertEquals(Screen.BaseGame, ServiceLocator.getInstance().getButtonController().getState());
        assertNull(settings.supportScreenshotPath);
        assertFalse(Gdx.files.external(screenshot).exists());
    }

    @Test
    public void closingThePanelSetsTheRewardFlag() {
        // The flag starts false, so only closing the panel can have set it.
        GameSettings.getInstance().setRewardFlag(false);
        phone.tap(56, 608); // Menu
        phone.frames(1);
        phone.tap(766, 512); // Close
        assertTrue(GameSettings.getInstance().getRewardFlag());
    }
}
