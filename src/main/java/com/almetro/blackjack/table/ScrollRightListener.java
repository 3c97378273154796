/*
 * Button listener for the right arrow. Each click calls scrollRight, which plays the push sound
 * and snaps the first partly hidden slot right of the anchor onto it.
 */
package com.almetro.blackjack.table;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class ScrollRightListener implements ButtonListener {
   final TableSelectScreen owner;
   ScrollRightListener(final TableSelectScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.blackjack.ui.button.ButtonListener
   public void onClick(final Button button) {
      this.owner.scrollRight();
   }
}
