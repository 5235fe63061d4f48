package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Encapsulates a java.sql.ResultSet in data stream.
 */
public class TResultSet {
	// Records, row set
	private ArrayList records = null;
	
	// If all records have same tags, we use this tagSet, this ensures tags are checked by value's identity, also saves memory
	private TTagSet tagSet = null;

	/**
	 * Constructor
	 */	
	public TResultSet() { 
		// tagSet will be null
		this.records = new ArrayList();		
	}	
	
	public TResultSet(ArrayList records) { 
		this(records, null); 
	}
	
	/**
	 * Constructor
	 * 
	 * @param records
	 * @param tagSet
	 */
	public TResultSet(ArrayList records, TTagSet tagSet) {
		this.records = records;
		this.tagSet = tagSet;
		// Every record is pointed at this set so its tag lookups use the shared tag set.
		for (int i = 0; i < records.size(); i++)
			((TRecord)records.get(i)).setResultSet(this);
	}	

	/**
	 * Convert a java.sql.ResultSet to TResultSet using the given column to tag mapper.
	 */
	public TResultSet(ResultSet rs, SQLColumnTagMapper map) throws SQLException { 
		this(rs, map, true);
	}	
	
	/**
	 * Convert a java.sql.ResultSet to TResultSet using the given column to tag mapper.
	 * @param rs - java.sql.ResultSet
	 * @param map - column to tag mapper
	 * @param createTagSet - Whether to create a tag set for this record set
	 */	
	public TResultSet(ResultSet rs, SQLColumnTagMapper map, boolean createTagSet) throws SQLException {
		// Create row set
		records = new ArrayList();
		// Processes
		ResultSetMetaData md = rs.getMetaData();	
		int lim = md.getColumnCount();
		int i;
		Blob blob;
		Clob clob;
		TRecord row;
		int tag;
		while (rs.next()) {
			// The record is bound to this set from the start, but lookups keep scanning fields
			// until a tag set exists.
			row = new TRecord(this);
			for (i = 1; i <= lim; i++) {
				tag = map.mapTo(i, md.getColumnName(i));
				int intColType;
				// Each column maps by its declared SQL type; any unlisted type aborts the whole
				// conversion.
				switch (intColType = md.getColumnType(i)) {
					case Types.NULL:
					case Types.VARCHAR:
					case Types.LONGVARCHAR:
					case Types.CHAR:
						// Types.NULL columns are read as strings, which gives a null string field.
						row.add(tag, rs.getString(i)); 					
						break;								
					case Types.SMALLINT:
						// Primitive getters give 0 or false for SQL NULL, so nulls in these
						// columns arrive as zero values, not nulls.
						row.add(tag, rs.getShort(i));
						break;	
					case Types.TINYINT:
						row.add(tag, rs.getByte(i));
						break;						
					case Types.BIGINT:
						row.add(tag, rs.getLong(i));
						break;						
					case Types.DECIMAL:
					case Types.NUMERIC:
						row.add(tag, rs.getBigDecimal(i));
						break;	
					case Types.BIT:
						// to rid any confusion, we can't have a value of X for the "BIT" type.  It only exists 0, 1, and "null"
				        row.add(tag, rs.getByte(i) == 1); 
						break;	
					case Types.BOOLEAN:
						row.add(tag, rs.getBoolean(i));
						break;	
					case Types.INTEGER:
						row.add(tag, rs.getInt(i));
						break;
					case Types.DATE:
						row.add(tag, rs.getDate(i)); 
						break;
					case Types.TIMESTAMP:
						row.add(tag, rs.getTimestamp(i));
						break;										
					case Types.TIME:
						row.add(tag, rs.getTime(i));
						break;							
					// JDBC FLOAT is double precision
					case Types.FLOAT:
					case Types.DOUBLE:
						row.add(tag, rs.getDouble(i)); 
						break;
					case Types.REAL:
	                    row.add(tag, rs.getFloat(i)); 
	                    break;	
					case Types.BLOB:
						blob = rs.getBlob(i);
						// Blob.getBytes takes an int length, so longer blobs cannot be read in one
						// array and are rejected. Positions start at 1.
						if (blob == null)
							row.add(tag, (byte[]) null);
						else if (blob.length() <= Integer.MAX_VALUE) 
							row.add(tag, blob.getBytes(1, (int)blob.length()));
						else
							throw new SQLException("Blob at " + i + " was too long to transfer: " + blob.length());
	                    break;
					case Types.CLOB:
						clob = rs.getClob(i);
						// Same int length limit as for blobs; substring positions start at 1.
						if (clob == null)
							row.add(tag, (String) null);
						else if (clob.length() <= Integer.MAX_VALUE)
							row.add(tag, clob.getSubString(1, (int)clob.length()));
						else
							throw new SQLException("Clob at " + i + " was too long to transfer: " + clob.length());
	                    break;
					case Types.LONGVARBINARY:
					case Types.VARBINARY:
	                    row.add(tag, rs.getBytes(i)); 
	                    break;   					
					default:
						throw new SQLException("Column type: " + intColType + " was not support");
				}
			}
			records.add(row);
		}// while
		
		// The tag set is built only from the first row; the other rows are assumed to carry the
		// same tags in the same order.
		if (createTagSet)
			try {
				createTagSet();
			} catch (FieldAlreadyExistsException fae) {
				// Duplicate column tags from the mapper show up here, wrapped as SQLException to
				// fit the constructor's signature.
				throw new SQLException("Unexpected field already exists! " + fae.getMessage());				
			}
	}
	
