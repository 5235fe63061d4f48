/*
 * Holds one settlement record of a general FX option order, copied field by field from an NRecord
 * in the constructor and read back through getters. The constructor sets nType to 1, then reads
 * the order's own fields followed by the settle-specific ones, each by its tag name. Most getters
 * return the stored value unchanged. Four of them turn a stored integer code into a type object,
 * through lookup methods on FXOrderType, FXOrderCloseStatusType, FXOptionOrderStatusType and
 * FXGeneralOptionType. A few fields are exposed under two getter names, such as dtOpen through
 * both getOpen and getOpenDate.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXGeneralOptionOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXGeneralOptionOrderSettle extends FXGeneralOptionOrderModel {

	/**
	 * Matches the string the constructor stores in sObjName, so the name can be compared without
	 * an instance.
	 */
	public static final String OBJECT_NAME = "FXGeneralOptionOrderSettle";

	/**
	 * @throws FieldNotFoundException
	 *             if NRecord is missing some mandatory field
	 */
	public FXGeneralOptionOrderSettle(NRecord rec) throws FieldNotFoundException, MessageException {
		sObjName = "FXGeneralOptionOrderSettle";
		// settle record
		nType = 1;
		// Each read goes through the typed getter for its tag and does not depend on the others,
		// so the order of the reads carries no meaning. Per the Javadoc, a missing mandatory tag
		// throws FieldNotFoundException and no object is built.
		nOrder = rec.getIntValueByTag("nOrder");
		nTicket = rec.getIntValueByTag("nTicket");
		dtCreate = rec.getTimestampValueByTag("dtCreate");
		dtCreateTrade = rec.getDateValueByTag("dtCreateTrade");
		sClientCode = rec.getStringValueByTag("sClientCode");
		nMarketCode = rec.getIntValueByTag("nMarketCode");
		nSide = rec.getIntValueByTag("nSide");
		nSize = rec.getDecimalValueByTag("nSize");
		nBranchCode = rec.getIntValueByTag("nBranchCode");
		sAgentCode = rec.getStringValueByTag("sAgentCode");
		sRemark = rec.getStringValueByTag("sRemark");
		nSourceType = rec.getIntValueByTag("nSourceType");
		// The record ID is read as a long, while order and ticket numbers are read as ints.
		nID = rec.getLongValueByTag("nID");
		this.numSpotPrice = rec.getDecimalValueByTag("numSpotPrice");
		this.nAgentGroupType = rec.getIntValueByTag("nAgentGroupType");
		this.dtOptionExpiry = rec.getTimestampValueByTag("dtOptionExpiry");
		this.nCutTime = rec.getIntValueByTag("nCutTime");
		this.nOptionStatusType = rec.getIntValueByTag("nOptionStatusType");
		this.nOptionType = rec.getIntValueByTag("nOptionType");
		this.numStrikePrice = rec.getDecimalValueByTag("numStrikePrice");
		this.numTriggerPrice = rec.getDecimalValueByTag("numTriggerPrice");
		this.numHiTrigger = rec.getDecimalValueByTag("numHiTrigger");
		this.numLoTrigger = rec.getDecimalValueByTag("numLoTrigger");
		this.numPayout = rec.getDecimalValueByTag("numPayout");
		this.numDelta = rec.getDecimalValueByTag("numDelta");
		this.numVega = rec.getDecimalValueByTag("numVega");
		this.numOptPremium = rec.getDecimalValueByTag("numOptPremium");
		this.dtPremium = rec.getTimestampValueByTag("dtPremium");
		this.dtDelivery = rec.getTimestampValueByTag("dtDelivery");
		this.nDeliveryType = rec.getIntValueByTag("nDeliveryType");
		this.nDerivedOrder = rec.getIntValueByTag("nDerivedOrder");
		this.sProductName = rec.getStringValueByTag("sProductName");
		this.nDecimal = rec.getIntValueByTag("nDecimal");
		// settle field
		this.nSettleID = rec.getIntValueByTag("nSettleID");
		this.nOpenOrder = rec.getIntValueByTag("nOpenOrder");
		this.dtExecute = rec.getTimestampValueByTag("dtExecute");
		this.dtExecuteTrade = rec.getDateValueByTag("dtExecuteTrade");
		// numPrice holds the settlement price and is returned by getSettlePrice; the opening price
		// is kept apart in numOpenPrice.
		this.numPrice = rec.getDecimalValueByTag("numPrice");
		this.numOpenPrice = rec.getDecimalValueByTag("numOpenPrice");
		this.nOrderSettleType = rec.getIntValueByTag("nOrderSettleType");
		this.nOrderSettleStatusType = rec.getIntValueByTag("nOrderSettleStatusType");
		this.nOptionSettleType = rec.getIntValueByTag("nOptionSettleType");
		this.nOpenSide = rec.getIntValueByTag("nOpenSide");
		this.nSettleSide = rec.getIntValueByTag("nSettleSide");
		this.numEM = rec.getDecimalValueByTag("numEM");
		this.numPL = rec.getDecimalValueByTag("numPL");
		this.numSettleCommission = rec.getDecimalValueByTag("numSettleCommission");
		this.numCommission = rec.getDecimalValueByTag("numCommission");
		// dtOpen and dtOpenTrade are each exposed twice, through getOpen/getOpenDate and
		// getOpenTrade/getOpenTradeDate.
		this.dtOpen = rec.getTimestampValueByTag("dtOpen");
		this.dtOpenTrade = rec.getDateValueByTag("dtOpenTrade");
	}

	/**
	 * Returns nOrder, read from the "nOrder" tag; the opening order number comes back separately
	 * through getOpenOrder.
	 */
	public Integer getSettleOrder() {
		return this.nOrder;
	}

	public Integer getSettleTicket() {
		return this.nTicket;
	}

	public Timestamp getCreate() {
		return this.dtCreate;
	}

	public Date getCreateTrade() {
		return this.dtCreateTrade;
	}

	public Timestamp getOpen() {
		return this.dtOpen;
	}

	public Date getOpenTrade() {
		return this.dtOpenTrade;
	}

	public String getClientCode() {
		return this.sClientCode;
	}

	public Integer getMarketCode() {
		return this.nMarketCode;
	}

	public Integer getSide() {
		return this.nSide;
	}

	/**
	 * The lot is the BigDecimal nSize, so fractional sizes pass through as they are.
	 */
	public BigDecimal getLot() {
		return this.nSize;
	}

	public Integer getBranchCode() {
		return this.nBranchCode;
	}

	public String getAgentCode() {
		return this.sAgentCode;
	}

	/**
	 * Converts the stored nOrderSettleType code on every call instead of caching the result, so
	 * the answer always follows the current field value.
	 */
	public FXOrderType getCloseOrderType() {
		return FXOrderType.getOrderType(this.nOrderSettleType);
	}

	public FXOrderCloseStatusType getCloseOrderStatusType() {
		return FXOrderCloseStatusType.getCloseStatusType(this.nOrderSettleStatusType);
	}

	public String getRemark() {
		return this.sRemark;
	}
	
	public Integer getSourceType() {
		return this.nSourceType;
	}

	public Long getID() {
		return this.nID;
	}

	public BigDecimal getSpotPrice() {
		return this.numSpotPrice;
	}

	public Integer getAgentGroupType() {
		return this.nAgentGroupType;
	}

	public Timestamp getOptionExpiry() {
		return this.dtOptionExpiry;
	}

	public Integer getCutTime() {
		return this.nCutTime;
	}

	public FXOptionOrderStatusType getOptionStatusType() {
		return FXOptionOrderStatusType.getOptionOrderStatusType(this.nOptionStatusType);
	}

	/**
	 * FXGeneralOptionType.getOptionType returns null for any code outside 2 to 8, so callers must
	 * handle a null option type.
	 */
	public FXGeneralOptionType getOptionType() {
		return FXGeneralOptionType.getOptionType(this.nOptionType);
	}

	public BigDecimal getStrikePrice() {
		return this.numStrikePrice;
	}

	public BigDecimal getTriggerPrice() {
		return this.numTriggerPrice;
	}

	public BigDecimal getHiTrigger() {
		return this.numHiTrigger;
	}

	public BigDecimal getLoTrigger() {
		return this.numLoTrigger;
	}

	public BigDecimal getPayout() {
		return this.numPayout;
	}

	public BigDecimal getDelta() {
		return this.numDelta;
	}

	public BigDecimal getVega() {
		return this.numVega;
	}

	public BigDecimal getOptPremium() {
		return this.numOptPremium;
	}

	public Timestamp getPremium() {
		return this.dtPremium;
	}

	public Timestamp getDelivery() {
		return this.dtDelivery;
	}

	public Integer getDeliveryType() {
		return this.nDeliveryType;
	}

	public Integer getDerivedOrder() {
		return this.nDerivedOrder;
	}

	public String getProductName() {
		return this.sProductName;
	}

	public Integer getDecimal() {
		return this.nDecimal;
	}

	public Integer getSettleID() {
		return this.nSettleID;
	}

	public Integer getOpenOrder() {
		return this.nOpenOrder;
	}

	public Timestamp getExecute() {
		return this.dtExecute;
	}

	public Date getExecuteTrade() {
		return this.dtExecuteTrade;
	}

	public BigDecimal getSettlePrice() {
		return this.numPrice;
	}

	public BigDecimal getOpenPrice() {
		return this.numOpenPrice;
	}

	public Integer getOpenSide() {
		return this.nOpenSide;
	}

	public Integer getSettleSide() {
		return this.nSettleSide;
	}

	public BigDecimal getEM() {
		return this.numEM;
	}

	public BigDecimal getPL() {
		return this.numPL;
	}

	public BigDecimal getSettleCommission() {
		return this.numSettleCommission;
	}

	/**
	 * Returns numCommission, read from its own tag, which is separate from the numSettleCommission
	 * returned by getSettleCommission.
	 */
	public BigDecimal getCommissione() {
		return this.numCommission;
	}

	public Timestamp getOpenDate() {
		return this.dtOpen;
	}

	public Date getOpenTradeDate() {
		return this.dtOpenTrade;
	}
	
	/**
	 * Unlike nOrderSettleType, the option settle type is returned as a raw Integer with no lookup.
	 */
	public Integer getOptionSettleType() {
		return this.nOptionSettleType;
	}
}
