/*
 * Parses a "|"-separated vendor status record into vendor id, description and status, then stamps
 * it with the local clock at parse time. getChangeTime shows that stamp as a time of day.
 */
package com.zalrilio.quote;

import java.sql.Timestamp;
import java.util.StringTokenizer;

//=============================================================================

/**
 * VendorUpdate.java
 *
 */
//=============================================================================
public class VendorUpdate
  implements QSDataItem {

  //---------------------------------------------------------------------------

  private int vendorId; //FIELD_VENDOR_ID
  private String vendorDescription; //FIELD_QS_DESCRIPTION
  private String status; //FIELD_STATUS

  /**
   * Time of parsing in epoch milliseconds, not a value from the record.
   */
  private long changeTimestamp;

  //---------------------------------------------------------------------------

  public final static int FIELD_VENDOR_ID      = 0;
  public final static int FIELD_QS_DESCRIPTION = 1;
  public final static int FIELD_STATUS         = 2;

  //---------------------------------------------------------------------------

  public VendorUpdate(String rawData) {
    this.parseFields(rawData);
  }

  //---------------------------------------------------------------------------

  private void parseFields(String rawData) {
    int fieldPos = 0;
    // Consecutive delimiters count as one, so an empty field shifts later tokens forward. Tokens
    // beyond the third are ignored.
    StringTokenizer st = new StringTokenizer(rawData, FILED_DELIM);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      switch (fieldPos) {
        // parseInt throws NumberFormatException on a non-numeric id.
        case FIELD_VENDOR_ID      : this.vendorId = Integer.parseInt(token); break;
        case FIELD_QS_DESCRIPTION : this.vendorDescription = token; break;
        case FIELD_STATUS         : this.status = token; break;
      }
      fieldPos++;
    }

    // Set after tokenizing, so it records when this object was built.
    this.changeTimestamp = System.currentTimeMillis();
  }

  //---------------------------------------------------------------------------

  public int getVendorID()           { return this.vendorId; }
  public String getVendorDescription(){ return this.vendorDescription; }
  public String getStatus()    { return this.status; }

  /**
   * getChangeTime takes characters 11 to 18 of Timestamp.toString's "yyyy-mm-dd hh:mm:ss.f" form
   * in the default time zone, which gives hh:mm:ss on a 24-hour clock.
   */
  public long getChangeTimestamp()   { return this.changeTimestamp; }
  /**
   * Get the time when the status changed
   * @return  String  format : hh:mm:ss
   */
  public String getChangeTime()             { return new Timestamp(this.changeTimestamp).toString().substring(11, 19); }

}
