/*
 * Holds a tagged Byte and writes it as an optional tag and a type marker, plus the single byte
 * when the value is not null.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TByteField extends TField{

  public TByteField(int tag, Byte value) {
    super(tag, value);
  }

  public byte getByte(byte defaultValue){
    if(value == null) return defaultValue;
    return (Byte)value;
  }

  public byte getByte(){
    // Unboxing throws NullPointerException on a null value; use the default-taking overload when
    // null is possible.
    return (Byte)value;
  }

  public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeTag){
    if(writeTag) msg.write(tag);
    if(value == null)
      msg.write(FieldType.BYTE_NULL);
    else{
      msg.write(FieldType.BYTE);
      msg.write(getByte());
    }
    return msg;
  }

}
