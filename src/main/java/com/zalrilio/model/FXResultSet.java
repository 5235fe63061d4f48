/*
 * Wraps an NResultSet so callers can move a cursor over its records and read the current record's
 * fields by column index or tag name, converting each stored Object to the Java type they ask for.
 * The constructor makes sure a tag set exists, because getFieldIndex, getColumnName and
 * containsColumn all look names up through it. Cursor moves (next, first, last, beforeFirst) pass
 * straight to the wrapped set, and each getter taking an index or name reads from rec(), so the
 * cursor must sit on a record before any of them is called. Many of these getters fetch the raw
 * value and hand it to a matching getX(Object) overload that does the widening or conversion;
 * getString, getDouble and getFloat cast directly instead.
 */
package com.zalrilio.model;

import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldAlreadyExistsException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;

public class FXResultSet {

    /**
     * The constructor accepts null here and then skips tagging, but every other method
     * dereferences this field directly.
     */
    private NResultSet resultSet;

    public FXResultSet(NResultSet resultSet) {
        this.resultSet = resultSet;
        // Tagging runs only when the set has no tag set yet, so an existing one is reused as is.
        if ((resultSet != null) && (resultSet.getTagSet() == null)) {
            //Tag them
            try {
                // A FieldAlreadyExistsException is ignored, leaving whatever tag set the wrapped
                // set then holds.
                resultSet.createTagSet();
            } catch (FieldAlreadyExistsException e) {
            }
        }
    }

    public NResultSet getNResultSet() {
        return resultSet;
    }

    public boolean next() {
        return resultSet.next();
    }

    /**
     * Builds a new list of the current record's field values in field order, or returns null while
     * the cursor is negative; adding or removing entries in the list does not change the record.
     */
    public ArrayList getRow() {
        if (resultSet.getCursor() < 0) {
            return null;
        }
        ArrayList rowData = new ArrayList();
        ArrayList fields = resultSet.rec().getFields();
        for (int idx = 0; idx < fields.size(); idx++) {
            NField field = (NField) fields.get(idx);
            rowData.add(field.getValue());
        }
        return rowData;
    }

    public int getFieldIndex(String fieldName) {
        // Uses the no-throw lookup, so an unknown name gives whatever value the tag set returns
        // for a miss instead of raising an exception.
        return resultSet.getTagSet().getIndexByTagNoThrow(fieldName);
    }

    public void beforeFirst() {
        resultSet.beforeFirst();
    }

    public boolean first() {
        return resultSet.first();
    }

    public boolean last() {
        return resultSet.last();
    }

    public NRecord rec() {
        return resultSet.rec();
    }

    public ArrayList getRows() {
        // The list comes straight from getRecords; nothing is copied here.
        return resultSet.getRecords();
    }

    public int size() {
        return resultSet.getRecordCount();
    }

    public String getColumnName(int index) {
        return resultSet.getTagSet().getTagByIndex(index);
    }

    public int getColumnCount() {
        // A MessageException from the wrapped set is reported as zero columns, and toString shows
        // that same zero.
        try {
            return resultSet.getColumnCount();
        } catch (MessageException e) {
            return 0;
        }
    }

    public boolean containsColumn(String fieldName) {
        return resultSet.getTagSet().containsTag(fieldName);
    }

    public String toString() {
        // For example, 3 records of 2 columns print as "Row Count: 3, Column Count: 2".
        return new StringBuilder("Row Count: ").append(resultSet.getRecordCount()).append(", Column Count: ").append(getColumnCount()).toString();
    }

