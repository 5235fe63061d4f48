/*
 * Callback that turns a SQL result column, given by index and label, into an int tag.
 */
package com.zalrilio.msg.rec;

public interface SQLColumnTagMapper{
  public int mapTo(int columnIndex, String columnLabel);
}
