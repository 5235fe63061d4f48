/*
 * Builds a read-only view of a closing order from an NRecord message. The constructor copies each
 * tag into fields inherited from FXOrderModel, and the getters return those fields. On each call
 * the getters decode the settle type into FXOrderType, the settle status into
 * FXOrderCloseStatusType and the option status into FXOptionOrderStatusType. Several values may
 * arrive under either of two tag names; the constructor checks the primary name first and falls
 * back to the other, so records in either layout give the same object. The class has no setters.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderClose extends FXOrderModel{

	/**
	 * This value, not the class name, is stored in sObjName, so any code that inspects sObjName
	 * sees "FXOrderSettle" for these objects.
	 */
	public static final String	OBJECT_NAME="FXOrderSettle";
	
	public FXOrderClose(NRecord nRec)throws FieldNotFoundException{
		sObjName = OBJECT_NAME;
		// FXOrderOpen sets nType to 0 and this class sets it to 1, so code holding an FXOrderModel
		// can tell the two kinds apart by this field.
		nType=1;
		
		// When both nID and nOpenID are present, nID wins and nOpenID is read only as a fallback.
		// The same primary-then-alternate rule applies below to the order number, the price, the
		// open order, the open price and the open trade date.
		if (nRec.containsTag("nID")){
			this.nID = nRec.getLongValueByTag("nID");
		}
		else{
			this.nID = nRec.getLongValueByTag("nOpenID");
		}
		
		this.nSettleID = nRec.getIntValueByTag("nSettleID");
		
		if (nRec.containsTag("nOrder")){
			this.nOrder = nRec.getIntValueByTag("nOrder");
		}
		else{
			this.nOrder = nRec.getIntValueByTag("nSettleOrder");
		}
	
		this.nTicket = nRec.getIntValueByTag("nTicket");
		this.sClientCode = nRec.getStringValueByTag("sClientCode");
		this.nMarketCode = nRec.getIntValueByTag("nMarketCode");
		// nSide is filled from the nSettleSide tag, the same tag that fills nSettleSide two lines
		// down, so getSide and getSettleSide return the same value.
		this.nSide = nRec.getIntValueByTag("nSettleSide");
		this.nOpenSide = nRec.getIntValueByTag("nOpenSide");
		this.nSettleSide = nRec.getIntValueByTag("nSettleSide");
		this.nSize = nRec.getDecimalValueByTag("nSize");
		if (nRec.containsTag("numPrice")){
			this.numPrice = nRec.getDecimalValueByTag("numPrice");
		}
		else{
			this.numPrice = nRec.getDecimalValueByTag("numSettlePrice");
		}
		this.numPreRequotePrice = nRec.getDecimalValueByTag("numPreRequotePrice");
		this.nOrderSettleType = nRec.getIntValueByTag("nOrderSettleType");
		this.nOrderSettleStatusType = nRec.getIntValueByTag("nOrderSettleStatusType");
		this.dtCreate = nRec.getTimestampValueByTag("dtCreate");
		this.dtCreateTrade = nRec.getDateValueByTag("dtCreateTrade");
		this.dtExecute = nRec.getTimestampValueByTag("dtExecute");
		this.dtExecuteTrade = nRec.getDateValueByTag("dtExecuteTrade");
		
		if (nRec.containsTag("nOpenOrder")){
			this.nOpenOrder = nRec.getIntValueByTag("nOpenOrder");
		}
		else{
			this.nOpenOrder = nRec.getIntValueByTag("nOSOrder");
		}
		
		if (nRec.containsTag("numOpenPrice")){
			this.numOpenPrice = nRec.getDecimalValueByTag("numOpenPrice");
		}
		else{
			this.numOpenPrice = nRec.getDecimalValueByTag("numOSPrice");
		}
		
		if (nRec.containsTag("dtOpenTrade")){
			this.dtOpenTrade = nRec.getDateValueByTag("dtOpenTrade");
		}
		else{
			this.dtOpenTrade = nRec.getDateValueByTag("dtOutstandingTrade");
		}
		
		this.numPL = nRec.getDecimalValueByTag("numPL");
		this.numCommission = nRec.getDecimalValueByTag("numCommission");
		this.sAgentCode = nRec.getStringValueByTag("sAgentCode");
		this.nAgentGroupType = nRec.getIntValueByTag("nAgentGroupType");
		this.nSourceType = nRec.getIntValueByTag("nSourceType");
		this.numPremium = nRec.getDecimalValueByTag("numPremium");
		this.numStrikeLevel = nRec.getDecimalValueByTag("numStrikeLevel");
		this.numPayoutRate = nRec.getDecimalValueByTag("numPayoutRate");
		this.dtOptionExpiry = nRec.getDateValueByTag("dtOptionExpiry");
		this.numSpotPrice = nRec.getDecimalValueByTag("numSpotPrice");
		this.sExpiryDesc = nRec.getStringValueByTag("sExpiryDesc");
		this.nOptionStatusType = nRec.getIntValueByTag("nOptionStatusType");
		this.nOptionType = nRec.getIntValueByTag("nOptionType");
		this.sProductName = nRec.getStringValueByTag("sProductName");
		this.sRefID = nRec.getStringValueByTag("sRefID");
		this.nDecimal = nRec.getIntValueByTag("nDecimal");
		this.nOrgOrderSize = nRec.getDecimalValueByTag("nOrgOrderSize");
	}


	/**
	 * Returns the settle ID rather than nID; nID is exposed separately through getID.
	 */
	public Integer getCloseID() {
		return nSettleID;
	}

	public Integer getCloseOrder() {
		return nOrder;
	}

	public Integer getCloseTicket() {
		return nTicket;
	}

	public Timestamp getCreate() {
		return dtCreate;
	}

	public Date getCreateTrade() {
		return dtCreateTrade;
	}

	/**
	 * getClose and getCloseTrade return the execution timestamp and the execution trade date. The
	 * creation pair comes from getCreate and getCreateTrade.
	 */
	public Timestamp getClose() {
		return dtExecute;
	}

	public Date getCloseTrade() {
		return dtExecuteTrade;
	}

	public BigDecimal getLot() {
		return nSize;
	}

	public BigDecimal getClosePrice() {
		return numPrice;
	}

	public BigDecimal getPreRequotePrice() {
		return numPreRequotePrice;
	}

	/**
	 * The stored code is decoded on every call. A code with no constant, for example 6, which
	 * FXOrderType does not map, yields null, so check the result before calling toString or
	 * getType.
	 */
	public FXOrderType getCloseOrderType() {
		return FXOrderType.getOrderType(nOrderSettleType);
	}

	/**
	 * Codes outside 1–11, 420 and 430 decode to null.
	 */
	public FXOrderCloseStatusType getCloseOrderStatusType() {
		return FXOrderCloseStatusType.getCloseStatusType(nOrderSettleStatusType);
	}

	public Long getID() {
		return nID;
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

	public Integer getOpenSide() {
		return nOpenSide;
	}

	public Integer getSettleSide() {
		return nSettleSide;
	}

	public Integer getOpenOrder() {
		return nOpenOrder;
	}

	/**
	 * The open price comes from numOpenPrice or, as a fallback, numOSPrice. It is kept apart from
	 * getClosePrice, which returns numPrice.
	 */
	public BigDecimal getOpenPrice() {
		return numOpenPrice;
	}

	public Date getOpenDate() {
		return dtOpenTrade;
	}

	public BigDecimal getPL() {
		return numPL;
	}

	public BigDecimal getCommission() {
		return numCommission;
	}

	public String getAgentCode() {
		return sAgentCode;
	}

	public Integer getAgentGroupType() {
		return nAgentGroupType;
	}
	
	public Integer getCloseSourceType() {
		return nSourceType;
	}
	
	public BigDecimal getPremium() {
		return numPremium;
	}
	
	public BigDecimal getStrikeLevel() {
		return numStrikeLevel;
	}
	
	public BigDecimal getPayoutRate() {
		return numPayoutRate;
	}
	
	public Date getOptionExpiry() {
		return dtOptionExpiry;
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
	
	/**
	 * Only the raw option status code is stored; it is mapped through FXOptionOrderStatusType each
	 * time this is called.
	 */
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
	
	public BigDecimal getOrgOrderSize() {
		return nOrgOrderSize;
	}
}
