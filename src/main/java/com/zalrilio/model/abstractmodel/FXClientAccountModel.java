/*
 * Serializable per-client account figures: balances, commissions, interest, margins and P/L as
 * BigDecimal, plus display names and a currency description. Identity is sClientCode only. equals
 * and hashCode ignore dtDate, so two rows for the same client on different dates compare equal and
 * a HashSet keeps just one of them.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

@SuppressWarnings("serial")
public class FXClientAccountModel implements Serializable
{
	public static final String OBJECT_NAME = "FXClientAccount";

    protected String sObjName;
	protected String sClientCode;
	protected Date dtDate;
	protected BigDecimal numCommission;
	protected BigDecimal numClientCommission;
	protected BigDecimal numAgentCommission;
	protected BigDecimal numInterest;
	protected BigDecimal numPL;
	protected BigDecimal numProjectedMargin;
	protected BigDecimal numFloatingPL;
	protected BigDecimal numBalance;
	protected BigDecimal numPreBalance;
	protected BigDecimal numStorageAdjustment;
	protected BigDecimal numMarginWithdrawal;
	protected BigDecimal numMarginDeposit;
	protected BigDecimal numBOE;
	protected BigDecimal numEM;
	protected BigDecimal numNM;
	
	protected BigDecimal numDividend;
	protected BigDecimal numPerformanceFees;
	protected BigDecimal numPremium;

	/**
	 * This is a primitive int, so an unset value reads as 0 rather than null, unlike the boxed
	 * fields.
	 */
	protected int nCalcDecimal;
	protected String sCurrDesc;	

	protected String sFirstName;
	protected String sLastName;

	protected String sBranchName;
	
	public boolean equals(Object o)
    {
        if (this == o) return true;
        if ( o instanceof FXClientAccountModel) return ((FXClientAccountModel)o).sClientCode.equals(sClientCode);
        return false;
    }	

	public String toString()
	{
		return sClientCode;
	}
	
	public int hashCode() {
		return sClientCode.hashCode();
	}

	public String getObjName() {
		return sObjName;
	}
}
