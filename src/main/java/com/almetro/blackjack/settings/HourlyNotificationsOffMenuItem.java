package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.framework.widgets.MenuItem;

/**
 * Checked while hourly notifications are disabled, and activating only disables them. It pairs
 * with HourlyNotificationsOnMenuItem, so after update exactly one of the two shows checked.
 */
class HourlyNotificationsOffMenuItem extends MenuItem {
   final SettingsScreen owner;
   HourlyNotificationsOffMenuItem(final SettingsScreen screen, final String menuLabel, final Sprite iconSprite, final BitmapFont menuFont) {
      super(menuLabel, iconSprite, menuFont);
      this.owner = screen;
   }

   @Override // com.almetro.framework.widgets.MenuItem
   public void activate() {
      this.owner.playClickSound();
      GameSettings.getInstance().setDisabledHourlyNotifications(true);
      this.setChecked(true);
   }

   @Override // com.almetro.framework.widgets.MenuItem
   public void update() {
      super.update();
      this.setChecked(GameSettings.getInstance().getDisabledHourlyNotifications());
   }
}
