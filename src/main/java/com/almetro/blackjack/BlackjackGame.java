/*
 * Runs the game's lifecycle on top of the libGDX Game class. The constructor puts the platform
 * services into the ServiceLocator; create() then loads the locale, data and saved state and
 * starts loading the main screen. render() moves control from the loading screen to the main
 * screen in two steps and updates the audio and font caches every frame. pause() saves each state
 * singleton and commits the preferences once, while resume() only reloads the locale and starts a
 * session. As a CreditAwardListener, each award method raises the stored credit balance, shows a
 * popup and posts a credits-changed notification.
 */
package com.almetro.blackjack;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.almetro.blackjack.audio.AudioManager;
import com.almetro.blackjack.fonts.FontCache;
import com.almetro.blackjack.fonts.SharedFontCache;
import com.almetro.blackjack.data.GameData;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.screens.GameScreen;
import com.almetro.blackjack.screens.loading.LoadingScreen;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.SocialState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.games.GamesService;
import com.almetro.framework.services.ui.NotificationService;
import com.almetro.framework.services.ui.DialogService;
import com.almetro.framework.services.friends.FriendService;
import com.almetro.framework.services.reminder.BannerService;
import com.almetro.framework.services.reminder.ReminderListener;
import com.almetro.framework.services.reminder.ReminderService;
import com.almetro.framework.services.products.ProductStore;
import com.almetro.framework.services.share.ShareService;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.store.StoreService;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Registered in the ServiceLocator under CreditAwardListener during create() and removed in
 * dispose(), so the locator can hand it out between those two calls.
 */
public class BlackjackGame extends Game implements CreditAwardListener {

    /**
     * Created in create(), updated with the frame delta in every render(), and disposed and set to
     * null in dispose(); render() relies on it being non-null.
     */
    private AudioManager soundManager;

    /**
     * Follows the same lifecycle as soundManager; showMainScreen() also clears it whenever an
     * earlier main screen is being replaced.
     */
    private SharedFontCache fontCache;

    /**
     * True from showMainScreen() until render() first sees mainScreen.isActive(); while it is
     * true, the loading screen stays current and receives the asset load progress.
     */
    private boolean showingLoading = false;

    /**
     * Null until the first showMainScreen(); a non-null value there marks a reload, which releases
     * fonts, clears the cache and unloads assets before a new screen is fetched.
     */
    private GameScreen mainScreen;

    /**
     * Built once in create() and made the current screen again at the start of every
     * showMainScreen() call.
     */
    private LoadingScreen loadingScreen;

    /**
     * Each argument is stored under its interface class; because the object must be built before
     * libGDX calls create(), all eleven registrations exist before any lifecycle method runs.
     */
    public BlackjackGame(ProductStore productStore, GamesService gamesService, BannerService bannerService, ReminderService reminderService, DialogService dialogService, ReminderListener reminderListener, SocialService socialService, NotificationService notificationService, FriendService friendsService, ShareService shareService, StoreService storeService) {
        ServiceLocator.getInstance().register(GamesService.class, gamesService);
        ServiceLocator.getInstance().register(BannerService.class, bannerService);
        ServiceLocator.getInstance().register(ReminderService.class, reminderService);
        ServiceLocator.getInstance().register(DialogService.class, dialogService);
        ServiceLocator.getInstance().register(ProductStore.class, productStore);
        ServiceLocator.getInstance().register(ReminderListener.class, reminderListener);
        ServiceLocator.getInstance().register(SocialService.class, socialService);
        ServiceLocator.getInstance().register(NotificationService.class, notificationService);
        ServiceLocator.getInstance().register(FriendService.class, friendsService);
        ServiceLocator.getInstance().register(ShareService.class, shareService);
        ServiceLocator.getInstance().register(StoreService.class, storeService);
    }

    /**
     * Order matters here: the locale loads before preloadFonts() parses font scales from localized
     * strings, saved settings load before the social-connection check reads GameSettings, and both
     * caches exist before showMainScreen() and the first render().
     */
    @Override
    public void create() {
        // configure logger
        Gdx.app.setLogLevel(Application.LOG_ERROR);

        // configure input
        final InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed with no processors and is held by Gdx.input rather than a
        // field, so adding processors later means fetching it back through
        // Gdx.input.getInputProcessor().
        Gdx.input.setInputProcessor(inputMultiplexer);

        // init locales
        Localizer.getInstance().loadLocale();

        // init data
        GameData.init();

        // create loading screen
        loadingScreen = new LoadingScreen();

        // load state
        loadGameState();

        // register ourself as credit award listener
        ServiceLocator.getInstance().register(CreditAwardListener.class, this);

        // create services
        soundManager = new AudioManager();
        // Both managers must exist before the first render(), which updates them every frame.
        // showMainScreen() below skips fontCache on this first call because mainScreen is
        // still null.
        soundManager.create();

        fontCache = new SharedFontCache();
        fontCache.create();

        // activate main screen
        showMainScreen();

        // Reads a setting restored by loadGameState() above, so whether to connect follows the
        // saved choice.
        if (GameSettings.getInstance().getEnabledFacebook()) {
            ServiceLocator.getInstance().getSocialService().connect();
        }

        // A session starts here and again in every resume(); pause() makes no session call.
        ServiceLocator.getInstance().getSessionTracker().startSession();
    }

