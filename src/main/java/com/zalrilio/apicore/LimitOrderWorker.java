package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * This class provides trading operation for Limit and Stop.
 *
 */
public class LimitOrderWorker
{
  /**
   * Builds the SET_LIMIT_OPEN_ORDER_SLTP request. Fields are positional, so the add order must
   * match the list above it. None of the four BigDecimal arguments may be null, because each is
   * compared with zero.
   */
  private static CommandBuilder buildSetLimitOpenSLTPCommand(String sessionID, boolean isAgent, long orderLNo,
      String clientCode,
      int branchCode, int marketCode, int side, BigDecimal price, int validityType,
      BigDecimal stopLoss, BigDecimal takeProfit, BigDecimal triggerSL, BigDecimal triggerTP)
      throws MessageException
  {
    //Account ID
    //isDemo
    //nOrderLNo
    //Instrument
    //Side
    //OrderType
    //Mode
    //Price
    //Expiry
    //fStopLoss
    //fTakeProfit
    //bTriggerStopLoss
    //bTriggerTakeProfit
    CommandBuilder builder = new CommandBuilder("SET_LIMIT_OPEN_ORDER_SLTP", ModelConst.BinaryCmd.RETURN_RESULTSET);
    builder.add(sessionID);
    builder.add(isAgent);
    // A negative order number is sent as a null field instead of the number, for example -1
    // becomes null.
    if (orderLNo < 0) {
      builder.add((Integer)null);
    } else {
      builder.add(orderLNo);
    }
    builder.add(clientCode);
    builder.add(branchCode);
    builder.add(marketCode);
    builder.add(side);
    builder.add(price);

    // Map the validity type to the server's expiry code
    switch (validityType) {
      case 1: builder.add(WorkerConstant.ORDER_TYPE_LIMIT_DAILY); break;
      case 2: builder.add(WorkerConstant.ORDER_TYPE_LIMIT_GTF); break;
      case 3: builder.add(WorkerConstant.ORDER_TYPE_LIMIT_GTC); break;
      default: builder.add(WorkerConstant.ORDER_TYPE_LIMIT_DAILY); break;
    }
    // A zero or negative stop loss, take profit or trigger is sent as null. For example 0.00 and
    // -5 both go out as null, while 0.0001 is sent as given.
    builder.add(stopLoss.compareTo(BigDecimal.ZERO) <= 0 ? null : stopLoss);
    builder.add(takeProfit.compareTo(BigDecimal.ZERO) <= 0 ? null : takeProfit);
    builder.add(triggerSL.compareTo(BigDecimal.ZERO) <= 0 ? null : triggerSL);
    builder.add(triggerTP.compareTo(BigDecimal.ZERO) <= 0 ? null : triggerTP);
    return builder;
  }

