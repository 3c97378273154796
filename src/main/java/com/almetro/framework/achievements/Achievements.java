package com.almetro.framework.achievements;

import com.almetro.framework.services.ServiceLocator;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The player's achievements and leaderboards as this device knows them. Unlocks and scores go on,
 * by name, to the games service; its sync adds the titles, ranks and scores it holds.
 */
public class Achievements {

    private static final Achievements INSTANCE = new Achievements();

    private final Set<String> completedIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final Map<String, Achievement> achievements = new ConcurrentHashMap<String, Achievement>();

    private final Map<String, LeaderboardEntry> leaderboards = new ConcurrentHashMap<String, LeaderboardEntry>();

    public static Achievements getInstance() {
        return INSTANCE;
    }

    /**
     * Every unlock reaches the games service, which drops it while signed out; met again, it goes again.
     * Until the games service's sync brings its title, the achievement goes by its name.
     */
    public void unlock(String name) {
        completedIds.add(name);
        achievements.putIfAbsent(name, new Achievement(name));
        ServiceLocator.getInstance().getGooglePlay().unlockAchievement(name);
    }

    public boolean isUnlocked(String name) {
        return completedIds.contains(name);
    }

    public Set<String> getCompletedAchievementIds() {
        return completedIds;
    }

    public void submitScore(long score, String leaderboard) {
        ServiceLocator.getInstance().getGooglePlay().submitScore(leaderboard, score);
    }

    public Achievement getAchievement(String name) {
        return achievements.get(name);
    }

    public void addAchievement(int state, String name, String gamesId, String title, String description) {
        achievements.put(name, new Achievement(title));
    }

    public LeaderboardEntry getLeaderboard(String name) {
        return leaderboards.get(name);
    }

    public void addLeaderboard(String name, String gamesId, String displayName) {
        leaderboards.put(name, new LeaderboardEntry(gamesId, displayName));
    }

    public Collection<LeaderboardEntry> getLeaderboardEntries() {
        return leaderboards.values();
    }
}
