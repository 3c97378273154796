package com.almetro.blackjack.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetro.blackjack.GameTest;
import com.almetro.blackjack.Spy;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.games.GamesService;
import com.almetro.framework.services.share.ShareService;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.ui.DialogService;
import com.almetro.framework.widgets.MenuItem;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The settings panel's five submenus, played by touch: each opens beside its button, closes on a second
 * press or is replaced by another, and each item reaches its service.
 */
public class SettingsSubmenuTest extends GameTest {

    private SettingsScreen settings;

    @Test
    public void everySubmenuItemDoesItsJob() {
        Spy spy = new Spy(DialogService.class, SocialService.class, GamesService.class, ShareService.class);
        settings = (SettingsScreen) ServiceLocator.getInstance().getSettingsScreen();
        phone.tap(56, 608);
        phone.frames(1);

        phone.tap(325, 439); // Audio: Sound On/Off, Music On/Off below it
        assertEquals(List.of("Sound On", "Music On"), checked());
        phone.tap(325, 315);
        phone.tap(325, 215);
        assertFalse(AudioSettings.getInstance().isAudioEnabled());
        assertFalse(AudioSettings.getInstance().isMusicEnabled());
        assertEquals(List.of("Sound Off", "Music Off"), checked());
        phone.tap(325, 365);
        phone.tap(325, 265);
        assertEquals(List.of("Sound On", "Music On"), checked());
        phone.tap(325, 439); // the same button again closes it
        assertFalse(settings.currentSubmenu != null && settings.currentSubmenu.isOpen());

        phone.tap(635, 439); // Google Play: sign in first
        assertEquals("Sign In Required", phone.dialogTexts().get(0));
        phone.tap("Sign In");
        spy.calls.clear();
        phone.tap(635, 439);
        assertEquals("googlePlay", settings.currentSubmenu.getTitle());
        for (int y = 365; y >= 215; y -= 50) { // the four leaderboard and achievement items each close it
            choose(635, y);
            assertFalse(settings.currentSubmenu.isOpen());
            phone.tap(635, 439);
        }
        phone.tap(635, 115);
        assertFalse(AudioSettings.getInstance().isCloudSaveEnabled());
        phone.tap(635, 165);
        assertTrue(AudioSettings.getInstance().isCloudSaveEnabled());
        assertEquals(List.of("Cloud Save On"), checked());

        phone.tap(635, 397); // Facebook, where the submenu leaves it uncovered: it replaces the submenu
        assertEquals("facebook", settings.currentSubmenu.getTitle());
        for (int y = 301; y >= 151; y -= 50) {
            choose(635, y);
        }

        phone.tap(900, 600); // a touch beside the submenu closes it
        assertFalse(settings.currentSubmenu.isOpen());
        phone.tap(635, 183); // Bonus notifications, opening upward
        phone.tap(635, 357);
        phone.tap(635, 257);
        assertEquals(List.of("Daily Alerts Off", "Hourly Alerts Off"), checked());
        phone.tap(635, 407);
        assertEquals(List.of("Daily Alerts On", "Hourly Alerts Off"), checked());

        phone.tap(635, 55); // Contact us, opening upward
        for (int y = 329; y >= 129; y -= 50) {
            choose(635, y);
        }

        assertEquals(List.of("showLeaderboards", "refreshPendingRequests", "showAchievements", "requestNotifications",
                "connect", "disconnect", "loadFriends", "showGiftsPopup",
                "openUrl[http://www.studio.example/blackjack21/#android]", "openUrl[https://www.facebook.com/ExampleGamePage]",
                "showRateGamePopup", "sendEmail[support@studio.example, Support Request, , support-screenshot.png]",
                "sendEmail[info@studio.example, General Question, ]"),
                spy.calls.stream().filter(call -> !call.matches("is.*|get.*|show(Dialog|ButtonDialog).*|clearRequests")).collect(Collectors.toList()));

        phone.pause(); // the choices are saved
        assertEquals("false", SecurePreferences.getInstance().read("disabledDailyNotifications"));
        assertEquals("true", SecurePreferences.getInstance().read("disabledHourlyNotifications"));
        assertEquals("true", SecurePreferences.getInstance().read("audioEnabled"));
    }

    /**
     * Taps an item and closes the dialog it may show (Facebook asks to connect, nothing to share yet).
     */
    private void choose(float x, float y) {
        phone.tap(x, y);
        if (phone.showingDialog() != null) {
            phone.back();
        }
    }

    private List<String> checked() {
        phone.frames(1);
        return settings.currentSubmenu.getItems().stream().filter(MenuItem::isChecked).map(MenuItem::getLabel).collect(Collectors.toList());
    }
}
