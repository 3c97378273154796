/*
 * Runnable that runs the delete requests built by PendingRequestsCallback as one asynchronous
 * batch.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

import java.util.List;

class GiftsReceivedRunnable implements Runnable {

    /**
     * The callback that built the delete list.
     */
    final PendingRequestsCallback owner;
    final List requests;

    GiftsReceivedRunnable(PendingRequestsCallback _owner, List _requests) {
        owner = _owner;
        this.requests = _requests;
    }

    @Override
    public void run() {
        // Runs the whole list in a single batch call.
        Request.executeBatchAsync(requests);
    }
}
