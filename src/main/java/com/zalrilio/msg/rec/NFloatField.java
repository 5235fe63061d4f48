/*
 * Holds a tagged Float that may be null and writes it to a GMessage as an optional name, a type
 * marker and, for a non-null value, the float's bit pattern.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class NFloatField extends NField {
    public NFloatField(String tag, Float value) {
        super(tag, value);
    }

    public float getFloat(float valueIfNull) {
        if (value == null) {
            return valueIfNull;
        } else {
            return ((Float)value).floatValue();
        }
    }

    public float getFloat() {
        // Unboxes directly, so a null value throws NullPointerException.
        return ((Float)value).floatValue();
    }

    @Override
    public GMessage writeTo(GMessage message, NEncoding encoding, boolean writeName) {
        if (writeName) {
            writeName(message);
        }

        if (value == null) {
            message.write(FieldType.FLOAT_NULL);
        } else {
            message.write(FieldType.FLOAT);
            // Float.floatToIntBits maps every NaN to one canonical bit pattern, so NaN payload
            // bits are not kept.
            message.write(Float.floatToIntBits(getFloat()));
        }

        return message;
    }
}
