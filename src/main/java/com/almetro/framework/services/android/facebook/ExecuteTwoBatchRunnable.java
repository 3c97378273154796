package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

class ExecuteTwoBatchRunnable implements Runnable {

    final FacebookService service;
    final Request request;
    final Request request1;

    ExecuteTwoBatchRunnable(FacebookService _service, Request _request, Request _request1) {
        service = _service;
        this.request = _request;
        this.request1 = _request1;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(request, request1);
    }

}
