package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;

class AchievementResetCallback implements Request.Callback {

    final FacebookService service;
    final String achievementId;

    AchievementResetCallback(FacebookService _service, String _achievementId) {
        this.service = _service;
        this.achievementId = _achievementId;
    }

    @Override
    public void onCompleted(Response response) {
        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.e("AndroidFacebookService", "Error resetting achievement " + achievementId + " " + error);
        } else {
            Log.d("AndroidFacebookService", "Achievement " + achievementId + " reset");
            this.service.profile.getPostedAchievements().remove(achievementId);
        }
    }

}
