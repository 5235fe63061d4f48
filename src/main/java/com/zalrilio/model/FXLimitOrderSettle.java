/*
 * Holds one limit settle order, filled either from a database-style FXResultSet or from a tagged
 * NRecord, and exposes its values through getters. The two constructors read the same names into
 * the same inherited FXLimitOrderModel fields in the same order. Any field added or renamed must
 * be changed in both, or objects built the two ways will differ. The settle status and the settle
 * order type are kept as integer codes and converted to FXLimitOrderSettleStatusType and
 * FXOrderType on demand.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXLimitOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXLimitOrderSettle extends FXLimitOrderModel {
	
	public static final String OBJECT_NAME = "FXLimitSettle";
	
	/**
	 * Reads each column by name; the names match the tag names used by the NRecord constructor
	 * below. A FieldNotFoundException raised by a read propagates out of the constructor.
	 */
	public FXLimitOrderSettle(FXResultSet rs) throws FieldNotFoundException {
		sObjName = OBJECT_NAME;
		// Both constructors set nType to 1, so objects built from either source agree on this
		// field.
		nType = 1;
		
		nID = rs.getLong("nID");
		// The identifier is read into nLimitStopID as an Integer; it is exposed later through
		// getLimitSettleID.
		nLimitStopID = rs.getInteger("nLimitStopID");
		nOrder = rs.getInteger("nOrder");
		nTicket = rs.getInteger("nTicket");
		dtCreate = rs.getTimestamp("dtCreate");
		dtCreateTrade = rs.getDate("dtCreateTrade");
		dtExecute = rs.getTimestamp("dtExecute");
		dtExecuteTrade = rs.getDate("dtExecuteTrade");
		
		sClientCode = rs.getString("sClientCode");
		nMarketCode = rs.getInteger("nMarketCode");
		nSide = rs.getInteger("nSide");
		nOpenSide = rs.getInteger("nOpenSide");
		nSettleSide = rs.getInteger("nSettleSide");
		nSize = rs.getBigDecimal("nSize");
		nFilledSize = rs.getBigDecimal("nFilledSize");
		nRemainSize = rs.getBigDecimal("nRemainSize");
		numLimitPrice = rs.getBigDecimal("numLimitPrice");
		numStopPrice = rs.getBigDecimal("numStopPrice");
		nOrderSettleStatusType = rs.getInteger("nOrderSettleStatusType");
		nOrderSettleType = rs.getInteger("nOrderSettleType");
		
		dtLimitReached = rs.getTimestamp("dtLimitReached");
		dtLimitReachedTrade = rs.getDate("dtLimitReachedTrade");
		numUpperBarrier = rs.getBigDecimal("numUpperBarrier");
		numLowerBarrier = rs.getBigDecimal("numLowerBarrier");
		dtActivated = rs.getTimestamp("dtActivated");
		
		sProductName = rs.getString("sProductName");
		nDecimal = rs.getInteger("nDecimal");
		numPrice = rs.getBigDecimal("numPrice");
		nOrderSize = rs.getBigDecimal("nOrderSize");
		dtOutstanding = rs.getTimestamp("dtOutstanding");
		
		sAgentCode = rs.getString("sAgentCode");
		nAgentGroupType = rs.getInteger("nAgentGroupType");
		
		nChangeID = rs.getInteger("nChangeID");
	}
	
	/**
	 * Mirrors the FXResultSet constructor field for field, reading tags instead of columns. This
	 * version also declares MessageException.
	 */
	public FXLimitOrderSettle(NRecord rec) throws FieldNotFoundException, MessageException {
		sObjName = OBJECT_NAME;
		nType = 1;
		
		nID = rec.getLongValueByTag("nID");
		nLimitStopID = rec.getIntValueByTag("nLimitStopID");
		nOrder = rec.getIntValueByTag("nOrder");
		nTicket = rec.getIntValueByTag("nTicket");
		dtCreate = rec.getTimestampValueByTag("dtCreate");
		dtCreateTrade = rec.getDateValueByTag("dtCreateTrade");
		dtExecute = rec.getTimestampValueByTag("dtExecute");
		dtExecuteTrade = rec.getDateValueByTag("dtExecuteTrade");
		
		sClientCode = rec.getStringValueByTag("sClientCode");
		nMarketCode = rec.getIntValueByTag("nMarketCode");
		nSide = rec.getIntValueByTag("nSide");
		nOpenSide = rec.getIntValueByTag("nOpenSide");
		nSettleSide = rec.getIntValueByTag("nSettleSide");
		nSize = rec.getDecimalValueByTag("nSize");
		nFilledSize = rec.getDecimalValueByTag("nFilledSize");
		nRemainSize = rec.getDecimalValueByTag("nRemainSize");
		numLimitPrice = rec.getDecimalValueByTag("numLimitPrice");
		numStopPrice = rec.getDecimalValueByTag("numStopPrice");
		nOrderSettleStatusType = rec.getIntValueByTag("nOrderSettleStatusType");
		nOrderSettleType = rec.getIntValueByTag("nOrderSettleType");
		
		dtLimitReached = rec.getTimestampValueByTag("dtLimitReached");
		dtLimitReachedTrade = rec.getDateValueByTag("dtLimitReachedTrade");
		numUpperBarrier = rec.getDecimalValueByTag("numUpperBarrier");
		numLowerBarrier = rec.getDecimalValueByTag("numLowerBarrier");
		dtActivated = rec.getTimestampValueByTag("dtActivated");
		
		sProductName = rec.getStringValueByTag("sProductName");
		nDecimal = rec.getIntValueByTag("nDecimal");
		numPrice = rec.getDecimalValueByTag("numPrice");
		nOrderSize = rec.getDecimalValueByTag("nOrderSize");
		dtOutstanding = rec.getTimestampValueByTag("dtOutstanding");

		sAgentCode = rec.getStringValueByTag("sAgentCode");
		nAgentGroupType = rec.getIntValueByTag("nAgentGroupType");
		
		nChangeID = rec.getIntValueByTag("nChangeID");
	}
	
	/**
	 * Returns nLimitStopID, the identifier read from the "nLimitStopID" column or tag.
	 */
	public Integer getLimitSettleID() {
		return nLimitStopID;
	}
	
	public Long getID() {
		return nID;
	}
	
	/**
	 * The settle's order number is the inherited nOrder, here exposed as the close order.
	 */
	public Integer getCloseOrder() {
		return nOrder;
	}
	
	public Integer getLimitSettleTicket() {
		return nTicket;
	}
	
	public Timestamp getCreate() {
		return dtCreate;
	}
	
	public Date getCreateTrade() {
		return dtCreateTrade;
	}
	
	public Timestamp getExecute() {
		return dtExecute;
	}
	
	/**
	 * Execution time and execution trade date are separate fields, each read from its own column
	 * or tag.
	 */
	public Date getExecuteTrade() {
		return dtExecuteTrade;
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
	 * Three side codes are kept: nSide, nOpenSide and nSettleSide. Each is returned as read, with
	 * no cross-check between them.
	 */
	public Integer getOpenSide() {
		return nOpenSide;
	}
	
	public Integer getSettleSide() {
		return nSettleSide;
	}
	
	public BigDecimal getLot() {
		return nSize;
	}
	
	public BigDecimal getFilled() {
		return nFilledSize;
	}
	
	public BigDecimal getRemain() {
		return nRemainSize;
	}
	
	public BigDecimal getLimitPrice() {
		return numLimitPrice;
	}
	
	public BigDecimal getStopPrice() {
		return numStopPrice;
	}
	
	public Timestamp getLimitReached() {
		return dtLimitReached;
	}
	
	public Date getLimitReachedTrade() {
		return dtLimitReachedTrade;
	}
	
	/**
	 * Guards against unboxing a null nOrderSettleStatusType into the int parameter of the lookup.
	 * Unknown codes also produce null, so callers see null in both cases.
	 */
	public FXLimitOrderSettleStatusType getLimitOrderSettleStatusType() {
		if (nOrderSettleStatusType == null) {
			return null;
		}
		return FXLimitOrderSettleStatusType.getLimitSettleStatusType(nOrderSettleStatusType);
	}
	
	/**
	 * Converts nOrderSettleType through FXOrderType.getOrderType on each call.
	 */
	public FXOrderType getLimitOrderSettleType() {
		return FXOrderType.getOrderType(nOrderSettleType);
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
	
	/**
	 * The open price and open lot come from numPrice and nOrderSize, and getOpen below returns
	 * dtOutstanding. All three are stored values, not derived from the settle's own price or size.
	 */
	public BigDecimal getOpenPrice() {
		return numPrice;
	}
	
	public BigDecimal getOpenLot() {
		return nOrderSize;
	}
	
	public Timestamp getOpen() {
		return dtOutstanding;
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
