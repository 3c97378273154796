/*
 * libGDX Timer task that runs when the service has a loaded profile and is connected. It gathers
 * the achievement requests plus the optional friend-check and app-requests checks into one list.
 * It then hands the list to the UI thread as a single batch through ScheduledBatchRunnable.
 */
package com.almetro.framework.services.android.facebook;

import android.util.Log;

import com.badlogic.gdx.utils.Timer.Task;
import com.facebook.Request;

import java.util.List;

class ScheduledBatchTask extends Task {

    final FacebookService service;

    ScheduledBatchTask(FacebookService _service) {
        service = _service;
    }

    @Override
    public void run() {
        Log.d("AndroidFacebookService", "Starting scheduled task");
        if (service.profile != null) {
            if (service.isConnected()) {
                // The returned list is appended to below, so it must be mutable.
                List<Request> graphRequests = service.getAchievementRequests();
                Request friendCheck = service.buildFriendCheckRequest();
                // A null builder result is left out of the batch.
                if (friendCheck != null) {
                    graphRequests.add(friendCheck);
                }
                Request appRequestCheck = service.buildAppRequestsRequest();
                if (appRequestCheck != null) {
                    graphRequests.add(appRequestCheck);
                }
                // An empty list posts nothing to the UI thread.
                if (graphRequests.size() > 0) {
                    service.activity.runOnUiThread(new ScheduledBatchRunnable(this, graphRequests));
                }
            }
        }
    }
}
