/*
 * Holds a tagged Integer that may be null and writes it to a GMessage as an optional name, a type
 * marker and, when present, the int value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NIntField extends NField {
    public NIntField(String tag, Integer value) {
        super(tag, value);
    }

    public int getInt(int valueIfNull) {
        if (value == null) {
            return valueIfNull;
        } else {
            return ((Integer)value).intValue();
        }
    }

    public int getInt() {
        // Unboxes directly, so a null value throws NullPointerException.
        return ((Integer)value).intValue();
    }

    @Override
    public GMessage writeTo(GMessage message, NEncoding encoding, boolean writeName) {
        if (writeName) {
            writeName(message);
        }

        // A null value writes only the INT_NULL marker, with no value bytes after it.
        if (value == null) {
            message.write(FieldType.INT_NULL);
        } else {
            message.write(FieldType.INT);
            message.write(getInt());
        }

        return message;
    }
}
