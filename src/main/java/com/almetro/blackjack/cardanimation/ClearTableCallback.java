/*
 * Completion step of an animated clear: AbstractCardAnimator.render runs it once every tagged card
 * has arrived, and it empties the per-hand card lists and posts the table-cleared notification;
 * value is ignored.
 */
package com.almetro.blackjack.cardanimation;

import com.almetro.framework.widgets.StateListener;
import com.almetro.framework.services.ServiceLocator;

class ClearTableCallback implements StateListener {
   final AbstractCardAnimator table;

   ClearTableCallback(AbstractCardAnimator table) {
      super();
      this.table = table;
   }

   @Override
   public void onStateChanged(boolean value) {
      // remove cards from player lists
      table.cardsByPosition.clear();

      // table cleared
      ServiceLocator.getInstance().
      getNotificationCenter().
      post("NOTIFICATION_TABLE_CLEARED");
   }
}
