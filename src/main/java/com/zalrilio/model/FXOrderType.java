/*
 * Holds a fixed set of seven order-type constants keyed by integer code. Both FXOrderOpen and
 * FXOrderClose look them up through getOrderType. The constructor is private, so these constants
 * are the only instances.
 */
package com.zalrilio.model;

public class FXOrderType{
	
	private int    type;
	private String description;

	public static final FXOrderType MARKET_AUTO         = new FXOrderType(1,"Auto Accept");
	public static final FXOrderType DEALER_ACCEPT       = new FXOrderType(2,"Dealer Accept");
	public static final FXOrderType LIMIT_DAILY         = new FXOrderType(3,"Limit Daily");
	public static final FXOrderType LIMIT_GTF           = new FXOrderType(4,"Limit Good Till Friday");
	public static final FXOrderType LIMIT_GTC           = new FXOrderType(5,"Limit Good Till Cancel");
	/**
	 * No constant exists for code 6; the numbering skips from 5 to 7.
	 */
	public static final FXOrderType LIMIT_TIME_ORDER    = new FXOrderType(7,"Limit Time Order");
	public static final FXOrderType OPTION    			= new FXOrderType(8,"Option Order");

	private FXOrderType(int type, String description) {
		this.type     = type;
		this.description    = description;
	}

	public String toString() {
		return description;
	}

	public int hashCode() {
		return type;
	}

	public int getType(){
		return type;
	}
	
	/**
	 * Examples: 4 returns LIMIT_GTF, 6 returns null and 8 returns OPTION. Any code without a
	 * constant returns null.
	 */
	public static FXOrderType getOrderType(int nOrderType){
		if(nOrderType == 1){
			return FXOrderType.MARKET_AUTO;
		}
		else if(nOrderType == 2){
			return FXOrderType.DEALER_ACCEPT;
		}
		else if(nOrderType == 3){
			return FXOrderType.LIMIT_DAILY;
		}
		else if(nOrderType == 4){
			return FXOrderType.LIMIT_GTF;
		}
		else if(nOrderType == 5){
			return FXOrderType.LIMIT_GTC;
		}
		else if(nOrderType == 7){
			return FXOrderType.LIMIT_TIME_ORDER;
		}
		else if(nOrderType == 8){
			return FXOrderType.OPTION;
		}
		
		return null;
	}
}
