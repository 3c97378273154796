// Stands in for an ad network's banner, which this project does not have. There is no banner here, so it
// answers that none is enabled, and showing and hiding it draw nothing.
package com.almetro.framework.services.ads;

import com.almetro.framework.services.reminder.BannerService;

public class BannerStandIn implements BannerService {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }
}
