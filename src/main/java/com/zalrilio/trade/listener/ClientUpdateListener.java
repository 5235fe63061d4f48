/*
 * Callback contract for pushed client data changes and connection state. It has one method per
 * data set and one per session or server event. Lists use raw ArrayList, so the compiler does not
 * fix their element types.
 */
package com.zalrilio.trade.listener;

import java.util.ArrayList;

public interface ClientUpdateListener {
    
    void onClientAccountChanged(ArrayList clientAccounts);
    void onOpenPositionChanged(ArrayList oPositions);
    void onClosedPositionChanged(ArrayList cPositions);
    void onLimitOpenChanged(ArrayList lOpenOrders);
    void onLimitSettleChanged(ArrayList lSettleOrders);
    
    void onUserSessionInvalid();
    /**
     * Passes an array of client codes, so one call can report several invalid client sessions at
     * once.
     */
    void onClientSessionInvalid(String[] clientCodes);
    void onAppServerLost();
    void onAppServerResume();
    
}
