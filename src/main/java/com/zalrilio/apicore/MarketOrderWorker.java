package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NResultSet;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * This class provides order operation for Open/Close Market Order.
 *
 */
public class MarketOrderWorker
{
  /**
   * Opens one market order and logs the reply at level 1. The field layout comes from
   * buildOpenMarketOrderCommand.
   */
  public static NResultSet openMarketOrder(ControlManager cm,
    String sessionID, boolean isAgent, String clientCode, int branchCode, 
    int marketCode, int side, BigDecimal quantity,
    BigDecimal onePipMeans, int leverage, BigDecimal stopLoss,
    BigDecimal takeProfit, String clientMessage, 
    int qtyType, int triggerStop, int autoSLTP)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(buildOpenMarketOrderCommand(
        sessionID,
        isAgent,
        clientCode, 
        branchCode, 
        marketCode,
        side, 
        quantity,
        onePipMeans,
        leverage,
        stopLoss,
        takeProfit,
        clientMessage, 
        qtyType,
        triggerStop, 
        autoSLTP)));
    cm.onEventLog(1, "Open Market Order " + result);
    return result;
  }

  /**
   * Opens a market order with an AOR/OR relationship. Quantity, stop loss and take profit must not
   * be null. Zero or negative values, and a leverage of 0 or less, are sent as null.
   */
  public static NResultSet openMarketOrderMultiple(ControlManager cm,
    String sessionID, boolean isAgent, String clientCode, int branchCode, 
    int marketCode, int side, String aorOrRelationship, BigDecimal quantity, int leverage,
    BigDecimal stopLoss, BigDecimal takeProfit, String clientMessage, 
    int autoSLTP, int qtyType)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    //Account ID
    //isDemo
    //Instrument
    //Side
    //OrderType
    //isImmediate
    //Mode
    //AOR / OR
    //Quantity
    //Leverage
    //fStopLoss
    //fTakeProfit
    //ClientMessage
    //Reference Price String
    //Slippage
    //Ask Price
    //OR Group
    //up to Client Constant nAutoSLTP
    CommandBuilder cb = new CommandBuilder("OPEN_MARKET_ORDER_MULTIPLE", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(clientCode);
    cb.add(branchCode);
    cb.add(marketCode);
    // This command always sends the immediate flag as true. No caller can request a non-immediate
    // order here.
    cb.add(true); //Immediate Order
    cb.add(side);
    cb.add(aorOrRelationship);
    cb.add(quantity.signum() <= 0 ? null : quantity);
    cb.add(leverage <= 0 ? null : new Integer(leverage));
    cb.add(stopLoss.signum() <= 0 ? null : stopLoss);
    cb.add(takeProfit.signum() <= 0 ? null : takeProfit);
    cb.add(clientMessage);
    // These four fields are always sent as null. They still take their place in the positional
    // list, so the fields after them line up.
    cb.add((String)null); //Reference Price String
    cb.add((BigDecimal)null); //Slippage
    cb.add((BigDecimal)null); //Ask Price
    cb.add((String)null); //OR Group 
    // Here autoSLTP comes before qtyType. This is the reverse of the single-order builder's
    // relative order.
    cb.add(autoSLTP);
    cb.add(qtyType);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    cm.onEventLog(1, "Open Market Order Multiple " + result);
    return result;
  }

  /**
   * Builds the OPEN_MARKET_ORDER request. Quantity is sent as given. onePipMeans, stop loss and
   * take profit must not be null, and any value of zero or less becomes null.
   */
  private static CommandBuilder buildOpenMarketOrderCommand(String sessionID, boolean isAgent, String clientCode, int branchCode, 
    int marketCode, int side, BigDecimal quantity,
    BigDecimal onePipMeans, int leverage, BigDecimal stopLoss,
    BigDecimal takeProfit, String clientMessage, 
    int qtyType, int triggerStop, int autoSLTP)
    throws MessageException
  {
    //Account ID
    //isDemo
    //Instrument
    //Side
    //OrderType
    //isImmediate
    //Mode
    //Quantity
    //OnePipMeans
    //Leverage
    //fStopLoss
    //fTakeProfit
    //ClientMessage
    //up to Client Constant nAutoSLTP
    CommandBuilder cb = new CommandBuilder("OPEN_MARKET_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(clientCode);
    cb.add(branchCode);
    cb.add(marketCode);
    cb.add(true); //Immediate Order
    cb.add(side);
    cb.add(quantity);
    cb.add(onePipMeans.signum() <= 0 ? null : onePipMeans);
    cb.add(leverage <= 0 ? null : new Integer(leverage));
    cb.add(stopLoss.signum() <= 0 ? null : stopLoss);
    cb.add(takeProfit.signum() <= 0 ? null : takeProfit);
    cb.add(clientMessage);
    // Only -1 means "no quantity type" and is sent as null. Other negative values are sent
    // unchanged.
    if (qtyType == -1) {
      cb.add((Integer)null);
    } else {
      cb.add(qtyType);
    }
    cb.add((String)null); //Reference Price String
    cb.add((BigDecimal)null); //Slippage
    cb.add((BigDecimal)null); //Ask Price
    cb.add((String)null); //OR Group 
    cb.add(triggerStop);
    cb.add(autoSLTP);
    return cb;
  }

  /**
   * Opens a market order in the BO form. Here the price level, stop loss and take profit may be
   * null: a null, zero or negative value is sent as null.
   */
  public static NResultSet openMarketOrderBO(ControlManager cm, String sessionID,
      String clientCode,  int marketCode,
      int side, int mode, BigDecimal quantity,
      BigDecimal priceLevel, String clientRef, Long expiryTime,
      boolean isBestEffort, String sourceOrder,
      BigDecimal stopLoss, BigDecimal takeProfit, boolean isAligned,
      Integer providerFlag, Integer algoType, String algoData)
     throws FXSessionException, FXConnectionException, FXProcessException, MessageException
   {
     //Account ID
     //Instrument
     //Side
     //QuantityType
     //PricingMode
     //Quantity
     //PriceLevel
     //ClientRef
     //ExpiryTime
     //SettleTime
     //IsBestEffort
     //Memo
     //StopLossInPips
     //TakeProfitInPips
     //IsAligned
     //ProviderID
     //AlgoType
     //AlgoData
     CommandBuilder cb = new CommandBuilder("OPEN_MARKET_ORDER_BO", ModelConst.BinaryCmd.RETURN_RESULTSET);
     cb.add(sessionID);
     cb.add(clientCode);
     cb.add(marketCode);
     cb.add(side);
     cb.add(mode);
     cb.add(quantity);
     if (priceLevel != null && priceLevel.signum() > 0) {
       cb.add(priceLevel);
     } else {
       cb.add((BigDecimal)null);
     }
     cb.add(clientRef);
     // The two null fields hold the ExpiryTime and SettleTime slots. The caller's expiryTime is
     // sent in the slot after them.
     cb.add((Timestamp)null);//ExpiryTime not support
     cb.add((Long)null);//SettleTime not support
     cb.add(expiryTime);
     cb.add(isBestEffort);
     cb.add(sourceOrder);
     if (stopLoss != null && stopLoss.signum() > 0) {
       cb.add(stopLoss);
     } else {
       cb.add((BigDecimal)null);
     }
     if (takeProfit != null && takeProfit.signum() > 0) {
       cb.add(takeProfit);
     } else {
       cb.add((BigDecimal)null);
     }
     cb.add(isAligned);
     cb.add(providerFlag);
     cb.add(algoType);
     cb.add(algoData);
     NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
     cm.onEventLog(1, "Open Market Order BO " + result);
     return result;
   }

  /**
   * Closes (settles) a market order. onePipMeans must not be null, and a zero or negative value is
   * sent as null. The immediate flag is always true.
   */
  public static NResultSet settleMarketOrder(ControlManager cm, String sessionID,
    boolean isAgent, long orderNo, String clientCode, int branchCode, int marketCode,
    int side, BigDecimal quantity, BigDecimal onePipMeans, boolean isStop,
    String relationship, String aorGroup, String clientMessage, 
    int qtyType, int triggerStop)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    //Account ID
    //isDemo
    //nOrderLNo
    //Instrument
    //Side
    //OrderType
    //isImmediate
    //Mode
    //Quantity
    //OnePipMeans
    //bIsStop
    //OR Parent Order
    //AOR / OR
    //ClientMessage
    //Reference Price String
    //QuantityType
    //fTriggerStop
    CommandBuilder cb = new CommandBuilder("SETTLE_MARKET_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(orderNo);
    cb.add(clientCode);
    cb.add(branchCode);
    cb.add(marketCode);
    cb.add(true);//Immediate
    cb.add(side);
    cb.add(quantity);
    if (onePipMeans.signum() <= 0) {
      cb.add((BigDecimal)null);
    } else {
      cb.add(onePipMeans);
    }
    cb.add(isStop);
    cb.add(relationship);//OR/Parent Order
    cb.add(aorGroup);//AOR/OR Group
    cb.add(clientMessage);
    cb.add((String)null); //Reference Price String
    cb.add(qtyType);
    cb.add(triggerStop);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    cm.onEventLog(1, "Close Market Order " + result);
    return result;
  }

  /**
   * Settles an order in the BO form. A null, zero or negative price level is sent as null. The
   * stop loss is passed through unchecked, so null stays null and zero is sent as zero.
   */
  public static NResultSet settleMarketOrderBO(ControlManager cm, String sessionID,
      long orderNo,  String clientCode, int marketCode,
      int side, int mode, BigDecimal quantity, BigDecimal priceLevel,
      String clientRef, boolean isBestEffort, Long parentOrderNo,
      int requestID, String sourceOrder, BigDecimal stopLoss,
      boolean isAligned, Integer providerFlag, Integer algoType, String algoData)
     throws FXSessionException, FXConnectionException, FXProcessException, MessageException
   {
     //Account ID
     //OrderNo
     //Instrument
     //Side
     //QuantityType
     //PricingMode
     //Quantity
     //PriceLevel
     //ClientRef
     //ExpiryTime
     //SettleTime
     //IsBestEffort
     //ParentOrderNo
     //RequestID
     //Memo
     //StopLossInPips
     //bIsAligned
     //ProviderFlag
     //AFXAlgoType
     //AlgoData

     CommandBuilder cb = new CommandBuilder("SETTLE_MARKET_ORDER_BO", ModelConst.BinaryCmd.RETURN_RESULTSET);
     cb.add(sessionID);
     cb.add(orderNo);
     cb.add(clientCode);
     cb.add(marketCode);
     cb.add(side);
     cb.add(mode);
     cb.add(quantity);
     if (priceLevel != null && priceLevel.signum() > 0) {
       cb.add(priceLevel);
     } else {
       cb.add((BigDecimal)null);
     }
     cb.add(clientRef);
     // ExpiryTime and SettleTime are always null but keep their slots, so the fields that follow
     // stay aligned.
     cb.add((Timestamp)null);//ExpiryTime not support
     cb.add((Long)null);//SettleTime not support
     cb.add(isBestEffort);
     cb.add(parentOrderNo);
     cb.add(requestID);
     cb.add(sourceOrder);
     cb.add(stopLoss);
     cb.add(isAligned);
     cb.add(providerFlag);
     cb.add(algoType);
     cb.add(algoData);

     NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
     cm.onEventLog(1, "Close Market Order BO " + result);
     return result;
   }

  /**
   *
   * @param cm ControlManager
   * @param sessionID String
   * @param isAgent boolean
   * @param quantityType int
   * @param clientCode String
   * @param qty int
   * @param rate1 BigDecimal
   * @param rate2 BigDecimal
   * @param refCurrency1 String
   * @param refCurrency2 String
   * @param refCurrency3 String
   * @param refCurrency4 String
   * @param refCurrency5 String
   * @return NResultSet
   * @throws FXProcessException
   * @throws FXConnectionException
   * @throws FXSessionException
   * @throws MessageException
   */
  public static NResultSet combineHedgeSettleOrder(ControlManager cm,
    String sessionID, boolean isAgent, int quantityType, String clientCode, 
    int qty, BigDecimal rate1, BigDecimal rate2, 
    String refCurrency1, String refCurrency2, String refCurrency3, String refCurrency4, String refCurrency5)
    throws FXProcessException, FXConnectionException, FXSessionException, MessageException
  {
    // Sends every argument in the order given, with no null mapping. Unused reference currencies
    // are passed in by the caller as it chooses.
    CommandBuilder cb = new CommandBuilder("COMBINE_HEDGE_SETTLE_MARKET_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(quantityType);
    cb.add(clientCode);
    cb.add(qty);
    cb.add(rate1);
    cb.add(rate2);
    cb.add(refCurrency1);
    cb.add(refCurrency2);
    cb.add(refCurrency3);
    cb.add(refCurrency4);
    cb.add(refCurrency5);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    cm.onEventLog(1, "Combine Hedge Settle Market Order " + result);
    return result;
  }
}
