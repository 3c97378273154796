package com.almetro.framework.services.social;

/**
 * Kinds of Facebook gift and request. A gift's data carries the ordinal, so the order of the
 * constants is the wire format.
 */
public enum GiftType {

    GiftTypePoints,
    GiftTypeInvite,
    GiftTypeFreeGames,
    GiftTypeGameUnlock,
    RequestTypeGameUnlock;

    /**
     * The value of the gt parameter in a gift's Open Graph URL: the ordinal, as in the gift's
     * data.
     */
    public String getCode() {
        return Integer.toString(ordinal());
    }
}
