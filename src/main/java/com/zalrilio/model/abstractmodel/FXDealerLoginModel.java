/*
 * Serializable dealer session record holding branch, username, login and security status, session
 * id, names and server clock details. equals, hashCode and toString all use sDealerUsername, so
 * two sessions of the same dealer compare equal whatever their sSessionID.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.sql.Date;

@SuppressWarnings("serial")
public class FXDealerLoginModel implements Serializable
{
	public static final String OBJECT_NAME = "FXDealerLogin";
	
    protected String sObjName;
	
	protected Integer nBranchCode;
	protected String sDealerUsername;
	protected Integer nLoginStatus;
	protected String sSessionID;
	protected String sFirstName;
	protected String sLastName;
	protected String sBranchName;
	protected Integer nSecurityStatus;
	/**
	 * This is a primitive long, so it defaults to 0 when unset, unlike the Long of the same name
	 * in FXLoginModel.
	 */
	protected long serverGMT;
	protected String serverTimeZone;
	protected Date dtCurrentTrade;
	
	public boolean equals(Object o) 
    {
    	if (this == o) return true;
        if ( o instanceof FXDealerLoginModel ) return ((FXDealerLoginModel)o).sDealerUsername.equals(sDealerUsername);
        return false;
    }	
	
	public String toString()
	{
		return sDealerUsername;
	}
	
	public int hashCode() {
		return sDealerUsername.hashCode();
	}

	public String getObjName() {
		return sObjName;
	}
}
