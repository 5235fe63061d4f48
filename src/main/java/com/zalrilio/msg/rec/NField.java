package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.QuickByteBuffer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The base type for a field.
 * Sub-classes will define the particular data types.
 *
 */
public abstract class NField
{
  /**
   * The name of the field.
   */
  protected String tag;
  /**
   * The value of the field, null if the field holds no value
   * (see wasNull()).
   */
  protected Object value;

  NField(
    String tag,
    Object value)
  {
    // The tag must fit the two-byte size written by writeName; a null tag throws
    // NullPointerException here.
    if (tag.length() > Short.MAX_VALUE)
    {
      throw new IllegalArgumentException("Tag name too long: " + tag.length() + ", max size is " + Short.MAX_VALUE);
    }

    // just store the objects and worry about their transformations and writings later.
    this.tag= tag;
    this.value= value;
  }

  public String getTag()
  {
    return tag;
  }

  public Object getValue()
  {
    return value;
  }

  public boolean wasNull()
  {
    if (value == null)
    {
      return true;
    }

    return false;
  }

  /**
   * Checks for equality.
   * Two fields are equal when both their tags and their values are equal.
   * @param obj The object with which to compare.
   * @return True if this object is the same as the obj argument; false otherwise.
   */
  @Override
  public boolean equals(
    Object obj)
  {
    if (obj == this) // was the same reference
    {
      return true;
    }

    if (obj instanceof NField)
    {
      // Tags compare exactly, so fields with equal values under different tags are not equal.
      if (! tag.equals(((NField) obj).tag))
      {
        return false;
      }

      // maybe an equivalent nField so check values

      Object otherValue= ((NField) obj).value;

      if (value == null && otherValue == null)
      {
        // both null
        return true;
      }
      if (value != null && otherValue == null)
      {
        // one is null but other isn't
        return false;
      }
      if (value == null && otherValue != null)
      {
        // one is null but other isn't
        return false;
      }

      return value.equals(otherValue);
    }

    // wrong type, can't consider it equal
    return false;
  }

  /**
   * Get's a hash code for this object from its tag and value.
   */
  @Override
  public int hashCode()
  {
    // Kept consistent with equals: the same tag and value always give the same hash.
    return tag.hashCode() + (value == null ? 0 : value.hashCode());
  }

  /**
   * Writes the field name as a two byte size followed by the bytes of the tag.
   */
  protected GMessage writeName(
    GMessage m)
  {
    // Uses the platform default charset, while readFrom decodes names as ASCII, so only ASCII
    // names round-trip reliably.
    byte[] buf= tag.getBytes();

    // Checked again on bytes since a multi-byte encoding can push a tag under 32767 characters
    // past the limit.
    if (buf.length > Short.MAX_VALUE)
    {
      throw new IllegalArgumentException("Name too long " + buf.length + ", it should <= " + Short.MAX_VALUE);
    }

    m.write((short) buf.length); // size of string
    m.write(buf, 0, buf.length);

    return m;
  }

  /**
   * Writes this field to the gMessage object.
   *
   * @param m The message to write to.
   * @param encoding The encodings to use for strings.
   * @param includeTag Whether the field name is written first.
   */
  public abstract GMessage writeTo(
    GMessage m,
    NEncoding encoding,
    boolean includeTag)
    throws MessageException;

