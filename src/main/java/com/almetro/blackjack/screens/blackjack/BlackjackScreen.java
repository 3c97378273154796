/*
 * Runs a blackjack table screen from asset loading through repeated rounds: it preloads fonts,
 * builds the table components, binds every button to a listener, and then moves each round through
 * betting, dealing, insurance, player decisions, dealer play, payout and cleanup. Round data lives
 * outside the class, in the GameState and StatisticsState singletons and in the Round held as
 * GameState's current table. Croupier applies the game rules, while these methods move credits,
 * statistics, chips, popups and button states around those calls. Steps that wait on animation
 * register a listener for a notification before queueing cards or clearing the table, and the
 * callback removes every listener for that notification. The usual order is startBetting,
 * onTableCleared, placeBet, startRound, startHands, dealCards, onCardsDealt, the insurance or
 * hand-action handlers, enablePostDealActions or settleRound, payoutWinnings and finishRound.
 */
package com.almetro.blackjack.screens.blackjack;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.GameConfig;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.Chip;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.blackjack.round.ChipTier;
import com.almetro.blackjack.round.Croupier;
import com.almetro.blackjack.round.Hand;
import com.almetro.blackjack.round.HandAction;
import com.almetro.blackjack.round.HandStatus;
import com.almetro.blackjack.round.Round;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.screens.GameScreen;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.ProgressState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.blackjack.bank.BankPopup;
import com.almetro.blackjack.ui.bank.RedDotSprite;
import com.almetro.blackjack.bonus.BonusScreen;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonController;
import com.almetro.blackjack.ui.button.ButtonManager;
import com.almetro.blackjack.ui.button.SoundMusicToggles;
import com.almetro.blackjack.cardanimation.CardAnimationService;
import com.almetro.blackjack.cardanimation.CardSprite;
import com.almetro.blackjack.cardanimation.HandIndicator;
import com.almetro.blackjack.cardanimation.HandIndicatorService;
import com.almetro.blackjack.view.chips.ChipLayout;
import com.almetro.blackjack.fonts.FontCache;
import com.almetro.blackjack.fonts.WaitOverlay;
import com.almetro.blackjack.hud.HudManager;
import com.almetro.blackjack.interstitial.InterstitialAd;
import com.almetro.blackjack.popup.PopupManager;
import com.almetro.blackjack.settings.SettingsScreen;
import com.almetro.blackjack.settings.StatisticsScreen;
import com.almetro.blackjack.table.TableSelectScreen;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.StateListener;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.util.IdGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The class declares no fields. Each handler reads credits, bets, the current Round and the
 * services through singletons on every call, so it always sees the values the previous step left.
 * The listeners created in bindButtons receive this screen, and the package-level final methods
 * below are the entry points they can reach.
 */
public class BlackjackScreen extends GameScreen {

    @Override
    protected void update(float delta) {
        super.update(delta);
    }

    @Override
    public void finishLoading() {
        // The screen goes straight into the betting phase once loading completes. Music starts
        // only if nothing is already playing.
        super.finishLoading();
        startBetting();
        playRandomBgm(-1);
    }

    @Override
    public boolean isActive() {
        // This method is polled until it returns true. A missing Assets instance or font cache
        // reports "not ready" instead of failing. Each call that finds loading unfinished advances
        // the asset manager and the font cache by one step, so progress depends on repeated
        // polling.
        Assets assets = Assets.getInstance();
        FontCache cache = ServiceLocator.getInstance().getFontCache();

        if (assets == null || cache == null) {
            return false;
        } else {
            boolean loaded = assets.isSoundsLoaded() && assets.isLoaded(assets.bitmapFontPath("fgo_meter"));

            // Keep loading until both the assets and the font cache are done
            if (!loaded || cache.isLoading()) {
                assets.update();
                cache.loadNext();
            }

            // loaded was computed before assets.update() ran. Assets that finish during this call
            // are therefore reported on the next poll, together with the cache state read after
            // loadNext.
            return loaded && !cache.isLoading();
        }
    }

