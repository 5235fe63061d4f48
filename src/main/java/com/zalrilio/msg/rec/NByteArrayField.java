package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.IOException;

/**
 * This is a field containing a Java byte array.
 * This field utilizes the tiny array, short array and array version of the ifx msg
 * library, whose size headers are one byte, two bytes and four bytes respectively,
 * to use less space on the wire and in memory.
 *
 */
public class NByteArrayField extends NField
{
  public NByteArrayField(
    String tag,
    byte[] value)
  {
    super(tag, value);
  }

  /**
   * Returns the stored array itself, or defaultValue when null.
   */
  public byte[] getByteArray(
    byte[] defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }

    return (byte[]) value;
  }

  public byte[] getByteArray()
  {
    return (byte[]) value;
  }

  /**
   * Runs the internal byte array through QuickByteBuffer.compress into a new buffer
   * of twice the array length plus one.
   *
   * @exception IOException on quickByteBuffer error.
   */
  public QuickByteBuffer getDecompByteArray()
    throws IOException
  {
    // Destination capacity is length * 2 + 1, e.g. 10 bytes gives a 21-byte buffer.
    return getDecompByteArray(new QuickByteBuffer(((byte[]) value).length * 2 + 1));
  }

  /**
   * Runs the internal byte array through QuickByteBuffer.decompress into the given buffer.
   *
   * @param destBuffer The buffer handed to QuickByteBuffer.decompress as destination.
   * @return The buffer returned by QuickByteBuffer.decompress.
   * @exception IOException on quickByteBuffer error.
   */
  public QuickByteBuffer getDecompByteArray(
    QuickByteBuffer destBuffer)
    throws IOException
  {
    // make a temporary wrapped internal buffer.
    QuickByteBuffer bufOriginal= new QuickByteBuffer((byte[]) value, ((byte[]) value).length, true);

    return QuickByteBuffer.decompress(bufOriginal, destBuffer);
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

    // Null is written as a tiny array of size zero, so it reads back as null and an empty array
    // also reads back as null.
    if (value == null)
    {
      // size of 0
      m.write(FieldType.TINY_BYTE_ARRAY);
      m.write((byte) 0);
      return m;
    }

    // Smallest header that fits: up to 127 bytes use one byte, up to 32767 two, longer four; e.g.
    // 200 bytes gives SHORT_BYTE_ARRAY with size 200.
    if (((byte[]) value).length <= Byte.MAX_VALUE)
    {
      m.write(FieldType.TINY_BYTE_ARRAY);
      m.write((byte) ((byte[]) value).length); // size
    }
    else if (((byte[]) value).length <= Short.MAX_VALUE)
    {
      m.write(FieldType.SHORT_BYTE_ARRAY);
      m.write((short) ((byte[]) value).length); // size
    }
    else
    {
      m.write(FieldType.BYTE_ARRAY);
      m.write(((byte[]) value).length); // size
    }

    m.write((byte[]) value, 0, ((byte[]) value).length);

    return m;
  }

} // class
