package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

class AchievementRequestRunnable implements Runnable {

    final FacebookService service;
    final Request request;


    AchievementRequestRunnable(FacebookService _service, Request _request) {
        service = _service;
        request = _request;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(request);
    }
}
