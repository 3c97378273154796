/*
 * Lets one Facebook request be posted as a Runnable; run() starts it through the SDK's
 * asynchronous batch executor, which returns before the request completes.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

class ScoreLoadRequestRunnable implements Runnable {

    final FacebookService service;
    final Request request;

    ScoreLoadRequestRunnable(FacebookService _service, Request _request) {
        service = _service;
        this.request = _request;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(request);
    }
}
