/*
 * Callback contract for quote updates and for losing and regaining the quote server, using raw Map
 * and ArrayList types.
 */
package com.zalrilio.trade.listener;

import java.util.ArrayList;
import java.util.Map;

public interface QuoteListener {
    
    void onQuoteChange(Map prices, ArrayList updateList, ArrayList newProductList);
    void onQuoteServerLost();
    void onQuoteServerResumed();
    
}
