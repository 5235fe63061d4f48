/*
 * Each public method other than the constructors forwards its arguments to one RequestManager and
 * hands back what it returns, so this class adds no logic beyond turning OrderSide, PriceType and
 * LimitType arguments into the int codes from their getType(). The seven-array constructor builds
 * that RequestManager. The no-argument constructor leaves it null, and because the field has
 * package access, same-package code must assign it before any other method runs, or the call fails
 * with NullPointerException. No exception is caught here: everything RequestManager throws reaches
 * the caller unchanged.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.msg.MessageException;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitType;
import com.zalrilio.trade.OrderSide;
import com.zalrilio.trade.PriceType;
import com.zalrilio.trade.listener.ClientUpdateListener;
import com.zalrilio.trade.listener.EventLogListener;
import com.zalrilio.trade.listener.QuoteListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TradeManager {

    /**
     * The only state in this class. It is package-private and not final, so it can be replaced
     * after construction, and every method reads it again on each call.
     */
    RequestManager requestManager;

    public TradeManager() {
    }

    /**
     * The seven arrays go to RequestManager untouched and in the same order. No length or null
     * checks are made here, so any mismatch among the as* arrays or among the qs* arrays is left
     * to RequestManager.
     */
    public TradeManager(String[] asIPs, int[] asLowPorts, int[] asHighPorts, boolean[] asUseSSLs,
            String[] qsHosts, int[] qsFromPorts, int[] qsToPorts) {

        requestManager = new RequestManager(asIPs, asLowPorts, asHighPorts, asUseSSLs, qsHosts, qsFromPorts,
                qsToPorts);
    }

    /**
     * Returns nothing; a failed connection is reported only by throwing FXConnectionException.
     */
    public void connectToAppServer() throws FXConnectionException {

        requestManager.connectToAppServer();
    }

    /**
     * Unlike most methods here it also declares plain Exception, so callers must catch or rethrow
     * Exception and not only the FX and message exceptions.
     */
    public FXResponse loginUser(String userCode, String password, boolean isCheckSession)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {

        return requestManager.loginUser(userCode, password, isCheckSession);
    }

    /**
     * Logs in through RequestManager's loginDealer rather than loginUser, always passing the
     * literal "STP" as the fourth argument; logoutSTPUser and authSTPUser likewise call the dealer
     * variants.
     */
    public FXResponse loginSTPUser(String loginName, String password, boolean isCheckSession)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {

        return requestManager.loginDealer(loginName, password, isCheckSession, "STP");
    }

    public FXResponse changePassword(String oldPassword, String newPassword)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.changePassword(oldPassword, newPassword);
    }

    /**
     * Forwards to RequestManager.changeServicePassword, not to changePassword.
     */
    public FXResponse changeServicePassword(String oldPassword, String newPassword)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.changeServicePassword(oldPassword, newPassword);
    }

    public FXResponse logoutUser()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.logoutUser();
    }

    public FXResponse logoutSTPUser()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.logoutDealer();
    }

    /**
     * date is a String passed through unparsed, so its format is whatever RequestManager expects;
     * the same holds for every date parameter in this class.
     */
    public FXResponse getAccountBalance(String clientCode, String date)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getAccountBalance(clientCode, date);
    }

    public FXResponse getOpenPositionRecord(String clientCode, String date)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getOpenPositionRecord(clientCode, date);
    }

    /**
     * Overload that adds clientBranchCode; the two-argument form calls RequestManager's
     * two-argument overload rather than this one with a default branch.
     */
    public FXResponse getOpenPositionRecord(String clientCode, int clientBranchCode, String date)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getOpenPositionRecord(clientCode, clientBranchCode, date);
    }

    public FXResponse getLiquidationRecord(String clientCode, String date)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getLiquidationRecord(clientCode, date);
    }

    /**
     * Each enum becomes its int code through getType() before forwarding, so a null type,
     * priceType or limitType throws NullPointerException here, before any request is made; null
     * BigDecimals pass through unchanged.
     */
    public FXResponse openMarketOrder(String productCode, BigDecimal quantity, OrderSide type, String accCode,
            String comment, BigDecimal limitPriceLower, BigDecimal limitPriceUpper, BigDecimal refPrice, int extOrderType, PriceType priceType,
            LimitType limitType)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.openMarketOrder(productCode, quantity, type.getType(), accCode, comment,
                limitPriceLower, limitPriceUpper, refPrice, extOrderType, priceType.getType(), limitType.getType());
    }

    /**
     * clientCodes is a single String forwarded as is, next to a separate clientCode. Here quantity
     * comes after comment, unlike openMarketOrder, and that argument order is kept exactly when
     * forwarding.
     */
    public FXResponse openMarketOrderMultiple(String productCode, String clientCodes, OrderSide type, String clientCode, String comment,
            BigDecimal quantity, BigDecimal stopLoss, BigDecimal takeProfitLimit, int extOrderType, PriceType priceType, LimitType limitType)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.openMarketOrderMultiple(productCode, clientCodes, type.getType(), clientCode, comment,
                quantity, stopLoss, takeProfitLimit, extOrderType, priceType.getType(), limitType.getType());
    }

    /**
     * Takes both an int side and an OrderSide type. Only type is converted with getType(); side,
     * the nullable Integers enumStatus and refId, and the other values are forwarded unchanged.
     */
    public FXResponse openMarketOrderBO(String clientCode, int marketCode, int side, OrderSide type,
            BigDecimal quantity, BigDecimal rate, String comment, String clientOrderID, BigDecimal deviation,
            boolean hasPercent, Integer enumStatus, Integer refId, String colorFlag)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.openMarketOrderBO(clientCode, marketCode, side, type.getType(), quantity, rate,
                comment, clientOrderID, deviation, hasPercent, enumStatus, refId, colorFlag);
    }

    /**
     * Identifies the position by the FXOrderOpen object rather than a code. Only priceType is
     * converted, and close takes no LimitType.
     */
    public FXResponse closeMarketOrder(FXOrderOpen orderOpen, BigDecimal quantity, BigDecimal rate, String comment,
            int extOrderType, PriceType priceType)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.closeMarketOrder(orderOpen, quantity, rate, comment, extOrderType,
                priceType.getType());
    }

    /**
     * Identifies the order by nid instead of an FXOrderOpen; orderProcessNeeded and the remaining
     * flags go through unchanged once type becomes its int code.
     */
    public FXResponse closeMarketOrderBO(long nid, String clientCode, int marketCode, int side,
            OrderSide type, BigDecimal quantity, BigDecimal rate, String comment, boolean orderProcessNeeded,
            String clientOrderID, BigDecimal deviation, boolean hasPercent, Integer enumStatus, Integer refId,
            String colorFlag)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.closeMarketOrderBO(nid, clientCode, marketCode, side, type.getType(), quantity,
                rate, comment, orderProcessNeeded, clientOrderID, deviation, hasPercent, enumStatus, refId, colorFlag);
    }

    public FXResponse getTradingHistoryRecord(String accCode, String date)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getTradingHistoryRecord(accCode, date);
    }

    /**
     * Takes an int branchCode and the long lastNID instead of a date.
     */
    public FXResponse getTradingHistoryRecordByNID(String accCode, int branchCode, long lastNID)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getTradingHistoryRecordByNID(accCode, branchCode, lastNID);
    }

    /**
     * Takes no arguments, unlike getLimitOpenLog, which takes accCode and date, so which records
     * come back is left entirely to RequestManager.
     */
    public FXResponse getLimitOpenRecord()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getLimitOpenRecord();
    }

    public FXResponse getLimitSettleRecord()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getLimitSettleRecord();
    }

    public FXResponse getLimitOpenLog(String accCode, String date)
            throws MessageException, FXProcessException, FXConnectionException, FXSessionException {

        return requestManager.getLimitOpenLog(accCode, date);
    }

    public FXResponse getLimitSettleLog(String accCode, String date)
            throws MessageException, FXProcessException, FXConnectionException, FXSessionException {

        return requestManager.getLimitSettleLog(accCode, date);
    }

    /**
     * type and limitType become int codes via getType(); orderPrice2 and riskPoints are forwarded
     * alongside the stop-loss and take-profit limits without checks here.
     */
    public FXResponse setLimitOpen(String accCode, String productCode, OrderSide type, BigDecimal orderPrice,
            LimitType limitType, BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal orderPrice2, BigDecimal riskPoints)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.setLimitOpen(accCode, productCode, type.getType(), orderPrice, limitType.getType(), stopLossLimit, takeProfitLimit, orderPrice2,
                riskPoints);
    }

    /**
     * Several clients are given in one String and the prices as a String, not a BigDecimal. This
     * is the only method here whose throws clause names IOException.
     */
    public FXResponse setLimitOpenMultiple(String clientCodes, String productCode, OrderSide type, String prices,
            LimitType limitType, BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal orderPrice2, BigDecimal riskPoints)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {

        return requestManager.setLimitOpenMultiple(clientCodes, productCode, type.getType(), prices, limitType.getType(), stopLossLimit,
                takeProfitLimit, orderPrice2, riskPoints);
    }

    /**
     * Works on an existing order given as an FXLimitOrderOpen, the same type cancelLimitOpen
     * takes.
     */
    public FXResponse amendLimitOpen(FXLimitOrderOpen limitOpenOrder, BigDecimal newLimitPrice, LimitType limitType,
            BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal orderPrice2, BigDecimal riskPoints)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.amendLimitOpen(limitOpenOrder, newLimitPrice, limitType.getType(), stopLossLimit,
                takeProfitLimit, orderPrice2, riskPoints);
    }

    public FXResponse cancelLimitOpen(FXLimitOrderOpen limitOpenOrder)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.cancelLimitOpen(limitOpenOrder);
    }

    /**
     * Takes an FXOrderOpen, whereas amendLimitSettle and cancelLimitSettle take an
     * FXLimitOrderSettle.
     */
    public FXResponse setLimitSettle(FXOrderOpen fxOrder, BigDecimal newLimitPrice, LimitType limitType,
            BigDecimal stopLossLimit, BigDecimal takeProfitLimit)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.setLimitSettle(fxOrder, newLimitPrice, limitType.getType(), stopLossLimit, takeProfitLimit);
    }

    public FXResponse cancelLimitSettle(FXLimitOrderSettle limitSettleOrder)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.cancelLimitSettle(limitSettleOrder);
    }

    public FXResponse amendLimitSettle(FXLimitOrderSettle limitSettleOrder, BigDecimal newLimitPrice,
            LimitType limitType, BigDecimal stopLossLimit, BigDecimal takeProfitLimit)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.amendLimitSettle(limitSettleOrder, newLimitPrice, limitType.getType(), stopLossLimit,
                takeProfitLimit);
    }

    public FXResponse activateClient(String clientCode, String clientPassword)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.activateClient(clientCode, clientPassword);
    }

    public FXResponse getAllClientInfoList()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getAllClientInfoList();
    }

    public FXResponse deactivateClient(String accCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.deactivateClient(accCode);
    }

    /**
     * Returns RequestManager's raw ArrayList as is, so element types are not checked at compile
     * time.
     */
    public ArrayList getClientTradableProductList(String accCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getClientTradableProductList(accCode);
    }

    /**
     * Raw Map and List getters that declare no checked exceptions and return whatever
     * RequestManager gives back.
     */
    public Map getLastestQuoteMap(){
    	return requestManager.getLastestQuoteMap();
    }
    
    public List getActivatedClientList(){
    	return requestManager.getActivatedClientList();
    }
    
    /**
     * getDownLine is forwarded as given. The setter below passes pammType and modeAllocation as
     * plain Strings.
     */
    public FXResponse getMMModeAllocation(boolean getDownLine)
        throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
    	
    	return requestManager.getMMModeAllocation(getDownLine);
    }
    
    public FXResponse setMMModeAllocation(String clientCode, String pammType, String modeAllocation)
        throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

    	return requestManager.setMMModeAllocation(clientCode, pammType, modeAllocation);
    }
        
    /**
     * Returns nothing, so an authentication failure can only show up as one of the declared
     * exceptions.
     */
    public void authUser()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        requestManager.authUser();
    }

    /**
     * Dealer variant of authUser, matching loginSTPUser and logoutSTPUser.
     */
    public void authSTPUser()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        requestManager.authDealer();
    }

    /**
     * Starting and registering are separate calls: this one forwards startClientUpdateListener,
     * while addClientUpdateListener registers receivers.
     */
    public void startClientUpdateListener() {

        requestManager.startClientUpdateListener();
    }

    public void startQuoteUpdateListener() {

        requestManager.startQuoteUpdateListener();
    }

    public void addQuoteListener(QuoteListener quoteListener) {

        requestManager.addQuoteListener(quoteListener);
    }

    public void removeQuoteListener(QuoteListener quoteListener) {

        requestManager.removeQuoteListener(quoteListener);
    }


    /**
     * Forwards to setEventLogListener. Unlike quote and client update listeners, this one has no
     * matching remove method here.
     */
    public void setEventLogListener(EventLogListener eventLogListener) {

        requestManager.setEventLogListener(eventLogListener);
    }

    public void addClientUpdateListener(ClientUpdateListener clientUpdateListener) {

        requestManager.addClientUpdateListener(clientUpdateListener);
    }

    public void removeClientUpdateListener(ClientUpdateListener clientUpdateListener) {

        requestManager.removeClientUpdateListener(clientUpdateListener);
    }

    /**
     * The AS and QS auto-reconnect flags are set and read separately, and each getter returns
     * RequestManager's current value.
     */
    public void setASAutoReconnect(boolean autoReconnect) {

        requestManager.setASAutoReconnect(autoReconnect);
    }

    public void setQSAutoReconnect(boolean autoReconnect) {

        requestManager.setQSAutoReconnect(autoReconnect);
    }

    public boolean getASAutoReconnect() {

        return requestManager.getASAutoReconnect();
    }

    public boolean getQSAutoReconnect() {

        return requestManager.getQSAutoReconnect();
    }

    /**
     * Returns a BigDecimal directly rather than an FXResponse and declares no checked exceptions.
     */
    public BigDecimal getTodayTotalNecessaryMargin(String clientCode) {

        return requestManager.getTodayTotalNecessaryMargin(clientCode);
    }

    /**
     * @return the controlManager
     */
    public ControlManager getControlManager() {

        // TradeManager keeps no ControlManager of its own; it returns the one RequestManager gives
        // back.
        return requestManager.getControlManager();
    }

}