    /**
     * super.dispose() runs first, which in libGDX hides the current screen; only then are the
     * listener registration, the loaded assets and the two caches torn down.
     */
    @Override
    public void dispose() {
        super.dispose();

        // unregister ourself
        ServiceLocator.getInstance().unregister(this);

        // dispose textures
        Assets.getInstance().unloadAll();

        // dispose services
        soundManager.dispose();
        soundManager = null;

        fontCache.dispose();
        fontCache = null;
    }

    /**
     * While showingLoading is set, the loading screen shows Assets progress, and the flag clears
     * once mainScreen reports active, playing the cash-in sound. On the next frame, the else
     * branch finds the loading screen still current and switches to mainScreen. The main screen
     * therefore becomes current one frame after it turns active, never while the flag is set. The
     * caches are updated every frame in both phases.
     */
    @Override
    public void render() {
        // Renders whichever screen is current, which is the loading screen during the first phase.
        super.render();

        if (showingLoading) {
            // check if main screen is ready for use
            loadingScreen.setLoadProgress(Assets.getInstance().getProgress());
            // Polled every frame; showMainScreen() assigns mainScreen in the same call that raises
            // the flag, so it is non-null here.
            if (mainScreen.isActive()) {
                showingLoading = false;
                soundManager.playSound("data/sfx/cashin.mp3");
            }
        } else if (!getScreen().equals(mainScreen)) {
            // loading complete, set render screen to main screen
            setScreen(mainScreen);
        }

        // update sound manager
        soundManager.update(Gdx.graphics.getDeltaTime());

        // update cache
        fontCache.update(Gdx.graphics.getDeltaTime());
    }

    /**
     * Saves the five state singletons before the single commit on SecurePreferences, so the commit
     * follows every save call; the counters are stopped last.
     */
    @Override
    public void pause() {
        super.pause();

        // save user settings
        GameSettings.getInstance().saveSettings();

        // save game state
        GameState.getInstance().save();

        // save social state
        SocialState.getInstance().saveSocialState();

        // save audio settings
        AudioSettings.getInstance().save();

        // save statistics settings
        StatisticsState.getInstance().save();

        // commit changed prefs
        SecurePreferences.getInstance().commit();

        // stop counters
        ServiceLocator.getInstance().getCounters().setRunning(false);
    }

    /**
     * Only the locale is reloaded and a new session started here; the state singletons saved in
     * pause() are not loaded again.
     */
    @Override
    public void resume() {
        super.resume();

        // init locales
        Localizer.getInstance().loadLocale();

        ServiceLocator.getInstance().getSessionTracker().startSession();
    }

    /**
     * Loads the same five singletons that pause() saves, in the same order, and then starts the
     * counters; create() calls it before registering the listener and before the first screen is
     * built.
     */
    protected void loadGameState() {
        // load user settings
        GameSettings.getInstance().loadSettings();

        // load game state
        GameState.getInstance().load();

        // load social state
        SocialState.getInstance().loadSocialState();

        // load audio settings
        AudioSettings.getInstance().load();

        // load statistics settings
        StatisticsState.getInstance().load();

        // start counters
        ServiceLocator.getInstance().getCounters().start();
    }

    /**
     * Switches to the loading screen first, so render() runs the loading phase until the new
     * screen turns active. On a second or later call, the old screen's fonts are released, and the
     * font cache and all loaded assets are dropped, before GameManager supplies the next screen.
     */
    protected void showMainScreen() {
        showingLoading = true;
        setScreen(loadingScreen);

        if (mainScreen != null) {
            releaseFonts();

            // clean up screen and assets
            fontCache.clear();
            Assets.getInstance().unloadAll();
        }

        // output status
        ServiceLocator.getInstance().getFontCache().logStatus();

        // get screen
        mainScreen = GameManager.getInstance().getScreen();
        // render() polls this screen's isActive() to end the loading phase; fonts are preloaded
        // only after onStart() returns.
        mainScreen.onStart();

        // setup font scales
        preloadFonts();
    }

