/*
 * A plain holder filled through setters, from which only the id and the posted achievement URLs
 * can be read back. The URLs live in a HashSet, so marking the same URL twice keeps one entry.
 * getPostedAchievements returns that live set, so changes made through it show up in the profile.
 */
package com.almetro.framework.services.social;

import java.util.Collection;
import java.util.HashSet;

/**
 * The connected Facebook user and the URLs of the achievements already posted to their profile.
 */
public class UserProfile {

    private String id;
    private String firstName;
    private String middleName;
    private String lastName;
    private String link;
    private String username;
    private final Collection<String> postedAchievements = new HashSet<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Collection<String> getPostedAchievements() {
        return postedAchievements;
    }

    public void markAchievementPosted(String achievementUrl) {
        postedAchievements.add(achievementUrl);
    }
}
