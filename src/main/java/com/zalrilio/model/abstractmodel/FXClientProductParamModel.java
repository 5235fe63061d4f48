/*
 * Serializable per-client product parameters: quoting sides and decimals, order variation limits,
 * contract size, interest, margin and commission settings, tradability, localized names and option
 * fields. Identity is nForexProductCode alone. sClientCode and nMarketCode play no part in equals
 * or hashCode, so the same product for two clients compares equal, and a HashSet mixing clients
 * keeps one row per product code.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;

@SuppressWarnings("serial")
public class FXClientProductParamModel implements Serializable
{
    public static final String OBJECT_NAME = "FXClientProductParam";

	protected String sObjName;

    protected String sClientCode;
    protected Integer nMarketCode;
	protected String sDescription;
	protected String sQSDescription;
	protected Integer nMarketType;
	
	protected Integer nBidSide;
	protected Integer nAskSide;
	protected Integer nDecimal;
	protected Integer nPipette;
	protected Integer nPriceSpread;
	protected Integer nOCOLimit;
	protected Integer nOCOStop;
	protected Integer nPriceLimitVariationLimit;
	protected Integer nPriceStopVariationLimit;
	protected Integer nSLTPVariationLimit;
	protected Integer nMinChange;
	protected Integer nInterestDayCount;
	protected Integer nForexProductCode;
	
	protected Integer nContractSize;
	protected BigDecimal numBuyInterest;
	protected BigDecimal numSellInterest;
	protected Integer nDay;
	protected BigDecimal numDayCommission;
	protected BigDecimal numDayMargin;
	protected BigDecimal numDayHedgeMargin;
	protected Integer nInterestType;
	protected Integer nMarginType;
	protected Integer nCommissionType;
	protected Integer nMarginPctRoundUp;
	protected BigDecimal numMarginPct;
	protected BigDecimal numHedgeMarginPct;
	protected String sCategory;
	protected String sName;
	protected String sSuffix;
	protected Integer nMonth;
	protected Integer nLimitOpenPerm;
	protected Integer nLimitStopPerm;
	protected Integer nConversionType;
	protected Integer nCurrencyType;
	protected Integer nSort;
	protected BigDecimal numRescaleRatio;
	protected String sUnit;
	protected BigDecimal numDiscountCommission;
	protected Integer nType;
	protected String sTypeName;
	protected String sNameEn;
	protected String sNameZhS;
	protected String sNameZhTw;
	protected Integer nTradability;
	protected Integer nVisibility;
	protected Integer nBOTradability;
	protected BigDecimal numMinTrade;
	protected Boolean bMinTradeBySize;
	protected BigDecimal numMinTradeMultiple;
	protected BigDecimal numMaxTrade;
	protected Integer nOptionID;
	protected Integer nOptionType;
	protected Integer nDecimalTrade;
	protected String sPayoutName;
	protected Integer nCutTime;
	protected BigDecimal numPremium;
	protected Integer nOptionOpenTime;
	protected Integer nOptionCloseTime;
	protected Integer nMasterType;
	protected Date dtClose;

	public boolean equals(Object o)
	{
		if (this == o) return true;
		// Calls equals on o's Integer, so o must carry a non-null nForexProductCode.
		// Integer.equals matches by value, so 101 in two separate objects compares equal.
		if ( o instanceof FXClientProductParamModel) return ((FXClientProductParamModel)o).nForexProductCode.equals(nForexProductCode);
		return false;
	}

	public String toString()
	{
		// Concatenates client, description and key economics. With contract size 100000 and
		// margins 500 and 250 the text reads "... Contract Size: 100000 Margin(Hedge): 500(250)
		// ...", and unset fields show as "null".
		return sClientCode + " " + sDescription + " Contract Size: " + nContractSize + " Margin(Hedge): " + numDayMargin + "(" + numDayHedgeMargin + ")" + " Buy/Sell Interest: " +
				numBuyInterest + "/" + numSellInterest + " IDC: " + nInterestDayCount;
	}

	public int hashCode() {
		// Returns the product code itself by unboxing, consistent with equals; a null code throws
		// NullPointerException.
		return nForexProductCode;
	}

	public String getObjName() {
		return sObjName;
	}

}
