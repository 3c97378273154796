/*
 * Handles the response of a Graph request that lists achievements, and records each listed
 * achievement URL as posted on the service's profile. For every entry in the response's data array
 * it reads data.achievement.url from the entry's JSON. A JSON lookup failure is caught inside the
 * loop, so a malformed entry is skipped without stopping the rest.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

import org.json.JSONObject;

class AchievementListCallback implements Request.Callback {

    final FacebookService service;

    AchievementListCallback(FacebookService _service) {
        this.service = _service;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response, an error or a missing graph object leaves the profile untouched.
        if (response != null && response.getError() == null && response.getGraphObject() != null) {
            GraphObjectList<GraphObject> achievementDataList = response.getGraphObject().getPropertyAsList("data", GraphObject.class);
            if (achievementDataList != null && achievementDataList.size() > 0) {
                for (GraphObject achievementData : achievementDataList) {
                    JSONObject innerData = achievementData.getInnerJSONObject();
                    if (innerData != null) {
                        try {
                            // getJSONObject throws on a missing key, so an entry without data or
                            // achievement goes straight to the empty catch.
                            JSONObject sourceData = innerData.getJSONObject("data");
                            JSONObject achievementJson = sourceData.getJSONObject("achievement");
                            if (achievementJson != null) {
                                String achievementUrl = achievementJson.getString("url");
                                // With no profile loaded yet, the URL is read but nothing is
                                // recorded.
                                if (this.service.profile != null) {
                                    this.service.profile.markAchievementPosted(achievementUrl);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
