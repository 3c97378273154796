/*
 * Reconciles the cloud save in slot 0 with local progress. On a conflict, a version flagged as
 * reset wins outright, and the local version is checked first. Otherwise the merged save takes the
 * larger credits and the larger games played. On a plain load, the larger of each value is applied
 * to GameState and StatisticsState, except that cloud data flagged as reset replaces the local
 * credits.
 */
package com.almetro.framework.services.android.games;

import android.util.Log;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.appstate.AppStateManager.StateConflictResult;
import com.google.android.gms.appstate.AppStateManager.StateLoadedResult;
import com.google.android.gms.appstate.AppStateManager.StateResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.state.StatisticsState;
import com.almetro.framework.services.ServiceLocator;

class LoadStateCallback implements ResultCallback {

	final LoadStateRunnable loader;

	LoadStateCallback(LoadStateRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void onResult(Result result) {
		resolveLoadedState((StateResult) result);
	}

	public void resolveLoadedState(StateResult result) {
		StateConflictResult conflictResult = result.getConflictResult();
		StateLoadedResult loadedResult = result.getLoadedResult();
		
		// Both conflict versions must be present. Otherwise control falls through to the
		// plain-load branch.
		if (conflictResult != null && conflictResult.getServerData() != null && conflictResult.getLocalData() != null) {

			//Determine the reset flags of each state in conflict
			SaveData localData = SaveData.fromBytes(conflictResult.getLocalData());
			SaveData serverData = SaveData.fromBytes(conflictResult.getServerData());
			if (localData != null && serverData != null) {
				Log.d("GPGS", "Conflict local is " + localData + " and server is " + serverData);
			} else {
				// If either version fails to parse, the conflict is left unresolved.
				return;
			}
			// The local reset flag is checked first, so when both versions are flagged the local
			// data is kept.
			if (localData.isResetFlag()) {
				AppStateManager.resolve(loader.service.gameHelper.getApiClient(), 0,
						conflictResult.getResolvedVersion(), conflictResult.getLocalData());
			} else if (serverData.isResetFlag()) {
				AppStateManager.resolve(loader.service.gameHelper.getApiClient(), 0,
						conflictResult.getResolvedVersion(), conflictResult.getServerData());
			} else {
				// Example: local 500 credits and 12 games against server 300 credits and 20 games
				// resolves to 500 credits and 20 games.
				long credits = Math.max(localData.getCredits(), serverData.getCredits());
				long gamesPlayed = Math.max(localData.getGamesPlayed(), serverData.getGamesPlayed());
				SaveData resolvedData = new SaveData();
				resolvedData.setCredits(credits);
				resolvedData.setGamesPlayed(gamesPlayed);
				Log.d("GPGS", "Resolving conflict with " + resolvedData);
				AppStateManager.resolve(loader.service.gameHelper.getApiClient(), 0,
						conflictResult.getResolvedVersion(), resolvedData.toBytes());
			}
		} else if (loadedResult != null && loadedResult.getLocalData() != null) {
			SaveData data = SaveData.fromBytes(loadedResult.getLocalData());
			Log.d("GPGS", "Loaded new cloud state " + data);
			if (data != null) {
				// A reset overrides the maximum. Cloud 100 credits against local 900 keeps 900
				// normally, but gives 100 when the cloud data is flagged as reset.
				long credits = Math.max(GameState.getInstance().getCredits(), data.getCredits());
				boolean reset = false;
				if (data.isResetFlag()) {
					credits = data.getCredits();
					reset = true;
				}
				long gamesPlayed = Math.max(StatisticsState.getInstance().getGamesPlayed(), data.getGamesPlayed());
				// a reset state notifies even when the credits did not change
				boolean notify = reset;
				if (credits != GameState.getInstance().getCredits()) {
					GameState.getInstance().setCredits(credits);
					notify = true;
				}
				// A change in games played is stored but does not post the credits notification.
				if (gamesPlayed != StatisticsState.getInstance().getGamesPlayed()) {
					StatisticsState.getInstance().setGamesPlayed(gamesPlayed);
				}
				if (notify) {
					ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_CREDITS_CHANGED");
				}
			}
		}

	}

}
