/*
 * Splits one "|"-separated engine record into fields by position: market code, bid, high bid, low
 * bid, timestamp, raw bid and sequence, in that order. The constructor parses at once and the
 * getters only return stored values. Tokens past the seventh are ignored, and missing trailing
 * ones leave null, 0, or -1 for the sequence.
 */
package com.zalrilio.quote;

import java.util.StringTokenizer;

//=============================================================================

/**
 * EnginePriceUpdate.java
 *
 */
//=============================================================================
public class EnginePriceUpdate
  implements QSDataItem {

  //---------------------------------------------------------------------------

  private int marketCode; //FIELD_MARKET_CODE
  private String bid; //FIELD_BID
  private String highBid; //FIELD_HIGH_BID
  private String lowBid; //FIELD_LOW_BID
  private long timestamp; //FIELD_TIMESTAMP

  private String rawBid; //FIELD_RAW_BID

  /**
   * Stays -1 when the record has fewer than seven tokens.
   */
  private int sequence = -1; //FIELD_SEQUENCE

  //---------------------------------------------------------------------------

  public final static int FIELD_MARKET_CODE = 0;
  public final static int FIELD_BID        = 1;
  public final static int FIELD_HIGH_BID   = 2;
  public final static int FIELD_LOW_BID    = 3;
  public final static int FIELD_TIMESTAMP  = 4;

  public final static int FIELD_RAW_BID    = 5;
  public final static int FIELD_SEQUENCE   = 6;

  //---------------------------------------------------------------------------

  public EnginePriceUpdate(String rawData) {
    this.parseFields(rawData);
  }

  //---------------------------------------------------------------------------

  private void parseFields(String rawData) {
    int fieldPos = 0;
    // StringTokenizer merges consecutive delimiters, so an empty field is skipped and every later
    // token lands one position earlier; "7||1.2" puts 1.2 in bid.
    StringTokenizer st = new StringTokenizer(rawData, FILED_DELIM);

    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      switch (fieldPos) {
        // Market code, timestamp and sequence go through parseInt or parseLong. These throw
        // NumberFormatException on non-numeric text, which aborts construction.
        case FIELD_MARKET_CODE : this.marketCode = Integer.parseInt(token); break;
        case FIELD_BID         : this.bid = token; break;
        case FIELD_HIGH_BID    : this.highBid = token; break;
        case FIELD_LOW_BID     : this.lowBid = token; break;
        case FIELD_TIMESTAMP   : this.timestamp = Long.parseLong(token); break;

        case FIELD_RAW_BID     : this.rawBid = token; break;
        case FIELD_SEQUENCE    : this.sequence = Integer.parseInt(token); break;
      }
      fieldPos++;
    }
  }

  //---------------------------------------------------------------------------

  public int getMarketCode()     { return this.marketCode; }
  public String getRawBid()      { return this.rawBid; }

  public String getBid()         { return this.bid; }
  public String getHighBid()     { return this.highBid; }
  public String getLowBid()      { return this.lowBid; }

  public long getTimestamp()     { return this.timestamp; }

  public int getSequence()       { return this.sequence; }

}
