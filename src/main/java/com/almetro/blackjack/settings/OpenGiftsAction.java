/*
 * Button listener that ignores which button was clicked and asks the owning SettingsScreen to open
 * the gifts screen through openGiftsScreen().
 */
package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class OpenGiftsAction implements ButtonListener {

    final SettingsScreen owner;

    OpenGiftsAction(final SettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final Button btn) {
        owner.openGiftsScreen();
    }
}
