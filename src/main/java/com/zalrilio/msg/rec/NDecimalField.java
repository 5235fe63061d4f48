package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
 * This is an advanced field containing a Java BigDecimal object.
 * The value is written as the bytes of its string form, using the tiny, short
 * and regular size headers of the ifx msg library depending on its length.
 *
 */
public class NDecimalField extends NField
{
  public NDecimalField(
    String tag,
    BigDecimal value)
  {
    super(tag, value);
  }

  public BigDecimal getBigDecimal(
    BigDecimal defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }

    return (BigDecimal) value;
  }

  public BigDecimal getBigDecimal()
  {
    return (BigDecimal) value;
  }

  @Override
  public GMessage writeTo(
    GMessage m,
    NEncoding encoding,
    boolean includeTag)
    throws MessageException
  {
    if (includeTag == true)
    {
      writeName(m);
    }

    // Null and a zero-length string share this encoding, and the reader turns size zero back into
    // null.
    if (value == null)
    {
      // null is sent as a string of length 0.
      m.write(FieldType.TINY_DECIMAL);
      m.write((byte) 0); // size
      return m;
    }

    byte[] rawBytes;
    try
    {
      // Uses the numeric charset, or the per-tag override, so reader and writer must pass matching
      // encodings.
      rawBytes= ((BigDecimal) value).toString().getBytes(encoding.getCharsetName(true, tag));
    }
    catch (UnsupportedEncodingException e)
    {
      throw new MessageException(e.getMessage());
    }

    // One-byte size up to 127, two bytes up to 32767, four beyond; e.g. 40 characters gives
    // TINY_DECIMAL with size 40.
    if (rawBytes.length <= Byte.MAX_VALUE)
    {
      m.write(FieldType.TINY_DECIMAL);
      m.write((byte) rawBytes.length); // size
    }
    else if (rawBytes.length <= Short.MAX_VALUE)
    {
      m.write(FieldType.SHORT_DECIMAL);
      m.write((short) rawBytes.length); // size
    }
    else
    {
      m.write(FieldType.DECIMAL);
      m.write(rawBytes.length); // size
    }

    m.write(rawBytes, 0, rawBytes.length);

    return m;
  }

} // class
