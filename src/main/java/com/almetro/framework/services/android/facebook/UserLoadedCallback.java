/*
 * Builds the service's user profile from a loaded Graph user, then posts the user-loaded
 * notification. A failed or empty load does nothing and logs nothing.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.UserProfile;

class UserLoadedCallback implements GraphUserCallback {

    final FacebookService service;

    UserLoadedCallback(FacebookService _service) {
        service = _service;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (response != null && response.getError() == null && user != null) {
            // A fresh UserProfile replaces any earlier one instead of updating it.
            service.profile = new UserProfile();
            service.profile.setId(user.getId());
            service.profile.setFirstName(user.getFirstName());
            service.profile.setMiddleName(user.getMiddleName());
            service.profile.setLastName(user.getLastName());
            service.profile.setLink(user.getLink());
            service.profile.setUsername(user.getUsername());
            // Posted only after every field is set, so listeners see a complete profile.
            ServiceLocator.getInstance().getNotificationCenter().post("NOTIFICATION_FACEBOOK_USER_LOADED");
        }
    }

}
