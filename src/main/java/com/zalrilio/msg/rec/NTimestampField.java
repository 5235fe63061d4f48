/*
 * Holds a named java.sql.Timestamp and writes it to a GMessage: the name if asked, then a type
 * marker, then the epoch milliseconds as a long when the value is not null.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Timestamp;

public class NTimestampField extends NField{

  public NTimestampField(String name, Timestamp timestamp) {
    super(name, timestamp);
  }

  public Timestamp getTimestamp(Timestamp defaultValue){
    if(value == null) return defaultValue;
    return (Timestamp)value;
  }

  public Timestamp getTimestamp(){
    return (Timestamp)value;
  }

  public GMessage writeTo(GMessage msg, NEncoding encoding, boolean writeRealName){
    if(writeRealName) writeName(msg);
    if(value == null)
      msg.write(FieldType.SQL_TIMESTAMP_NULL);
    else{
      msg.write(FieldType.SQL_TIMESTAMP);
      // Timestamp.getTime() keeps only whole milliseconds, so any nanoseconds below a millisecond
      // are not written.
      msg.write(getTimestamp().getTime());
    }
    return msg;
  }

}
