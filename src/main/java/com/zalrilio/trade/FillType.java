/*
 * Fixed set of fill kinds built as constants, each pairing an int code with display text. Because
 * the constructor is private, PARTIAL and FULL are the only instances.
 */
package com.zalrilio.trade;

public class FillType {
	
	private int type;
	private String description;
	
	public static final FillType PARTIAL = new FillType(1, "Partially Fill");
	public static final FillType FULL = new FillType(2, "Fully Fill");
        
	private FillType(int type, String description) {
            this.type = type;
            this.description = description;
	}
        
        public String toString() {
            return description;
        }
        
        /**
         * Returns the code itself; equals stays identity-based, which holds because only the two
         * constants exist.
         */
        public int hashCode() {
            return type;
        }
        
        public int getType() {
            return type;
        }
	
}
