/*
 * Holds a tagged byte array and writes it as an optional tag, a type marker, a length prefix sized
 * to the array, and then the raw bytes. It can also decompress its contents into a
 * QuickByteBuffer.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.IOException;

public class TByteArrayField extends TField{

  public TByteArrayField(int tag, byte[] value){
    super(tag, value);
  }

  public byte[] getByteArray(byte[] defaultValue){
    if(value == null) return defaultValue;
    return (byte[])value;
  }

  public byte[] getByteArray(){
    return (byte[])value;
  }

  public QuickByteBuffer getDecompByteArray() throws IOException{
    // The new buffer is sized at twice the stored length plus one as a starting point; for
    // example, 50 stored bytes give 101. A null value throws NullPointerException here.
    return getDecompByteArray(new QuickByteBuffer(((byte[])value).length*2+1));
  }

  public QuickByteBuffer getDecompByteArray(QuickByteBuffer inBuffer) throws IOException{
    return QuickByteBuffer.decompress(new QuickByteBuffer((byte[])value, ((byte[])value).length, true), inBuffer);
  }

  public GMessage writeTo(GMessage msg, TEncoding encoding, boolean writeTag){
    if(writeTag) msg.write(tag);
    if(value == null){
      msg.write(FieldType.TINY_BYTE_ARRAY);
      // Null is sent the same way as an empty tiny array, so a reader cannot tell null apart from
      // a zero-length array.
      msg.write((byte)0); //zero length
      return msg;
    }
    // Lengths up to 127 take a byte count and up to 32767 a short count; anything larger takes an
    // int count. For example, 300 bytes take SHORT_BYTE_ARRAY.
    if(((byte[])value).length <= Byte.MAX_VALUE){
      msg.write(FieldType.TINY_BYTE_ARRAY);
      msg.write((byte)((byte[])value).length);
    }else if(((byte[])value).length <= Short.MAX_VALUE){
      msg.write(FieldType.SHORT_BYTE_ARRAY);
      msg.write((short)((byte[])value).length);
    }else{
      msg.write(FieldType.BYTE_ARRAY);
      msg.write(((byte[])value).length);
    }
    msg.write((byte[])value, 0, ((byte[])value).length);
    return msg;
  }

}
