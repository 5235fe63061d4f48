package com.zalrilio.quote;

import java.util.ArrayList;
import java.util.Map;

//=============================================================================

/**
 * StreamListener.java
 *
 * Defines call back methods to be implemented.
 * The call back methods are called on stream events such as heart beats,
 * quote data changes, or when the quote server connection is lost or resumed.
 */
//=============================================================================
public interface StreamListener {

  public void onStreamStartReply(boolean connSuccess);

  public void onHeartBeat();

  public void onQuoteDataChange(Map streamedProductPricingMap, ArrayList updateList, ArrayList newProductList);

  public void onQuoteServerLost();

  public void onQuoteServerResumeSuccess();

  public void onInvalidChange(String info);

}
