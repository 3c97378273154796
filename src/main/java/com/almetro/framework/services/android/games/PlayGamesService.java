/*
 * Connects the game to Google Play Games on Android. It checks that Play services are present,
 * sets up a GameHelper for app state and games, and forwards activity lifecycle calls to it. Each
 * public action is posted to the activity's UI thread as a small runnable that reads this object's
 * package-visible fields. After sign-in succeeds it runs any deferred load and starts a periodic
 * sync. The skipNextLoad and resetPending flags are shared with SaveStateRunnable so that a reset
 * save carries over into later loads and saves.
 */
package com.almetro.framework.services.android.games;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.example.GameHelper;
import com.google.example.GameHelper.GameHelperListener;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.framework.services.games.GamesService;

public class PlayGamesService implements GameHelperListener, GamesService {

	/**
	 * Passed to libgdx Timer.schedule as the repeat interval, which is in seconds, so the sync
	 * repeats every five minutes.
	 */
	private static final int SYNC_INTERVAL = 300;

	private static final String LOG_TAG = "GPGS";

	private boolean available;

	/**
	 * Set when a load is requested before sign-in, so that onSignInSucceeded can run it then.
	 */
	private boolean loadPending = false;

	private Timer.Task syncTask;
	
	GameHelper gameHelper;

	/**
	 * Set by a reset save. The next loadState call clears it and loads nothing.
	 */
	boolean skipNextLoad = false;
	
	/**
	 * Set by a reset save and cleared by a later normal save. While it is set, every save is
	 * flagged as a reset.
	 */
	boolean resetPending = false;
	
	final Activity activity;

	public PlayGamesService(Activity activity) {
		this.activity = activity;
		checkPlayServices();
		// gameHelper stays null when Play services are unavailable. Each method that uses it first
		// checks available, gameHelper or isSignedIn.
		if (available) {
			createGameHelper();
		}
	}

	private void createGameHelper() {
		if (available) {
			gameHelper = new GameHelper(activity, GameHelper.CLIENT_APPSTATE | GameHelper.CLIENT_GAMES);
			gameHelper.enableDebugLog(true);
			gameHelper.setup(this);
		}
	}

	private void checkPlayServices() {
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// A required service update still counts as available, so setup goes ahead and the helper
		// is created.
		if (resp == ConnectionResult.SUCCESS || resp == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
			available = true;
		}
	}

	/**
	 * Acts only while services are unavailable, so an existing helper is never replaced.
	 */
	public void retrySetup() {
		if (!available) {
			checkPlayServices();
			if (available) {
				createGameHelper();
			}
		}
	}

	public void onStart() {
		if (available) {
			gameHelper.onStart(activity);
		}
	}

	public void onStop() {
		if (available) {
			gameHelper.onStop();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (available) {
			gameHelper.onActivityResult(requestCode, responseCode, intent);
		}
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void signIn() {
		if (available) {
			// Sign-in needs only available services, not an existing sign-in.
			activity.runOnUiThread(new SignInRunnable(this));
		}
	}

	@Override
	public void signOut() {
		if (available) {
			activity.runOnUiThread(new SignOutRunnable(this));
		}
	}

	@Override
	public boolean isSignedIn() {
		return (available && gameHelper != null && gameHelper.isSignedIn());
	}

	@Override
	public boolean isSupported() {
		return available;
	}

	@Override
	public void showAchievements() {
		if (available) {
			activity.runOnUiThread(new ShowAchievementsRunnable(this));
		}
	}

	@Override
	public void unlockAchievement(String achievement) {
		if (isSignedIn()) {
			// Names missing from GameIds are dropped without an error.
			String achievementId = GameIds.achievementNameToId.get(achievement);
			if (achievementId != null) {
				activity.runOnUiThread(new UnlockAchievementRunnable(this, achievementId));
			}
		}
	}

	public void postNoOp() {
		if (isSignedIn()) {
			activity.runOnUiThread(new NoOpRunnable(this));
		}
	}

	@Override
	public void submitScore(String leaderboard, long score) {
		if (isSignedIn()) {
			String leaderboardId = GameIds.leaderboardNameToId.get(leaderboard);
			if (leaderboardId != null) {
				activity.runOnUiThread(new SubmitScoreRunnable(this, leaderboardId, score));
			}
		}
	}

	@Override
	public void showLeaderboards() {
		if (isSignedIn()) {
			activity.runOnUiThread(new ShowLeaderboardsRunnable(this));
		}
	}

	@Override
	public void saveState(boolean reset) {
		if (AudioSettings.getInstance().isCloudSaveEnabled()) {
			// When not connected, the save is only logged. Unlike loadState, no pending flag is
			// kept, so the save is not retried after sign-in.
			if (gameHelper == null || !gameHelper.isSignedIn()) {
				Log.d(LOG_TAG, "AppState client is not yet connected cannot save state");
			} else {
				activity.runOnUiThread(new SaveStateRunnable(this, reset));
			}
		}
	}

	@Override
	public void loadState() {
		if (AudioSettings.getInstance().isCloudSaveEnabled()) {
			// A skipped load also clears loadPending, so a load deferred earlier does not run
			// after sign-in.
			if (skipNextLoad) {
				loadPending = false;
				skipNextLoad = false;
			} else if (gameHelper == null || !gameHelper.isSignedIn()) {
				Log.d(LOG_TAG, "AppState client is not yet connected cannot load state yet");
				loadPending = true;
			} else {
				loadPending = false;
				activity.runOnUiThread(new LoadStateRunnable(this));
			}
		}
	}

	@Override
	public void deleteState() {
		if (gameHelper == null || !gameHelper.isSignedIn()) {
			Log.d(LOG_TAG, "AppState client is not yet connected cannot delete state yet");
		} else {
			activity.runOnUiThread(new DeleteStateRunnable(this));
		}
	}

	@Override
	public void onSignInFailed() {
		Log.d(LOG_TAG, "Sign in failed");
	}

	@Override
	public void onSignInSucceeded() {
		Log.d(LOG_TAG, "Sign in succeeded");
		// Loads after sign-in when a load was deferred or when GameSettings.getLoaded() is true.
		if (loadPending || GameSettings.getInstance().getLoaded()) {
			loadState();
		}
		startSync();
	}

	private void startSync() {
		// The same task object is reused and is scheduled only when it is not already scheduled,
		// so repeated sign-ins do not start parallel syncs. A delay of 0 runs the first sync at
		// once.
		if (syncTask == null) {
			syncTask = new SyncTask(this);
			Timer.schedule(syncTask, 0, SYNC_INTERVAL);
		} else if (!syncTask.isScheduled()) {
			Timer.schedule(syncTask, 0, SYNC_INTERVAL);
		}
	}

}
