/*
 * Represents one row of order history, either an open record or a settle record depending on the
 * type argument. The constructor reads the shared fields from the NRecord, then loadOpenFields or
 * loadSettleFields reads the fields for that type, and any other type throws MessageException.
 * Getters for settle-only values return null on open rows, and price getters round to the record's
 * nDecimal places. equals matches rows on nID and nSettleID, while hashCode uses nID alone.
 */
package com.zalrilio.model;

import com.zalrilio.model.abstractmodel.FXOrderModel;
import com.zalrilio.msg.MessageException;
import com.zalrilio.msg.rec.FieldNotFoundException;
import com.zalrilio.msg.rec.NRecord;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;

public class FXHistoricalOrder extends FXOrderModel {

	public static final String OPEN_OBJECT_NAME = "FXOrderModel";
	public static final String SETTLE_OBJECT_NAME = "FXOrderSettle";

	private ArrayList notContainedColumns = new ArrayList();
			
	/**
	 * Scale used when rounding in getOpenPrice, getClosePrice, getStrikeLevel and getSpotPrice; it
	 * is unboxed from the nDecimal tag.
	 */
	private int decimalPlaces;
	
	/**
	 * @throws FieldNotFoundException
	 *             if NRecord is missing some mandatory field
	 */
	public FXHistoricalOrder(int type, NRecord rec) 
	throws FieldNotFoundException, MessageException {
		this.nType = type;
		this.dtCreate = rec.getTimestampValueByTag("dtCreate");
		this.dtCreateTrade = rec.getDateValueByTag("dtCreateTrade");
		this.sClientCode = rec.getStringValueByTag("sClientCode");
		this.sAgentCode = rec.getStringValueByTag("sAgentCode");
		// The product name is taken from the sDescription tag, not a product-name tag.
		this.sProductName = rec.getStringValueByTag("sDescription");
		this.nMarketCode = rec.getIntValueByTag("nMarketCode");
		
		// open : 0 - buy, 1 - sell
		this.nOpenSide = rec.getIntValueByTag("nOpenSide");
		// Open rows keep the open side; close rows flip it with 1 minus the side, so an open buy
		// (0) becomes a settle side of 1 and 1 becomes 0. A null open side leaves nSide null.
		this.nSide = nOpenSide == null ? null : 
			Integer.valueOf(type == CLOSE ? 
					1 - nOpenSide.intValue() : nOpenSide.intValue());

		this.nSize = rec.getDecimalValueByTag("nSize"); 
		this.nTicket = rec.getIntValueByTag("nTicket");
		this.numOpenPrice = rec.getDecimalValueByTag("numOpenPrice");
		
		// open and settle use different field here 
		this.nOpenOrder = rec.getIntValueByTag("nOpenOrder");
		// Example: nOpenOrder 0 with nOrder 57 yields 57; a nonzero nOpenOrder is kept as read.
		if (this.nOpenOrder == null || this.nOpenOrder.equals(0)) {
			this.nOpenOrder = rec.getIntValueByTag("nOrder");
		}
		this.nID = rec.getLongValueByTag("nID");
		this.decimalPlaces = rec.getIntValueByTag("nDecimal");
		
		this.nAgentGroupType = rec.getIntValueByTag("nAgentGroupType");
		this.numPremium = rec.getDecimalValueByTag("numPremium");
		// The option expiry is read here as a Date.
		this.dtOptionExpiry = rec.getDateValueByTag("dtOptionExpiry");
		
		this.numPayoutRate = rec.getDecimalValueByTag("numPayoutRate");
		this.numStrikeLevel = rec.getDecimalValueByTag("numStrikeLevel");
		this.numSpotPrice = rec.getDecimalValueByTag("numSpotPrice");
		this.sExpiryDesc = rec.getStringValueByTag("sExpiryDesc");
		
		this.nOptionStatusType = rec.getIntValueByTag("nOptionStatusType");

        this.nOrderType = rec.getIntValueByTag("nOrderType");
        this.nOrderStatusType = rec.getIntValueByTag("nOrderStatusType");

		// treat nType 0 is open record and nType 1 is settle
		if (type == OPEN) {
			loadOpenFields(rec);
		} else if (type == CLOSE) {
			loadSettleFields(rec);
		} else {
			// Throwing here means nSourceType and sRefID are never read for an unknown type.
			throw new MessageException("Unrecongronzied Type : " + type);
		}
		
		// These are read after the branch, so a missing tag in the type-specific reads throws
		// before them.
		this.nSourceType = rec.getIntValueByTag("nSourceType");
		this.sRefID = rec.getStringValueByTag("sRefID");
		
	}
	
	private void loadOpenFields(NRecord rec) 
	throws FieldNotFoundException, MessageException {
		
		this.dtOutstanding = rec.getTimestampValueByTag("dtOutstanding");
		// The open trade date comes from the dtOutstandingTrade tag, pairing with dtOutstanding
		// returned by getOpen.
		this.dtOpenTrade = rec.getDateValueByTag("dtOutstandingTrade");
	}
	
