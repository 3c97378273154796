/*
 * Callback attached to the score-post request; the SDK calls onCompleted when that request ends,
 * and a successful response produces no output.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.Request.Callback;
import com.facebook.Response;

/**
 * Logs a failed post of the player's score to me/scores.
 */
class ScorePostCallback implements Callback {

    final FacebookService service;

    ScorePostCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response also counts as failure; string concatenation then logs it as "null"
        // instead of throwing.
        if (response == null || response.getError() != null) {
            Log.e("AndroidFacebookService", "Error posting score " + response);
        }
    }
}
