/*
 * Declares the game's messages to the player: short and long toasts, popups built from a title and
 * a pattern with its arguments, dialogs with buttons, and a few preset popups.
 */
package com.almetro.framework.services.ui;

import com.almetro.framework.services.Service;

/**
 * Toasts, popup notifications and dialogs.
 */
public interface DialogService extends Service {

    void showToast(CharSequence text);

    void showLongToast(CharSequence text);

    void showPopup(String title, String pattern, Object... args);

    void showPopupWithImage(String title, String pattern, String icon, Object... args);

    /**
     * The negative button is given only as text, while each ButtonListener brings its own label
     * and the action run when it is pressed.
     */
    void showButtonDialog(String title, String message, String negativeText, ButtonListener positive, ButtonListener negative);

    void showComingSoonPopup();

    void showLoginRequiredPopup();

    void showRateGamePopup();

    void showDialog(String title, String message, String negativeText);

    void showGiftsPopup();
}
