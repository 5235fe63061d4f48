/*
 * Maps integer open-order status codes to fixed named constants. The constructor is private, so
 * the twelve public constants are the only instances, and getOpenStatusType returns one of them or
 * null. Open and close statuses share some names but not their codes: REQUOTE is 6 here and 5 in
 * FXOrderCloseStatusType.
 */
package com.zalrilio.model;

public class FXOrderOpenStatusType{
	
	private int    type;
	private String description;

	public static final FXOrderOpenStatusType OUTSTANDING          = new FXOrderOpenStatusType(1,"Outstanding");
	public static final FXOrderOpenStatusType PARTIALLY_CLOSED     = new FXOrderOpenStatusType(2,"Partially Closed");
	public static final FXOrderOpenStatusType FULLY_CLOSED         = new FXOrderOpenStatusType(3,"Fully Closed");
	public static final FXOrderOpenStatusType CANCELLED            = new FXOrderOpenStatusType(4,"Cancelled");
	public static final FXOrderOpenStatusType DEALER_PENDING       = new FXOrderOpenStatusType(5,"Dealer Pending");
	public static final FXOrderOpenStatusType REQUOTE              = new FXOrderOpenStatusType(6,"Requote");
	public static final FXOrderOpenStatusType CLIENT_PENDING       = new FXOrderOpenStatusType(7,"Client Pending");
	public static final FXOrderOpenStatusType REJECTED             = new FXOrderOpenStatusType(8,"Rejected");
	public static final FXOrderOpenStatusType OPENED               = new FXOrderOpenStatusType(9,"Opened");
	public static final FXOrderOpenStatusType TIMEOUT              = new FXOrderOpenStatusType(10,"Timeout");
	public static final FXOrderOpenStatusType PROCESSING           = new FXOrderOpenStatusType(11,"Processing");
	
	/**
	 * This is the only code above 11, so codes 12 to 319 have no constant.
	 */
	public static final FXOrderOpenStatusType INSUFFICIENT_EM_CANCELLED     = new FXOrderOpenStatusType(320,"Insufficient EM, Cancelled");

	private FXOrderOpenStatusType(int type, String description) {
		this.type     = type;
		this.description    = description;
	}

	public String toString() {
		return description;
	}

	/**
	 * Each code has a single instance and equals is inherited from Object, so this hash agrees
	 * with identity comparison.
	 */
	public int hashCode() {
		return type;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * Examples: 1 returns OUTSTANDING, 9 returns OPENED and 320 returns INSUFFICIENT_EM_CANCELLED.
	 * Anything else, such as 0 or 12, returns null.
	 */
	public static FXOrderOpenStatusType getOpenStatusType(int nOpenStatusType){
		if(nOpenStatusType == 1){
			return FXOrderOpenStatusType.OUTSTANDING;
		}
		else if(nOpenStatusType == 2){
			return FXOrderOpenStatusType.PARTIALLY_CLOSED;
		}
		else if(nOpenStatusType == 3){
			return FXOrderOpenStatusType.FULLY_CLOSED;
		}
		else if(nOpenStatusType == 4){
			return FXOrderOpenStatusType.CANCELLED;
		}
		else if(nOpenStatusType == 5){
			return FXOrderOpenStatusType.DEALER_PENDING;
		}
		else if(nOpenStatusType == 6){
			return FXOrderOpenStatusType.REQUOTE;
		}
		else if(nOpenStatusType == 7){
			return FXOrderOpenStatusType.CLIENT_PENDING;
		}
		else if(nOpenStatusType == 8){
			return FXOrderOpenStatusType.REJECTED;
		}
		else if(nOpenStatusType == 9){
			return FXOrderOpenStatusType.OPENED;
		}
		else if(nOpenStatusType == 10){
			return FXOrderOpenStatusType.TIMEOUT;
		}
		else if(nOpenStatusType == 11){
			return FXOrderOpenStatusType.PROCESSING;
		}
		else if(nOpenStatusType == 320){
			return FXOrderOpenStatusType.INSUFFICIENT_EM_CANCELLED;
		}
		
		return null;
	}
}