    /**
     * Each call pairs a float scale parsed from a localized string with a font name; only two
     * pairs are fixed. For example, if label.chip.font.scale resolved to "0.75", the chip font
     * would be requested at 0.75f and again at whatever label.chip.placed.font.scale gives. A
     * scale string that is not a number makes Float.parseFloat throw NumberFormatException out of
     * showMainScreen().
     */
    protected void preloadFonts() {
        // preload fonts
        FontCache f = ServiceLocator.getInstance().getFontCache();
        f.preload(Float.parseFloat(Localizer.getString("in.house.ad.font.scale")), Localizer.getString("in.house.ad.font"));
        f.preload(0.8f, "meters-35");
        f.preload(1.0f, "fgo_meter");
        f.preload(Float.parseFloat(Localizer.getString("label.chip.font.scale")), Localizer.getString("label.chip.font"));
        f.preload(Float.parseFloat(Localizer.getString("label.chip.placed.font.scale")), Localizer.getString("label.chip.font"));
        f.preload(Float.parseFloat(Localizer.getString("button.menu.font.scale")), Localizer.getString("button.font"));
        f.preload(Float.parseFloat(Localizer.getString("button.share.score.font.scale")), Localizer.getString("button.font"));
        f.preload(Float.parseFloat(Localizer.getString("button.buy.points.font.scale")), Localizer.getString("button.font"));
        f.preload(Float.parseFloat(Localizer.getString("bonus.button.font.scale")), Localizer.getString("button.font"));
        f.preload(Float.parseFloat(Localizer.getString("game.settings.button.font.scale")), Localizer.getString("button.font"));
        f.preload(Float.parseFloat(Localizer.getString("meter.label.balance.font.scale")), Localizer.getString("meter.label.font"));
        f.preload(Float.parseFloat(Localizer.getString("bonus.title.font.scale")), Localizer.getString("bonus.font"));
        f.preload(Float.parseFloat(Localizer.getString("bonus.title.font.scale")), Localizer.getString("bonus.font"));
        f.preload(Float.parseFloat(Localizer.getString("bonus.heading.font.scale")), Localizer.getString("bonus.font"));
        f.preload(Float.parseFloat(Localizer.getString("message.font.scale")), Localizer.getString("message.font"));
        f.preload(Float.parseFloat(Localizer.getString("game.settings.label.font.scale")), Localizer.getString("game.settings.font"));
        f.preload(Float.parseFloat(Localizer.getString("statistics.label.font.scale")), Localizer.getString("statistics.label.font"));
        f.preload(Float.parseFloat(Localizer.getString("table.select.label.font.scale")), Localizer.getString("statistics.label.font"));
        f.preload(Float.parseFloat(Localizer.getString("bonus.title.heading.font.scale")), Localizer.getString("bonus.font"));
    }

    /**
     * The scales are read from the locale loaded now, not from the one in use when
     * preloadFonts() ran. If the locale changed in between, the unloaded (scale, font) pairs
     * can differ from the preloaded ones.
     */
    protected void releaseFonts() {
        // release fonts
        FontCache f = ServiceLocator.getInstance().getFontCache();
        // The fixed pairs 0.8f meters-35 and 1.0f fgo_meter match preloadFonts() exactly whatever
        // the locale does; every other pair depends on the strings of the locale loaded now.
        f.unload(Float.parseFloat(Localizer.getString("in.house.ad.font.scale")), Localizer.getString("in.house.ad.font"));
        f.unload(0.8f, "meters-35");
        f.unload(1.0f, "fgo_meter");
        f.unload(Float.parseFloat(Localizer.getString("button.buy.points.font.scale")), Localizer.getString("button.font"));
        f.unload(Float.parseFloat(Localizer.getString("label.chip.font.scale")), Localizer.getString("label.chip.font"));
        f.unload(Float.parseFloat(Localizer.getString("label.chip.placed.font.scale")), Localizer.getString("label.chip.font"));
        f.unload(Float.parseFloat(Localizer.getString("button.menu.font.scale")), Localizer.getString("button.font"));
        f.unload(Float.parseFloat(Localizer.getString("button.share.score.font.scale")), Localizer.getString("button.font"));
        f.unload(Float.parseFloat(Localizer.getString("bonus.button.font.scale")), Localizer.getString("button.font"));
        f.unload(Float.parseFloat(Localizer.getString("game.settings.button.font.scale")), Localizer.getString("button.font"));
        f.unload(Float.parseFloat(Localizer.getString("meter.label.balance.font.scale")), Localizer.getString("meter.label.font"));
        f.unload(Float.parseFloat(Localizer.getString("bonus.title.font.scale")), Localizer.getString("bonus.font"));
        f.unload(Float.parseFloat(Localizer.getString("bonus.heading.font.scale")), Localizer.getString("bonus.font"));
        f.unload(Float.parseFloat(Localizer.getString("message.font.scale")), Localizer.getString("message.font"));
        f.unload(Float.parseFloat(Localizer.getString("game.settings.label.font.scale")), Localizer.getString("game.settings.font"));
        f.unload(Float.parseFloat(Localizer.getString("statistics.label.font.scale")), Localizer.getString("statistics.label.font"));
        f.unload(Float.parseFloat(Localizer.getString("bonus.title.heading.font.scale")), Localizer.getString("bonus.font"));
    }

