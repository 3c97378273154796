package com.almetro.blackjack;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.almetro.blackjack.notification.Notifier;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.ProgressState;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ads.BannerStandIn;
import com.almetro.framework.services.ads.RewardedVideoService;
import com.almetro.framework.services.ads.RewardedVideoStandIn;
import com.almetro.framework.services.android.billing.InAppBillingManager;
import com.almetro.framework.services.android.facebook.FacebookService;
import com.almetro.framework.services.android.games.PlayGamesService;
import com.almetro.framework.services.android.ui.AndroidNotificationService;
import com.almetro.framework.services.android.ui.AndroidPopupService;
import com.almetro.framework.services.android.ui.AndroidProductStore;
import com.almetro.framework.services.android.ui.AndroidShareService;
import com.almetro.framework.services.reminder.InterstitialReminderService;
import com.almetro.framework.services.session.Counters;
import com.almetro.framework.services.session.PlaySessionTracker;
import com.almetro.framework.services.session.PlayTimeCounters;
import com.almetro.framework.services.session.SessionTracker;
import com.almetro.framework.widgets.NetworkStatus;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The launcher. It builds the platform services and the game, hands the activity's lifecycle on to
 * the services that follow it, and shows a splash dialog until the game screen has loaded.
 */
public class MainActivity extends AndroidApplication {

    Dialog dialog;

    private PlayGamesService playGamesService;

    private FacebookService facebookService;

    private InAppBillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notifier lives as long as the process: the listeners of an earlier activity's game go.
        ServiceLocator.getInstance().getNotificationCenter().clear();

        playGamesService = new PlayGamesService(this);
        facebookService = new FacebookService(this);
        facebookService.onCreate(savedInstanceState);
        billingManager = new InAppBillingManager(this);
        billingManager.queryInventory();
        InterstitialReminderService reminderService = new InterstitialReminderService();
        BlackjackGame game = new BlackjackGame(new AndroidProductStore(this), playGamesService,
                new BannerStandIn(), reminderService,
                new AndroidPopupService(this), reminderService,
                facebookService,
                new AndroidNotificationService(this), facebookService,
                new AndroidShareService(this), billingManager);
        ServiceLocator.getInstance().register(Counters.class, new PlayTimeCounters());
        ServiceLocator.getInstance().register(SessionTracker.class, new PlaySessionTracker());
        ServiceLocator.getInstance().register(RewardedVideoService.class, new RewardedVideoStandIn());
        // Started from a tapped notification: the game screen handles its id once loaded.
        ProgressState.getInstance().setLastPromptId(getIntent().getStringExtra("notification.id"));

        // The game screen posts this once it has loaded.
        ServiceLocator.getInstance().getNotificationCenter().register(new MainActivityCallback(this), Notifier.DID_LOAD_NOTIFICATION);

        initialize(game, new AndroidApplicationConfiguration());

        dialog = ProgressDialog.show(this, null, getString(R.string.app_name));
    }

    /**
     * Runs on the GL thread, so the splash is dismissed on the UI thread.
     */
    void onNotificationReceived() {
        runOnUiThread(new DismissDialogTask(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        playGamesService.onStart();
    }

    /**
     * A notification tapped while the game runs: the game screen handles its id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ProgressState.getInstance().setLastPromptId(intent.getStringExtra("notification.id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game offers the upgrade and shares only while the device is online.
        GameSettings.getInstance().setPendingFlag(NetworkStatus.isOnline());
        facebookService.onResume();
        // The player is back: the reminders set when the game paused are set again at the next pause,
        // as the notification settings then say.
        ServiceLocator.getInstance().getNotificationService().cancelDefaults();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facebookService.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playGamesService.onStop();
        facebookService.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebookService.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingManager.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            playGamesService.onActivityResult(requestCode, resultCode, data);
            facebookService.onActivityResult(requestCode, resultCode, data);
        }
    }
}
