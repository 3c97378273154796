/*
 * Binds each enum constant to the GameConfig whose name equals the constant's name and, if that
 * config names a screen class, to one reflectively made instance of it. Both steps run in the
 * constructor when the enum is first used, so a missing config or a failing screen constructor
 * aborts enum initialization instead of surfacing later.
 */
package com.almetro.blackjack.game;

import com.almetro.blackjack.config.Configuration;
import com.almetro.blackjack.config.GameConfig;
import com.almetro.blackjack.screens.GameScreen;
import com.almetro.framework.core.InitException;

public enum GameMode {

    Blackjack;

    private GameConfig config;
    private GameScreen screen;

    GameMode() {
        for (GameConfig game : Configuration.getInstance().getGames()) {
            if (game.getName().equals(name())) {
                config = game;
                break;
            }
        }

        if (config == null) {
            throw new RuntimeException("Configuration not found for game " + name());
        }

        // A config without a screen class leaves screen null, and getScreen then returns null for
        // that mode.
        if (config.getScreenClass() != null) {
            try {
                screen = (GameScreen) config.getScreenClass().newInstance();
            } catch (Exception ex) {
                throw new InitException("Error intiializing screen class", ex);
            }
        }
    }

    public String getGameName() {
        return name();
    }

    public String getConfigName() {
        return config.getAbbreviatedName();
    }

    public GameScreen getScreen() {
        return screen;
    }

    public GameConfig getConfig() {
        return config;
    }
}
