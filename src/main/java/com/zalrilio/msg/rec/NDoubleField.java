/*
 * Holds a Double that may be null and writes it, after the tag when asked, as the DOUBLE code plus
 * its eight-byte bit pattern, or as DOUBLE_NULL alone.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * This is a field containing a Java Double.
 *
 */
public class NDoubleField extends NField
{
  public NDoubleField(
    String tag,
    Double value)
  {
    super(tag, value);
  }

  public double getDouble(
    double defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }
    return ((Double) value).doubleValue();
  }

  public double getDouble()
  {
    return ((Double) value).doubleValue();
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
      m.write(FieldType.DOUBLE_NULL);
    }
    else
    {
      m.write(FieldType.DOUBLE);
      // doubleToLongBits keeps the exact bits and readFrom reverses it with longBitsToDouble, so
      // 0.1 reads back unchanged. Every NaN is written as one canonical pattern.
      m.write(Double.doubleToLongBits(getDouble()));
    }

    return m;
  }
} // class
