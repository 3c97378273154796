/*
 * A settings button whose label comes from the localized string table and whose click asks the
 * social service registered with ServiceLocator to connect.
 */
package com.almetro.framework.services.android.facebook;

import com.almetro.framework.localization.Localizer;
import com.almetro.framework.services.ServiceLocator;
import com.almetro.framework.services.ui.ButtonListener;

class ConnectButtonHandler implements ButtonListener
{
   final FacebookService facebookService;

   ConnectButtonHandler(FacebookService facebookService)
   {
      this.facebookService = facebookService;
   }

   public String getLabel()
   {
      return Localizer.getString("game.settings.fb.connect.button");
   }

   public void onClick()
   {
      // Connect goes through the ServiceLocator's social service, not through the facebookService
      // field.
      ServiceLocator.getInstance().getSocialService().connect();
   }
}
