/*
 * Sound hooks set on the daily bonus meter in BonusScreen.create. start plays a drumroll, and stop
 * plays cymbals plus the bonus-won music track; hideBonus stops all three when the panel hides.
 */
package com.almetro.blackjack.bonus;

import com.almetro.blackjack.hud.Lifecycle;
import com.almetro.framework.services.ServiceLocator;

class DailyMeterListener implements Lifecycle {

    final BonusScreen owner;

    DailyMeterListener(BonusScreen bonusScreen) {
        owner = bonusScreen;
    }

    @Override
    public void start() {
        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/drumroll.mp3");
    }

    @Override
    public void stop() {
        ServiceLocator.getInstance().getAudioService().playSound("data/sfx/cymbals.mp3");
        ServiceLocator.getInstance().getAudioService().playExtraMusic("data/bgm/bonus_won.mp3");
    }
}
