/*
 * Callback for the gift-send Open Graph post, which only logs when the post fails.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.Request.Callback;
import com.facebook.Response;

class GiftSendOgCallback implements Callback {

    final FacebookService service;

    GiftSendOgCallback(FacebookService _service) {
        this.service = _service;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response counts as a failure; a success does nothing.
        if (response == null || response.getError() != null) {
            Log.e("AndroidFacebookService", "Error posting gift send OG " + response);
        }
    }
}
