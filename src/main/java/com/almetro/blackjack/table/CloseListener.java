/*
 * Button listener that, on every click, asks its TableSelectScreen to hide the table picker, which
 * plays the push sound and starts the closing slide.
 */
package com.almetro.blackjack.table;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class CloseListener implements ButtonListener {
   final TableSelectScreen owner;
   CloseListener(final TableSelectScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.blackjack.ui.button.ButtonListener
   public void onClick(final Button button) {
      this.owner.hideTableSelect();
   }
}
