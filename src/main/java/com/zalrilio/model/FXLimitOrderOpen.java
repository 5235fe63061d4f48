/*
 * Wraps one limit-order record, read from a tagged NRecord, as an object whose values are reached
 * through getters. The constructor copies each named tag into fields inherited from
 * FXLimitOrderModel. Most getters hand back a stored value unchanged. The order type and the
 * status are kept as integer codes and turned into FXOrderType and FXLimitOrderOpenStatusType
 * objects each time they are asked for. The no-argument constructor sets nothing, not even the
 * object name.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXLimitOrderModel;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXLimitOrderOpen extends FXLimitOrderModel {

	public static final String OBJECT_NAME = "FXLimitOpen";

	public FXLimitOrderOpen() {

	}
	
	/**
	 * Reads every tag by its exact name, in a fixed order. If a tag read raises
	 * FieldNotFoundException, it propagates and no object is returned. Renaming a tag on the
	 * sending side therefore breaks construction here.
	 */
	public FXLimitOrderOpen(NRecord rec) throws FieldNotFoundException {
		// Marks the object as "FXLimitOpen"; only this constructor sets the name, so objects built
		// with the no-argument constructor carry none.
		sObjName = OBJECT_NAME;
		
		nLimitOpenID = rec.getLongValueByTag("nLimitOpenID");
		nID = rec.getLongValueByTag("nID");
		nOrder = rec.getIntValueByTag("nOrder");
		nTicket = rec.getIntValueByTag("nTicket");
		dtCreate = rec.getTimestampValueByTag("dtCreate");
		dtCreateTrade = rec.getDateValueByTag("dtCreateTrade");
		dtOutstanding = rec.getTimestampValueByTag("dtOutstanding");
		dtOutstandingTrade = rec.getDateValueByTag("dtOutstandingTrade");
		
		sClientCode = rec.getStringValueByTag("sClientCode");
		nMarketCode = rec.getIntValueByTag("nMarketCode");
		nSide = rec.getIntValueByTag("nSide");
		nSize = rec.getDecimalValueByTag("nSize");
		nFilledSize = rec.getDecimalValueByTag("nFilledSize");
		nRemainSize = rec.getDecimalValueByTag("nRemainSize");
		nOrderType = rec.getIntValueByTag("nOrderType");
		
		numLimitPrice = rec.getDecimalValueByTag("numLimitPrice");
		numStopPrice = rec.getDecimalValueByTag("numStopPrice");
		numStopLoss = rec.getDecimalValueByTag("numStopLoss");
		numTakeProfit = rec.getDecimalValueByTag("numTakeProfit");
		nOrderStatusType = rec.getIntValueByTag("nOrderStatusType");
		
		dtLimitReached = rec.getTimestampValueByTag("dtLimitReached");
		dtLimitReachedTrade = rec.getDateValueByTag("dtLimitReachedTrade");
		numUpperBarrier = rec.getDecimalValueByTag("numUpperBarrier");
		numLowerBarrier = rec.getDecimalValueByTag("numLowerBarrier");
		dtActivated = rec.getTimestampValueByTag("dtActivated");
		
		sProductName = rec.getStringValueByTag("sProductName");
		nDecimal = rec.getIntValueByTag("nDecimal");
		
		sAgentCode = rec.getStringValueByTag("sAgentCode");
		nAgentGroupType = rec.getIntValueByTag("nAgentGroupType");
		nChangeID = rec.getIntValueByTag("nChangeID");
	}
	
	public Long getLimitOpenID() {
		return nLimitOpenID;
	}
	
	public Long getID() {
		return nID;
	}
	
	public Integer getOpenOrder() {
		return nOrder;
	}
	
	public Integer getLimitOpenTicket() {
		return nTicket;
	}
	
	public Timestamp getCreate() {
		return dtCreate;
	}
	
	public Date getCreateTrade() {
		return dtCreateTrade;
	}
	
	/**
	 * The "open" time is the stored dtOutstanding value, and getOpenTrade below likewise returns
	 * dtOutstandingTrade; there are no separate open fields.
	 */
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
	
	/**
	 * Lot, filled and remaining sizes are returned exactly as read from the record; the remainder
	 * is not recomputed as size minus filled here.
	 */
	public BigDecimal getLot() {
		return nSize;
	}
	
	public BigDecimal getFilled() {
		return nFilledSize;
	}
	
	public BigDecimal getRemain() {
		return nRemainSize;
	}
	
	/**
	 * Converts the stored nOrderType code through FXOrderType.getOrderType on every call rather
	 * than caching the result.
	 */
	public FXOrderType getLimitOrderType() {
		return FXOrderType.getOrderType(nOrderType);
	}
	
	public BigDecimal getLimitPrice() {
		return numLimitPrice;
	}
	
	public BigDecimal getStopPrice() {
		return numStopPrice;
	}
	
	public BigDecimal getStopLoss() {
		return numStopLoss;
	}
	
	public BigDecimal getTakeProfit() {
		return numTakeProfit;
	}
	
	public FXLimitOrderOpenStatusType getLimitOrderStatusType() {
		// nOrderStatusType is an Integer, and the lookup takes an int; returning early on null
		// avoids the NullPointerException that unboxing null would throw. Codes other than 1, 4, 9
		// and 320 also come back as null from the lookup.
		if (nOrderStatusType == null) {
			return null;
		}
		return FXLimitOrderOpenStatusType.getLimitOpenStatusType(nOrderStatusType);
	}
	
	public Timestamp getLimitReached() {
		return dtLimitReached;
	}
	
	public Date getLimitReachedTrade() {
		return dtLimitReachedTrade;
	}
	
	public BigDecimal getUpperBarrier() {
		return numUpperBarrier;
	}
	
	public BigDecimal getLowerBarrier() {
		return numLowerBarrier;
	}
	
	public Timestamp getActivated() {
		return dtActivated;
	}
	
	public String getProductName() {
		return sProductName;
	}
	
	public Integer getDecimal() {
		return nDecimal;
	}
	
	public String getAgentCode() {
		return sAgentCode;
	}
	
	public Integer getAgentGroupType() {
		return nAgentGroupType;
	}

	public Integer getChangeID() {
		return nChangeID;
	}
	

}