    /**
     * Fields within a record are joined by commas, so records (1,"A") and (2,"B") give "1,A|2,B";
     * a null field appears as "null", and values that themselves contain ',' or '|' are written
     * unchanged.
     */
    public String getAbsoluteResult() { // return records as a string, delimited by '|'
        // An empty set returns an empty string at once, without building a buffer.
        if (resultSet.getRecordCount() == 0) {
            return "";
        }
        // The initial capacity allows about 50 characters per record; the buffer grows past that
        // as needed.
        StringBuffer sb = new StringBuffer(resultSet.getRecordCount() * 50);
        NRecord rec;
        for (int rIdx = 0; rIdx < resultSet.getRecordCount(); rIdx++) {
            // Records are read by position, from 0 up to the record count.
            rec = resultSet.getRecord(rIdx);
            if (rIdx > 0) {
                sb.append('|');
            }
            for (int fIdx = 0; fIdx < rec.getFieldCount(); fIdx++) {
                if (fIdx > 0) {
                    sb.append(',');
                }
                sb.append(String.valueOf(rec.getFieldByIndex(fIdx).getValue()));
            }
        }
        return sb.toString();
    }

    public Object get(int index) throws FieldNotFoundException, ClassCastException {
        // Returns the stored object with no conversion; a FieldNotFoundException comes from the
        // record lookup.
        return resultSet.rec().getValueByIndex(index);
    }

    public Object get(String fieldName) throws FieldNotFoundException, ClassCastException {
        return resultSet.rec().getValueByTag(fieldName);
    }

    public String getString(int index) throws FieldNotFoundException, ClassCastException {
        // Casts without converting, so a non-String value such as an Integer raises
        // ClassCastException.
        return (String) resultSet.rec().getValueByIndex(index);
    }

    public String getString(String fieldName) throws FieldNotFoundException, ClassCastException {
        return (String) resultSet.rec().getValueByTag(fieldName);
    }

    public Timestamp getTimestamp(int index) throws FieldNotFoundException, ClassCastException {
        return getTimestamp(resultSet.rec().getValueByIndex(index));
    }

