/*
 * Runnable that sends two Graph requests together as one asynchronous batch when run, so they can
 * be posted to another thread.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

class ExecuteTwoBatchRunnable implements Runnable {

    final FacebookService service;
    final Request firstRequest;
    final Request secondRequest;

    ExecuteTwoBatchRunnable(FacebookService _service, Request _firstRequest, Request _secondRequest) {
        service = _service;
        this.firstRequest = _firstRequest;
        this.secondRequest = _secondRequest;
    }

    @Override
    public void run() {
        // Both requests go into a single batch call, in the order they were given.
        Request.executeBatchAsync(firstRequest, secondRequest);
    }

}
