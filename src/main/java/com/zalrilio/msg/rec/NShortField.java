/*
 * Holds a tagged Short that may be null and writes it to a GMessage as an optional name, a type
 * marker and, when present, the short value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NShortField extends NField {
    public NShortField(String tag, Short value) {
        super(tag, value);
    }

    public short getShort(short valueIfNull) {
        if (value == null) {
            return valueIfNull;
        } else {
            return ((Short)value).shortValue();
        }
    }

    public short getShort() {
        // Unboxes directly, so a null value throws NullPointerException.
        return ((Short)value).shortValue();
    }

    @Override
    public GMessage writeTo(GMessage message, NEncoding encoding, boolean writeName) {
        if (writeName) {
            writeName(message);
        }

        // A null value writes only the SHORT_NULL marker, with no value bytes after it.
        if (value == null) {
            message.write(FieldType.SHORT_NULL);
        } else {
            message.write(FieldType.SHORT);
            message.write(getShort());
        }

        return message;
    }
}
