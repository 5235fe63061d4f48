/*
 * Holds a tagged java.sql.Date and writes it as an optional tag and a type marker, plus the epoch
 * milliseconds as a long when the value is not null.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

public class TDateOnlyField extends TField{

  public TDateOnlyField(int tag, java.sql.Date value) {
    super(tag, value);
  }

  public java.sql.Date getDate(java.sql.Date defaultValue){
    if(value == null) return defaultValue;
    return (java.sql.Date)value;
  }

  public java.sql.Date getDate(){
    return (java.sql.Date)value;
  }

  public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeTag){
    if(writeTag) msg.write(tag);
    if(value == null)
      msg.write(FieldType.SQL_DATE_ONLY_NULL);
    else{
      msg.write(FieldType.SQL_DATE_ONLY);
      // Date.getTime() returns a long, so the long overload of write is the one chosen.
      msg.write(getDate().getTime());
    }
    return msg;
  }

}
