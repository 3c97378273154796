/*
 * Builds and shows a full-screen Facebook feed dialog for the share parameters given, on the
 * service's activity and active session. Completion is routed to ShareCompleteListener and the
 * first display to ShareDialogShowListener, and both hold this runnable to reach the service.
 */
package com.almetro.framework.services.android.facebook;

import android.os.Bundle;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

class ShareDialogRunnable implements Runnable
{
   final FacebookService facebookService;
   final Bundle shareParams;

   ShareDialogRunnable(FacebookService facebookService, Bundle data)
   {
      this.facebookService = facebookService;
      this.shareParams = data;
   }

   public void run()
   {
      WebDialog feedDialog = (
         new WebDialog.FeedDialogBuilder(facebookService.activity,
                                         Session.getActiveSession(),
                                         shareParams))
         .setOnCompleteListener(new ShareCompleteListener(this))
         .build();

      // Flags are set on the built dialog's window before show() so that the dialog opens full
      // screen.
      feedDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                      WindowManager.LayoutParams.FLAG_FULLSCREEN);

      // The show listener clears the activity indicator once the dialog is visible, and the
      // complete listener clears it again on finish.
      feedDialog.setOnShowListener(new ShareDialogShowListener(this));

      feedDialog.show();
   }
}
