/*
 * Holds one row as an ordered list of typed fields, each with an int tag and a value. When the row
 * belongs to a result set that has a tag set, tag lookups use that set's tag-to-position map and
 * writeTo leaves out per-field tags; otherwise lookups scan the fields and tags are written. The
 * add overloads wrap values in matching field classes and return this for chaining. readFrom
 * rebuilds a row from a field count followed by fields, and the typed getters cast the found
 * value, widening a few types.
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

/**
 * Encapsulates a single row of fields
 */
public class TRecord {
	// Field list
	private ArrayList fields = null;
	
	// If it is in result set, field list may missing "tag"
	private TResultSet resultSet = null;
	
	/**
	 * Default constructor.
	 */	
	public TRecord() {
		this(new ArrayList(), null);
	}

	/**
	 * Constructor.
	 * @param resultSet result set that this record belongs to.
	 */		
	public TRecord(TResultSet resultSet) {
		this(new ArrayList(), resultSet);
	}
	
	/**
	 * Constructor.
	 * @param fields field list
	 */	
	public TRecord(ArrayList fields) {
		this(fields, null);
	}
	
	/**
	 * Constructor.
	 * @param fields field list
	 * @param resultSet result set that this record belongs to.
	 */	
	public TRecord(ArrayList fields, TResultSet resultSet) {
		// The list is kept by reference, so fields added here also appear in the caller's list and
		// the reverse.
		this.fields = fields;
		this.resultSet = resultSet;
	}
	
	/**
	 * TResultSet calls this when a record is added to it; the link decides both how tags are
	 * looked up and whether writeTo writes them.
	 */
	public void setResultSet(TResultSet resultSet) {
		this.resultSet = resultSet;
	}
	
	public int getFieldCount() {
		return fields.size();
	}
	
	public int indexOf(int tag) throws FieldNotFoundException {
		// With a tag set, the position comes from the set alone, so it is right only if this row's
		// fields follow the set's order, which selfCheck verifies.
		if (resultSet != null && resultSet.getTagSet() != null)
			return resultSet.getTagSet().getIndexByTag(tag);
		else {
			// Without a tag set the first matching field wins; with tags 5, 7, 5, indexOf(5)
			// returns 0.
			for (int i = 0; i < fields.size(); i++)
				if (((TField)fields.get(i)).getTag() == tag) 
					return i;
			throw new FieldNotFoundException("Field was not found: " + tag);
		}
	}
	
	public boolean containsTag(int tag) {
		// Same two lookup paths as indexOf, but a missing tag yields false instead of an
		// exception.
		if (resultSet != null && resultSet.getTagSet() != null)
			return resultSet.getTagSet().containsTag(tag);
		else {
			for (int i = 0; i < fields.size(); i++)
				if (((TField)fields.get(i)).getTag() == tag) 
					return true;
			return false;
		}
	}
	
	public TField getFieldByIndex(int index) {
		return (TField)fields.get(index);
	}

	/**
	 * A row with fewer fields than its tag set, which TResultSet.readFrom accepts, fails here with
	 * IndexOutOfBoundsException for a tag past its last field.
	 */
	public TField getFieldByTag(int tag) throws FieldNotFoundException {
		return (TField)fields.get(indexOf(tag));
	}
	
	public boolean selfCheck() throws FieldNotFoundException {
		// Each field must sit at the position its tag maps to; for tag set 3, 9 and fields tagged
		// 9, 3, tag 9 maps to 1 but sits at 0, so false. A field tag absent from the set throws
		// rather than returning false.
		if (resultSet != null && resultSet.getTagSet() != null) {
			for (int i = 0; i < fields.size(); i++)
				if (resultSet.getTagSet().getIndexByTag(((TField)fields.get(i)).getTag()) != i)
					return false;
			return true;			
		} else 
			return true;
	}
	
	public Object getValueByIndex(int index) {
		return getFieldByIndex(index).getValue();
	}
	
	public Object getValueByTag(int tag) throws FieldNotFoundException {
		return getFieldByTag(tag).getValue();
	}

	public ArrayList getFields() {
		return fields;
	}
	
	// Add Fields...
	
