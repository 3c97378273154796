/*
 * Contract for the hand marker: show or hide it, glide it to a hand with an optional arrival
 * callback, and reset its motion.
 */
package com.almetro.blackjack.cardanimation;

import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.widgets.StateListener;
import com.almetro.framework.services.Service;

public interface HandIndicatorService extends Service {
   void showAt(HandPosition seat);
   void moveTo(HandPosition seat, float duration, boolean hide, StateListener onArrive);
   void reset(boolean full);
   void hide();
   boolean isVisible();
   boolean hasArrived();
}
