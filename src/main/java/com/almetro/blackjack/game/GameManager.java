/*
 * Keeps one eagerly built, process-wide GameMode choice. Its constructor copies GameState's
 * selected game into current when that is non-null, and getScreen forwards to that mode's screen,
 * so callers need a selected game or an earlier setCurrent call.
 */
package com.almetro.blackjack.game;

import com.almetro.blackjack.screens.GameScreen;
import com.almetro.blackjack.state.GameState;

public class GameManager {

    private static final GameManager INSTANCE = new GameManager();

    public static GameManager getInstance() {
        return INSTANCE;
    }

    private GameMode current;

    private GameManager() {
        super();
        load();
    }

    public GameMode getCurrent() {
        return current;
    }

    public GameScreen getScreen() {
        return current.getScreen();
    }

    public void setCurrent(GameMode current) {
        this.current = current;
    }

    public void load() {
        if (GameState.getInstance().getSelectedGame() != null) {
            setCurrent(GameState.getInstance().getSelectedGame());
        }
    }
}
