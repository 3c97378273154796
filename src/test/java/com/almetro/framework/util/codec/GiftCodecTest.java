/*
 * Round-trips GiftRecord through GiftCodec.encode() and decode(). A fully set gift, including a
 * sender name with quotes, an apostrophe, a comma and braces, must come back field for field. A
 * gift with only a type and a value must come back with its other fields null.
 */
package com.almetro.framework.util.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;

import org.junit.Test;

import java.util.Date;

/**
 * A received gift is stored as one string and read back with every field.
 */
public class GiftCodecTest {

    @Test
    public void aGiftReadsBackWithEveryField() {
        GiftRecord gift = new GiftRecord(GiftType.GiftTypePoints, 2500);
        gift.setSenderId("10203040506070809");
        // Quotes, an apostrophe, a comma and braces must all survive the single-string form
        // unchanged.
        gift.setSenderName("Ann \"Lucky\" O'Neil, {1}");
        gift.setRecipientId("42");
        // The 123 ms part checks that the date keeps millisecond precision.
        gift.setDate(new Date(1400000000123L));

        GiftRecord read = GiftCodec.decode(GiftCodec.encode(gift));

        assertEquals(GiftType.GiftTypePoints, read.getType());
        assertEquals(2500, read.getValue());
        assertEquals("10203040506070809", read.getSenderId());
        assertEquals("Ann \"Lucky\" O'Neil, {1}", read.getSenderName());
        assertEquals("42", read.getRecipientId());
        assertEquals(new Date(1400000000123L), read.getDate());
    }

    @Test
    public void unsetFieldsStayUnset() {
        GiftRecord read = GiftCodec.decode(GiftCodec.encode(new GiftRecord(GiftType.GiftTypeFreeGames, 3)));

        assertEquals(GiftType.GiftTypeFreeGames, read.getType());
        assertEquals(3, read.getValue());
        // Unset ids, name and date decode as null, not as empty strings or a zero date.
        assertNull(read.getSenderId());
        assertNull(read.getSenderName());
        assertNull(read.getRecipientId());
        assertNull(read.getDate());
    }
}
