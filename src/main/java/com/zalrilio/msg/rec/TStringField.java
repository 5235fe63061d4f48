/*
 * Typed field holding a String, written as an optional tag, then a null marker or a length-class
 * marker, the length and the bytes encoded in the charset the encoding object picks for this tag.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;

public class TStringField extends TField {

	public TStringField(int tag, String value) {
		super(tag, value);
	}
	
	public String getString(String defaultValue) { 
		if (value == null) return defaultValue; 
		return (String)value;
	}
	
	public String getString() { 
		return (String)value;
	}
	
	@Override
	public GMessage writeTo(GMessage m, TEncoding defaultStringEncoding, boolean writeTag) throws MessageException {
		if (writeTag) m.write(tag);
		if (value == null) {
			m.write(FieldType.STRING_NULL);
		}
		else {					
			try {
				byte[] data = ((String)value).getBytes(defaultStringEncoding.getCharsetName(false, tag));
				// The header follows the encoded byte count, not the character count: 100 bytes
				// get TINY_STRING with a byte length, 200 get SHORT_STRING with a short length,
				// and 40000 get STRING with an int length.
				if (data.length <= Byte.MAX_VALUE) {
					m.write(FieldType.TINY_STRING);
					m.write((byte)data.length);						
				} else if (data.length <= Short.MAX_VALUE) {
					m.write(FieldType.SHORT_STRING);
					m.write((short)data.length);				
				} else {
					m.write(FieldType.STRING);
					m.write(data.length);										
				}
				m.write(data, 0, data.length);
			} catch (UnsupportedEncodingException e) {
				throw new MessageException(e.getMessage());
			}					
			
		}
		return m;				
	}

}
