/*
 * Reads a Graph response that lists friends with their id, name and installed fields. It checks
 * which of the queried ids have the app and credits the player once for each such friend. Whether
 * a friend has been paid is tracked in SocialState's previously-rewarded set, so repeated
 * callbacks do not pay twice. Afterwards every id in the installed set is removed from
 * SocialState's invite reward queue while holding that queue's lock.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.services.ServiceLocator;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rewards queried friends that have installed the app and removes them from the invite reward queue.
 */
class InstalledFriendsCallback implements Callback {

    /**
     * Only used through the shared state classes; kept for the constructor.
     */
    final FacebookService service;
    /**
     * Friend ids that were queried; only these can be rewarded.
     */
    final Set ids;
    /**
     * Set passed in by the caller and filled here with the queried ids found installed.
     */
    final Set installedIds;

    InstalledFriendsCallback(FacebookService _service, Set _ids, Set _result) {
        this.service = _service;
        this.ids = _ids;
        this.installedIds = _result;
    }

    @Override
    public void onCompleted(Response response) {
        // A null response or an error does nothing, not even the queue cleanup.
        if (response != null && response.getError() == null) {
            if (response.getGraphObject() != null && response.getGraphObject().getInnerJSONObject() != null) {
                JSONObject graphObject = response.getGraphObject().getInnerJSONObject();
                try {
                    // getJSONArray and the getters below throw on missing keys, so one malformed
                    // entry ends the whole loop. Ids already added to installedIds are still
                    // removed from the queue below.
                    JSONArray data = graphObject.getJSONArray("data");
                    int length = data.length();
                    for (int i = 0; i < length; ++i) {
                        JSONObject friendObject = data.getJSONObject(i);
                        // Entries with no installed key or a null value are skipped without
                        // reading id or name.
                        if (!friendObject.isNull("installed")) {
                            boolean installed = friendObject.getBoolean("installed");
                            String friendId = friendObject.getString("id");
                            String friendName = friendObject.getString("name");
                            // Both conditions are needed: an installed friend who was not queried
                            // gets no reward.
                            if (installed && ids.contains(friendId)) {
                                // This friend is installed and is one of the ones we queried for
                                installedIds.add(friendId);
                                // Have we rewarded this one before?
                                if (!SocialState.getInstance().getPreviouslyRewardedInvitedFriends().contains(friendId)) {
                                    // Example: two installed, queried friends never paid before
                                    // produce two calls of 1000 each, 2000 in all, each with that
                                    // friend's name.
                                    ServiceLocator.getInstance().getCreditsManager().addInviteCredits(1000L, friendName);
                                    // Recording the id right after paying stops a later callback
                                    // from paying for this friend again.
                                    SocialState.getInstance().getPreviouslyRewardedInvitedFriends().add(friendId);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Ignore
                }
                // Clean up in reward queue
                synchronized(SocialState.getInstance().getInviteFriendRewardQueue()) {
                    // Covers every id in installedIds, including any the caller put there before
                    // this callback ran.
                    Iterator friendIterator = installedIds.iterator();
                    while (friendIterator.hasNext()) {
                        String installedFriendId = (String)friendIterator.next();
                        // Removal is by friend id, the same key InviteCompleteListener uses when
                        // it queues a recipient.
                        SocialState.getInstance().getInviteFriendRewardQueue().remove(installedFriendId);
                    }
                }
            }
        }
    }
}
