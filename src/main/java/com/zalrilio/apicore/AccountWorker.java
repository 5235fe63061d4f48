/*
 * Static request helpers, each turning one server command into a call. Each builds a
 * CommandBuilder with the command name and the reply type it expects, then adds positional
 * arguments in the order the command takes them. ControlManager.sendRequestReply sends the command
 * and returns the reply. ModelHelper, or the NRecord/NResultSet readers, turn that reply into an
 * int, a raw result set, or model objects such as FXOrderOpen. The ControlManager is the only
 * shared state: it supplies the current session ID and agent flag, the debug switch and the event
 * log, and authUser with a login-override flag writes a client list back into it or reports a
 * login override to it.
 */
package com.zalrilio.apicore;

import com.zalrilio.exception.FXConnectionException;
import com.zalrilio.exception.FXProcessException;
import com.zalrilio.exception.FXSessionException;
import com.zalrilio.model.CommandBuilder;
import com.zalrilio.model.FXClientAccountBackDate;
import com.zalrilio.model.FXLogin;
import com.zalrilio.model.FXOrderClose;
import com.zalrilio.model.FXOrderOpen;
import com.zalrilio.model.FXPAMM;
import com.zalrilio.model.ModelConst;
import com.zalrilio.model.ModelHelper;
import com.zalrilio.msg.GMessage;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.NEncoding;
import com.zalrilio.msg.rec.NField;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.util.ArrayList;

public class AccountWorker {
	/**
	 * Appended to a caller's date string to form the start-of-day timestamp that the date-based
	 * commands send. A date D is sent as "D 00:00:00.000", so callers pass the date alone, with no
	 * time part.
	 */
	public static final String TIME_START = " 00:00:00.000";
	public static final String TIME_END = " 23:59:59.099";
	
	/**
	 * Only builds and returns the command without sending it, so the caller must pass it to
	 * sendRequestReply and read the branch's result set itself.
	 */
	public static CommandBuilder getBranchCurrencyType(int i_iBranchCode) {
		
		CommandBuilder command = new CommandBuilder("GET_BRANCH_CURR_TYPE", ModelConst.BinaryCmd.RETURN_RESULTSET);
		
		command.add(i_iBranchCode);
		
		return command;
	}
	
	/**
	 * Get Account Balance
	 */
	public static FXClientAccountBackDate getAccountBalance(ControlManager m, String i_sAccountCode, int i_iBranchCode, String i_sDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Arguments go as account, branch, start-of-day timestamp, and the reply is read through
		// ModelHelper as a result set.
		CommandBuilder command = new CommandBuilder("GET_ACCOUNT_BALANCE", ModelConst.BinaryCmd.RETURN_RESULTSET);
		
		command.add(i_sAccountCode);
		command.add(i_iBranchCode);
		command.add(i_sDate + TIME_START);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		// Only the first row is read; a reply with no row is an error.
		if (!rs.next()) {
			throw new FXProcessException("Error!", true);
		}
		
		FXClientAccountBackDate resultObj = new FXClientAccountBackDate(rs.rec());
		
		// The concatenation sits inside the debug check, so the balance object is only turned into
		// text when it will be logged.
		if(m.isDebugEnabled())  m.onEventLog(0, "Get Account Balance: " + resultObj);
		
		return resultObj;
	}
	
	/**
	 * Get Opened Positions
	 */
	public static ArrayList getAccountOutstandingOrder(ControlManager m, String i_sAccountCode, int i_iBranchCode, String i_sDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// After account, branch and start-of-day timestamp, the command takes a fixed 2 and the
		// manager's current session ID, in that order. getAccountStatementSettleOrder sends the
		// same five arguments to a different command.
		CommandBuilder command = new CommandBuilder("GET_ACCOUNT_OUTSTANDING_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
		
		command.add(i_sAccountCode);
		command.add(i_iBranchCode);
		command.add(i_sDate + TIME_START);
		command.add(2);
		command.add(m.getSessionID());
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled())  m.onEventLog(0, "Get Opened Positions: " + rs);
		
		// rs.size() only presizes the list. Each row read by next() becomes one FXOrderOpen in
		// reply order, so a reply with no rows gives an empty list rather than null.
		ArrayList array = new ArrayList(rs.size());
		while(rs.next()) {
			array.add(new FXOrderOpen(rs.rec()));
		}
		
		return array;
	}
	
