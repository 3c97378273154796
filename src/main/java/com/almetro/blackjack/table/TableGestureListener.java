/*
 * Turns libGDX gesture callbacks into actions on the row of table slots held by a
 * TableSelectScreen. Touch-down highlights a slot. Tap slides a partly hidden slot into place,
 * opens an unlocked table or handles a locked tier. Pan moves every slot and fling hands the
 * screen a slide to run. Tap, pan and fling clear all highlights first, and these handlers plus
 * touch-down stop while the reminder is showing. Returning true tells the detector the gesture was
 * consumed.
 */
package com.almetro.blackjack.table;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.almetro.blackjack.state.GameSettings;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.widgets.Display;

class TableGestureListener implements GestureDetector.GestureListener {

    /**
     * Screen whose slot list, slide fields and selectTable the handlers read and write.
     */
    final TableSelectScreen table;

    TableGestureListener(final TableSelectScreen table) {
        this.table = table;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (!table.isInputAllowed() || ServiceLocator.getInstance().getReminder().isShowing()) {
            return false;
        }

        // Touch coordinates are unprojected through the display so they can be compared with slot
        // positions.
        Vector3 touch = Display.getInstance().unproject(x, y);
        boolean selected = false;
        // Clears every slot and highlights at most one: the first in list order that is fully on
        // screen, under the touch and unlocked. Only then is true returned.
        for (TableSlot slot : table.tableEntries) {
            slot.setSelected(false);
            if (!selected && (slot.isFullyVisible()) && (slot.containsPoint(touch.x, touch.y))) {
                if (slot.spot.isUnlocked()) {
                    slot.setSelected(true);
                    selected = true;
                }
            }
        }

        return selected;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Cleared before the input check, so a highlight left by touch-down never outlives the
        // tap, even when input is blocked.
        for (TableSlot slot : table.tableEntries) {
            slot.setSelected(false);
        }

        if (!table.isInputAllowed() || ServiceLocator.getInstance().getReminder().isShowing()) {
            return false;
        }

        Vector3 touch = Display.getInstance().unproject(x, y);
        for (TableSlot slot : table.tableEntries) {
            // Unlike touch-down, partly visible slots are hit too; the first slot in list order
            // that contains the point decides the outcome and ends the loop.
            if (slot.containsPoint(touch.x, touch.y)) {
                if (!slot.isFullyVisible()) {
                    // Slide the tapped slot to the centre of the screen.
                    table.slideTime = TableSelectScreen.SLIDE_RATE;
                    // Distance that brings the slot to the anchor: with an anchor at A, a slot at
                    // A + 300 gives -300, a shift to the left.
                    table.snapDistance = TableSelectScreen.ANCHOR_X - slot.getPositionX();
                } else if (slot.spot.isUnlocked()) {
                    table.selectTable(slot.spot);
                } else {
                    // A locked tier whose level has been reached leads to the upgrade or an
                    // instructions dialog. A tier above that level does nothing, but the tap is
                    // still consumed.
                    if (slot.spot.getTier().getIndex() <= GameState.getInstance().getTableLimitUnlockLevel()) {
                        // With the pending flag set, the store is asked to purchase the upgrade
                        // product; otherwise the localized instructions dialog with a close button
                        // is shown.
                        if (GameSettings.getInstance().getPendingFlag()) {
                            ServiceLocator.getInstance().getStore().purchase("blackjack_21_upgrade");
                        } else {
                            ServiceLocator.getInstance().getDialogService().showDialog(Localizer.getString("in.house.ad.instructions.title"), Localizer.getString("in.house.ad.instructions.message"), Localizer.getString("pop.up.close"));
                        }
                    }
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        for (TableSlot slot : table.tableEntries) {
            slot.setSelected(false);
        }

        if (ServiceLocator.getInstance().getReminder().isShowing()) {
            return false;
        }

        // Any nonzero horizontal movement counts; the vertical delta is ignored.
        if (Math.abs(deltaX) > 0.f) {
            TableSlot firstSlot = table.tableEntries.get(0);
            TableSlot lastSlot = table.tableEntries.get(TableSelectScreen.tableCount - 1);
            // x at which a slot sits centred on the screen; the first and last slots may not pass it.
            float limitLeft = TableSelectScreen.ANCHOR_X;
            // Clamps the move so the first slot stops at the anchor when dragging right and the
            // last stops there when dragging left. Example: first slot 20 left of the anchor with
            // deltaX 50 gives deltaX 20, landing it exactly on the anchor. Because of the else,
            // only one end is checked per call.
            if (firstSlot.getPositionX() + deltaX >= limitLeft) {
                deltaX = limitLeft - firstSlot.getPositionX();
            } else if (lastSlot.getPositionX() + deltaX <= limitLeft) {
                deltaX = limitLeft - lastSlot.getPositionX();
            }

            // Holds the list's monitor while shifting, so code synchronizing on the same list sees
            // all slots moved by the same delta.
            synchronized (table.tableEntries) {
                for (TableSlot slot : table.tableEntries) {
                    slot.setPositionX(slot.getPositionX() + deltaX);
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Nothing snaps on release here; returning false leaves it unconsumed.
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        for (TableSlot slot : table.tableEntries) {
            slot.setSelected(false);
        }

        if (ServiceLocator.getInstance().getReminder().isShowing()) {
            return false;
        }

        // A horizontal speed above 150 hands the screen a slide duration and the signed velocity;
        // slower flings are not consumed.
        if (Math.abs(velocityX) > 150.f) {
            table.slideTime = TableSelectScreen.SLIDE_DURATION;
            table.flingVelocity = velocityX;
            return true;
        }

        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }
}
