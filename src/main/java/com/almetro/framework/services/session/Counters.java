package com.almetro.framework.services.session;

import com.almetro.framework.services.Service;

/**
 * Counts the time the game runs in front of the player. start begins the count from zero;
 * setRunning(false) holds it while the game is away and setRunning(true) carries it on.
 */
public interface Counters extends Service {

    void start();

    void setRunning(boolean running);
}
