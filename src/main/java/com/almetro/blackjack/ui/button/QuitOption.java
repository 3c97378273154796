package com.almetro.blackjack.ui.button;

import com.badlogic.gdx.Gdx;
import com.almetro.framework.services.confirmation.ConfirmationOption;

/**
 * Confirmation choice that exits the application when selected.
 */
class QuitOption implements ConfirmationOption {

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
    public void onSelected() {
        Gdx.app.exit();
    }
}
