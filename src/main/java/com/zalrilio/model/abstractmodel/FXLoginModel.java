/*
 * Serializable login result for an agent or dealer: session id, role flags, user and branch
 * details, security status, agent group type, a client list, server clock data and an error login
 * type. Identity is sLoginID, which equals, hashCode and toString all use.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class FXLoginModel implements Serializable
{
	public static final int CS_AGENT_GROUP_TYPE = 27;
	public static final String OBJECT_NAME = "FXLogin";
	
    protected String sObjName;
	
	protected String sLoginID;
	protected Integer nLoginStatus;
	protected String sSessionID;
	protected Boolean bAgent;
	protected Boolean bDealer;
	protected String sUserCode;
	protected Integer nBranchCode;
	protected String sFirstName;
	protected String sLastName;
	protected String sBranchCompanyName;
	protected String sBranchCurrency;
	
	protected Integer nSecurityStatus;
	protected Integer nAgentGroupType;
	protected ArrayList clientList;
	
	/**
	 * This is a boxed Long, so unlike a primitive it can be null and must be checked before
	 * unboxing.
	 */
	protected Long serverGMT;
	protected String serverTimeZone;
	protected Date dtCurrentTrade;

	//Error login types
	public static final int ERROR_LOGIN_AGENT_TYPE = 0;
	public static final int ERROR_LOGIN_CS_TYPE = 1;
	public static final int ERROR_LOGIN_DSCS_TYPE = 2;
	/**
	 * This is boxed, so an unset value is null rather than ERROR_LOGIN_AGENT_TYPE (0). Check it
	 * for null before comparing it with the constants above.
	 */
	protected Integer nErrorLoginType;

	public boolean equals(Object o) 
    {
    	if (this == o) return true;
        if ( o instanceof FXLoginModel ) return ((FXLoginModel)o).sLoginID.equals(sLoginID);
        return false;
    }	
	
	public String toString()
	{
		return sLoginID;
	}
	
	public int hashCode() {
		return sLoginID.hashCode();
	}

	public String getObjName() {
		return sObjName;
	}
}
