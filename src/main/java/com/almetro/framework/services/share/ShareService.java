package com.almetro.framework.services.share;

import com.almetro.framework.services.Service;

/**
 * Hands a web page to the browser and a mail to the mail app.
 */
public interface ShareService extends Service {

    void openUrl(String url);

    void sendEmail(String to, String subject, String body);

    /**
     * @param attachmentPath the file to attach, relative to the external storage
     */
    void sendEmail(String to, String subject, String body, String attachmentPath);
}
