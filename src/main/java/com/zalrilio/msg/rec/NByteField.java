/*
 * Holds a Byte that may be null and writes it, after the tag when asked, as the BYTE code plus the
 * raw byte, or as BYTE_NULL alone, which readFrom maps back to a null value.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * This is a field containing a Java byte.
 *
 */
public class NByteField extends NField
{
  public NByteField(
    String tag,
    Byte value)
  {
    super(tag, value);
  }

  public byte getByte(
    byte defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }

    return ((Byte) value).byteValue();
  }

  public byte getByte()
  {
    // Unboxing a null value here throws NullPointerException; wasNull or the default overload
    // avoid that.
    return ((Byte) value).byteValue();
  }

  @Override
  public GMessage writeTo(
    GMessage m,
    NEncoding encoding,
    boolean includeTag)
  {
    if (includeTag == true)
    {
      writeName(m);
    }

    if (value == null)
    {
      m.write(FieldType.BYTE_NULL);
    }
    else
    {
      m.write(FieldType.BYTE);
      m.write(getByte());
    }

    return m;
  }

} // class
