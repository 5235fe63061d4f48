/*
 * Holds a tagged Double and writes it as an optional tag and a type marker, plus the 64-bit IEEE
 * 754 pattern as a long when the value is not null.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TDoubleField extends TField{

  public TDoubleField(int tag, Double value){
    super(tag, value);
  }

  public double getDouble(double defaultValue){
    if(value == null) return defaultValue;
    return (Double)value;
  }

  public double getDouble(){
    return (Double)value;
  }

  public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeTag){
    if(writeTag) msg.write(tag);
    if(value == null){
      msg.write(FieldType.DOUBLE_NULL);
    }else{
      msg.write(FieldType.DOUBLE);
      // doubleToLongBits folds every NaN into one canonical bit pattern, so NaN payload bits are
      // not kept.
      msg.write(Double.doubleToLongBits(getDouble()));
    }
    return msg;
  }

}