    /**
     * The balance is updated before NOTIFICATION_CREDITS_CHANGED is posted, which happens last.
     * Example: 2500 credits on a balance of 1000 gives 3500. Under a US default locale,
     * NumberFormat turns 2500 into "2,500", and that string fills both the title pattern and the
     * popup argument.
     */
    @Override
    public void addPurchasedCredits(long creditAmount) {
        // add credits to game state
        ServiceLocator.getInstance().getAudioService().playSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        // Plain long addition, so a negative amount lowers the balance.
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + creditAmount);

        // show in notification list
        String credits = NumberFormat.getInstance().format(creditAmount);
        // Locale.US only affects numbers that format itself renders; credits is already a string
        // built with the default locale, so its grouping style comes from NumberFormat above.
        String title = String.format(Locale.US, Localizer.getString("credits.purchased.title"), credits);
        String description = Localizer.getString("credits.purchased.description");
        // The purchased and reward popups pass the formatted amount as their extra argument; the
        // invite, invited and gift popups pass userId instead.
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(title, description, "dollar_sign", new Object[]{credits});

        // broadcast credits changed notification
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
    }

    /**
     * Same sequence as addPurchasedCredits(), but with the reward texts and the gift_type_credits
     * image.
     */
    @Override
    public void addRewardCredits(long creditAmount) {
        // add credits to game state
        ServiceLocator.getInstance().getAudioService().playSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + creditAmount);

        // show in notification list
        String credits = NumberFormat.getInstance().format(creditAmount);
        String title = String.format(Locale.US, Localizer.getString("credits.reward.title"), credits);
        String description = Localizer.getString("credits.reward.description");
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(title, description, "gift_type_credits", new Object[]{credits});

        // broadcast credits changed notification
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
    }

    /**
     * The title reuses the reward pattern with the amount, while the popup gets the
     * facebook_button image and userId as its argument.
     */
    @Override
    public void addInviteCredits(long creditAmount, String userId) {
        // add credits to game state
        ServiceLocator.getInstance().getAudioService().playSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + creditAmount);

        // show in notification list
        String credits = NumberFormat.getInstance().format(creditAmount);
        String title = String.format(Locale.US, Localizer.getString("credits.reward.title"), credits);
        String description = Localizer.getString("credits.reward.fb.invite.description");
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(title, description, "facebook_button", new Object[]{userId});

        // broadcast credits changed notification
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
    }

    /**
     * Differs from addInviteCredits() only in its description key,
     * credits.reward.fb.invited.description.
     */
    @Override
    public void addInvitedCredits(long creditAmount, String userId) {
        // add credits to game state
        ServiceLocator.getInstance().getAudioService().playSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + creditAmount);

        // show in notification list
        String credits = NumberFormat.getInstance().format(creditAmount);
        String title = String.format(Locale.US, Localizer.getString("credits.reward.title"), credits);
        String description = Localizer.getString("credits.reward.fb.invited.description");
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(title, description, "facebook_button", new Object[]{userId});

        // broadcast credits changed notification
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
    }

    /**
     * Uses the gift description and the gift_type_credits image, and passes userId to the popup
     * like the invite variants.
     */
    @Override
    public void addGiftCredits(long creditAmount, String userId) {
        // add credits to game state
        ServiceLocator.getInstance().getAudioService().playSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + creditAmount);

        // show in notification list
        String credits = NumberFormat.getInstance().format(creditAmount);
        String title = String.format(Locale.US, Localizer.getString("credits.reward.title"), credits);
        String description = Localizer.getString("credits.reward.fb.gift.description");
        ServiceLocator.getInstance().getDialogService().showPopupWithImage(title, description, "gift_type_credits", new Object[]{userId});

        // broadcast credits changed notification
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
    }
}
