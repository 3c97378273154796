/*
 * Service through which other code checks, shows and hides the wait overlay.
 */
package com.almetro.blackjack.fonts;

import com.almetro.framework.services.Service;

public interface WaitOverlayApi extends Service {
    boolean isVisible();

    void show();

    void reset();
}
