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

    RequestManager requestManager;

    public TradeManager() {
    }

    public TradeManager(String[] asIPs, int[] asLowPorts, int[] asHighPorts, boolean[] asUseSSLs,
            String[] qsHosts, int[] qsFromPorts, int[] qsToPorts) {

        requestManager = new RequestManager(asIPs, asLowPorts, asHighPorts, asUseSSLs, qsHosts, qsFromPorts,
                qsToPorts);
    }

    public void connectToAppServer() throws FXConnectionException {

        requestManager.connectToAppServer();
    }

    public FXResponse loginUser(String userCode, String password, boolean isCheckSession)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {

        return requestManager.loginUser(userCode, password, isCheckSession);
    }

    public FXResponse loginSTPUser(String loginName, String password, boolean isCheckSession)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {

        return requestManager.loginDealer(loginName, password, isCheckSession, "STP");
    }

    public FXResponse changePassword(String oldPassword, String newPassword)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.changePassword(oldPassword, newPassword);
    }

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

    public FXResponse getAccountBalance(String currencyTo, String currencyFrom)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getAccountBalance(currencyTo, currencyFrom);
    }

    public FXResponse getOpenPositionRecord(String productCode, String accCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getOpenPositionRecord(productCode, accCode);
    }

    public FXResponse getOpenPositionRecord(String accCode, int type, String data)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getOpenPositionRecord(accCode, type, data);
    }

    public FXResponse getLiquidationRecord(String productCode, String accCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getLiquidationRecord(productCode, accCode);
    }

    public FXResponse openMarketOrder(String productCode, BigDecimal quantity, OrderSide type, String accCode,
            String fractionDigit, BigDecimal limitPriceLower, BigDecimal limitPriceUpper, BigDecimal refPrice, int extOrderType, PriceType priceType,
            LimitType limitType)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.openMarketOrder(productCode, quantity, type.getType(), accCode, fractionDigit,
                limitPriceLower, limitPriceUpper, refPrice, extOrderType, priceType.getType(), limitType.getType());
    }

    public FXResponse openMarketOrderMultiple(String productCode, String marketNo, OrderSide type, String data, String lotSizeShift,
            BigDecimal refPrice, BigDecimal rate, BigDecimal deviation, int extOrderType, PriceType priceType, LimitType limitType)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.openMarketOrderMultiple(productCode, marketNo, type.getType(), data, lotSizeShift,
                refPrice, rate, deviation, extOrderType, priceType.getType(), limitType.getType());
    }

    public FXResponse openMarketOrderBO(String productCode, int quantity, int lastTimeSpan, OrderSide type,
            BigDecimal refPrice, BigDecimal rate, String accCode, String fractionDigit, BigDecimal deviation,
            boolean hasPercent, Integer enumStatus, Integer refId, String colorFlag)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.openMarketOrderBO(productCode, quantity, lastTimeSpan, type.getType(), refPrice, rate,
                accCode, fractionDigit, deviation, hasPercent, enumStatus, refId, colorFlag);
    }

    public FXResponse closeMarketOrder(FXOrderOpen orderOpen, BigDecimal quantity, BigDecimal rate, String fractionDigit,
            int extOrderType, PriceType priceType)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.closeMarketOrder(orderOpen, quantity, rate, fractionDigit, extOrderType,
                priceType.getType());
    }

    public FXResponse closeMarketOrderBO(long nid, String productCode, int quantity, int lastTimeSpan,
            OrderSide type, BigDecimal refPrice, BigDecimal rate, String accCode, boolean orderProcessNeeded,
            String fractionDigit, BigDecimal deviation, boolean hasPercent, Integer enumStatus, Integer refId,
            String colorFlag)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.closeMarketOrderBO(nid, productCode, quantity, lastTimeSpan, type.getType(), refPrice,
                rate, accCode, orderProcessNeeded, fractionDigit, deviation, hasPercent, enumStatus, refId, colorFlag);
    }

    public FXResponse getTradingHistoryRecord(String accCode, String data)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getTradingHistoryRecord(accCode, data);
    }

    public FXResponse getTradingHistoryRecordByNID(String accCode, int lastTimeSpan, long lastNID)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getTradingHistoryRecordByNID(accCode, lastTimeSpan, lastNID);
    }

    public FXResponse getLimitOpenRecord()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getLimitOpenRecord();
    }

    public FXResponse getLimitSettleRecord()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getLimitSettleRecord();
    }

    public FXResponse getLimitOpenLog(String accCode, String lastTimeSpan)
            throws MessageException, FXProcessException, FXConnectionException, FXSessionException {

        return requestManager.getLimitOpenLog(accCode, lastTimeSpan);
    }

    public FXResponse getLimitSettleLog(String accCode, String lastTimeSpan)
            throws MessageException, FXProcessException, FXConnectionException, FXSessionException {

        return requestManager.getLimitSettleLog(accCode, lastTimeSpan);
    }

    public FXResponse setLimitOpen(String accCode, String refIDs, OrderSide type, BigDecimal quantity,
            LimitType orderPriceType, BigDecimal orderPrice1, BigDecimal targetPoints, BigDecimal orderPrice2, BigDecimal riskPoints)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.setLimitOpen(accCode, refIDs, type.getType(), quantity, orderPriceType.getType(), orderPrice1, targetPoints, orderPrice2,
                riskPoints);
    }

    public FXResponse setLimitOpenMultiple(String accCode, String productCode, OrderSide type, String refIDs,
            LimitType orderPriceType, BigDecimal orderPrice1, BigDecimal targetPoints, BigDecimal orderPrice2, BigDecimal riskPoints)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {

        return requestManager.setLimitOpenMultiple(accCode, productCode, type.getType(), refIDs, orderPriceType.getType(), orderPrice1,
                targetPoints, orderPrice2, riskPoints);
    }

    public FXResponse amendLimitOpen(FXLimitOrderOpen limitOpenOrder, BigDecimal quantity, LimitType orderPriceType,
            BigDecimal orderPrice1, BigDecimal targetPoints, BigDecimal orderPrice2, BigDecimal riskPoints)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.amendLimitOpen(limitOpenOrder, quantity, orderPriceType.getType(), orderPrice1,
                targetPoints, orderPrice2, riskPoints);
    }

    public FXResponse cancelLimitOpen(FXLimitOrderOpen limitOpenOrder)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.cancelLimitOpen(limitOpenOrder);
    }

    public FXResponse setLimitSettle(FXOrderOpen fxOrder, BigDecimal quantity, LimitType orderPriceType,
            BigDecimal orderPrice1, BigDecimal orderPrice2)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.setLimitSettle(fxOrder, quantity, orderPriceType.getType(), orderPrice1, orderPrice2);
    }

    public FXResponse cancelLimitSettle(FXLimitOrderSettle limitSettleOrder)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.cancelLimitSettle(limitSettleOrder);
    }

    public FXResponse amendLimitSettle(FXLimitOrderSettle limitSettleOrder, BigDecimal quantity,
            LimitType orderPriceType, BigDecimal orderPrice1, BigDecimal orderPrice2)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.amendLimitSettle(limitSettleOrder, quantity, orderPriceType.getType(), orderPrice1,
                orderPrice2);
    }

    public FXResponse activateClient(String password, String allowedProducts)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.activateClient(password, allowedProducts);
    }

    public FXResponse getAllClientInfoList()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getAllClientInfoList();
    }

    public FXResponse deactivateClient(String accCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.deactivateClient(accCode);
    }

    public ArrayList getClientTradableProductList(String accCode)
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        return requestManager.getClientTradableProductList(accCode);
    }

    public Map getLastestQuoteMap(){
    	return requestManager.getLastestQuoteMap();
    }
    
    public List getActivatedClientList(){
    	return requestManager.getActivatedClientList();
    }
    
    public FXResponse getMMModeAllocation(boolean getDownLine)
        throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
    	
    	return requestManager.getMMModeAllocation(getDownLine);
    }
    
    public FXResponse setMMModeAllocation(String productCode, String marketCode, String mmModeList)
        throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

    	return requestManager.setMMModeAllocation(productCode, marketCode, mmModeList);
    }
        
    public void authUser()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        requestManager.authUser();
    }

    public void authSTPUser()
            throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        requestManager.authDealer();
    }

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


    public void setEventLogListener(EventLogListener eventLogListener) {

        requestManager.setEventLogListener(eventLogListener);
    }

    public void addClientUpdateListener(ClientUpdateListener clientUpdateListener) {

        requestManager.addClientUpdateListener(clientUpdateListener);
    }

    public void removeClientUpdateListener(ClientUpdateListener clientUpdateListener) {

        requestManager.removeClientUpdateListener(clientUpdateListener);
    }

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

    public BigDecimal getTodayTotalNecessaryMargin(String productCode) {

        return requestManager.getTodayTotalNecessaryMargin(productCode);
    }

    /**
     * @return the controlManager
     */
    public ControlManager getControlManager() {

        return requestManager.getControlManager();
    }

}
