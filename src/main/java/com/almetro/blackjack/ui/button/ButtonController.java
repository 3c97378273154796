/*
 * Service interface for the button layer that looks up buttons by type and exposes all or only the
 * screen-active buttons, the current screen and a paused flag; as a ModelListener it receives
 * screen changes.
 */
package com.almetro.blackjack.ui.button;

import com.almetro.blackjack.config.ButtonType;
import com.almetro.blackjack.config.Screen;
import com.almetro.blackjack.notification.ModelListener;
import com.almetro.framework.services.Service;

import java.util.Map;

public interface ButtonController extends ModelListener, Service {

    Button getButton(ButtonType key);

    void setPaused(boolean paused);

    Map<ButtonType, Button> getButtons();

    Map<ButtonType, Button> getActiveButtons();

    Screen getState();

    boolean isPaused();
}
