// Stand-in for Google Play services' PendingResult. The stand-in services answer at once, so the result is
// handed to the callback as soon as the callback is set, on the caller's thread.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		callback.onResult(result);
	}

}
