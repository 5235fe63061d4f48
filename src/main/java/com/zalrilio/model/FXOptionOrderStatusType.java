/*
 * Lists the status values of an option order as fixed instances that pair an integer code with
 * descriptive text. The seven codes run from 1 to 7 in the order a status can take: waiting,
 * effective, strike hit, exercised, expiring, expired, void. getOptionOrderStatusType maps a code
 * to its shared instance, and toString returns the description for display. hashCode is the code,
 * and equals is inherited identity.
 */
package com.zalrilio.model;

public class FXOptionOrderStatusType {

	private int typeCode;
	private String description;
	
	public static final FXOptionOrderStatusType WAITING = new FXOptionOrderStatusType(1, "Waiting to accept");
	public static final FXOptionOrderStatusType EFFECTIVE = new FXOptionOrderStatusType(2, "Effective");
	public static final FXOptionOrderStatusType HIT = new FXOptionOrderStatusType(3, "Strike price hit");
	public static final FXOptionOrderStatusType EXERCISED = new FXOptionOrderStatusType(4, "Strike price hit and the order is exercised");
	public static final FXOptionOrderStatusType EXPIRING = new FXOptionOrderStatusType(5, "Reached expire date and waiting to set expired");
	public static final FXOptionOrderStatusType EXPIRED = new FXOptionOrderStatusType(6, "The order is expired");
	public static final FXOptionOrderStatusType VOID = new FXOptionOrderStatusType(7, "Void");

	
	/**
	 * Private, so the seven constants above are the only instances and identity comparison is
	 * enough.
	 */
	private FXOptionOrderStatusType(int typeCode, String description) {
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
	 * Example: 5 returns EXPIRING, whose text is "Reached expire date and waiting to set expired".
	 * A code outside 1 to 7, such as 0 or 8, returns null.
	 */
	public static FXOptionOrderStatusType getOptionOrderStatusType(int typeCode) {
		if (typeCode == 1) {
			return WAITING;
		}
		else if (typeCode == 2) {
			return EFFECTIVE;
		}
		else if (typeCode == 3) {
			return HIT;
		}
		else if (typeCode == 4) {
			return EXERCISED;
		} 
		else if (typeCode == 5) {
			return EXPIRING;
		}
		else if (typeCode == 6) {
			return EXPIRED;
		}
		else if (typeCode == 7) {
			return VOID;
		}
		return null;
	}
	
}
