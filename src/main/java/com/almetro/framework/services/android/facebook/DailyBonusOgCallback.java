/*
 * Callback for the daily-bonus Open Graph post, which only logs when the post fails.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.Request.Callback;
import com.facebook.Response;

class DailyBonusOgCallback implements Callback {

    final FacebookService service;

    DailyBonusOgCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response counts as a failure; a success does nothing.
        if (response == null || response.getError() != null) {
            Log.e("AndroidFacebookService", "Error posting daily bonus collected OG " + response);
        }
    }
}
