/*
 * Lists the status values for a limit settle order as fixed instances that pair an integer code
 * with display text. The private constructor limits the type to the six constants.
 * getLimitSettleStatusType maps a code to its shared instance. Because equals is inherited,
 * comparing by identity works for values obtained through that lookup. The codes differ from those
 * in FXLimitOrderOpenStatusType: DONE is 1 there and 2 here.
 */
package com.zalrilio.model;

public class FXLimitOrderSettleStatusType {

	private int typeCode;
	private String description;
	
	public static final FXLimitOrderSettleStatusType EFFECTIVE = new FXLimitOrderSettleStatusType(1, "Effective");
	public static final FXLimitOrderSettleStatusType DONE = new FXLimitOrderSettleStatusType(2, "Done");
	public static final FXLimitOrderSettleStatusType CANCELLED = new FXLimitOrderSettleStatusType(3, "Cancelled");
	public static final FXLimitOrderSettleStatusType DEALER_HOLD_CANCELLING = new FXLimitOrderSettleStatusType(8, "Dealer Hold Cancelling");
	public static final FXLimitOrderSettleStatusType CANCELLED_INSUFF_EM = new FXLimitOrderSettleStatusType(420, "Insufficient EM, Cancelled");
	public static final FXLimitOrderSettleStatusType DEALER_HOLD_PENDING_CONVERSION = new FXLimitOrderSettleStatusType(430, "Dealer Hold Pending Conversion");
	
	private FXLimitOrderSettleStatusType(int typeCode, String description) {
		this.typeCode = typeCode;
		this.description = description;
	}
	
	public String toString() {
		return description;
	}
	
	public int hashCode() {
		return typeCode;
	}
	
	public int getType() {
		return typeCode;
	}
	
	/**
	 * Example: code 8 returns DEALER_HOLD_CANCELLING. Code 4, which means CANCELLED for an open
	 * order, matches no branch here and returns null, so an open-status code must not be passed to
	 * this lookup.
	 */
	public static FXLimitOrderSettleStatusType getLimitSettleStatusType(int typeCode) {
		if (typeCode == 1) {
			return EFFECTIVE;
		}
		else if (typeCode == 2) {
			return DONE;
		}
		else if (typeCode == 3) {
			return CANCELLED;
		}
		else if (typeCode == 8) {
			return DEALER_HOLD_CANCELLING;
		}
		else if (typeCode == 420) {
			return CANCELLED_INSUFF_EM;
		}
		else if (typeCode == 430) {
			return DEALER_HOLD_PENDING_CONVERSION;
		}
		return null;
	}
	
}
