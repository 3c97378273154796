/*
 * Handles the result of a retried achievement post, logging the outcome and marking the
 * achievement URL as posted on success. It also marks the URL as posted on error code 3501, so
 * that error is not repeated.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class AchievementPostRetryCallback implements Request.Callback {

    final FacebookService service;
    final String achievementUrl;

    AchievementPostRetryCallback(FacebookService _service, String _achievementUrl) {
        this.service = _service;
        this.achievementUrl = _achievementUrl;
    }

    @Override
    public void onCompleted(Response response) {
        // Assumes a non-null response; getError is called on it directly.
        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.e("AndroidFacebookService", "Posting Achievement " + achievementUrl + " failed: " + error.getErrorMessage());
            // Any other error code only logs, and the achievement stays unmarked.
            if (error.getErrorCode() == 3501 && this.service.profile != null) {
                Log.e("AndroidFacebookService", "Marking ACH as posted to avoid repeating error");
                this.service.profile.markAchievementPosted(achievementUrl);
            }
        } else {
            Log.i("AndroidFacebookService", "Achievement " + achievementUrl + " posted successfully");
            if (this.service.profile != null) {
                this.service.profile.markAchievementPosted(achievementUrl);
            }
        }
    }

}
