/*
 * Contract for the table's card layer: per-hand card sprites and popup text, queueing and clearing
 * card animations, and the positions and bounds of hands, seats, the discard pile and the shoe.
 */
package com.almetro.blackjack.cardanimation;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.services.Service;

import java.util.List;

/**
 * Registered by AbstractCardAnimator.create. HandIndicator looks it up to place itself over a
 * hand.
 */
public interface CardAnimationService extends Service {
   /**
    * AbstractCardAnimator returns null for a hand with no list.
    */
   public List<CardSprite> getCards(HandPosition handPosition);
   
   public void setPopupText(HandPosition position, String value, boolean big);

   public void queueAnimations(List<CardSprite> spriteList);

   /**
    * In AbstractCardAnimator, graphic true animates cards to the discard position before the
    * table-cleared notification; false clears and notifies at once.
    */
   public void clearTable(boolean graphic);

   public void addCards(List<CardSprite> spriteList);

   public Rectangle getCardBounds(HandPosition position);
   
   public Rectangle getSeatBounds(HandPosition position);

   public boolean isEmpty();

   public Vector2 getCardPosition(HandPosition position);

   public Vector2 getCardSize();

   public Vector2 getSeatPosition(HandPosition position);

   public Vector2 getDiscardPosition();

   public Vector2 getShoePosition();
}
