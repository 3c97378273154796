/*
 * An overlay panel that shows every table as a slot, lets the player slide through them
 * horizontally and picks an unlocked table. open resets state, lays the slots out around the
 * current table and starts a vertical slide-in. Each update then runs either that open or close
 * animation or a horizontal fling or snap, stops the end slots at ANCHOR_X, and toggles the arrow
 * buttons. The button controller stays paused during every animation, which also hides the arrow
 * and close buttons in render. create must run before open, update or render, because it builds
 * the fonts, buttons, slots and gesture detector they use.
 */
package com.almetro.blackjack.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.almetro.blackjack.GameConfig;
import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.game.GameManager;
import com.almetro.blackjack.model.ColorTheme;
import com.almetro.blackjack.round.ChipTier;
import com.almetro.blackjack.round.TableUnlock;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.blackjack.ui.button.Button;
import com.almetro.framework.components.Component;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Assets;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TableSelectScreen implements TableNavigator, Component {
   /**
    * The panel's step per frame while it opens or closes, the slide times of a fling and of a
    * snap, and the x at which a slot sits centred on the screen.
    */
   private static final int SCROLL_STEP = 40;
   static final float SLIDE_DURATION = 0.75f;
   static final float SLIDE_RATE = 0.15f;
   static final float ANCHOR_X = 255.0f;
   /**
    * update reads the last slot at index tableCount - 1, so create must have added at least this
    * many slots from TableUnlock.getAll().
    */
   static final int tableCount = (ChipTier.getAll().length * ColorTheme.values().length);

   /**
    * Seconds left in the current horizontal slide. A positive value means a fling or snap is
    * running, and update subtracts the frame time before using it.
    */
   float slideTime;
   /**
    * Fling speed in x units per second. While it is nonzero it takes priority over snapDistance,
    * which update then zeroes.
    */
   float flingVelocity;
   /**
    * Total x distance that a snap moves every slot, spread over SLIDE_RATE seconds. scrollLeft and
    * scrollRight set it to ANCHOR_X minus the target slot's x.
    */
   float snapDistance;
   private boolean visible;
   /**
    * While opening or closing is set, update runs the vertical animation instead of any horizontal
    * slide; open and close each clear the other flag.
    */
   private boolean closing;
   private boolean opening;
   /**
    * Vertical offset of the panel: 640 when open starts, 0 once fully shown, and 960 after
    * closing. The background and the visible slots follow it.
    */
   private float panelY;
   /**
    * Button-controller state saved when the opening finishes and restored on close; null means
    * there is nothing to restore.
    */
   private Screen previousScreen;
   private Sprite background;
   private BitmapFont titleFont;
   BitmapFont limitFont;
   BitmapFont chipFont;
   BitmapFont descriptionFont;
   BitmapFont subtitleFont;
   /**
    * Index of the current table, which layoutTables places at ANCHOR_X.
    */
   private int startIndex;
   private GestureDetector gestureDetector;
   private Button moreLeftButton;
   private Button moreRightButton;
   private Button closeButton;
   /**
    * One slot per TableUnlock in getAll order. Index 0 and the last index are the two end slots
    * that update clamps against.
    */
   final List<TableSlot> tableEntries;

   public TableSelectScreen() {
      super();
      this.tableEntries = new ArrayList<>();
   }

   @Override
   public void render(final float renderTime, final SpriteBatch spriteBatch) {
      // Nothing is drawn while the panel is hidden.
      if(!this.visible) {
         return;
      }

      this.background.draw(spriteBatch);
      this.titleFont.drawMultiLine(spriteBatch, Localizer.getString("table.select.label"), 0f, 510f + this.panelY, 960f, BitmapFont.HAlignment.CENTER);
      for (TableSlot slot : this.tableEntries) {
         slot.drawSlot(spriteBatch);
      }

      // Arrow and close buttons are skipped while the controller is paused, so they vanish during
      // opening, closing and every slide.
      if(!ServiceLocator.getInstance().getButtonController().isPaused()) {
         this.moreLeftButton.render(spriteBatch);
         this.moreRightButton.render(spriteBatch);
         this.closeButton.render(spriteBatch);
      }
   }

   @Override
   public void update(final float updateTime) {
      if(!this.visible) {
         return;
      }

      // get(0) throws on an empty list, so update only works after create() has filled tableEntries.
      TableSlot first = this.tableEntries.get(0);
      TableSlot last = this.tableEntries.get(TableSelectScreen.tableCount - 1);
      // Opening steps panelY down by 40 from 640 and calls onOpenFinished once it reaches 0, which
      // is 16 steps. Closing steps it up until it is at least 640, then sets it to 960 and calls
      // onCloseFinished.
      if(this.opening || this.closing) {
         if(this.opening) {
            if(this.panelY <= 0f) {
               this.panelY = 0f;
               this.opening = false;
               this.onOpenFinished();
            }
            else {
               this.panelY -= SCROLL_STEP;
            }
         }
         else if(this.panelY >= 640f) {
            this.panelY = 960f;
            this.closing = false;
            this.onCloseFinished();
         }
         else {
            this.panelY += SCROLL_STEP;
         }

         this.background.setY(this.panelY);
         for (TableSlot slot : this.tableEntries) {
            // Only visible slots follow the panel vertically; hidden slots keep their y.
            if(!slot.isVisible()) {
               continue;
            }

            slot.setPositionY(170f + this.panelY);
         }
      }
      else {
         if(this.slideTime > 0f) {
            // Buttons stay paused for the whole slide and are unpaused only in the branch that
            // ends it.
            ServiceLocator.getInstance().getButtonController().setPaused(true);
            this.slideTime -= updateTime;
            float delta = 0f;
            if(this.flingVelocity == 0f) {
               if(this.snapDistance != 0f) {
                  // A snap uses linear.apply(0, d, t / 0.15), which is d * t / 0.15, so each frame
                  // moves in proportion to its length. For d = 459 and t = 1/60 s the slots move
                  // about 51 units, and over the 0.15 s slide the steps add up to roughly d.
                  delta = Interpolation.linear.apply(0f, this.snapDistance, updateTime / SLIDE_RATE);
               }
            }
            else {
               this.snapDistance = 0f;
               // The fling factor (slideTime + 0.1875) / 0.75 uses the already reduced slideTime.
               // At slideTime 0.5625 the factor is 1, and it falls linearly to 0.25 as slideTime
               // reaches 0.
               delta = updateTime * this.flingVelocity * ((this.slideTime + 0.1875f) / SLIDE_DURATION);
            }

            // Keep the first and last slots from scrolling past the anchor position.
            float offset;
            // Example: a first slot at 200 with a delta of 80 would reach 280, so offset becomes
            // 55 and the slot stops at 255. The first slot is checked before the last, so its
            // bound wins if both would be crossed.
            if(first.positionX + delta >= ANCHOR_X) {
               offset = ANCHOR_X - first.positionX;
            }
            else if(last.positionX + delta <= ANCHOR_X) {
               offset = ANCHOR_X - last.positionX;
            }
            else {
               offset = delta;
            }

            // Every slot gets the same offset, so their spacing never changes.
            for (TableSlot slot : this.tableEntries) {
               slot.setPositionX(slot.getPositionX() + offset);
            }
         }
         else if(this.slideTime <= 0f) {
            // This clears the slide state and unpauses buttons only when a slide was in progress,
            // so idle frames leave the pause state alone.
            if(this.flingVelocity != 0f || this.snapDistance != 0f) {
               this.flingVelocity = 0f;
               this.slideTime = 0f;
               this.snapDistance = 0f;
               ServiceLocator.getInstance().getButtonController().setPaused(false);
            }
         }
      }

      // Each arrow is enabled only while its end slot is not fully visible, and setEnabled is
      // called only when that state has to change.
      if(this.moreLeftButton.isEnabled() && first.isFullyVisible()) {
         this.moreLeftButton.setEnabled(false);
      }
      else if(!this.moreLeftButton.isEnabled() && !first.isFullyVisible()) {
         this.moreLeftButton.setEnabled(true);
      }

      if(this.moreRightButton.isEnabled() && last.isFullyVisible()) {
         this.moreRightButton.setEnabled(false);
      }
      else if(!this.moreRightButton.isEnabled() && (!last.isFullyVisible())) {
         this.moreRightButton.setEnabled(true);
      }
   }

   @Override
   public void create() {
      // Registered as the TableNavigator; dispose unregisters it.
      ServiceLocator.getInstance().register(TableNavigator.class, this);
      // Full-screen backdrop, black at 80% opacity, drawn behind the title and slots.
      this.background = new Sprite(Assets.getInstance().getBlankTextureAsset());
      this.background.setBounds(0f, 0f, GameConfig.DESIGN_WIDTH, GameConfig.DESIGN_HEIGHT);
      this.background.setColor(0f, 0f, 0f, 0.8f);
      // Font scales come from localized strings through Float.parseFloat, which throws
      // NumberFormatException if a string is not numeric.
      this.titleFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("table.select.label.font.scale")), Localizer.getString("statistics.label.font"));
      this.titleFont.setColor(Color.WHITE);
      this.limitFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("table.select.table.limit.font.scale")), Localizer.getString("label.table.limit.font"));
      this.chipFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("table.select.chip.font.scale")), Localizer.getString("label.table.limit.font"));
      this.chipFont.setColor(Color.BLACK);
      this.descriptionFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("table.unlock.description.font.scale")), Localizer.getString("label.chip.font"));
      this.subtitleFont = ServiceLocator.getInstance().getFontCache().getFont(Float.parseFloat(Localizer.getString("table.unlock.description.font.scale")), Localizer.getString("label.chip.font"));
      this.subtitleFont.setColor(Color.valueOf("012245"));
      this.moreLeftButton = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.TableSelectMoreLeft);
      this.moreLeftButton.setHeld(true);
      this.moreLeftButton.setListener(new ScrollLeftListener(this));
      this.moreRightButton = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.TableSelectMoreRight);
      this.moreRightButton.setHeld(true);
      this.moreRightButton.setListener(new ScrollRightListener(this));
      this.closeButton = ServiceLocator.getInstance().getButtonController().getButton(ButtonType.TableSelectClose);
      this.closeButton.setHeld(true);
      this.closeButton.setListener(new CloseListener(this));
      for (TableUnlock table : TableUnlock.getAll()) {
         this.tableEntries.add(new TableSlot(this, table));
      }

      this.gestureDetector = new GestureDetector(new TableGestureListener(this));
      // The cast requires the application's input processor to be an InputMultiplexer. The
      // detector is added to it so gestures reach TableGestureListener.
      InputMultiplexer multiplexer = (InputMultiplexer)Gdx.input.getInputProcessor();
      multiplexer.addProcessor(this.gestureDetector);
   }

   @Override
   public void dispose() {
      ServiceLocator.getInstance().unregister(this);
      // Each font is set to null after it is disposed, so a second dispose call does not dispose
      // it again.
      if(this.titleFont != null) {
         this.titleFont.dispose();
         this.titleFont = null;
      }

      if(this.limitFont != null) {
         this.limitFont.dispose();
         this.limitFont = null;
      }

      if(this.chipFont != null) {
         this.chipFont.dispose();
         this.chipFont = null;
      }

      if(this.descriptionFont != null) {
         this.descriptionFont.dispose();
         this.descriptionFont = null;
      }

      if(this.subtitleFont != null) {
         this.subtitleFont.dispose();
         this.subtitleFont = null;
      }

      InputMultiplexer multiplexer = (InputMultiplexer)Gdx.input.getInputProcessor();
      // The detector is removed only if an input processor is still set; the cast still requires
      // it to be an InputMultiplexer.
      if(multiplexer != null) {
         multiplexer.removeProcessor(this.gestureDetector);
      }
   }

   @Override
   public void resize(final int width, final int height) {
   }

   @Override
   public void pause() {
   }

   @Override
   public void resume() {
      // Resuming always clears the button pause.
      ServiceLocator.getInstance().getButtonController().setPaused(false);
   }

   @Override
   public boolean isInputAllowed() {
      // Input is accepted whenever the panel is visible, including during the open and close
      // animations.
      return this.visible;
   }

   @Override
   public void open() {
      ServiceLocator.getInstance().getReminderService().showIfDue();
      // Clearing the slide state stops any fling or snap left over from the last time the panel
      // was shown.
      this.slideTime = 0f;
      this.flingVelocity = 0f;
      this.snapDistance = 0f;
      this.visible = true;
      this.panelY = 640f;
      // Looks up the table stored in game state through TableUnlock.getByIndex and uses its index
      // as the slot to centre.
      this.startIndex = TableUnlock.getByIndex(GameState.getInstance().getTableId()).getIndex();
      this.layoutTables();
      this.opening = true;
      this.closing = false;
      this.moreLeftButton.getBackground().flip(true, false);
      // Buttons stay paused until onOpenFinished.
      ServiceLocator.getInstance().getButtonController().setPaused(true);
   }

   @Override
   public void close() {
      this.opening = false;
      // close only starts the animation; the panel stays visible until update reaches
      // onCloseFinished.
      this.closing = true;
      ServiceLocator.getInstance().getButtonController().setPaused(true);
      // previousScreen is set only after opening finishes, so a close during the opening slide
      // restores nothing here.
      if(this.previousScreen != null) {
         ServiceLocator.getInstance().getButtonController().onModelChanged(this.previousScreen);
         ServiceLocator.getInstance().getHud().onModelChanged(this.previousScreen);
         this.previousScreen = null;
      }
   }

   final void hideTableSelect() {
      this.playPushSound();
      this.close();
   }

   final void scrollLeft() {
      this.playPushSound();
      Iterator<TableSlot> iterator = this.tableEntries.iterator();
      TableSlot target = null;
      while (iterator.hasNext()) {
         TableSlot slot = iterator.next();
         // Takes the first slot in list order whose x is at least -450. With slots 459 apart and
         // the current one at 255, that is the neighbour at -204, so the snap moves everything
         // right by 459.
         if(slot.positionX >= -450.0f) {
             target = slot;
             break;
         }
      }

      if(target == null) {
          return;
      }

      this.snapDistance = ANCHOR_X - target.positionX;
      this.slideTime = SLIDE_RATE;
   }

   final void scrollRight() {
      this.playPushSound();
      Iterator<TableSlot> iterator = this.tableEntries.iterator();
      TableSlot target = null;
      while (iterator.hasNext()) {
         TableSlot slot = iterator.next();
         // Takes the first slot right of the anchor that is not fully visible; the snap then
         // brings it to ANCHOR_X.
         if(slot.positionX > ANCHOR_X && !slot.isFullyVisible()) {
            target = slot;
            break;
         }
      }

      // The push sound has already played even when no slot qualifies and nothing moves.
      if(target == null) {
          return;
      }

      this.slideTime = SLIDE_RATE;
      this.snapDistance = ANCHOR_X - target.positionX;
   }

   private void onOpenFinished() {
      // The controller's current state is saved before it switches to TableSelect, so that closing
      // can restore it.
      this.previousScreen = ServiceLocator.getInstance().getButtonController().getState();
      ServiceLocator.getInstance().getButtonController().onModelChanged(Screen.TableSelect);
      ServiceLocator.getInstance().getHud().onModelChanged(Screen.TableSelect);
      ServiceLocator.getInstance().getButtonController().setPaused(false);
      this.panelY = 0;
   }

   private void onCloseFinished() {
      // Runs once the panel has left the view. It hides the overlay and returns to the saved
      // screen, unless close already did.
      this.visible = false;
      // The reward flag is set to true only when the reminder is not loading.
      GameSettings.getInstance().setRewardFlag(!ServiceLocator.getInstance().getReminder().isLoading());
      ServiceLocator.getInstance().getButtonController().setPaused(false);
      this.panelY = 960f;
      if(this.previousScreen != null) {
         ServiceLocator.getInstance().getButtonController().onModelChanged(this.previousScreen);
         ServiceLocator.getInstance().getHud().onModelChanged(this.previousScreen);
      }

      this.previousScreen = null;
   }

   private void playPushSound() {
      // This only plays the button click sound; nothing is stored.
      String pushSound = GameManager.getInstance().getCurrent().getConfig().getButtonConfig().getPushSound();
      ServiceLocator.getInstance().getAudioService().startSound(pushSound);
   }

   // Lays the slots out horizontally so that the current table sits at the anchor position.
   private void layoutTables() {
      for (int index = 0; index < this.tableEntries.size(); index++) {
         int offset = index - this.startIndex;
         TableSlot slot = this.tableEntries.get(index);
         slot.setPositionY(170f);
         // x = offset * 204 + (offset + 1) * 255, so offset 0 gives 255, which is ANCHOR_X, offset
         // 1 gives 714 and offset -1 gives -204, which places neighbours 459 apart.
         slot.setPositionX(offset * 204f + (offset + 1) * 255f);
      }
   }

   void selectTable(final TableUnlock table) {
      this.playPushSound();
      // A locked table only plays the sound and closes the panel; the table id and the
      // table-changed notification change only for unlocked tables.
      if(table.isUnlocked()) {
         GameState.getInstance().setTableId(table.getIndex());
         ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_TABLE_CHANGED");
      }

      this.close();
   }
}
