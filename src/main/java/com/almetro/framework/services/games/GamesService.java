/*
 * Contract for the platform games service: sign-in state, achievements, leaderboard scores and the
 * cloud save, where the flag passed to saveState marks a reset save.
 */
package com.almetro.framework.services.games;

import com.almetro.framework.services.Service;

/**
 * The games service: sign-in, achievements, leaderboards and the cloud save.
 */
public interface GamesService extends Service {

    void dispose();

    void signIn();

    void signOut();

    boolean isSignedIn();

    boolean isSupported();

    void showAchievements();

    void unlockAchievement(String achievement);

    void submitScore(String leaderboard, long score);

    void showLeaderboards();

    void saveState(boolean reset);

    void loadState();

    void deleteState();
}
