/*
 * Holds NRecord rows with an optional NTagSet of column tags shared by all of them, and offers
 * cursor navigation over the rows. Rows come from a JDBC ResultSet, from add, or from a byte
 * payload, and each path links every record back to this set so that NRecord lookups use the tag
 * set. writeTo emits a record count, a tag set flag with the names when present, and each record.
 * readFrom parses that layout and, when no tag set was sent, builds one if every record carries
 * the same tags in the same order.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Set;

public class NResultSet  {
    private ArrayList records = null;
    /**
     * Column tags shared by all rows, or null. When it is null, records write their own field
     * names and the column queries throw.
     */
    private NTagSet tagSet = null;
    /**
     * Zero-based position of the current row; -1 means before the first row.
     */
    private int cursor = -1;
    private NRecord currentRecord = null;

    public NResultSet() {
        records = new ArrayList();
    }

    public NResultSet(ArrayList records) {
        this(records, null);
    }

    /**
     * Keeps the given list and points every record in it at this set, so their lookups and writes
     * use the tag set when one is given.
     */
    public NResultSet(ArrayList records, NTagSet tagSet) {
        NRecord record;

        this.records = records;
        this.tagSet = tagSet;
        for (int c = 0; c < records.size(); c++) {
            record = (NRecord)records.get(c);
            record.setResultSet(this);
        }
    }

    public NResultSet(ResultSet rs) throws SQLException {
        this(rs, true);
    }

    /**
     * Copies every remaining row of rs, using the metadata column names as tags and the JDBC
     * column type to choose the field class. Any type outside the handled list throws
     * SQLException, and when enableTagSet is true, duplicate column names make the tag set build
     * fail with SQLException.
     */
    public NResultSet(ResultSet rs, boolean enableTagSet) throws SQLException {
        ResultSetMetaData metaData;
        int colCount;
        NRecord record;
        String colName;
        int colType;

        records = new ArrayList();
        metaData = rs.getMetaData();
        colCount = metaData.getColumnCount();
        while (rs.next()) {
            record = new NRecord(this);
            for (int c = 1; c <= colCount; c++) {
                colName = metaData.getColumnName(c);
                colType = metaData.getColumnType(c);
                switch (colType) {
                    case java.sql.Types.INTEGER     :
                        // Primitive getters return 0 for SQL NULL. Java evaluates arguments left
                        // to right, so wasNull runs right after the getter and chooses a null
                        // field instead.
                        record.add(colName, rs.getInt(c), rs.wasNull());

                        break;
                    case java.sql.Types.TINYINT     :
                        record.add(colName, rs.getByte(c), rs.wasNull());

                        break;
                    case java.sql.Types.SMALLINT    :
                        record.add(colName, rs.getShort(c), rs.wasNull());

                        break;
                    case java.sql.Types.BIGINT      :
                        record.add(colName, rs.getLong(c), rs.wasNull());

                        break;
                    case java.sql.Types.REAL        :
                        record.add(colName, rs.getFloat(c), rs.wasNull());

                        break;
                    // JDBC FLOAT is double precision
                    case java.sql.Types.FLOAT       :
                    case java.sql.Types.DOUBLE      :
                        record.add(colName, rs.getDouble(c), rs.wasNull());

                        break;
                    case java.sql.Types.NUMERIC     :
                    case java.sql.Types.DECIMAL     :
                        record.add(colName, rs.getBigDecimal(c));
 
                        break;
                    case java.sql.Types.CHAR       :
                    case java.sql.Types.VARCHAR    :
                    case java.sql.Types.LONGVARCHAR:
                    case java.sql.Types.NULL     :
                        record.add(colName, rs.getString(c));
 
                        break;
                    case java.sql.Types.DATE        :
                        // getDate returns java.sql.Date, which selects the date-only overload;
                        // TIME and TIMESTAMP likewise pick their own field classes.
                        record.add(colName, rs.getDate(c));

                        break;
                    case java.sql.Types.TIME        :
                        record.add(colName, rs.getTime(c));
 
                        break;
                    case java.sql.Types.TIMESTAMP   :
                        record.add(colName, rs.getTimestamp(c));
 
                        break;
                    case java.sql.Types.VARBINARY         :
                    case java.sql.Types.LONGVARBINARY     :
                        record.add(colName, rs.getBytes(c));
 
                        break;
                    case java.sql.Types.BIT      :
                        // Only a stored byte of 1 gives true, so 0 gives false and SQL NULL gives
                        // a null field through wasNull.
                        record.add(colName, rs.getByte(c) == 1, rs.wasNull());
 
                        break;
                    case java.sql.Types.BOOLEAN  :
                        record.add(colName, rs.getBoolean(c), rs.wasNull());
 
                        break;
                    case java.sql.Types.BLOB    :
                        Blob blob;

                        blob = rs.getBlob(c);
                        // The cast picks the byte[] overload, so a null Blob becomes a null
                        // byte-array field.
                        if (blob == null) {
                            record.add(colName, (byte[]) null);
                            break;
                        }
                        // Lengths above Integer.MAX_VALUE cannot fit the int length or a Java
                        // array, so such values are refused.
                        if (blob.length() > Integer.MAX_VALUE) {
                            throw new SQLException("Blob at " + c + " was too long to transfer: " + blob.length());
                        }
                        // JDBC positions start at 1
                        record.add(colName, blob.getBytes(1L, (int)blob.length()));
                        break;
                    case java.sql.Types.CLOB    :
                        Clob clob;

                        clob = rs.getClob(c);
                        if (clob == null) {
                            record.add(colName, (String) null);
                            break;
                        }
                        if (clob.length() > Integer.MAX_VALUE) {
                            throw new SQLException("Clob at " + c + " was too long to transfer: " + clob.length());
                        }
                        // Reads the whole Clob as one String, starting at character position 1.
                        record.add(colName, clob.getSubString(1L, (int)clob.length()));
                        break;
                    default:
                        throw new SQLException("Column type: " + colType + " was not support");
                }
            }
            records.add(record);
        }

        // Only the first row's tags are used, and with no rows or no columns no tag set is
        // created.
        if (enableTagSet) {
            try {
                createTagSet();
            } catch (FieldAlreadyExistsException e) {
                throw new SQLException("Unexpected field already exists! " + e.getMessage());
            }
        }
    }

    /**
     * Derives the tag set from the first record's tags in field order and returns whether one was
     * made; later records are not checked. Tags are compared with equals, so "id" and "ID" differ.
     * A repeated tag throws FieldAlreadyExistsException and leaves the current tag set unchanged.
     */
    public boolean createTagSet() throws FieldAlreadyExistsException {
        ArrayList tags;
        NRecord firstRecord;
        NField field;

        if (records.isEmpty()) return false;

        firstRecord = (NRecord)records.get(0);
        if (firstRecord.getFieldCount() == 0) return false;

        tags = new ArrayList(firstRecord.getFieldCount());

        for (int c = 0; c < firstRecord.getFieldCount(); c++) {
            field = firstRecord.getFieldByIndex(c);
            if (tags.contains(field.getTag())) {
                throw new FieldAlreadyExistsException("Field already exists, tag: " + field.getTag());
            }
            tags.add(field.getTag());
        }

        tagSet = new NTagSet(tags);

        return true;
    }

    public void setTagSet(NTagSet tagSet) {
        this.tagSet = tagSet;
    }

    public NTagSet getTagSet() {
        return tagSet;
    }

    public int getCursor() {
        return cursor;
    }

    public int size() {
        return records.size();
    }

    public int getRecordCount() {
        return records.size();
    }

    /**
     * Only a tag set guarantees one column layout for every row, so without it this throws.
     */
    public int getColumnCount() throws MessageException {
        if (tagSet == null) {
            throw new MessageException("There is no tag set, column count might be different for each record!");
        }

        return tagSet.size();
    }

    public String getColumnTag(int index) throws MessageException {
        if (tagSet == null) {
            throw new MessageException("There is no tag set, column count and name might be different for each record!");
        }

        return tagSet.getTagByIndex(index);
    }

    public NRecord getRecord(int index) {
        return (NRecord)records.get(index);
    }

    public ArrayList getRecords() {
        return records;
    }

    /**
     * Links the record to this set before storing it, so its lookups use this set's tag set.
     */
    public NResultSet add(NRecord record) {
        record.setResultSet(this);
        records.add(record);

        return this;
    }

    /**
     * Layout: the record count, then a flag byte (1 with a tag set, 0 without). With a tag set,
     * its size follows, then each tag as a short byte length plus the name in the encoding's
     * charset. Each record comes last, through NRecord.writeTo, which leaves out field names when
     * the tag set is present.
     */
    public GMessage writeTo(GMessage message, NEncoding encoding) throws MessageException {
        NRecord record;
        byte[] byteArray;

        message.write(records.size());

        if (tagSet != null) {
            message.write((byte) 1);
            message.write(tagSet.size());
            try {
                for (String tagName : (Set<String>) tagSet.tagIndexMap.keySet()) {
                    byteArray = tagName.getBytes(encoding.getCharsetName(false, null));
                    message.write((short)byteArray.length);
                    message.write(byteArray, 0, byteArray.length);
                }                
            } catch (UnsupportedEncodingException e) {
                throw new MessageException(e.getMessage());
            }
        } else {
            message.write((byte) 0);
        }

        for (int c = 0; c < records.size(); c++) {
            record = (NRecord)records.get(c);
            record.writeTo(message, encoding);
        }

        return message;
    }

    /**
     * Parses the layout written by writeTo within [start, end). Records are linked to the new set
     * through add.
     */
    public static NResultSet readFrom(byte[] byteArray, int start, int end, NEncoding encoding) throws MessageException {
        int recordCount;
        int fieldCount;
        NResultSet resultSet;
        ArrayList tagNames = null;
        String tagName;
        boolean tagSetFound;
        int tagSize;
        NField field;
        ArrayList fields;
        NRecord firstRecord;
        boolean isSameType;
        NRecord record;

        if (start >= end) {
            throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);
        }

        recordCount = QuickByteBuffer.byteArrayToInt(byteArray, start);
        start += 4;
        // Each record needs at least its 4-byte field count, so 21 bytes left after the count
        // allow at most 5 records. The start < end test also keeps the flag byte read in range.
        if ((recordCount < 0) || (start >= end) || (recordCount > (end - start) / 4)) {
            throw new MessageException("Invalid record count " + recordCount + " for payload ending index " + end);
        }
        // Only the value 1 means a tag set follows; any other flag byte means none.
        tagSetFound = (byteArray[start] == 1);
        start++;
        resultSet = new NResultSet();

        if (tagSetFound) {
            tagSize = QuickByteBuffer.byteArrayToInt(byteArray, start);
            start += 4;
            // Each tag needs at least its 2-byte length, so 10 remaining bytes allow at most 5
            // tags.
            if ((tagSize < 0) || (tagSize > (end - start) / 2)) {
                throw new MessageException("Invalid tag count " + tagSize + " for payload ending index " + end);
            }
            tagNames = new ArrayList(tagSize);
            try {
                for (int c = 0; c < tagSize; c++) {
                    short len = QuickByteBuffer.byteArrayToShort(byteArray, start);
                    start += 2;
                    if ((len < 0) || (len > end - start)) {
                        throw new MessageException("Invalid tag length " + len + " at index " + start);
                    }
                    tagName = new String(byteArray, start, len, encoding.getCharsetName(false, null));
                    start += len;
                    tagNames.add(tagName);
                }
            } catch (UnsupportedEncodingException e) {
                throw new MessageException(e.getMessage());
            }
            resultSet.setTagSet(new NTagSet(tagNames));
        }

        for (int c = 0; c < recordCount; c++) {
            if (start >= end) {
                throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);
            }

            fieldCount = QuickByteBuffer.byteArrayToInt(byteArray, start);
            start += 4;
            // With a tag set, field d takes tag d, so a record may not have more fields than there
            // are tags.
            if ((fieldCount < 0) || (fieldCount > end - start)
                    || (tagSetFound && (fieldCount > tagNames.size()))) {
                throw new MessageException("Invalid field count " + fieldCount + " for payload ending index " + end);
            }

            fields = new ArrayList(fieldCount);
            // The Cursor carries the position through this record's fields; its final position
            // becomes the start of the next record.
            Cursor cursor = new Cursor(start);

            for (int d = 0; d < fieldCount; d++) {
                if (tagSetFound) {
                    // Without a tag set a null name is passed, so each field's tag is whatever
                    // NField.readFrom reads.
                    tagName = (String)tagNames.get(d);
                } else {
                    tagName = null;
                }
                field = NField.readFrom(byteArray, cursor, end, tagName, encoding);
                fields.add(field);
            }

            resultSet.add(new NRecord(fields, resultSet));
            start = cursor.position;
        }

        // No tag set was sent: build one if every record carries the same tags
        if (!tagSetFound) {
            // The first record's tags are the pattern, and a null tag there means the fields
            // carried no names, so no tag set is built.
            if ((resultSet.getRecordCount() > 0) && (resultSet.getRecord(0).getFieldCount() > 0)) {
                isSameType = true;
                firstRecord = resultSet.getRecord(0);
                fields = new ArrayList(firstRecord.getFieldCount());

                for (int c = 0; c < firstRecord.getFieldCount(); c++) {
                    tagName = firstRecord.getFieldByIndex(c).getTag();
                    if (tagName == null) {
                        isSameType = false;
                        break;
                    }
                    fields.add(tagName);
                }

                if (isSameType) {
                    for (int c = 1; c < resultSet.getRecordCount(); c++) {
                        record = resultSet.getRecord(c);
                        // Later records must match the field count and the tag at each position:
                        // records [a, b] and [a, b] give tag set [a, b], while [a, b] and [b, a]
                        // leave it null.
                        if (record.getFieldCount() != firstRecord.getFieldCount()) {
                            isSameType = false;
                            break;
                        }
                        for (int d = 0; d < record.getFieldCount(); d++) {
                            if (!((String)fields.get(d)).equals(record.getFieldByIndex(d).getTag())) {
                                isSameType = false;
                                break;
                            }
                        }
                        if (!isSameType) break;
                    }
                    if (isSameType) {
                        resultSet.setTagSet(new NTagSet(fields));
                    }
                }
            }
        }

        return resultSet;
    }

    public static NResultSet readFrom(QuickByteBuffer buffer, NEncoding encoding) throws MessageException {
        return NResultSet.readFrom(buffer.toByteArrayShare(), 0, buffer.size(), encoding);
    }

    public static NResultSet readFrom(GMessage message, NEncoding encoding) throws MessageException {
        byte[] payload;
        int start;
        int end;

        payload = message.toByteArray(true);
        start = message.getPayloadStartIndex();
        end = start + message.getPayloadSize();

        return NResultSet.readFrom(payload, start, end, encoding);
    }

    /**
     * At the end it undoes the step and returns false, leaving cursor and rec() on the last row.
     * With 2 records and cursor 1, the step to 2 is undone; with no records the cursor stays -1.
     */
    public boolean next() {
        cursor++;
        if (cursor >= records.size()) {
            cursor--;
            return false;
        } else {
            currentRecord = (NRecord)records.get(cursor);

            return true;
        }
    }

    /**
     * Resets only the cursor, so rec() still returns the previous row until next, first or last
     * succeeds.
     */
    public void beforeFirst() {
        cursor = -1;
    }

    public boolean first() {
        if (records.size() > 0) {
            cursor = 0;
            currentRecord = (NRecord)records.get(cursor);

            return true;
        } else {
            return false;
        }
    }

    public boolean last() {
        if (records.size() > 0) {
            cursor = records.size() - 1;
            currentRecord = (NRecord)records.get(cursor);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null until next, first or last has succeeded.
     */
    public NRecord rec() {
        return currentRecord;
    }

    /**
     * Falls back to the row count alone when getColumnCount throws for a missing tag set.
     */
    @Override
    public String toString() {
        try {
            return "Row Count: " + this.getRecordCount() + ", Column Count: " + this.getColumnCount();
        } catch (MessageException e) {
            return "Row Count: " + this.getRecordCount();
        }
    }
}
