/*
 * Maps integer close-status codes to fixed named constants that carry display text. The
 * constructor is private, so the thirteen public constants are the only instances.
 * getCloseStatusType therefore returns one of them or null, and comparing results with == works.
 * toString returns the description and hashCode returns the numeric code.
 */
package com.zalrilio.model;

public class FXOrderCloseStatusType{
	
	/**
	 * type is the numeric code carried in records; description is the text that toString returns.
	 */
	private int    type;
	private String description;

	public static final FXOrderCloseStatusType ACTIVE                       = new FXOrderCloseStatusType(1,"Active");
	public static final FXOrderCloseStatusType DONE                         = new FXOrderCloseStatusType(2,"Done");
	public static final FXOrderCloseStatusType CANCELLED                    = new FXOrderCloseStatusType(3,"Cancelled");
	public static final FXOrderCloseStatusType DEALER_PENDING               = new FXOrderCloseStatusType(4,"Dealer Pending");
	public static final FXOrderCloseStatusType REQUOTE                      = new FXOrderCloseStatusType(5,"Requote");
	public static final FXOrderCloseStatusType CLIENT_PENDING               = new FXOrderCloseStatusType(6,"Client Pending");
	public static final FXOrderCloseStatusType REJECT                       = new FXOrderCloseStatusType(7,"Rejected");
	public static final FXOrderCloseStatusType CANCELLING                   = new FXOrderCloseStatusType(8,"Cancelling");
	public static final FXOrderCloseStatusType TIMEOUT                      = new FXOrderCloseStatusType(9,"Time Out");
	public static final FXOrderCloseStatusType UNDONE                       = new FXOrderCloseStatusType(10,"Undone");
	public static final FXOrderCloseStatusType PROCESSING                   = new FXOrderCloseStatusType(11,"Processing");
 
	/**
	 * The codes jump from 11 to 420 and 430, so the values in between have no constant.
	 */
	public static final FXOrderCloseStatusType INSUFFICIENT_EM_CANCELLED    = new FXOrderCloseStatusType(420,"Insufficient EM, Cancelled");
	public static final FXOrderCloseStatusType DEALER_HOLD_PENDING_CONVERSION  = new FXOrderCloseStatusType(430,"Dealer Hold, Pending Conversion");
	

	private FXOrderCloseStatusType(int type, String description) {
		this.type = type;
		this.description    = description;
	}

	public String toString() {
		return description;
	}

	/**
	 * hashCode returns the code, while equals is inherited from Object. Since each code has
	 * exactly one instance, identity equality and this hash stay consistent.
	 */
	public int hashCode() {
		return type;
	}


	public int getType(){
		return type;
	}
	
	/**
	 * Walks a linear if-chain over the known codes. For example, 5 returns REQUOTE and 420 returns
	 * INSUFFICIENT_EM_CANCELLED, while 0, 12 or 421 fall through to the end.
	 */
	public static FXOrderCloseStatusType getCloseStatusType(int nCloseStatusType){
		if(nCloseStatusType == 1){
			return FXOrderCloseStatusType.ACTIVE;
		}
		else if(nCloseStatusType == 2){
			return FXOrderCloseStatusType.DONE;
		}
		else if(nCloseStatusType == 3){
			return FXOrderCloseStatusType.CANCELLED;
		}
		else if(nCloseStatusType == 4){
			return FXOrderCloseStatusType.DEALER_PENDING;
		}
		else if(nCloseStatusType == 5){
			return FXOrderCloseStatusType.REQUOTE;
		}
		else if(nCloseStatusType == 6){
			return FXOrderCloseStatusType.CLIENT_PENDING;
		}
		else if(nCloseStatusType == 7){
			return FXOrderCloseStatusType.REJECT;
		}
		else if(nCloseStatusType == 8){
			return FXOrderCloseStatusType.CANCELLING;
		}
		else if(nCloseStatusType == 9){
			return FXOrderCloseStatusType.TIMEOUT;
		}
		else if(nCloseStatusType == 10){
			return FXOrderCloseStatusType.UNDONE;
		}
		else if(nCloseStatusType == 11){
			return FXOrderCloseStatusType.PROCESSING;
		}
		else if(nCloseStatusType == 420){
			return FXOrderCloseStatusType.INSUFFICIENT_EM_CANCELLED;
		}
		else if(nCloseStatusType == 430){
			return FXOrderCloseStatusType.DEALER_HOLD_PENDING_CONVERSION;
		}
		
		// An unknown code yields null rather than an exception, so every caller must handle null.
		return null;
	}
}