  /**
   * Sends one limit open order with its stop-loss and take-profit settings and waits for the
   * reply. The result is always logged at level 1, whatever the debug setting.
   */
  public static NResultSet setLimitOpenWithSLTPEx(ControlManager cm, String sessionID, boolean isAgent, long orderLNo,
      String clientCode, int branchCode, int marketCode, int side, BigDecimal price, int validityType,
      BigDecimal stopLoss, BigDecimal takeProfit, BigDecimal triggerSL, BigDecimal triggerTP)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    NResultSet result = ModelHelper.getNResultSetResult(
        cm.sendRequestReply(
            buildSetLimitOpenSLTPCommand(sessionID, isAgent, orderLNo, clientCode, branchCode, marketCode, side, price,
                validityType, stopLoss, takeProfit, triggerSL, triggerTP)));
    cm.onEventLog(1, "Set Limit Open " + result);
    return result;
  }

  /**
   * Places one limit order per client in a single batch. Client codes and prices are both split
   * on ';' and paired by position. "A;B" with "1.1;1.2" gives A at 1.1 and B at 1.2. The price
   * list must have at least as many entries as the client code list. Every entry must parse as a
   * BigDecimal.
   */
  public static LinkedHashMap setLimitOpenWithSLTPExMultiple(ControlManager cm, String sessionID, boolean isAgent, long orderLNo,
      String clientCodes, int branchCode, int marketCode, int side, String price, int validityType,
      BigDecimal stopLoss, BigDecimal takeProfit, BigDecimal triggerSL, BigDecimal triggerTP)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException
  {
    String[] codes = clientCodes.split(";");
    String[] prices = price.split(";");
    LinkedHashMap requestMap = new LinkedHashMap();
    for (int idx = 0; idx < codes.length; idx++) {
      String clientCode = codes[idx];
      // Each client gets the same order number, branch, market, side, validity and SL/TP values.
      // Only the price differs.
      CommandBuilder cb = buildSetLimitOpenSLTPCommand(sessionID, isAgent, orderLNo, clientCode, branchCode, marketCode, side,
          new BigDecimal(prices[idx]), validityType, stopLoss, takeProfit, triggerSL, triggerTP);
      // A repeated client code overwrites the earlier request under the same key. Only one order
      // per client code is built.
      requestMap.put(clientCode, cb);
    }
    LinkedHashMap result = MiscellaneousWorker.sendLinkedHashMapRequest(cm, requestMap);
    LinkedHashMap successLHM = new LinkedHashMap();
    // Every reply is converted and keyed by the string form of its key. The map keeps insertion
    // order, so results stay in the order of the reply map.
    for (Iterator iter = result.keySet().iterator(); iter.hasNext(); ) {
      Object orderNo = iter.next();
      GMessage gMsg = (GMessage)result.get(orderNo);
      NResultSet res = ModelHelper.getNResultSetResult(gMsg);
      successLHM.put(orderNo.toString(), res);
    }
    cm.onEventLog(1, "Set Limit Open Multiple ");
    return successLHM;
  }

  /**
   * Cancels a limit open order. The order number is always sent as given, even when negative,
   * unlike the set call. Returns the server's integer result.
   */
  public static int cancelLimitOpen(ControlManager cm, String sessionID, boolean isAgent, long orderLNo,
      String clientCode, int branchCode)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("CANCEL_LIMIT_OPEN_ORDER", ModelConst.BinaryCmd.RETURN_INTEGER);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(orderLNo);
    cb.add(clientCode);
    cb.add(branchCode);
    int result = ModelHelper.getIntResult(cm.sendRequestReply(cb));
    cm.onEventLog(1, "Cancel Limit Open " + result);
    return result;
  }

  /**
   * Sets a limit or stop settle order against an existing position. A negative limit settle ID
   * is sent as null. Stop loss and take profit must not be null, and zero or negative values are
   * sent as null.
   */
  public static NResultSet setLimitSettleEx(ControlManager cm, String sessionID, boolean isAgent, long orderLNo,
      int limitSettleID,
      String clientCode, int branchCode, int marketCode, int side, BigDecimal price, int validityType,
      BigDecimal stopLoss, BigDecimal takeProfit)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    //Account ID
    //isDemo
    //nOrderLNo
    //nOrderStatRefLNo
    //Instrument
    //Side
    //OrderType
    //Mode
    //Price
    //Expiry
    //fStopLoss
    //fTakeProfit
    CommandBuilder cb = new CommandBuilder("SET_LIMIT_SETTLE_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(orderLNo);
    if (limitSettleID < 0) {
      cb.add((Integer)null);
    } else {
      cb.add(limitSettleID);
    }
    
    cb.add(clientCode);
    cb.add(branchCode);
    cb.add(marketCode);
    cb.add(side);
    cb.add(price);
    // Uses the same validity-to-expiry mapping as the limit open command, with daily as the default.
    switch (validityType) {
      case 1: cb.add(WorkerConstant.ORDER_TYPE_LIMIT_DAILY); break;
      case 2: cb.add(WorkerConstant.ORDER_TYPE_LIMIT_GTF); break;
      case 3: cb.add(WorkerConstant.ORDER_TYPE_LIMIT_GTC); break;
      default: cb.add(WorkerConstant.ORDER_TYPE_LIMIT_DAILY); break;
    }
    cb.add(stopLoss.signum() <= 0 ? null : stopLoss);
    cb.add(takeProfit.signum() <= 0 ? null : takeProfit);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    cm.onEventLog(1, "Set Limit Settle " + result);
    return result;
  }

  /**
   * Cancels a settle order. Both order references are sent as given, with no null mapping.
   */
  public static int cancelLimitStop(ControlManager cm, String sessionID, boolean isAgent, long orderLNo,
      int limitSettleID, String clientCode, int branchCode)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("CANCEL_LIMIT_SETTLE_ORDER", ModelConst.BinaryCmd.RETURN_INTEGER);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(orderLNo);
    cb.add(limitSettleID);
    cb.add(clientCode);
    cb.add(branchCode);
    int result = ModelHelper.getIntResult(cm.sendRequestReply(cb));
    cm.onEventLog(1, "Cancel Limit Settle " + result);
    return result;
  }

  public static NResultSet getLimitOpenRecord(ControlManager cm, String sessionID, boolean isAgent)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("GET_LIMIT_OPEN_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    // The result is only logged, at level 0, when debug is enabled. This avoids building the
    // result string for every query.
    if (cm.isDebugEnabled()) {
      cm.onEventLog(0, "Get Limit Open " + result);
    }
    return result;
  }

  public static NResultSet getLimitSettleRecord(ControlManager cm, String sessionID, boolean isAgent)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("GET_LIMIT_SETTLE_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    // This fixed filter string is always sent with the query. No caller argument changes it.
    cb.add("1;8;430");
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    if (cm.isDebugEnabled()) {
      cm.onEventLog(0, "Get Limit Settle " + result);
    }
    return result;
  }
}
