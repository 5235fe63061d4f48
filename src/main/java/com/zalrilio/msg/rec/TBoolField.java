/*
 * Holds a tagged Boolean and writes it to a GMessage as an optional int tag and a type marker. A
 * non-null value adds one byte: 1 for true, 0 for false.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TBoolField extends TField{

  public TBoolField(int tag, Boolean value){
    super(tag, value);
  }

  public boolean getBoolean(boolean defaultValue){
    if(value == null) return defaultValue;
    return (Boolean)value;
  }

  /**
   * Unboxing throws NullPointerException on a null value; the overload taking a default avoids
   * that.
   */
  public boolean getBoolean(){
    return (Boolean)value;
  }

  public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeTag){
    if(writeTag) msg.write(tag);
    if(value == null){
      msg.write(FieldType.BOOLEAN_NULL);
    }else{
      msg.write(FieldType.BOOLEAN);
      msg.write((byte)(getBoolean()?1:0));
    }
    return msg;
  }
}
