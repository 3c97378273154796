package com.almetro.blackjack.settings;

import com.almetro.framework.services.Service;

/**
 * A settings overlay that is a Service and can be shown or hidden.
 */
public interface SettingsPanel extends Service {

    /**
     * Checks whether the settings panel is visible.
     */
    boolean isVisible();

    /**
     *    Shows the panel.
     */
    void show();

    /**
     *   Hides the panel.
     */
    void hide();
}
