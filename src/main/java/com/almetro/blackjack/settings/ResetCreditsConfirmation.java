package com.almetro.blackjack.settings;

import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.ButtonListener;
import com.almetro.framework.widgets.Assets;

/**
 * Confirm handler for the reset-credits popup. It resets game state first, then announces the
 * reset through an event and a dialog, and arms the in-house offer if one is due.
 */
class ResetCreditsConfirmation implements ButtonListener {
   final SettingsScreen owner;
   ResetCreditsConfirmation(final SettingsScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.framework.services.ui.ButtonListener
   public String getLabel() {
      return Localizer.getString("pop.up.confirm");
   }

   @Override // com.almetro.framework.services.ui.ButtonListener
   public void onClick() {
      ServiceLocator.getInstance().getAudioService().playSound(Assets.getInstance().defaultSfxPath("cashin.mp3"));
      GameState.getInstance().resetToNewGame();
      ServiceLocator.getInstance().getNotificationCenter().post("RESET_CREDITS");
      ServiceLocator.getInstance().getDialogService().showPopup(Localizer.getString("game.settings.reset.credits.popup.title"), Localizer.getString("game.settings.reset.credits.popup.message"));
      ServiceLocator.getInstance().getReminderService().showIfDue();
      // Marks the owning settings screen as needing a refresh, because the values it shows changed
      // above.
      this.owner.pendingRefresh = true;
   }
}
