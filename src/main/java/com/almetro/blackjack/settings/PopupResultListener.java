package com.almetro.blackjack.settings;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

/**
 * Reopens the owner's sound menu on any click, whichever button raised it.
 */
class PopupResultListener implements ButtonListener {
   final SettingsScreen owner;
   PopupResultListener(final SettingsScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.blackjack.ui.button.ButtonListener
   public void onClick(final Button button) {
      this.owner.showSoundMenu();
   }
}
