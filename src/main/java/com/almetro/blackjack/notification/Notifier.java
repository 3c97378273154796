/*
 * Name-keyed notification service: listeners register under a string name, and posting that name
 * calls onNotified on each listener registered under it, as ObserverRegistry does. Listeners can
 * leave one name, every name at once, or be dropped wholesale per name or for all names via clear.
 * The constants are the shared names that posters and listeners agree on.
 */
package com.almetro.blackjack.notification;

import com.almetro.framework.services.Service;

public interface Notifier extends Service {

    /**
     * Names are plain string keys, so register and post must use the identical string;
     * RESET_CREDITS is the one value without the NOTIFICATION_ prefix.
     */
    String UPGRADE_PURCHASED_NOTIFICATION = "NOTIFICATION_UPGRADE_PURCHASED";
    String CREDITS_CHANGED_NOTIFICATION = "NOTIFICATION_CREDITS_CHANGED";
    String BET_CHANGED_NOTIFICATION = "NOTIFICATION_BET_CHANGED";
    String DID_LOAD_NOTIFICATION = "NOTIFICATION_DID_LOAD";
    String RESET_CREDITS = "RESET_CREDITS";
    String REMOVE_STATIC_SPLASH_SCREEN_NOTIFICATION = "NOTIFICATION_REMOVE_STATIC_SPLASH_SCREEN";

    String TABLE_CHANGED_NOTIFICATION = "NOTIFICATION_TABLE_CHANGED";
    String TABLE_CLEARED_NOTIFICATION = "NOTIFICATION_TABLE_CLEARED";

    String ALL_QUEUED_CARD_ANIMATIONS_COMPLETE_NOTIFICATION = "NOTIFICATION_ALL_QUEUED_CARD_ANIMATIONS_COMPLETE";

    void clear();

    void unregisterFromAll(NotificationListener notificationListener);
    void register(NotificationListener notificationListener, String notificationName);
    void removeAll(String notificationName);
    void unregister(String notificationName, NotificationListener notificationListener);
    void post(String notificationName);
}
