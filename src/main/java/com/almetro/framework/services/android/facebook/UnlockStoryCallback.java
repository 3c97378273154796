/*
 * Callback for the unlock Open Graph story post, which only logs when the post fails.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.Request.Callback;
import com.facebook.Response;

class UnlockStoryCallback implements Callback {

    final FacebookService service;

    UnlockStoryCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response counts as a failure; a success does nothing.
        if (response == null || response.getError() != null) {
            Log.e("AndroidFacebookService", "Sending OG story to me/blackjackplus:unlock failed " + response);
        }
    }
}
