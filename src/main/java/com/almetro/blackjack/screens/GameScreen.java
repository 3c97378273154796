/*
 * Abstract base for a game's table screen that wires the shared HUD buttons, notification
 * observers, the bonus button label and a single-thread background executor around the screen
 * lifecycle. show creates the executor and an effect queue, then calls the subclass's onStart and
 * then enter. enter binds buttons, refreshes the balance meter, registers observers and sets
 * ready, so the next active frame runs finishLoading. hide undoes this by disposing the executor
 * and fonts, unregistering observers and calling onStop. Balance changes go through
 * updateBalanceMeter, which posts leaderboard and achievement work to the executor and triggers
 * table unlocks.
 */
package com.almetro.blackjack.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.ProgressState;
import com.almetro.blackjack.state.SocialState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.blackjack.ui.button.ButtonListener;
import com.almetro.blackjack.view.effects.EffectQueue;
import com.almetro.blackjack.hud.HudService;
import com.almetro.blackjack.notification.NotificationListener;
import com.almetro.blackjack.notification.Notifier;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.core.BaseScreen;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.platform.ShareScreenshot;
import com.almetro.framework.prefs.SecurePreferences;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.SocialService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class GameScreen extends BaseScreen {

    /**
     * Set by enter and cleared by finishLoading, so the loading step runs once, on the first
     * active frame after each enter.
     */
    private boolean ready = false;
    /**
     * Null before show and after hide. updateBalanceMeter and submitBalanceUpdate skip their
     * background tasks while it is null.
     */
    private AsyncExecutor executor;

    /**
     * The countdown font and padding are used on the Bonus button while a countdown text shows.
     * The collect pair is the button's own style, captured in bindButtons and restored once a
     * bonus can be collected.
     */
    private BitmapFont countdownFont;
    private float[] countdownOffset;

    private BitmapFont collectFont;
    private float[] collectOffset;

    /**
     * Makes saveStateThrottled's check and update of lastSaveTime one step across threads.
     * lastSaveTime starts at construction, so the first save also waits out the interval.
     */
    private final Object saveLock = new Object();
    private long lastSaveTime = System.currentTimeMillis();

    /**
     * Credit snapshot taken in finishLoading, left to subclasses to use.
     */
    protected long lastPoints;

    /**
     * Holds every listener registerObservers adds, so unregisterObservers can remove exactly those
     * from the notifier.
     */
    protected List<NotificationListener> observers = new ArrayList<>();

    /**
     * Menu, Bonus, Share and BonusSurrounding come from the button map, and CreditMeter and
     * BuyPoints come from getButton; each must exist, or setListener throws NullPointerException.
     * The Bonus button's current font and padding are taken as the collect style, so this must run
     * before renderFrame swaps them.
     */
    public void bindButtons() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
        Map<ButtonType, Button> buttonMap = buttonController.getButtons();
        Button button = buttonMap.get(ButtonType.Menu);
        button.setListener(new ButtonListener() {
            @Override
            public void onClick(Button button) {
                openMenu();
            }
        });
        Button bonusButton = buttonMap.get(ButtonType.Bonus);
        bonusButton.setListener(new BonusButtonListener(this));

        button = buttonMap.get(ButtonType.Share);
        button.setListener(new ShareButtonListener(this));

        button = buttonController.getButton(ButtonType.CreditMeter);
        button.setListener(new CreditMeterButtonListener(this));

        button = buttonController.getButton(ButtonType.BuyPoints);
        button.setListener(new BuyPointsButtonListener(this));

        button = buttonMap.get(ButtonType.BonusSurrounding);
        button.setListener(new BonusSurroundingButtonListener(this));

        collectFont = bonusButton.getFont();
        collectOffset = bonusButton.getTextPadding();

        // A new countdown font is made on every bind, and hide disposes it.
        countdownFont = createCountdownFont();
        countdownOffset = createCountdownOffset();
    }

    /**
     * Registers five listeners: three action classes built with this screen, plus inline listeners
     * that call resetRound on a table change and unlockNextLevels after an upgrade purchase. Each
     * goes into observers. Calling this again without unregisterObservers would register a second
     * copy of each.
     */
    public void registerObservers() {
        Notifier notifier = ServiceLocator.getInstance().getNotificationCenter();
        NotificationListener listener = new UpdateBalanceMeterAction(this);
        notifier.register(listener, "NOTIFICATION_CREDITS_CHANGED");
        observers.add(listener);
        listener = new ResetWinMeterAction(this);
        notifier.register(listener, "NOTIFICATION_BET_CHANGED");
        observers.add(listener);
        listener = new ResetGameRoundAction(this);
        notifier.register(listener, "RESET_CREDITS");
        observers.add(listener);
        listener = new NotificationListener() {
            @Override
            public void onNotified() {
                resetRound();
            }
        };
        notifier.register(listener, "NOTIFICATION_TABLE_CHANGED");
        observers.add(listener);
        listener = new NotificationListener() {
            @Override
            public void onNotified() {
                TableUnlock.unlockNextLevels();
            }
        };
        notifier.register(listener, "NOTIFICATION_UPGRADE_PURCHASED");
        observers.add(listener);
    }

    /**
     * Clearing the list after unregistering lets the next enter start from an empty set.
     */
    public void unregisterObservers() {
        Notifier notifier = ServiceLocator.getInstance().getNotificationCenter();
        for (NotificationListener listener : observers) {
            notifier.unregisterFromAll(listener);
        }
        observers.clear();
    }

    @Override
    public void renderFrame(float delta) {
        // While inactive, only asset and font loading advance; no frame is drawn.
        if (!isActive()) {
            Assets.getInstance().update();
            // The font cache can still be null early on, and its loading step is skipped then.
            if (ServiceLocator.getInstance().getFontCache() != null) {
                ServiceLocator.getInstance().getFontCache().loadNext();
            }
            return;
        }
        // The loading label set here is replaced by the bonus label later in the same frame.
        if (ready) {
            finishLoading();
            ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Bonus).setLabel(
                    Localizer.getString("bonus.button.loading"));
        }
        Button bonusButton = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Bonus);
        // A null text means a bonus can be collected: the button shows the collect label and, if
        // it still has the countdown font (file name containing meters-35), gets the collect font
        // and padding back. A countdown text switches the other way. The file-name test makes each
        // switch happen once instead of every frame.
        String label = ServiceLocator.getInstance().getBonusService().getNextBonusText();
        if (label == null) {
            label = Localizer.getString("bonus.button.collect");
            if (bonusButton.getFont().getData().fontFile.name().contains("meters-35")) {
                bonusButton.setTextPadding(collectOffset);
                bonusButton.setFont(collectFont);
            }
        } else if (!bonusButton.getFont().getData().fontFile.name().contains("meters-35")) {
            bonusButton.setTextPadding(countdownOffset);
            bonusButton.setFont(countdownFont);
        }
        bonusButton.setLabel(label);
        // A pending prompt waits until no round is in progress. Only DailyBonus and HourlyBonus
        // open the bonus and clear the id, and any other id stays set.
        if (ProgressState.getInstance().getLastPromptId() != null
                && !GameState.getInstance().isRoundInProgress()) {
            String promptId = ProgressState.getInstance().getLastPromptId();
            if (promptId.equals("DailyBonus") || promptId.equals("HourlyBonus")) {
                showBonus();
                ProgressState.getInstance().setLastPromptId(null);
            }
        }
        super.renderFrame(delta);
    }

    @Override
    public void show() {
        super.show();
        // Disposing an executor left over from an earlier show keeps exactly one worker thread
        // alive.
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
        executor = new AsyncExecutor(1);
        EffectQueue queue = new EffectQueue();
        queue.create();
        effectQueues.add(queue);
        // onStart runs before enter, so subclass setup is done before buttons and observers are
        // bound.
        onStart();
        enter();
    }

    @Override
    public void hide() {
        super.hide();
        if (executor != null) {
            executor.dispose();
            executor = null;
        }
        unregisterObservers();
        onStop();
        // Nulling each font after disposal keeps a second hide from disposing it again.
        if (countdownFont != null) {
            countdownFont.dispose();
            countdownFont = null;
        }
        if (collectFont != null) {
            collectFont.dispose();
            collectFont = null;
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Dropping the pending prompt id keeps renderFrame from opening a bonus right after
        // resume.
        ProgressState.getInstance().setLastPromptId(null);
        Assets.getInstance().disposeBlankTexture();
    }

    @Override
    public void resume() {
        Assets.getInstance().reset();
        super.resume();
    }

    /**
     * Sets ready first and starts a new tracker session on every call. Loading is completed later
     * by renderFrame, not here.
     */
    public void enter() {
        ready = true;
        GameState.getInstance().setRoundInProgress(false);
        ProgressState.getInstance().setHapticsOff(false);
        ProgressState.getInstance().setMusicMuted(false);
        bindButtons();
        updateBalanceMeter();
        registerObservers();
        ServiceLocator.getInstance().getSessionTracker().startSession();
    }

    /**
     * Snapshots credits, posts NOTIFICATION_DID_LOAD, starts the counters and clears effects, in
     * that order.
     */
    public void finishLoading() {
        ready = false;
        lastPoints = GameState.getInstance().getCredits();
        ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_DID_LOAD");
        ServiceLocator.getInstance().getCounters().start();
        ServiceLocator.getInstance().getEffectService().clear();
    }

    public void refreshWinMeter() {
        HudService hudService = ServiceLocator.getInstance().getHud();
        // Stops the win meter only when the HUD and its WinMeter element exist, then refreshes the
        // balance.
        if (hudService != null && hudService.getElement("WinMeter") != null) {
            ServiceLocator.getInstance().getHud().stop("WinMeter");
        }
        updateBalanceMeter();
    }

    /**
     * When the HUD or its BalanceMeter element is missing, only submitBalanceUpdate runs.
     * Otherwise the meter restarts at current credits, most_points is submitted, setLastSyncTime
     * gets the credits only while they are at most 4294967294, achievement checks are queued and
     * unlockNextLevels runs. For example, 2500000 credits unlock first_pot_of_gold and
     * million_mania but not multi_millions.
     */
    public void updateBalanceMeter() {
        submitBalanceUpdate();
        if (ServiceLocator.getInstance().getHud() != null
                && ServiceLocator.getInstance().getHud().getElement("BalanceMeter") != null) {
            ServiceLocator.getInstance().getHud().start("BalanceMeter", GameState.getInstance().getCredits());
            Achievements.getInstance().submitScore(GameState.getInstance().getCredits(), "most_points");
            if (GameState.getInstance().getCredits() <= 4294967294L) {
                ServiceLocator.getInstance().getSocialService().setLastSyncTime(GameState.getInstance().getCredits());
            }
            if (executor != null) {
                // Captures the credits on the calling thread, so the task checks the balance as it
                // was at submit time.
                final long points = GameState.getInstance().getCredits();
                executor.submit(new AsyncTask<Object>() {
                    @Override
                    public Object call() {
                        Achievements achievements = Achievements.getInstance();
                        // The checks are independent ifs, so one large balance unlocks every lower
                        // threshold in a single pass.
                        if (points >= 100000) {
                            if (!achievements.isUnlocked("first_pot_of_gold")) {
                                achievements.unlock("first_pot_of_gold");
                            }
                        }
                        if (points >= 1000000) {
                            if (!achievements.isUnlocked("million_mania")) {
                                achievements.unlock("million_mania");
                            }
                        }
                        if (points >= 10000000) {
                            if (!achievements.isUnlocked("multi_millions")) {
                                achievements.unlock("multi_millions");
                            }
                        }
                        if (points >= 1000000000) {
                            if (!achievements.isUnlocked("banking_billions")) {
                                achievements.unlock("banking_billions");
                            }
                        }
                        return null;
                    }
                });
            }
            TableUnlock.unlockNextLevels();
        }
    }

    /**
     * Store, table select and menu all share one prefix: push sound, stop HUD animations, refresh
     * the win meter, then open.
     */
    protected void openStore() {
        playPushSound();
        ServiceLocator.getInstance().getHud().stopAll();
        refreshWinMeter();
        ServiceLocator.getInstance().getStoreScreen().open();
    }

    public void openTableSelect() {
        // Ignored while a round is in progress. If bets aren't being taken, startBetting clears
        // the bets first.
        if (!GameState.getInstance().isRoundInProgress()) {
            if (!GameState.getInstance().isWaitingForBets()) {
                startBetting();
            }
            playPushSound();
            ServiceLocator.getInstance().getHud().stopAll();
            refreshWinMeter();
            ServiceLocator.getInstance().getTableNavigator().open();
        }
    }

    private void openMenu() {
        playPushSound();
        ServiceLocator.getInstance().getHud().stopAll();
        refreshWinMeter();
        ServiceLocator.getInstance().getSettingsScreen().show();
    }

    void openBonus() {
        playPushSound();
        showBonus();
    }

    void shareScore() {
        playPushSound();
        SocialService socialService = ServiceLocator.getInstance().getSocialService();
        // With neither a login nor a ready social service, only pending requests are cleared. A
        // capture needs no capture already running and the vibration-off flag false. A false
        // pending flag shows the no-internet dialog; a true one pauses buttons, starts the capture
        // with code 256 and queues a SessionTask.
        if (socialService.isLoggedIn() || socialService.isReady()) {
            final int code = 256;
            if (!ShareScreenshot.isCapturing() && !ProgressState.getInstance().getVibrationOff()) {
                if (!GameSettings.getInstance().getPendingFlag()) {
                    ServiceLocator.getInstance().getDialogService().showDialog(Localizer.getString("share.no.internet.title"),
                            Localizer.getString("share.no.internet.message"),
                            Localizer.getString("pop.up.close"));
                } else {
                    ServiceLocator.getInstance().getButtonController().setPaused(true);
                    ShareScreenshot.capture(code, new ShareCallback(this));
                    executor.submit(new SessionTask(this));
                }
            }
        } else {
            socialService.clearRequests();
        }
    }

    private void showBonus() {
        ServiceLocator.getInstance().getHud().stopAll();
        refreshWinMeter();
        ServiceLocator.getInstance().getBonusService().show();
    }

    private void submitBalanceUpdate() {
        HudService hudService = ServiceLocator.getInstance().getHud();
        // Queues a leaderboard task only when the meter exists, the executor is live and the
        // meter's getTime differs from current credits, so an unchanged balance submits nothing.
        if (hudService != null && hudService.getElement("BalanceMeter") != null
                && executor != null
                && hudService.getElement("BalanceMeter").getTime() != GameState.getInstance().getCredits()) {
            executor.submit(new LeaderboardSubmitTask(this));
        }
    }

    protected void playPushSound() {
        // Reads the sound from the current mode's button config, so GameManager must already have
        // a current mode.
        String pushSound = GameManager.getInstance().getCurrent().getConfig().getButtonConfig().getPushSound();
        ServiceLocator.getInstance().getAudioService().startSound(pushSound);
    }

    /**
     * Called by the table-change listener. The table is cleared with false, the win meter restarts
     * at 0 and counters stop before startBetting resets the chip layout a second time.
     */
    protected void resetRound() {
        refreshWinMeter();
        ServiceLocator.getInstance().getCardAnimationService().clearTable(false);
        GameState.getInstance().setWaitingForBets(false);
        ServiceLocator.getInstance().getChipLayout().reset();
        ServiceLocator.getInstance().getHud().start("WinMeter", 0);
        ServiceLocator.getInstance().getCounters().setRunning(false);
        startBetting();
    }

    /**
     * Runs the same steps as resetRound, in the same order, but is visible only within this
     * package.
     */
    void resetGameRound() {
        refreshWinMeter();
        ServiceLocator.getInstance().getCardAnimationService().clearTable(false);
        GameState.getInstance().setWaitingForBets(false);
        ServiceLocator.getInstance().getChipLayout().reset();
        ServiceLocator.getInstance().getHud().start("WinMeter", 0);
        ServiceLocator.getInstance().getCounters().setRunning(false);
        startBetting();
    }

    /**
     * Saves at most once per 10000 ms. With the last save at t=0, a call at 9999 ms returns
     * without saving and one at 10000 ms writes all five stores, commits SecurePreferences and
     * logs how long that took.
     */
    void saveStateThrottled() {
        synchronized (saveLock) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastSaveTime) >= 10000) {
                currentTime = System.currentTimeMillis();
                GameState.getInstance().saveCreditsAndUnlocks();
                GameSettings.getInstance().savePurchased();
                SocialState.getInstance().saveSocialState();
                AudioSettings.getInstance().save();
                StatisticsState.getInstance().save();
                SecurePreferences.getInstance().commit();
                lastSaveTime = System.currentTimeMillis();
                Gdx.app.log("STATE", "State save took " + (lastSaveTime - currentTime) + " ms.");
            }
        }
    }

    protected void startBetting() {
        GameState.getInstance().clearBets();
        ServiceLocator.getInstance().getChipLayout().reset();
    }

    protected BitmapFont createCountdownFont() {
        // Takes the meters-35 font from the cache at scale 0.8 and sets it to opaque white.
        BitmapFont font = ServiceLocator.getInstance().getFontCache().getFont(0.8f, "meters-35");
        font.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        return font;
    }

    protected float[] createCountdownOffset() {
        // Assigned as the Bonus button's text padding whenever the countdown font is in use.
        return new float[] { -7.0f, 7.0f, 0.0f };
    }

    /**
     * While false, renderFrame only advances asset and font loading.
     */
    public abstract boolean isActive();

    public abstract void onStart();

    public abstract void onStop();
}
