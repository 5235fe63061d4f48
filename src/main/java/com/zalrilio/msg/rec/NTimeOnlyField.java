/*
 * Holds a named java.sql.Time and writes it to a GMessage: the name if asked, then a type marker,
 * then the epoch milliseconds as a long when the value is not null.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Time;

public class NTimeOnlyField extends NField{

  public NTimeOnlyField(String name, Time value) {
    super(name, value);
  }

  public Time getTime(Time defaultValue){
    if(value == null) return defaultValue;
    return (Time)value;
  }

  public Time getTime(){
    return (Time)value;
  }

  public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeRealName){
    if(writeRealName) writeName(msg);
    if(value == null)
      msg.write(FieldType.SQL_TIME_ONLY_NULL);
    else{
      msg.write(FieldType.SQL_TIME_ONLY);
      // getTime() returns a long, so the long overload of write is the one chosen.
      msg.write(getTime().getTime());
    }
    return msg;
  }

}
