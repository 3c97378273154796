/*
 * Declares local notifications scheduled for a given time under an id, which cancel later takes to
 * remove that one.
 */
package com.almetro.framework.services.ui;

import com.almetro.framework.services.Service;

import java.util.Date;

/**
 * Local notifications shown at a given time, by id.
 */
public interface NotificationService extends Service {

    void scheduleNotification(Date when, String id, boolean quiet, String ticker, String title, String text);

    /**
     * Same as the shorter overload, adding the large and small icons.
     */
    void scheduleNotification(Date when, String id, boolean quiet, String ticker, String title, String text, String icon, String smallIcon);

    void cancelAll();

    void cancelDefaults();

    void cancel(String id);
}
