package com.zalrilio.msg;

/**
 * Thrown when a message or one of its records cannot be built, parsed or read.
 */
@SuppressWarnings("serial")
public class MessageException extends Exception
{
  public MessageException()
  {
    super();
  }

  public MessageException(String s)
  {
    super(s);
  }

  /**
   * Keeps the cause, so the underlying parse or read failure stays in the stack trace.
   */
  public MessageException(String s, Throwable t)
  {
    super(s, t);
  }

  public MessageException(Throwable t)
  {
    super(t);
  }
} // class MessageException
