/*
 * Adds up milliseconds only over running spans; for example, setRunning(true) at time 1000 and
 * then setRunning(false) at 4000 adds 3000.
 */
package com.almetro.framework.services.session;

/**
 * Counts play time by the wall clock.
 */
public class PlayTimeCounters implements Counters {

    private long countedMillis;
    private long runningSince;
    private boolean running;

    @Override
    public synchronized void start() {
        countedMillis = 0L;
        // Forcing running to false makes the following setRunning(true) count as a transition, so
        // runningSince restarts even while the clock was already running.
        running = false;
        setRunning(true);
    }

    @Override
    public synchronized void setRunning(boolean running) {
        long now = System.currentTimeMillis();
        if (running && !this.running) {
            runningSince = now;
        } else if (!running && this.running) {
            countedMillis += now - runningSince;
        }
        this.running = running;
    }
}
