package com.almetro.framework.graphics;

import com.almetro.blackjack.fonts.WaitOverlayApi;
import com.almetro.framework.services.ServiceLocator;

/**
 * The modal "please wait" overlay, the activity indicator, as the back key sees it.
 */
public final class ModalOverlay {

    public static boolean isShowing() {
        WaitOverlayApi overlay = ServiceLocator.getInstance().getActivityIndicator();
        return overlay != null && overlay.isVisible();
    }

    public static void hide() {
        ServiceLocator.getInstance().getActivityIndicator().reset();
    }
}