  /**
   * Called by parsers of binary data to convert into separate fields.
   * You should only need to use one of the convenience wrappers to access it.
   *
   * @param payload
   * @param cur
   * @param end
   * @param tag The field name, or null to read it from the payload.
   * @param encoding
   */
  public static NField readFrom(
    byte[] payload,
    Cursor cur,
    int end,
    String tag,
    NEncoding encoding)
    throws MessageException
  {
    // Work on a local index and store it back into cur only once a field has parsed, so a failed
    // read leaves the cursor unchanged.
    int idx= cur.position;

    if (idx >= end)
    {
      throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
    }

    // A non-null tag means the payload holds no name; readFromNoTag passes "" for this.
    if (tag == null)
    {
      // get leading name first
      checkSize(idx, 2, end);
      short nameSize= QuickByteBuffer.byteArrayToShort(payload, idx);
      idx+= 2;
      if (idx >= end)
      {
        throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
      }

      // checkSize rejects a negative nameSize, which a byte pair at or above 0x8000 would produce.
      checkSize(idx, nameSize, end);
      tag= QuickByteBuffer.byteArrayToAsciiString(payload, idx, nameSize);
      idx+= nameSize;
    }

    if (idx >= end)
    {
      throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
    }

    // Each successful case must set cur.position to just past the bytes it consumed.
    byte dataType= payload[idx];
    idx+= 1;

    try
    {
      switch (dataType)
      {
        case FieldType.BOOLEAN:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          // Any byte other than 1 reads as false.
          byte value= payload[idx];
          cur.position= idx + 1; // one byte read
          return new NBoolField(tag, (value == 1 ? Boolean.TRUE : Boolean.FALSE));
        }

        // Null codes carry no data, so the cursor stays just after the type byte.
        case FieldType.BOOLEAN_NULL:
        {
          cur.position= idx; // nothing more read
          return new NBoolField(tag, null);
        }

        case FieldType.BYTE:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          Byte value= payload[idx];
          cur.position= idx + 1; // one byte read
          return new NByteField(tag, value);
        }

        case FieldType.BYTE_NULL:
        {
          cur.position= idx; // nothing more read
          return new NByteField(tag, null);
        }

        case FieldType.SHORT:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          // The idx >= end test only proves one byte remains; checkSize ensures all bytes of the
          // value are present.
          checkSize(idx, 2, end);
          Short value= QuickByteBuffer.byteArrayToShort(payload, idx);
          cur.position= idx + 2; // two bytes read
          return new NShortField(tag, value);
        }

        case FieldType.SHORT_NULL:
        {
          cur.position= idx; // nothing more read
          return new NShortField(tag, null);
        }

