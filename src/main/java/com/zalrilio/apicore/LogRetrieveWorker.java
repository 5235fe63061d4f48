/*
 * Queries historical trading and limit-order logs from the server. Each method adds the session ID
 * and agent flag to a command, sends it through the ControlManager's request-reply call, and
 * converts the reply into an NResultSet. The result is written to the event log at level 0 only
 * when debug logging is on. Three of the four queries turn caller-supplied date strings into a
 * range covering whole days by appending the time suffixes below.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NResultSet;

/**
 * This class provides retrieval function for historical log.
 *
 */
public class LogRetrieveWorker
{
  /**
   * Suffixes for a date-only string, each with a leading space: a date D becomes "D 00:00:00.000"
   * as the start and "D 23:59:59.099" as the end, so both the start and end days fall inside the
   * range.
   */
  public static final String TIME_START = " 00:00:00.000";
  public static final String TIME_END = " 23:59:59.099";

  public static NResultSet retrieveHistoricalTradingLog(ControlManager cm, String sessionID, boolean isAgent,
      String startDate, String endDate)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("GET_HISTORICAL_TRADING_LOG", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    // The start date gets the midnight suffix and the end date gets the end-of-day suffix, so
    // passing the same date for both covers that single day.
    cb.add(startDate + TIME_START);
    cb.add(endDate + TIME_END);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    if (cm.isDebugEnabled()) {
      cm.onEventLog(0, "Get Historical Order " + result);
    }
    return result;
  }
  
  /**
   * Unlike the range queries, startDate is sent exactly as given, with no time suffix, and
   * startNID and recordNo are passed through unchanged.
   */
  public static NResultSet retrieveHistoricalTradingLogByNID(ControlManager cm, String sessionID, boolean isAgent,
      String startDate, int startNID, long recordNo)
    throws FXSessionException, FXConnectionException, FXProcessException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("GET_TRADING_LOG_BY_NID_BY_API", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(startDate);
    cb.add(startNID);
    cb.add(recordNo);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    if (cm.isDebugEnabled()) {
      cm.onEventLog(0, "Get Historical Order by nID " + result);
    }
    return result;
  }
  
  /**
   * Builds the same whole-day range as the trading-log query, but under a different command name.
   */
  public static NResultSet retrieveLimitOpenOrderHistory(ControlManager cm, String sessionID, boolean isAgent,
      String startDate, String endDate)
    throws FXProcessException, FXConnectionException, FXSessionException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("GET_LIMIT_OPEN_HISTORY", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(startDate + TIME_START);
    cb.add(endDate + TIME_END);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    if (cm.isDebugEnabled()) {
      cm.onEventLog(0, "Get Limit Open Order Log" + result);
    }
    return result;
  }

  public static NResultSet retrieveLimitStopOrderHistory(ControlManager cm, String sessionID, boolean isAgent,
      String startDate, String endDate)
    throws FXProcessException, FXConnectionException, FXSessionException, MessageException
  {
    CommandBuilder cb = new CommandBuilder("GET_LIMIT_SETTLE_HISTORY", ModelConst.BinaryCmd.RETURN_RESULTSET);
    cb.add(sessionID);
    cb.add(isAgent);
    cb.add(startDate + TIME_START);
    cb.add(endDate + TIME_END);
    NResultSet result = ModelHelper.getNResultSetResult(cm.sendRequestReply(cb));
    if (cm.isDebugEnabled()) {
      cm.onEventLog(0, "Get Limit Stop Order Log" + result);
    }
    return result;
  }
}
