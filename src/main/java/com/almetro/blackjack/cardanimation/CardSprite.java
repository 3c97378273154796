/*
 * Card sprite that glides toward a target while fading and scaling, drawing either its face or a
 * shared back image. animateTo turns the distance to cover into a fixed per-frame step sized for
 * 60 fps. Each draw call applies one step, rescaled to the real frame rate and clamped so it never
 * overshoots. Once position, alpha and scale all reach their targets, draw marks the sprite
 * finished. The animator reads finished, removable and the target id to prune cards and to tell
 * when a clear completes.
 */
package com.almetro.blackjack.cardanimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.almetro.blackjack.model.Card;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.widgets.Assets;

public class CardSprite extends Sprite {
   private final Card card;
   private HandPosition seat;
   /**
    * Groups the sprites of one animation; reset puts it back to 0.
    */
   private int targetId;
   private int index;
   private int zOrder;
   private Vector2 target;
   private float[] motion;
   private float duration;
   /**
    * -1 means no alpha or scale change is under way; draw sets each back to -1 when it arrives.
    */
   private float targetScale = -1;
   private float targetAlpha = -1;
   private boolean finished;
   private boolean removable;
   private Sprite backSprite;
   private boolean faceDown;

   public CardSprite(Card card, HandPosition seat) {
      super(card.getSprite());
      this.card = card;
      this.seat = seat;
   }

   public Card getCard() {
      return card;
   }

   public HandPosition getSeat() {
      return seat;
   }

   public void setSeat(HandPosition seat) {
      this.seat = seat;
   }

   public boolean isMoving() {
      return duration > 0 && motion != null;
   }

   public boolean isFinished() {
      return finished;
   }

   public boolean isRemovable() {
      return removable;
   }

   public boolean isFaceDown() {
      return faceDown;
   }

   public void setFaceDown(boolean faceDown) {
      this.faceDown = faceDown;
   }

   public Vector2 getTarget() {
      return target;
   }

   public void clearMotion() {
      duration = 0;
      targetAlpha = -1;
      targetScale = -1;
      target = null;
      motion = null;
   }

   public void animateTo(Vector2 target, float alpha, float scale, float duration, boolean removable) {
      clearMotion();
      this.target = target;
      this.targetAlpha = alpha;
      this.targetScale = scale;
      this.duration = duration;
      this.removable = removable;

      // Example: moving from x 0 to 300 with duration 0.5 gives perFrame 1/30 and a step of 10 px
      // per frame at 60 fps. Duration must be above zero, since draw only steps while duration >
      // 0, and target must not be null.
      float perFrame = 1f / (60f * duration);
      float dx = this.target.x - getX();
      float dy = this.target.y - getY();
      // A negative alpha or scale leaves that property unchanged; its -1 step goes unused because
      // draw skips it.
      final float da = alpha >= 0 ? (this.targetAlpha - getColor().a) * perFrame : -1;
      final float ds = scale >= 0 ? (this.targetScale - getScaleX()) * perFrame : -1;

      // per-frame step
      dx = dx * perFrame;
      dy = dy * perFrame;

      this.motion = new float[]{
              dx,
              dy,
              da,
              ds,
      };
   }

   @Override
   public void draw(Batch spriteBatch) {
      // Only while a motion is set; an idle sprite is just drawn.
      if (duration > 0) {
         float dx = motion[0];
         float dy = motion[1];
         float da = motion[2];
         float ds = motion[3];
         // Scales the 60 fps step to the real frame rate: at 30 fps each step doubles. The rate
         // reads 0 in the first second; the step then stays as sized for 60 fps.
         float correction = Gdx.graphics.getFramesPerSecond() > 0 ? 60f / Gdx.graphics.getFramesPerSecond() : 1f;
         dx = dx * correction;
         dy = dy * correction;
         da = da * correction;
         ds = ds * correction;

         // check animation end condition
         if (dx < 0) {
            if (getX() <= target.x) {
               setX(target.x);
               motion[0] = 0;
               dx = 0;
            } else if (getX() + dx < target.x) {
               dx = target.x - getX();
            }
         } else if (dx > 0) {
            if (getX() >= target.x) {
               setX(target.x);
               motion[0] = 0;
               dx = 0;
            } else if (getX() + dx > target.x) {
               dx = target.x - getX();
            }
         }
         if (dy < 0) {
            if (getY() <= target.y) {
               setY(target.y);
               motion[1] = 0;
               dy = 0;
            } else if (getY() + dy < target.y) {
               dy = target.y - getY();
            }
         } else if (dy > 0) {
            if (getY() >= target.y) {
               setY(target.y);
               motion[1] = 0;
               dy = 0;
            } else if (getY() + dy > target.y) {
               dy = target.y - getY();
            }
         }

         // do motion
         if (dx != 0 || dy != 0) {
            translate(dx, dy);
         }

         // set alpha
         if (targetAlpha >= 0) {
            float alpha = getColor().a + da;
            if (da < 0) {
               if (getColor().a <= targetAlpha) {
                  alpha = targetAlpha;
                  targetAlpha = -1;
               }
            } else {
               // The sprite keeps alpha in steps of 2/255 (opaque reads 254/255), so an alpha
               // within one step below the target, as when the target is the alpha it has, counts
               // as there.
               if (getColor().a > targetAlpha - 2f / 255f) {
                  alpha = targetAlpha;
                  targetAlpha = -1;
               }
            }
            // Resets the tint to white as well as setting alpha.
            setColor(1, 1, 1, alpha);
         }

         // set scale
         if (targetScale >= 0) {
            float scale = getScaleX() + ds;
            // A zero step means the scale is already at its target.
            if (ds <= 0) {
               if (getScaleX() <= targetScale) {
                  scale = targetScale;
                  targetScale = -1;
               }
            } else if (ds > 0) {
               if (getScaleX() >= targetScale) {
                  scale = targetScale;
                  targetScale = -1;
               }
            }
            setScale(scale);
         }

         // finished?
         if (targetAlpha == -1 &&
                 targetScale == -1 &&
                 dx == 0 &&
                 dy == 0) {
            clearMotion();
            finished = true;
         }
      }
      // The back image is fetched once and follows this sprite's bounds, color and scale, so a
      // face-down card fades and shrinks like a face-up one.
      if (isFaceDown()) {
         if (backSprite == null) {
            backSprite = Assets.getInstance().getSprite("back_card");
         }
         backSprite.setBounds(getX(), getY(), getWidth(), getHeight());
         backSprite.setColor(getColor());
         backSprite.setScale(getScaleX());
         backSprite.draw(spriteBatch);
      } else {
         super.draw(spriteBatch);
      }
   }

   public int getIndex() {
      return index;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public int getTargetId() {
      return targetId;
   }

   public void setTargetId(int targetId) {
      this.targetId = targetId;
   }

   public int getZOrder() {
      return zOrder;
   }

   public void setZOrder(int zOrder) {
      this.zOrder = zOrder;
   }

   /**
    * Leaves position, alpha, scale and removable as they are; only the motion, finished and the
    * target id are cleared.
    */
   public void reset() {
      clearMotion();
      finished = false;
      targetId = 0;
   }
}
