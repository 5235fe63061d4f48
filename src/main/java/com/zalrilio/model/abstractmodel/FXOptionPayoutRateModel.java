/*
 * Serializable payout rate entry for one option strike level and expiry type, with cut date, cut
 * time and last update. The pair numStrikeLevel and nOptionExpiryType is its identity for equals
 * and hashCode, and toString returns an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

@SuppressWarnings("serial")
public class FXOptionPayoutRateModel implements Serializable
{
	public static final String OBJECT_NAME = "FXOptionPayoutRate";
	
    protected String sObjName;
	
	protected BigDecimal numStrikeLevel;
	protected String sExpiryDesc;
	protected BigDecimal numPayoutRate;
	protected Integer nOptionExpiryType;
	protected Integer nDecimal;
	protected Timestamp dtLastUpdate;
	protected Date dtCut;
	protected Integer nCutTime;
	
	public boolean equals(Object o) 
    {
    	if(o instanceof FXOptionPayoutRateModel)
        {
        	// BigDecimal.equals also compares scale, so a strike of 1.5 does not match 1.50.
        	if(numStrikeLevel.equals(((FXOptionPayoutRateModel) o).numStrikeLevel) &&
        		nOptionExpiryType.equals(((FXOptionPayoutRateModel) o).nOptionExpiryType)) return true;
        	else return false;
        }
        return false;
    }	
	
	public String toString()
	{
		return "";
	}
	//This hash is simple and fast but cause internal collision when one integer too huge.
    public int hashCode() {
    	// The cast binds to doubleValue before the multiply and drops the fraction. Strike 1.2345
    	// with expiry type 3 gives 1 * 10000000 + 3 = 10000003, the same hash as strike 1.9 with
    	// type 3, while equals still tells the two apart.
    	return (int)numStrikeLevel.doubleValue()*10000000 + nOptionExpiryType;
    }
}
