/*
 * Holds one feed price record parsed by position from a "|"-separated string. The fields are
 * vendor id, market code, price text, timestamp, price type, several unaligned prices and a
 * mid-align value. Two values are derived lazily and cached: getSmallPrice cuts the last
 * significant digits from the price text, and getTime formats the timestamp with the caller's date
 * format. parseFields clears each cache when it sets that cache's source field, so a derived value
 * is never taken from an older price or timestamp.
 */
package com.zalrilio.quote;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

//=============================================================================

/**
 * FeedPriceUpdate.java
 *
 */
//=============================================================================
public class FeedPriceUpdate
  implements QSDataItem {

  //---------------------------------------------------------------------------

  private int vendorId; //FIELD_VENDOR_ID
  private int marketCode; //FIELD_MARKET_CODE
  private String price; //FIELD_PRICE
  /**
   * Cache for getSmallPrice; null means it has not been derived yet.
   */
  private String smallPrice; //smallPrice
  /**
   * Stays the empty string, not null, when the record has fewer than five tokens.
   */
  private String priceType = ""; //FIELD_PRICE_TYPE
  private long timestamp; //FIELD_TIMESTAMP
  /**
   * Cache for getTime; null until the first call.
   */
  private String time;

  private String unalignedMid; //FIELD_UNALIGNED_MID
  private String unalignedEmaMid; //FIELD_UNALIGNED_EMA_MID
  private String unalignedBid; //FIELD_UNALIGNED_BID
  private String unalignedAsk; //FIELD_UNALIGNED_ASK
  private String unalignedLast; //FIELD_UNALIGNED_LAST
  private String midAlign; //FIELD_MID_ALIGN

  //---------------------------------------------------------------------------

  public final static int FIELD_VENDOR_ID           = 0;
  public final static int FIELD_MARKET_CODE         = 1;
  public final static int FIELD_PRICE               = 2;
  public final static int FIELD_TIMESTAMP           = 3;
  public final static int FIELD_PRICE_TYPE          = 4;

  public final static int FIELD_UNALIGNED_MID       = 5;
  public final static int FIELD_UNALIGNED_EMA_MID   = 6;
  public final static int FIELD_UNALIGNED_BID       = 7;
  public final static int FIELD_UNALIGNED_ASK       = 8;
  public final static int FIELD_UNALIGNED_LAST      = 9;

  public final static int FIELD_MID_ALIGN           = 10;

  //---------------------------------------------------------------------------

  public FeedPriceUpdate(String rawData) {
    this.parseFields(rawData);
  }

  //---------------------------------------------------------------------------

  private void parseFields(String rawData) {
    int fieldPos = 0;
    // Consecutive "|" count as one, so an empty field shifts later tokens to earlier positions.
    StringTokenizer st = new StringTokenizer(rawData, FILED_DELIM);

    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      switch (fieldPos) {
        case FIELD_VENDOR_ID            : this.vendorId = Integer.parseInt(token); break;
        case FIELD_MARKET_CODE          : this.marketCode = Integer.parseInt(token); break;
        // The whole token is kept as the price.
        case FIELD_PRICE                : this.price = token.substring(0, token.length()); this.smallPrice = null; break;
        case FIELD_TIMESTAMP            : this.timestamp = Long.parseLong(token); this.time = null; break;
        case FIELD_PRICE_TYPE           : this.priceType = token; break;

        case FIELD_UNALIGNED_MID        : this.unalignedMid = token; break;
        case FIELD_UNALIGNED_EMA_MID    : this.unalignedEmaMid = token; break;
        case FIELD_UNALIGNED_BID        : this.unalignedBid = token; break;
        case FIELD_UNALIGNED_ASK        : this.unalignedAsk = token; break;
        case FIELD_UNALIGNED_LAST       : this.unalignedLast = token; break;

        case FIELD_MID_ALIGN            : this.midAlign = token; break;

      }
      fieldPos++;
    }
  }

  //---------------------------------------------------------------------------

  public int getVendorID()          { return this.vendorId; }
  public int getMarketCode()        { return this.marketCode; }
  public String getPrice()          { return this.price; }
  public String getPriceType()      { return this.priceType; }
  public String getSmallPrice()   {
    if (this.smallPrice == null) {
      // Assumes price is set and, when it has no point, is at least two characters long. The cases
      // follow the number of places after the point. With none, the last two chars are taken
      // ("12345" gives "45"). With one, the last three chars including the point are taken
      // ("123.4" gives "3.4"). With two or three, the last two are taken ("1.234" gives "34").
      // With four, the last two are taken, unless those four are "0000" in a price longer than six
      // chars; then the two digits before the point are taken ("1234.0000" gives "34").
      if (this.price.lastIndexOf(".") == -1) {
        this.smallPrice = this.price.substring(this.price.length() - 2, this.price.length());
      }
      else {
        if (this.price.lastIndexOf(".") == this.price.length() - 2) {
          this.smallPrice = this.price.substring(this.price.length() - 3, this.price.length());
        }
        else if (this.price.lastIndexOf(".") == this.price.length() - 3) {
          this.smallPrice = this.price.substring(this.price.length() - 2, this.price.length());
        }
        else if (this.price.lastIndexOf(".") == this.price.length() - 4) {
          this.smallPrice = this.price.substring(this.price.length() - 2, this.price.length());
        }
        else if ((this.price.lastIndexOf(".") == this.price.length() - 5) && (this.price.endsWith("0000")) && (this.price.length() > 6)) {
          this.smallPrice = this.price.substring(this.price.length() - 7, this.price.length() - 5);
        }
        else if ((this.price.lastIndexOf(".") == this.price.length() - 5) ) {
          this.smallPrice = this.price.substring(this.price.length() - 2, this.price.length());
        }
      }
    }

    // With five or more decimal places no case matches, so null is returned and the check runs
    // again on the next call.
    return this.smallPrice;
  }

  public long getTimestamp()        { return this.timestamp; }
  public String getTime(SimpleDateFormat dateFormat) {
    // The first result is cached, so a later call with a different format still returns the string
    // from the first call.
    if (this.time != null) return this.time;
    // java.sql.Timestamp is a Date, so the format shows the millisecond timestamp in the
    // formatter's time zone.
    this.time = dateFormat.format(new Timestamp(this.timestamp));
    return this.time;
  }

  public String getUnalignedMid()   { return this.unalignedMid; }
  public String getUnalignedEmaMid(){ return this.unalignedEmaMid; }
  public String getUnalignedBid()   { return this.unalignedBid; }
  public String getUnalignedAsk()   { return this.unalignedAsk; }
  public String getUnalignedLast()  { return this.unalignedLast; }

  public String getMidAlign() { return this.midAlign; }

}
