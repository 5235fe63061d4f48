/*
 * Typed field holding a Short; writeTo emits the tag when asked, then a null marker or a SHORT
 * marker with the value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TShortField extends TField {

	public TShortField(int tag, Short value) {
		super(tag, value);
	}
	
	public short getShort(short defaultValue) { 
		if (value == null) return defaultValue; 
		return ((Short)value).shortValue(); 
	}
	
	/**
	 * Unboxes directly, so a null value throws NullPointerException.
	 */
	public short getShort() { 
		return ((Short)value).shortValue();
	}
	
	@Override
	public GMessage writeTo(GMessage m, TEncoding defaultStringEncoding, boolean writeTag) {
		if (writeTag) m.write(tag);
		if (value == null)
			m.write(FieldType.SHORT_NULL);
		else {
			m.write(FieldType.SHORT);
			m.write(getShort());
		}
		return m;
	}
	
}
