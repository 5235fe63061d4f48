/*
 * Wraps the session and trading requests of one logged-in user, agent or dealer in methods that
 * each return an FXResponse with a reply code, a message, a type label and a result object. Each
 * request passes the shared ControlManager to a static worker, together with the session ID and
 * branch code that login stored there, and then copies the fields of the returned records into
 * reply objects. Login also sets two password flags. While either flag is set, the gated methods
 * return reply -1 without a server call, and each change-password method clears one flag when it
 * gets reply 1. Logout stops client updates, resets the session fields and closes the
 * ControlManager. Quote and client update listeners, auto-reconnect settings and list lookups go
 * straight to the ControlManager.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXClientInfo;
import com.zalrilio.model.FXHistoricalOrder;
import com.zalrilio.model.FXLimitOrderOpen;
import com.zalrilio.model.FXLimitOrderSettle;
import com.zalrilio.model.FXLogin;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXProduct;
import com.zalrilio.model.FXUserInfo;
import com.zalrilio.model.ModelConst;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;
import com.zalrilio.trade.AccountWorkerReply;
import com.zalrilio.trade.FXResponse;
import com.zalrilio.trade.LimitOrderReply;
import com.zalrilio.trade.LimitOrderWorkerReply;
import com.zalrilio.trade.MarketOrderReply;
import com.zalrilio.trade.listener.ClientUpdateListener;
import com.zalrilio.trade.listener.EventLogListener;
import com.zalrilio.trade.listener.QuoteListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The ControlManager and the two password flags are shared by every method, so a login replaces
 * whatever session state an earlier login left, and each request reads the state that the latest
 * login stored.
 */
public class RequestManager {

    /**
     * Assigned only in the constructor and never replaced, so listeners, reconnect settings,
     * product lists and session data set through this class all sit on this one object across
     * logins and logouts.
     */
    private ControlManager controlManager;
    /**
     * Set by loginUser from the security status and cleared only when changeServicePassword gets
     * reply 1. Every gated method tests it together with userPasswordRequired and refuses when
     * either one is true.
     */
    private boolean agentPasswordRequired;
    /**
     * Set by both login methods and cleared only when changePassword gets reply 1. It is kept
     * apart from the agent flag, so a login that needs both changes stays blocked until both
     * change calls have returned 1, in either order.
     */
    private boolean userPasswordRequired;
    /**
     * Read only by startQuoteUpdateListener, together with the two port arrays below, each time
     * that method runs.
     */
    private String[] qsHosts;
    private int[] qsFromPorts;
    private int[] qsToPorts;

    /**
     * The arrays are stored by reference, and the ControlManager is built from the address, port
     * and SSL arrays. Both password flags start false.
     */
    public RequestManager(String[] asAddresses, int[] asFromPorts, int[] asToPorts, boolean[] asUseSSLs, String[] qsHosts, int[] qsFromPorts, int[] qsToPorts) {

        this.agentPasswordRequired = false;
        this.userPasswordRequired = false;
        this.qsHosts = qsHosts;
        this.qsFromPorts = qsFromPorts;
        this.qsToPorts = qsToPorts;
        // The application server addresses, ports and SSL flags go only to the ControlManager and
        // are not kept here, so connectToAppServer and every request rely on the ControlManager
        // for them.
        controlManager = new ControlManager(asAddresses, asFromPorts, asToPorts, asUseSSLs);

    }

    /**
     * Returns the shared ControlManager itself, so a caller can change the session state that
     * every method here reads.
     */
    public ControlManager getControlManager() {

        return controlManager;

    }

    /**
     * Delegates to the ControlManager. Every login and request method passes that same object to
     * the workers, so they use the connection opened here.
     */
    public void connectToAppServer() throws FXConnectionException {

        controlManager.connectToAppServer();

    }

