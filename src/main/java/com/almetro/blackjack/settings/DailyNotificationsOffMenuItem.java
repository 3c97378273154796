package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.framework.widgets.MenuItem;

/**
 * Checked while daily notifications are disabled, and activating only disables them. It pairs with
 * DailyNotificationsOnMenuItem, so after update exactly one of the two shows checked.
 */
class DailyNotificationsOffMenuItem extends MenuItem {
   final SettingsScreen owner;
   DailyNotificationsOffMenuItem(final SettingsScreen screen, final String menuLabel, final Sprite iconSprite, final BitmapFont menuFont) {
      super(menuLabel, iconSprite, menuFont);
      this.owner = screen;
   }

   @Override // com.almetro.framework.widgets.MenuItem
   public void activate() {
      this.owner.playClickSound();
      GameSettings.getInstance().setDisabledDailyNotifications(true);
      this.setChecked(true);
   }

   @Override // com.almetro.framework.widgets.MenuItem
   public void update() {
      super.update();
      this.setChecked(GameSettings.getInstance().getDisabledDailyNotifications());
   }
}
