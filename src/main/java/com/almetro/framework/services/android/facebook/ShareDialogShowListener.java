/*
 * Clears the shared activity indicator when the share feed dialog appears, so that the busy state
 * does not sit over the dialog.
 */
package com.almetro.framework.services.android.facebook;

import android.content.DialogInterface;

import com.almetro.framework.services.ServiceLocator;

class ShareDialogShowListener implements DialogInterface.OnShowListener
{
   final ShareDialogRunnable shareRunnable;

   ShareDialogShowListener(ShareDialogRunnable shareRunnable)
   {
      this.shareRunnable = shareRunnable;
   }

   public void onShow(DialogInterface dialog)
   {
      // The dialog argument and stored runnable are not read; only the indicator reset happens.
      ServiceLocator.getInstance().getActivityIndicator().reset();
   }
}