    @Override
    public void onStart() {
        // Every preload pairs a scale parsed from a localized string with a localized font name. A
        // scale string that is not a number makes Float.parseFloat throw NumberFormatException.
        // onStop releases the same pairs in the same order, so any entry added here needs a
        // matching unload there, or the cached font stays loaded.
        Assets.getInstance().load(Assets.getInstance().bitmapFontPath("fgo_meter"), BitmapFont.class);
        FontCache cache = ServiceLocator.getInstance().getFontCache();

        cache.preload(Float.parseFloat(Localizer.getString("label.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));
        cache.preload(Float.parseFloat(Localizer.getString("table.select.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));

        cache.preload(Float.parseFloat(Localizer.getString("table.select.chip.font.scale")), Localizer.getString("label.chip.font"));
        cache.preload(Float.parseFloat(Localizer.getString("table.unlock.description.font.scale")), Localizer.getString("label.chip.font"));

        cache.preload(Float.parseFloat(Localizer.getString("button.font.scale")), Localizer.getString("button.font"));
        cache.preload(Float.parseFloat(Localizer.getString("button.surrender.font.scale")), Localizer.getString("button.font"));
        cache.preload(Float.parseFloat(Localizer.getString("button.insurance.font.scale")), Localizer.getString("button.font"));

        // These two sizes of the meters font use fixed scales rather than localized ones, and
        // onStop releases exactly these two values.
        cache.preload(0.6f, "meters-35");
        cache.preload(0.5f, "meters-35");

        cache.preload(Float.parseFloat(Localizer.getString("label.card.small.result.font.scale")), Localizer.getString("label.card.result.font"));
        cache.preload(Float.parseFloat(Localizer.getString("label.card.big.result.font.scale")), Localizer.getString("label.card.result.font"));

        cache.preload(Float.parseFloat(Localizer.getString("label.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));
    }

    @Override
    public void onStop() {
        // This mirrors onStart entry by entry. It releases the fgo_meter bitmap font and each
        // scale and font pair that was preloaded, reading the same localized scale strings again
        // so the keys match.
        Assets.getInstance().unload(Assets.getInstance().bitmapFontPath("fgo_meter"));
        FontCache cache = ServiceLocator.getInstance().getFontCache();

        cache.unload(Float.parseFloat(Localizer.getString("label.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));
        cache.unload(Float.parseFloat(Localizer.getString("table.select.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));

        cache.unload(Float.parseFloat(Localizer.getString("table.select.chip.font.scale")), Localizer.getString("label.chip.font"));
        cache.unload(Float.parseFloat(Localizer.getString("table.unlock.description.font.scale")), Localizer.getString("label.chip.font"));

        cache.unload(Float.parseFloat(Localizer.getString("button.font.scale")), Localizer.getString("button.font"));
        cache.unload(Float.parseFloat(Localizer.getString("button.surrender.font.scale")), Localizer.getString("button.font"));
        cache.unload(Float.parseFloat(Localizer.getString("button.insurance.font.scale")), Localizer.getString("button.font"));

        cache.unload(0.6f, "meters-35");
        cache.unload(0.5f, "meters-35");

        cache.unload(Float.parseFloat(Localizer.getString("label.card.small.result.font.scale")), Localizer.getString("label.card.result.font"));
        cache.unload(Float.parseFloat(Localizer.getString("label.card.big.result.font.scale")), Localizer.getString("label.card.result.font"));

        cache.unload(Float.parseFloat(Localizer.getString("label.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));
    }

    @Override
    public List<Component> createComponents() {
        List<Component> componentList = new ArrayList<>();

        // One GameConfig, taken from GameManager's current game, supplies the meter, button and
        // red-dot settings to the components created below.
        GameConfig meterConfig = GameManager.getInstance().getCurrent().getConfig();

        TableView tableView = new TableView();
        TableLimitLabel tableLimitLabel = new TableLimitLabel();
        HudManager hudManager = new HudManager(meterConfig.getMeterConfig());

        BlackjackTableScreen blackjackTableScreen = new BlackjackTableScreen();
        BetChipsLayer betChipsLayer = new BetChipsLayer();
        HandIndicator handIndicator = new HandIndicator();

        ButtonManager buttonController = new ButtonManager(meterConfig.getButtonConfig());
        SoundMusicToggles musicToggle = new SoundMusicToggles();

        PopupManager popupManager = new PopupManager();
        TableSelectScreen tableSelectScreen = new TableSelectScreen();
        BankPopup bankPopup = new BankPopup();
        SettingsScreen settingsScreen = new SettingsScreen();
        RedDotSprite redDotSprite = new RedDotSprite(meterConfig.getRedDotConfig());
        StatisticsScreen statisticsScreen = new StatisticsScreen();
        BonusScreen bonusScreen = new BonusScreen();
        WaitOverlay waitOverlay = new WaitOverlay();

        InterstitialAd interstitialAd = new InterstitialAd();

        // The components are returned in this order: table view, limit label and HUD; then the
        // card table, bet chips and hand indicator; then buttons and toggles; then popups, screens
        // and overlays; and last the interstitial ad.
        componentList.add(tableView);
        componentList.add(tableLimitLabel);
        componentList.add(hudManager);

        componentList.add(blackjackTableScreen);
        componentList.add(betChipsLayer);
        componentList.add(handIndicator);

        componentList.add(buttonController);
        componentList.add(musicToggle);

        componentList.add(popupManager);
        componentList.add(tableSelectScreen);
        componentList.add(bankPopup);
        componentList.add(settingsScreen);
        componentList.add(redDotSprite);
        componentList.add(statisticsScreen);
        componentList.add(bonusScreen);
        componentList.add(waitOverlay);
        componentList.add(interstitialAd);

        return componentList;
    }

    @Override
    public void bindButtons() {
        super.bindButtons();

        // Everything here runs after super.bindButtons(). Each listener receives this screen so a
        // click can call the handlers below.
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        buttonController.getButton(ButtonType.Chip1).setListener(new Chip1ButtonListener(this));
        buttonController.getButton(ButtonType.Chip2).setListener(new Chip2ButtonListener(this));
        buttonController.getButton(ButtonType.Chip3).setListener(new Chip3ButtonListener(this));
        buttonController.getButton(ButtonType.Chip4).setListener(new Chip4ButtonListener(this));
        buttonController.getButton(ButtonType.Chip5).setListener(new Chip5ButtonListener(this));

        // Each bet box stores its HandPosition as user data. placeBet casts that value back to
        // decide which of the three bets to raise, so a box without it cannot take chips.
        Button betBox1 = buttonController.getButton(ButtonType.BetBox1);
        betBox1.setListener(new BetBox1ButtonListener(this));
        betBox1.setUserData(HandPosition.Hand1);

        Button betBox2 = buttonController.getButton(ButtonType.BetBox2);
        betBox2.setListener(new BetBox2ButtonListener(this));
        betBox2.setUserData(HandPosition.Hand2);

        Button betBox3 = buttonController.getButton(ButtonType.BetBox3);
        betBox3.setListener(new BetBox3ButtonListener(this));
        betBox3.setUserData(HandPosition.Hand3);

        // The call is forced so the chip buttons get their tier sprites, labels and Chip user data
        // even before bets are awaited. updateChipSelection and placeBet both rely on that user
        // data.
        enableChips(true);

        buttonController.getButton(ButtonType.ClearBets).setListener(new ClearBetsButtonListener(this));
        buttonController.getButton(ButtonType.Deal).setListener(new DealButtonListener(this));
        buttonController.getButton(ButtonType.Decline).setListener(new DeclineButtonListener(this));
        buttonController.getButton(ButtonType.DeclineAll).setListener(new DeclineAllButtonListener(this));
        buttonController.getButton(ButtonType.NewGame).setListener(new NewGameButtonListener(this));
        buttonController.getButton(ButtonType.ReBet).setListener(new ReBetButtonListener(this));
        buttonController.getButton(ButtonType.ReBetX2).setListener(new ReBetX2ButtonListener(this));
        buttonController.getButton(ButtonType.Insure).setListener(new InsureButtonListener(this));
        buttonController.getButton(ButtonType.EvenMoney).setListener(new EvenMoneyButtonListener(this));
        buttonController.getButton(ButtonType.Stand).setListener(new StandButtonListener(this));
        buttonController.getButton(ButtonType.Hint).setListener(new HintButtonListener(this));
        buttonController.getButton(ButtonType.Hit).setListener(new HitButtonListener(this));
        buttonController.getButton(ButtonType.Double).setListener(new DoubleButtonListener(this));
        buttonController.getButton(ButtonType.Surrender).setListener(new SurrenderButtonListener(this));
        buttonController.getButton(ButtonType.Split).setListener(new SplitButtonListener(this));

        buttonController.getButton(ButtonType.TableLimitLabel).setListener(new TableLimitButtonListener(this));
    }

    @Override
    public void updateBalanceMeter() {
        // A balance change is followed by a chip highlight refresh. That refresh also falls back
        // to the first chip when the selected chip is no longer on any chip button.
        super.updateBalanceMeter();
        updateChipSelection();
    }

    @Override
    protected void resetRound() {
        // After the base reset, the chip buttons are refilled from the current table's tier
        // whatever the betting flag says, because the table may have changed.
        super.resetRound();
        enableChips(true);
    }

    final void onNewGame() {
        // startBetting does nothing while a round is in progress, so a new game requested
        // mid-round only plays the sounds and adjusts the music.
        startBetting();
        playPushSound();

        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_collect.mp3");

        // Music resumes only when the reminder service shows nothing. If promptIfDue returns true,
        // the music is paused and the prompt is left to play alone.
        boolean playMusic = !ServiceLocator.getInstance().getReminderService().promptIfDue();
        if (playMusic) {
            ServiceLocator.getInstance().getAudioService().resumeMusic();
        } else {
            ServiceLocator.getInstance().getAudioService().pauseMusic();
        }
    }

    final void onReBet() {
        // The round is replayed with the bet amounts still stored in GameState. startRound checks
        // for a running round, zero bets and insufficient credits.
        startRound();
    }

    final void onReBetX2() {
        // The method runs only when credits cover twice the current total bet; otherwise nothing
        // happens and no message is shown. Each hand's bet is doubled and capped at the tier
        // maximum. For example, bets of 300, 0 and 150 with a maximum of 500 become 500, 0 and
        // 300, and a box with no bet stays at 0.
        ChipTier tierConfig = TableUnlock.getByIndex(GameState.getInstance().getTableId()).getTier();

        if (GameState.getInstance().getCredits() >= (2 * GameState.getInstance().getTotalBet())) {
            if (GameState.getInstance().getFirstBet() * 2 > tierConfig.getMaxLimit()) {
                GameState.getInstance().setFirstBet(tierConfig.getMaxLimit());
            } else {
                GameState.getInstance().setFirstBet(GameState.getInstance().getFirstBet() * 2);
            }

            if (GameState.getInstance().getSecondBet() * 2 > tierConfig.getMaxLimit()) {
                GameState.getInstance().setSecondBet(tierConfig.getMaxLimit());
            } else {
                GameState.getInstance().setSecondBet(GameState.getInstance().getSecondBet() * 2);
            }

            if (GameState.getInstance().getThirdBet() * 2 > tierConfig.getMaxLimit()) {
                GameState.getInstance().setThirdBet(tierConfig.getMaxLimit());
            } else {
                GameState.getInstance().setThirdBet(GameState.getInstance().getThirdBet() * 2);
            }

            // startRound repeats its own credit check against the new total. A capped total can be
            // lower than twice the old one, but it never exceeds it.
            startRound();
        }
    }

    final void onHint() {
        // disableHandButtons clears every highlight first, so only the suggested button is lit
        // afterwards. chooseAction compares the active hand with the dealer hand. An action not
        // listed in the switch leaves every button unlit.
        disableHandButtons();

        playPushSound();

        Round round = (Round) GameState.getInstance().getCurrentTable();

        HandAction action = round.getActiveHand().chooseAction(round.getDealerHand());
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        switch (action) {
            case StandHand:
                buttonController.getButton(ButtonType.Stand).setEffectActive(true);
                break;
            case HitHand:
                buttonController.getButton(ButtonType.Hit).setEffectActive(true);
                break;
            case DoubleHand:
                buttonController.getButton(ButtonType.Double).setEffectActive(true);
                break;
            case SplitHand:
                buttonController.getButton(ButtonType.Split).setEffectActive(true);
                break;
            case SurrenderHand:
                buttonController.getButton(ButtonType.Surrender).setEffectActive(true);
                break;
            case DeclineHand:
                buttonController.getButton(ButtonType.Decline).setEffectActive(true);
                break;
        }
    }

    final void onStand() {
        playPushSound();
        // No stand happens in this method. enablePostDealActions calls Croupier.stand, which
        // either passes the turn to the next hand or leads to the dealer's play and settlement.
        disableHandButtons();
        enablePostDealActions();
    }

    final void onSurrender() {
        disableHandButtons();
        playPushSound();

        // All action and insurance buttons are hidden before the outcome is known. When another
        // hand remains, offerHandActions shows the right ones again.
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
        buttonController.getButton(ButtonType.Hint).setHidden(true);
        buttonController.getButton(ButtonType.Hit).setHidden(true);
        buttonController.getButton(ButtonType.Stand).setHidden(true);
        buttonController.getButton(ButtonType.Double).setHidden(true);
        buttonController.getButton(ButtonType.Split).setHidden(true);
        buttonController.getButton(ButtonType.Surrender).setHidden(true);
        buttonController.getButton(ButtonType.Insure).setHidden(true);
        buttonController.getButton(ButtonType.EvenMoney).setHidden(true);

        Round round = (Round) GameState.getInstance().getCurrentTable();

        if (round != null) {
            Hand hand = round.getActiveHand();
            // The stake is read before surrender so the refund is based on the bet as it was when
            // the hand was given up.
            long bet = hand.getBet();

            boolean isSettled = Croupier.getInstance().surrender(round);

            // Half the stake comes back through integer division. A bet of 75 returns 37, so 38 is
            // lost.
            GameState.getInstance().setCredits(GameState.getInstance().getCredits() + (bet / 2));

            StatisticsState.getInstance().setHandsSurrendered(StatisticsState.getInstance().getHandsSurrendered() + 1);
            Achievements.getInstance().unlock("surrender_reward");

            Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsSurrendered(), "most_surrenders");

            // When surrender returns false, the dealer plays and winnings are paid before the
            // popup, chips and balance are updated. The same flag then decides whether settleRound
            // ends the round or offerHandActions moves to the next hand.
            if (!isSettled) {
                Croupier.getInstance().playDealer(round);
                payoutWinnings();
            }

            ServiceLocator.getInstance().getCardAnimationService().setPopupText(hand.getSeat(), Localizer.getString("label.card.result.surrender"), false);
            ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).placeBetChips(hand.getBet() / 2, hand.getSeat());
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_collect.mp3");
            updateBalanceMeter();

            if (!isSettled) {
                settleRound();
            } else {
                offerHandActions(true);
            }
        }
    }

    final void onHit() {
        playPushSound();
        disableHandButtons();

        Round round = (Round) GameState.getInstance().getCurrentTable();

        // A finished active hand advances to the next one, or the dealer plays when stand
        // returns false. An unfinished hand takes one card. Either way the active hand's cards are
        // then animated.
        if (round.getActiveHand().isFinished()) {
            if (!Croupier.getInstance().stand(round)) {
                Croupier.getInstance().playDealer(round);
                payoutWinnings();
            }
        } else {
            Croupier.getInstance().hit(round);
        }

        // animateCards registers AfterHitListener for the all-animations-complete notification
        // before it queues the active hand's new cards.
        animateCards(new AfterHitListener(this));
    }

    final void onDouble() {
        disableHandButtons();
        playPushSound();

        Round round = (Round) GameState.getInstance().getCurrentTable();

        if (round != null) {
            Hand hand = round.getActiveHand();

            // A hand that is already finished is stood instead of doubled. That branch takes no
            // credits and changes no statistics, but the chip append and card animation below
            // still run.
            if (hand.isFinished()) {
                if (!Croupier.getInstance().stand(round)) {
                    Croupier.getInstance().playDealer(round);
                    payoutWinnings();
                }
            } else {
                // The extra stake equals the current bet and is removed before doubleDown. For
                // example, a bet of 50 takes another 50 from credits. updateActionButtons offers
                // Double only when credits cover this amount.
                GameState.getInstance().setCredits(GameState.getInstance().getCredits() - hand.getBet());
                StatisticsState.getInstance().setPointsPlayed(StatisticsState.getInstance().getPointsPlayed() + hand.getBet());
                Croupier.getInstance().doubleDown(round);

                StatisticsState.getInstance().setHandsDoubled(StatisticsState.getInstance().getHandsDoubled() + 1);
                Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsDoubled(), "most_doubles");
            }

            ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).appendHandChips(hand.getBet(), hand.getSeat());
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
            updateBalanceMeter();
            animateCards(new AfterDoubleListener(this));
        }
    }

    final void enablePlayerOptions() {
        Round round = (Round) GameState.getInstance().getCurrentTable();

        if (round != null && round.getActiveHand() != null) {
            // A finished active hand passes the turn through enablePostDealActions. An unfinished
            // hand is offered only Hit, Stand and Hint, while Double, Surrender and Split stay
            // hidden.
            if (round.getActiveHand().isFinished()) {
                enablePostDealActions();
            } else {
                ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

                buttonController.getButton(ButtonType.Hit).setEnabled(true);
                buttonController.getButton(ButtonType.Stand).setEnabled(true);
                buttonController.getButton(ButtonType.Hint).setEnabled(true);

                buttonController.getButton(ButtonType.Hit).setHidden(false);
                buttonController.getButton(ButtonType.Stand).setHidden(false);
                buttonController.getButton(ButtonType.Hint).setHidden(false);

                buttonController.getButton(ButtonType.Double).setHidden(true);
                buttonController.getButton(ButtonType.Surrender).setHidden(true);
                buttonController.getButton(ButtonType.Split).setHidden(true);
            }
        }
    }

    private void animateCards(StateListener listener) {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // The six play buttons are disabled while cards move, so no new action can start in the
        // middle of an animation.
        buttonController.getButton(ButtonType.Hit).setEnabled(false);
        buttonController.getButton(ButtonType.Hint).setEnabled(false);
        buttonController.getButton(ButtonType.Stand).setEnabled(false);
        buttonController.getButton(ButtonType.Double).setEnabled(false);
        buttonController.getButton(ButtonType.Surrender).setEnabled(false);
        buttonController.getButton(ButtonType.Split).setEnabled(false);

        Hand hand = ((Round) GameState.getInstance().getCurrentTable()).getActiveHand();

        List<CardSprite> sprites = new ArrayList<>();

        // Only the cards returned by getNewCards for the active hand are animated, each at that
        // hand's seat.
        for (Card card : hand.getNewCards()) {
            sprites.add(new CardSprite(card, hand.getSeat()));
        }

        // The listener is registered before the animations are queued so the completion
        // notification cannot arrive unheard. With a null listener, nothing reacts when the
        // animations finish.
        if (listener != null) {
            ServiceLocator.getInstance().getNotificationCenter().register(new QueuedAnimationsListener(this, listener), "NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
        }

        ServiceLocator.getInstance().getCardAnimationService().queueAnimations(sprites);
    }

    final void onSplit() {
        disableHandButtons();

        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        buttonController.getButton(ButtonType.Hit).setEnabled(false);
        buttonController.getButton(ButtonType.Hint).setEnabled(false);
        buttonController.getButton(ButtonType.Stand).setEnabled(false);
        buttonController.getButton(ButtonType.Double).setEnabled(false);
        buttonController.getButton(ButtonType.Surrender).setEnabled(false);
        buttonController.getButton(ButtonType.Split).setEnabled(false);

        // Double, Surrender and Split are hidden, and the hand indicator is hidden while the split
        // hand is redrawn. onCardAnimationsDone later shows the indicator for whichever hand is
        // active.
        buttonController.getButton(ButtonType.Double).setHidden(true);
        buttonController.getButton(ButtonType.Surrender).setHidden(true);
        buttonController.getButton(ButtonType.Split).setHidden(true);

        ServiceLocator.getInstance().getHandIndicator().hide();

        playPushSound();

        Round round = (Round) GameState.getInstance().getCurrentTable();
        if (round != null) {
            Hand hand = round.getActiveHand();
            // The bet and the seat are captured before Croupier.split. The credit charge, chip
            // layout and split animation below all refer to the hand as it was when the split
            // happened.
            long bet = hand.getBet();

            HandPosition position = hand.getSeat();

            Croupier.getInstance().split(round);
            // The new hand costs a second stake equal to the original bet. For example, splitting
            // a bet of 40 takes 40 more from credits and adds 40 to points played.
            GameState.getInstance().setCredits(GameState.getInstance().getCredits() - bet);
            StatisticsState.getInstance().setPointsPlayed(StatisticsState.getInstance().getPointsPlayed() + bet);
            StatisticsState.getInstance().setHandsSplit(StatisticsState.getInstance().getHandsSplit() + 1);
            ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).splitHandChips(bet, position);
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
            updateBalanceMeter();

            // CardAnimationsListener is registered before splitHand starts the animations. The
            // removeAll in onCardAnimationsDone then makes it fire only once.
            ServiceLocator.getInstance().getNotificationCenter().register(new CardAnimationsListener(this), "NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
            ((BlackjackTableScreen) ServiceLocator.getInstance().getCardAnimationService()).splitHand(position);

            Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsSplit(), "most_split_hands");
        }
    }

    final void onCardAnimationsDone() {
        // Every listener for the completion notification is removed, so the one registered in
        // onSplit cannot fire again on a later animation.
        ServiceLocator.getInstance().getNotificationCenter().removeAll("NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");

        // finishInsurance returns the result of advanceTurn. When it is true, the selected
        // hand is offered its actions. Otherwise the post-deal flow runs.
        if (finishInsurance()) {
            offerHandActions(true);
        } else {
            enablePostDealActions();
        }
    }

    private void disableHandButtons() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // Open messages are dismissed and the highlight that onHint may have set on any decision
        // button is cleared. The enabled and hidden states of the buttons are left as they are.
        ServiceLocator.getInstance().getMessageService().dismissAll();

        buttonController.getButton(ButtonType.Decline).setEffectActive(false);
        buttonController.getButton(ButtonType.Insure).setEffectActive(false);

        buttonController.getButton(ButtonType.DeclineAll).setEffectActive(false);
        buttonController.getButton(ButtonType.EvenMoney).setEffectActive(false);

        buttonController.getButton(ButtonType.Hit).setEffectActive(false);
        buttonController.getButton(ButtonType.Stand).setEffectActive(false);
        buttonController.getButton(ButtonType.Double).setEffectActive(false);
        buttonController.getButton(ButtonType.Surrender).setEffectActive(false);
        buttonController.getButton(ButtonType.Split).setEffectActive(false);
    }

    /**
     * Runs only while bets are awaited, unless force is set. It fills the five chip buttons from
     * the table tier; the selected chip stays when the tier has it, else the first chip is
     * selected. The tier must supply at least five chips.
     */
    private void enableChips(boolean force) {
        if (GameState.getInstance().isWaitingForBets() || force) {
            ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
            Button chip1Button = buttonController.getButton(ButtonType.Chip1);
            Button chip2Button = buttonController.getButton(ButtonType.Chip2);
            Button chip3Button = buttonController.getButton(ButtonType.Chip3);
            Button chip4Button = buttonController.getButton(ButtonType.Chip4);
            Button chip5Button = buttonController.getButton(ButtonType.Chip5);

            Chip[] chips = TableUnlock.getByIndex(GameState.getInstance().getTableId()).getTier().getChips();

            chip1Button.setBackground(chips[0].getSprite());
            chip1Button.setLabel(chips[0].getLabel());
            chip1Button.setUserData(chips[0]);

            chip2Button.setBackground(chips[1].getSprite());
            chip2Button.setLabel(chips[1].getLabel());
            chip2Button.setUserData(chips[1]);

            chip3Button.setBackground(chips[2].getSprite());
            chip3Button.setLabel(chips[2].getLabel());
            chip3Button.setUserData(chips[2]);

            chip4Button.setBackground(chips[3].getSprite());
            chip4Button.setLabel(chips[3].getLabel());
            chip4Button.setUserData(chips[3]);

            chip5Button.setBackground(chips[4].getSprite());
            chip5Button.setLabel(chips[4].getLabel());
            chip5Button.setUserData(chips[4]);

            // This runs after the new user data is set, so the selection is checked against this
            // table's chips, not the previous table's.
            updateChipSelection();
        }
    }

    final void selectChip(Chip chip) {
        // The chip is stored in GameState and the highlight moves to it. The chip is not checked
        // here; updateChipSelection falls back to Chip1 when no button holds an equal chip.
        ServiceLocator.getInstance().getAudioService().startSound("data/sfx/chips_collect.mp3");
        GameState.getInstance().setSelectedChip(chip);
        updateChipSelection();
    }

    private void updateChipSelection() {
        Chip selectedChip = GameState.getInstance().getSelectedChip();

        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
        Button[] chipButtons = {buttonController.getButton(ButtonType.Chip1),
                buttonController.getButton(ButtonType.Chip2),
                buttonController.getButton(ButtonType.Chip3),
                buttonController.getButton(ButtonType.Chip4),
                buttonController.getButton(ButtonType.Chip5)};

        boolean found = false;

        // Only a button whose Chip equals the selected chip is highlighted. A button with no user
        // data is never matched and stays unlit.
        for (Button chipButton : chipButtons) {
            if (chipButton.getUserData() != null && chipButton.getUserData().equals(selectedChip)) {
                found = true;
                chipButton.setEffectActive(true);
            } else {
                chipButton.setEffectActive(false);
            }
        }

        // Fall back to the first chip when the selected one is not on this table
        if (!found) {
            GameState.getInstance().setSelectedChip((Chip) buttonController.getButton(ButtonType.Chip1).getUserData());
            buttonController.getButton(ButtonType.Chip1).setEffectActive(true);
        }
    }

    final void placeBet(Button betBox) {
        // A bet is accepted only between rounds while bets are awaited. A selected chip worth 0 is
        // ignored. Credits are only compared here; startHands deducts the full total when the
        // round starts.
        if (!GameState.getInstance().isRoundInProgress() && GameState.getInstance().isWaitingForBets()) {
            long chipValue = GameState.getInstance().getSelectedChip().getValue();

            if (chipValue != 0) {
                Rectangle bounds;
                HandPosition position = (HandPosition) betBox.getUserData();

                // Both the chip alone and the running total plus the chip must fit within credits.
                // For example, with 1000 credits and 950 already bet, a 100 chip is refused and
                // the no-points message appears over that box's cards.
                if (GameState.getInstance().getCredits() >= chipValue && GameState.getInstance().getTotalBet() + chipValue <= GameState.getInstance().getCredits()) {
                    ChipTier tierConfig = getTableRules();
                    bounds = null;

                    if (position.equals(HandPosition.Hand1)) {
                        // Each box has its own cap from the tier. For example, with a maximum of
                        // 500 and 450 already on Hand1, a 100 chip is refused and the limit
                        // message is shown over Hand1's cards instead.
                        if (GameState.getInstance().getFirstBet() + chipValue <= tierConfig.getMaxLimit()) {
                            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
                            GameState.getInstance().setFirstBet(chipValue + GameState.getInstance().getFirstBet());
                            ServiceLocator.getInstance().getChipLayout().relayoutHand(GameState.getInstance().getSelectedChip(), HandPosition.Hand1);
                            // ClearBets becomes usable as soon as any chip lands, because
                            // enableBettingButtons leaves it disabled.
                            ServiceLocator.getInstance().getButtonController().getButton(ButtonType.ClearBets).setEnabled(true);
                        } else {
                            bounds = ServiceLocator.getInstance().getCardAnimationService().getCardBounds(HandPosition.Hand1);
                        }
                    } else if (position.equals(HandPosition.Hand2)) {
                        if (GameState.getInstance().getSecondBet() + chipValue <= tierConfig.getMaxLimit()) {
                            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
                            GameState.getInstance().setSecondBet(chipValue + GameState.getInstance().getSecondBet());
                            ServiceLocator.getInstance().getChipLayout().relayoutHand(GameState.getInstance().getSelectedChip(), HandPosition.Hand2);
                            ServiceLocator.getInstance().getButtonController().getButton(ButtonType.ClearBets).setEnabled(true);
                        } else {
                            bounds = ServiceLocator.getInstance().getCardAnimationService().getCardBounds(HandPosition.Hand2);
                        }
                    } else if (position.equals(HandPosition.Hand3)) {
                        if (GameState.getInstance().getThirdBet() + chipValue <= tierConfig.getMaxLimit()) {
                            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
                            GameState.getInstance().setThirdBet(chipValue + GameState.getInstance().getThirdBet());
                            ServiceLocator.getInstance().getChipLayout().relayoutHand(GameState.getInstance().getSelectedChip(), HandPosition.Hand3);
                            ServiceLocator.getInstance().getButtonController().getButton(ButtonType.ClearBets).setEnabled(true);
                        } else {
                            bounds = ServiceLocator.getInstance().getCardAnimationService().getCardBounds(HandPosition.Hand3);
                        }
                    }

                    // bounds stays null when the chip was placed or when the position matched none
                    // of the three boxes, and in both cases no message appears.
                    if (bounds != null) {
                        ServiceLocator.getInstance().getMessageService().show(bounds, Localizer.getString("message.hand.limit.message"), 4.0f);
                    }
                } else {
                    Rectangle position2 = ServiceLocator.getInstance().getCardAnimationService().getCardBounds(position);

                    if (position2 != null) {
                        ServiceLocator.getInstance().getMessageService().show(position2, Localizer.getString("message.no.points.message"), 4.0f);
                    }
                }
            }
        }
    }

    private ChipTier getTableRules() {
        // The tier is looked up from GameState's table id on every call, so a table change takes
        // effect on the next bet, rebet or limit check.
        return TableUnlock.getByIndex(GameState.getInstance().getTableId()).getTier();
    }

    /**
     * Plays nothing while music is playing. Passing -1 excludes no track, so the first draw is
     * taken.
     */
    final void playRandomBgm(int exclusion) {
        // The guard allows the call to be made before the locator or the audio service exists; in
        // that case it plays nothing.
        if (ServiceLocator.getInstance() != null && ServiceLocator.getInstance().getAudioService() != null && !ServiceLocator.getInstance().getAudioService().isMusicPlaying()) {
            int index = exclusion;

            // Pick a track other than the one that just played
            while (index == exclusion) {
                // With an exclusion of 2, for example, draws are repeated until one differs from
                // 2.
                index = IdGenerator.getInstance().nextInt(1, 4);
            }

            // Locale.US keeps the track number in the file name as plain digits whatever the
            // device locale is.
            String file = String.format(Locale.US, "data/bgm/bgm%d.mp3", index);

            // The chosen index is passed to MusicTrackListener along with this screen. The volume
            // is set after playback starts.
            ServiceLocator.getInstance().getAudioService().playMusic(file, new MusicTrackListener(this, index));
            ServiceLocator.getInstance().getAudioService().setMusicVolume(0.15f);
        }
    }

    @Override
    protected void startBetting() {
        // This runs only between rounds. Chip buttons are disabled and hidden, and NewGame, ReBet
        // and ReBetX2 are shown but disabled until the table has been cleared.
        if (!GameState.getInstance().isRoundInProgress()) {
            super.startBetting();

            ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

            buttonController.getButton(ButtonType.Chip1).setEnabled(false);
            buttonController.getButton(ButtonType.Chip2).setEnabled(false);
            buttonController.getButton(ButtonType.Chip3).setEnabled(false);
            buttonController.getButton(ButtonType.Chip4).setEnabled(false);
            buttonController.getButton(ButtonType.Chip5).setEnabled(false);

            buttonController.getButton(ButtonType.Chip1).setHidden(true);
            buttonController.getButton(ButtonType.Chip2).setHidden(true);
            buttonController.getButton(ButtonType.Chip3).setHidden(true);
            buttonController.getButton(ButtonType.Chip4).setHidden(true);
            buttonController.getButton(ButtonType.Chip5).setHidden(true);

            buttonController.getButton(ButtonType.NewGame).setEnabled(false);
            buttonController.getButton(ButtonType.ReBetX2).setEnabled(false);
            buttonController.getButton(ButtonType.ReBet).setEnabled(false);

            buttonController.getButton(ButtonType.NewGame).setHidden(false);
            buttonController.getButton(ButtonType.ReBetX2).setHidden(false);
            buttonController.getButton(ButtonType.ReBet).setHidden(false);

            // TableClearedListener is registered before clearTable starts, so the cleared
            // notification is caught. Chips are gathered at the same time as the cards clear.
            ServiceLocator.getInstance().getNotificationCenter().register(new TableClearedListener(this), "NOTIFICATION_TABLE_CLEARED");
            ServiceLocator.getInstance().getCardAnimationService().clearTable(true);
            ServiceLocator.getInstance().getChipLayout().gatherAllChips();
        }
    }

    final void onTableCleared() {
        // The cleared listeners are removed before betting opens, so a later clear, such as the
        // one in startRound, is not taken for this one.
        ServiceLocator.getInstance().getNotificationCenter().removeAll("NOTIFICATION_TABLE_CLEARED");
        GameState.getInstance().setWaitingForBets(true);
        enableBettingButtons();
    }

    private void enableBettingButtons() {
        // This does nothing while a round is in progress. Deal starts enabled and ClearBets
        // disabled until a chip lands. Every play, insurance and rebet button is hidden, leaving
        // only the chips, Deal and ClearBets.
        if (!GameState.getInstance().isRoundInProgress()) {
            ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
            Button dealButton = buttonController.getButton(ButtonType.Deal);
            Button clearBetsButton = buttonController.getButton(ButtonType.ClearBets);

            dealButton.setEnabled(true);
            clearBetsButton.setEnabled(false);
            dealButton.setHidden(false);
            clearBetsButton.setHidden(false);

            buttonController.getButton(ButtonType.Chip1).setEnabled(true);
            buttonController.getButton(ButtonType.Chip2).setEnabled(true);
            buttonController.getButton(ButtonType.Chip3).setEnabled(true);
            buttonController.getButton(ButtonType.Chip4).setEnabled(true);
            buttonController.getButton(ButtonType.Chip5).setEnabled(true);

            buttonController.getButton(ButtonType.Chip1).setHidden(false);
            buttonController.getButton(ButtonType.Chip2).setHidden(false);
            buttonController.getButton(ButtonType.Chip3).setHidden(false);
            buttonController.getButton(ButtonType.Chip4).setHidden(false);
            buttonController.getButton(ButtonType.Chip5).setHidden(false);

            // The chip highlight is refreshed once the chip buttons are visible again, and falls
            // back to Chip1 if the stored chip is not on this table.
            updateChipSelection();

            buttonController.getButton(ButtonType.Hint).setHidden(true);
            buttonController.getButton(ButtonType.ReBet).setHidden(true);
            buttonController.getButton(ButtonType.ReBetX2).setHidden(true);
            buttonController.getButton(ButtonType.Decline).setHidden(true);
            buttonController.getButton(ButtonType.DeclineAll).setHidden(true);
            buttonController.getButton(ButtonType.Double).setHidden(true);
            buttonController.getButton(ButtonType.EvenMoney).setHidden(true);
            buttonController.getButton(ButtonType.Hit).setHidden(true);
            buttonController.getButton(ButtonType.Insure).setHidden(true);
            buttonController.getButton(ButtonType.Split).setHidden(true);
            buttonController.getButton(ButtonType.Stand).setHidden(true);
            buttonController.getButton(ButtonType.Surrender).setHidden(true);

            buttonController.getButton(ButtonType.NewGame).setHidden(true);
        }
    }

    final void onDeclineAll() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // Every insurance control is disabled first, so a second tap cannot act while the decision
        // is being applied.
        buttonController.getButton(ButtonType.Hint).setEnabled(false);
        buttonController.getButton(ButtonType.Decline).setEnabled(false);
        buttonController.getButton(ButtonType.Insure).setEnabled(false);
        buttonController.getButton(ButtonType.DeclineAll).setEnabled(false);
        buttonController.getButton(ButtonType.EvenMoney).setEnabled(false);

        disableHandButtons();
        playPushSound();

        Round round = (Round) GameState.getInstance().getCurrentTable();

        // Only the active seat and the seats after it are declined. The loop runs over ordinals up
        // to but not including Dealer. For example, with Hand2 active, Hand2 and Hand3 are marked
        // and Hand1 keeps its earlier choice. This depends on the player seats coming before
        // Dealer in HandPosition.
        int current = round.getActiveHand().getSeat().ordinal();

        while (current < HandPosition.Dealer.ordinal()) {
            HandPosition position = HandPosition.values()[current];

            if (round.getHand(position) != null) {
                Hand hand = round.getHand(position);
                hand.setInsured(false);
                hand.setSettled(true);
                hand.setDeclinedInsurance(true);
            }

            current++;
        }

        // No undecided hand remains, so the flow goes straight to the dealer blackjack check
        // instead of asking again.
        updateAfterAction(false);
    }

    final void onInsure() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        buttonController.getButton(ButtonType.Hint).setEnabled(false);
        buttonController.getButton(ButtonType.Decline).setEnabled(false);
        buttonController.getButton(ButtonType.Insure).setEnabled(false);
        buttonController.getButton(ButtonType.DeclineAll).setEnabled(false);
        buttonController.getButton(ButtonType.EvenMoney).setEnabled(false);

        disableHandButtons();
        ServiceLocator.getInstance().getMessageService().dismissAll();
        playPushSound();

        if (GameState.getInstance().getCurrentTable() != null) {
            Hand hand = ((Round) GameState.getInstance().getCurrentTable()).getActiveHand();

            // Insurance costs half the stake through integer division. For example, a bet of 75
            // costs 37, and the chips are laid out at the seat for that amount.
            long bet = hand.getBet() / 2;
            hand.setInsured(true);

            GameState.getInstance().setCredits(GameState.getInstance().getCredits() - bet);
            StatisticsState.getInstance().setPointsPlayed(StatisticsState.getInstance().getPointsPlayed() + bet);
            StatisticsState.getInstance().setHandsInsured(StatisticsState.getInstance().getHandsInsured() + 1);
            ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).layoutHandChips(bet, hand.getSeat());
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
            updateBalanceMeter();

            // hasPendingHand also makes the next undecided hand active, so any following offer is
            // shown at that seat. With no hand left, the dealer blackjack check follows.
            updateAfterAction(hasPendingHand());
        }
    }

    final void onEvenMoney() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        buttonController.getButton(ButtonType.Hint).setEnabled(false);
        buttonController.getButton(ButtonType.Decline).setEnabled(false);
        buttonController.getButton(ButtonType.Insure).setEnabled(false);
        buttonController.getButton(ButtonType.DeclineAll).setEnabled(false);
        buttonController.getButton(ButtonType.EvenMoney).setEnabled(false);

        disableHandButtons();
        ServiceLocator.getInstance().getMessageService().dismissAll();
        playPushSound();

        Round round = (Round) GameState.getInstance().getCurrentTable();
        Hand hand = round.getActiveHand();

        // Credits receive the insurance bet plus the stake, both read after offerEvenMoney, so the
        // amounts are whatever Croupier left on the hand.
        Croupier.getInstance().offerEvenMoney(round);

        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + hand.getInsuranceBet() + hand.getBet());
        StatisticsState.getInstance().setPointsWon(StatisticsState.getInstance().getPointsWon() + hand.getInsuranceBet() + hand.getBet());
        StatisticsState.getInstance().setHandsEvenMoney(StatisticsState.getInstance().getHandsEvenMoney() + 1);
        StatisticsState.getInstance().setHandsWon(StatisticsState.getInstance().getHandsWon() + 1);

        long insurance = hand.getInsuranceBet();
        ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).spreadChips(insurance, hand.getSeat());
        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
        updateBalanceMeter();

        // The popup formats the insurance bet as the amount won, using Locale.US for the digits.
        ServiceLocator.getInstance().getCardAnimationService().setPopupText(hand.getSeat(), String.format(Locale.US, Localizer.getString("label.card.result.even.money.win"), hand.getInsuranceBet()), true);

        Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsWon(), "most_hands_won");

        updateAfterAction(hasPendingHand());
    }

    final void onDecline() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        buttonController.getButton(ButtonType.Hint).setEnabled(false);
        buttonController.getButton(ButtonType.Decline).setEnabled(false);
        buttonController.getButton(ButtonType.Insure).setEnabled(false);
        buttonController.getButton(ButtonType.DeclineAll).setEnabled(false);
        buttonController.getButton(ButtonType.EvenMoney).setEnabled(false);

        disableHandButtons();
        playPushSound();

        Round round = (Round) GameState.getInstance().getCurrentTable();
        Hand hand = round.getActiveHand();
        // Declining also marks the hand settled, which keeps hasPendingHand from offering the same
        // hand again.
        hand.setDeclinedInsurance(true);
        hand.setInsured(false);
        hand.setSettled(true);

        updateAfterAction(hasPendingHand());
    }

    private void updateAfterAction(boolean offerInsurance) {
        // The insurance controls are hidden whichever way the flow continues. offerInsurance is
        // true only when hasPendingHand found and activated another hand.
        ServiceLocator.getInstance().getMessageService().dismissAll();

        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();
        buttonController.getButton(ButtonType.Hint).setHidden(true);
        buttonController.getButton(ButtonType.Decline).setHidden(true);
        buttonController.getButton(ButtonType.Insure).setHidden(true);
        buttonController.getButton(ButtonType.DeclineAll).setHidden(true);
        buttonController.getButton(ButtonType.EvenMoney).setHidden(true);

        if (offerInsurance) {
            offerEvenMoneyOrInsurance();
        } else {
            checkDealerBlackjack();
        }
    }

    private void checkDealerBlackjack() {
        Round round = (Round) GameState.getInstance().getCurrentTable();

        // A dealer blackjack pays out and settles at once, so the insurance chip collection and
        // the loop below are skipped.
        if (round.getDealerHand().getStatus() != null && round.getDealerHand().getStatus().equals(HandStatus.Blackjack)) {
            payoutWinnings();
            settleRound();
        } else {
            boolean allBlackjack = true;

            Rectangle dealerSeatPosition = ServiceLocator.getInstance().getCardAnimationService().getSeatBounds(HandPosition.Dealer);
            ServiceLocator.getInstance().getMessageService().show(dealerSeatPosition, Localizer.getString("message.offer.dealer.no.blackjack"), 4.0f);

            for (HandPosition handPosition : HandPosition.values()) {
                Hand handY = round.getHand(handPosition);

                // Hands already marked natural-checked are skipped. An insured hand loses its
                // insurance chips here, because this branch runs only without a dealer blackjack.
                if (handY != null && !handY.isNaturalChecked()) {
                    if (handY.isInsured()) {
                        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_collect.mp3");
                        ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).collectChips(handY.getSeat());
                    }

                    // allBlackjack stays true only if every unchecked hand has Blackjack status; a
                    // hand with no status clears it. When all hands are blackjacks, the hand
                    // indicator is hidden and the round pays out and finishes without the dealer
                    // playing.
                    if (allBlackjack) {
                        if (handY.getStatus() == null || !handY.getStatus().equals(HandStatus.Blackjack) || handY.getStatus().equals(HandStatus.EvenMoney)) {
                            allBlackjack = false;
                        }
                    }
                }
            }

            if (!allBlackjack) {
                if (finishInsurance()) {
                    offerHandActions(true);
                } else {
                    enablePostDealActions();
                }
            } else {
                ServiceLocator.getInstance().getHandIndicator().hide();

                payoutWinnings();

                finishRound(true);
            }
        }
    }

    final void clearBets() {
        // Nothing happens while a round runs or when nothing has been bet. After clearing, the
        // chip layout is reset, Deal stays usable and ClearBets is disabled until the next chip.
        if (!GameState.getInstance().isRoundInProgress() && GameState.getInstance().getTotalBet() != 0) {
            ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_collect.mp3");
            GameState.getInstance().clearBets();

            ServiceLocator.getInstance().getChipLayout().reset();
            ServiceLocator.getInstance().getButtonController().getButton(ButtonType.Deal).setEnabled(true);
            ServiceLocator.getInstance().getButtonController().getButton(ButtonType.ClearBets).setEnabled(false);
        }
    }

    final void startRound() {
        if (!GameState.getInstance().isRoundInProgress()) {
            ServiceLocator.getInstance().getMessageService().dismissAll();

            // gamesPlayed is read before startHands increments it. At counts of 15, 40, 65 and so
            // on, the reminder is shown and play continues. At 0, 25, 50 and so on, or when the
            // hint flag is set, a prompt that returns true stops the round from starting.
            if (StatisticsState.getInstance().getGamesPlayed() % 25 == 15) {
                ServiceLocator.getInstance().getReminderService().showIfDue();
            } else if (StatisticsState.getInstance().getGamesPlayed() % 25 == 0 || ProgressState.getInstance().getHintShown()) {
                boolean bonusVisible = ServiceLocator.getInstance().getReminderService().promptIfDue();

                if (bonusVisible) {
                    return;
                }
            }

            // When all three bets are zero, only a start-game message is shown over Hand2. When
            // startHands refuses because a round is running or credits are below the total,
            // nothing is shown and every button stays as it was.
            if (GameState.getInstance().getFirstBet() == 0 && GameState.getInstance().getSecondBet() == 0 && GameState.getInstance().getThirdBet() == 0) {
                Rectangle position = ServiceLocator.getInstance().getCardAnimationService().getCardBounds(HandPosition.Hand2);
                ServiceLocator.getInstance().getMessageService().show(position, Localizer.getString("message.start.game"), 4.0f);
            } else if (startHands(GameState.getInstance().getFirstBet(), GameState.getInstance().getSecondBet(), GameState.getInstance().getThirdBet())) {
                // Chip positions are refreshed first, then each box with a bet is laid out from
                // its stored total.
                ChipLayout betChipsLayer = ServiceLocator.getInstance().getChipLayout();
                ((BetChipsLayer) betChipsLayer).refreshChipPositions();

                if (GameState.getInstance().getFirstBet() > 0) {
                    betChipsLayer.layoutHand(GameState.getInstance().getFirstBet(), HandPosition.Hand1);
                }

                if (GameState.getInstance().getSecondBet() > 0) {
                    betChipsLayer.layoutHand(GameState.getInstance().getSecondBet(), HandPosition.Hand2);
                }

                if (GameState.getInstance().getThirdBet() > 0) {
                    betChipsLayer.layoutHand(GameState.getInstance().getThirdBet(), HandPosition.Hand3);
                }

                // Betting closes only after the hands exist in the model, so a refused start
                // leaves bets open.
                GameState.getInstance().setWaitingForBets(false);
                playPushSound();
                updateBalanceMeter();

                ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

                buttonController.getButton(ButtonType.NewGame).setEnabled(false);
                buttonController.getButton(ButtonType.Deal).setEnabled(false);
                buttonController.getButton(ButtonType.ReBet).setEnabled(false);
                buttonController.getButton(ButtonType.ReBetX2).setEnabled(false);
                buttonController.getButton(ButtonType.ClearBets).setEnabled(false);

                buttonController.getButton(ButtonType.Chip1).setHidden(true);
                buttonController.getButton(ButtonType.Chip2).setHidden(true);
                buttonController.getButton(ButtonType.Chip3).setHidden(true);
                buttonController.getButton(ButtonType.Chip4).setHidden(true);
                buttonController.getButton(ButtonType.Chip5).setHidden(true);

                CardAnimationService cardService = ServiceLocator.getInstance().getCardAnimationService();

                // Cards left on the table are cleared first, and DealAfterClearListener continues once
                // the table reports cleared. An empty table is dealt at once.
                if (!cardService.isEmpty()) {
                    ServiceLocator.getInstance().getNotificationCenter().register(new DealAfterClearListener(this), "NOTIFICATION_TABLE_CLEARED");
                    cardService.clearTable(true);
                } else {
                    dealCards();
                }

                // The average bet is scaled by 100 and truncated for the leaderboard. For example,
                // 12.345 becomes 1234.
                long averageBet = (long) (StatisticsState.getInstance().averageBet() * 100.0);
                Achievements.getInstance().submitScore(averageBet, "highest_average_bet");
            }
        }
    }

    final void dealCards() {
        // Any table-cleared listener is removed here, including the one startRound registers
        // before clearing leftover cards.
        ServiceLocator.getInstance().getNotificationCenter().removeAll("NOTIFICATION_TABLE_CLEARED");

        Round round = (Round) GameState.getInstance().getCurrentTable();

        List<CardSprite> sprites = new ArrayList<>();

        List<Card> hand1 = null;
        List<Card> hand2 = null;
        List<Card> hand3 = null;
        List<Card> dealerHand = null;

        if (round.getHand(HandPosition.Hand1) != null) {
            hand1 = round.getHand(HandPosition.Hand1).getCards();
        }

        if (round.getHand(HandPosition.Hand2) != null) {
            hand2 = round.getHand(HandPosition.Hand2).getCards();
        }

        if (round.getHand(HandPosition.Hand3) != null) {
            hand3 = round.getHand(HandPosition.Hand3).getCards();
        }

        dealerHand = round.getDealerHand().getCards();

        // Cards go out in dealing order: the first card of each seated hand from Hand1 to Hand3,
        // the dealer's up card, each hand's second card, and then the dealer's hole card face
        // down. With only Hand2 bet, that is four sprites. Every present hand and the dealer must
        // already hold at least two cards.
        if (hand1 != null) {
            sprites.add(new CardSprite(hand1.get(0), HandPosition.Hand1));
        }

        if (hand2 != null) {
            sprites.add(new CardSprite(hand2.get(0), HandPosition.Hand2));
        }

        if (hand3 != null) {
            sprites.add(new CardSprite(hand3.get(0), HandPosition.Hand3));
        }

        sprites.add(new CardSprite(dealerHand.get(0), HandPosition.Dealer));

        if (hand1 != null) {
            sprites.add(new CardSprite(hand1.get(1), HandPosition.Hand1));
        }

        if (hand2 != null) {
            sprites.add(new CardSprite(hand2.get(1), HandPosition.Hand2));
        }

        if (hand3 != null) {
            sprites.add(new CardSprite(hand3.get(1), HandPosition.Hand3));
        }

        CardSprite holeCard = new CardSprite(dealerHand.get(1), HandPosition.Dealer);
        holeCard.setFaceDown(true);

        sprites.add(holeCard);

        // CardsDealtListener is registered before queueing so the completion of the whole deal is
        // caught once.
        ServiceLocator.getInstance().getNotificationCenter().register(new CardsDealtListener(this), "NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
        ServiceLocator.getInstance().getCardAnimationService().queueAnimations(sprites);
    }

    private boolean startHands(long betHand1, long betHand2, long betHand3) {
        // This returns false without side effects while a round runs or when credits are below the
        // total, and in that case startRound skips dealing.
        if (GameState.getInstance().isRoundInProgress()) {
            return false;
        }

        long totalBet = betHand1 + betHand2 + betHand3;

        if (GameState.getInstance().getCredits() < totalBet) {
            return false;
        }

        // count is the number of hands with a positive bet and bigHand is the largest bet. For
        // example, bets of 100, 0 and 250 give a count of 2 and a bigHand of 250; with a tier
        // maximum of 250, that unlocks the high-roller achievement.
        long bigHand = 0;
        int count = 0;

        if (betHand1 > 0) {
            count++;
            bigHand = betHand1;
        }

        if (betHand2 > 0) {
            count++;

            if (betHand2 > bigHand) {
                bigHand = betHand2;
            }
        }

        if (betHand3 > 0) {
            count++;

            if (betHand3 > bigHand) {
                bigHand = betHand3;
            }
        }

        StatisticsState.getInstance().setHandsPlayed(StatisticsState.getInstance().getHandsPlayed() + count);

        Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsPlayed(), "most_hands_played");

        if (bigHand >= getTableRules().getMaxLimit()) {
            Achievements.getInstance().unlock("virgin_high_roller");
        }

        // The stakes for all hands are taken at once, after the credit check above. The round is
        // marked in progress, so placeBet, clearBets and startBetting refuse input from here on.
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() - totalBet);
        GameState.getInstance().setRoundInProgress(true);

        StatisticsState.getInstance().setPointsPlayed(StatisticsState.getInstance().getPointsPlayed() + totalBet);
        StatisticsState.getInstance().setGamesPlayed(StatisticsState.getInstance().getGamesPlayed() + 1);

        // Croupier builds the Round, which becomes the current table that every later handler
        // reads.
        Round round = Croupier.getInstance().deal(betHand1, betHand2, betHand3);
        GameState.getInstance().setCurrentTable(round);

        return true;
    }

    final void onCardsDealt() {
        ServiceLocator.getInstance().getNotificationCenter().removeAll("NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");

        Round round = (Round) GameState.getInstance().getCurrentTable();
        Hand dealerHand = round.getDealerHand();

        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // The betting controls are hidden for the rest of the round.
        buttonController.getButton(ButtonType.Deal).setHidden(true);
        buttonController.getButton(ButtonType.NewGame).setHidden(true);
        buttonController.getButton(ButtonType.ReBetX2).setHidden(true);
        buttonController.getButton(ButtonType.ReBet).setHidden(true);
        buttonController.getButton(ButtonType.ClearBets).setHidden(true);

        // An ace up card leads to the insurance offer. advanceTurn is called first so the round
        // has an active hand before the offer is shown at its seat.
        if (dealerHand.startsWithAce()) {
            finishInsurance();
            offerEvenMoneyOrInsurance();
        } else if (dealerHand.getStatus() != null && dealerHand.getStatus().equals(HandStatus.Blackjack)) {
            payoutWinnings();
            settleRound();
        } else {
            // Ace up cards were taken by the first branch, so this message depends only on the
            // other up cards startsWithTenOrAce accepts.
            if (dealerHand.startsWithTenOrAce()) {
                Rectangle dealerSeatPosition = ServiceLocator.getInstance().getCardAnimationService().getSeatBounds(HandPosition.Dealer);
                ServiceLocator.getInstance().getMessageService().show(dealerSeatPosition, Localizer.getString("message.offer.dealer.no.blackjack"), 4.0f);
            }

            Croupier.getInstance().advanceTurn(round);

            Hand activeHand = round.getActiveHand();

            // When advanceTurn leaves no active hand, or leaves a finished one,
            // enablePostDealActions stands and carries the flow on.
            if (activeHand != null && !activeHand.isFinished()) {
                offerHandActions(true);
            } else {
                enablePostDealActions();
            }
        }
    }

    /**
     * Returns whether advanceTurn found a hand for the round.
     */
    private boolean finishInsurance() {
        Round round = (Round) GameState.getInstance().getCurrentTable();
        return Croupier.getInstance().advanceTurn(round);
    }

    private void enablePostDealActions() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // Every decision and insurance button is hidden before the stand, so a button only
        // reappears through offerHandActions for the next hand.
        buttonController.getButton(ButtonType.Hit).setHidden(true);
        buttonController.getButton(ButtonType.Stand).setHidden(true);
        buttonController.getButton(ButtonType.Double).setHidden(true);
        buttonController.getButton(ButtonType.Split).setHidden(true);
        buttonController.getButton(ButtonType.Surrender).setHidden(true);
        buttonController.getButton(ButtonType.Hint).setHidden(true);
        buttonController.getButton(ButtonType.EvenMoney).setHidden(true);
        buttonController.getButton(ButtonType.Insure).setHidden(true);

        Round round = (Round) GameState.getInstance().getCurrentTable();

        // When stand returns false, the dealer plays, the round is paid and then settled.
        // When it returns true, the next hand is offered its actions.
        boolean allHandsFinished = Croupier.getInstance().stand(round);

        if (!allHandsFinished) {
            Croupier.getInstance().playDealer(round);
            payoutWinnings();
        }

        if (!allHandsFinished) {
            settleRound();
        } else {
            offerHandActions(true);
        }
    }

    /**
     * If the hand indicator is hidden, it appears at the active seat and the buttons update at
     * once. Otherwise it moves over 0.25, and UpdateActionButtonsListener carries on with the same
     * enabled flag.
     */
    private void offerHandActions(boolean enabled) {
        Round round = (Round) GameState.getInstance().getCurrentTable();
        HandIndicatorService handIndicator = ServiceLocator.getInstance().getHandIndicator();
        HandPosition position = round.getActiveHand().getSeat();

        if (!handIndicator.isVisible()) {
            handIndicator.showAt(position);

            if (enabled) {
                updateActionButtons();
            }
        } else {
            handIndicator.moveTo(position, 0.25f, false, new UpdateActionButtonsListener(this, enabled));
        }
    }

    final void updateActionButtons() {
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // Hit, Hint and Stand are always offered to an active hand; only Split, Double and
        // Surrender depend on the hand.
        buttonController.getButton(ButtonType.Hit).setEnabled(true);
        buttonController.getButton(ButtonType.Hit).setHidden(false);
        buttonController.getButton(ButtonType.Hint).setEnabled(true);
        buttonController.getButton(ButtonType.Hint).setHidden(false);
        buttonController.getButton(ButtonType.Stand).setEnabled(true);
        buttonController.getButton(ButtonType.Stand).setHidden(false);

        Round round = (Round) GameState.getInstance().getCurrentTable();

        // Split is visible only for a pair.
        if (round.getActiveHand().isPair()) {
            buttonController.getButton(ButtonType.Split).setEnabled(true);
            buttonController.getButton(ButtonType.Split).setHidden(false);
        } else {
            buttonController.getButton(ButtonType.Split).setHidden(true);
            buttonController.getButton(ButtonType.Split).setEnabled(true);
        }

        // Double needs canDouble and enough credits for another stake. For example, 40 credits
        // with a bet of 50 hide it.
        if (round.getActiveHand().canDouble() && GameState.getInstance().getCredits() >= round.getActiveHand().getBet()) {
            buttonController.getButton(ButtonType.Double).setEnabled(true);
            buttonController.getButton(ButtonType.Double).setHidden(false);
        } else {
            buttonController.getButton(ButtonType.Double).setEnabled(false);
            buttonController.getButton(ButtonType.Double).setHidden(true);
        }

        // Surrender is offered only on a two-card hand and only when the dealer's up card is not
        // an ace.
        if (round.getActiveHand().hasTwoCards() && !round.getDealerHand().startsWithAce()) {
            buttonController.getButton(ButtonType.Surrender).setEnabled(true);
            buttonController.getButton(ButtonType.Surrender).setHidden(false);
        } else {
            buttonController.getButton(ButtonType.Surrender).setEnabled(false);
            buttonController.getButton(ButtonType.Surrender).setHidden(true);
        }
    }

    private void offerEvenMoneyOrInsurance() {
        Round round = (Round) GameState.getInstance().getCurrentTable();
        HandIndicatorService handIndicator = ServiceLocator.getInstance().getHandIndicator();
        HandPosition position = round.getActiveHand().getSeat();

        // The indicator is handled as in offerHandActions. After a move, InsuranceOfferListener is
        // what leads to the offer being shown.
        if (!handIndicator.isVisible()) {
            handIndicator.showAt(position);
            showInsuranceOffer();
        } else {
            handIndicator.moveTo(position, 0.25f, false, new InsuranceOfferListener(this));
        }
    }

    final void showInsuranceOffer() {
        Round round = (Round) GameState.getInstance().getCurrentTable();
        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        // All five controls are enabled, but only one of EvenMoney or Insure is made visible.
        buttonController.getButton(ButtonType.Hint).setEnabled(true);
        buttonController.getButton(ButtonType.Decline).setEnabled(true);
        buttonController.getButton(ButtonType.DeclineAll).setEnabled(true);
        buttonController.getButton(ButtonType.EvenMoney).setEnabled(true);
        buttonController.getButton(ButtonType.Insure).setEnabled(true);

        buttonController.getButton(ButtonType.Hint).setHidden(false);
        buttonController.getButton(ButtonType.Decline).setHidden(false);
        buttonController.getButton(ButtonType.DeclineAll).setHidden(false);

        // A blackjack hand is offered even money and any other hand insurance. These messages use
        // a duration of -1.0 instead of 4.0, and the decision handlers remove them through
        // dismissAll.
        if (round.getActiveHand().getStatus() == HandStatus.Blackjack) {
            buttonController.getButton(ButtonType.EvenMoney).setHidden(false);
            ServiceLocator.getInstance().getMessageService().show(ServiceLocator.getInstance().getCardAnimationService().getSeatBounds(round.getActiveHand().getSeat()), Localizer.getString("message.offer.even.money"), -1.0f);
        } else {
            buttonController.getButton(ButtonType.Insure).setHidden(false);
            ServiceLocator.getInstance().getMessageService().show(ServiceLocator.getInstance().getCardAnimationService().getSeatBounds(round.getActiveHand().getSeat()), Localizer.getString("message.offer.insurance"), -1.0f);
        }
    }

    private boolean hasPendingHand() {
        Round round = (Round) GameState.getInstance().getCurrentTable();

        boolean hasPending = false;

        // As a side effect, the first player hand in HandPosition order that is not insured, not
        // declined and not settled becomes the active hand. If no such hand remains, it returns
        // false and leaves the active hand unchanged.
        for (HandPosition position : HandPosition.values()) {
            if (!position.equals(HandPosition.Dealer)) {
                Hand hand = round.getHand(position);

                if (hand != null && !hand.isInsured() && !hand.isDeclinedInsurance() && !hand.isSettled()) {
                    round.setActiveHand(hand);
                    hasPending = true;
                    break;
                }
            }
        }

        return hasPending;
    }

    private void settleRound() {
        ServiceLocator.getInstance().getHandIndicator().hide();

        Round round = (Round) GameState.getInstance().getCurrentTable();
        Hand dealerHand = round.getDealerHand();

        // allSatisfied stays true only if every player hand is Bust, Surrender, Blackjack or
        // EvenMoney, none of which is compared with the dealer's total. Every player hand must
        // already have a status here.
        boolean allSatisfied = true;

        for (HandPosition position : HandPosition.values()) {
            Hand hand = round.getHand(position);

            if (hand != null && !hand.getSeat().equals(HandPosition.Dealer)) {
                if (!hand.getStatus().equals(HandStatus.Bust)
                        && !hand.getStatus().equals(HandStatus.Surrender)
                        && !hand.getStatus().equals(HandStatus.Blackjack)
                        && !hand.getStatus().equals(HandStatus.EvenMoney)) {
                    allSatisfied = false;
                    break;
                }
            }
        }

        boolean displayDealer = false;

        // Even then, the dealer hand is involved when any hand is insured, or when a blackjack
        // faces a dealer hand that startsWithTenOrAce accepts. When some hand is still live, only
        // a dealer blackjack sets the flag.
        if (allSatisfied) {
            for (HandPosition handPosition : HandPosition.values()) {
                Hand hand = round.getHand(handPosition);

                if (hand != null && !hand.getSeat().equals(HandPosition.Dealer)) {
                    if (hand.isInsured()) {
                        displayDealer = true;
                        break;
                    }

                    if (hand.getStatus().equals(HandStatus.Blackjack) && dealerHand.startsWithTenOrAce()) {
                        displayDealer = true;
                        break;
                    }
                }
            }
        } else if (dealerHand.getStatus().equals(HandStatus.Blackjack)) {
            displayDealer = true;
        }

        // For example, a single busted, uninsured hand finishes at once through finishRound(true),
        // with no dealer cards added.
        if (allSatisfied && !displayDealer) {
            finishRound(true);
        } else {
            // The dealer's cards are queued only when displayDealer is false. Otherwise an empty
            // list is queued. In both cases FinishRoundListener runs once the queue reports
            // completion.
            List<CardSprite> hand = new ArrayList<>();

            if (!displayDealer) {
                for (Card card : dealerHand.getNewCards()) {
                    hand.add(new CardSprite(card, HandPosition.Dealer));
                }
            }

            ServiceLocator.getInstance().getNotificationCenter().register(new FinishRoundListener(this), "NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");
            ServiceLocator.getInstance().getCardAnimationService().addCards(hand);
        }
    }

    final void finishRoundNow() {
        // This is the same cleanup as the path from settleRound, but with popupFade false, so a
        // natural-checked blackjack gets its plain label.
        finishRound(false);
    }

    private void finishRound(boolean popupFade) {
        // All completion listeners are removed, including the FinishRoundListener that settleRound
        // registers.
        ServiceLocator.getInstance().getNotificationCenter().removeAll("NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE");

        // The round is marked over before any popup or chip work, so startBetting, startRound and
        // the betting handlers accept input after this.
        GameState.getInstance().setRoundInProgress(false);

        Round round = (Round) GameState.getInstance().getCurrentTable();

        HandPosition[] handPositions = HandPosition.values();

        for (HandPosition position : handPositions) {
            Hand hand = round.getHand(position);

            if (hand != null && hand.getStatus() != null) {
                // An insured hand with a positive insurance payout gets a chip stack at its bet
                // and the safe_money achievement. Otherwise its insurance chips are collected.
                if (hand.isInsured()) {
                    if (hand.getInsurancePayout() > 0) {
                        ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).layoutStackChips(hand.getBet(), hand.getSeat());
                        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_collect.mp3");
                        Achievements.getInstance().unlock("safe_money");
                    } else {
                        ((BetChipsLayer) ServiceLocator.getInstance().getChipLayout()).collectChips(position);
                    }
                }

                if (hand.getStatus().equals(HandStatus.Push)) {
                    ServiceLocator.getInstance().getCardAnimationService().setPopupText(hand.getSeat(), Localizer.getString("label.card.result.push"), false);
                } else if (hand.getStatus().equals(HandStatus.Win)) {
                    ServiceLocator.getInstance().getCardAnimationService().setPopupText(hand.getSeat(), String.format(Locale.US, Localizer.getString("label.card.result.win"), hand.getPayout()), true);
                    ServiceLocator.getInstance().getChipLayout().spreadChips(hand.getPayout(), hand.getSeat());
                    ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
                } else if (hand.getStatus().equals(HandStatus.Blackjack)) {
                    // A blackjack not yet natural-checked shows its payout and spreads chips. A
                    // checked one shows a plain label only when popupFade is false.
                    if (!hand.isNaturalChecked()) {
                        ServiceLocator.getInstance().getCardAnimationService().setPopupText(hand.getSeat(), String.format(Locale.US, Localizer.getString("label.card.result.blackjack.win"), hand.getPayout()), true);
                        ServiceLocator.getInstance().getChipLayout().spreadChips(hand.getPayout(), hand.getSeat());
                        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_place.mp3");
                    } else if (!popupFade) {
                        ServiceLocator.getInstance().getCardAnimationService().setPopupText(hand.getSeat(), Localizer.getString("label.card.result.blackjack"), false);
                    }
                } else if (hand.getStatus().equals(HandStatus.Lose) || hand.getStatus().equals(HandStatus.Bust)) {
                    ServiceLocator.getInstance().getAudioService().playSound("data/sfx/chips_collect.mp3");
                    ServiceLocator.getInstance().getChipLayout().sweepChips(hand.getSeat());
                }
            }
        }

        ButtonController buttonController = ServiceLocator.getInstance().getButtonController();

        buttonController.getButton(ButtonType.Stand).setHidden(true);
        buttonController.getButton(ButtonType.Hit).setHidden(true);
        buttonController.getButton(ButtonType.Hint).setHidden(true);
        buttonController.getButton(ButtonType.Surrender).setHidden(true);
        buttonController.getButton(ButtonType.Split).setHidden(true);
        buttonController.getButton(ButtonType.Double).setHidden(true);

        buttonController.getButton(ButtonType.NewGame).setHidden(false);
        buttonController.getButton(ButtonType.ReBet).setHidden(false);
        buttonController.getButton(ButtonType.ReBetX2).setHidden(false);

        buttonController.getButton(ButtonType.ReBet).setEnabled(true);
        buttonController.getButton(ButtonType.NewGame).setEnabled(true);

        // The rebet buttons follow credits against the total bet. For example, 300 credits with
        // 200 bet enable ReBet but not ReBetX2 (300 is below 400), and below 200 credits both are
        // off.
        if (GameState.getInstance().getCredits() < GameState.getInstance().getTotalBet()) {
            buttonController.getButton(ButtonType.ReBet).setEnabled(false);
            buttonController.getButton(ButtonType.ReBetX2).setEnabled(false);
        } else if (GameState.getInstance().getCredits() < GameState.getInstance().getTotalBet() * 2) {
            buttonController.getButton(ButtonType.ReBetX2).setEnabled(false);
        } else {
            buttonController.getButton(ButtonType.ReBet).setEnabled(true);
            buttonController.getButton(ButtonType.ReBetX2).setEnabled(true);
        }

        updateBalanceMeter();
    }

    private void payoutWinnings() {
        Round round = (Round) GameState.getInstance().getCurrentTable();

        // Croupier.settleRound runs first; it sets the statuses and round value that everything
        // below reads.
        Croupier.getInstance().settleRound(round);

        // Croupier.settleRound fills round.getValue(), which is credited here as one lump. The
        // stake of each winning or pushed hand is credited separately in the loop below.
        GameState.getInstance().setCredits(GameState.getInstance().getCredits() + round.getValue());
        StatisticsState.getInstance().setPointsWon(StatisticsState.getInstance().getPointsWon() + round.getValue());
        ServiceLocator.getInstance().getHud().start("WinMeter", round.getValue());

        // The counters cover this payout only and feed the multi-hand achievements checked after
        // the loop.
        int blackjacks = 0;
        int wins = 0;
        int splitWins = 0;

        for (HandPosition position : HandPosition.values()) {
            Hand hand = round.getHand(position);

            if (hand != null) {
                // The dealer hand only counts toward the dealer blackjack statistic and is then
                // skipped.
                if (hand.getSeat().equals(HandPosition.Dealer)) {
                    if (hand.getStatus() != null && hand.getStatus().equals(HandStatus.Blackjack)) {
                        StatisticsState.getInstance().setDealerBlackjack(StatisticsState.getInstance().getDealerBlackjack() + 1);
                    }

                    continue;
                }

                // Each won, blackjack or pushed hand returns its stake, and a doubled hand's stake
                // is twice the bet. For example, a doubled bet of 50 returns 100 on top of the
                // lump from round.getValue().
                if (hand.getStatus().equals(HandStatus.Win) || hand.getStatus().equals(HandStatus.Blackjack) || hand.getStatus().equals(HandStatus.Push)) {
                    long base = hand.getBet();

                    if (hand.isDoubled()) {
                        base *= 2;
                    }

                    if (hand.getStatus().equals(HandStatus.Push)) {
                        // A push returns the stake but resets the win streak and its winnings to
                        // 0.
                        StatisticsState.getInstance().setHandsPushed(StatisticsState.getInstance().getHandsPushed() + 1);
                        StatisticsState.getInstance().setCurrentWinStreak(0);
                        StatisticsState.getInstance().setCurrentWinStreakWinnings(0);
                        Achievements.getInstance().unlock("pushing_your_luck");
                    } else {
                        if (hand.getStatus().equals(HandStatus.Blackjack)) {
                            blackjacks++;
                            StatisticsState.getInstance().setHandsBlackjack(StatisticsState.getInstance().getHandsBlackjack() + 1);
                            Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsBlackjack(), "most_blackjacks");
                            Achievements.getInstance().unlock("beginners_luck");

                            if (StatisticsState.getInstance().getHandsBlackjack() > 100) {
                                Achievements.getInstance().unlock("blackjack_100");
                            }
                        }

                        if (hand.isDoubled()) {
                            StatisticsState.getInstance().setDoubledHandsWon(StatisticsState.getInstance().getDoubledHandsWon() + 1);
                            Achievements.getInstance().unlock("doubled_winner");
                        }

                        if (hand.isSplit()) {
                            splitWins++;
                        }

                        StatisticsState.getInstance().setHandsWon(StatisticsState.getInstance().getHandsWon() + 1);

                        // The streak counts hands, not rounds. A losing hand later in the same
                        // loop resets it, so a win on Hand1 followed by a loss on Hand2 leaves a
                        // streak of 0.
                        StatisticsState.getInstance().setCurrentWinStreak(StatisticsState.getInstance().getCurrentWinStreak() + 1);
                        StatisticsState.getInstance().setCurrentWinStreakWinnings(StatisticsState.getInstance().getCurrentWinStreakWinnings() + base);

                        Achievements.getInstance().submitScore(StatisticsState.getInstance().getLongestWinStreak(), "longest_winning_streak");

                        wins++;
                    }

                    GameState.getInstance().setCredits(GameState.getInstance().getCredits() + base);
                    StatisticsState.getInstance().setPointsWon(base + StatisticsState.getInstance().getPointsWon());
                } else {
                    StatisticsState.getInstance().setCurrentWinStreak(0);
                    StatisticsState.getInstance().setCurrentWinStreakWinnings(0);
                }
            }
        }

        // The streak thresholds are checked once, after every hand has been counted, so they use
        // the final streak of this payout.
        if (StatisticsState.getInstance().getCurrentWinStreak() >= 3) {
            ServiceLocator.getInstance().getSocialService().setTimeRange(StatisticsState.getInstance().getCurrentWinStreak(), GameState.getInstance().getCredits());
        }

        if (StatisticsState.getInstance().getCurrentWinStreak() >= 5) {
            Achievements.getInstance().unlock("lucky_streak");
        }

        if (StatisticsState.getInstance().getHandsWon() > 100 && wins > 0) {
            Achievements.getInstance().unlock("winning_100");
        }

        if (wins > 0) {
            Achievements.getInstance().submitScore(StatisticsState.getInstance().getHandsWon(), "most_hands_won");
        }

        if (blackjacks >= 2) {
            Achievements.getInstance().unlock("double_blackjack");
        }

        if (blackjacks >= 3) {
            Achievements.getInstance().unlock("triple_blackjack");
        }

        if (wins >= 3) {
            Achievements.getInstance().unlock("multi_hand_winner");
        }

        if (splitWins >= 2) {
            Achievements.getInstance().unlock("splitting_lucky");
        }

        // Table unlocks are checked after credits change, and both states are saved last so every
        // credit and statistic from this payout is persisted together.
        TableUnlock.unlockNextLevels();

        GameState.getInstance().save();
        StatisticsState.getInstance().save();
    }
}
