/*
 * Button listener for the left arrow. Each click calls the screen's scrollLeft, which plays the
 * push sound and snaps the leftmost slot at x -450 or more to the anchor.
 */
package com.almetro.blackjack.table;

import com.almetro.blackjack.ui.button.Button;
import com.almetro.blackjack.ui.button.ButtonListener;

class ScrollLeftListener implements ButtonListener {
   final TableSelectScreen owner;
   ScrollLeftListener(final TableSelectScreen screen) {
      this.owner = screen;
   }

   @Override // com.almetro.blackjack.ui.button.ButtonListener
   public void onClick(final Button button) {
      this.owner.scrollLeft();
   }
}
