package com.almetro.framework.services.social;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * A gift sent or received through Facebook: its type and value, who sent it to whom, and when it
 * arrived.
 */
public class GiftRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GiftType type;
    private final long value;
    private String senderId;
    private String senderName;
    private String recipientId;
    private Date date;

    public GiftRecord(GiftType type, long value) {
        this.type = type;
        this.value = value;
    }

    public GiftType getType() {
        return type;
    }

    public long getValue() {
        return value;
    }

    /**
     * The data attached to the app request, {"t":"Gift","gt":type ordinal,"gv":value}, which
     * PendingRequestsCallback reads back.
     */
    public String getData() {
        return String.format(Locale.US, "{\"t\":\"Gift\",\"gt\":%d,\"gv\":%d}", type.ordinal(), value);
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
