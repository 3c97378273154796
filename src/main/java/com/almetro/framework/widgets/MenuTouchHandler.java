/*
 * Tracks one pressed menu item from touch down through drag to touch up, and runs the item's
 * action only when the release lands inside the item that was pressed. MenuPanel.open places it
 * ahead of the other input processors. Key, mouse-move and scroll events return false so later
 * processors get them, and while the button controller reports paused, presses and activations are
 * ignored.
 */
package com.almetro.framework.widgets;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.almetro.framework.services.ServiceLocator;

class MenuTouchHandler implements InputProcessor {

    MenuItem pressedItem;

    final MenuPanel menu;

    MenuTouchHandler(MenuPanel panel) {
        menu = panel;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;

        // Clears any earlier press first, so at most one item stays highlighted.
        releasePressed();

        if (!ServiceLocator.getInstance().getButtonController().isPaused()) {
            Vector3 point = Display.getInstance().unproject(screenX, screenY);
            MenuItem item = menu.itemAt(point.x, point.y);
            if (item != null) {
                item.setHighlighted(true);
                pressedItem = item;
                handled = true;
            } else if (!menu.bounds.contains(point.x, point.y)) {
                menu.close();
            }
        }

        return handled;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean handled = false;

        if (pressedItem != null && !ServiceLocator.getInstance().getButtonController().isPaused()) {
            Vector3 point = Display.getInstance().unproject(screenX, screenY);
            // Activation only happens if the release point is still inside the item pressed.
            if (pressedItem.contains(point.x, point.y)) {
                pressedItem.activate();
                handled = true;
            }
        }

        // Always run, so the highlight clears whether or not the item was activated.
        releasePressed();

        return handled;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean handled = false;

        if (pressedItem != null) {
            Vector3 point = Display.getInstance().unproject(screenX, screenY);
            // Dragging out cancels the press; dragging back in does not restore it.
            if (!pressedItem.contains(point.x, point.y)) {
                releasePressed();
            } else {
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Reset the pressed item state.
     */
    private void releasePressed() {
        if (pressedItem != null) {
            pressedItem.setHighlighted(false);
            pressedItem = null;
        }
    }
}
