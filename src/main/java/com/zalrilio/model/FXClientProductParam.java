/*
 * Builds one client's trading parameters for one product from a message record. The constructor
 * reads each field from an NRecord, using a tag spelled exactly like the field and the typed
 * getter that fits the field: string, int, decimal, boolean or date. The fields live in
 * FXClientProductParamModel; this class only fills them, with no checks or conversions beyond what
 * the getters do. The constructor declares FieldNotFoundException and catches nothing. If any
 * getter throws, construction stops at that line and no object reaches the caller.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXClientProductParamModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

/**
 * Client's trading parameters of one product
 */
@SuppressWarnings("serial")
public class FXClientProductParam extends FXClientProductParamModel
{
	/**
	 * FXClientProductParam's constructor
	 * @param msg - msg with required information
	 */
	public FXClientProductParam (NRecord msg) throws FieldNotFoundException
	{
		// sObjName is the one field not taken from the record; it gets the OBJECT_NAME constant
		// visible to this class.
		sObjName = OBJECT_NAME;
		// Assignment order does not change the values, but a getter that throws stops at its line,
		// so no later field is read.
		sClientCode = msg.getStringValueByTag ("sClientCode");
		nMarketCode = msg.getIntValueByTag ("nMarketCode");
		sDescription = msg.getStringValueByTag ("sDescription");
		sQSDescription = msg.getStringValueByTag ("sQSDescription");
		nMarketType = msg.getIntValueByTag ("nMarketType");
		nBidSide = msg.getIntValueByTag ("nBidSide");
		nAskSide = msg.getIntValueByTag ("nAskSide");
		nDecimal = msg.getIntValueByTag ("nDecimal");
		nPipette = msg.getIntValueByTag ("nPipette");
		nPriceSpread = msg.getIntValueByTag ("nPriceSpread");
		nOCOLimit = msg.getIntValueByTag ("nOCOLimit");
		nOCOStop = msg.getIntValueByTag ("nOCOStop");
		nPriceLimitVariationLimit = msg.getIntValueByTag ("nPriceLimitVariationLimit");
		nPriceStopVariationLimit = msg.getIntValueByTag ("nPriceStopVariationLimit");
		nSLTPVariationLimit = msg.getIntValueByTag ("nSLTPVariationLimit");
		nMinChange = msg.getIntValueByTag ("nMinChange");
		nInterestDayCount = msg.getIntValueByTag ("nInterestDayCount");
		nForexProductCode = msg.getIntValueByTag ("nForexProductCode");
		nContractSize = msg.getIntValueByTag ("nContractSize");
		// num-prefixed fields use getDecimalValueByTag and n-prefixed ones getIntValueByTag. A new
		// field needs the getter that matches its prefix and type.
		numBuyInterest = msg.getDecimalValueByTag ("numBuyInterest");
		numSellInterest = msg.getDecimalValueByTag ("numSellInterest");
		nDay = msg.getIntValueByTag ("nDay");
		numDayCommission = msg.getDecimalValueByTag ("numDayCommission");
		numDayMargin = msg.getDecimalValueByTag ("numDayMargin");
		numDayHedgeMargin = msg.getDecimalValueByTag ("numDayHedgeMargin");
		nInterestType = msg.getIntValueByTag ("nInterestType");
		nMarginType = msg.getIntValueByTag ("nMarginType");
		nCommissionType = msg.getIntValueByTag ("nCommissionType");
		nMarginPctRoundUp = msg.getIntValueByTag ("nMarginPctRoundUp");
		numMarginPct = msg.getDecimalValueByTag ("numMarginPct");
		numHedgeMarginPct = msg.getDecimalValueByTag ("numHedgeMarginPct");
		sCategory = msg.getStringValueByTag ("sCategory");
		sName = msg.getStringValueByTag ("sName");
		sSuffix = msg.getStringValueByTag ("sSuffix");
		nMonth = msg.getIntValueByTag ("nMonth");
		nLimitOpenPerm = msg.getIntValueByTag ("nLimitOpenPerm");
		nLimitStopPerm = msg.getIntValueByTag ("nLimitStopPerm");
		nConversionType = msg.getIntValueByTag ("nConversionType");
		nCurrencyType = msg.getIntValueByTag ("nCurrencyType");
		nSort = msg.getIntValueByTag ("nSort");
		numRescaleRatio = msg.getDecimalValueByTag ("numRescaleRatio");
		sUnit = msg.getStringValueByTag ("sUnit");
		numDiscountCommission = msg.getDecimalValueByTag ("numDiscountCommission");
		nType = msg.getIntValueByTag ("nType");
		sTypeName = msg.getStringValueByTag ("sTypeName");
		sNameEn = msg.getStringValueByTag ("sNameEn");
		sNameZhS = msg.getStringValueByTag ("sNameZhS");
		sNameZhTw = msg.getStringValueByTag ("sNameZhTw");
		nTradability = msg.getIntValueByTag ("nTradability");
		nVisibility = msg.getIntValueByTag ("nVisibility");
		nBOTradability = msg.getIntValueByTag ("nBOTradability");
		numMinTrade = msg.getDecimalValueByTag ("numMinTrade");
		// The only boolean read from the record.
		bMinTradeBySize = msg.getBooleanValueByTag ("bMinTradeBySize");
		numMinTradeMultiple = msg.getDecimalValueByTag ("numMinTradeMultiple");
		numMaxTrade = msg.getDecimalValueByTag ("numMaxTrade");
		nOptionID = msg.getIntValueByTag ("nOptionID");
		nOptionType = msg.getIntValueByTag ("nOptionType");
		nDecimalTrade = msg.getIntValueByTag ("nDecimalTrade");
		sPayoutName = msg.getStringValueByTag ("sPayoutName");
		nCutTime = msg.getIntValueByTag ("nCutTime");
		numPremium = msg.getDecimalValueByTag ("numPremium");
		nOptionOpenTime = msg.getIntValueByTag ("nOptionOpenTime");
		nOptionCloseTime = msg.getIntValueByTag ("nOptionCloseTime");
		nMasterType = msg.getIntValueByTag ("nMasterType");
		// The only date read, and the last assignment, so it is reached only if every tag above
		// was read.
		dtClose = msg.getDateValueByTag ("dtClose");
	}
}
