/*
 * Extends the client update callbacks with product parameter, daily order, server time and
 * notification-only events. An implementor must provide both interfaces' methods.
 */
package com.zalrilio.trade.listener;

import java.util.ArrayList;
import java.util.Date;

public interface FEClientUpdateListener extends ClientUpdateListener {
    
    void onClientProductParamChanged(ArrayList clientProductParams);
    void onDailyOrderChanged(ArrayList dailyOrders);
    /**
     * Delivers the server time both as a Date and as a long.
     */
    void onServerTimeChanged(Date serverDate, long serverTime);
    void onBranchSettingChanged();
    void onOrderListChanged();
    void onPriceRateUpdateMapChanged();
    void onInitClientUpdateThreadIntervals();
    
    /**
     * Overloads the no-argument onUserSessionInvalid inherited from ClientUpdateListener with a
     * reason code, so both must be implemented.
     */
    void onUserSessionInvalid(int reason);
    
}
