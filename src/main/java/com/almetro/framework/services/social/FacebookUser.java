package com.almetro.framework.services.social;

/**
 * Receives the player's Facebook score once SocialService.setUser has loaded it.
 */
public interface FacebookUser {

    void setScore(Integer score);
}
