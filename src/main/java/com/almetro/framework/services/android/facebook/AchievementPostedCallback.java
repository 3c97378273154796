package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class AchievementPostedCallback implements Request.Callback {

    final FacebookService service;
    final String achievementId;

    AchievementPostedCallback(FacebookService _service, String _achievementId) {
        this.service = _service;
        this.achievementId = _achievementId;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.e("AndroidFacebookService", "Posting Achievement " + achievementId + " failed: " + error.getErrorMessage());
        } else {
            Log.i("AndroidFacebookService", "Achievement " + achievementId + " posted successfully");
            if (this.service.profile != null) {
                this.service.profile.markAchievementPosted(achievementId);
            }
        }
    }

}
