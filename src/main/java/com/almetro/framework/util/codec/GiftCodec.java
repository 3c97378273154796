/*
 * Turns a GiftRecord into one JSON object with libGDX's JsonWriter, and reads it back with
 * JsonReader, so that what encode writes is what decode takes. The type travels as its enum
 * constant name and the date as epoch milliseconds.
 */
package com.almetro.framework.util.codec;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.almetro.framework.services.social.GiftRecord;
import com.almetro.framework.services.social.GiftType;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

/**
 * Turns a gift into one JSON string and back, keeping every field: type, value, sender,
 * recipient and date.
 */
public final class GiftCodec {

    public static String encode(GiftRecord gift) {
        StringWriter buffer = new StringWriter();
        JsonWriter writer = new JsonWriter(buffer);
        // Plain JSON output quotes every name and string, which JsonReader parses back.
        writer.setOutputType(JsonWriter.OutputType.json);
        try {
            writer.object();
            writer.set("type", gift.getType().name());
            writer.set("value", gift.getValue());
            writer.set("senderId", gift.getSenderId());
            writer.set("senderName", gift.getSenderName());
            writer.set("recipientId", gift.getRecipientId());
            // With no date the key is left out, and decode's has check then leaves the date unset.
            if (gift.getDate() != null) {
                writer.set("date", gift.getDate().getTime());
            }
            writer.pop();
        } catch (IOException e) {
            // JsonWriter's checked IOException is rethrown unchecked, so callers need no catch.
            throw new GdxRuntimeException(e);
        }
        return buffer.toString();
    }

    public static GiftRecord decode(String text) {
        JsonValue json = new JsonReader().parse(text);
        // A missing type or value, or a type name that no GiftType constant has, makes the decode
        // throw.
        GiftRecord gift = new GiftRecord(GiftType.valueOf(json.getString("type")), json.getLong("value"));
        // Sender and recipient fields that are absent or written as null decode as null.
        gift.setSenderId(json.getString("senderId", null));
        gift.setSenderName(json.getString("senderName", null));
        gift.setRecipientId(json.getString("recipientId", null));
        if (json.has("date")) {
            // For example, a gift dated 1000 ms after the epoch encodes "date":1000 and decodes to
            // new Date(1000).
            gift.setDate(new Date(json.getLong("date")));
        }
        return gift;
    }
}
