package com.almetro.framework.services.ads;

import com.almetro.framework.services.Service;

/**
 * Video ads that pay the player for watching, offered in the bank.
 */
public interface RewardedVideoService extends Service {

    boolean isReady();

    void show();
}
