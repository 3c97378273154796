/*
 * Holds one leaderboard's identity and the player's standing on it. Achievements.addLeaderboard
 * creates it with the id and name, and the public setters fill in the standing afterwards.
 */
package com.almetro.framework.achievements;

/**
 * The player's place on one leaderboard, as last loaded from the games service. The rank and
 * score stay null until the first load.
 */
public class LeaderboardEntry {

    /**
     * The games-service id appears only in toString, because no getter returns it.
     */
    private final String id;
    private final String name;
    private String displayScore;
    private String displayRank;
    /**
     * The numeric rank and raw score have setters but no getters, so callers read only the two
     * display strings. Both start at 0 rather than null.
     */
    private long rank;
    private long rawScore;

    LeaderboardEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return displayRank;
    }

    public String getScore() {
        return displayScore;
    }

    public void setDisplayScore(String displayScore) {
        this.displayScore = displayScore;
    }

    public void setDisplayRank(String displayRank) {
        this.displayRank = displayRank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public void setRawScore(long rawScore) {
        this.rawScore = rawScore;
    }

    @Override
    public String toString() {
        return "LeaderboardEntry{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", displayRank='" + displayRank + '\'' +
                ", displayScore='" + displayScore + '\'' +
                ", rank=" + rank +
                ", rawScore=" + rawScore +
                '}';
    }
}
