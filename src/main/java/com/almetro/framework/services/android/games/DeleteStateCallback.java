/*
 * Receives the result of a cloud state delete started by DeleteStateRunnable and logs the slot key
 * and its status.
 */
package com.almetro.framework.services.android.games;

import android.util.Log;

import com.google.android.gms.appstate.AppStateManager.StateDeletedResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

class DeleteStateCallback implements ResultCallback {

	final DeleteStateRunnable runnable;

	DeleteStateCallback(DeleteStateRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onResult(Result result) {
		// Casts the generic result to the delete result type. Any other result type would throw
		// ClassCastException.
		logDeleteResult((StateDeletedResult) result);
	}

	public void logDeleteResult(StateDeletedResult result) {
		Log.d("GPGS", "Cloud state index " + result.getStateKey() + " deleted with status code "
				+ result.getStatus());
	}

}
