/*
 * Serializable snapshot of one branch's trading settings: size limits, variation limits, strike
 * points, commissions, flags and a fixed set of per-currency-pair rates. Identity is nBranchCode,
 * which equals and hashCode use. toString shows sBranchName instead, so a copy holding a different
 * name still matches on code. The fields are protected with no setters here; subclasses,
 * same-package code or deserialization populate them.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

@SuppressWarnings("serial")
public class FXBranchSettingModel implements Serializable
{
	public static final String OBJECT_NAME = "FXBranchSetting";
	/**
	 * With pattern MM/dd/yyyy, month 3 and day 7 format as 03/07/ followed by the four-digit year.
	 * SimpleDateFormat keeps mutable state, so one instance must not be used from several threads
	 * at once. The field is not transient, so it is serialized along with the object.
	 */
	protected SimpleDateFormat tradeDateFormat= new SimpleDateFormat ("MM/dd/yyyy");

	protected String sObjName;
	
	protected Integer nBranchCode;
	protected String sBranchName;
	protected Integer nBranchCurrencyType;
	protected Integer nBranchType;
	protected Integer nMarketType;
	protected String sPhone;
	protected String	sCurrentTradeDate;
	protected BigDecimal nOutstandingSizeLimit;
	protected BigDecimal nMinSize;
	protected BigDecimal nMaxSize;
	protected Integer nOCOLimit;
	protected Integer nPriceLimitVariationLimit;
	protected Integer nPriceStopVariationLimit;
	protected Integer nSLTPVariationLimit;
	protected Integer nPriceLimitOpenVariationLimit;
	protected Integer nAutoRejectLimit;
	protected BigDecimal nAutoSizeLimit;
	protected BigDecimal numAutoHedgeStrikePoint;
	protected BigDecimal numAutoSettleStrikePoint;
	protected BigDecimal numAgentCommissionOpen;
	protected BigDecimal numAgentCommissionSettle;
	protected Boolean bFXQuote;
	protected Integer nUndoTimeout;
	protected Integer nUndoLimit;
	protected Boolean bAutoAccept;
	protected Boolean bOTMarginCall;
	
	protected BigDecimal numFXDayEndStrikePoint;
	protected BigDecimal numFXWeekendStrikePoint;
	protected BigDecimal numCFDDayEndStrikePoint;
	protected BigDecimal numCFDWeekendStrikePoint;
	protected BigDecimal numCFDMarketCloseStrikePoint;
	protected BigDecimal numFXMarketCloseStrikePoint;
	protected Boolean bRealtimeExchangeRate;
	protected Boolean bEnableStopLossTakeProfit;
	
	protected BigDecimal numUSDRate;
	protected BigDecimal numJPYRate;
	protected BigDecimal numCHFJPYRate;
	protected BigDecimal numCADJPYRate;
	protected BigDecimal numEURRate;
	protected BigDecimal numGBPRate;
	protected BigDecimal numEURJPYRate;
	protected BigDecimal numGBPJPYRate;
	protected BigDecimal numEURGBPRate;
	protected BigDecimal numUSDIDRRate;

	protected BigDecimal numAUDUSDRate;
	protected BigDecimal numEURAUDRate;
	protected BigDecimal numAUDJPYRate;
	protected BigDecimal numUSDCNYRate;
	protected BigDecimal numUSDTWDRate;
	protected BigDecimal numGBPTWDRate;
	protected BigDecimal numEURTWDRate;
	protected BigDecimal numTWDJPYRate;
	protected BigDecimal numUSDHKDRate;
	protected BigDecimal numGBPHKDRate;
	protected BigDecimal numEURHKDRate;
	protected BigDecimal numHKDJPYRate;

	protected Date dtDate;

	protected HashMap branchParameters;
	protected Long nChgOverall;
	
	public boolean equals(Object o) 
    {
    	if (this == o) return true;
        // Subclasses also pass this instanceof test. When o is a different FXBranchSettingModel
        // and this object's nBranchCode is null, the call throws NullPointerException.
        if ( o instanceof FXBranchSettingModel) return ((FXBranchSettingModel)o).nBranchCode.equals(nBranchCode);
        return false;
    }	
	
	public String toString()
	{
		return sBranchName;
	}
	
	public int hashCode() {
		// Auto-unboxes nBranchCode, so the hash is the code itself (branch 12 hashes to 12) and a
		// null code throws NullPointerException.
		return nBranchCode;
	}

	public String getObjName() {
		return sObjName;
	}
	
	public long getChgOverall() {
		// Unboxes the Long to a primitive long. While nChgOverall is null this throws
		// NullPointerException rather than returning 0.
		return nChgOverall;
	}
}
