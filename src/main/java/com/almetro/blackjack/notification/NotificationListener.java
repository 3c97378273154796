/*
 * Callback with no arguments, run when a notification name it is registered under is posted.
 */
package com.almetro.blackjack.notification;

public interface NotificationListener {
    void onNotified();
}
