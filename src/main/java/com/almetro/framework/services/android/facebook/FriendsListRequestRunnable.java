/*
 * Lets one Facebook request be posted as a Runnable; run() starts it through
 * Request.executeBatchAsync, which returns before the request completes.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

class FriendsListRequestRunnable implements Runnable {

    final FacebookService service;
    final Request request;


    FriendsListRequestRunnable(FacebookService _service, Request _request) {
        service = _service;
        request = _request;
    }

    @Override
    public void run() {
        Request.executeBatchAsync(request);
    }
}
