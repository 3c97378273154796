/*
 * Handles the result of a first achievement post: a success is logged and the URL is marked as
 * posted on the profile, and an error is only logged.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class AchievementPostedCallback implements Request.Callback {

    final FacebookService service;
    final String achievementUrl;

    AchievementPostedCallback(FacebookService _service, String _achievementUrl) {
        this.service = _service;
        this.achievementUrl = _achievementUrl;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        // Unlike the retry callback, no error code marks the achievement, so every failure leaves
        // it unmarked.
        if (error != null) {
            Log.e("AndroidFacebookService", "Posting Achievement " + achievementUrl + " failed: " + error.getErrorMessage());
        } else {
            Log.i("AndroidFacebookService", "Achievement " + achievementUrl + " posted successfully");
            // Without a loaded profile, success is logged but not recorded.
            if (this.service.profile != null) {
                this.service.profile.markAchievementPosted(achievementUrl);
            }
        }
    }

}
