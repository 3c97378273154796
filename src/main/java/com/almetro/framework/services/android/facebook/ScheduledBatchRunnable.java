/*
 * Runnable built by ScheduledBatchTask that sends the collected Graph requests as one asynchronous
 * batch.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request;

import java.util.List;

class ScheduledBatchRunnable implements Runnable {

    /**
     * The task that collected the requests.
     */
    final ScheduledBatchTask scheduler;
    final List requests;

    ScheduledBatchRunnable(ScheduledBatchTask _scheduler, List _requests) {
        this.scheduler = _scheduler;
        this.requests = _requests;
    }

    @Override
    public void run() {
        // The whole list goes in a single batch call.
        Request.executeBatchAsync(this.requests);
    }
}
