/*
 * Typed field holding a java.sql.Time, written as an optional tag, then a null marker or a time
 * marker with the time's millisecond value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Time;

public class TTimeOnlyField extends TField {

	public TTimeOnlyField(int tag, Time value) {
		super(tag, value);
	}
	
	public Time getTime(Time defaultValue) { 
		if (value == null) return defaultValue; 
		return (Time)value;
	}

	/**
	 * Returns null when no value is set.
	 */
	public Time getTime() { 
		return (Time)value;
	}
	
	@Override
	public GMessage writeTo(GMessage m, TEncoding defaultStringEncoding, boolean writeTag) {
		if (writeTag) m.write(tag);
		if (value == null)
			m.write(FieldType.SQL_TIME_ONLY_NULL);
		else {
			m.write(FieldType.SQL_TIME_ONLY);
			m.write(getTime().getTime());
		}
		return m;
	}
	
}
