/*
 * Starts an asynchronous delete of app state slot 0 and hands the result to a DeleteStateCallback.
 */
package com.almetro.framework.services.android.games;

import com.google.android.gms.appstate.AppStateManager;
import com.google.android.gms.appstate.AppStateManager.StateDeletedResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

class DeleteStateRunnable implements Runnable {

	final PlayGamesService service;
	
	DeleteStateRunnable(PlayGamesService service) {
		this.service = service;
	}

	@Override
	public void run() {
		ResultCallback<StateDeletedResult> callback = new DeleteStateCallback(this);
		// Slot 0 is the same key that saving and loading use.
		PendingResult<StateDeletedResult> pendingResult = AppStateManager.delete(service.gameHelper.getApiClient(),
				0);
		// The callback is attached after the call returns, and the pending result delivers it when
		// the delete completes.
		pendingResult.setResultCallback(callback);
	}

}
