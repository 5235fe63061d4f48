/*
 * Builds the login result from one tagged NRecord, including the list of clients unpacked from a
 * compressed byte array. Whether the login is a dealer login depends on whether the record carries
 * a dealer username tag. Several tags are optional and become null or false when absent. Getters
 * expose the stored values, and two setters let callers overwrite the login status and error type
 * after construction.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXLoginModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;
import com.zalrilio.msg.rec.NResultSet;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;

public class FXLogin extends FXLoginModel {

	public FXLogin() { }
	
	/**
	 * Required tags are read directly and may raise FieldNotFoundException. Optional ones are
	 * first checked with containsTag.
	 */
	public FXLogin(NRecord rec) throws FieldNotFoundException, IOException, MessageException {
		sObjName = "FXLogin";
		
		// Dealer mode is set by the presence of sDealerUsername alone. In that mode both sLoginID
		// and sUserCode take the dealer username, and the sLoginID and sUserCode tags are not
		// read.
		bDealer = rec.containsTag("sDealerUsername");
		sLoginID = bDealer ? rec.getStringValueByTag("sDealerUsername") : rec.getStringValueByTag("sLoginID");
		nLoginStatus = rec.getIntValueByTag("nLoginStatus");
		sSessionID = rec.getStringValueByTag("sSessionID");
		
		// A missing bAgent tag means false, not null, so isAgent returns a value whenever this
		// constructor was used.
		bAgent = rec.containsTag("bAgent") ? rec.getBooleanValueByTag("bAgent") : Boolean.FALSE;
		sUserCode = bDealer ? rec.getStringValueByTag("sDealerUsername") : rec.getStringValueByTag("sUserCode");
		nBranchCode = rec.getIntValueByTag("nBranchCode");
		
		sFirstName = rec.getStringValueByTag("sFirstName");
		sLastName = rec.getStringValueByTag("sLastName");
		
		sBranchCompanyName = rec.containsTag("sBranchCompanyName") ? rec.getStringValueByTag("sBranchCompanyName") : null;
		sBranchCurrency = rec.containsTag("sBranchCurrency") ? rec.getStringValueByTag("sBranchCurrency") : null;
		nSecurityStatus = rec.getIntValueByTag("nSecurityStatus");
		// A missing tag leaves nAgentGroupType null, and isCSAgentMode unboxes it. Check
		// getAgentGroupType before calling that method.
		nAgentGroupType = rec.containsTag("nAgentGroupType") ? rec.getIntValueByTag("nAgentGroupType") : null;
		dtCurrentTrade = rec.getDateValueByTag("dtCurrentTrade");
		
		// Likewise optional; isErrorLoginTypeCS and isErrorLoginTypeAgent unbox nErrorLoginType
		// and need it set, either from the record or through setErrorLoginType.
		nErrorLoginType = rec.containsTag("nErrorLoginType") ? rec.getIntValueByTag("nErrorLoginType") : null;
		
		NResultSet rs = null;
		byte[] cList = rec.containsTag("clientList") ? rec.getByteArrayValueByTag("clientList") : null;  
		
		// The result is used only inside the branch below, which runs only when a clientList tag
		// was present.
		rs = ModelHelper.compressByteToNResultSet(cList); // decompress byte[] cList
		
		if (cList != null) {
			ArrayList clientList = new ArrayList();
			NRecord recC = null;
			FXClient cObj = null;
			// Each decompressed record becomes one FXClient, added in record order, so the list
			// matches the order of the result set.
			for(int r=0; r<rs.getRecordCount(); r++) {
				recC = rs.getRecord(r);
				cObj = new FXClient(recC);
				clientList.add(cObj);
			}
			this.clientList = clientList;
		} else {
			// An absent clientList tag gives a null list, not an empty one, so getClientList
			// callers must check for null.
			this.clientList = null;
		}
		
		serverGMT = rec.getLongValueByTag("serverGMT");
		serverTimeZone = rec.getStringValueByTag("serverTimeZone");
	}
	
	public String getLoginID() {
		return sLoginID;
	}
	
	public Integer getLoginStatus() {
		return nLoginStatus;
	}
	
	public Boolean isAgent() {
		return bAgent;
	}
	
	public Boolean isDealer() {
		return bDealer;
	}
	
	public String getSessionID() {
		return sSessionID;
	}
	
	public String getUserCode() {
		return sUserCode;
	}
	
	public Integer getBranchCode() {
		return nBranchCode;
	}
	
	public String getFirstName() {
		return sFirstName;
	}
	
	public String getLastName() {
		return sLastName;
	}
	
	public String getBranchCompanyName() {
		return sBranchCompanyName;
	}
	
	public String getBranchCurrency() {
		return sBranchCurrency;
	}
	
	public Integer getSecurityStatus() {
		return nSecurityStatus;
	}
	
	public String getServerTimeZone() {
		return serverTimeZone;
	}
	
	public Integer getAgentGroupType() {
		return nAgentGroupType;
	}

	public boolean isCSAgentMode() { 
		return nAgentGroupType.intValue() == CS_AGENT_GROUP_TYPE;
	}
	
	public ArrayList getClientList() {
		return clientList;
	}
	
	public Long getServerGMT() {
		return serverGMT;
	}
	
	public Date getCurrentTrade() {
		return dtCurrentTrade;
	}
	
	public Integer getErrorLoginType() {
		return nErrorLoginType;
	}
	
	/**
	 * True when the error type equals either the CS or the DSCS constant; both count as a CS error
	 * here.
	 */
	public boolean isErrorLoginTypeCS() {
		return nErrorLoginType.intValue() == ERROR_LOGIN_CS_TYPE || nErrorLoginType.intValue() == ERROR_LOGIN_DSCS_TYPE;
	}
	
	public boolean isErrorLoginTypeAgent() {
		return nErrorLoginType.intValue() == ERROR_LOGIN_AGENT_TYPE;
	}
	
	/**
	 * Overwrites the value read from the record, which also makes the two isErrorLoginType checks
	 * safe to call.
	 */
	public void setErrorLoginType(int typeCode) {
		this.nErrorLoginType = typeCode;
	}
	
	public void setLoginStatus(int loginStatus) {
		this.nLoginStatus = loginStatus;
	}
	
}
