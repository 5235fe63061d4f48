/*
 * Holds a Boolean that may be null and writes it, after the tag when asked, as the BOOLEAN code
 * plus one byte, or as BOOLEAN_NULL alone.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

/**
 * This is a field containing a Java boolean.
 *
 */
public class NBoolField extends NField
{
  public NBoolField(
    String tag,
    Boolean value)
  {
    super(tag, value);
  }

  public boolean getBoolean(
    boolean defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }

    return ((Boolean) value).booleanValue();
  }

  public boolean getBoolean()
  {
    // Unboxing throws NullPointerException when the value is null, so use the overload with a
    // default.
    return ((Boolean) value).booleanValue();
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
      m.write(FieldType.BOOLEAN_NULL);
    }
    else
    {
      m.write(FieldType.BOOLEAN);
      // True goes out as 1 and false as 0. Since readFrom treats only 1 as true, any other byte
      // reads back false.
      m.write((byte) (getBoolean() == true ? 1 : 0));
    }

    return m;
  }

} // class
