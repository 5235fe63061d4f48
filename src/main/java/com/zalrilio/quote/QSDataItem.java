/*
 * Shared delimiter strings for the quote record classes; the shown classes split each record on
 * FILED_DELIM, "|".
 */
package com.zalrilio.quote;

//=============================================================================

/**
 * QSDataItem.java
 */
//=============================================================================

public interface QSDataItem {

  public final static String DATA_BLOCK_DELIM  = "&";
  public final static String RECORD_DELIM      = "^";
  public final static String FILED_DELIM       = "|";
  public final static String INTER_FIELD_DELIM = "+";

}
