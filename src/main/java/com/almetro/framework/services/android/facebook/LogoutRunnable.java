/*
 * Logs the user out of Facebook: it closes the active session and wipes its stored token, clears
 * the service's cached user data, then posts the disconnected notification so listeners update.
 */
package com.almetro.framework.services.android.facebook;

import com.facebook.Session;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.social.SocialService;

class LogoutRunnable implements Runnable
{
   final FacebookService facebookService;

   LogoutRunnable(FacebookService facebookService)
   {
      this.facebookService = facebookService;
   }

   public void run()
   {
      // The session is closed before anything observes DISCONNECTED_NOTIFICATION, so listeners
      // never see a session that is still open.
      Session.getActiveSession().closeAndClearTokenInformation();

      facebookService.clearUserData();
      ServiceLocator.getInstance().getNotificationCenter().post(SocialService.DISCONNECTED_NOTIFICATION);
   }
}
