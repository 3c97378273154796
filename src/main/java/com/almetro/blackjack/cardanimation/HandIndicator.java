/*
 * Draws a marker over the active hand that pulses while still and can glide to another hand.
 * showAt places it at once, while moveTo sets a per-frame velocity that update applies until both
 * axes reach the target. On arrival update runs the one-shot callback and optionally hides the
 * marker. While idle with a seat, update pulses alpha between 0.2 and 1 and starts a short move if
 * the hand's position has shifted. Positions come from CardAnimationService.getCardPosition, so
 * that service must be registered before the indicator is shown or moved.
 */
package com.almetro.blackjack.cardanimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.components.Component;
import com.almetro.framework.widgets.Assets;
import com.almetro.framework.widgets.StateListener;
import com.almetro.framework.services.ServiceLocator;

public class HandIndicator implements HandIndicatorService, Component {
   private final static float PULSE_SPEED = 1f;
   private Sprite sprite;
   private boolean visible;
   private boolean fadingIn;
   private boolean hideWhenArrived;
   private boolean arrived;
   /**
    * Only tells whether a move is under way; update never counts it down, and the move ends when
    * both axes reach the target.
    */
   private float remaining;
   private float[] velocity;
   private HandPosition seat;
   private Vector2 target;
   private StateListener onArrive;

   @Override
   public void render(float delta, SpriteBatch spriteBatch) {
      if (visible) {
         sprite.draw(spriteBatch);
      }
   }
   
   @Override
   public void update(float delta) {
      if (visible) {
         // While moving, the sprite stays opaque and the pulse starts by fading out after arrival.
         if (remaining > 0) {
            sprite.setColor(1, 1, 1, 1);
            fadingIn = false;

            // move to target
            float dx = this.velocity[0];
            float dy = this.velocity[1];
            // The rate reads 0 in the first second; the step then stays as sized for 60 fps.
            float correction = Gdx.graphics.getFramesPerSecond() > 0 ? 60f / Gdx.graphics.getFramesPerSecond() : 1f;
            dx = dx * correction;
            dy = dy * correction;

            // check animation end condition
            if (dx < 0) {
               if (sprite.getX() <= target.x) {
                  sprite.setX(target.x);
                  velocity[0] = 0;
                  dx = 0;
               } else if (sprite.getX() + dx < target.x) {
                  dx = target.x - sprite.getX();
               }
            } else if (dx > 0) {
               if (sprite.getX() >= target.x) {
                  sprite.setX(target.x);
                  velocity[0] = 0;
                  dx = 0;
               } else if (sprite.getX() + dx > target.x) {
                  dx = target.x - sprite.getX();
               }
            }
            if (dy < 0) {
               if (sprite.getY() <= target.y) {
                  sprite.setY(target.y);
                  velocity[1] = 0;
                  dy = 0;
               } else if (sprite.getY() + dy < target.y) {
                  dy = target.y - sprite.getY();
               }
            } else if (dy > 0) {
               if (sprite.getY() >= target.y) {
                  sprite.setY(target.y);
                  velocity[1] = 0;
                  dy = 0;
               } else if (sprite.getY() + dy > target.y) {
                  dy = target.y - sprite.getY();
               }
            }

            // do motion
            if (dx != 0 || dy != 0) {
               sprite.translate(dx, dy);
            }

            // Both steps are zero only on the frame after the sprite sits on the target on both
            // axes.
            if (dx == 0 && dy == 0) {
               // reset clears the flag, so remember it first
               boolean hideAfter = hideWhenArrived;
               reset(false);
               // Nothing shown sets it back to false, so hasArrived stays true after the first
               // arrival.
               arrived = true;

               // animation complete
               if (onArrive != null) {
                  // Cleared before running so it fires once and a move it starts keeps its own
                  // callback. hide() comes after it, so the callback still sees the indicator
                  // visible.
                  StateListener arrival = onArrive;
                  onArrive = null;
                  arrival.onStateChanged(true);
               }

               if (hideAfter) {
                  hide();
               }
            }
         } else {
            // Only y is compared, so a change in x alone does not start a follow-up move.
            if (seat != null) {
               Vector2 target = computeTarget(seat);
               if (sprite.getY() != target.y) {
                  moveTo(seat, 0.25f, false, null);
               }
            }
            // fade in & out
            float alpha = sprite.getColor().a;
            // Linear interpolation returns its input, so da is delta / PULSE_SPEED: about 0.017
            // per frame at 60 fps, and a fade from 1 to 0.2 takes 0.8 s.
            float da = Interpolation.linear.apply(delta / PULSE_SPEED);
            if (fadingIn) {
               alpha += da;
               if (alpha >= 1) {
                  fadingIn = false;
                  alpha = 1;
               }
            } else {
               alpha -= da;
               if (alpha <= 0.2f) {
                  fadingIn = true;
                  alpha = 0.2f;
               }
            }
            sprite.setColor(1, 1, 1, alpha);
         }
      }
   }

   @Override
   public void create() {
      // The sprite must exist before showAt, moveTo or render use it.
      sprite = Assets.getInstance().getSprite("hand_indicator");
      ServiceLocator.getInstance().register(HandIndicatorService.class, this);
   }

   @Override
   public void dispose() {
      hide();
      ServiceLocator.getInstance().unregister(this);
   }

   @Override
   public void resize(int width, int height) {
   }

   @Override
   public void pause() {
   }

   @Override
   public void resume() {
   }

   @Override
   public void showAt(HandPosition position) {
      // Drops any move and pending callback before placing the indicator directly on the hand.
      reset(true);
      seat = position;
      Vector2 target = computeTarget(position);
      sprite.setPosition(target.x, target.y);
      visible = true;
   }

   @Override
   public void hide() {
      visible = false;
      reset(true);
      fadingIn = false;
      sprite.setColor(1, 1, 1, 1);
   }

   @Override
   public void moveTo(HandPosition position, float duration, boolean hideAfter, StateListener callback) {
      // Needs the sprite from create and a registered CardAnimationService.
      seat = position;
      target = computeTarget(position);
      this.remaining = duration;
      this.hideWhenArrived = hideAfter;
      this.onArrive = callback;
      // Example: from x 100 to 400 over 0.25 s, perFrame is 1/15 and the step is 20 px per frame
      // at 60 fps. A duration of zero or less leaves remaining not positive, so update treats the
      // indicator as idle.
      float perFrame = 1f / (60f * duration);

      // compute vector
      this.velocity = new float[]{
              (target.x - sprite.getX()) * perFrame,
              (target.y - sprite.getY()) * perFrame
      };
   }

   @Override
   public void reset(boolean all) {
      remaining = 0;
      target = null;
      velocity = null;
      hideWhenArrived = false;
      // reset(false) keeps seat and onArrive, so arrival can still run its callback and the idle
      // pulse keeps tracking the hand.
      if (all) {
         seat = null;
         onArrive = null;
      }
   }

   @Override
   public boolean isVisible() {
      return visible;
   }

   @Override
   public boolean hasArrived() {
      return arrived;
   }

   /**
    * Example: a card position of (400, 200) and a 64 x 32 sprite give (368, 209.6), centered
    * horizontally and raised by 30% of the sprite height. It offsets the vector the service
    * returns.
    */
   private Vector2 computeTarget(HandPosition seat) {
      Vector2 handCenter = ServiceLocator.getInstance().getCardAnimationService().getCardPosition(seat);
      handCenter.x -= sprite.getWidth() / 2f;
      handCenter.y += sprite.getHeight() * 0.3f;
      return handCenter;
   }
}