    /**
     * Logs in a client or an agent. For a login status of 2 or below it stores the session on the
     * ControlManager, sets the password flags and loads product and order lists. It returns null
     * when the worker returns null. For a status above 2 the reply and message are filled, but the
     * response object stays the initial text with type String. isCheckSession goes to the worker
     * unchanged.
     */
    public FXResponse loginUser(String userCode, String password, boolean isCheckSession) throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {

        FXLogin fxlogin;
        String message;

        // These values are the defaults. When the login status is above 2, only the reply and the
        // message are overwritten, so the returned object type stays String and the response
        // object keeps this text.
        FXResponse fxresponse = new FXResponse();
        fxresponse.setReply(-1);
        fxresponse.setMessage("Client Account Not Secure, Please Change Password First");
        fxresponse.setObjType("String");
        fxresponse.setResponseObject("Client Account Not Secure, Please Change Password First");

        // The expiry flag is cleared before the request is sent, whatever the login then returns,
        // including null or an exception from the worker.
        controlManager.setSessionExpired(false);

        fxlogin = AccountWorker.loginUser(controlManager, userCode, password, isCheckSession);

        if (fxlogin != null) {

            // The third argument is the error login type only for LOGIN_LOCKED_BY_AGENT and
            // LOGIN_ALREADY_LOGIN_BY_AGENT, and -1 for every other status. A null security status
            // or a null error type also becomes -1. Example: LOGIN_LOCKED_BY_AGENT with a null
            // error type passes -1, and any other status passes -1 whatever its error type holds.
            message = AccountWorkerReply.getUserLoginReplyMessage(fxlogin.getLoginStatus(), (fxlogin.getSecurityStatus() == null ? -1 : fxlogin.getSecurityStatus()), (fxlogin.getLoginStatus() == ModelConst.LOGIN_LOCKED_BY_AGENT || fxlogin.getLoginStatus() == ModelConst.LOGIN_ALREADY_LOGIN_BY_AGENT) ? (fxlogin.getErrorLoginType() == null ? -1 : fxlogin.getErrorLoginType()) : -1);

            fxresponse.setMessage(message);
            fxresponse.setReply(fxlogin.getLoginStatus());

            // Statuses of 3 and above stop here. No session ID, user info, branch code or lists
            // are stored, and both password flags keep the values they had before this call.
            // Statuses of 2 and below, zero and negatives included, go on to store the session.
            if (fxlogin.getLoginStatus() > 2) {

                return fxresponse;

            }

            // A security status of -1 sets both flags below, -4 sets only the agent flag and -3
            // only the user flag; any other status clears them. A null status counts as -1, as in
            // the message above. While either flag is set, nearly every request method in this
            // class returns the "Please Change Password First" reply without contacting the
            // server.
            int securityStatus = fxlogin.getSecurityStatus() == null ? -1 : fxlogin.getSecurityStatus();
            agentPasswordRequired = securityStatus == ModelConst.LOGIN_CHANGE_SERV_PIN || securityStatus == ModelConst.LOGIN_CHANGE_PASSWORD_AND_SERV_PIN;
            userPasswordRequired = securityStatus == ModelConst.LOGIN_CHANGE_PASSWORD || securityStatus == ModelConst.LOGIN_CHANGE_PASSWORD_AND_SERV_PIN;

            // From here the response object is the FXUserInfo built from the login record. The
            // same instance is stored on the ControlManager, so a change made through either
            // reference shows up in both.
            fxresponse.setObjType("FXUserInfo");
            FXUserInfo account = new FXUserInfo(fxlogin);
            fxresponse.setResponseObject(account);
            controlManager.setUserInfo(account);
            // The session ID and branch code stored here are the values that most later requests
            // send to the workers through getSessionID and getBranchCode.
            controlManager.setSessionID(fxlogin.getSessionID());
            controlManager.setBranchCode(fxlogin.getBranchCode());
            controlManager.setBranchCurrency(fxlogin.getBranchCurrency());

            // isAgent decides which lists are loaded. An agent keeps the client list from the
            // login record and then calls getAllClientInfoList. That method has no password check,
            // so this step runs even when a password change is pending.
            if (fxlogin.isAgent()) {

                controlManager.setClientList(fxlogin.getClientList());

                FXResponse response2 = getAllClientInfoList();

                // getAllClientInfoList always sets an ArrayList of FXClientInfo as its response
                // object, so this cast holds. An empty list loads nothing for any client.
                ArrayList<FXClientInfo> clientInfoList = (ArrayList<FXClientInfo>) response2.getResponseObj();

                for (FXClientInfo clientInfo : clientInfoList) {

                    // Only clients whose login status is 1 get a product list and an order list.
                    // For example, with three clients at statuses 1, 0 and 1, the first and third
                    // are loaded. Other clients can be loaded later through activateClient.
                    if (clientInfo.getLoginStatus() == 1) {

                        // The server trade date is formatted with the shared
                        // ControlManager.DATE_FORMATTER before it is passed. activateClient
                        // formats the date the same way when it loads a client later.
                        controlManager.setProductList(ControlManager.DATE_FORMATTER.format(account.getServerTradeDate()), clientInfo.getClientCode());
                        controlManager.setClientOrderList(clientInfo.getClientCode()); //init the client order list

                    }

                }

            } else {

                // A non-agent loads its own product list with the user code from the FXUserInfo
                // and its order list with the user code from the login record. Both codes come
                // from the same login.
                controlManager.setProductList(ControlManager.DATE_FORMATTER.format(account.getServerTradeDate()), account.getUserCode());
                controlManager.setClientList(fxlogin.getClientList());
                controlManager.setClientOrderList(fxlogin.getUserCode());

            }

        } else {

            // A null login result gives null instead of an FXResponse, so callers must check for
            // null before they read a reply.
            return null;

        }

        return fxresponse;

    }

    /**
     * Follows the same path as loginUser: null for a null result, an early return above status 2,
     * and the session ID, branch code and user info stored on the ControlManager. It stores no
     * branch currency, client list or order list, and loads one product list. The message depends
     * only on the login status. isInternetBroker and brokerCode go to the worker unchanged.
     */
    public FXResponse loginDealer(String userCode, String password, boolean isInternetBroker, String brokerCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException, Exception {

        FXLogin fxlogin;
        String message;

        // As in loginUser, a status above 2 leaves this default object and the type String in the
        // response, and only the reply and the message are replaced.
        FXResponse fxresponse = new FXResponse();
        fxresponse.setReply(-1);
        fxresponse.setMessage("Account Not Secure, Please Change Password First");
        fxresponse.setObjType("String");
        fxresponse.setResponseObject("Account Not Secure, Please Change Password First");

        controlManager.setSessionExpired(false);

        fxlogin = AccountWorker.loginDealer(controlManager, userCode, password, isInternetBroker, brokerCode);

        if (fxlogin != null) {

            message = AccountWorkerReply.getDealerLoginReplyMessage(fxlogin.getLoginStatus());

            fxresponse.setMessage(message);
            fxresponse.setReply(fxlogin.getLoginStatus());

            if (fxlogin.getLoginStatus() > 2) {

                return fxresponse;

            }

            // A dealer has no agent password, so only a security status of -1 sets a flag, and
            // the flags of an earlier login are cleared.
            agentPasswordRequired = false;
            // Integer.valueOf(...).equals compares with the security status without unboxing it,
            // so a null status leaves the flag false instead of throwing.
            userPasswordRequired = Integer.valueOf(ModelConst.LOGIN_CHANGE_PASSWORD_AND_SERV_PIN).equals(fxlogin.getSecurityStatus());

            fxresponse.setObjType("FXUserInfo");
            FXUserInfo account = new FXUserInfo(fxlogin);
            fxresponse.setResponseObject(account);
            controlManager.setUserInfo(account);
            controlManager.setSessionID(fxlogin.getSessionID());
            controlManager.setBranchCode(fxlogin.getBranchCode());
            // A dealer login loads one product list, for the dealer's own user code and the
            // formatted server trade date.
            controlManager.setProductList(ControlManager.DATE_FORMATTER.format(account.getServerTradeDate()), account.getUserCode());

        } else {

            return null;

        }

        return fxresponse;

    }

    /**
     * Sends the password change for the session held by the ControlManager and maps the numeric
     * reply to a message with AccountWorkerReply. It has no password check, so it works while a
     * change is pending. Reply 1 clears only the user flag, and any other reply leaves that flag
     * as it was. The agent flag needs changeServicePassword.
     */
    public FXResponse changePassword(String oldPassword, String newPassword) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        int reply;
        String message;

        FXResponse fxresponse = new FXResponse();
        // The agent status from the ControlManager goes with the request, so this one method
        // serves agents and plain users alike.
        reply = AccountWorker.setUserPassword(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), oldPassword, newPassword);

        message = AccountWorkerReply.getUserPasswordSetMessage(reply);

        fxresponse.setReply(reply);
        fxresponse.setMessage(message);
        fxresponse.setObjType("String");
        fxresponse.setResponseObject(message);

        if (fxresponse.getReply() == 1) {

            userPasswordRequired = false;

        }

