package com.almetro.framework.services.session;

import com.almetro.framework.services.ServiceLocator;

/**
 * Starting a session sets the play-time counters running again, since pausing the game holds
 * them.
 */
public class PlaySessionTracker implements SessionTracker {

    @Override
    public void startSession() {
        ServiceLocator.getInstance().getCounters().setRunning(true);
    }
}
