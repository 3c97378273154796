package com.almetro.blackjack.settings;

import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.popup.ButtonListener;
import com.almetro.framework.widgets.Assets;

/**
 * Confirm handler for the reset-credits popup. It resets game state first, then announces the
 * reset through an event, a dialog and a navigator reset.
 */
class ResetCreditsConfirmation implements ButtonListener {
   final SettingsScreen owner;
   ResetCreditsConfirmation(final SettingsScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.framework.services.popup.ButtonListener
   public String getConfirmLabel() {
      return Localizer.getString("pop.up.confirm");
   }

   @Override // com.almetro.framework.services.popup.ButtonListener
   public void onConfirm() {
      ServiceLocator.getInstance().getSoundManager().play(Assets.getInstance().defaultSfxPath("cashin.mp3"));
      GameState.getInstance().resetToNewGame();
      ServiceLocator.getInstance().getEvents().postEvent("RESET_CREDITS");
      ServiceLocator.getInstance().getDialogs().show(Localizer.getString("game.settings.reset.credits.popup.title"), Localizer.getString("game.settings.reset.credits.popup.message"));
      ServiceLocator.getInstance().getTableNavigator().resetTableNavigator();
      // Marks the owning settings screen as needing a refresh, because the values it shows changed
      // above.
      this.owner.pendingRefresh = true;
   }
}
