package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Button listener that ignores which button was clicked and forwards each click to the owning
 * SettingsScreen's showFacebookMenu() method.
 */
class ShowFacebookMenuAction implements ButtonListener {

    final SettingsScreen owner;

    ShowFacebookMenuAction(final SettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final Button button) {
        owner.showFacebookMenu();
    }
}
