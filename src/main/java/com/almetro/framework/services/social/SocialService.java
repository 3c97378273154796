/*
 * Contract for the social network service: login state, friends and user profile, gift and request
 * sending with limits, notification names posted on state changes, and score and stat reporting.
 * Within this code LogoutRunnable posts DISCONNECTED_NOTIFICATION, and ConnectButtonHandler
 * reaches connect() through ServiceLocator.
 */
package com.almetro.framework.services.social;

import com.almetro.blackjack.game.GameMode;
import com.almetro.framework.services.Service;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SocialService extends Service
{
   /**
    * Names used with the notification center; LogoutRunnable posts DISCONNECTED_NOTIFICATION after
    * clearing user data.
    */
   public static final String CONNECTED_NOTIFICATION = "NOTIFICATION_FACEBOOK_CONNECTED";
   public static final String DISCONNECTED_NOTIFICATION = "NOTIFICATION_FACEBOOK_DISCONNECTED";
   public static final String USER_LOADED_NOTIFICATION = "NOTIFICATION_FACEBOOK_USER_LOADED";
   public static final String NEW_GIFTS_NOTIFICATION = "NOTIFICATION_NEW_GIFTS_RECEIVED";

   /**
    * Shared numeric limits; none of these are read in the code here.
    */
   public static final int REQUEST_BATCH_SIZE = 15;
   public static final int SYNC_INTERVAL = 30;
   public static final int MAX_SCORE = 10000;
   public static final int MIN_BET = 500;
   public static final int DEFAULT_BET = 1000;
   /**
    * 5 days expressed in seconds: 5 × 24 × 60 × 60 = 432000.
    */
   public static final int GIFT_COOLDOWN_SECONDS = 5 * 24 * 60 * 60;
   public static final int MAX_REQUESTS = 1000;
   /**
    * GiftRequestListener keeps numGiftsSentToday in SocialState, raising it by one per dialog and
    * resetting it on a new day.
    */
   public static final int DAILY_SEND_LIMIT = 3;

   public abstract boolean isReady();
   public abstract boolean isLoggedIn();
   public abstract boolean isConnected();
   public abstract boolean canSendGifts();
   public abstract boolean isRequestPending(GiftRecord request);

   public abstract void connect();
   public abstract void disconnect();
   public abstract void setUser(FacebookUser user);
   public abstract void setUserId(String userId);
   public abstract void setFriendIds(Collection<String> ids);
   public abstract void setFriendNames(Map<String, String> friendNames);
   public abstract void setBadgeCount(int numRequests);
   public abstract void setLastSyncTime(long lastSyncTime);
   public abstract void setTimeRange(long sessionStartTime, long sessionEndTime);
   public abstract void recordStats(long profit, long remainingCredits, long remainingBucks);

   public abstract void loadFriends();
   /**
    * Supplies the number formatted into the gift confirmation message.
    */
   public abstract int getGiftLimit();
   public abstract int getGiftCount();
   public abstract int getScoreForGame(GameMode gameMode);
   public abstract UserProfile getUserProfile();
   public abstract String getDisplayName();
   public abstract List<GiftRecord> getPendingRequests();

   public abstract void clearRequests();
   public abstract void refreshPendingRequests();
   public abstract void loadUser();

   /**
    * GiftRequestListener calls this once per to[n] entry and passes that recipient id as the
    * second argument.
    */
   public abstract void sendGift(GiftRecord request, String requestId);
   public abstract void sendRequest(GiftRecord request);
   public abstract void sendRequestTo(GiftRecord request, String recipientId);
   public abstract void requestNotifications();

   public abstract String formatMessage(String key, int gift, int score);
}
