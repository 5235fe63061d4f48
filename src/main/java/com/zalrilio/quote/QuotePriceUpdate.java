/*
 * A value object for one quote: description, bid, ask, high and low bid, indicator, timestamp and
 * market code. One constructor parses a "|"-separated record by position and keeps the raw text.
 * The other takes already decoded values, as BinaryPacketParser supplies them, and leaves rawData
 * empty. Only the high and low bids can change afterwards, through their setters.
 */
package com.zalrilio.quote;

import java.util.StringTokenizer;

//=============================================================================

/**
 * QuotePriceUpdate.java
 *
 */
//=============================================================================
public class QuotePriceUpdate
  implements QSDataItem {

  //---------------------------------------------------------------------------

  private String qsDescription;
  private String bid;
  private String ask;
  /**
   * May be null when built from binary data whose high or low bid was absent or zero.
   */
  private String highBid;
  private String lowBid;
  /**
   * Stays empty until set. The value constructor stores its char as a one-character string.
   */
  private String indicator = "";
  private long timestamp = 0;
  /**
   * Stays -1 when a parsed record has fewer than nine tokens.
   */
  private int marketCode = -1;
  private String rawData = "";

  //---------------------------------------------------------------------------

  public final static int FIELD_QS_DESCRIPTION = 0;
  public final static int FIELD_BID          = 1;
  public final static int FIELD_ASK          = 2;
  public final static int FIELD_HIGH_BID     = 3;
  public final static int FIELD_LOW_BID      = 4;
  /**
   * No case reads this position, so the token there only advances the counter.
   */
  public final static int FIELD_TIME         = 5;
  public final static int FIELD_INDICATOR    = 6;
  public final static int FIELD_TIMESTAMP    = 7;
  public final static int FIELD_MARKET_CODE  = 8;

  //---------------------------------------------------------------------------

  public QuotePriceUpdate(String rawData) {
    this.parseFields(rawData);
  }

  //---------------------------------------------------------------------------

  public QuotePriceUpdate(String qsDescription,
                          int marketCode,
                          String bid,
                          String ask,
                          long timestamp,
                          String highBid,
                          String lowBid,
                          char indicator) {
    this.qsDescription = qsDescription;
    this.bid = bid;
    this.ask = ask;
    this.highBid = highBid;
    this.lowBid = lowBid;
    this.indicator = String.valueOf(indicator);
    this.timestamp = timestamp;
    this.marketCode = marketCode;
  }

  //---------------------------------------------------------------------------

  private void parseFields(String rawData) {

    // Kept verbatim for getRawData; only this constructor sets it.
    this.rawData = rawData;

    int fieldPos = 0;
    // Consecutive delimiters count as one, so an empty field shifts later tokens to earlier
    // positions and can send non-numeric text into parseLong.
    StringTokenizer st = new StringTokenizer(rawData, FILED_DELIM);

    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      switch (fieldPos) {
        case FIELD_QS_DESCRIPTION: this.qsDescription = token; break;
        case FIELD_BID           : this.bid = token; break;
        case FIELD_ASK           : this.ask = token; break;
        case FIELD_HIGH_BID      : this.highBid = token; break;
        case FIELD_LOW_BID       : this.lowBid = token; break;
        case FIELD_INDICATOR     : this.indicator = token; break;
        // parseLong and parseInt throw NumberFormatException on bad text, which aborts
        // construction.
        case FIELD_TIMESTAMP     : this.timestamp = Long.parseLong(token); break;
        case FIELD_MARKET_CODE   : this.marketCode = Integer.parseInt(token); break;
      }
      fieldPos++;
    }

  }

  //---------------------------------------------------------------------------

  public String getQSDescription() {
    return qsDescription;
  }

  public String getBid() {
    return bid;
  }

  public String getAsk() {
    return ask;
  }

  public String getHighBid() {
    return highBid;
  }

  public String getLowBid() {
    return lowBid;
  }

  public String getIndicator() {
    return indicator;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getMarketCode() {
    return marketCode;
  }

  public String getRawData() {
    return rawData;
  }

  public void setHighBid(String highBid)
  {
    this.highBid = highBid;
  }

  public void setLowBid(String lowBid)
  {
    this.lowBid = lowBid;
  }

}
