/*
 * Labels a hand with text drawn over a background sprite. drawText draws the background at the
 * sprite's bounds, then the text centered across its width, shifted offsetX to the right and
 * starting offsetY above the top edge. The seat is fixed at construction; text, offsets and the
 * big flag can change and are read back by the caller that picks the font.
 */
package com.almetro.blackjack.cardanimation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.almetro.blackjack.model.HandPosition;
import com.almetro.framework.widgets.Assets;

public class TextPopup extends Sprite {
   private final HandPosition seat;
   private float offsetX;
   private float offsetY;
   private String text;
   /**
    * Only stored here. drawText does not check it, so callers pick the font for the big style.
    */
   private boolean big;

   public TextPopup(HandPosition seat, float width, float height, float offsetX, float offsetY) {
      super(Assets.getInstance().getSprite("popup_bg"));
      this.seat = seat;
      setSize(width, height);
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   public TextPopup(HandPosition seat, float width, float height, float offsetX, float offsetY, float alpha) {
      this(seat, width, height, offsetX, offsetY);
      // Tints white with the given alpha, so the background draws translucent.
      setColor(1, 1, 1, alpha);
   }

   public String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void drawText(Batch spriteBatch, BitmapFont font) {
      super.draw(spriteBatch);
      // The y passed is the top edge plus offsetY; HAlignment.CENTER centers each line within
      // getWidth().
      font.drawMultiLine(spriteBatch,
              text,
              getX() + offsetX,
              getY() + getHeight() + offsetY,
              getWidth(),
              HAlignment.CENTER);
   }

   public HandPosition getSeat() {
      return seat;
   }

   public float getOffsetX() {
      return offsetX;
   }

   public void setOffsetX(float offsetX) {
      this.offsetX = offsetX;
   }

   public float getOffsetY() {
      return offsetY;
   }

   public void setOffsetY(float offsetY) {
      this.offsetY = offsetY;
   }

   public boolean isBig() {
      return big;
   }

   public void setBig(boolean big) {
      this.big = big;
   }
}
