/*
 * Handles the result of resetting one achievement: on success the URL is removed from the
 * profile's posted set, and on error it is only logged.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class AchievementResetCallback implements Request.Callback {

    final FacebookService service;
    final String achievementUrl;

    AchievementResetCallback(FacebookService _service, String _achievementUrl) {
        this.service = _service;
        this.achievementUrl = _achievementUrl;
    }

    @Override
    public void onCompleted(Response response) {
        // Assumes a non-null response.
        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.e("AndroidFacebookService", "Error resetting achievement " + achievementUrl + " " + error);
        } else {
            Log.d("AndroidFacebookService", "Achievement " + achievementUrl + " reset");
            // The profile must be non-null here, since it is used without a check.
            this.service.profile.getPostedAchievements().remove(achievementUrl);
        }
    }

}