	/**
	 * Get Closed Positions
	 */
	public static ArrayList getAccountStatementSettleOrder(ControlManager m, String i_sAccountCode, int i_iBranchCode, String i_sDate) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Same argument list as getAccountOutstandingOrder; only the command name and the row type
		// differ.
		CommandBuilder command = new CommandBuilder("GET_ACCOUNT_STATEMENT_SETTLE_ORDER", ModelConst.BinaryCmd.RETURN_RESULTSET);
		
		command.add(i_sAccountCode);
		command.add(i_iBranchCode);
		command.add(i_sDate + TIME_START);
		command.add(2);
		command.add(m.getSessionID());
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled()) m.onEventLog(0, "Get Closed Positions: " + rs);
		
		// Each row becomes one FXOrderClose in reply order; no rows gives an empty list.
		ArrayList array = new ArrayList(rs.size());
		while(rs.next()) {
			array.add(new FXOrderClose(rs.rec()));
		}
		
		return array;
	}
	
	public static NResultSet getMmModeType(ControlManager m, String i_sAccountCode, int i_iBranchCode, String i_sLangCode) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// A fixed 0 follows account, branch and language code as the fourth argument. The result
		// set is returned unparsed for the caller to read.
		CommandBuilder command = new CommandBuilder("GET_MMMODE_TYPE", ModelConst.BinaryCmd.RETURN_RESULTSET);
		command.add(i_sAccountCode);
		command.add(i_iBranchCode);
		command.add(i_sLangCode);
		command.add(0);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled()) m.onEventLog(0, "Get mmMode Type: " + rs);
		
		return rs;
	}
	
	/**
	 * 
	 * @param i_sSessionID
	 * @param i_boolIncludeChild
	 * @return Collection of FXPAMM
	 * @throws FXSessionException
	 * @throws FXConnectionException
	 * @throws FXProcessException
	 * @throws MessageException
	 */
	public static ArrayList getMmMode(ControlManager m, String i_sSessionID, boolean i_boolIncludeChild) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		CommandBuilder command = new CommandBuilder("GET_MMMODE", ModelConst.BinaryCmd.RETURN_RESULTSET);
		command.add(i_sSessionID);
		// The flag is sent as the int 1 or 0, whereas setUserPassword and authUser add their flags
		// through the boolean overload.
		command.add(i_boolIncludeChild ? 1 : 0);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled()) m.onEventLog(0, "Get mmMode: " + rs);
		
		// Each row becomes an FXPAMM, the element type of the returned list.
		ArrayList list = new ArrayList(rs.size());
		while(rs.next()) {
			list.add(new FXPAMM(rs.rec()));
		}
		
		return list;
	}
	
	public static NResultSet setMmMode(ControlManager m, String i_sSessionID, String i_sClientCode, String i_sMode, String i_sLanguage)
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Takes the session ID as a parameter instead of reading m.getSessionID(), and returns the
		// reply result set as is.
		CommandBuilder command = new CommandBuilder("SET_MMMODE", ModelConst.BinaryCmd.RETURN_RESULTSET);
		command.add(i_sSessionID);
		command.add(i_sClientCode);
		command.add(i_sMode);
		command.add(i_sLanguage);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled()) m.onEventLog(0, "Set mmMode: " + rs);
		
		return rs;
	}
	
	/**
	 * Get Product List
	 */
	public static NResultSet getProductList(ControlManager m, String i_sDate, String i_sSessionID, String i_sClientCode, int i_iBranchCode) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Arguments go as timestamp, client code, branch, session ID, which is not this method's
		// parameter order, so a change on either side must keep the command's order.
		CommandBuilder command = new CommandBuilder("GET_FOREX_PRODUCT_LIST", ModelConst.BinaryCmd.RETURN_RESULTSET);
		command.add(i_sDate + TIME_START);
		command.add(i_sClientCode);
		command.add(i_iBranchCode);
		command.add(i_sSessionID);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled()) m.onEventLog(0, "Get Product List: " + rs);
		
		return rs;
	}
	
	/**
	 * Set User Password
	 */
	public static int setUserPassword(ControlManager m, String i_sSessionID, boolean i_boolIsAgent, String i_sOldPassword, String i_sNewPassword) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// The reply is read as an integer status and returned unchecked; interpreting it is left
		// to the caller.
		CommandBuilder command = new CommandBuilder("SET_USER_PASSWORD", ModelConst.BinaryCmd.RETURN_INTEGER);
		command.add(i_sSessionID);
		command.add(i_boolIsAgent);
		command.add(i_sOldPassword);
		command.add(i_sNewPassword);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		int iResult = ModelHelper.getIntResult(msgResult);
		
		// Not gated by isDebugEnabled, so every password change is logged at level 1, carrying
		// only the status and never the passwords.
		m.onEventLog(1, "Set User Password. Return " + iResult);
		
		return iResult;
	}
	
	public static int setUserAgentPassword(ControlManager m, String i_sSessionID, String i_sOldPassword, String i_sNewPassword) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

		// Agent variant: no agent flag is sent, only the session ID and the two passwords.
		CommandBuilder command = new CommandBuilder("SET_USER_AGENT_PASSWORD", ModelConst.BinaryCmd.RETURN_INTEGER);
		command.add(i_sSessionID);
		command.add(i_sOldPassword);
		command.add(i_sNewPassword);
		
		GMessage msgResult = m.sendRequestReply(command);
		int iResult = ModelHelper.getIntResult(msgResult);
		
		m.onEventLog(1, "Set Agent Password. Return " + iResult);
		
		return iResult;
	}
	
	/**
	 * Login by User
	 * @param m
	 * @param i_sAccountCode - as LoginID
	 * @param i_sPassword
	 * @param i_boolIsAuthenticated
	 * @return FXLogin
	 */
	public static FXLogin loginUser(ControlManager m, String i_sAccountCode, String i_sPassword,  boolean i_boolIsAuthenticated) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {

		// Sends login ID, password, authenticated flag, WorkerConstant.API_VERSION and a fixed 3,
		// in that order, expecting a record reply.
		CommandBuilder command = new CommandBuilder("LOGIN_USER_EX2", ModelConst.BinaryCmd.RETURN_RECORD);
		
		command.add(i_sAccountCode);
		command.add(i_sPassword);
		command.add(i_boolIsAuthenticated);
		command.add(WorkerConstant.API_VERSION);
		command.add(3);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		FXLogin loginObj = null;
		
		// A reply whose header is not RETURN_RECORD is not parsed, and the method returns null, so
		// callers must check for null.
		if(msgResult.getHeader() == ModelConst.BinaryCmd.RETURN_RECORD) {
			// The record is decoded directly from the message with a new NEncoding rather than
			// through ModelHelper.
			NRecord record = NRecord.readFrom(msgResult, new NEncoding());
			loginObj = new FXLogin(record);
			m.onEventLog(1, "Login User:" + loginObj);
		}
		
		return loginObj;
	}
	
	/**
	 * Login by Dealer
	 */
	public static FXLogin loginDealer(ControlManager m, String i_sAccountCode,  String i_sPassword,  boolean i_boolIsAuthenticated, String i_sSessionKey) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {
		
		// Same flow as loginUser, but with the session key as fourth argument and no API version
		// or fixed 3; a non-record reply again yields null.
		CommandBuilder command = new CommandBuilder("LOGIN_DEALER", ModelConst.BinaryCmd.RETURN_RECORD);
		
		command.add(i_sAccountCode);
		command.add(i_sPassword);
		command.add(i_boolIsAuthenticated);
		command.add(i_sSessionKey);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		FXLogin loginObj = null; 
		
		if(msgResult.getHeader() == ModelConst.BinaryCmd.RETURN_RECORD) {
			NRecord record = NRecord.readFrom(msgResult, new NEncoding());
			loginObj = new FXLogin(record);
			m.onEventLog(1, "Login Dealer:" + loginObj);
		}
		
		return loginObj;
	}
	
	/**
	 * Background login a client
	 */
	public static int loginClientByAgent(ControlManager m, String i_sSessionID, String i_sClientCode, int i_iBranchCode, String i_sAccountPassword) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Uses the agent's session to log a client in; the integer status is logged at level 1 and
		// returned without being checked.
		CommandBuilder command = new CommandBuilder("LOGIN_CLIENT", ModelConst.BinaryCmd.RETURN_INTEGER);
		
		command.add(i_sSessionID);
		command.add(i_sClientCode);
		command.add(i_iBranchCode);
		command.add(i_sAccountPassword);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		int iResult = ModelHelper.getIntResult(msgResult);
		m.onEventLog(1, "Login Client:" + iResult);

		return iResult;
	}
	
	/**
	 * Logout a client
	 */
	public static int logoutClientByAgent(ControlManager m, String i_sSessionID, String i_sClientCode, int i_iBranchCode) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Same as loginClientByAgent but without the account password.
		CommandBuilder command = new CommandBuilder("LOGOUT_CLIENT", ModelConst.BinaryCmd.RETURN_INTEGER);
		
		command.add(i_sSessionID);
		command.add(i_sClientCode);
		command.add(i_iBranchCode);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		int iResult = ModelHelper.getIntResult(msgResult);
		m.onEventLog(1, "Logout client: " + iResult);
		
		return iResult;
	}
	
	/**
	 * Get Client List By Agent
	 */
	public static NResultSet getClientListWithEffMarginByAgent(ControlManager m, String i_sSessionID) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Only the agent's session ID is sent. The result set is returned raw, unlike authUser
		// with a login-override flag, which converts a client list and stores it on the manager.
		CommandBuilder command = new CommandBuilder("GET_CLIENT_LIST_WITH_EFFECTIVE_MARGIN_BY_AGENT", ModelConst.BinaryCmd.RETURN_RESULTSET);
		
		command.add(i_sSessionID);
		
		GMessage msgResult = m.sendRequestReply(command);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		if(m.isDebugEnabled()) m.onEventLog(0, "Get Client List By Agent:" + rs);
		
		return rs;
	}
	
	/**
	 * Logout by User
	 * @return Logout Status
	 */
	public static int logoutUser(ControlManager m) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Session ID and agent flag both come from the manager's current state, so this must run
		// while that state still describes the session being closed.
		CommandBuilder command = new CommandBuilder("LOGOUT_USER", ModelConst.BinaryCmd.RETURN_INTEGER);
		
		command.add(m.getSessionID());
		command.add(m.getIsAgent());
		
		// Sends the built command array with true as second argument, where the authUser calls
		// pass false; the other methods use the CommandBuilder overload.
		GMessage msgResult = m.sendRequestReply(command.getCommand(), true);
		
		int iResult = ModelHelper.getIntResult(msgResult);
		m.onEventLog(1, "Logout: " + iResult);
		
		return iResult;
	}
	
	/**
	 * Logout by Dealer
	 * @return Logout Status
	 */
	public static int logoutDealer(ControlManager m) throws FXSessionException, FXConnectionException, FXProcessException, MessageException {

		// Sends only the manager's session ID, with no agent flag.
		CommandBuilder command = new CommandBuilder("LOGOUT_DEALER", ModelConst.BinaryCmd.RETURN_INTEGER);

		command.add(m.getSessionID());
		
		GMessage msgResult = m.sendRequestReply(command.getCommand(), true);
		
		int iResult = ModelHelper.getIntResult(msgResult);
		m.onEventLog(1, "Logout Dealer: " + iResult);
		
		return iResult;
	}
	
	/**
	 * @return Auth User Status
	 */
	public static NResultSet authUser(ControlManager m, String i_sSessionID, boolean i_boolIsAgent, String i_sLoginID) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException {
		
		// Returns the reply result set unread. The overload below sends the same three arguments
		// but inspects the reply and updates the manager.
		CommandBuilder command = new CommandBuilder("AUTH_USER_EX", ModelConst.BinaryCmd.RETURN_RESULTSET);
		command.add(i_sSessionID);
		command.add(i_boolIsAgent);
		command.add(i_sLoginID);
		
		GMessage msgResult = m.sendRequestReply(command.getCommand(), false);
		
		NResultSet rs = ModelHelper.getNResultSetResult(msgResult);
		
		m.onEventLog(1, "Auth User: " + rs);
		
		return rs;
	}
	
	/**
	 * @param i_boolIgnoreLoginOverride - if true, an invalid session reply does not notify the login override
	 * @throws MessageException
	 * @throws IOException
	 */
	public static void authUser(ControlManager m, String i_sSessionID, boolean i_boolIsAgent, String i_sLoginID, boolean i_boolIgnoreLoginOverride) 
	throws FXSessionException, FXConnectionException, FXProcessException, MessageException, IOException {
		
		// A result-set reply is either a rejection record or a client list. Any other reply is
		// read as one untagged string whose text decides whether to return or throw.
		CommandBuilder command = new CommandBuilder("AUTH_USER_EX", ModelConst.BinaryCmd.RETURN_RESULTSET);
		command.add(i_sSessionID);
		command.add(i_boolIsAgent);
		command.add(i_sLoginID);
		
		GMessage msgResult = m.sendRequestReply(command.getCommand(), false);
		
		if(msgResult.getHeader() == ModelConst.BinaryCmd.RETURN_RESULTSET) {
			NResultSet rs = NResultSet.readFrom(msgResult, new NEncoding());
		
			// Session invalid. Login Override exists
			NRecord record = rs.getRecordCount() > 0 ? rs.getRecord(0) : null;
			// A first record carrying both tags means the session was rejected rather than
			// returning a client list; no record is an empty client list.
			if(	record != null && record.containsTag("sReturn") &&  
				record.containsTag("nLoginOverrideStatus")) {
				
				String sMessage = (String)record.getValueByTag("sReturn");
				
				// Only this exact text calls m.loginOverrided(). Any other sReturn on a record
				// with both tags is ignored, and the client list is left untouched.
				if(sMessage.equals("Invalid Session!") && !i_boolIgnoreLoginOverride) {
					m.loginOverrided();
				}
			}
			else {
				// An empty result set, having no first record, also takes this branch and is
				// passed to setClientList.
				ArrayList clientList = ModelHelper.nResultSetToClientList(rs);
				m.setClientList(clientList);
			}
		}
		else {
			// A non-result-set reply is read as a single untagged field, whose value is cast to
			// String.
			String sMessage = (String)NField.readFromNoTag(msgResult).getValue();
			
			// "Done!" returns normally, and any text other than the three checked here also falls
			// through to a normal return.
			if(sMessage.equals("Done!")) {
				return; 
			}
			else if(sMessage.equals("Not Yet Authenticated!")) {
				m.onEventLog(2, "Not Yet Authenticated!");
				// Both failures are logged at level 2 just before being thrown.
				throw new FXSessionException("Not Yet Authenticated!", true);
			}
			else if(sMessage.equals("Error!")) {
				m.onEventLog(2, "Error!");
				throw new FXProcessException("Error!", true);
			}
		}
		
	}
}
