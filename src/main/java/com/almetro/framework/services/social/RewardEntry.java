package com.almetro.framework.services.social;

import java.io.Serializable;
import java.util.Date;

/**
 * An invited friend and when the invite was sent, as kept by older versions in the serialized
 * invite reward queue. SocialState reads it once and keeps the queue as JSON afterwards.
 */
public class RewardEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private String friendId;
    private Date date;

    public String getFriendId() {
        return friendId;
    }

    public Date getDate() {
        return date;
    }
}