        return fxresponse;

    }

    /**
     * Works like changePassword for the second password. It has no password check either, and
     * reply 1 clears only agentPasswordRequired. The reply code and its mapped message are
     * returned whatever their value.
     */
    public FXResponse changeServicePassword(String oldServicePassword, String newServicePassword) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        int reply;
        String message;

        FXResponse fxresponse = new FXResponse();
        reply = AccountWorker.setUserAgentPassword(controlManager, controlManager.getSessionID(), oldServicePassword, newServicePassword);

        message = AccountWorkerReply.getAgentPasswordSetMessage(reply);

        fxresponse.setReply(reply);
        fxresponse.setMessage(message);
        fxresponse.setObjType("String");
        fxresponse.setResponseObject(message);

        if (fxresponse.getReply() == 1) {

            agentPasswordRequired = false;

        }

        return fxresponse;

    }

    /**
     * Stops the client update thread first and then sends the logout. If the worker throws, the
     * finally block still runs and the exception reaches the caller with no response. The password
     * flags are not touched here. The next login sets them again from its own status, unless that
     * login returns early.
     */
    public FXResponse logoutUser() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        int reply;
        String message;

        FXResponse fxresponse = new FXResponse();

        // The update thread is asked to stop before the logout request goes out and before the
        // session ID is cleared.
        controlManager.stopClientUpdateThread();

        try {
            reply = AccountWorker.logoutUser(controlManager);
        } finally {
            // The session state is reset after the logout call, whatever its reply or failure, and
            // the connection is then closed, so the manager must reconnect before any later login.
            controlManager.setSessionID("");
            controlManager.setBranchCode(-1);
            controlManager.setUserInfo(null);

            controlManager.close();
        }

        // Reaching this line means the worker returned a reply. AccountWorkerReply maps it to a
        // message with the same mapping that logoutDealer uses.
        message = AccountWorkerReply.getLogoutMessage(reply);

        fxresponse.setReply(reply);
        fxresponse.setMessage(message);
        fxresponse.setObjType("String");
        fxresponse.setResponseObject(message);

        return fxresponse;

    }

    /**
     * Runs the same sequence as logoutUser with the dealer logout request. It resets the same
     * fields in finally, closes the ControlManager and uses the same message mapping.
     */
    public FXResponse logoutDealer() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        int reply;
        String message;

        FXResponse fxresponse = new FXResponse();

        controlManager.stopClientUpdateThread();

        try {
            reply = AccountWorker.logoutDealer(controlManager);
        } finally {
            // The empty session ID, branch code -1 and null user info stay in place until the next
            // successful login stores new values. activateClient reads the user info, so it
            // depends on such a login.
            controlManager.setSessionID("");
            controlManager.setBranchCode(-1);
            controlManager.setUserInfo(null);

            controlManager.close();
        }

        message = AccountWorkerReply.getLogoutMessage(reply);

        fxresponse.setReply(reply);
        fxresponse.setMessage(message);
        fxresponse.setObjType("String");
        fxresponse.setResponseObject(message);

        return fxresponse;

    }

    /**
     * Gated request: if either password flag is set it returns reply -1 with no server call.
     * Otherwise it asks for the balance of clientCode on date under the branch code stored at
     * login. It reports reply 1 and Success for whatever account object the worker returns, null
     * included.
     */
    public FXResponse getAccountBalance(String clientCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        // Every gated method starts with this same test. Both flags must be false for the server
        // call to happen.
        if (!agentPasswordRequired && !userPasswordRequired) {

            FXClientAccountBackDate account = AccountWorker.getAccountBalance(controlManager, clientCode, controlManager.getBranchCode(), date);
            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("FXClientAccountBackDate");
            fxresponse.setResponseObject(account);

        } else {

            // Every gated method refuses with the same reply: -1, the fixed message, the type
            // String and the message again as the object.
            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Sends the branch code stored at login. The overload below sends a branch code given by the
     * caller instead.
     */
    public FXResponse getOpenPositionRecord(String clientCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            ArrayList order = AccountWorker.getAccountOutstandingOrder(controlManager, clientCode, controlManager.getBranchCode(), date);
            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            // The type label is text the caller can use to choose a cast. The worker returns a raw
            // ArrayList, and its elements are not checked here.
            fxresponse.setObjType("ArrayList<FXOrderOpen>");
            fxresponse.setResponseObject(order);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Works like the two-argument form, except that clientBranchCode replaces the stored branch
     * code in the request.
     */
    public FXResponse getOpenPositionRecord(String clientCode, int clientBranchCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            ArrayList order = AccountWorker.getAccountOutstandingOrder(controlManager, clientCode, clientBranchCode, date);
            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXOrderOpen>");
            fxresponse.setResponseObject(order);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Fetches settled orders for clientCode and date under the stored branch code. The result is
     * labelled ArrayList<FXOrderClose>, but its element type is not checked here.
     */
    public FXResponse getLiquidationRecord(String clientCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            ArrayList order = AccountWorker.getAccountStatementSettleOrder(controlManager, clientCode, controlManager.getBranchCode(), date);
            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXOrderClose>");
            fxresponse.setResponseObject(order);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Not gated and no server call: returns the full quote map held by the ControlManager.
     */
    public HashMap getLastestQuoteMap() {

        return controlManager.getFullQuoteMap();

    }

    /**
     * Looks up productCode in the ControlManager's product list to get a market code, sends one
     * market order and turns the first result record into a MarketOrderReply. An unknown product
     * throws before any request. A MessageException from the worker or from reading the record is
     * wrapped in FXProcessException. The overall reply is the record's nReply, so a refused order
     * still returns normally with that code.
     */
    public FXResponse openMarketOrder(String productCode, BigDecimal quantity, int action, String clientCode, String comment, BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal trailingStep, int orderType, int priceType, int validity) throws FXSessionException, FXConnectionException, FXProcessException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            FXProduct product = controlManager.getProduct(productCode);
            if (product == null) {

                // Every FXProcessException thrown in this class passes false as its second
                // argument.
                throw new FXProcessException("Product not found: " + productCode, false);

            }

            int marketCode = product.getMarketCode();

            MarketOrderReply orderReply;
            try {

                // The session ID, agent status and branch code come from the ControlManager and
                // the rest from the caller. The -1 between comment and orderType is fixed by this
                // method.
                NResultSet nSet = MarketOrderWorker.openMarketOrder(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), clientCode, controlManager.getBranchCode(), marketCode, action, quantity, stopLossLimit, validity, takeProfitLimit, trailingStep, comment, -1, orderType, priceType);
                // The result of next() is ignored, and only the first record is read.
                nSet.next();
                NRecord rec = nSet.rec();
                // sMessage here and nReply for the top-level reply are read without a containsTag
                // test. Each field of the reply object below becomes null when its tag is absent.
                String msg = rec.getStringValueByTag("sMessage");
                orderReply = new MarketOrderReply();
                orderReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
                orderReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
                orderReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
                orderReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
                orderReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
                orderReply.setManual(rec.containsTag("bManual") ? rec.getBooleanValueByTag("bManual") : null);
                orderReply.setOrder(rec.containsTag("nOrder") ? rec.getIntValueByTag("nOrder") : null);
                orderReply.setOrderPrice(rec.containsTag("numOrderPrice") ? rec.getDecimalValueByTag("numOrderPrice") : null);
                orderReply.setSettleExecutions(rec.containsTag("sSettleExecutions") ? rec.getStringValueByTag("sSettleExecutions") : null);
                orderReply.setID(rec.containsTag("nID") ? rec.getLongValueByTag("nID") : null);
                // The client code comes from the argument, not from the record.
                // openMarketOrderMultiple reads sClientCode from each record instead.
                orderReply.setClientCode(clientCode);

                fxresponse.setReply(rec.getIntValueByTag("nReply"));
                fxresponse.setMessage(msg);
                fxresponse.setObjType("MarketOrderReply");
                fxresponse.setResponseObject(orderReply);

            } catch (MessageException e) {

                throw new FXProcessException("Message exception in open market order!", false, e);

            }

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Sends one request that covers the clients in the clientCodes string and builds one
     * MarketOrderReply per result record, in record order. clientCode is sent as a separate
     * argument. With no exception, the overall reply is always 1 and Success, even when some
     * records carry a failing nReply, so callers must check each element. An empty result gives an
     * empty list.
     */
    public FXResponse openMarketOrderMultiple(String productCode, String clientCodes, int action, String clientCode, String comment, BigDecimal quantity, BigDecimal stopLoss, BigDecimal takeProfitLimit, int orderType, int priceType, int validity) throws FXSessionException, FXConnectionException, FXProcessException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            FXProduct product = controlManager.getProduct(productCode);
            if (product == null) {

                throw new FXProcessException("Product not found: " + productCode, false);

            }

            int marketCode = product.getMarketCode();

            ArrayList<MarketOrderReply> orderReplyList;
            MarketOrderReply orderReply;
            int reply;
            String msg;
            try {

                NResultSet nSet = MarketOrderWorker.openMarketOrderMultiple(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), clientCode, controlManager.getBranchCode(), marketCode, action, clientCodes, quantity, validity, stopLoss, takeProfitLimit, comment, orderType, priceType);
                orderReplyList = new ArrayList<MarketOrderReply>();
                // Unlike the single-order methods, this loop reads every record. Each record's
                // nReply is read without a containsTag test, and its client code comes from
                // sClientCode, or is null when that tag is absent.
                while (nSet.next()) {
                    NRecord rec = nSet.rec();
                    reply = rec.getIntValueByTag("nReply");
                    msg = rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null;
                    orderReply = new MarketOrderReply();
                    orderReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
                    orderReply.setReply(reply);
                    orderReply.setMessage(msg);
                    orderReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
                    orderReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
                    orderReply.setManual(rec.containsTag("bManual") ? rec.getBooleanValueByTag("bManual") : null);
                    orderReply.setOrder(rec.containsTag("nOrder") ? rec.getIntValueByTag("nOrder") : null);
                    orderReply.setOrderPrice(rec.containsTag("numOrderPrice") ? rec.getDecimalValueByTag("numOrderPrice") : null);
                    orderReply.setSettleExecutions(rec.containsTag("sSettleExecutions") ? rec.getStringValueByTag("sSettleExecutions") : null);
                    orderReply.setID(rec.containsTag("nID") ? rec.getLongValueByTag("nID") : null);
                    orderReply.setClientCode(rec.containsTag("sClientCode") ? rec.getStringValueByTag("sClientCode") : null);
                    orderReplyList.add(orderReply);

                }

                fxresponse.setReply(1);
                fxresponse.setMessage("Success");
                fxresponse.setObjType("ArrayList<MarketOrderReply>");
                fxresponse.setResponseObject(orderReplyList);

            } catch (MessageException e) {

                throw new FXProcessException("Message exception in open multiple market order!", false, e);

            }

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Takes the market code directly, so there is no product lookup and no unknown-product error.
     * Agent status and branch code are not sent. The fixed null, false and null values fill worker
     * arguments this method does not expose. setClientCode is never called, so the reply has no
     * client code.
     */
    public FXResponse openMarketOrderBO(String clientCode, int marketCode, int side, int orderType, BigDecimal quantity, BigDecimal maintMargin, String comment, String clientOrderID, BigDecimal amount, boolean isAmount, Integer stopLoss, Integer takeProfit, String strategyName) throws FXSessionException, FXConnectionException, FXProcessException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            MarketOrderReply orderReply;

            try {

                NResultSet nSet = MarketOrderWorker.openMarketOrderBO(controlManager, controlManager.getSessionID(), clientCode, marketCode, side, orderType, quantity, maintMargin, comment, null, false, clientOrderID, amount, null, isAmount, stopLoss, takeProfit, strategyName);
                nSet.next();

                NRecord rec = nSet.rec();
                String msg = rec.getStringValueByTag("sMessage");
                orderReply = new MarketOrderReply();
                orderReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
                orderReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
                orderReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
                orderReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
                orderReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
                orderReply.setManual(rec.containsTag("bManual") ? rec.getBooleanValueByTag("bManual") : null);
                orderReply.setOrder(rec.containsTag("nOrder") ? rec.getIntValueByTag("nOrder") : null);
                orderReply.setOrderPrice(rec.containsTag("numOrderPrice") ? rec.getDecimalValueByTag("numOrderPrice") : null);
                orderReply.setSettleExecutions(rec.containsTag("sSettleExecutions") ? rec.getStringValueByTag("sSettleExecutions") : null);
                orderReply.setID(rec.containsTag("nID") ? rec.getLongValueByTag("nID") : null);

                fxresponse.setReply(rec.getIntValueByTag("nReply"));
                fxresponse.setMessage(msg);
                fxresponse.setObjType("MarketOrderReply");
                fxresponse.setResponseObject(orderReply);

            } catch (MessageException e) {

                throw new FXProcessException("Message exception in open market order ex!", false, e);

            }

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Settles an open order. The order ID, client code, market code and side come from orderOpen,
     * and the quantity, onePipMeans and comment come from the caller. MessageException is not
     * wrapped here, unlike in the open methods, and reaches the caller as declared. The reply
     * holds numSettlePrice as its price and has no order price, settle executions or client code.
     */
    public FXResponse closeMarketOrder(FXOrderOpen orderOpen, BigDecimal quantity, BigDecimal onePipMeans, String comment, int orderType, int priceType) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            MarketOrderReply orderReply;

            // The fixed true, null and null after onePipMeans are not exposed by this method. The
            // session values come from the ControlManager, as in the open methods.
            NResultSet nSet = MarketOrderWorker.settleMarketOrder(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), orderOpen.getID(), orderOpen.getClientCode(), controlManager.getBranchCode(), orderOpen.getMarketCode(), orderOpen.getSide(), quantity, onePipMeans, true, null, null, comment, orderType, priceType);
            nSet.next();
            NRecord rec = nSet.rec();
            String msg = rec.getStringValueByTag("sMessage");
            orderReply = new MarketOrderReply();
            orderReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
            orderReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
            orderReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
            orderReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
            orderReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
            orderReply.setManual(rec.containsTag("bManual") ? rec.getBooleanValueByTag("bManual") : null);
            orderReply.setOrder(rec.containsTag("nOrder") ? rec.getIntValueByTag("nOrder") : null);
            orderReply.setSettlePrice(rec.containsTag("numSettlePrice") ? rec.getDecimalValueByTag("numSettlePrice") : null);
            orderReply.setID(rec.containsTag("nID") ? rec.getLongValueByTag("nID") : null);

            fxresponse.setReply(rec.getIntValueByTag("nReply"));
            fxresponse.setMessage(msg);
            fxresponse.setObjType("MarketOrderReply");
            fxresponse.setResponseObject(orderReply);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Settles by an explicit orderID, client code and market code, with no FXOrderOpen, agent
     * status or branch code. After isAmount the worker gets a fixed null and 0. MessageException
     * is not wrapped and reaches the caller.
     */
    public FXResponse closeMarketOrderBO(long orderID, String clientCode, int marketCode, int side, int orderType, BigDecimal quantity, BigDecimal priceLevel, String comment, boolean isAmount, String clientOrderID, BigDecimal amount, boolean isReference, Integer stopLoss, Integer takeProfit, String strategyName) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            MarketOrderReply orderReply;

            NResultSet nSet = MarketOrderWorker.settleMarketOrderBO(controlManager, controlManager.getSessionID(), orderID, clientCode, marketCode, side, orderType, quantity, priceLevel, comment, isAmount, null, 0, clientOrderID, amount, isReference, stopLoss, takeProfit, strategyName);
            nSet.next();
            NRecord rec = nSet.rec();
            String msg = rec.getStringValueByTag("sMessage");
            orderReply = new MarketOrderReply();
            orderReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
            orderReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
            orderReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
            orderReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
            orderReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
            orderReply.setManual(rec.containsTag("bManual") ? rec.getBooleanValueByTag("bManual") : null);
            orderReply.setOrder(rec.containsTag("nOrder") ? rec.getIntValueByTag("nOrder") : null);
            // The settle price falls back to numPrice when numSettlePrice is absent, and is null
            // only when both are missing. Example: a record with numPrice 1.2345 and no
            // numSettlePrice gives a settle price of 1.2345. When both are present, numSettlePrice
            // is used.
            orderReply.setSettlePrice(rec.containsTag("numSettlePrice") ? rec.getDecimalValueByTag("numSettlePrice") : (rec.containsTag("numPrice") ? rec.getDecimalValueByTag("numPrice") : null));
            orderReply.setID(rec.containsTag("nID") ? rec.getLongValueByTag("nID") : null);

            fxresponse.setReply(rec.getIntValueByTag("nReply"));
            fxresponse.setMessage(msg);
            fxresponse.setObjType("MarketOrderReply");
            fxresponse.setResponseObject(orderReply);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Lists the session's limit open orders, with no client or date filter sent. Each result
     * record becomes one FXLimitOrderOpen, and an empty result gives an empty list with reply 1.
     */
    public FXResponse getLimitOpenRecord() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = LimitOrderWorker.getLimitOpenRecord(controlManager, controlManager.getSessionID(), controlManager.getIsAgent());
            // Sizing the list to nSet.size() only avoids regrowth. Records are still added one at
            // a time as next() advances.
            ArrayList<FXLimitOrderOpen> limit = new ArrayList<FXLimitOrderOpen>(nSet.size());
            while (nSet.next()) {

                FXLimitOrderOpen limitOrderOpen = new FXLimitOrderOpen(nSet.rec());
                limit.add(limitOrderOpen);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXLimitOrderOpen>");
            fxresponse.setResponseObject(limit);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Works like getLimitOpenRecord for settle orders: one FXLimitOrderSettle per record, and
     * reply 1 when no exception occurs.
     */
    public FXResponse getLimitSettleRecord() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = LimitOrderWorker.getLimitSettleRecord(controlManager, controlManager.getSessionID(), controlManager.getIsAgent());
            ArrayList<FXLimitOrderSettle> limit = new ArrayList<FXLimitOrderSettle>(nSet.size());
            while (nSet.next()) {

                FXLimitOrderSettle limitOrderSettle = new FXLimitOrderSettle(nSet.rec());
                limit.add(limitOrderSettle);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXLimitOrderSettle>");
            fxresponse.setResponseObject(limit);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Fetches the trading log of clientCode for date and builds one FXHistoricalOrder per record.
     * Each record's nOpenClose value is read without a containsTag test and passed to the
     * constructor together with the record.
     */
    public FXResponse getTradingHistoryRecord(String clientCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = LogRetrieveWorker.retrieveHistoricalTradingLog(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), clientCode, date);
            ArrayList<FXHistoricalOrder> histOrder = new ArrayList<FXHistoricalOrder>(nSet.size());
            while (nSet.next()) {

                NRecord rec = nSet.rec();

                FXHistoricalOrder histOrderTmp = new FXHistoricalOrder(rec.getIntValueByTag("nOpenClose"), rec);
                histOrder.add(histOrderTmp);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXHistoricalOrder>");
            fxresponse.setResponseObject(histOrder);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Works like getTradingHistoryRecord, but selects by branchCode and fromNID instead of a date.
     * The branch code comes from the caller, not from the session.
     */
    public FXResponse getTradingHistoryRecordByNID(String clientCode, int branchCode, long fromNID) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = LogRetrieveWorker.retrieveHistoricalTradingLogByNID(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), clientCode, branchCode, fromNID);
            ArrayList<FXHistoricalOrder> histOrder = new ArrayList<FXHistoricalOrder>(nSet.size());
            while (nSet.next()) {

                NRecord rec = nSet.rec();
                FXHistoricalOrder histOrderTmp = new FXHistoricalOrder(rec.getIntValueByTag("nOpenClose"), rec);
                histOrder.add(histOrderTmp);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXHistoricalOrder>");
            fxresponse.setResponseObject(histOrder);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Historical form of getLimitOpenRecord: the limit open orders of clientCode on date, built
     * with the same FXLimitOrderOpen constructor.
     */
    public FXResponse getLimitOpenLog(String clientCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = LogRetrieveWorker.retrieveLimitOpenOrderHistory(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), clientCode, date);
            ArrayList<FXLimitOrderOpen> limit = new ArrayList<FXLimitOrderOpen>(nSet.size());
            while (nSet.next()) {

                FXLimitOrderOpen limitOrderOpen = new FXLimitOrderOpen(nSet.rec());
                limit.add(limitOrderOpen);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXLimitOrderOpen>");
            fxresponse.setResponseObject(limit);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Fetches the limit stop order history of clientCode on date and builds FXLimitOrderSettle
     * objects, the same type that getLimitSettleRecord returns.
     */
    public FXResponse getLimitSettleLog(String clientCode, String date) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = LogRetrieveWorker.retrieveLimitStopOrderHistory(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), clientCode, date);
            ArrayList<FXLimitOrderSettle> limit = new ArrayList<FXLimitOrderSettle>(nSet.size());
            while (nSet.next()) {

                FXLimitOrderSettle limitOrderSettle = new FXLimitOrderSettle(nSet.rec());
                limit.add(limitOrderSettle);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXLimitOrderSettle>");
            fxresponse.setResponseObject(limit);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Places a limit open order for productCode after looking up its market code. An unknown
     * product throws before any request. The -1L fills the argument that amendLimitOpen sets to an
     * existing limit open ID when it calls the same worker method.
     */
    public FXResponse setLimitOpen(String clientCode, String productCode, int action, BigDecimal orderPrice, int validity, BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal trailingStep, BigDecimal trailingStepPips) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            LimitOrderReply limitReply;

            FXProduct product = controlManager.getProduct(productCode);
            if (product == null) {

                throw new FXProcessException("Product not found: " + productCode, false);

            }

            int marketCode = product.getMarketCode();
            NResultSet nSet = LimitOrderWorker.setLimitOpenWithSLTPEx(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), -1L, clientCode, controlManager.getBranchCode(), marketCode, action, orderPrice, validity, stopLossLimit, takeProfitLimit, trailingStep, trailingStepPips);
            nSet.next();
            NRecord rec = nSet.rec();
            limitReply = new LimitOrderReply();

            // The top-level reply and message are read without containsTag tests. Each
            // LimitOrderReply field below becomes null when its tag is absent.
            int retrieveReply = rec.getIntValueByTag("nReply");
            String msg = rec.getStringValueByTag("sMessage");

            limitReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
            limitReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
            limitReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
            limitReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
            limitReply.setLimitOpenID(rec.containsTag("nLimitOpenID") ? rec.getLongValueByTag("nLimitOpenID") : null);
            limitReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
            // The client code comes from the argument, since the record is not read for it.
            limitReply.setClientCode(clientCode);

            fxresponse.setReply(retrieveReply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("LimitOrderReply");
            fxresponse.setResponseObject(limitReply);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Places one limit open order per client in clientCodes, with the prices passed as one string.
     * The worker returns a LinkedHashMap from client code to that client's result set, and its
     * insertion order becomes the order of the reply list. Only the first record of each set is
     * read. The overall reply is 1 and Success whatever each client's nReply is.
     */
    public FXResponse setLimitOpenMultiple(String clientCodes, String productCode, int action, String prices, int validity, BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal trailingStep, BigDecimal trailingStepPips) throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            ArrayList<LimitOrderReply> limitReplies;
            LimitOrderReply limitReply;

            FXProduct product = controlManager.getProduct(productCode);
            if (product == null) {

                throw new FXProcessException("Product not found: " + productCode, false);

            }

            int marketCode = product.getMarketCode();
            LinkedHashMap<String, NResultSet> nSet2 = LimitOrderWorker.setLimitOpenWithSLTPExMultiple(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), -1L, clientCodes, controlManager.getBranchCode(), marketCode, action, prices, validity, stopLossLimit, takeProfitLimit, trailingStep, trailingStepPips);
            limitReplies = new ArrayList<LimitOrderReply>();

            // Each key is used twice: to fetch its result set and as the reply's client code. So
            // every reply names its client even when the record has no client tag.
            Iterator<String> nSet2ClientCode = nSet2.keySet().iterator();
            while (nSet2ClientCode.hasNext()) {

                String singleClientCode = nSet2ClientCode.next();
                NResultSet nSet = nSet2.get(singleClientCode);
                nSet.next();
                NRecord rec = nSet.rec();
                limitReply = new LimitOrderReply();

                limitReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
                limitReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
                limitReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
                limitReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
                limitReply.setLimitOpenID(rec.containsTag("nLimitOpenID") ? rec.getLongValueByTag("nLimitOpenID") : null);
                limitReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
                limitReply.setClientCode(singleClientCode);

                limitReplies.add(limitReply);

            }

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<LimitOrderReply>");
            fxresponse.setResponseObject(limitReplies);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Changes the price, validity, stop loss, take profit and trailing values of an existing limit
     * open order. Its ID, client code, market code and side come from limitOrderOpen, so no
     * product lookup is needed.
     */
    public FXResponse amendLimitOpen(FXLimitOrderOpen limitOrderOpen, BigDecimal newLimitPrice, int newValidity, BigDecimal stopLossLimit, BigDecimal takeProfitLimit, BigDecimal trailingStep, BigDecimal trailingStepPips) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            LimitOrderReply limitReply;

            NResultSet nSet = LimitOrderWorker.setLimitOpenWithSLTPEx(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), limitOrderOpen.getLimitOpenID(), limitOrderOpen.getClientCode(), controlManager.getBranchCode(), limitOrderOpen.getMarketCode(), limitOrderOpen.getSide(), newLimitPrice, newValidity, stopLossLimit, takeProfitLimit, trailingStep, trailingStepPips);
            nSet.next();
            NRecord rec = nSet.rec();
            limitReply = new LimitOrderReply();

            int retrieveReply = rec.getIntValueByTag("nReply");
            String msg = rec.getStringValueByTag("sMessage");

            limitReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
            limitReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
            limitReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
            limitReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
            limitReply.setLimitOpenID(rec.containsTag("nLimitOpenID") ? rec.getLongValueByTag("nLimitOpenID") : null);
            limitReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
            limitReply.setClientCode(limitOrderOpen.getClientCode());

            fxresponse.setReply(retrieveReply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("LimitOrderReply");
            fxresponse.setResponseObject(limitReply);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Cancels by limit open ID and client code under the stored branch code. The worker returns a
     * bare int, LimitOrderWorkerReply maps it to a message, and the int is returned as the reply,
     * failure codes included.
     */
    public FXResponse cancelLimitOpen(FXLimitOrderOpen limitOrderOpen) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            int retrieveReply = LimitOrderWorker.cancelLimitOpen(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), limitOrderOpen.getLimitOpenID(), limitOrderOpen.getClientCode(), controlManager.getBranchCode());
            String msg = LimitOrderWorkerReply.getLimitOrderCancelReply(retrieveReply);

            fxresponse.setReply(retrieveReply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("String");
            fxresponse.setResponseObject(msg);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Places a limit settle order on an open position. The -1 after the order ID fills the
     * argument that amendLimitSettle sets to an existing limit settle ID when it calls the same
     * worker method. The reply stores nLimitStopID, read as an int.
     */
    public FXResponse setLimitSettle(FXOrderOpen orderOpen, BigDecimal newLimitPrice, int newValidity, BigDecimal stopLossLimit, BigDecimal takeProfitLimit) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            LimitOrderReply limitReply;

            NResultSet nSet = LimitOrderWorker.setLimitSettleEx(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), orderOpen.getID(), -1, orderOpen.getClientCode(), controlManager.getBranchCode(), orderOpen.getMarketCode(), orderOpen.getSide(), newLimitPrice, newValidity, stopLossLimit, takeProfitLimit);
            nSet.next();
            NRecord rec = nSet.rec();
            limitReply = new LimitOrderReply();

            int retrieveReply = rec.getIntValueByTag("nReply");
            String msg = rec.getStringValueByTag("sMessage");

            limitReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
            limitReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
            limitReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
            limitReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
            limitReply.setLimitStopID(rec.containsTag("nLimitStopID") ? rec.getIntValueByTag("nLimitStopID") : null);
            limitReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
            limitReply.setClientCode(orderOpen.getClientCode());

            fxresponse.setReply(retrieveReply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("LimitOrderReply");
            fxresponse.setResponseObject(limitReply);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Sends both the order ID and the limit settle ID with the client code. The message uses the
     * same mapping as cancelLimitOpen.
     */
    public FXResponse cancelLimitSettle(FXLimitOrderSettle limitOrderSettle) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            int retrieveReply = LimitOrderWorker.cancelLimitStop(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), limitOrderSettle.getID(), limitOrderSettle.getLimitSettleID(), limitOrderSettle.getClientCode(), controlManager.getBranchCode());
            String msg = LimitOrderWorkerReply.getLimitOrderCancelReply(retrieveReply);

            fxresponse.setReply(retrieveReply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("String");
            fxresponse.setResponseObject(msg);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Amends an existing settle order. Unlike setLimitSettle, it gets the market code by looking
     * up the product named in the settle record, and it sends the record's open side.
     */
    public FXResponse amendLimitSettle(FXLimitOrderSettle limitOrderSettle, BigDecimal newLimitPrice, int newValidity, BigDecimal stopLossLimit, BigDecimal takeProfitLimit) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            LimitOrderReply limitReply;

            // The product named by getProductName must be in the ControlManager's list, because
            // getMarketCode is called straight on the lookup result.
            int marketCode = controlManager.getProduct(limitOrderSettle.getProductName()).getMarketCode();
            NResultSet nSet = LimitOrderWorker.setLimitSettleEx(controlManager, controlManager.getSessionID(), controlManager.getIsAgent(), limitOrderSettle.getID(), limitOrderSettle.getLimitSettleID(), limitOrderSettle.getClientCode(), controlManager.getBranchCode(), marketCode, limitOrderSettle.getOpenSide(), newLimitPrice, newValidity, stopLossLimit, takeProfitLimit);
            nSet.next();
            NRecord rec = nSet.rec();
            limitReply = new LimitOrderReply();

            int retrieveReply = rec.getIntValueByTag("nReply");
            String msg = rec.getStringValueByTag("sMessage");

            limitReply.setReply(rec.containsTag("nReply") ? rec.getIntValueByTag("nReply") : null);
            limitReply.setMessage(rec.containsTag("sMessage") ? rec.getStringValueByTag("sMessage") : null);
            limitReply.setLimitVariation(rec.containsTag("nLimitVariation") ? rec.getIntValueByTag("nLimitVariation") : null);
            limitReply.setTicket(rec.containsTag("nTicket") ? rec.getIntValueByTag("nTicket") : null);
            limitReply.setLimitStopID(rec.containsTag("nLimitStopID") ? rec.getIntValueByTag("nLimitStopID") : null);
            limitReply.setResult(rec.containsTag("nResult") ? rec.getIntValueByTag("nResult") : null);
            limitReply.setClientCode(limitOrderSettle.getClientCode());

            fxresponse.setReply(retrieveReply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("LimitOrderReply");
            fxresponse.setResponseObject(limitReply);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Logs a client in under the agent's session with the client's password. On reply 1 it loads
     * the client's product and order lists and then calls authUser(false). Any other reply changes
     * nothing locally. In both cases AccountWorkerReply supplies the message.
     */
    public FXResponse activateClient(String clientCode, String clientPassword) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            int reply = AccountWorker.loginClientByAgent(controlManager, controlManager.getSessionID(), clientCode, controlManager.getBranchCode(), clientPassword);

            if (reply == 1) {

                // getUserInfo returns the FXUserInfo stored at login, so this path needs a login
                // in the current session. Logout sets that value to null.
                controlManager.setProductList(ControlManager.DATE_FORMATTER.format(controlManager.getUserInfo().getServerTradeDate()), clientCode);
                controlManager.setClientOrderList(clientCode); //load client order list for client
                // This is the same call that the public authUser method makes, and it runs after
                // both lists are loaded.
                controlManager.authUser(false);

            }

            String msg = AccountWorkerReply.getLoginClientMessage(reply);

            fxresponse.setReply(reply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("String");
            fxresponse.setResponseObject(msg);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Logs a client out under the agent's session. On reply 1 the client's product list and its
     * opened and closed positions are removed from the ControlManager. Otherwise local state stays
     * as it was. The message is computed twice from the same reply, once for the message and once
     * for the object.
     */
    public FXResponse deactivateClient(String clientCode) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            int reply = AccountWorker.logoutClientByAgent(controlManager, controlManager.getSessionID(), clientCode, controlManager.getBranchCode());

            if (reply == 1) {

                controlManager.removeProductList(clientCode);
                controlManager.removeClientOpenedPositions(clientCode);
                controlManager.removeClientClosedPositions(clientCode);

            }

            fxresponse.setReply(reply);
            fxresponse.setMessage(AccountWorkerReply.getLogoutClientMessage(reply));
            fxresponse.setObjType("String");
            fxresponse.setResponseObject(AccountWorkerReply.getLogoutClientMessage(reply));

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Not gated and no server call: returns the ControlManager's list of activated clients.
     */
    public ArrayList getActivatedClientList() {

        return controlManager.getActivatedClientList();

    }

    /**
     * Unlike the gated methods, this one has no password check, so loginUser can call it while a
     * change is pending. It wraps every record of the agent's client list in an FXClientInfo and
     * always replies 1 when no exception occurs.
     */
    public FXResponse getAllClientInfoList() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        NResultSet nSet = AccountWorker.getClientListWithEffMarginByAgent(controlManager, controlManager.getSessionID());
        ArrayList<FXClientInfo> clientInfo = new ArrayList<FXClientInfo>(nSet.size());
        while (nSet.next()) {

            NRecord rec = nSet.rec();
            FXClientInfo clientInfoTmp = new FXClientInfo(rec);
            clientInfo.add(clientInfoTmp);

        }

        FXResponse fxresponse = new FXResponse();
        fxresponse.setReply(1);
        fxresponse.setMessage("Success");
        fxresponse.setObjType("ArrayList<FXClientInfo>");
        fxresponse.setResponseObject(clientInfo);

        return fxresponse;

    }

    /**
     * Gated request. includeChild goes to the worker unchanged. The returned list is labelled
     * ArrayList<FXPAMM>, but its elements are not checked here.
     */
    public FXResponse getMMModeAllocation(boolean includeChild) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            ArrayList pamm = AccountWorker.getMmMode(controlManager, controlManager.getSessionID(), includeChild);

            fxresponse.setReply(1);
            fxresponse.setMessage("Success");
            fxresponse.setObjType("ArrayList<FXPAMM>");
            fxresponse.setResponseObject(pamm);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Sends pammType and modeAllocation for clientCode and takes the reply code from the first
     * value of the first result record.
     */
    public FXResponse setMMModeAllocation(String clientCode, String pammType, String modeAllocation) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        FXResponse fxresponse = new FXResponse();

        if (!agentPasswordRequired && !userPasswordRequired) {

            NResultSet nSet = AccountWorker.setMmMode(controlManager, controlManager.getSessionID(), clientCode, pammType, modeAllocation);
            nSet.next();
            NRecord rec = nSet.rec();
            // The first value must be a non-null Integer. Any other type fails the cast with
            // ClassCastException, and null fails the unboxing with NullPointerException.
            int reply = (Integer) rec.getValueByIndex(0);
            String msg = AccountWorkerReply.getRecordUpdatedMessage(reply);

            fxresponse.setReply(reply);
            fxresponse.setMessage(msg);
            fxresponse.setObjType("String");
            fxresponse.setResponseObject(msg);

        } else {

            fxresponse.setReply(-1);
            fxresponse.setMessage("Please Change Password First");
            fxresponse.setObjType("String");
            fxresponse.setResponseObject("Please Change Password First");

        }

        return fxresponse;

    }

    /**
     * Passes false to the ControlManager, the same call activateClient makes after a client login.
     * It has no password check.
     */
    public void authUser() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        controlManager.authUser(false);

    }

    /**
     * Delegates straight to the ControlManager, with no argument and no password check.
     */
    public void authDealer() throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

        controlManager.authDealer();

    }

    /**
     * Returns the product list the ControlManager holds for clientCode. Login and activateClient
     * load these lists, and deactivateClient removes them.
     */
    public ArrayList getClientTradableProductList(String clientCode) {

        return controlManager.getClientProductList(clientCode);

    }

    /**
     * Starts quotes from the quote server hosts and port ranges given to the constructor.
     */
    public void startQuoteUpdateListener() {

        // restartQuote takes the ports before the hosts, the reverse of the constructor's order.
        // Each call passes the same three arrays.
        controlManager.restartQuote(qsFromPorts, qsToPorts, qsHosts);

    }

    /**
     * Both logout methods stop this thread, and no other method in this class starts it again.
     */
    public void startClientUpdateListener() {

        controlManager.startClientUpdateThread();

    }

    /**
     * Registration is passed on to the ControlManager, and this class keeps no listener list of
     * its own.
     */
    public void addQuoteListener(QuoteListener listener) {

        controlManager.addQuoteListener(listener);

    }

    public void removeQuoteListener(QuoteListener listener) {

        controlManager.removeQuoteListener(listener);

    }

    /**
     * Like the quote listeners, client update listeners are held only by the ControlManager.
     */
    public void addClientUpdateListener(ClientUpdateListener listener) {

        controlManager.addClientUpdateListener(listener);

    }

    public void removeClientUpdateListener(ClientUpdateListener listener) {

        controlManager.removeClientUpdateListener(listener);

    }

    /**
     * Passed on unchanged to the ControlManager.
     */
    public void setEventLogListener(EventLogListener listener) {

        controlManager.setEventLogListener(listener);

    }

    /**
     * Passed on to the ControlManager. setQSAutoReconnect sets a separate flag.
     */
    public void setASAutoReconnect(boolean asAutoReconnect) {

        controlManager.setASAutoReconnect(asAutoReconnect);

    }

    public void setQSAutoReconnect(boolean qsAutoReconnect) {

        controlManager.setQSAutoReconnect(qsAutoReconnect);

    }

    public boolean getASAutoReconnect() {

        return controlManager.getASAutoReconnect();

    }

    public boolean getQSAutoReconnect() {

        return controlManager.getQSAutoReconnect();

    }

    /**
     * Returns the margin value the ControlManager holds for clientCode, with no server call and no
     * password check.
     */
    public BigDecimal getTodayTotalNecessaryMargin(String clientCode) {

        return controlManager.getTodayTotalNecessaryMargin(clientCode);

    }

}
