/*
 * Parses a "|"-separated product record whose first token is the market code and second is the
 * description; further tokens are ignored.
 */
package com.zalrilio.quote;

import java.util.StringTokenizer;

//=============================================================================

/**
 * ProductUpdate.java
 *
 */
//=============================================================================
public class ProductUpdate
  implements QSDataItem {

  //---------------------------------------------------------------------------

  private int marketCode = -1;
  private String qsDescription;

  //---------------------------------------------------------------------------

  public final static int FIELD_MARKET_CODE    = 0;
  public final static int FIELD_QS_DESCRIPTION = 1;

  //---------------------------------------------------------------------------

  public ProductUpdate(String rawData) {
    // There are no setters, so the parsed values are fixed once built. A record with no tokens
    // keeps market code -1 and a null description.
    this.parseFields(rawData);
  }

  //---------------------------------------------------------------------------

  private void parseFields(String rawData) {
    int fieldPos = 0;
    // Consecutive delimiters count as one. A record like "|abc" therefore makes "abc" the first
    // token, and parseInt throws NumberFormatException.
    StringTokenizer st = new StringTokenizer(rawData, FILED_DELIM);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      switch (fieldPos) {
        case FIELD_MARKET_CODE    : this.marketCode = Integer.parseInt(token); break;
        case FIELD_QS_DESCRIPTION : this.qsDescription = token; break;
      }
      fieldPos++;
    }
  }

  //---------------------------------------------------------------------------

  public int getMarketCode()    { return this.marketCode; }
  public String getQSDescription() { return this.qsDescription; }

}
