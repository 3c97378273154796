package com.almetro.framework.services.session;

import com.almetro.framework.services.Service;

/**
 * Marks where a play session begins: when the game starts and whenever the player comes back to
 * it.
 */
public interface SessionTracker extends Service {

    void startSession();
}
