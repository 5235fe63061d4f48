/*
 * Holds a java.sql.Date that may be null and writes it, after the tag when asked, as the
 * SQL_DATE_ONLY code followed by getTime() as eight bytes, or as SQL_DATE_ONLY_NULL alone.
 */
package com.zalrilio.msg.rec;

import com.zalrilio.msg.GMessage;

import java.sql.Date;

/**
 * This is a field containing a java.sql.Date object, written as its
 * millisecond time value.
 *
 */
public class NDateOnlyField extends NField
{
  public NDateOnlyField(
    String tag,
    Date value)
  {
    super(tag, value);
  }

  public Date getDate(
    Date defaultValue)
  {
    if (value == null)
    {
      return defaultValue;
    }

    return (Date) value;
  }

  public Date getDate()
  {
    return (Date) value;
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
      m.write(FieldType.SQL_DATE_ONLY_NULL);
    }
    else
    {
      m.write(FieldType.SQL_DATE_ONLY);
      // Only the millisecond count travels, so any time of day left in the Date is kept; readFrom
      // rebuilds it with new Date(long).
      m.write(getDate().getTime());
    }

    return m;
  }

} // class
