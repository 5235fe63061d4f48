/*
 * Holds one order record's fields and defines its identity: nType decides whether the record is an
 * open order, identified by nID alone, or a close, identified by the pair nID and nSettleID.
 * equals, hashCode and toString all branch on that same value, and a record whose nType is neither
 * constant equals nothing, hashes to -1 and prints as an empty string.
 */
package com.zalrilio.model.abstractmodel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class FXOrderModel implements Serializable {
	
	public static final int OPEN = 0;
	public static final int CLOSE = 1;
	
	protected String sObjName;
	/**
	 * Must be OPEN or CLOSE for equals, hashCode and toString to use the ids; equals reads it only
	 * from this object, not from the one compared.
	 */
	protected int nType;
	protected Integer nOrder;
	protected Integer nTicket;
	protected Timestamp dtCreate;
	protected Date dtCreateTrade;
	protected Timestamp dtOutstanding;
	protected Date dtOutstandingTrade;
	protected String sClientCode;
	protected Integer nMarketCode;
	/**
	 * toString prints 0 as Buy and any other value as Sell for an open record.
	 */
	protected Integer nSide;
	protected BigDecimal nSize;
	protected BigDecimal numPrice;
	protected BigDecimal numPreRequotePrice;
	protected Integer nOrderType;
	protected Integer nOrderStatusType;
	protected Long nID;
	protected Integer nUnitContractSize;
	protected BigDecimal nOutstandingSize;
	protected String sAgentCode;
	protected Integer nAgentGroupType;
	protected BigDecimal numDayMarginMBP;
	protected BigDecimal numDayHedgeMarginMBP;
	protected BigDecimal numFloatingPL;
	protected BigDecimal numInterest;
	protected BigDecimal numMinTrade;
	protected BigDecimal numMinTradeMultiple;
	protected BigDecimal nOrgOrderSize;
	protected String sProductName;
	protected Integer nDecimal;
	protected BigDecimal numPremium;
	protected Integer nOptionExpiryType;
	protected Date dtOptionExpiry;
	protected BigDecimal numPayoutRate;
	protected BigDecimal numStrikeLevel;
	protected BigDecimal numSpotPrice;
	protected String sExpiryDesc;
	protected Integer nOptionStatusType;
	protected Integer nOptionType;
	protected Integer nSettleID;
	protected Integer nOrderSettleType;
	protected Integer nOrderSettleStatusType;
	protected Integer nOpenSide;
	protected Integer nSettleSide;
	protected Timestamp dtExecute;
	protected Date dtExecuteTrade;
	protected Integer nOpenOrder;
	protected BigDecimal numOpenPrice;
	protected Date dtOpenTrade;
	protected BigDecimal numPL;
	protected BigDecimal numCommission;
	protected Integer nSourceType;
	protected String sRefID;

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FXOrderModel) {
			// Only this object's nType picks the rule, so an open record can equal a close one
			// with the same nID; a null obj fails instanceof and gives false.
			if (nType == OPEN) {
				return ((FXOrderModel) obj).nID.equals(this.nID);
			} else if (nType == CLOSE) {
				return ((FXOrderModel) obj).nID.equals(this.nID)
						&& ((FXOrderModel) obj).nSettleID
								.equals(this.nSettleID);
			}
		}

		return false;
	}
	
	@Override
	public String toString() {
		if (nType == OPEN)
			return "FXO:" + this.nID + " M:" + this.nMarketCode + (this.nSide == 0 ? "Buy" : "Sell") + " OS:" + this.nOutstandingSize + " $: " + this.numPrice;
		if (nType == CLOSE)
			return "FXOS:" + this.nID + "," + this.nSettleID + " M:" + this.nMarketCode + " B/S:" + this.nSide + " SS:" + this.nSize;
		return ""; 
	}

	@Override
	public int hashCode() {
		if (nType == OPEN) {
			return this.nID.intValue();
		} else if (nType == CLOSE) {
			// Shift binds tighter than &, so nID is masked by nSettleID shifted 16 bits: nID
			// 0x30001 with nSettleID 3 gives 0x30001 & 0x30000 = 0x30000.
			return this.nID.intValue() & this.nSettleID.intValue() << 16;
		} else {
			return -1;
		}
	}
	
	public String getObjName() {
		return sObjName;
	}
}
