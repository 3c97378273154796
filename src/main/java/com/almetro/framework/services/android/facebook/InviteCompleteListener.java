/*
 * Handles the result of the invite dialog. For each recipient it either sends the given gift and
 * queues the recipient in SocialState's invite reward queue with the current date, or sends a
 * fixed 500-point gift instead. When at least one invite gift went out, it shows a localized alert
 * with the count. It then clears the service's requestPending flag on every path.
 */
package com.almetro.framework.services.android.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;

import java.util.Date;
import java.util.Locale;
import java.util.Set;

class InviteCompleteListener implements OnCompleteListener {

    final FacebookService service;
    /**
     * Friend ids that must not receive the invite gift.
     */
    final Set ids;
    /**
     * Gift sent to each recipient who qualifies for the invite reward.
     */
    final GiftRecord gift;

    InviteCompleteListener(FacebookService _service, Set _ids, GiftRecord _gift) {
        service = _service;
        ids = _ids;
        gift = _gift;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // On error only the log and the flag reset run.
        if (error != null) {
            Log.e("AndroidFacebookService", "Error sending friend invite", error);
        } else {
            // No request key means the dialog closed without sending anything.
            if (values.getString("request") != null) {
                // Iterate over the recipients returned by the dialog
                int i = 0;
                int numSent = 0;
                // Recipients arrive as numbered keys to[0], to[1] and so on, and the loop stops at
                // the first missing index. With to[0] and to[1] set, it runs twice and stops at
                // to[2].
                while (values.getString("to[" + i + "]") != null) {
                    String recipientId = values.getString("to[" + i + "]");
                    // Have we rewarded this one before?
                    if (!SocialState.getInstance().getPreviouslyRewardedInvitedFriends().contains(recipientId) && !ids.contains(recipientId)) {
                        service.sendGift(gift, recipientId);
                        // InstalledFriendsCallback later removes this entry by id once the friend
                        // is found installed.
                        SocialState.getInstance().getInviteFriendRewardQueue().put(recipientId, new Date());
                        // Counts only invite gifts; points gifts are not counted.
                        ++numSent;
                    } else {
                        // Already rewarded or installed: send a points gift instead
                        GiftRecord pointsGift = new GiftRecord(GiftType.GiftTypePoints, 500L);
                        service.sendGift(pointsGift, recipientId);
                    }
                    ++i;
                }
                // The title is formatted with numSent and the message with the fixed 1000, the
                // same amount InstalledFriendsCallback credits per friend.
                if (numSent > 0) {
                    // Tell the player how many invites were sent
                    ServiceLocator.getInstance().getDialogService().showDialog(String.format(Locale.US, Localizer.getString("tell.friends.alert.title"), numSent),
                            String.format(Locale.US, Localizer.getString("tell.friends.alert.message"), 1000),
                            Localizer.getString("pop.up.close"));
                }
            } else {
                Log.d("AndroidFacebookService", "Cancelled request");
            }
        }
        // Runs on error, cancel and success alike, so the flag never stays set after the dialog
        // closes.
        service.requestPending = false;
    }

}
