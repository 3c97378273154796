/*
 * Starts an asynchronous load of app state slot 0 when the player is signed in, and passes the
 * result to a LoadStateCallback, which reaches the service through this runnable.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.appstate.AppStateManager.StateResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

class LoadStateRunnable implements Runnable {

	final PlayGamesService service;
	
	LoadStateRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// If sign-in has ended by the time this runs, nothing is loaded and the load is not queued
		// again.
		if (service.gameHelper.isSignedIn()) {
			ResultCallback<StateResult> callback = new LoadStateCallback(this);
			PendingResult<StateResult> pendingResult = AppStateManager.load(service.gameHelper.getApiClient(),
					0);
			pendingResult.setResultCallback(callback);
		}
	}

}
