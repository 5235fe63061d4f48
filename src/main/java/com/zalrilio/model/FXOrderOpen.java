/*
 * Wraps an NRecord that describes an open order in an FXOrderModel. The constructor copies each
 * tag into inherited fields and marks nType as 0, and the getters return those fields. On each
 * call the getters decode the order type into FXOrderType, the status into FXOrderOpenStatusType
 * and the option status into FXOptionOrderStatusType. Unlike FXOrderClose, each tag is read under
 * a single name with no fallback, and only the floating P/L is optional. The class has no setters.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderOpen extends FXOrderModel{
	
	/**
	 * Stored in sObjName; here it matches the class name.
	 */
	public static final String OBJECT_NAME = "FXOrderOpen";
	
	/**
	 * Tags are read one after another. If any lookup throws FieldNotFoundException or
	 * MessageException, construction stops and no object is produced.
	 */
	public FXOrderOpen(NRecord nRec)throws FieldNotFoundException, MessageException{
		sObjName = OBJECT_NAME;
		nType=0;
		this.nOrder = nRec.getIntValueByTag("nOrder");
		this.nTicket = nRec.getIntValueByTag("nTicket");
		this.dtCreate = nRec.getTimestampValueByTag("dtCreate");
		this.dtCreateTrade = nRec.getDateValueByTag("dtCreateTrade");
		// dtOutstanding and dtOutstandingTrade are what getOpen and getOpenTrade return; the
		// creation timestamps are kept separately.
		this.dtOutstanding = nRec.getTimestampValueByTag("dtOutstanding");
		this.dtOutstandingTrade = nRec.getDateValueByTag("dtOutstandingTrade");
		this.sClientCode = nRec.getStringValueByTag("sClientCode");
		this.nMarketCode = nRec.getIntValueByTag("nMarketCode");
		this.nSide = nRec.getIntValueByTag("nSide");
		this.nSize = nRec.getDecimalValueByTag("nSize");
		this.numPrice = nRec.getDecimalValueByTag("numPrice");
		this.numPreRequotePrice = nRec.getDecimalValueByTag("numPreRequotePrice");
		this.nOrderType = nRec.getIntValueByTag("nOrderType");
		this.nOrderStatusType = nRec.getIntValueByTag("nOrderStatusType");
		this.nID = nRec.getLongValueByTag("nID");
		// nOutstandingSize is read independently of nSize and nOrgOrderSize, and the constructor
		// does not check any relation between them.
		this.nOutstandingSize = nRec.getDecimalValueByTag("nOutstandingSize");
		this.sAgentCode = nRec.getStringValueByTag("sAgentCode");
		this.nAgentGroupType = nRec.getIntValueByTag("nAgentGroupType");
		this.numPremium = nRec.getDecimalValueByTag("numPremium");
		this.nOptionExpiryType = nRec.getIntValueByTag("nOptionExpiryType");
		this.dtOptionExpiry = nRec.getDateValueByTag("dtOptionExpiry");
		this.numPayoutRate = nRec.getDecimalValueByTag("numPayoutRate");
		this.numStrikeLevel = nRec.getDecimalValueByTag("numStrikeLevel");
		this.numSpotPrice = nRec.getDecimalValueByTag("numSpotPrice");
		this.sExpiryDesc = nRec.getStringValueByTag("sExpiryDesc");
		this.nOptionStatusType = nRec.getIntValueByTag("nOptionStatusType");
		this.nOptionType = nRec.getIntValueByTag("nOptionType");
		this.sProductName = nRec.getStringValueByTag("sProductName");
		this.sRefID = nRec.getStringValueByTag("sRefID");
		this.numDayHedgeMarginMBP = nRec.getDecimalValueByTag("numDayHedgeMarginMBP");
		this.numDayMarginMBP = nRec.getDecimalValueByTag("numDayMarginMBP");
		this.nDecimal = nRec.getIntValueByTag("nDecimal");
		this.nUnitContractSize = nRec.getIntValueByTag("nUnitContractSize");
		this.numMinTrade = nRec.getDecimalValueByTag("numMinTrade");
		this.numMinTradeMultiple = nRec.getDecimalValueByTag("numMinTradeMultiple");
		this.nOrgOrderSize = nRec.getDecimalValueByTag("nOrgOrderSize");
		
		// numFloatingPL is assigned only when the tag is present. Otherwise the field keeps
		// whatever value it already held, so callers of getFloatingPL must cope with records that
		// lack it.
		if(nRec.containsTag("numFloatingPL"))
			this.numFloatingPL = nRec.getDecimalValueByTag("numFloatingPL");
	}

	public Integer getOpenOrder() {
		return nOrder;
	}
	
	public Integer getOpenTicket() {
		return nTicket;
	}

	public Timestamp getCreate() {
		return dtCreate;
	}

	public Date getCreateTrade() {
		return dtCreateTrade;
	}

	public Timestamp getOpen() {
		return dtOutstanding;
	}

	public Date getOpenTrade() {
		return dtOutstandingTrade;
	}

	public String getClientCode() {
		return sClientCode;
	}

	public Integer getMarketCode() {
		return nMarketCode;
	}

	public Integer getSide() {
		return nSide;
	}
	
	public BigDecimal getLot() {
		return nSize;
	}

	/**
	 * Here the open price is numPrice itself, whereas FXOrderClose keeps the open price in
	 * numOpenPrice.
	 */
	public BigDecimal getOpenPrice() {
		return numPrice;
	}

	public BigDecimal getOpenPreRequotePrice() {
		return numPreRequotePrice;
	}

	/**
	 * Decoded on each call. Code 6, or any other unmapped value, yields null.
	 */
	public FXOrderType getOpenOrderType() {
		return FXOrderType.getOrderType(nOrderType);
	}

	/**
	 * Codes outside 1–11 and 320 yield null.
	 */
	public FXOrderOpenStatusType getOpenOrderStatusType() {
		return FXOrderOpenStatusType.getOpenStatusType(nOrderStatusType);
	}

	
	public Long getID() {
		return nID;
	}
	
	public BigDecimal getOutstandingLot() {
		return nOutstandingSize;
	}

	public String getAgentCode() {
		return sAgentCode;
	}
	
	public Integer getAgentGroupType() {
		return nAgentGroupType;
	}

	/**
	 * The margin figures are returned as read from the record. Nothing here recomputes them from
	 * size or contract size.
	 */
	public BigDecimal getDayMarginMBP() {
		return numDayMarginMBP;
	}
	
	public BigDecimal getDayHedgeMarginMBP() {
		return numDayHedgeMarginMBP;
	}
	
	public BigDecimal getPremium() {
		return numPremium;
	}

	public Integer getOptionExpiryType() {
		return nOptionExpiryType;
	}
	
	public Date getOptionExpiry() {
		return dtOptionExpiry;
	}
	
	public BigDecimal getPayoutRate() {
		return numPayoutRate;
	}
	
	public BigDecimal getStrikeLevel() {
		return numStrikeLevel;
	}
	
	public BigDecimal getSpotPrice() {
		return numSpotPrice;
	}
	
	public String getExpiryDesc() {
		return sExpiryDesc;
	}
	
	public Integer getOptionType() {
		return nOptionType;
	}
	
	public FXOptionOrderStatusType getOptionStatusType(){
		return FXOptionOrderStatusType.getOptionOrderStatusType(this.nOptionStatusType);
	}

	public String getProductName() {
		return sProductName;
	}
	
	public String getReferenceID() {
		return sRefID;
	}
	
	public Integer getDecimal() {
		return nDecimal;
	}
	
	public Integer getUnitContractSize() {
		return nUnitContractSize;
	}
	
	public BigDecimal getMinTrade() {
		return numMinTrade;
	}
	
	public BigDecimal getMinTradeMultiple() {
		return numMinTradeMultiple;
	}
	
	public BigDecimal getOrgOrderSize() {
		return nOrgOrderSize;
	}
	
	public BigDecimal getFloatingPL() {
		return numFloatingPL;
	}
}
