package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Forwards a button click to the settings screen to show the sound menu.
 */
class ShowSoundMenuAction implements ButtonListener {
   final SettingsScreen owner;
   ShowSoundMenuAction(final SettingsScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.blackjack.ui.button.ButtonListener
   public void onClick(final Button button) {
      this.owner.showSoundMenu();
   }
}