	public TRecord add(TField field) {
		// Appends without checking for an existing field with the same tag, and returns this so
		// adds can be chained.
		fields.add(field);
		return this;
	}
	
	public TRecord add(int tag, boolean value) {
		return add(tag, value ? Boolean.TRUE : Boolean.FALSE);
	}
	
	public TRecord add(int tag, Boolean value) {
		return add(new TBoolField(tag, value));
	}
	
	public TRecord add(int tag, byte value) {
		return add(tag, Byte.valueOf(value));
	}
	
	public TRecord add(int tag, Byte value) {
		return add(new TByteField(tag, value));
	}
	
	public TRecord add(int tag, short value) {		
		return add(tag, Short.valueOf(value));
	}
	
	public TRecord add(int tag, Short value) {
		return add(new TShortField(tag, value));
	}	

	public TRecord add(int tag, int value) {
		return add(tag, Integer.valueOf(value));
	}		
	
	public TRecord add(int tag, Integer value) {
		return add(new TIntField(tag, value));
	}	
	
	public TRecord add(int tag, long value) {		
		return add(tag, Long.valueOf(value));
	}
	
	public TRecord add(int tag, Long value) {
		return add(new TLongField(tag, value));
	}
	
	public TRecord add(int tag, Timestamp value) {
		return add(new TTimestampField(tag, value));
	}
	
	public TRecord add(int tag, Date value) {
		// Overloads are chosen by static type, so a Timestamp or java.sql.Date declared as
		// java.util.Date lands here and becomes a timestamp field with the same milliseconds; a
		// null Date throws NullPointerException.
		return add(new TTimestampField(tag, new Timestamp(value.getTime())));
	}	
	
	public TRecord add(int tag, java.sql.Date value) {
		return add(new TDateOnlyField(tag, value));
	}
	
	public TRecord add(int tag, Time value) {
		return add(new TTimeOnlyField(tag, value));
	}
	
	public TRecord add(int tag, float value) {
		return add(tag, new Float(value));
	}
	
	public TRecord add(int tag, Float value) {
		// A null Float is kept, as in the other boxed overloads.
		return add(new TFloatField(tag, value));
	}
	
	public TRecord add(int tag, double value) {
		return add(tag, new Double(value));
	}
	
	public TRecord add(int tag, Double value) {
		return add(new TDoubleField(tag, value));
	}	
	
	public TRecord add(int tag, String value) {
		return add(new TStringField(tag, value));
	}
	
	public TRecord add(int tag, BigDecimal value) {
		return add(new TDecimalField(tag, value));		
	}	

	public TRecord add(int tag, byte[] value) {
		return add(new TByteArrayField(tag, value));
	}		

	// Write to...
	
	public GMessage writeTo(GMessage message) throws MessageException {
		return writeTo(message, new TEncoding());
	}
	
	public GMessage writeTo(GMessage message, TEncoding defaultStringEncoding) throws MessageException {
		message.write(fields.size());																						// How many fields
		// Tags are written only when no shared tag set exists, since with one the reader takes
		// each field's tag from the set by position.
		for (int i = 0; i < fields.size(); i++)
			((TField)fields.get(i)).writeTo(message, defaultStringEncoding, resultSet == null || resultSet.getTagSet() == null); // whether to write down the "tag" or not
		return message;
	}
	
	// Read from...
	
	public static TRecord readFrom(byte[] payload, int start, int end, TEncoding defaultStringEncoding) throws MessageException {
		// Check, payload must not be exhausted before reading
		if (start >= end) throw new MessageException("Reading index (" + start + ") passed payload ending index " + end);					
		// Get Fields Count
		int fieldsCount = QuickByteBuffer.byteArrayToInt(payload, start); start+=4;
		// Rejects negative counts and counts above the bytes left, treating each field as at least
		// one byte; for start 4 and end 10, a count of 7 fails. The long casts keep the comparison
		// from overflowing.
		if (fieldsCount < 0 || (long)fieldsCount > (long)end - start)
			throw new MessageException("Invalid field count " + fieldsCount + " at reading index " + start + ", payload ending index " + end);
		// One cursor is passed to every field read so each continues where the previous one
		// stopped.
		Cursor cursorObj = new Cursor(start);
		// Reads Fields
		ArrayList fieldsList = new ArrayList();		
		for (int i = 0; i < fieldsCount; i++) 
			fieldsList.add(TField.readFrom(payload, cursorObj, end, null, defaultStringEncoding));
		// The row has no result set, so its lookups scan the fields and writeTo writes tags.
		return new TRecord(fieldsList);
	}	