        case FieldType.INT:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 4, end);
          Integer value= QuickByteBuffer.byteArrayToInt(payload, idx);
          cur.position= idx + 4; // four bytes read
          return new NIntField(tag, value);
        }

        case FieldType.INT_NULL:
        {
          cur.position= idx; // nothing more read
          return new NIntField(tag, null);
        }

        case FieldType.LONG:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 8, end);
          Long value= QuickByteBuffer.byteArrayToLong(payload, idx);
          cur.position= idx + 8; // eight bytes read
          return new NLongField(tag, value);
        }

        case FieldType.LONG_NULL:
        {
          cur.position= idx; // nothing more read
          return new NLongField(tag, null);
        }

        case FieldType.SQL_TIMESTAMP:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 8, end);
          Timestamp value= new Timestamp(QuickByteBuffer.byteArrayToLong(payload, idx));
          cur.position= idx + 8; // eight bytes read
          return new NTimestampField(tag, value);
        }

        case FieldType.SQL_TIMESTAMP_NULL:
        {
          cur.position= idx; // nothing more read
          return new NTimestampField(tag, null);
        }

        case FieldType.SQL_DATE_ONLY:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 8, end);
          Date value= new Date(QuickByteBuffer.byteArrayToLong(payload, idx));
          cur.position= idx + 8; // eight bytes read
          return new NDateOnlyField(tag, value);
        }

        case FieldType.SQL_DATE_ONLY_NULL:
        {
          cur.position= idx; // nothing more read
          return new NDateOnlyField(tag, null);
        }

        case FieldType.SQL_TIME_ONLY:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 8, end);
          Time value= new Time(QuickByteBuffer.byteArrayToLong(payload, idx));
          cur.position= idx + 8; // eight bytes read
          return new NTimeOnlyField(tag, value);
        }

        case FieldType.SQL_TIME_ONLY_NULL:
        {
          cur.position= idx; // nothing more read
          return new NTimeOnlyField(tag, null);
        }

        case FieldType.FLOAT:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 4, end);
          Float value= new Float(Float.intBitsToFloat(QuickByteBuffer.byteArrayToInt(payload, idx)));
          cur.position= idx + 4; // four bytes read
          return new NFloatField(tag, value);
        }

        case FieldType.FLOAT_NULL:
        {
          cur.position= idx; // nothing more read
          return new NFloatField(tag, null);
        }

        case FieldType.DOUBLE:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 8, end);
          Double value= new Double(Double.longBitsToDouble(QuickByteBuffer.byteArrayToLong(payload, idx)));
          cur.position= idx + 8; // eight bytes read
          return new NDoubleField(tag, value);
        }

        case FieldType.DOUBLE_NULL:
        {
          cur.position= idx; // nothing more read
          return new NDoubleField(tag, null);
        }

        case FieldType.TINY_STRING:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          // A signed byte, so sizes above 127 read negative and checkSize rejects them; the writer
          // never produces them.
          byte size= payload[idx]; // size of string
          idx++;
          checkSize(idx, size, end);
          // Returns "" rather than null; STRING_NULL is the only way to read a null string.
          if (size == 0)
          {
            cur.position= idx + size; // zero bytes read but consumed logical size
            return new NStringField(tag, "");
          }
          // Reached only with size > 0, and checkSize already proved idx + size <= end.
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          cur.position= idx + size; // size bytes read but consumed logical size
          return new NStringField(tag, new String(payload, idx, size, encoding.getCharsetName(false, tag)));
        }

        case FieldType.SHORT_STRING:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 2, end);
          // A negative short size is rejected by checkSize.
          short size= QuickByteBuffer.byteArrayToShort(payload, idx); // size of string
          idx+= 2;
          checkSize(idx, size, end);
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          cur.position= idx + size; // size bytes read but consumed logical size
          return new NStringField(tag, new String(payload, idx, size, encoding.getCharsetName(false, tag)));
        }

        case FieldType.STRING:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 4, end);
          int size= QuickByteBuffer.byteArrayToInt(payload, idx); // size of string
          idx+= 4;
          // The long addition in checkSize keeps a huge size from overflowing past end.
          checkSize(idx, size, end);
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          cur.position= idx + size; // size bytes read but consumed logical size
          return new NStringField(tag, new String(payload, idx, size, encoding.getCharsetName(false, tag)));
        }

        case FieldType.STRING_NULL:
        {
          cur.position= idx; // nothing more read
          return new NStringField(tag, null);
        }

        case FieldType.TINY_DECIMAL:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          byte size= payload[idx]; // size of string
          idx++;
          checkSize(idx, size, end);
          // Zero size means null here, matching how NDecimalField writes null.
          if (size == 0)
          {
            cur.position= idx + size; // zero bytes read but consumed logical size
            return new NDecimalField(tag, null);
          }
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          // BigDecimal throws NumberFormatException on text it cannot parse; that is not caught
          // here, and the cursor moves only once the value is read.
          NDecimalField field = new NDecimalField(tag, new BigDecimal(new String(payload, idx, size, encoding.getCharsetName(true, tag))));
          cur.position= idx + size; // size bytes read but consumed logical size
          return field;
        }

        case FieldType.SHORT_DECIMAL:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 2, end);
          short size= QuickByteBuffer.byteArrayToShort(payload, idx); // size of string
          idx+= 2;
          checkSize(idx, size, end);
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          cur.position= idx + size; // size bytes read but consumed logical size
          return new NDecimalField(tag, new BigDecimal(new String(payload, idx, size, encoding.getCharsetName(true, tag))));
        }

        case FieldType.DECIMAL:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 4, end);
          int size= QuickByteBuffer.byteArrayToInt(payload, idx); // size of string
          idx+= 4;
          checkSize(idx, size, end);
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          cur.position= idx + size; // size bytes read but consumed logical size
          return new NDecimalField(tag, new BigDecimal(new String(payload, idx, size, encoding.getCharsetName(true, tag))));
        }

        case FieldType.TINY_BYTE_ARRAY:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          byte size= payload[idx]; // size of array
          idx++;
          checkSize(idx, size, end);
          // Zero size reads back as null, so an empty array written out returns as null.
          if (size == 0)
          {
            cur.position= idx + size; // zero bytes read but consumed logical size
            return new NByteArrayField(tag, null);
          }
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          // Copied so the field does not share memory with the payload buffer.
          byte[] toCopyValue= new byte[size];
          System.arraycopy(payload, idx, toCopyValue, 0, size);
          cur.position= idx + size; // size bytes read but consumed logical size
          return new NByteArrayField(tag, toCopyValue);
        }

        case FieldType.SHORT_BYTE_ARRAY:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 2, end);
          short size= QuickByteBuffer.byteArrayToShort(payload, idx); // size of array
          idx+= 2;
          checkSize(idx, size, end);
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          byte[] toCopyValue= new byte[size];
          System.arraycopy(payload, idx, toCopyValue, 0, size);
          cur.position= idx + size; // size bytes read but consumed logical size
          return new NByteArrayField(tag, toCopyValue);
        }

        case FieldType.BYTE_ARRAY:
        {
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          checkSize(idx, 4, end);
          int size= QuickByteBuffer.byteArrayToInt(payload, idx); // size of array
          idx+= 4;
          checkSize(idx, size, end);
          if (idx >= end)
          {
            throw new MessageException("Reading index (" + idx + ") passed payload ending index " + end);
          }

          byte[] toCopyValue= new byte[size];
          System.arraycopy(payload, idx, toCopyValue, 0, size);
          cur.position= idx + size; // size bytes read but consumed logical size
          return new NByteArrayField(tag, toCopyValue);
        }

        default:
        {
          throw new MessageException("Unknown field type: " + dataType);
        }
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new MessageException(e.getMessage());
    }
  }

  /**
   * Throws when size is negative or the range idx..idx+size runs past end; the sum is done in long
   * so it cannot overflow.
   */
  private static void checkSize(
    int idx,
    int size,
    int end)
    throws MessageException
  {
    // For example idx 10, size 5, end 14 fails because 15 > 14.
    if (size < 0 || (long) idx + size > end)
    {
      throw new MessageException("Field size (" + size + ") at index " + idx + " passes payload ending index " + end);
    }
  }

  public static NField readFrom(
    QuickByteBuffer qbb)
    throws MessageException
  {
    return readFrom(qbb, null, new NEncoding());
  }

  public static NField readFrom(
    QuickByteBuffer qbb,
    String tag,
    NEncoding encoding)
    throws MessageException
  {
    // Reads from offset 0 up to size() of the shared backing array, not its full capacity.
    return readFrom(qbb.toByteArrayShare(), new Cursor(0), qbb.size(), tag, encoding);
  }

  public static NField readFrom(
    GMessage m)
    throws MessageException
  {
    return readFrom(m, null, new NEncoding());
  }

  public static NField readFrom(
    GMessage m,
    String tag,
    NEncoding encoding)
    throws MessageException
  {
    // Reading is limited to the payload region, from the start index through start plus payload
    // size.
    byte[] payload= m.toByteArray(true);

    int payloadStart;
    int payloadEnd= (payloadStart= m.getPayloadStartIndex()) + m.getPayloadSize();

    return readFrom(payload, new Cursor(payloadStart), payloadEnd, tag, encoding);
  }

  public static NField readFromNoTag(
    GMessage m)
    throws MessageException
  {
    // An empty tag skips reading a name, so the payload must start directly with the type byte.
    return readFrom(m, "", new NEncoding());
  }

} // class