	public boolean createTagSet() throws FieldAlreadyExistsException {
		// An empty set or a zero-column first row gets no tag set, and false tells the caller so.
		if (records.isEmpty()) return false;
		TRecord firstRow = (TRecord)records.get(0);		
		if (firstRow.getFieldCount() == 0) return false;	// Do we really need to allow creating tag set for so zero columns?
		
		ArrayList tags = new ArrayList(firstRow.getFieldCount());
		for (int i = 0; i < firstRow.getFieldCount(); i++) {
			TField field = firstRow.getFieldByIndex(i);
			// Duplicate tags are refused because the tag set maps each tag to a single column
			// position.
			if (tags.contains(field.getTag())) throw new FieldAlreadyExistsException("Field already exists, tag: " + field.getTag());
			tags.add(Integer.valueOf(field.getTag()));
		}		
		setTagSet(new TTagSet(tags));
		return true;
	}
	
	public void setTagSet(TTagSet tagSet) {
		this.tagSet = tagSet;
	}
	
	public TTagSet getTagSet() {
		return tagSet;
	}

	// Get row count
	public int getRecordCount() { 
		return records.size(); 
	}
	
	// Get Column count (if there is tag set, this must be the same to all rows)
	public int getColumnCount() throws MessageException { 
		// Without a shared tag set each record may have its own fields, so there is no single
		// column count.
		if (tagSet == null) throw new MessageException("There is no tag set, column count might be different for each record!");
		return tagSet.size(); 
	}
	
	public Integer getColumnTag(int col) throws MessageException { // zero based 
		if (tagSet == null) throw new MessageException("There is no tag set, column count and name might be different for each record!");
		return tagSet.getTagByIndex(col);	}
	
	public TRecord getRecord(int index) {
		return (TRecord)records.get(index);
	}
	
	public ArrayList getRecords() {
		return records;
	}
	
	public TResultSet add(TRecord record) {
		// The record joins this set's tag set, so its own tags stop being consulted for lookups.
		record.setResultSet(this);
		records.add(record);
		return this;
	}
	
	/**
	 * Layout: record count, a 1-byte tag-set flag, then tag count and tags if the flag is 1, then
	 * each record.
	 */
	public GMessage writeTo(GMessage message, TEncoding defaultStringEncoding) throws MessageException {		
		// Write number of records
		message.write(records.size());
		
		// Write number of tags
		Integer tagInt;
		if (tagSet != null) {
			// has tag
			message.write((byte)0x01);			
			message.write(tagSet.size());
			// The LinkedHashMap keeps insertion order, so tags go out in column order and the
			// reader can rebuild positions from that order.
			for (Iterator iterator = tagSet.indexByTag.keySet().iterator(); iterator.hasNext();) {
				tagInt = ((Integer)iterator.next());
				message.write(tagInt.intValue());	// Write the "tag"
			}
		} else
			message.write((byte)0x00);				// has no tag
		
		// Records follows this	
		for (int row = 0;  row < records.size(); row++)
			((TRecord)records.get(row)).writeTo(message, defaultStringEncoding);
		
		return message;
	}
	
