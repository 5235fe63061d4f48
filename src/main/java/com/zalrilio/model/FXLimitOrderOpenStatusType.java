/*
 * Defines the fixed set of status values for an open limit order, each pairing an integer code
 * with display text returned by toString. The constructor is private, so the four constants are
 * the only instances. Callers get them through getLimitOpenStatusType, which maps a code to the
 * shared instance. hashCode returns the code, while equals is inherited, so two values are equal
 * only when they are the same instance.
 */
package com.zalrilio.model;

public class FXLimitOrderOpenStatusType {

	private int typeCode;
	private String description;
	
	public static final FXLimitOrderOpenStatusType DONE = new FXLimitOrderOpenStatusType(1, "Done");
	public static final FXLimitOrderOpenStatusType CANCELLED = new FXLimitOrderOpenStatusType(4, "Cancelled");
	public static final FXLimitOrderOpenStatusType EFFECTIVE = new FXLimitOrderOpenStatusType(9, "Effective");
	public static final FXLimitOrderOpenStatusType CANCELLED_INSUFF_EM = new FXLimitOrderOpenStatusType(320, "Insufficient EM, Cancelled");
	
	private FXLimitOrderOpenStatusType(int typeCode, String description) {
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
	 * Example: 320 returns CANCELLED_INSUFF_EM and 9 returns EFFECTIVE. An unlisted code such as 2
	 * falls through every branch and returns null, so callers must handle null.
	 */
	public static FXLimitOrderOpenStatusType getLimitOpenStatusType(int typeCode) {
		if (typeCode == 1) {
			return DONE;
		}
		else if (typeCode == 4) {
			return CANCELLED;
		}
		else if (typeCode == 9) {
			return EFFECTIVE;
		}
		else if (typeCode == 320) {
			return CANCELLED_INSUFF_EM;
		}
		return null;
	}
	
}