	public static TRecord readFrom(QuickByteBuffer byteBuffer) throws MessageException {
		return readFrom(byteBuffer, new TEncoding());
	}	
	
	// Read a TRecord from the buffer's shared byte array.
	public static TRecord readFrom(QuickByteBuffer byteBuffer, TEncoding defaultStringEncoding) throws MessageException {
		// The buffer's size, not the array's length, bounds the read.
		return readFrom(byteBuffer.toByteArrayShare(), 0, byteBuffer.size(), defaultStringEncoding);
	}

	public static TRecord readFrom(GMessage message) throws MessageException {
		return readFrom(message, new TEncoding());
	}
	
	public static TRecord readFrom(GMessage message, TEncoding defaultStringEncoding) throws MessageException {
		byte[] payload = message.toByteArray(true);		
		int start = message.getPayloadStartIndex();
		int end = start + message.getPayloadSize();
		
		return readFrom(payload, start, end, defaultStringEncoding);
	}
	

	// Get result, different versions
	
	public Integer getIntValueByTag(int tag) throws FieldNotFoundException {
		// Byte and Short values are widened, so a Short 12 returns Integer 12; a null value
		// returns null and any other type throws ClassCastException.
		Object obj = getFieldByTag(tag).getValue();
		if (obj instanceof Byte) return Integer.valueOf(((Byte)obj).intValue());
		if (obj instanceof Short) return Integer.valueOf(((Short)obj).intValue());
		return (Integer)obj;
	}	

	public Object getObjectValueByTag(int tag) throws FieldNotFoundException {
		return getFieldByTag(tag).getValue();
	}

	/**
	 * Like the other plain getters below, this only casts the value, so a field of another type
	 * throws ClassCastException.
	 */
	public Boolean getBooleanValueByTag(int tag) throws FieldNotFoundException {
		return (Boolean)getFieldByTag(tag).getValue();
	}
	
	public Byte getByteValueByTag(int tag) throws FieldNotFoundException {
		return (Byte)getFieldByTag(tag).getValue();
	}

	public Short getShortValueByTag(int tag) throws FieldNotFoundException {
		return (Short)getFieldByTag(tag).getValue();
	}	
		
	public Long getLongValueByTag(int tag) throws FieldNotFoundException {
		// Integer values widen to Long, but Byte and Short do not and throw ClassCastException.
		Object obj = getFieldByTag(tag).getValue();
		if (obj instanceof Integer) return Long.valueOf(((Integer)obj).longValue());
		return (Long)obj;
	}

	public String getStringValueByTag(int tag) throws FieldNotFoundException {
		return (String)getFieldByTag(tag).getValue();
	}

	public BigDecimal getDecimalValueByTag(int tag) throws FieldNotFoundException {
		return (BigDecimal)getFieldByTag(tag).getValue();
	}		
	
	public Double getDoubleValueByTag(int tag) throws FieldNotFoundException {
		return (Double)getFieldByTag(tag).getValue();
	}

	public Float getFloatValueByTag(int tag) throws FieldNotFoundException {
		return (Float)getFieldByTag(tag).getValue();
	}	

	public java.sql.Date getDateValueByTag(int tag) throws FieldNotFoundException {
		Object obj = getFieldByTag(tag).getValue();
		// A Timestamp becomes a java.sql.Date with the same millisecond value, time of day
		// included.
		if (obj instanceof Timestamp) return new java.sql.Date(((Timestamp)obj).getTime()); 
		return (java.sql.Date)obj;
	}
	
	public Timestamp getTimestampValueByTag(int tag) throws FieldNotFoundException {
		return (Timestamp)getFieldByTag(tag).getValue();
	}	
	
}
