/*
 * Writes the current game data to cloud slot 0 on the UI thread, flagging it as a reset when asked
 * to or when a reset is still pending.
 */
package com.almetro.framework.services.android.games;

import android.util.Log;

import com.google.android.gms.appstate.AppStateManager;
import com.almetro.framework.services.ServiceLocator;

class SaveStateRunnable implements Runnable {

	final PlayGamesService service;

	final boolean resetFlag;

	SaveStateRunnable(PlayGamesService service, boolean resetFlag) {
		this.service = service;
		this.resetFlag = resetFlag;
	}

	@Override
	public void run() {
		SaveData data = new SaveData();
		data.initialize();
		// Combines this call's flag with the service's pending state, so saves after a reset stay
		// flagged until resetPending is cleared.
		data.setResetFlag(resetFlag || service.resetPending);
		Log.d("GPGS", "Flag as reset next save value is " + service.resetPending);
		byte[] bytes = data.toBytes();
		// A normal save uses update, while a reset save uses updateImmediate and also sets the
		// service flags.
		if (!resetFlag) {
			if (service.gameHelper.isSignedIn()) {
				AppStateManager.update(service.gameHelper.getApiClient(), 0, bytes);
				// resetPending is cleared by the first normal save while platform services report
				// available.
				if (service.resetPending && ServiceLocator.getInstance().getGooglePlay().isSupported()) {
					service.resetPending = false;
				}
			}
		} else {
			if (service.gameHelper.isSignedIn()) {
				// skipNextLoad makes the next loadState do nothing, and resetPending keeps later
				// saves flagged.
				service.skipNextLoad = true;
				service.resetPending = true;
				AppStateManager.updateImmediate(service.gameHelper.getApiClient(), 0, bytes);
			}
		}
		// This is logged even when the player is not signed in and nothing was sent.
		Log.d("GPGS", "Saved cloud state " + data);
	}

}
