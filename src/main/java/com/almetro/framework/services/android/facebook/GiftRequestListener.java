/*
 * Handles the result of a Facebook request dialog for a GiftRecord: it sends the gift to each
 * listed recipient, updates the per-day send count in SocialState and shows a confirmation. Every
 * outcome, including error and cancel, ends by clearing FacebookService.requestPending.
 */
package com.almetro.framework.services.android.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;
import com.almetro.blackjack.state.SocialState;
import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;
import com.almetro.framework.util.DateUtils;

import java.util.Date;
import java.util.Locale;

class GiftRequestListener implements WebDialog.OnCompleteListener
{
   final GiftRecord request;
   final FacebookService facebookService;

   GiftRequestListener(FacebookService facebookService, GiftRecord request)
   {
      this.facebookService = facebookService;
      this.request = request;
   }

   @Override
   public void onComplete(Bundle values, FacebookException error)
   {
      // Stays 0 on error, cancel or unlock types, and the confirmation below depends on it being
      // above 0.
      int count = 0;

      if (error != null)
      {
         Log.e("AndroidFacebookService", "Error sending gifts", error);
      }
      else
      {
         // A missing "request" key means the user closed the dialog without sending, which leads
         // to the cancel log.
         final String requestId = values.getString ("request");

         if (requestId != null)
         {
            // Game-unlock requests and gifts send nothing per recipient, so count stays 0 and
            // neither the daily counter nor the dialog is touched.
            if (request.getType() != GiftType.RequestTypeGameUnlock && request.getType() != GiftType.GiftTypeGameUnlock)
            {
               // Send the gift to every recipient listed in the dialog result

               while (values.getString("to[" + count + "]") != null)
               {
                  // Recipients come back as keys to[0], to[1] and so on; the loop stops at the
                  // first missing index.
                  final String recipientId = values.getString("to[" + count + "]");

                  facebookService.sendGift(request, recipientId);

                  ++count;
               }
            }

            // A single dialog adds just 1 to the daily count, whatever its recipient count: three
            // recipients put 3 in the title, but numGiftsSentToday rises by 1.
            if (count > 0)
            {
               // A last-send date on any other day resets the counter, and that includes a date
               // after today, as when the clock was moved back.
               if (DateUtils.isBeforeToday(SocialState.getInstance().getLastGiftSendDate()) || DateUtils.isAfterToday(SocialState.getInstance().getLastGiftSendDate()))
               {
                  SocialState.getInstance().setNumGiftsSentToday(0);
               }

               SocialState.getInstance().setNumGiftsSentToday(SocialState.getInstance().getNumGiftsSentToday() + 1);
               SocialState.getInstance().setLastGiftSendDate(new Date());

               final String title = Localizer.getString("fb.gifts.sent.confirmation.title");
               final String message = Localizer.getString("fb.gifts.sent.confirmation.message");

               // The title is formatted with the recipient count and the message with the gift
               // limit.
               ServiceLocator.getInstance().getDialogService().showDialog(String.format(Locale.US, title, count), String.format(Locale.US, message, facebookService.getGiftLimit()), Localizer.getString("pop.up.close"));
            }
         }
         else
         {
            Log.d("AndroidFacebookService", "Cancelled request");
         }
      }

      facebookService.requestPending = false;
   }
}
