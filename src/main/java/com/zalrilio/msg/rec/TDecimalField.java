/*
 * Holds a tagged BigDecimal and writes it as text. It writes an optional tag, a type marker and a
 * length prefix sized to the encoded text, then the bytes, using the charset the encoding picks
 * for decimals on this tag.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class TDecimalField extends TField{

  public TDecimalField(int tag, BigDecimal value){
    super(tag, value);
  }

  public BigDecimal getBigDecimal(BigDecimal defaultValue){
    if(value == null) return defaultValue;
    return (BigDecimal)value;
  }

  public BigDecimal getBigDecimal(){
    return (BigDecimal)value;
  }

  public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeTag) throws MessageException{
    if(writeTag) msg.write(tag);
    if(value == null){
      // Null is written as a zero-length TINY_DECIMAL, so a reader cannot tell it from an empty
      // text.
      msg.write(FieldType.TINY_DECIMAL);
      msg.write((byte)0);
      return msg;
    }
    try {
      byte[] b;
      // toString may use exponent form; for example, new BigDecimal("1E3") gives "1E+3". The byte
      // count then picks the prefix, and 5 bytes take TINY_DECIMAL.
      if((b = ((BigDecimal)value).toString().getBytes(encoding.getCharsetName(true, tag))).length <= Byte.MAX_VALUE){
        msg.write(FieldType.TINY_DECIMAL);
        msg.write((byte)b.length);
      }else if(b.length <= Short.MAX_VALUE){
        msg.write(FieldType.SHORT_DECIMAL);
        msg.write((short)b.length);
      }else{
        msg.write(FieldType.DECIMAL);
        msg.write(b.length);
      }
      msg.write(b, 0, b.length);
    } catch (UnsupportedEncodingException ex) {
      throw new MessageException(ex);
    }
    return msg;
  }
}
