package com.almetro.blackjack;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.almetro.blackjack.notification.Notifier;
import com.almetro.framework.services.ServiceLocator;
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

        playGamesService = new PlayGamesService(this);
        facebookService = new FacebookService(this);
        facebookService.onCreate(savedInstanceState);
        billingManager = new InAppBillingManager(this);
        BlackjackGame game = new BlackjackGame(new AndroidProductStore(this), playGamesService,
                null, // BannerService: no banner; its callers skip a null one
                new InterstitialReminderService(),
                new AndroidPopupService(this),
                null, // ReminderListener: nothing looks it up
                facebookService,
                new AndroidNotificationService(this),
                null, // FriendService: nothing looks it up
                new AndroidShareService(this), billingManager);
        ServiceLocator.getInstance().register(Counters.class, new PlayTimeCounters());
        ServiceLocator.getInstance().register(SessionTracker.class, new PlaySessionTracker());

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

    @Override
    protected void onResume() {
        super.onResume();
        facebookService.onResume();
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
