/*
 * Holds a tagged Long that may be null and writes it to a GMessage as an optional name, a type
 * marker and, when present, the long value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NLongField extends NField {
    public NLongField(String tag, Long value) {
        super(tag, value);
    }

    public long getLong(long valueIfNull) {
        if (value == null) {
            return valueIfNull;
        } else {
            return ((Long)value).longValue();
        }
    }

    public long getLong() {
        // Unboxes directly, so a null value throws NullPointerException.
        return ((Long)value).longValue();
    }

    @Override
    public GMessage writeTo(GMessage message, NEncoding encoding, boolean writeName) {
        if (writeName) {
            writeName(message);
        }

        // A null value writes only the LONG_NULL marker, with no value bytes after it.
        if (value == null) {
            message.write(FieldType.LONG_NULL);
        } else {
            message.write(FieldType.LONG);
            message.write(getLong());
        }

        return message;
    }
}
