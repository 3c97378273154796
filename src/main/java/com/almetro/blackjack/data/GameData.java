package com.almetro.blackjack.data;

import com.almetro.blackjack.config.Configuration;

/**
 * The game's data, the configuration in data/configuration.xml.
 */
public final class GameData {

    /**
     * Reads the configuration at start-up, before the saved state picks a game from it, so a
     * broken file stops the start here.
     */
    public static void init() {
        Configuration.getInstance();
    }
}
