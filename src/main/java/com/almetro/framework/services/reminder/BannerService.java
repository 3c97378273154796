package com.almetro.framework.services.reminder;

import com.almetro.framework.services.Service;

/**
 * The banner shown while no reminder is on screen.
 */
public interface BannerService extends Service {

    boolean isEnabled();

    void hide();

    void show();
}