    public Timestamp getTimestamp(String fieldName) throws FieldNotFoundException, ClassCastException {
        return getTimestamp(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Date and Time values are rebuilt from their epoch milliseconds, so the instant is kept; a
     * Timestamp is returned as is, null passes through as null, and any other type fails the cast.
     */
    public Timestamp getTimestamp(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof java.sql.Date) {
            return new Timestamp(((java.sql.Date) value).getTime());
        } else if (value instanceof Time) {
            return new Timestamp(((Time) value).getTime());
        } else {
            return (Timestamp) value;
        }
    }

    public Date getDate(int index) throws FieldNotFoundException, ClassCastException {
        return getDate(resultSet.rec().getValueByIndex(index));
    }

    public Date getDate(String fieldName) throws FieldNotFoundException, ClassCastException {
        return getDate(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * A Timestamp or Time is rebuilt from getTime() milliseconds, so a Timestamp's sub-millisecond
     * nanoseconds are dropped; a Date or null passes through.
     */
    public Date getDate(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Timestamp) {
            return new Date(((Timestamp) value).getTime());
        } else if (value instanceof Time) {
            return new Date(((Time) value).getTime());
        } else {
            return (Date) value;
        }
    }

    public Time getTime(int index) throws FieldNotFoundException, ClassCastException {
        return getTime(resultSet.rec().getValueByIndex(index));
    }

    public Time getTime(String fieldName) throws FieldNotFoundException, ClassCastException {
        return getTime(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Mirrors getDate(Object): Timestamp and Date values are rebuilt from their milliseconds,
     * while a Time or null is returned unchanged.
     */
    public Time getTime(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Timestamp) {
            return new Time(((Timestamp) value).getTime());
        } else if (value instanceof java.sql.Date) {
            return new Time(((java.sql.Date) value).getTime());
        } else {
            return (Time) value;
        }
    }

    public Byte getByteObject(int index) throws FieldNotFoundException, ClassCastException {
        // The primitive from getByte(Object) is boxed again, so a null stored value ends in a
        // NullPointerException when it is unboxed, rather than giving null.
        return this.getByte(resultSet.rec().getValueByIndex(index));
    }

    public Byte getByteObject(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getByte(resultSet.rec().getValueByTag(fieldName));
    }

    public byte getByte(int index) throws FieldNotFoundException, ClassCastException {
        return this.getByte(resultSet.rec().getValueByIndex(index));
    }

    public byte getByte(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getByte(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Boolean true maps to 1 and false to 0, and a Byte is unwrapped; other types such as Integer
     * fail the cast.
     */
    public byte getByte(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? new Byte("1") : new Byte("0");
        } else if (value instanceof Byte) {
            return ((Byte) value).byteValue();
        } else {
            return (Byte) value;
        }
    }

    public Short getShortObject(int index) throws FieldNotFoundException, ClassCastException {
        // Boxes the primitive from getShort(Object), so a null stored value is unboxed and raises
        // a NullPointerException.
        return this.getShort(resultSet.rec().getValueByIndex(index));
    }

    public Short getShortObject(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getShort(resultSet.rec().getValueByTag(fieldName));
    }

    public short getShort(int index) throws FieldNotFoundException, ClassCastException {
        return this.getShort(resultSet.rec().getValueByIndex(index));
    }

    public short getShort(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getShort(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Short is unwrapped and Boolean maps to 1 or 0; a Byte or Integer is not widened and fails
     * the cast.
     */
    public short getShort(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Short) {
            return ((Short) value).shortValue();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? new Short("1") : new Short("0");
        } else {
            return (Short) value;
        }
    }

    public Long getLongObject(int index) throws FieldNotFoundException, ClassCastException {
        return this.getLong(resultSet.rec().getValueByIndex(index));
    }

    public Long getLongObject(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getLong(resultSet.rec().getValueByTag(fieldName));
    }

    public long getLong(int index) throws FieldNotFoundException, ClassCastException {
        return this.getLong(resultSet.rec().getValueByIndex(index));
    }

    public long getLong(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getLong(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Byte, Short and Integer are widened, so Integer 42 gives 42L, and Boolean gives 1L or 0L;
     * Long is unboxed, while floating types fail the cast.
     */
    public long getLong(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Short) {
            return ((Short) value).shortValue();
        } else if (value instanceof Integer) {
            return ((Integer) value).intValue();
        } else if (value instanceof Byte) {
        	return ((Byte) value).byteValue();
        } else if (value instanceof Boolean) {
        	if (((Boolean) value).booleanValue()) {
        		return 1L;
        	} else {
        		return 0L;
        	}
        } else {
            return (Long) value;
        }
    }

    public Integer getInteger(int index) throws FieldNotFoundException, ClassCastException {
        // Boxes the int from getInt(Object), so a null stored value is unboxed and raises a
        // NullPointerException rather than giving null.
        return this.getInt(resultSet.rec().getValueByIndex(index));
    }

    public Integer getInteger(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getInt(resultSet.rec().getValueByTag(fieldName));
    }

    public int getInt(int index) throws FieldNotFoundException, ClassCastException {
        return this.getInt(resultSet.rec().getValueByIndex(index));
    }

    public int getInt(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getInt(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Accepts Integer, Boolean (1 or 0), Byte and Short; a Long is not narrowed, so a stored Long
     * 5 raises ClassCastException instead of returning 5.
     */
    public int getInt(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        } else if (value instanceof Boolean) {
        	if (((Boolean) value).booleanValue()) {
        		return 1;
        	} else {
        		return 0;
        	}
        } else if (value instanceof Byte) {
        	return ((Byte) value).intValue();
        } else if (value instanceof Short) {
            return ((Short) value).intValue();
        } else {
            return (Integer) value;
        }
    }

    public BigDecimal getBigDecimal(int index) throws FieldNotFoundException, ClassCastException {
        return this.getBigDecimal(resultSet.rec().getValueByIndex(index));
    }

    public BigDecimal getBigDecimal(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getBigDecimal(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * Float and Double go through the BigDecimal(double) constructor, which keeps the exact binary
     * value, so 0.1f becomes 0.100000001490116119384765625 rather than 0.1; BigDecimal and null
     * pass through.
     */
    public BigDecimal getBigDecimal(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Float) {
            return new BigDecimal(((Float) value).floatValue());
        } else if (value instanceof Double) {
            return new BigDecimal(((Double) value).doubleValue());
        } else {
            return (BigDecimal) value;
        }
    }

    public double getDouble(int index) throws FieldNotFoundException, ClassCastException {
        // Casts straight to Double with no widening, so a Float or BigDecimal value raises
        // ClassCastException, and a null value a NullPointerException.
        return ((Double) resultSet.rec().getValueByIndex(index)).doubleValue();
    }

    public double getDouble(String fieldName) throws FieldNotFoundException, ClassCastException {
        return ((Double) resultSet.rec().getValueByTag(fieldName)).doubleValue();
    }

    public Double getDoubleObject(int index) throws FieldNotFoundException, ClassCastException {
        return (Double) resultSet.rec().getValueByIndex(index);
    }

    public Double getDoubleObject(String fieldName) throws FieldNotFoundException, ClassCastException {
        return (Double) resultSet.rec().getValueByTag(fieldName);
    }

    /**
     * Unlike the index and name versions of getDouble, this converts BigDecimal and Float to
     * double; a Double is unboxed.
     */
    public double getDoubleObject(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).doubleValue();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else {
            return ((Double) value).doubleValue();
        }
    }

    public float getFloat(int index) throws FieldNotFoundException, ClassCastException {
        // Only a stored Float is accepted; a Double value fails the cast.
        return ((Float) resultSet.rec().getValueByIndex(index)).floatValue();
    }

    public float getFloat(String fieldName) throws FieldNotFoundException, ClassCastException {
        return ((Float) resultSet.rec().getValueByTag(fieldName)).floatValue();
    }

    public Float getFloatObject(int index) throws FieldNotFoundException, ClassCastException {
        return (Float) resultSet.rec().getValueByIndex(index);
    }

    public Float getFloatObject(String fieldName) throws FieldNotFoundException, ClassCastException {
        return (Float) resultSet.rec().getValueByTag(fieldName);
    }

    public Boolean getBooleanObject(int index) throws FieldNotFoundException, ClassCastException {
        return this.getBoolean(resultSet.rec().getValueByIndex(index));
    }

    public Boolean getBooleanObject(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getBoolean(resultSet.rec().getValueByTag(fieldName));
    }

    public boolean getBoolean(int index) throws FieldNotFoundException, ClassCastException {
        return this.getBoolean(resultSet.rec().getValueByIndex(index));
    }

    public boolean getBoolean(String fieldName) throws FieldNotFoundException, ClassCastException {
        return this.getBoolean(resultSet.rec().getValueByTag(fieldName));
    }

    /**
     * For Byte, Short, Integer and Long only the value 1 counts as true, so 0, 2 and -1 all give
     * false; any other type reaches the final Boolean cast and raises ClassCastException.
     */
    public boolean getBoolean(Object value) throws FieldNotFoundException, ClassCastException {
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        } else if (value instanceof Byte) {
        	if (((Byte) value).byteValue() == 1) {
        		return true;
        	} else {
        		return false;
        	}
        } else if (value instanceof Short) {
        	if (((Short) value).shortValue() == 1) {
        		return true;
        	} else {
        		return false;
        	}
        } else if (value instanceof Integer) {
        	if (((Integer) value).intValue() == 1) {
        		return true;
        	} else {
        		return false;
        	}
        } else if (value instanceof Long) {
        	if (((Long) value).longValue() == 1) {
        		return true;
        	} else {
        		return false;
        	}
        } else {
            return ((Boolean) value).booleanValue();
        }
    }

    /**
     * Reports whether a current record exists at all, not whether a field value was null; isNull
     * answers that for a single field.
     */
    public boolean wasNull() {
        if (resultSet.rec() == null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNull(int index) throws FieldNotFoundException {
        // Reads the field's own null flag; an index the record lacks raises
        // FieldNotFoundException.
        return resultSet.rec().getFieldByIndex(index).wasNull();
    }

    public boolean isNull(String fieldName) throws FieldNotFoundException {
        return resultSet.rec().getFieldByTag(fieldName).wasNull();
    }
}
