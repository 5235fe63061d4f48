package com.zalrilio.msg.rec;

//This class wraps a location index into a mutable object. Primitive integers
//can not be passed around and have their value modified inside functions called.

public class Cursor
{
  /**
   * Holds the read offset into the payload; readFrom moves it past each field it parses, so one
   * Cursor walks through consecutive fields.
   */
  int position;

  Cursor(
    int position)
  {
    this.position = position;
  }

} // class
