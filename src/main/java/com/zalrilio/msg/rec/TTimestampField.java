/*
 * Typed field holding a java.sql.Timestamp, written as an optional tag, then a null marker or a
 * timestamp marker with its millisecond value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Timestamp;

public class TTimestampField extends TField {

	public TTimestampField(int tag, Timestamp value) {
		super(tag, value);
	}
	
	public Timestamp getTimestamp(Timestamp defaultValue) {
		if (value == null) return defaultValue; 
		return (Timestamp)value;
	}

	public Timestamp getTimestamp() {
		return (Timestamp)value;
	}

	@Override
	public GMessage writeTo(GMessage m, TEncoding defaultStringEncoding, boolean writeTag) {
		if (writeTag) m.write(tag);
		if (value == null)
			m.write(FieldType.SQL_TIMESTAMP_NULL);
		else {
			m.write(FieldType.SQL_TIMESTAMP);
			// Timestamp.getTime keeps milliseconds only, so nanoseconds below a millisecond are
			// not written.
			m.write(getTimestamp().getTime());
		}
		return m;
	}
	
}
