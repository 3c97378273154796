package com.almetro.blackjack.hud;

import com.almetro.blackjack.notification.ModelListener;
import com.almetro.framework.services.Service;

/**
 * Game Hud Meters. onModelChanged shows the meters of the given screen.
 */
public interface HudService extends ModelListener, Service {

    TextElement getElement(String name);

    /**
     * Sets the value at once and ends any roll; unknown names are ignored.
     */
    void start(String name, long value);

    void startFade(String name, long value, float duration);

    void stop(String name);
    
    void stopFade(String name, long value, float duration);

    boolean isPlaying(String name);
    
    void stopAll();
}
