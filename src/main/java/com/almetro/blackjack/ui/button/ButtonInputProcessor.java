/*
 * Turns libGDX touch and key events into button presses and clicks for the ButtonManager. A touch
 * down presses the first enabled, visible active button under it, and the click fires on touch up
 * only if the touch is still inside that button. Dragging off a button cancels its press. Back or
 * Delete and Menu or F1 key releases are forwarded to the manager.
 */
package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.almetro.framework.widgets.Display;
import com.almetro.framework.services.ServiceLocator;

class ButtonInputProcessor implements InputProcessor {

    final ButtonManager manager;

    /**
     * The single pressed button, or null; it is shared by all pointers, since the pointer index is
     * never checked.
     */
    Button pressedButton;
    /**
     * Time of the last press in milliseconds, reset to zero on release.
     */
    long pressTime;

    ButtonInputProcessor(ButtonManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (Input.Keys.BACK == keycode || Input.Keys.DEL == keycode) {
            manager.onBackKey();
        } else if (Input.Keys.MENU == keycode || Input.Keys.F1 == keycode) {
            manager.onMenuKey();
        }
        // Returning false lets later processors in the input multiplexer see the key as well.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean consumed = false;
        // Any earlier press is released first, so a new touch down, even from another pointer,
        // cancels it.
        releasePressed();
        // Touches are ignored while the wait overlay shows or the manager is paused.
        if (ServiceLocator.getInstance().getActivityIndicator() == null || !ServiceLocator.getInstance().getActivityIndicator().isVisible()) {
            if (!manager.isPaused()) {
                // Screen coordinates are unprojected into world coordinates before the hit test.
                final Vector3 vector = Display.getInstance().unproject(screenX, screenY);
                Button handledButton = manager.findButtonAt(vector.x, vector.y);
                if (handledButton != null && handledButton.isEnabled() && !handledButton.isHidden()) {
                    handledButton.press();
                    pressedButton = handledButton;
                    pressTime = System.currentTimeMillis();
                    consumed = true;
                }
            }
        }
        return consumed;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean consumed = false;

        if (pressedButton != null) {
            if (ServiceLocator.getInstance().getActivityIndicator() == null || !ServiceLocator.getInstance().getActivityIndicator().isVisible()) {
                if (!manager.isPaused()) {
                    final Vector3 vector = Display.getInstance().unproject(screenX, screenY);
                    if (pressedButton.contains(vector.x, vector.y) && pressedButton.isEnabled()
                        && pressedButton.getListener() != null) {
                        pressedButton.getListener().onClick(pressedButton);
                        consumed = true;
                    }
                }
            }
        }
        // Released whether or not a click fired, so the grey pressed tint clears.
        releasePressed();
        return consumed;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean consumed = false;
        if (pressedButton != null) {
            final Vector3 vector = Display.getInstance().unproject(screenX, screenY);
            // Leaving the button releases it, so the following touchUp finds no pressed button and
            // fires nothing.
            if (!pressedButton.contains(vector.x, vector.y)) {
                releasePressed();
            } else {
                consumed = true;
            }
        }

        return consumed;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    private void releasePressed() {
        if (pressedButton != null) {
            pressedButton.release();
            pressedButton = null;
            pressTime = 0;
        }
    }
}
