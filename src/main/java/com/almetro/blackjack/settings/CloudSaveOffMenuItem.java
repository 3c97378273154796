/*
 * A settings menu entry that switches cloud save off when activated and shows as checked whenever
 * cloud save is disabled. Activation plays the owning screen's click sound before writing the
 * setting. The update method re-reads the setting, so the check mark also follows changes made
 * elsewhere.
 */
package com.almetro.blackjack.settings;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.state.AudioSettings;
import com.almetro.framework.widgets.MenuItem;

class CloudSaveOffMenuItem extends MenuItem {
   final SettingsScreen owner;
   CloudSaveOffMenuItem(final SettingsScreen screen, final String menuLabel, final Sprite iconSprite, final BitmapFont menuFont) {
      super(menuLabel, iconSprite, menuFont);
      this.owner = screen;
   }

   @Override // com.almetro.framework.widgets.MenuItem
   public void activate() {
      this.owner.playClickSound();
      AudioSettings.getInstance().setCloudSaveEnabled(false);
      this.setChecked(true);
   }

   @Override // com.almetro.framework.widgets.MenuItem
   public void update() {
      this.setChecked(!AudioSettings.getInstance().isCloudSaveEnabled());
   }
}
