package com.almetro.blackjack.popup;

import com.badlogic.gdx.math.Rectangle;
import com.almetro.framework.services.Service;

/**
 * PopupManager registers itself under this interface in create.
 */
public interface PopupService extends Service {

    /**
     * Creates and shows the specified message inside a popup. This call can be
     * done from any thread.
     *
     * @param message the localized message
     */
    void show(Rectangle bounds, String message, float duration);

    /**
     * Dismisses all the popups.
     */
    void dismissAll();
}
