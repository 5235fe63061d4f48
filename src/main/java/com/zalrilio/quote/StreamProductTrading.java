/*
 * Tracks one product by market code and holds its latest and previous QuotePriceUpdate.
 * setCurrPrice moves the current price into the previous slot before storing the new one. All
 * three price methods share the object's lock, so each sees a whole swap. Identity rests only on
 * the market code, so two instances with different descriptions are equal and hash alike in sets
 * and maps.
 */
package com.zalrilio.quote;

//=============================================================================

/**
 * StreamProductTrading.java
 *
 */
//=============================================================================
public class StreamProductTrading {

  //---------------------------------------------------------------------------

  private int marketCode; //FIELD_MARKET_CODE
  private String qsDescription;

  private QuotePriceUpdate currPrice = null;
  private QuotePriceUpdate prevPrice = null;

  //---------------------------------------------------------------------------

  public StreamProductTrading(int marketCode, String qsDescription) {
    this.marketCode = marketCode;
    this.qsDescription = qsDescription;
  }

  //---------------------------------------------------------------------------
  //currPrice is most updated price,
  //but the set simply replaces it but never check the time of the QuoteDataItem
  public synchronized void setCurrPrice(QuotePriceUpdate currPrice) {
    // Order matters: saving the old current price first makes prevPrice the value just replaced.
    // On the first call, prevPrice becomes null.
    this.prevPrice = this.currPrice;
    this.currPrice = currPrice;
  }

  public synchronized QuotePriceUpdate getCurrPrice() {
    return currPrice;
  }

  //---------------------------------------------------------------------------

  public synchronized QuotePriceUpdate getPrevPrice() {
    return prevPrice;
  }

  //---------------------------------------------------------------------------

  public boolean equals(Object obj) {
    if (obj instanceof StreamProductTrading) {
      if (((StreamProductTrading) obj).marketCode == this.marketCode) {
        return true;
      }
      else {
        return false;
      }
    }
    return false;
  }

  //---------------------------------------------------------------------------

  public int hashCode() {
    // The market code itself is the hash, which keeps hashCode consistent with equals.
    return this.marketCode;
  }

  //---------------------------------------------------------------------------

  public String toString() {
    // Returns the description, which may be null.
    return this.qsDescription;
  }

  //---------------------------------------------------------------------------

  public int getMarketCode() {
    return this.marketCode;
  }

  public String getQSDescription() {
    return this.qsDescription;
  }
}
