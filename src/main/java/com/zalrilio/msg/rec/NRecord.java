/*
 * Keeps an ordered list of tagged, typed fields for one row and moves it to and from a byte
 * payload. The typed add overloads wrap each value in the matching field class. The by-tag getters
 * go through indexOf, which asks the owning NResultSet's tag set when one is attached and
 * otherwise scans the fields' own tags. writeTo emits a field count and then each field, leaving
 * out names when a tag set exists; readFrom reads the same count and walks the fields with one
 * shared Cursor.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class NRecord {
    /**
     * Fields in column order; the constructors that take a list keep the caller's list rather than
     * copying it.
     */
    private ArrayList fields = null;
    /**
     * Owning result set, or null; when it has a tag set, lookups and writeTo rely on it instead of
     * the fields' own names.
     */
    private NResultSet resultSet = null;

    public NRecord() {
        this(new ArrayList(), null);
    }

    public NRecord(NResultSet resultSet) {
        this(new ArrayList(), resultSet);
    }

    public NRecord(ArrayList fields) {
        this(fields, null);
    }

    public NRecord(ArrayList fields, NResultSet resultSet) {
        this.fields = fields;
        this.resultSet = resultSet;
    }

    public void setResultSet(NResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public int getFieldCount() {
        return fields.size();
    }

    /**
     * The tag set path assumes field positions match its indices (see selfCheck). Without one, the
     * scan compares tags ignoring case and returns the first hit, so with fields "Id" then "ID" a
     * lookup of "id" gives 0. No match throws FieldNotFoundException.
     */
    public int indexOf(String tag) throws FieldNotFoundException {
        if ((resultSet != null) && (resultSet.getTagSet() != null)) {
            return resultSet.getTagSet().getIndexByTag(tag);
        } else {
            for (int c = 0; c < fields.size(); c++) {
                if (((NField)fields.get(c)).getTag().equalsIgnoreCase(tag)) {
                    return c;
                }
            }

            throw new FieldNotFoundException("Field was not found: " + tag);
        }
    }

    public boolean containsTag(String tag) {
        if ((resultSet != null) && (resultSet.getTagSet() != null)) {
            return resultSet.getTagSet().containsTag(tag);
        } else {
            for (int c = 0; c < fields.size(); c++) {
                if (((NField)fields.get(c)).getTag().equalsIgnoreCase(tag)) {
                    return true;
                }
            }

            return false;
        }
    }

    public NField getFieldByIndex(int index) {
        return (NField) fields.get(index);
    }

    public NField getFieldByTag(String tag) throws FieldNotFoundException {
        return (NField) fields.get(indexOf(tag));
    }

    /**
     * Checks that each field sits at the index the tag set gives for its tag: tag set [id, name]
     * with fields ordered name, id fails at position 0. With no tag set there is nothing to
     * compare, so it returns true.
     */
    public boolean selfCheck() throws FieldNotFoundException {
        if ((resultSet != null) && (resultSet.getTagSet() != null)) {
            for (int c = 0; c < fields.size(); c++) {
                if (resultSet.getTagSet().getIndexByTag(((NField)fields.get(c)).getTag()) != c) {
                    return false;
                }
            }
        }

        return true;
    }

    public Object getValueByIndex(int index) {
        return getFieldByIndex(index).getValue();
    }

    public Object getValueByTag(String tag) throws FieldNotFoundException {
        return getFieldByTag(tag).getValue();
    }

    /**
     * Returns the live list, so changes made by the caller alter this record.
     */
    public ArrayList getFields() {
        return fields;
    }

    public NRecord add(NField field) {
        fields.add(field);

        return this;
    }

    public NRecord add(String tag, boolean value) {
        return add(tag, value ? Boolean.TRUE : Boolean.FALSE);
    }

    /**
     * The primitive overloads box and delegate to the wrapper overload. The isNull forms store a
     * null field instead, which is how JDBC wasNull results are carried.
     */
    public NRecord add(String tag, boolean value, boolean isNull) {
        return add(tag, isNull ? null : (value ? Boolean.TRUE : Boolean.FALSE));
    }

    public NRecord add(String tag, Boolean value) {
        fields.add(new NBoolField(tag, value));

        return this;
    }

    public NRecord add(String tag, byte value) {
        return add(tag, Byte.valueOf(value));
    }

    public NRecord add(String tag, byte value, boolean isNull) {
        return add(tag, isNull ? null : Byte.valueOf(value));
    }

    public NRecord add(String tag, Byte value) {
        fields.add(new NByteField(tag, value));

        return this;
    }

    public NRecord add(String tag, short value) {
        return add(tag, Short.valueOf(value));
    }

    public NRecord add(String tag, short value, boolean isNull) {
        return add(tag, isNull ? null : Short.valueOf(value));
    }

    public NRecord add(String tag, Short value) {
        fields.add(new NShortField(tag, value));

        return this;
    }

    public NRecord add(String tag, int value) {
        return add(tag, Integer.valueOf(value));
    }

    public NRecord add(String tag, int value, boolean isNull) {
        return add(tag, isNull ? null : Integer.valueOf(value));
    }

    public NRecord add(String tag, Integer value) {
        fields.add(new NIntField(tag, value));

        return this;
    }

    public NRecord add(String tag, long value) {
        return add(tag, Long.valueOf(value));
    }

    public NRecord add(String tag, long value, boolean isNull) {
        return add(tag, isNull ? null : Long.valueOf(value));
    }

    public NRecord add(String tag, Long value) {
        fields.add(new NLongField(tag, value));

        return this;
    }

    public NRecord add(String tag, Timestamp value) {
        fields.add(new NTimestampField(tag, value));

        return this;
    }

    /**
     * Becomes an NTimestampField with the same millisecond time, and a null value throws
     * NullPointerException at getTime. Overloads are picked by static type, so a java.sql.Date
     * declared as java.util.Date also lands here rather than in the date-only overload.
     */
    public NRecord add(String tag, Date value) {
        fields.add(new NTimestampField(tag, new Timestamp(value.getTime())));

        return this;
    }

    public NRecord add(String tag, java.sql.Date value) {
        fields.add(new NDateOnlyField(tag, value));

        return this;
    }

    public NRecord add(String tag, Time value) {
        fields.add(new NTimeOnlyField(tag, value));

        return this;
    }

    public NRecord add(String tag, float value) {
        return add(tag, new Float(value));
    }

    public NRecord add(String tag, float value, boolean isNull) {
        return add(tag, isNull ? null : new Float(value));
    }

    public NRecord add(String tag, Float value) {
        fields.add(new NFloatField(tag, value));

        return this;
    }

    public NRecord add(String tag, double value) {
        return add(tag, new Double(value));
    }

    public NRecord add(String tag, double value, boolean isNull) {
        return add(tag, isNull ? null : new Double(value));
    }

    public NRecord add(String tag, Double value) {
        fields.add(new NDoubleField(tag, value));

        return this;
    }

    public NRecord add(String tag, String value) {
        fields.add(new NStringField(tag, value));

        return this;
    }

    public NRecord add(String tag, BigDecimal value) {
        fields.add(new NDecimalField(tag, value));

        return this;
    }

    public NRecord add(String tag, byte[] byteArray) {
        fields.add(new NByteArrayField(tag, byteArray));

        return this;
    }

    /**
     * Writes the field count, then each field in list order. Names are written only when no tag
     * set exists, because a result set with a tag set sends the names once itself.
     */
    public GMessage writeTo(GMessage message, NEncoding encoding) throws MessageException {
        int c;
        boolean writeName;

        message.write(fields.size());

        for (c = 0; c < fields.size(); c++) {
            writeName = ((resultSet == null) || (resultSet.getTagSet() == null));
            ((NField)fields.get(c)).writeTo(message, encoding, writeName);
        }

        return message;
    }

    /**
     * Parses a field count followed by that many fields within [start, end). A null tag name is
     * passed for each field, and the returned record has no result set attached.
     */
    public static NRecord readFrom(byte[] byteArray, int start, int end, NEncoding encoding) throws MessageException {
        int c;
        int fieldCount;
        ArrayList fields;

        // The 4-byte count needs four bytes before end.
        if (end - start < 4) {
            throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);
        }

        fieldCount = QuickByteBuffer.byteArrayToInt(byteArray, start);
        start += 4;
        // The check treats each field as at least one byte long. With start 0 and end 10, start is
        // 4 after the count, so any count above 6 is refused before the loop runs.
        if ((fieldCount < 0) || (fieldCount > end - start)) {
            throw new MessageException("Invalid field count " + fieldCount + " for payload ending index " + end);
        }

        // One Cursor is passed to every NField.readFrom call, so the read position carries from
        // one field to the next.
        Cursor cursor = new Cursor(start);

        fields = new ArrayList();
        for (c = 0; c < fieldCount; c++) {
            fields.add(NField.readFrom(byteArray, cursor, end, null, encoding));
        }

        return new NRecord(fields);
    }

    public static NRecord readFrom(QuickByteBuffer buffer, NEncoding encoding) throws MessageException {
        return NRecord.readFrom(buffer.toByteArrayShare(), 0, buffer.size(), encoding);
    }

    public static NRecord readFrom(GMessage message, NEncoding encoding) throws MessageException {
        byte[] payload;
        int start;
        int end;

        // Only the payload range is parsed, from getPayloadStartIndex for getPayloadSize bytes.
        payload = message.toByteArray(true);
        start = message.getPayloadStartIndex();
        end = start + message.getPayloadSize();

        return NRecord.readFrom(payload, start, end, encoding);
    }

    /**
     * Widens Byte and Short to Integer. Integer or null comes back unchanged, and any other type,
     * such as Long, throws ClassCastException.
     */
    public Integer getIntValueByTag(String tag) throws FieldNotFoundException {
        Object value;

        value = ((NField)fields.get(indexOf(tag))).getValue();

        if (value instanceof Byte) {
            return Integer.valueOf(((Byte)value).intValue());
        } else if (value instanceof Short) {
            return Integer.valueOf(((Short)value).intValue());
        } else {
            return (Integer)value;
        }
    }

    public Object getObjectValueByTag(String tag) throws FieldNotFoundException {
        return ((NField)fields.get(indexOf(tag))).getValue();
    }

    /**
     * These plain getters cast without conversion, so asking for a type other than the stored one
     * throws ClassCastException; a null value comes back as null.
     */
    public Boolean getBooleanValueByTag(String tag) throws FieldNotFoundException {
        return (Boolean)((NField)fields.get(indexOf(tag))).getValue();
    }

    public Byte getByteValueByTag(String tag) throws FieldNotFoundException {
        return (Byte)((NField)fields.get(indexOf(tag))).getValue();
    }

    public Short getShortValueByTag(String tag) throws FieldNotFoundException {
        return (Short)((NField)fields.get(indexOf(tag))).getValue();
    }

    /**
     * Widens only Integer; a Byte or Short value fails the Long cast.
     */
    public Long getLongValueByTag(String tag) throws FieldNotFoundException {
        Object value;

        value = ((NField)fields.get(indexOf(tag))).getValue();

        if (value instanceof Integer) {
            return Long.valueOf(((Integer)value).longValue());
        } else {
            return (Long)value;
        }
    }

    public String getStringValueByTag(String tag) throws FieldNotFoundException {
        return (String)((NField)fields.get(indexOf(tag))).getValue();
    }
 
    public BigDecimal getDecimalValueByTag(String tag) throws FieldNotFoundException {
        return (BigDecimal)((NField)fields.get(indexOf(tag))).getValue();
    }

    public Double getDoubleValueByTag(String tag) throws FieldNotFoundException {
        return (Double)((NField)fields.get(indexOf(tag))).getValue();
    }

    public Float getFloatValueByTag(String tag) throws FieldNotFoundException {
        return (Float)((NField)fields.get(indexOf(tag))).getValue();
    }

    /**
     * A Timestamp value is turned into a java.sql.Date built from the same millisecond value.
     */
    public java.sql.Date getDateValueByTag(String tag) throws FieldNotFoundException {
        Object value;

        value = ((NField)fields.get(indexOf(tag))).getValue();

        if (value instanceof Timestamp) {
            return new java.sql.Date(((java.sql.Timestamp)value).getTime());
        } else {
            return (java.sql.Date)value;
        }
    }

    public Timestamp getTimestampValueByTag(String tag) throws FieldNotFoundException {
        return (Timestamp)((NField)fields.get(indexOf(tag))).getValue();
    }

    public byte[] getByteArrayValueByTag(String tag) throws FieldNotFoundException {
        // Casts the field itself rather than its value, so a tag that names a field of any other
        // type throws ClassCastException.
        return ((NByteArrayField)fields.get(indexOf(tag))).getByteArray();
    }
}
