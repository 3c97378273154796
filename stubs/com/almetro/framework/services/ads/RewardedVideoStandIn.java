// Stands in for an ad network's rewarded videos, which this project does not have. There is no video here:
// it answers that one is ready only after a test's own call to setReady(true); showing it plays nothing
// and uses it up.
package com.almetro.framework.services.ads;

public class RewardedVideoStandIn implements RewardedVideoService {

    private boolean ready;

    /**
     * For tests: a video is ready.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void show() {
        ready = false;
    }
}