    public static TResultSet readFrom(byte[] payload, int start, int end, TEncoding defaultStringEncoding) throws MessageException {
		// Check, payload must hold the 4-byte records count
    	if (end - start < 4) throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);				
    	
		// Get Records Count
		int recordsCount = QuickByteBuffer.byteArrayToInt(payload, start); start+=4;
		
		// Get if has tag set and the tag set object
		ArrayList tags = null;
		// The flag byte needs one byte left past the record count.
		if (start >= end) throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);
		// Any byte other than 0x01 counts as having no tag set.
		boolean hasTagSet = payload[start] == (byte)0x01; start+=1;
		
		// Reads
		TResultSet recs = new TResultSet();
		Integer tag = null;
		
		// Tag count
		if (hasTagSet) {
			// Four bytes are needed for the tag count before it can be read.
			if (end - start < 4) throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);
			int tagCount = QuickByteBuffer.byteArrayToInt(payload, start); start+=4;
			// Each tag takes 4 bytes: for example 3 tags need 12 bytes left, or the payload is
			// rejected.
			checkCount(tagCount, 4, start, end);
			tags = new ArrayList(tagCount);
			for (int i = 0; i < tagCount; i++) {
				int tagInt = QuickByteBuffer.byteArrayToInt(payload, start); start+=4;
				tags.add(Integer.valueOf(tagInt));
			}
			recs.setTagSet(new TTagSet(tags));
		}
		
		// Records
		int fieldsCount;
		for (int i = 0; i < recordsCount; i++) {
			// Field count, 4 bytes
			if (end - start < 4) throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);		
			
			fieldsCount = QuickByteBuffer.byteArrayToInt(payload, start); start+=4;
			// Each field takes at least one byte, so a count over the bytes left is rejected.
			checkCount(fieldsCount, 1, start, end);
			// With a tag set, field j takes tag j, so a record cannot have more fields than there
			// are tags.
			if (hasTagSet && fieldsCount > tags.size())
				throw new MessageException("Field count " + fieldsCount + " exceeds tag count " + tags.size());
			
			// Fields
			ArrayList fields = new ArrayList(fieldsCount);
			// Each record has its own cursor, started at this record's first field.
			Cursor cursor = new Cursor(start);
			for (int j = 0; j < fieldsCount; j++) {				
				tag = null;
				// Tag
				if (hasTagSet)
					tag = (Integer)tags.get(j);
				
				// Fields						
				fields.add(TField.readFrom(payload, cursor, end, tag, defaultStringEncoding));
			}
			// New Record
			recs.add(new TRecord(fields, recs));
			
			// Find next start, important! 
			start = cursor.position;
		}
		return recs;
    }	    
    
    /**
     * The long arithmetic keeps count * unitSize from overflowing int on a bad count.
     */
    private static void checkCount(int count, int unitSize, int start, int end) throws MessageException {
    	if (count < 0 || (long)count * unitSize > (long)end - start)
    		throw new MessageException("Invalid count " + count + " at reading index " + start + ", payload ending index " + end);
    }
    
    public static TResultSet readFrom(QuickByteBuffer byteBuffer) throws MessageException {
    	return readFrom(byteBuffer, new TEncoding());
    }	
    
	// Read a TResultSet from the buffer's shared byte array.
	public static TResultSet readFrom(QuickByteBuffer byteBuffer, TEncoding defaultStringEncoding) throws MessageException {
		// Reads straight from the buffer's shared array, with no copy, over the range 0 to size().
		return readFrom(byteBuffer.toByteArrayShare(), 0, byteBuffer.size(), defaultStringEncoding);
	}    

    public static TResultSet readFrom(GMessage message) throws MessageException {
    	return readFrom(message, new TEncoding());
    }    
    
    public static TResultSet readFrom(GMessage message, TEncoding defaultStringEncoding) throws MessageException {
		byte[] payload = message.toByteArray(true);		
		int start = message.getPayloadStartIndex();
		int end = start + message.getPayloadSize();
		
		return readFrom(payload, start, end, defaultStringEncoding);
    }    
	
	@Override
	public String toString() {
		try {
			// Column count throws without a tag set; only the row count is shown then.
			return "Row Count: " + getRecordCount() + ", Column Count: " + getColumnCount();
		} catch (MessageException e) {
			return "Row Count: " + getRecordCount();
		}
	}
	
}
