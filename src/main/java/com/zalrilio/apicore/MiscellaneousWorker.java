/*
 * Builds binary commands for the server, sends each through the ControlManager's request-reply
 * call and turns the returned record into plain maps. The client poll packs the client list into a
 * compressed result set and sends it with the branch, the agent flag and the last update id. It
 * then expands each compressed list tag found in the reply. The dealer poll sends only an order
 * token and copies back three scalar tags. The batch sender merges several prepared commands into
 * one multi-command message and returns the replies by key.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.FXBranchSetting;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.model.MultiCommandBuilder;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * This object is use for doing miscellaneous actions
 *
 */
public class MiscellaneousWorker {

    /**
     * The returned map holds only the tags the reply contains, so callers must test each key
     * before use: a missing tag leaves no key, not a null value. Scalar tags keep their types
     * (Timestamp, String, Integer). Each list tag arrives as compressed bytes and is expanded to
     * an ArrayList. An IOException while packing or unpacking is logged at level 3 and rethrown as
     * FXProcessException. Any other exception, including a ClassCastException from a tag of
     * unexpected type, is printed and yields null.
     */
    public static HashMap getClientUpdateMap(ControlManager cm, String branch, boolean isAgent, ArrayList clientList, long lastClientUpdateID,
                                              boolean isCheckAllClient)
            throws FXProcessException {
        try {
            CommandBuilder cb = new CommandBuilder("GET_CLIENT_UPDATE_MAP_LT", ModelConst.BinaryCmd.RETURN_RESULTSET);
            // isCheckAllClient goes into the converter with the list, so it shapes the result set
            // that is both logged and sent.
            NResultSet rs = ModelHelper.clientListToNResultSet(clientList, isCheckAllClient);
            if (cm.isDebugEnabled()) {
                cm.onEventLog(0, "Check client update " + rs);
            }
            byte[] rsByte = ModelHelper.nResultSetToCompressByte(rs);
            // Arguments are added in a fixed order: branch, agent flag, compressed client list,
            // last update id; the reply is parsed only after sendRequestReply returns.
            cb.add(branch);
            cb.add(isAgent);
            cb.add(rsByte); //clientList
            cb.add(lastClientUpdateID); //lastClientUpdateID
            GMessage gm = cm.sendRequestReply(cb);
            NRecord reply = ModelHelper.getNRecordResult(gm);
            HashMap map = new HashMap();
            if (reply.containsTag("serverTime")) {
                map.put("serverTime", (Timestamp) reply.getValueByTag("serverTime"));
            }
            if (reply.containsTag("isSessionValid")) {
                map.put("isSessionValid", (String) reply.getValueByTag("isSessionValid"));
            }
            if (reply.containsTag("nLoginOverrideStatus")) {
                map.put("nLoginOverrideStatus", (Integer) reply.getValueByTag("nLoginOverrideStatus"));
            }
            if (reply.containsTag("isClientUpdated")) {
                // The value is unboxed to int and boxed again by put, so the map still holds an
                // Integer; a null value here throws NullPointerException, which ends in the null
                // return.
                map.put("isClientUpdated", ((Integer) reply.getValueByTag("isClientUpdated")).intValue());
            }
            {
                byte[] branchSetting;
                // The branch setting arrives as a compressed record rather than a result set, and
                // it is stored wrapped in FXBranchSetting.
                if (reply.containsTag("branchSetting")) {
                        branchSetting = (byte[]) reply.getValueByTag("branchSetting");
                    NRecord branchSettingRec = ModelHelper.compressByteToNRecord(branchSetting);
                    FXBranchSetting bs = new FXBranchSetting(branchSettingRec);
                    map.put("branchSetting", bs);
                }
            }
            {
                byte[] clientListByte;
                if (reply.containsTag("clientList")) {
                        clientListByte = (byte[]) reply.getValueByTag("clientList");
                    // The client list goes through the client-specific converter, while every
                    // later list tag uses the generic row converter.
                    NResultSet clientListNRS = ModelHelper.compressByteToNResultSet(clientListByte);
                    ArrayList cl = ModelHelper.nResultSetToClientList(clientListNRS);
                    map.put("clientList", cl);
                }
            }
            // The account, discount, product parameter, order and limit lists all follow one
            // pattern: decompress to a result set, convert the rows to an ArrayList and store it
            // under the same name as its tag.
            if (reply.containsTag("clientAccountList")) {
                byte[] clientAccountListByte = (byte[]) reply.getValueByTag("clientAccountList");
                NResultSet clientListNRS = ModelHelper.compressByteToNResultSet(clientAccountListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(clientListNRS);
                map.put("clientAccountList", cal);
            }
            if (reply.containsTag("clientDiscountList")) {
                byte[] clientDiscountListByte = (byte[]) reply.getValueByTag("clientDiscountList");
                NResultSet clientDiscountListNRS = ModelHelper.compressByteToNResultSet(clientDiscountListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(clientDiscountListNRS);
                map.put("clientDiscountList", cal);
            }
            if (reply.containsTag("clientProductParamList")) {
                byte[] clientProductParamListByte = (byte[]) reply.getValueByTag("clientProductParamList");
                NResultSet clientProductParamListNRS = ModelHelper.compressByteToNResultSet(clientProductParamListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(clientProductParamListNRS);
                map.put("clientProductParamList", cal);
            }
            if (reply.containsTag("outstandingOrderList")) {
                byte[] outstandingOrderListByte = (byte[]) reply.getValueByTag("outstandingOrderList");
                NResultSet outstandingOrderListNRS = ModelHelper.compressByteToNResultSet(outstandingOrderListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(outstandingOrderListNRS);
                map.put("outstandingOrderList", cal);
            }
            if (reply.containsTag("dailyOrderList")) {
                byte[] dailyOrderListByte = (byte[]) reply.getValueByTag("dailyOrderList");
                NResultSet dailyOrderListNRS = ModelHelper.compressByteToNResultSet(dailyOrderListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(dailyOrderListNRS);
                map.put("dailyOrderList", cal);
            }
            if (reply.containsTag("dailyOrderSettleList")) {
                byte[] dailyOrderSettleListByte = (byte[]) reply.getValueByTag("dailyOrderSettleList");
                NResultSet dailyOrderSettleListNRS = ModelHelper.compressByteToNResultSet(dailyOrderSettleListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(dailyOrderSettleListNRS);
                map.put("dailyOrderSettleList", cal);
            }
            if (reply.containsTag("limitOpenList")) {
                byte[] limitOpenListByte = (byte[]) reply.getValueByTag("limitOpenList");
                NResultSet limitOpenListNRS = ModelHelper.compressByteToNResultSet(limitOpenListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(limitOpenListNRS);
                map.put("limitOpenList", cal);
            }
            if (reply.containsTag("limitSettleList")) {
                byte[] limitSettleListByte = (byte[]) reply.getValueByTag("limitSettleList");
                NResultSet limitSettleListNRS = ModelHelper.compressByteToNResultSet(limitSettleListByte);
                ArrayList cal = ModelHelper.nResultSetToArrayList(limitSettleListNRS);
                map.put("limitSettleList", cal);
            }
            return map;
        } catch (IOException io) {
            cm.onEventLog(3, "Invaild client list", io);
            throw new FXProcessException("Invaild client list", true);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Sends only the order token and copies the server time, session flag and current trade date
     * when present. Missing tags leave no key. Any exception inside is printed and turned into a
     * null return instead of being thrown.
     */
    public static HashMap getDealerUpdateMap(ControlManager cm, String orderToken)
            throws FXProcessException {
        try {
            CommandBuilder cb = new CommandBuilder("GET_DEALER_UPDATE_MAP", ModelConst.BinaryCmd.RETURN_RESULTSET);
            if (cm.isDebugEnabled()) {
                cm.onEventLog(0, "Check dealer update");
            }
            cb.add(orderToken);
            GMessage gm = cm.sendRequestReply(cb);
            NRecord reply = ModelHelper.getNRecordResult(gm);
            HashMap map = new HashMap();
            if (reply.containsTag("serverTime")) {
                map.put("serverTime", (Timestamp) reply.getValueByTag("serverTime"));
            }
            if (reply.containsTag("isSessionValid")) {
                map.put("isSessionValid", (String) reply.getValueByTag("isSessionValid"));
            }
            if (reply.containsTag("dtCurrentTradeDate")) {
                map.put("dtCurrentTradeDate", (Timestamp) reply.getValueByTag("dtCurrentTradeDate"));
            }
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     *	Send all commands of the map in one request and return the replies by key.
     */
    public static LinkedHashMap sendLinkedHashMapRequest(ControlManager cm, LinkedHashMap requestMap)
            throws MessageException, FXProcessException, FXConnectionException, FXSessionException, IOException {
        // Each key, turned into a string, names its command in the batch, and the replies come
        // back under the same names. LinkedHashMap iteration adds the commands in insertion order.
        // Every value must be a CommandBuilder, or the cast throws ClassCastException to the
        // caller.
        MultiCommandBuilder mcb = new MultiCommandBuilder();
        Iterator it = requestMap.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            CommandBuilder cb = (CommandBuilder) requestMap.get(key);
            mcb.add(key.toString(), cb.getCommand());
        }
        // Unlike the two poll methods, nothing is caught here, so send, session and parse failures
        // reach the caller.
        GMessage gm = cm.sendRequestReply(mcb.getCommand());
        NRecord reply = ModelHelper.getNRecordResult(gm);
        return ModelHelper.nRecordToLinkedHashMapReply(reply);
    }
}
