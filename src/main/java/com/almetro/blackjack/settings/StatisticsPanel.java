package com.almetro.blackjack.settings;

import com.almetro.framework.services.Service;

/**
 * StatisticsScreen registers itself under this type with the service locator in create().
 */
public interface StatisticsPanel extends Service {

    /**
     * Checks whether the screen panel is visible.
     *
     * @return <code>true</code> if the panel is visible, <code>false</code> if not
     */
    boolean isVisible();

    /**
     * Shows the panel.
     */
    void show();

    /**
     * Hides the panel.
     */
    void hide();
}
