/*
 * Collects the ids of friends who have the app from a friend-list response. It then opens the
 * service's invite dialog with that set, whether the request succeeded or not.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request.GraphUserListCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import java.util.List;
import java.util.Set;

class FriendsListCallback implements GraphUserListCallback {

    final FacebookService service;
    final Set installedFriendIds;

    FriendsListCallback(FacebookService _service, Set _result) {
        this.service = _service;
        this.installedFriendIds = _result;
    }

    @Override
    public void onCompleted(List<GraphUser> users, Response response) {
        if (users != null && response != null && response.getError() == null) {
            for (GraphUser user : users) {
                String id = user.getId();
                // A friend counts as installed when the user JSON has an installed key at all,
                // whatever its value.
                if (user.getInnerJSONObject().has("installed")) {
                    installedFriendIds.add(id);
                }
            }
        } else {
            // On failure the service's pending flag is cleared, and the set passed in is used
            // unchanged.
            service.requestPending = false;
        }
        // Reached on both paths, so the dialog opens even after an error.
        service.showInviteDialog(installedFriendIds);
    }
}
