/*
 * Background task that saves the game state through the owning screen, then sends the current
 * credit count to the leaderboard under "most_points" and passes the same count to the social
 * service; it returns null as its result.
 */
package com.almetro.blackjack.screens;

import com.badlogic.gdx.utils.async.AsyncTask;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.services.ServiceLocator;

class LeaderboardSubmitTask implements AsyncTask<Object> {

    final GameScreen screen;

    /**
     * Constructor
     */
    LeaderboardSubmitTask(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * @see com.badlogic.gdx.utils.async.AsyncTask#call()
     */
    @Override
    public Object call() {
        // Runs first, so the state is saved before the scores go out.
        screen.saveStateThrottled();
        // Credits are read from GameState when the task runs, not when it was created.
        Achievements.getInstance().submitScore(GameState.getInstance().getCredits(), "most_points");
        // The social service receives the credit count through setLastSyncTime, read again at this
        // point.
        ServiceLocator.getInstance().getSocialService().setLastSyncTime(GameState.getInstance().getCredits());
        return null;
    }

}
