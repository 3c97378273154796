/*
 * Implements the framework dialog listener, not this package's ButtonListener; it supplies the
 * end-game label and, on click, asks the libGDX application to exit.
 */
package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.Gdx;
import com.almetro.framework.services.ui.ButtonListener;

class QuitOption implements ButtonListener {

    final ButtonManager manager;

    final String label;

    QuitOption(ButtonManager manager, String label) {
        this.manager = manager;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void onClick() {
        Gdx.app.exit();
    }
}
