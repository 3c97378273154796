/*
 * Shows a slide-up panel for two timed credit bonuses, daily and hourly, whose countdowns live in
 * GameState as a start time plus the milliseconds remaining. show places the panel below the
 * screen and marks it active. Each update then slides it up 30 units per frame, rolls a random
 * amount for any bonus whose countdown has passed, and plays that bonus's HUD meter. render draws
 * either the meter or the time left, and it enables the collect button once a ready bonus's meter
 * has reached its amount and no meter is still playing. Collecting adds the pending amounts to the
 * credits and restarts the timers. close sets a flag so that update slides the panel down and
 * hides it, restoring the previous button screen; pause also hides it and schedules reminder
 * notifications.
 */
package com.almetro.blackjack.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.blackjack.GameConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.blackjack.hud.TextElement;
import com.almetro.framework.components.Component;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.SpriteHelper;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.NotificationService;
import com.almetro.framework.util.IdGenerator;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BonusScreen implements BonusPanel, Component {

    private static final long DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final long HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    private static final long WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);

    /**
     * Bounds passed to IdGenerator.nextInt when an hourly amount is rolled; the daily pair below
     * is used the same way.
     */
    private static final int HOURLY_MIN_REWARD = 500;
    private static final int HOURLY_MAX_REWARD = 1500;

    private static final int DAILY_MIN_REWARD = 1500;
    private static final int DAILY_MAX_REWARD = 5000;

    /**
     * Y of the overlay strip when the panel is fully up. bounds.y is kept at this value plus the
     * panel's y, so it is 452 - 534 = -82 when the panel is fully down.
     */
    private static final float SLIDE_TOP_Y = 452;

    /**
     * active gates update and render. closing switches update from sliding up and playing the
     * meters to sliding down.
     */
    private boolean active = false;
    private boolean closing = false;

    /**
     * Button screen captured in show and handed back to the button controller by hideBonus.
     */
    private Screen previousScreen;

    private Sprite background;
    private Sprite panel;
    /**
     * Overlay strip drawn over the panel in overlayColor; it moves in step with the panel.
     */
    private Rectangle bounds;
    private Color overlayColor;

    private BitmapFont titleFont;
    private BitmapFont headingFont;
    private BitmapFont amountFont;

    /**
     * Created without a texture in create and passed to SpriteHelper.drawBox for the overlay
     * strip.
     */
    private TextureRegion backgroundRegion;

    private Button closeButton;
    private Button collectButton;

    /**
     * HUD meters looked up by name in create; their time is compared with the pending amounts in
     * GameState.
     */
    private TextElement dailyMeter;
    private TextElement hourlyMeter;

    @Override
    public void update(float delta) {
        if (!active) {
            return;
        }

        if (!closing) {
            // An amount is rolled only when its countdown is below zero and nothing is pending, so
            // later frames reuse the stored amount until it is collected.
            if (getDailyRemainingMillis() < 0 && GameState.getInstance().getNextDailyBonus() == 0) {
                rollDailyReward();
            }
            if (getHourlyRemainingMillis() < 0 && GameState.getInstance().getNextHourlyBonus() == 0) {
                rollHourlyReward();
            }

            // Slide-up moves 30 units per frame regardless of delta. From show's -534 it takes 18
            // frames: after 17 the panel is at -24, and the 18th step reaches 6, which is clamped
            // to 0.
            if (panel.getY() < 0) {
                panel.setY(panel.getY() + 30);
                bounds.setY(bounds.getY() + 30);
                if (panel.getY() > 0) {
                    panel.setY(0);
                    // Snaps the strip to its resting height along with the clamped panel.
                    bounds.setY(SLIDE_TOP_Y);
                }
            } else {
                // Meters run only once the panel is fully up.
                if (GameState.getInstance().getNextHourlyBonus() > 0) {
                    // show resets each meter's time to 0, so the count starts once per showing.
                    // After it finishes, its time equals the pending amount and it is not
                    // restarted. Music is muted here, and hideBonus turns it back up.
                    if (!hourlyMeter.isPlaying() && hourlyMeter.getTime() != GameState.getInstance().getNextHourlyBonus()) {
                        ServiceLocator.getInstance().getAudioService().setMusicVolume(0f);
                        hourlyMeter.start(GameState.getInstance().getNextHourlyBonus(), 5.781f);
                    }

                    if (hourlyMeter.isPlaying()) {
                        hourlyMeter.update(delta);
                    }
                }

                // Same as the hourly meter, for the daily amount; both meters can play at once.
                if (GameState.getInstance().getNextDailyBonus() > 0) {
                    if (!dailyMeter.isPlaying() && dailyMeter.getTime() != GameState.getInstance().getNextDailyBonus()) {
                        ServiceLocator.getInstance().getAudioService().setMusicVolume(0f);
                        dailyMeter.start(GameState.getInstance().getNextDailyBonus(), 5.781f);
                    }

                    if (dailyMeter.isPlaying()) {
                        dailyMeter.update(delta);
                    }
                }
            }
        } else {
            // Slide-down mirrors the slide-up. From 0, 18 steps reach -540, which is clamped to
            // -534; the next frame fails this test and hides the panel.
            if (panel.getY() > -panel.getHeight()) {
                panel.setY(panel.getY() - 30);
                bounds.setY(bounds.getY() - 30);

                if (panel.getY() < -panel.getHeight()) {
                    panel.setY(-panel.getHeight());
                    bounds.setY(panel.getY() + SLIDE_TOP_Y);
                }
            } else {
                hideBonus();
                // Sets the reward flag to the opposite of the reminder's loading state.
                GameSettings.getInstance().setRewardFlag(!ServiceLocator.getInstance().getReminder().isLoading());
            }
        }
    }

    @Override
    public void render(float delta, SpriteBatch batch) {
        if (!active) {
            return;
        }

        // Draw order is the dimming background, the panel, the overlay strip, then the text on
        // top.
        background.draw(batch);

        panel.draw(batch);
        SpriteHelper.drawBox(batch, backgroundRegion,
                bounds.x, bounds.y, bounds.width, bounds.height,
                overlayColor, overlayColor, false);

        // Text y values are offsets from the panel's current y, so all text slides with it. x 104
        // and width 752 centre the text in the 772-wide panel at x 94, since both centres fall at
        // 480.
        titleFont.drawWrapped(batch, Localizer.getString("bonus.title"),
                104, 514 + panel.getY(), 752, HAlignment.CENTER);

        // When ready, the meter is shown. Otherwise the time left is shown, which is positive in
        // that branch, so splitDuration gets no negative input.
        if (isDailyReady()) {
            headingFont.drawWrapped(batch, Localizer.getString("bonus.daily.bonus.label"),
                    104, 365 + panel.getY(), 752, HAlignment.CENTER);
            dailyMeter.render(batch, 0, panel.getY());
        } else {
            headingFont.drawWrapped(batch, Localizer.getString("bonus.next.daily.bonus.label"),
                    104, 365 + panel.getY(), 752, HAlignment.CENTER);
            String nextDailyText = formatDuration(splitDuration(getDailyRemainingMillis()));
            amountFont.drawWrapped(batch, nextDailyText,
                    104, 333 + panel.getY(), 752, HAlignment.CENTER);
        }

        if (isHourlyReady()) {
            headingFont.drawWrapped(batch, Localizer.getString("bonus.hourly.bonus.label"),
                    104, 247 + panel.getY(), 752, HAlignment.CENTER);
            hourlyMeter.render(batch, 0, panel.getY());
        } else {
            headingFont.drawWrapped(batch, Localizer.getString("bonus.next.hourly.bonus.label"),
                    104, 247 + panel.getY(), 752, HAlignment.CENTER);
            String nextHourlyText = formatDuration(splitDuration(getHourlyRemainingMillis()));
            amountFont.drawWrapped(batch, nextHourlyText,
                    104, 212 + panel.getY(), 752, HAlignment.CENTER);
        }

        // Buttons appear only when the panel is fully up.
        if (panel.getY() == 0) {
            closeButton.render(batch);

            // Collect is enabled when some ready bonus has a pending amount that its meter has
            // counted up to, and neither meter is still playing.
            if (((isDailyReady() && GameState.getInstance().getNextDailyBonus() > 0 && GameState.getInstance().getNextDailyBonus() == dailyMeter.getTime())
                    || (isHourlyReady() && GameState.getInstance().getNextHourlyBonus() > 0 && GameState.getInstance().getNextHourlyBonus() == hourlyMeter.getTime()))
                    && !hourlyMeter.isPlaying() && !dailyMeter.isPlaying()) {

                // The label shows the sum of both pending amounts, which is what collectAllRewards
                // pays; for example, 800 hourly plus 0 daily shows 800. The number uses the
                // default locale's grouping, while the surrounding format uses Locale.US.
                int calculatedReward = GameState.getInstance().getNextDailyBonus() + GameState.getInstance().getNextHourlyBonus();
                String formattedReward = NumberFormat.getInstance().format(calculatedReward);
                collectButton.setLabel(String.format(Locale.US, Localizer.getString("bonus.button.arcade"), formattedReward));

                collectButton.setEnabled(true);
                collectButton.render(batch);
            } else {
                collectButton.setEnabled(false);
            }
        }
    }

    @Override
    public void create() {
        // A stored remaining of exactly zero starts a fresh countdown from now; any other stored
        // value is kept as it is.
        if (GameState.getInstance().getMillisRemainingToNextHourlyBonus() == 0) {
            resetHourlyTimer();
        }
        if (GameState.getInstance().getMillisRemainingToNextDailyBonus() == 0) {
            resetDailyTimer();
        }

        Assets assets = Assets.getInstance();

        background = new Sprite(assets.getBlankTexture());
        background.setColor(0, 0, 0, 0.8f);
        // Full-screen black dim at 80% alpha behind the panel.
        background.setBounds(0f, 0f, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);

        panel = Assets.getInstance().getSprite("bonus_bg");
        // The height of 534 set here is the distance that show and the slide-out use.
        panel.setBounds(94f, 0f, 772f, 534f);

        bounds = new Rectangle(94f, SLIDE_TOP_Y + panel.getY(), 772f, 80f);
        overlayColor = new Color(1.0f, 0.6653543f, 0.0f, 0.6023622f);

        // Font scales come from localized strings and are parsed as floats, so a value that is not
        // a number throws NumberFormatException.
        titleFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("bonus.title.font.scale")),
                Localizer.getString("bonus.font"));
        titleFont.setColor(Color.WHITE);

        headingFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("bonus.heading.font.scale")),
                Localizer.getString("bonus.font"));
        headingFont.setColor(Color.WHITE);

        amountFont = ServiceLocator.getInstance().getFontCache().getFont(1.0f, "fgo_meter");
        amountFont.setColor(Color.ORANGE);

        // The listeners add the drumroll, cymbals and bonus music to each meter's start and stop.
        dailyMeter = ServiceLocator.getInstance().getHud().getElement("DailyBonusMeter");
        dailyMeter.setListener(new DailyMeterListener(this));
        hourlyMeter = ServiceLocator.getInstance().getHud().getElement("HourlyBonusMeter");
        hourlyMeter.setListener(new HourlyMeterListener(this));

        setupButtons();

        backgroundRegion = new TextureRegion();
        // Registration comes last, so the panel can be found under BonusPanel.class only after its
        // sprites, fonts, meters and buttons exist.
        ServiceLocator.getInstance().register(BonusPanel.class, this);
    }

    @Override
    public void dispose() {
        // Unregisters first, so the service lookup no longer returns this panel while its sprites
        // are cleared.
        ServiceLocator.getInstance().unregister(this);

        background = null;
        panel = null;

        // Only the generated fonts are disposed. The null checks keep a second dispose from disposing
        // them twice.
        if (titleFont != null) {
            titleFont.dispose();
            titleFont = null;
        }
        if (headingFont != null) {
            headingFont.dispose();
            headingFont = null;
        }
        if (amountFont != null) {
            amountFont.dispose();
            amountFont = null;
        }
    }

    @Override
    public void resume() {
        // no-op
    }

    @Override
    public void resize(int width, int height) {
        // no-op
    }

    @Override
    public void pause() {
        // Hides any open panel and restores the previous screen; it does nothing if the panel is
        // already hidden.
        hideBonus();

        NotificationService notificationService = ServiceLocator.getInstance().getNotificationService();

        // Reschedule daily bonus notifications
        if (!GameSettings.getInstance().getDisabledDailyNotifications()) {
            // A ready daily bonus is announced 12 hours from now; otherwise it is announced when
            // its countdown ends, so 3,000,000 ms left gives now plus 50 minutes.
            long remainingMillis = getDailyRemainingMillis();
            long startMillis = remainingMillis <= 0 ? System.currentTimeMillis() + 12 * HOUR_MILLIS : System.currentTimeMillis() + remainingMillis;

            notificationService.scheduleNotification(new Date(startMillis), "DailyBonus", false,
                    Localizer.getString("daily.bonus.notification.ticker"),
                    Localizer.getString("daily.bonus.notification.title"),
                    Localizer.getString("notification.touch.to.collect"));
        }

        // Reschedule hourly bonus notifications
        if (!GameSettings.getInstance().getDisabledHourlyNotifications()) {
            long remainingMillis = getHourlyRemainingMillis();
            // A ready hourly bonus is announced one hour from now; otherwise it is announced when
            // its countdown ends.
            long startMillis = remainingMillis <= 0 ? System.currentTimeMillis() + HOUR_MILLIS : System.currentTimeMillis() + remainingMillis;

            notificationService.scheduleNotification(new Date(startMillis), "HourlyBonus", false,
                    Localizer.getString("hourly.bonus.notification.ticker"),
                    Localizer.getString("hourly.bonus.notification.title"),
                    Localizer.getString("notification.touch.to.collect"));
        }

        // Reschedule weekly play reminder
        long startMillis = System.currentTimeMillis() + WEEK_MILLIS;
        // The weekly reminder is always scheduled seven days out. Its flag argument is true only
        // when both daily and hourly notifications are disabled.
        notificationService.scheduleNotification(new Date(startMillis), "WeeklyPlay",
                GameSettings.getInstance().getDisabledDailyNotifications() &&
                        GameSettings.getInstance().getDisabledHourlyNotifications(),
                Localizer.getString("timed.notification.ticker"),
                Localizer.getString("timed.notification.title"),
                Localizer.getString("notification.touch.to.play"));
    }

    @Override
    public void show() {
        // Starts fully below the screen; 534 is the panel height set in create.
        panel.setY(-534f);
        // Keeps the strip at its offset from the panel: 452 - 534 = -82.
        bounds.setY(SLIDE_TOP_Y + panel.getY());

        // Saves the current button screen so that hideBonus can return to it.
        previousScreen = ServiceLocator.getInstance().getButtonController().getState();
        // Zeroed so that update sees each meter's time differ from the pending amount and replays
        // the count.
        hourlyMeter.setTime(0);
        dailyMeter.setTime(0);
        // Switches the buttons to the bonus screen; hideBonus undoes this.
        ServiceLocator.getInstance().getButtonController().onModelChanged(Screen.TimedBonus);
        active = true;
        closing = false;

        ServiceLocator.getInstance().getReminderService().showIfDue();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void close() {
        // Only flags the slide-out. update moves the panel down and calls hideBonus once it is off
        // screen.
        closing = true;
    }

    @Override
    public String getNextBonusText() {
        long hourlyMillis = getHourlyRemainingMillis();
        long dailyMillis = getDailyRemainingMillis();
        // Returns null once either countdown is below zero; otherwise it returns the shorter one.
        // For example, 125,000 ms hourly and 3,600,000 ms daily gives 02:05.
        if (hourlyMillis < 0 || dailyMillis < 0) {
            return null;
        }
        int[] parts = hourlyMillis < dailyMillis ? splitDuration(hourlyMillis) : splitDuration(dailyMillis);
        return formatDuration(parts);
    }

    private void hideBonus() {
        // Does nothing when already hidden, so pause can call it at any time. It
        // also stops the sounds the meter listeners start.
        if (active || closing) {
            // Stops the drumroll, cymbals and bonus music that the meter listeners start, and
            // brings the music back up from the 0 that update set.
            ServiceLocator.getInstance().getAudioService().stopSound("data/sfx/drumroll.mp3");
            ServiceLocator.getInstance().getAudioService().stopSound("data/sfx/cymbals.mp3");
            ServiceLocator.getInstance().getAudioService().stopExtraMusic("data/bgm/bonus_won.mp3");
            ServiceLocator.getInstance().getAudioService().setMusicVolume(0.15f);

            active = false;
            closing = false;
            ServiceLocator.getInstance().getButtonController().onModelChanged(previousScreen);
            previousScreen = null;
        }
    }

    private void setupButtons() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        closeButton = buttonController.getButton(ButtonType.CloseTimedBonus);
        closeButton.setListener(new CloseListener(this));
        closeButton.setHeld(true);

        collectButton = buttonController.getButton(ButtonType.CollectBonus);
        collectButton.setListener(new CollectListener(this));
        collectButton.setHeld(true);
    }

    /**
     * Package-private so that CollectListener can call it; plays the current game's button push
     * sound.
     */
    final void playClickSound() {
		String pushSound = GameManager.getInstance().getCurrent().getConfig().getButtonConfig().getPushSound();
        ServiceLocator.getInstance().getAudioService().startSound(pushSound);
    }

    private void resetDailyTimer() {
        GameState.getInstance().setDailyBonusStartTime(System.currentTimeMillis());
        // Restarts the countdown from now at one day less one second, which is 86,399,000 ms.
        GameState.getInstance().setMillisRemainingToNextDailyBonus(DAY_MILLIS - 1000);
    }

    private void resetHourlyTimer() {
        GameState.getInstance().setHourlyBonusStartTime(System.currentTimeMillis());
        // One hour less one second, which is 3,599,000 ms.
        GameState.getInstance().setMillisRemainingToNextHourlyBonus(HOUR_MILLIS - 1000);
    }

    private long getHourlyRemainingMillis() {
        // Remaining is the stored amount minus the time since the stored start, and it goes
        // negative once that time has passed. A stored 3,599,000 with a start 3,600,000 ms ago
        // gives -1,000.
        long elapsedMillis = System.currentTimeMillis() - GameState.getInstance().getHourlyBonusStartTime();
        return GameState.getInstance().getMillisRemainingToNextHourlyBonus() - elapsedMillis;
    }

    private long getDailyRemainingMillis() {
        long elapsedMillis = System.currentTimeMillis() - GameState.getInstance().getDailyBonusStartTime();
        return GameState.getInstance().getMillisRemainingToNextDailyBonus() - elapsedMillis;
    }

    private boolean isHourlyReady() {
        return getHourlyRemainingMillis() <= 0;
    }

    private boolean isDailyReady() {
        return getDailyRemainingMillis() <= 0;
    }

    /**
     * Rolls only when nothing is pending, so repeated calls keep the same amount until a collect
     * clears it; it returns the stored amount.
     */
    private int rollHourlyReward() {
        if (GameState.getInstance().getNextHourlyBonus() <= 0) {
            int amount = IdGenerator.getInstance().nextInt(HOURLY_MIN_REWARD, HOURLY_MAX_REWARD);
            GameState.getInstance().setNextHourlyBonus(amount);
        }

        return GameState.getInstance().getNextHourlyBonus();
    }

    private int rollDailyReward() {
        if (GameState.getInstance().getNextDailyBonus() <= 0) {
            int amount = IdGenerator.getInstance().nextInt(DAILY_MIN_REWARD, DAILY_MAX_REWARD);
            GameState.getInstance().setNextDailyBonus(amount);
        }
        return GameState.getInstance().getNextDailyBonus();
    }

    /**
     * Pays each bonus that has a pending amount, so one press can pay either or both.
     */
    final void collectAllRewards() {
        if (GameState.getInstance().getNextDailyBonus() > 0) {
            collectDailyReward(GameState.getInstance().getNextDailyBonus());
        }
        if (GameState.getInstance().getNextHourlyBonus() > 0) {
            collectHourlyReward(GameState.getInstance().getNextHourlyBonus());
        }
    }

    /**
     * Adds the credits first, then clears the pending amount and restarts the countdown so the
     * next roll waits a full day. The popup shows the amount in the default locale's format, and
     * listeners are told that credits changed.
     */
    private void collectDailyReward(int amount) {
        ServiceLocator.getInstance().getAudioService().startSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + amount);

        String desc = Localizer.getString("daily.bonus.reward.description");
        GameState.getInstance().setNextDailyBonus(0);

        resetDailyTimer();
        String formattedReward = NumberFormat.getInstance().format(amount);
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(Localizer.getString("daily.bonus.reward.title"),
                desc, "dollar_sign", formattedReward);
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");

        // Only the daily reward sets the social badge count, and it sets it to the amount paid.
        ServiceLocator.getInstance().getSocialService().setBadgeCount(amount);
    }

    private void collectHourlyReward(int amount) {
        ServiceLocator.getInstance().getAudioService().startSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + amount);

        String desc = Localizer.getString("hourly.bonus.reward.description");
        // Clearing the amount lets rollHourlyReward pick a new one after the next hour.
        GameState.getInstance().setNextHourlyBonus(0);

        resetHourlyTimer();
        String formattedReward = NumberFormat.getInstance().format(amount);
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(Localizer.getString("hourly.bonus.reward.title"),
                desc, "dollar_sign", formattedReward);
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
    }

    // Splits a duration in milliseconds into hours, minutes and seconds.
    private int[] splitDuration(long millis) {
        // Counts whole seconds only: 3,725,000 ms gives 3,725 s, which is 1 hour, (3,725 - 3,600)
        // / 60 = 1 minute, and 5 seconds.
        int hours = (int) ((millis / 1000) / 60 / 60);
        int minutes = (int) (((millis / 1000) - (hours * 60 * 60)) / 60);
        int seconds = (int) ((millis / 1000) - (hours * 60 * 60) - (minutes * 60));

        return new int[] { hours, minutes, seconds };
    }

    private String formatDuration(int[] parts) {
        if (parts.length < 3) {
            return null;
        }
        // Hours are left out when they are zero: [1, 1, 5] gives 01:01:05, and [0, 4, 7] gives
        // 04:07.
        return (parts[0] > 0) ?
                String.format(Locale.US, "%02d:%02d:%02d", parts[0], parts[1], parts[2])
                : String.format(Locale.US, "%02d:%02d", parts[1], parts[2]);
    }
}
