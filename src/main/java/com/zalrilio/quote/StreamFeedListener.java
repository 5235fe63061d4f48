package com.zalrilio.quote;

import java.util.ArrayList;

//=============================================================================

/**
 * StreamFeedListener.java
 *
 * Defines call back methods to be implemented.
 * The call back methods are called when a product, a status or a quote changed.
 */
//=============================================================================
public interface StreamFeedListener {

  /**
   * Call back method when a product updated
   * @param   addedList     List of products added
   * @param   removedList   List of products removed
   */
  public void onFeedProductChange(ArrayList addedList, ArrayList removedList);

  /**
   * Call back method when a status changed
   * @param   statusChangeList     List of items that have status changed
   */
  public void onFeedStatusChange(ArrayList statusChangeList);

  /**
   * Call back method when a quote changed
   * @param   productIDsWithNewPrice  List of products with new quote price
   * @param   dataList List of price updates
   */
  public void onFeedQuoteChange(long timestamp, ArrayList productIDsWithNewPrice, ArrayList dataList);

}
