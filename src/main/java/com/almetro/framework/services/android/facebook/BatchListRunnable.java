/*
 * Runnable that sends a list of Graph requests as one asynchronous batch when run, so it can be
 * posted to another thread.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

import java.util.List;

class BatchListRunnable implements Runnable {

    final FacebookService service;
    final List requests;

    BatchListRunnable(FacebookService _service, List _requests) {
        service = _service;
        this.requests = _requests;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(requests);
    }

}
