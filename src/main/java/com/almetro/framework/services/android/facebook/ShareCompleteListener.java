/*
 * Handles the result of the feed share dialog that ShareDialogRunnable builds. On a real post it
 * counts the share, unlocks and submits the sharing achievements and adds reward credits; on error
 * or cancel it only logs, and in every case it clears the pending-request flag.
 */
package com.almetro.framework.services.android.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.almetro.blackjack.state.GameState;
import com.almetro.framework.achievements.Achievements;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.achievements.AchievementIds;

class ShareCompleteListener implements WebDialog.OnCompleteListener
{
   final ShareDialogRunnable shareRunnable;

   ShareCompleteListener(ShareDialogRunnable shareRunnable)
   {
      this.shareRunnable = shareRunnable;
   }

   public void onComplete(Bundle values, FacebookException error)
   {
      // The activity indicator is reset first so that it is cleared whatever the outcome.
      ServiceLocator.getInstance().getActivityIndicator().reset();

      if (error != null)
      {
         Log.e("AndroidFacebookService", "Error doing share dialog", error);
      }
      else
      {
         final String postId = values.getString("post_id");

         // post_id is only present when the post was published; its absence is treated as a
         // cancel.
         if (postId != null)
         {
            // The count is stored before submitScore so that the submitted value includes this
            // share, e.g. 4 becomes 5 and 5 is submitted.
            GameState.getInstance().setNumScoresShared(GameState.getInstance().getNumScoresShared() + 1);
            Achievements.getInstance().unlock(AchievementIds.SHARING_IS_CARING);
            Achievements.getInstance().submitScore(GameState.getInstance().getNumScoresShared(), AchievementIds.MOST_SCORES_SHARED);
            ServiceLocator.getInstance().getCreditsManager().addRewardCredits(250L);
         }
         else
         {
            Log.d("AndroidFacebookService", "Cancelled request");
         }
      }

      // Cleared on every path so that a later share or gift request is not blocked.
      shareRunnable.facebookService.requestPending = false;
   }
}
