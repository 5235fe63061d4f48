/*
 * Fixed set of order price modes as constants, each holding an int code and display text, with a
 * private constructor that limits instances to these three.
 */
package com.zalrilio.trade;

public class PriceType {
	
	private int type;
	private String description;
	
	public static final PriceType PROVIDED_PRICE = new PriceType(1, "Provided Price");
	/**
	 * toString returns this description exactly as written here, so any displayed label shows this
	 * text.
	 */
	public static final PriceType PROVIDED_PRICE_WITH_VAR = new PriceType(2, "Provided Prive With Variation");
	public static final PriceType LATEST_PRICE = new PriceType(3, "Latest Price");
        
	private PriceType(int type, String description) {
            this.type = type;
            this.description = description;
	}
        
        public String toString() {
            return description;
        }
        
        public int hashCode() {
            return type;
        }
        
        public int getType() {
            return type;
        }
	
}