	private void loadSettleFields(NRecord rec) 
	throws FieldNotFoundException, MessageException {
		
		this.dtExecute = rec.getTimestampValueByTag("dtExecute");
		this.dtExecuteTrade = rec.getDateValueByTag("dtExecuteTrade");
		
		this.nSettleID = rec.getIntValueByTag("nSettleID");
		// The settle price and settle order number are stored in the generic numPrice and nOrder
		// fields, which getClosePrice and getCloseOrder read back.
		this.numPrice= rec.getDecimalValueByTag("numSettlePrice");
		this.nOrder = rec.getIntValueByTag("nSettleOrder");
		this.numPL = rec.getDecimalValueByTag("numPL");
	}


	// Getters
	// -------------------------------------------------------------------
	public Timestamp getCreate() {
		return this.dtCreate;
	}
	public Date getCreateTrade() {
		return this.dtCreateTrade;
	}
	public String getClientCode() {
		return this.sClientCode;
	}
	public String getAgentCode() {
		return this.sAgentCode;
	}
	public String getProductName() {
		return this.sProductName;
	}
	public Integer getSide() {
		return this.nSide;
	}
	public Integer getOpenSide() {
		return this.nOpenSide;
	}
	public BigDecimal getLot() {
		return this.nSize;
	}
	public Integer getTicket() {
		return this.nTicket;
	}
	public String getReference() {
		return this.sRefID;
	}
	public Integer getOpenOrder() {
		return this.nOpenOrder;
	}
	public Integer getCloseOrder() {
		// Open rows never load nOrder, so null is returned for them instead.
		return this.nType == OPEN ? null : this.nOrder;
	}
	public Timestamp getOpen() {
		return this.dtOutstanding;
	}	
	public Date getOpenTrade() {
		return this.dtOpenTrade;
	}
	public Timestamp getClose() {
		return this.nType == OPEN ? null : this.dtExecute;
	}		
	public Date getCloseTrade() {
		return this.nType == OPEN ? null : this.dtExecuteTrade;
	}	
	public Integer getMarketCode() {
		return this.nMarketCode;
	}	
	
	/**
	 * Rounds half up, e.g. 1.234567 with 5 places gives 1.23457. setScale returns a new BigDecimal
	 * and leaves the field unchanged.
	 */
	public BigDecimal getOpenPrice() {
		return this.numOpenPrice.setScale(this.decimalPlaces, 
				BigDecimal.ROUND_HALF_UP);
	}	
	public BigDecimal getClosePrice() {
		// Null for open rows; settle rows round numPrice the same way as the open price.
		return this.nType == OPEN ? null : 
			this.numPrice.setScale(this.decimalPlaces, BigDecimal.ROUND_HALF_UP);
	}	
	public Integer getOrderType() {
		return this.nOrderType;
	}
	public Integer getOrderStatusType() {
		return this.nOrderStatusType;
	}	
	public Long getOpenID() {
		return this.nID;
	}	
	
	public Integer getAgentGroupType() {
		return this.nAgentGroupType;
	}
	
	public BigDecimal getPremium() {
		return this.numPremium;
	}
	
	public Date getOptionExpiry() {
		return this.dtOptionExpiry;
	}
	
	public BigDecimal getPayoutRate() {
		return this.numPayoutRate;
	}
	
	public BigDecimal getStrikeLevel() {
		return this.numStrikeLevel.setScale(this.decimalPlaces, 
				BigDecimal.ROUND_HALF_UP);
	}
	
	public BigDecimal getSpotPrice() {
		return this.numSpotPrice.setScale(this.decimalPlaces, 
				BigDecimal.ROUND_HALF_UP);
	}
	
	public String getExpiryDesc() {
		return this.sExpiryDesc;
	}
	
	public Integer getOptionStatusType() {
		return this.nOptionStatusType;
	}
	
	public Integer getSourceType() {
		return this.nSourceType;
	}
	
	// settle only fields
	public Integer getSettleID() {
		return this.nType == OPEN ? null : this.nSettleID;
	}
	
	// settle only fields
	public BigDecimal getPL() {
		return this.nType == OPEN ? null : this.numPL;		
	}
	
	/**
	 * The constructor accepts only OPEN or CLOSE, so the value is always one of those two.
	 */
	public int getOpenClose() {
		return this.nType;
	}

	@Override
	public String getObjName() {
		return this.sObjName;
	}
	
	// only open records have an outstanding size
	public BigDecimal getOutstandingSize() {
		// A settle row returns null, so only open rows report a size here.
		if (this.nType == CLOSE) {
			return null;
		} else {
			return this.nSize;
		}
	}
	
	public ArrayList getNotContainedColumnList() {
		return this.notContainedColumns;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FXHistoricalOrder) {
			// Rows match on both nID and nSettleID. An open row and a settle row of the same order
			// differ by nSettleID, which an open row leaves null.
			if (((FXHistoricalOrder)obj).nID.equals(this.nID) && 
					java.util.Objects.equals(((FXHistoricalOrder)obj).nSettleID, this.nSettleID)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		// The side label follows the market code with no space, e.g. "Type:Settle FXO:12 M:3Sell
		// $: 1.2345". The price shown is the unrounded numPrice.
		return "Type:" + (this.nType == OPEN ? "Open" : "Settle") + 
				" FXO:" + this.nID + " M:" + this.nMarketCode + 
				(this.nSide.intValue() == 0 ? "Buy" : "Sell") + 
				(this.nType == OPEN ? "" : " $: " + this.numPrice);
	}
	
	@Override
	public int hashCode() {
		// Rows equal under equals share nID and therefore a hash. An open row and its settle rows
		// also share a hash but stay unequal.
		return this.nID.intValue();
	}

}
