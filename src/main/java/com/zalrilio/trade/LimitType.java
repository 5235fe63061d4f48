/*
 * Fixed set of limit order durations as constants, each holding an int code and a description. The
 * private constructor limits the instances to DAILY, GTF and GTC.
 */
package com.zalrilio.trade;

public class LimitType {
	
	private int type;
	private String description;
	
	public static final LimitType DAILY = new LimitType(1, "Daily");
	public static final LimitType GTF = new LimitType(2, "Good Till Friday");
	public static final LimitType GTC = new LimitType(3, "Good Till Cancel");
        
	private LimitType(int type, String description) {
            this.type = type;
            this.description = description;
	}
        
        public String toString() {
            return description;
        }
        
        /**
         * Hashes by the code (1 to 3); equality stays by identity, which fits because only the
         * three constants exist.
         */
        public int hashCode() {
            return type;
        }
        
        public int getType() {
            return type;
        }
	
}
