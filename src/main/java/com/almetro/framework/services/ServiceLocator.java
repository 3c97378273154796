/*
 * Maps each Service type to the single instance registered for it. A typed getter per service
 * saves callers from passing the class. The map is synchronized, so register, unregister and
 * getService from different threads each act on one shared map. Each getter returns null until its
 * type is registered, so code that may run before setup has to check, as ModalOverlay.isShowing
 * does.
 */
package com.almetro.framework.services;

import com.almetro.blackjack.CreditAwardListener;
import com.almetro.blackjack.audio.AudioService;
import com.almetro.blackjack.bank.BankPopupControl;
import com.almetro.blackjack.bonus.BonusPanel;
import com.almetro.blackjack.cardanimation.CardAnimationService;
import com.almetro.blackjack.cardanimation.HandIndicatorService;
import com.almetro.blackjack.fonts.FontCache;
import com.almetro.blackjack.fonts.WaitOverlayApi;
import com.almetro.blackjack.hud.HudService;
import com.almetro.blackjack.interstitial.Interstitial;
import com.almetro.blackjack.notification.Notifier;
import com.almetro.blackjack.notification.ObserverRegistry;
import com.almetro.blackjack.popup.PopupService;
import com.almetro.blackjack.settings.StatisticsPanel;
import com.almetro.blackjack.settings.SettingsPanel;
import com.almetro.blackjack.table.TableNavigator;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.blackjack.view.chips.ChipLayout;
import com.almetro.blackjack.view.effects.EffectService;
import com.almetro.framework.services.ads.RewardedVideoService;
import com.almetro.framework.services.games.GamesService;
import com.almetro.framework.services.products.ProductStore;
import com.almetro.framework.services.reminder.BannerService;
import com.almetro.framework.services.reminder.ReminderService;
import com.almetro.framework.services.session.Counters;
import com.almetro.framework.services.session.SessionTracker;
import com.almetro.framework.services.share.ShareService;
import com.almetro.framework.services.social.SocialService;
import com.almetro.framework.services.store.StoreService;
import com.almetro.framework.services.ui.DialogService;
import com.almetro.framework.services.ui.NotificationService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one service per type. A type may be registered with null, and a look-up of a type nobody
 * registered gives null. The notifier exists from the start, so services built before the game can
 * already listen.
 */
public class ServiceLocator {

    /**
     * Created eagerly when the class loads, so the constructor's Notifier registration is done
     * before any caller can reach the instance.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    /**
     * Keyed by the Class passed to register, not by the object's runtime class. A service is found
     * only under the type it was registered with, and one object may sit under several keys.
     */
    private final Map<Class<?>, Service> services = Collections.synchronizedMap(new HashMap<Class<?>, Service>());

    private ServiceLocator() {
        // With the ObserverRegistry registered here, getNotificationCenter returns it until that
        // entry is replaced or removed.
        register(Notifier.class, new ObserverRegistry());
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void register(Class<T> type, T service) {
        // Registering a type a second time silently replaces the first service. Registering null
        // keeps the key, but getService still returns null for it.
        services.put(type, service);
    }

    /**
     * Removes every type the service is registered under.
     */
    public void unregister(Service service) {
        // Matches by reference, so an equal but distinct instance stays registered. A service held
        // under two types loses both entries in one call.
        services.values().removeIf(registered -> registered == service);
    }

    public <T extends Service> T getService(Class<T> type) {
        // type.cast checks the stored object against the requested type, and register's generic
        // signature keeps the two consistent. A missing key yields null because cast accepts null.
        return type.cast(services.get(type));
    }

    public Notifier getNotificationCenter() {
        return getService(Notifier.class);
    }

    public AudioService getAudioService() {
        return getService(AudioService.class);
    }

    public FontCache getFontCache() {
        return getService(FontCache.class);
    }

    public ButtonController getButtonController() {
        return getService(ButtonController.class);
    }

    public HudService getHud() {
        return getService(HudService.class);
    }

    public CreditAwardListener getCreditsManager() {
        return getService(CreditAwardListener.class);
    }

    public DialogService getDialogService() {
        return getService(DialogService.class);
    }

    public NotificationService getNotificationService() {
        return getService(NotificationService.class);
    }

    public SocialService getSocialService() {
        return getService(SocialService.class);
    }

    /**
     * Every getter is just getService with a fixed type, but the method name and the returned type
     * differ here and in several getters below, so look services up by type rather than by getter
     * name.
     */
    public GamesService getGooglePlay() {
        return getService(GamesService.class);
    }

    public StoreService getStore() {
        return getService(StoreService.class);
    }

    public ProductStore getRateService() {
        return getService(ProductStore.class);
    }

    public ShareService getLinks() {
        return getService(ShareService.class);
    }

    public BannerService getBannerService() {
        return getService(BannerService.class);
    }

    public ReminderService getReminderService() {
        return getService(ReminderService.class);
    }

    /**
     * Returns the Interstitial service; the ReminderService is reached through getReminderService
     * instead.
     */
    public Interstitial getReminder() {
        return getService(Interstitial.class);
    }

    public PopupService getMessageService() {
        return getService(PopupService.class);
    }

    public CardAnimationService getCardAnimationService() {
        return getService(CardAnimationService.class);
    }

    public HandIndicatorService getHandIndicator() {
        return getService(HandIndicatorService.class);
    }

    public ChipLayout getChipLayout() {
        return getService(ChipLayout.class);
    }

    public EffectService getEffectService() {
        return getService(EffectService.class);
    }

    public WaitOverlayApi getActivityIndicator() {
        return getService(WaitOverlayApi.class);
    }

    public TableNavigator getTableNavigator() {
        return getService(TableNavigator.class);
    }

    public BankPopupControl getStoreScreen() {
        return getService(BankPopupControl.class);
    }

    public StatisticsPanel getStatisticsScreen() {
        return getService(StatisticsPanel.class);
    }

    public SettingsPanel getSettingsScreen() {
        return getService(SettingsPanel.class);
    }

    public BonusPanel getBonusService() {
        return getService(BonusPanel.class);
    }

    public Counters getCounters() {
        return getService(Counters.class);
    }

    public SessionTracker getSessionTracker() {
        return getService(SessionTracker.class);
    }

    public RewardedVideoService getRewardedVideo() {
        // Like every getter here, returns null until a RewardedVideoService has been registered.
        return getService(RewardedVideoService.class);
    }
}
