/*
 * Reads a player's Open Graph score from a Graph response and passes it to the given FacebookUser.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.almetro.framework.services.social.FacebookUser;

class ScoreLoadCallback implements Callback {

    final FacebookService service;
    /**
     * Receives the score through setScore.
     */
    final FacebookUser scoreListener;

    ScoreLoadCallback(FacebookService _service, FacebookUser _scoreListener) {
        service = _service;
        scoreListener = _scoreListener;
    }

    @Override
    public void onCompleted(Response response) {
        // Errors, null responses and a missing graph object are logged and leave the listener
        // unchanged.
        if (response != null && response.getError() == null && response.getGraphObject() != null) {
            GraphObjectList<GraphObject> objectList = response.getGraphObject().getPropertyAsList("data", GraphObject.class);
            // An empty data list leaves the listener unchanged, without a log line.
            if (objectList != null && objectList.size() > 0) {
                // Only the first entry is read.
                GraphObject scoreData = objectList.get(0);
                // The cast requires the score property to be an Integer; any other type throws
                // ClassCastException.
                Integer score = (Integer) scoreData.getProperty("score");
                scoreListener.setScore(score);
            }
        } else {
            Log.e("AndroidFacebookService", "Error retrieving OG score " + response);
        }
    }

}
