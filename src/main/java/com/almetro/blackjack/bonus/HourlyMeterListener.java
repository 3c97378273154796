package com.almetro.blackjack.bonus;

import com.almetro.blackjack.ui.hud.TextElementListener;
import com.almetro.framework.services.ServiceLocator;

/**
 * Sound cues for the hourly meter's count-up. The drumroll plays while counting and the cymbals
 * play at the end.
 */
class HourlyMeterListener implements TextElementListener {

    final BonusScreen owner;

    HourlyMeterListener(BonusScreen bonusScreen) {
        owner = bonusScreen;
    }

    @Override
    public void start() {
        ServiceLocator.getInstance().getAudio().playSound("data/sfx/drumroll.mp3");
    }

    @Override
    public void stop() {
        ServiceLocator.getInstance().getAudio().playSound("data/sfx/cymbals.mp3");
        ServiceLocator.getInstance().getAudio().loadSound("data/bgm/bonus_won.mp3");
    }
}
