/*
 * Holds a named string and writes it into a GMessage. It writes the name if asked, then a type
 * marker. A null value gets a null marker alone; otherwise a length prefix sized to the encoded
 * byte count comes next, then the bytes. A charset that cannot be found is rethrown as
 * MessageException.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;

public class NStringField extends NField{

  public NStringField(String name, String value) {
    super(name, value);
  }

  public String getString(String defaultValue){
    if(value == null) return defaultValue;
    return (String)value;
  }

  public String getString(){
    return (String)value;
  }

  public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeRealName) throws MessageException{
    if(writeRealName) writeName(msg);
    if(value == null){
      msg.write(FieldType.STRING_NULL);
      return msg;
    }
    try {
      byte[] b;
      // The text is encoded with the charset chosen for this field's tag, and the byte count, not
      // the character count, picks the prefix. For example, 200 bytes exceed 127 and take
      // SHORT_STRING with a short count, while 40000 bytes exceed 32767 and take STRING with an
      // int count.
      if((b = ((String)value).getBytes(encoding.getCharsetName(false, tag))).length <= Byte.MAX_VALUE){
        msg.write(FieldType.TINY_STRING);
        msg.write((byte)b.length);
      }else if(b.length <= Short.MAX_VALUE){
        msg.write(FieldType.SHORT_STRING);
        msg.write((short)b.length);
      }else{
        msg.write(FieldType.STRING);
        msg.write(b.length);
      }
      msg.write(b, 0, b.length);
      return msg;
    } catch (UnsupportedEncodingException ex) {
      throw new MessageException(ex.getMessage());
    }
  }

}
