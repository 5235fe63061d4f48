package com.zalrilio.msg.rec;

import com.zalrilio.msg.MessageException;

/**
 * Thrown to indicate a field already exists in a record with the same name.
 *
 */
public class FieldAlreadyExistsException extends MessageException
{
  /**
   * Constructs an <code>FieldAlreadyExistsException</code> with no detail message.
   */
  public FieldAlreadyExistsException()
  {
    super();
  }

  /**
   * Constructs an <code>FieldAlreadyExistsException</code> with the
   * specified detail message.
   *
   * @param   s   the detail message.
   */
  public FieldAlreadyExistsException(String s)
  {
    super(s);
  }

  /**
   * Same detail message and cause handling as the message-only and cause-only constructors,
   * combined.
   */
  public FieldAlreadyExistsException(String s, Throwable t)
  {
    super(s, t);
  }

  public FieldAlreadyExistsException(Throwable t)
  {
    super(t);
  }

} // class FieldAlreadyExistsException
