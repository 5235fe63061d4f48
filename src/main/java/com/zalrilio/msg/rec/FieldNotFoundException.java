package com.zalrilio.msg.rec;

import com.zalrilio.msg.MessageException;

/**
 * Thrown to indicate an attempt to access a field in a record that
 * doesn't exist.
 *
 */
public class FieldNotFoundException extends MessageException
{
  /**
   * Constructs an <code>FieldNotFoundException</code> with no detail message.
   */
  public FieldNotFoundException()
  {
    super();
  }

  /**
   * Constructs an <code>FieldNotFoundException</code> with the
   * specified detail message.
   *
   * @param   s   the detail message.
   */
  public FieldNotFoundException(String s)
  {
    super(s);
  }

  /**
   * Carries both a detail message and the underlying cause.
   */
  public FieldNotFoundException(String s, Throwable t)
  {
    super(s, t);
  }

  public FieldNotFoundException(Throwable t)
  {
    super(t);
  }

} // class FieldNotFoundException
