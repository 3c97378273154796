/*
 * Runnable that sends a list of Graph requests as one asynchronous batch when run.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

import java.util.List;

class ListExecuteRunnable implements Runnable {

    final FacebookService service;
    final List requests;

    ListExecuteRunnable(FacebookService _service, List _requests) {
        service = _service;
        this.requests = _requests;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(requests);
    }
}
