package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

class DeleteRequestRunnable implements Runnable {

    final FacebookService service;
    final Request request;

    DeleteRequestRunnable(FacebookService _service, Request _request) {
        service = _service;
        this.request = _request;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(request);
    }
}
